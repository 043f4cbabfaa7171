/*
 * Holds the feedback page's tree of options, the remark typed earlier and an isFirst flag;
 * LibraryFeedbackData extends it with the chosen codes.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** The feedback page: its options and what the user sent before. */
public class FeedbackList implements JsonBean {
    private List<FeedbackOption> options;
    private String remark;
    /**
     * The accessors are isFirst and setFirst, so bean-style mappers see the property as first, not
     * isFirst.
     */
    private boolean isFirst;

    public List<FeedbackOption> getOptions() {
        return options;
    }

    public void setOptions(List<FeedbackOption> options) {
        this.options = options;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }
}
