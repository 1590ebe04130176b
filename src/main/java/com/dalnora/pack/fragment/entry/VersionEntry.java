/*
 * Holds a serializable response made of a numeric code, an ecp value, a message and a list of
 * DataBean entries, each with bgm, id, looked, show_tip and version_name. Every field is a boxed
 * or reference type, so any value never set stays null, and the getters hand back the stored
 * object itself.
 */
package com.dalnora.pack.fragment.entry;

import java.io.Serializable;
import java.util.List;

public class VersionEntry implements Serializable {

    private Integer code;
    private Integer ecp;
    private String message;
    /**
     * Null until setData is called; getData returns this same list, so edits made through it
     * change this object.
     */
    private List<DataBean> data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getEcp() {
        return ecp;
    }

    public void setEcp(Integer ecp) {
        this.ecp = ecp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String bgm;
        private Integer id;
        /**
         * Null means unset; unboxing it in a condition while it is null throws
         * NullPointerException.
         */
        private Boolean looked;
        private Boolean show_tip;
        private String version_name;

        public String getBgm() {
            return bgm;
        }

        public void setBgm(String bgm) {
            this.bgm = bgm;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Boolean getLooked() {
            return looked;
        }

        public void setLooked(Boolean looked) {
            this.looked = looked;
        }

        public Boolean getShow_tip() {
            return show_tip;
        }

        public void setShow_tip(Boolean show_tip) {
            this.show_tip = show_tip;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }
    }
}
