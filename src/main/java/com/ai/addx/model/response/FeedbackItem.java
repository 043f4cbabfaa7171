package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** A reason the user can tick on the library feedback page; code 0 is a group header. */
public class FeedbackItem implements JsonBean {
    private int code;
    private String title;
    private boolean checked;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
