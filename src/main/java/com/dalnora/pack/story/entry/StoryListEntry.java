/*
 * Models a response envelope: a numeric code, an ecp value, a message and a DataBean payload. The
 * payload holds a remind string and a list of chapter records. Each ChapterInfoListBean may hold
 * its own chapter_info_list of the same type, so records can nest. Every class only stores and
 * returns values, and nothing here reads code or message to decide anything.
 */
package com.dalnora.pack.story.entry;

import java.io.Serializable;
import java.util.List;

public class StoryListEntry implements Serializable {


    /**
     * code, ecp and message are set independently of data, so data and the list inside it may be
     * null whatever code holds.
     */
    private Integer code;
    private DataBean data;
    private Integer ecp;
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the payload reference outright; fields of an earlier DataBean are not merged in.
     */
    public void setData(DataBean data) {
        this.data = data;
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

    /**
     * Payload nested under data; both of its fields start as null.
     */
    public static class DataBean implements Serializable {

        private String remind;

        private List<ChapterInfoListBean> chapter_info_list;


        public List<ChapterInfoListBean> getChapter_info_list() {
            return chapter_info_list;
        }

        /**
         * Keeps the list reference as passed, so later changes the caller makes to it show through
         * getChapter_info_list.
         */
        public void setChapter_info_list(List<ChapterInfoListBean> chapter_info_list) {
            this.chapter_info_list = chapter_info_list;
        }

        public String getRemind() {
            return remind;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        /**
         * Per-chapter record that mixes nullable wrappers with two primitive flags.
         */
        public static class ChapterInfoListBean implements Serializable {


            private Integer chapter_id;


            private String desc;
            private String gaussian_mask_img;
            private String img;
            private Boolean is_online;
            /**
             * personal and can_tree are primitive booleans: they start as false rather than null,
             * and their accessors use the is prefix. The Boolean flags, such as lock_status and
             * looked, start as null and must be checked before unboxing.
             */
            private boolean personal;
            private Boolean lock_status;
            private Boolean looked;
            private String name;
            /**
             * Stored as given; no range is enforced on percent here.
             */
            private Integer percent;
            private Boolean prev_looked;
            private Integer skit_id;
            private String tip;
            private boolean can_tree;
            private Integer status;

            public Integer getChapter_id() {
                return chapter_id;
            }

            public void setChapter_id(Integer chapter_id) {
                this.chapter_id = chapter_id;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getGaussian_mask_img() {
                return gaussian_mask_img;
            }

            public void setGaussian_mask_img(String gaussian_mask_img) {
                this.gaussian_mask_img = gaussian_mask_img;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public Boolean getIs_online() {
                return is_online;
            }

            public void setIs_online(Boolean is_online) {
                this.is_online = is_online;
            }

            public Boolean getLock_status() {
                return lock_status;
            }

            public void setLock_status(Boolean lock_status) {
                this.lock_status = lock_status;
            }

            public Boolean getLooked() {
                return looked;
            }

            public void setLooked(Boolean looked) {
                this.looked = looked;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getPercent() {
                return percent;
            }

            public void setPercent(Integer percent) {
                this.percent = percent;
            }

            public Boolean getPrev_looked() {
                return prev_looked;
            }

            public void setPrev_looked(Boolean prev_looked) {
                this.prev_looked = prev_looked;
            }

            public Integer getSkit_id() {
                return skit_id;
            }

            public void setSkit_id(Integer skit_id) {
                this.skit_id = skit_id;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            /**
             * Being the same type as its holder, this list lets records nest. A recursive walk
             * over it stops only where a list is null or empty.
             */
            private List<ChapterInfoListBean> chapter_info_list;

            public List<ChapterInfoListBean> getChapter_info_list() {
                return chapter_info_list;
            }

            public void setChapter_info_list(List<ChapterInfoListBean> chapter_info_list) {
                this.chapter_info_list = chapter_info_list;
            }

            public boolean isPersonal() {
                return personal;
            }

            public void setPersonal(boolean personal) {
                this.personal = personal;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public boolean isCan_tree() {
                return can_tree;
            }

            public void setCan_tree(boolean can_tree) {
                this.can_tree = can_tree;
            }
        }
    }

}
