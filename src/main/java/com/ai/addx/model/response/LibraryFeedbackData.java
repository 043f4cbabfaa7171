package com.ai.addx.model.response;

import java.util.List;

/** The feedback page of a record, with what the user sent before. */
public class LibraryFeedbackData extends FeedbackList {
    private List<Integer> codes;

    public List<Integer> getCodes() {
        return codes;
    }

    public void setCodes(List<Integer> codes) {
        this.codes = codes;
    }
}
