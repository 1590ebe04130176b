/* Replacement for the video cache library's persistent store of source info, here on SharedPreferences. */
package com.danikula.videocache.sourceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.danikula.videocache.SourceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the SourceInfo of each url across runs, one JSON value per url key.
 */
public class PreferencesSourceInfoStorage implements SourceInfoStorage {

    private final SharedPreferences prefs;

    public PreferencesSourceInfoStorage(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("video_cache_source_info", Context.MODE_PRIVATE);
    }

    @Override
    public SourceInfo get(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            return new SourceInfo(key, json.optLong("length", -1), json.optString("mime", null));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void put(String key, SourceInfo value) {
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
