/* Replacement for the video cache library's u3df1_2: the persistent store of source info, on SharedPreferences. */
package com.danikula.videocache.sourceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.danikula.videocache.u693;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the u693 of each url across runs, one JSON value per url key.
 */
public class u3df1_2 implements u3fe3_2 {

    private final SharedPreferences prefs;

    public u3df1_2(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("video_cache_source_info", Context.MODE_PRIVATE);
    }

    @Override
    public u693 㷱(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            return new u693(key, json.optLong("length", -1), json.optString("mime", null));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void 㷱(String key, u693 value) {
        try {
            JSONObject json = new JSONObject();
            json.put("length", value.length);
            json.put("mime", value.mime);
            prefs.edit().putString(key, json.toString()).apply();
        } catch (JSONException e) {
            // put only fails for non-finite numbers, which a length is not
        }
    }
}
