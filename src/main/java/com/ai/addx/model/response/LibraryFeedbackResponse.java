/*
 * Carries a LibraryFeedbackData: the feedback options plus the codes already chosen.
 */
package com.ai.addx.model.response;

public class LibraryFeedbackResponse extends BaseResponse {
    private LibraryFeedbackData data;

    public LibraryFeedbackData getData() {
        return data;
    }

    public void setData(LibraryFeedbackData data) {
        this.data = data;
    }
}
