/*
 * Serializable holder for one playlist item with a url, video_id, button text, looked and hidden
 * flags, a countdown and a video_type. It is built empty or from six arguments, then adjusted
 * through setters.
 */
package com.dalnora.pack.video.entry;

import java.io.Serializable;

public class VideoPlayListEntry implements Serializable {

    private String url;
    private String video_id;
    private String btn_text;

    /**
     * Primitive fields, so an entry from the no-argument constructor starts with both flags false
     * and countdown 0, never null.
     */
    private boolean looked;
    private boolean is_hidden;

    private int countdown;

    private String video_type;

    /**
     * Because the field is a primitive boolean with an is-prefixed getter, the bean property name
     * comes out as is_hidden.
     */
    public boolean isIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(boolean is_hidden) {
        this.is_hidden = is_hidden;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public VideoPlayListEntry() {
    }

    /**
     * Takes no video_type, which stays null until setVideo_type is called.
     */
    public VideoPlayListEntry(String url, String video_id, String btn_text, boolean looked, boolean is_hidden, int countdown) {
        this.url = url;
        this.video_id = video_id;
        this.btn_text = btn_text;
        this.looked = looked;
        this.is_hidden = is_hidden;
        this.countdown = countdown;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    @Override
    public String toString() {
        // Prints only url and video_id; with url "a" and video_id "b" it yields {, url='a',
        // video_id='b'}.
        return "{" +
                ", url='" + url + '\'' +
                ", video_id='" + video_id + '\'' +
                '}';
    }

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public boolean isLooked() {
        return looked;
    }

    public void setLooked(boolean looked) {
        this.looked = looked;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
