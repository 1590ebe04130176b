/*
 * Holds one story record as a Serializable bean plus a nested list of node records, with no logic
 * beyond getters and setters. Every field is an object type, so each one reads as null until its
 * setter runs. Each CoordinateInfoListBean is one node: id names it, next lists the ids of the
 * nodes it links to, and x and y place it. StoryView walks those next ids to find the target nodes
 * in the same list and draws a link between the two positions. Setters keep list references as
 * passed, and nothing checks ranges or fills in defaults.
 */
package com.dalnora.pack.story.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds at run time only if the List held in coordinate_info_list is itself
 * serializable; CoordinateInfoListBean implements Serializable, so the nodes inside such a list
 * can be written too.
 */
public class StoryEntry implements Serializable {


    /**
     * These are all wrappers: reading one is safe while it is null, but unboxing it into
     * arithmetic or a primitive throws NullPointerException.
     */
    private Integer beat_the_chapter;
    private Integer chapter_id;
    private Integer gather_id;
    private Integer height;
    private Integer last_view_id;
    private Integer progress_bar;
    private Integer skit_id;
    private Integer width;
    private String title;
    private String show_type;



    private Boolean show_tip;


    /**
     * The getter returns this exact reference, so a change made through it is seen by every holder
     * of the same list, including a StoryView that was given it.
     */
    private List<CoordinateInfoListBean> coordinate_info_list;



    public Integer getBeat_the_chapter() {
        return beat_the_chapter;
    }

    public void setBeat_the_chapter(Integer beat_the_chapter) {
        this.beat_the_chapter = beat_the_chapter;
    }

    public Integer getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Integer chapter_id) {
        this.chapter_id = chapter_id;
    }


    public List<CoordinateInfoListBean> getCoordinate_info_list() {
        return coordinate_info_list;
    }

    public void setCoordinate_info_list(List<CoordinateInfoListBean> coordinate_info_list) {
        this.coordinate_info_list = coordinate_info_list;
    }

    public Integer getGather_id() {
        return gather_id;
    }

    public void setGather_id(Integer gather_id) {
        this.gather_id = gather_id;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getLast_view_id() {
        return last_view_id;
    }

    public void setLast_view_id(Integer last_view_id) {
        this.last_view_id = last_view_id;
    }

    public Integer getProgress_bar() {
        return progress_bar;
    }

    public void setProgress_bar(Integer progress_bar) {
        this.progress_bar = progress_bar;
    }

    public Boolean getShow_tip() {
        return show_tip;
    }

    public void setShow_tip(Boolean show_tip) {
        this.show_tip = show_tip;
    }

    public Integer getSkit_id() {
        return skit_id;
    }

    public void setSkit_id(Integer skit_id) {
        this.skit_id = skit_id;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    /**
     * StoryView reads only id, next, x, y, looked, is_backtrack and high_light from this type; the
     * other fields are stored and returned unchanged.
     */
    public static class CoordinateInfoListBean implements Serializable {


        /**
         * high_light picks the paint: a link is drawn in the highlight paint only when high_light
         * is true on both of its ends. StoryView unboxes it on both nodes, so null there throws.
         */
        private Boolean hidden;
        private Boolean high_light;


        /**
         * looked and is_backtrack gate where a link may start. StoryView draws outgoing links only
         * from nodes with looked true and is_backtrack false, and a null in either throws when it
         * is unboxed.
         */
        private Boolean looked;
        private String achieve;
        private Integer chapter_id;
        private Boolean has_achieve;
        private Integer id;
        private String img;
        private Boolean is_backtrack;
        private Boolean is_end;
        private Boolean multiply;
        private String name;
        /**
         * StoryView calls size() on this list and compares each entry with the id of every node in
         * the same list. A null list, or a null entry, therefore throws, and an id with no
         * matching node draws nothing.
         */
        private List<Integer> next;
        private Integer play_count;
        private Integer skit_id;
        private Boolean special;
        /**
         * StoryView compares x and y as stored, and passes them through DensityUtils.dp2px only
         * for drawing. Equal x or equal y between two linked nodes gives a straight link.
         */
        private Integer x;
        private Integer y;
        private Integer chapter_num;

        public String getAchieve() {
            return achieve;
        }

        public void setAchieve(String achieve) {
            this.achieve = achieve;
        }

        public Integer getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(Integer chapter_id) {
            this.chapter_id = chapter_id;
        }

        public Boolean getHas_achieve() {
            return has_achieve;
        }

        public void setHas_achieve(Boolean has_achieve) {
            this.has_achieve = has_achieve;
        }

        /**
         * Returns a primitive boolean, so it unboxes hidden and throws NullPointerException while
         * hidden is null. The other Boolean getters here return null instead.
         */
        public boolean getHidden() {
            return hidden;
        }

        public void setHidden(Boolean hidden) {
            this.hidden = hidden;
        }

        public Boolean getHigh_light() {
            return high_light;
        }

        public void setHigh_light(Boolean high_light) {
            this.high_light = high_light;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Boolean getIs_backtrack() {
            return is_backtrack;
        }

        public void setIs_backtrack(Boolean is_backtrack) {
            this.is_backtrack = is_backtrack;
        }

        public Boolean getIs_end() {
            return is_end;
        }

        public void setIs_end(Boolean is_end) {
            this.is_end = is_end;
        }

        public Boolean getLooked() {
            return looked;
        }

        public void setLooked(Boolean looked) {
            this.looked = looked;
        }

        public Boolean getMultiply() {
            return multiply;
        }

        public void setMultiply(Boolean multiply) {
            this.multiply = multiply;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Integer> getNext() {
            return next;
        }

        public void setNext(List<Integer> next) {
            this.next = next;
        }

        public Integer getPlay_count() {
            return play_count;
        }

        public void setPlay_count(Integer play_count) {
            this.play_count = play_count;
        }

        public Integer getSkit_id() {
            return skit_id;
        }

        public void setSkit_id(Integer skit_id) {
            this.skit_id = skit_id;
        }

        public Boolean getSpecial() {
            return special;
        }

        public void setSpecial(Boolean special) {
            this.special = special;
        }

        public Integer getX() {
            return x;
        }

        public void setX(Integer x) {
            this.x = x;
        }

        public Integer getY() {
            return y;
        }

        public void setY(Integer y) {
            this.y = y;
        }

        public Integer getChapter_num() {
            return chapter_num;
        }

        public void setChapter_num(Integer chapter_num) {
            this.chapter_num = chapter_num;
        }
    }
}
