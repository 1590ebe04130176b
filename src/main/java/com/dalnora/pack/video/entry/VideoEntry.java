/*
 * Mutable, serializable data holder for one video record, with nested static types for its
 * interaction range, animation entries, branch choices and displayed favor entries. Every field is
 * private, and its getter and setter read or replace that field directly, so a record is built by
 * calling setters field by field. The nesting runs from VideoEntry to NextInfoBean to a list of
 * BranchListBean, and each of those holds a list of FavorInfoBean. No method checks or derives a
 * value, so any rule about which fields belong together is kept by the code that fills and reads
 * these objects.
 */
package com.dalnora.pack.video.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes that value, and instances serialized before the
 * change then fail to read back. Numbers and flags use wrapper types, so an unset field is null
 * rather than 0 or false, and unboxing it into an int or boolean throws NullPointerException.
 */
public class VideoEntry implements Serializable {

    private String achieve;
    private String achieve_desc;
    private String album_id;
    private Integer chapter_id;
    private String chapter_name;
    private Integer chat_show_seconds;
    private String cover_image;
    private String desc;
    private String episode_id;
    private Integer id;
    /**
     * The only nested object reference apart from the lists; it holds a start and end pair and
     * stays null until setInteraction is called.
     */
    private InteractionBean interaction;
    private String interaction_type;
    private Boolean is_backtrack;
    private Boolean is_chapter_end;
    private Boolean is_cycle;
    private Integer looked;
    private String music;
    private String name;
    /**
     * Root of the branch data: its branch_list holds BranchListBean entries, and each of those
     * carries its own list of FavorInfoBean.
     */
    private NextInfoBean next_info;
    private String phone_music;
    private Integer play_count;
    private String sef_define;
    /**
     * A bare Integer with no constants defined here, so the meaning of each value lies with the
     * code that reads it.
     */
    private Integer settlement_page_type;
    private Integer skit_id;
    private Integer start_seconds;
    private String title;
    private Boolean to_personal_select;
    private String tv_name;
    private String url;
    private Integer version;
    private String version_name;
    /**
     * The list fields are stored and returned as given, not copied, so a caller that mutates a
     * list obtained from a getter changes this entry. Java serialization succeeds only if the list
     * implementation and its elements are serializable.
     */
    private List<AnimationBean> animation;
    private List<DisplayFavorListBean> display_favor_list;
    /**
     * Typed List<?>, so the element type is unknown here; nothing but null can be added through
     * this reference, and readers must cast elements themselves.
     */
    private List<?> no_action_list;

    /**
     * Declared apart from the other fields but handled the same way, as a nullable Integer with a
     * plain getter and setter.
     */
    private Integer personal_select_chapter_id;

    public Integer getPersonal_select_chapter_id() {
        return personal_select_chapter_id;
    }

    public void setPersonal_select_chapter_id(Integer personal_select_chapter_id) {
        this.personal_select_chapter_id = personal_select_chapter_id;
    }

    public String getAchieve() {
        return achieve;
    }

    public void setAchieve(String achieve) {
        this.achieve = achieve;
    }

    public String getAchieve_desc() {
        return achieve_desc;
    }

    public void setAchieve_desc(String achieve_desc) {
        this.achieve_desc = achieve_desc;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public Integer getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Integer chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public Integer getChat_show_seconds() {
        return chat_show_seconds;
    }

    public void setChat_show_seconds(Integer chat_show_seconds) {
        this.chat_show_seconds = chat_show_seconds;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns the stored InteractionBean itself, so changes made through the returned object show
     * up in this entry.
     */
    public InteractionBean getInteraction() {
        return interaction;
    }

    public void setInteraction(InteractionBean interaction) {
        this.interaction = interaction;
    }

    public String getInteraction_type() {
        return interaction_type;
    }

    public void setInteraction_type(String interaction_type) {
        this.interaction_type = interaction_type;
    }

    /**
     * The Boolean getters use the get prefix because the fields are wrapper objects, so bean
     * property names come out as is_backtrack, is_chapter_end and so on, underscore and is prefix
     * included.
     */
    public Boolean getIs_backtrack() {
        return is_backtrack;
    }

    public void setIs_backtrack(Boolean is_backtrack) {
        this.is_backtrack = is_backtrack;
    }

    public Boolean getIs_chapter_end() {
        return is_chapter_end;
    }

    public void setIs_chapter_end(Boolean is_chapter_end) {
        this.is_chapter_end = is_chapter_end;
    }

    public Boolean getIs_cycle() {
        return is_cycle;
    }

    public void setIs_cycle(Boolean is_cycle) {
        this.is_cycle = is_cycle;
    }

    public Integer getLooked() {
        return looked;
    }

    public void setLooked(Integer looked) {
        this.looked = looked;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NextInfoBean getNext_info() {
        return next_info;
    }

    public void setNext_info(NextInfoBean next_info) {
        this.next_info = next_info;
    }

    public String getPhone_music() {
        return phone_music;
    }

    public void setPhone_music(String phone_music) {
        this.phone_music = phone_music;
    }

    public Integer getPlay_count() {
        return play_count;
    }

    public void setPlay_count(Integer play_count) {
        this.play_count = play_count;
    }

    public String getSef_define() {
        return sef_define;
    }

    public void setSef_define(String sef_define) {
        this.sef_define = sef_define;
    }

    public Integer getSettlement_page_type() {
        return settlement_page_type;
    }

    public void setSettlement_page_type(Integer settlement_page_type) {
        this.settlement_page_type = settlement_page_type;
    }

    public Integer getSkit_id() {
        return skit_id;
    }

    public void setSkit_id(Integer skit_id) {
        this.skit_id = skit_id;
    }

    public Integer getStart_seconds() {
        return start_seconds;
    }

    public void setStart_seconds(Integer start_seconds) {
        this.start_seconds = start_seconds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getTo_personal_select() {
        return to_personal_select;
    }

    public void setTo_personal_select(Boolean to_personal_select) {
        this.to_personal_select = to_personal_select;
    }

    public String getTv_name() {
        return tv_name;
    }

    public void setTv_name(String tv_name) {
        this.tv_name = tv_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public List<AnimationBean> getAnimation() {
        return animation;
    }

    public void setAnimation(List<AnimationBean> animation) {
        this.animation = animation;
    }

    public List<DisplayFavorListBean> getDisplay_favor_list() {
        return display_favor_list;
    }

    public void setDisplay_favor_list(List<DisplayFavorListBean> display_favor_list) {
        this.display_favor_list = display_favor_list;
    }

    /**
     * Hands back the List<?> as stored; its elements arrive as Object and need a cast before use.
     */
    public List<?> getNo_action_list() {
        return no_action_list;
    }

    public void setNo_action_list(List<?> no_action_list) {
        this.no_action_list = no_action_list;
    }

    /**
     * Holds an Integer start and end with no check that start is at most end; both are null until
     * set, so callers must handle null before comparing them.
     */
    public static class InteractionBean implements Serializable {

        private Integer end;
        private Integer start;

        public Integer getEnd() {
            return end;
        }

        public void setEnd(Integer end) {
            this.end = end;
        }

        public Integer getStart() {
            return start;
        }

        public void setStart(Integer start) {
            this.start = start;
        }
    }

    /**
     * Pairs an animation string with its own interaction_type and a list of file strings; this
     * interaction_type is separate from the outer record's, and nothing keeps the two equal.
     */
    public static class AnimationBean  implements Serializable{
        private String animation;
        private String interaction_type;
        /**
         * Null until set, so readers must check it before iterating.
         */
        private List<String> animation_file;

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public List<String> getAnimation_file() {
            return animation_file;
        }

        public void setAnimation_file(List<String> animation_file) {
            this.animation_file = animation_file;
        }

        public String getInteraction_type() {
            return interaction_type;
        }

        public void setInteraction_type(String interaction_type) {
            this.interaction_type = interaction_type;
        }
    }

    /**
     * Groups the branch_problem text with the branch_list of choices; the setter accepts both a
     * null list and an empty one, so readers must handle each case.
     */
    public static class NextInfoBean implements Serializable {

        private String branch_problem;
        private List<BranchListBean> branch_list;

        public String getBranch_problem() {
            return branch_problem;
        }

        public void setBranch_problem(String branch_problem) {
            this.branch_problem = branch_problem;
        }

        public List<BranchListBean> getBranch_list() {
            return branch_list;
        }

        public void setBranch_list(List<BranchListBean> branch_list) {
            this.branch_list = branch_list;
        }

        /**
         * As a static nested type it can be created without a VideoEntry or NextInfoBean instance.
         * It must stay Serializable because NextInfoBean holds it in a field that is serialized
         * with the record.
         */
        public static class BranchListBean implements Serializable{

            private String album_id;
            private Integer countdown;
            private Integer current;
            private String desc;
            private String episode_id;
            private Integer gather_id;
            /**
             * has_selected and is_hidden are Boolean objects, so each has three states: true,
             * false, and null when it was never set.
             */
            private Boolean has_selected;
            private Boolean is_hidden;
            private String select_key;
            private String url;
            private List<FavorInfoBean> favor_info;
            /**
             * Declared as List<?> like no_action_list, so its contents have no declared type here.
             */
            private List<?> limit_favor;

            public String getAlbum_id() {
                return album_id;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public Integer getCountdown() {
                return countdown;
            }

            public void setCountdown(Integer countdown) {
                this.countdown = countdown;
            }

            public Integer getCurrent() {
                return current;
            }

            public void setCurrent(Integer current) {
                this.current = current;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getEpisode_id() {
                return episode_id;
            }

            public void setEpisode_id(String episode_id) {
                this.episode_id = episode_id;
            }

            public Integer getGather_id() {
                return gather_id;
            }

            public void setGather_id(Integer gather_id) {
                this.gather_id = gather_id;
            }

            public Boolean getHas_selected() {
                return has_selected;
            }

            public void setHas_selected(Boolean has_selected) {
                this.has_selected = has_selected;
            }

            public Boolean getIs_hidden() {
                return is_hidden;
            }

            public void setIs_hidden(Boolean is_hidden) {
                this.is_hidden = is_hidden;
            }

            public String getSelect_key() {
                return select_key;
            }

            public void setSelect_key(String select_key) {
                this.select_key = select_key;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public List<FavorInfoBean> getFavor_info() {
                return favor_info;
            }

            public void setFavor_info(List<FavorInfoBean> favor_info) {
                this.favor_info = favor_info;
            }

            public List<?> getLimit_favor() {
                return limit_favor;
            }

            public void setLimit_favor(List<?> limit_favor) {
                this.limit_favor = limit_favor;
            }

            /**
             * Has the same four fields as DisplayFavorListBean minus seconds, yet it is a distinct
             * class; an instance of one cannot go into a list typed for the other, so converting
             * between them means copying field by field.
             */
            public static class FavorInfoBean implements Serializable{

                private String animation;
                private String bgm;
                /**
                 * An Integer that may be null, so summing favors across branches needs a null
                 * check before unboxing.
                 */
                private Integer favor;
                private String key;

                public String getAnimation() {
                    return animation;
                }

                public void setAnimation(String animation) {
                    this.animation = animation;
                }

                public String getBgm() {
                    return bgm;
                }

                public void setBgm(String bgm) {
                    this.bgm = bgm;
                }

                public Integer getFavor() {
                    return favor;
                }

                public void setFavor(Integer favor) {
                    this.favor = favor;
                }

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }
            }
        }
    }

    /**
     * Element type of display_favor_list; it adds seconds to the animation, bgm, favor and key
     * fields it shares with FavorInfoBean.
     */
    public static class DisplayFavorListBean  implements Serializable{

        private String animation;
        private String bgm;
        private Integer favor;
        private String key;
        /**
         * Nullable like the other numbers, so any code that orders these entries by seconds must
         * decide how to treat null.
         */
        private Integer seconds;

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public String getBgm() {
            return bgm;
        }

        public void setBgm(String bgm) {
            this.bgm = bgm;
        }

        public Integer getFavor() {
            return favor;
        }

        public void setFavor(Integer favor) {
            this.favor = favor;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public Integer getSeconds() {
            return seconds;
        }

        public void setSeconds(Integer seconds) {
            this.seconds = seconds;
        }
    }
}
