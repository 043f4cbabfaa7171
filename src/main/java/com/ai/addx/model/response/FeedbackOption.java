package com.ai.addx.model.response;

import java.util.List;

/** An option of the feedback page, with its sub-options. */
public class FeedbackOption extends FeedbackItem {
    private List<FeedbackOption> childOptions;

    public List<FeedbackOption> getChildOptions() {
        return childOptions;
    }

    public void setChildOptions(List<FeedbackOption> childOptions) {
        this.childOptions = childOptions;
    }
}
