package com.dalnora.pack.video.entry;

import java.io.Serializable;

/**
 * One bubble of an open conversation, built by ChatView from the records. id is the record that
 * plays next; role picks the layout ("user", "virtual" or "system").
 */
public class ChatDetailEntry implements Serializable {

    private int id;
    private String role;
    private String name;
    private String content;
    private String tag;
    /**
     * Holds the avatar URL for the bubble.
     */
    private String head_url;
    private String time_str;

    /**
     * Setters exist because ChatView fills this bean field by field from a record instead of
     * parsing it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    /**
     * time_str can be written but has no getter in this class.
     */
    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }
}
