/*
 * Holds a chapter-end response: a top-level code, ecp and message, plus a DataBean with chapter
 * and navigation fields. DataBean also carries a list of FavorListBean rows and one
 * TotalFavorBean. Every field is boxed, so a value absent from the source stays null instead of
 * becoming 0 or false, and callers must check before unboxing. The adapters bind FavorListBean
 * rows by reading img, name_img, last_percent, percent, btn_text and can_next. Every class here is
 * Serializable so that the whole tree can pass through Java serialization.
 */
package com.dalnora.pack.settle.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization fails on any reachable field whose type is not Serializable, so each nested
 * bean also implements it.
 */
public class ChapterEndEntry implements Serializable {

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
     * Chapter-level payload; its Boolean flags are safest tested with Boolean.TRUE.equals, as the
     * adapters do for rows, because any of them may be null.
     */
    public static class DataBean implements Serializable {

        /**
         * Chapter-wide flag, separate from the per-row can_next that ChapterSixEndAdapter checks
         * on tap.
         */
        private Boolean can_next;
        private Integer chapter_id;
        private Boolean common_plot_end;
        /**
         * Rows of the type both adapters take as their list; the concrete List must itself be
         * Serializable, as ArrayList is, for the entry to serialize.
         */
        private List<FavorListBean> favor_list;
        /*最初的短剧id*/
        private Integer first_gather_id;
        private Integer next_chapter_id;
        /*下一集的锁状态（true-锁住 false-未锁住）*/
        private Boolean next_chapter_lock_status;
        private Integer next_gather_id;
        private Integer settlement_page_type;
        private Boolean show_pay_btn;
        private Integer skit_id;
        private String title;
        /**
         * Aggregate block with the same last_percent and percent pair a row has, plus cur and
         * total.
         */
        private TotalFavorBean total_favor;
        private Boolean paid;
        public Integer getFirst_gather_id() {
            return first_gather_id;
        }

        public void setFirst_gather_id(Integer first_gather_id) {
            this.first_gather_id = first_gather_id;
        }

        public Boolean getCan_next() {
            return can_next;
        }

        public void setCan_next(Boolean can_next) {
            this.can_next = can_next;
        }

        public Integer getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(Integer chapter_id) {
            this.chapter_id = chapter_id;
        }

        public Boolean getCommon_plot_end() {
            return common_plot_end;
        }

        public void setCommon_plot_end(Boolean common_plot_end) {
            this.common_plot_end = common_plot_end;
        }

        public List<FavorListBean> getFavor_list() {
            return favor_list;
        }

        public void setFavor_list(List<FavorListBean> favor_list) {
            this.favor_list = favor_list;
        }

        public Integer getNext_chapter_id() {
            return next_chapter_id;
        }

        public void setNext_chapter_id(Integer next_chapter_id) {
            this.next_chapter_id = next_chapter_id;
        }

        public Boolean getNext_chapter_lock_status() {
            return next_chapter_lock_status;
        }

        public void setNext_chapter_lock_status(Boolean next_chapter_lock_status) {
            this.next_chapter_lock_status = next_chapter_lock_status;
        }

        public Integer getNext_gather_id() {
            return next_gather_id;
        }

        public void setNext_gather_id(Integer next_gather_id) {
            this.next_gather_id = next_gather_id;
        }

        public Boolean getPaid() {
            return paid;
        }

        public void setPaid(Boolean paid) {
            this.paid = paid;
        }

        public Integer getSettlement_page_type() {
            return settlement_page_type;
        }

        public void setSettlement_page_type(Integer settlement_page_type) {
            this.settlement_page_type = settlement_page_type;
        }

        public Boolean getShow_pay_btn() {
            return show_pay_btn;
        }

        public void setShow_pay_btn(Boolean show_pay_btn) {
            this.show_pay_btn = show_pay_btn;
        }

        public Integer getSkit_id() {
            return skit_id;
        }

        public void setSkit_id(Integer skit_id) {
            this.skit_id = skit_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public TotalFavorBean getTotal_favor() {
            return total_favor;
        }

        public void setTotal_favor(TotalFavorBean total_favor) {
            this.total_favor = total_favor;
        }

        /**
         * One row as bound by both adapters; any field read during bind must be present for that
         * row.
         */
        public static class FavorListBean implements Serializable {

            /**
             * Used as the next button's text and, for rows that cannot advance, as the toast text
             * shown on tap.
             */
            private String btn_text;
            /**
             * Gates the row's tap: TRUE hands the bean to the click listener, while null or FALSE
             * shows a toast and dims the button.
             */
            private Boolean can_next;
            private Integer favor;
            /**
             * Loaded as the rounded head image with 16dp corners, falling back to a placeholder
             * drawable.
             */
            private String img;
            private String key;
            /**
             * Starting value of the bar on a 0..100 scale, multiplied by 100 onto the 10000-max
             * bar, so 37 shows as 3700; zero or negative shows empty.
             */
            private Integer last_percent;
            private String name;
            /**
             * Loaded into the row's title image view.
             */
            private String name_img;
            private Integer next_gather_id;
            /**
             * Target of ChapterEndAdapter's animation. A row animates only when this differs from
             * last_percent, and ProgressBar clamps anything above 100 to its max. The value must
             * be non-null when the row is bound because it is unboxed.
             */
            private Integer percent;
            private Integer total_favor;

            public String getBtn_text() {
                return btn_text;
            }

            public void setBtn_text(String btn_text) {
                this.btn_text = btn_text;
            }

            public Boolean getCan_next() {
                return can_next;
            }

            public void setCan_next(Boolean can_next) {
                this.can_next = can_next;
            }

            public Integer getFavor() {
                return favor;
            }

            public void setFavor(Integer favor) {
                this.favor = favor;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public Integer getLast_percent() {
                return last_percent;
            }

            public void setLast_percent(Integer last_percent) {
                this.last_percent = last_percent;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName_img() {
                return name_img;
            }

            public void setName_img(String name_img) {
                this.name_img = name_img;
            }

            public Integer getNext_gather_id() {
                return next_gather_id;
            }

            public void setNext_gather_id(Integer next_gather_id) {
                this.next_gather_id = next_gather_id;
            }

            public Integer getPercent() {
                return percent;
            }

            public void setPercent(Integer percent) {
                this.percent = percent;
            }

            public Integer getTotal_favor() {
                return total_favor;
            }

            public void setTotal_favor(Integer total_favor) {
                this.total_favor = total_favor;
            }
        }

        /**
         * Totals block whose percent pair has the same shape as a row's.
         */
        public static class TotalFavorBean implements Serializable {

            private Integer cur;
            private Integer last_percent;
            private Integer percent;
            private Integer total;

            public Integer getCur() {
                return cur;
            }

            public void setCur(Integer cur) {
                this.cur = cur;
            }

            public Integer getPercent() {
                return percent;
            }

            public void setPercent(Integer percent) {
                this.percent = percent;
            }

            public Integer getTotal() {
                return total;
            }

            public void setTotal(Integer total) {
                this.total = total;
            }

            public Integer getLast_percent() {
                return last_percent;
            }

            public void setLast_percent(Integer last_percent) {
                this.last_percent = last_percent;
            }
        }
    }
}
