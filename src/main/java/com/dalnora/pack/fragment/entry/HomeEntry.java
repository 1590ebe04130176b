package com.dalnora.pack.fragment.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Response of video/index, the home page. Code 1 means data is filled.
 */
public class HomeEntry implements Serializable {

    /**
     * When code is not 1, data may be null.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The skit shown on the home page: its banner pages, background music and whether the user
     * has already watched it.
     */
    public static class DataBean implements Serializable {

        private int skit_id;
        private String version_name;
        private String bgm;
        private boolean looked;
        private boolean auto_play;
        /**
         * Null when the response has no banner_list.
         */
        private List<String> banner_list;

        public int getSkit_id() {
            return skit_id;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getBgm() {
            return bgm;
        }

        /**
         * Boxes a primitive field, so the result is never null and unboxing it cannot throw.
         */
        public Boolean getLooked() {
            return looked;
        }

        public boolean getAuto_play() {
            return auto_play;
        }

        public List<String> getBanner_list() {
            return banner_list;
        }
    }
}
