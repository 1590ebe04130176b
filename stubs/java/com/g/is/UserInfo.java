/* Stand-in for the tracker SDK's UserInfo (the real SDK can't run here): the user fields of
 * the JSON the app stores (user_id, gender, create_time). */
package com.g.is;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    public final String userId;
    public final String gender;
    public final String createTime;

    private UserInfo(String userId, String gender, String createTime) {
        this.userId = userId;
        this.gender = gender;
        this.createTime = createTime;
    }

    /** Null for empty or malformed JSON. */
    public static UserInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new UserInfo(object.optString("user_id"), object.optString("gender"),
                    object.optString("create_time"));
        } catch (JSONException e) {
            return null;
        }
    }
}
