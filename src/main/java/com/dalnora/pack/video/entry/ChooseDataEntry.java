/*
 * Plain serializable holder for one text value, a time string and an int next; callers fill it
 * through setters, and next reads 0 until it is set.
 */
package com.dalnora.pack.video.entry;

import java.io.Serializable;

public class ChooseDataEntry implements Serializable {

    private String text;
    private String time_str;
    private int next;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime_str() {
        return time_str;
    }

    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

}
