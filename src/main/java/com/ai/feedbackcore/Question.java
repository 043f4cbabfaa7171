package com.ai.feedbackcore;

/**
 * The topic of a feedback ticket. Its value goes to the ticket as a tag, and it travels between
 * the feedback screens as the "SELECTTION_QUESTION" extra.
 */
public enum Question {
    BINDING("binding"),
    OTHERS("others");

    private final String valueString;

    Question(String valueString) {
        this.valueString = valueString;
    }

    public String getValueString() {
        return valueString;
    }

    /**
     * Accepts the value or the constant name in any case, e.g. "binding" or "BINDING"; anything
     * else, including null, gives OTHERS.
     */
    public static Question parse(String value) {
        for (Question question : values()) {
            if (question.valueString.equalsIgnoreCase(value) || question.name().equalsIgnoreCase(value)) {
                return question;
            }
        }
        return OTHERS;
    }
}
