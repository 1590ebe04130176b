package com.dalnora.pack.video.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Response of video/chat_records: the conversations of a chat video. Code 1 means data is filled.
 */
public class ChatEntry implements Serializable {

    /**
     * When code is not 1, data may be null.
     */
    private int code;
    /**
     * Null when the response has no data list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One conversation in the chat list. While unread_count is above 0 the row previews content and
     * time_str, afterwards complete_content and complete_time_str.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String img;
        /**
         * Changing it with setUnread_count switches which pair of preview texts the row shows,
         * with no new request.
         */
        private int unread_count;
        private String content;
        private String time_str;
        private String complete_content;
        private String complete_time_str;
        /**
         * Null when the conversation has no records.
         */
        private List<RecordsBean> records;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        public String getContent() {
            return content;
        }

        public String getTime_str() {
            return time_str;
        }

        public String getComplete_content() {
            return complete_content;
        }

        public String getComplete_time_str() {
            return complete_time_str;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One scripted message. Records link to each other through content[].next; role is
         * "virtual", "system" or "user", and the first record with start set is where live play
         * begins.
         */
        public static class RecordsBean implements Serializable {

            /**
             * The value that ContentBean.next and ChatDetailEntry.id refer to. Look a record up by
             * this id, not by its position in records.
             */
            private int id;
            private String role;
            private String name;
            private String head_img;
            private String tag;
            /**
             * Only the first record with start set counts. Records after it with the flag are not
             * start points.
             */
            private boolean start;
            /**
             * One entry for a plain message. A choice prompt has one entry per option, and each
             * option can lead to a different record.
             */
            private List<ContentBean> content;
            private List<FavorInfoNewBean> favor_info_new;

            public int getId() {
                return id;
            }

            public String getRole() {
                return role;
            }

            public String getName() {
                return name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getTag() {
                return tag;
            }

            public boolean getStart() {
                return start;
            }

            public void setStart(boolean start) {
                this.start = start;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public List<FavorInfoNewBean> getFavor_info_new() {
                return favor_info_new;
            }

            /**
             * A message line, or one option of a choice prompt; next is the id of the record that
             * follows it.
             */
            public static class ContentBean implements Serializable {

                private String text;
                /**
                 * A record id, not a list index. If the data has no next, the field stays 0.
                 */
                private int next;
                private String time_str;

                public String getText() {
                    return text;
                }

                public int getNext() {
                    return next;
                }

                public String getTime_str() {
                    return time_str;
                }
            }

            /**
             * Favor change for one character, added to its total when the record plays live.
             */
            public static class FavorInfoNewBean implements Serializable {

                private String name;
                /**
                 * Added as it is, so a negative count lowers the character's total.
                 */
                private int count;

                public String getName() {
                    return name;
                }

                public int getCount() {
                    return count;
                }
            }
        }
    }
}
