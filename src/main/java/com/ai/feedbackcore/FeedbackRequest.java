/*
 * Carries one feedback ticket's values, which can only be set through the nested Builder: its
 * setters chain, and build() passes the builder to the private constructor, which takes a snapshot
 * of it. The text, question and both lists get defaults and turn null into those defaults, while
 * email, userSN and from stay null unless set.
 */
package com.ai.feedbackcore;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One support ticket to submit through FeedbackCore.commitFeedback: the user's text, contact
 * address, camera, the screen it came from, the topic, extra tags and picked images or videos.
 */
public final class FeedbackRequest {
    private final String textContent;
    private final String emailAddress;
    private final String userSN;
    private final String from;
    private final Question question;
    private final List<Uri> attachments;
    private final List<String> appendTags;

    private FeedbackRequest(Builder builder) {
        textContent = builder.textContent;
        emailAddress = builder.emailAddress;
        userSN = builder.userSN;
        from = builder.from;
        question = builder.question;
        // New ArrayList copies the builder's lists, so changes made afterwards to the lists given
        // to the setters do not reach a built request (the Uri and String elements themselves are
        // shared).
        attachments = new ArrayList<>(builder.attachments);
        appendTags = new ArrayList<>(builder.appendTags);
    }

    public String getTextContent() {
        return textContent;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getUserSN() {
        return userSN;
    }

    public String getFrom() {
        return from;
    }

    /** OTHERS when none was set. */
    public Question getQuestion() {
        return question;
    }

    public List<Uri> getAttachments() {
        // Returns the request's own list, not a copy, so a caller that edits it changes this
        // request; the same holds for getAppendTags.
        return attachments;
    }

    public List<String> getAppendTags() {
        return appendTags;
    }

    public static class Builder {
        /**
         * With this default and setTextContent's null check, getTextContent never returns null.
         */
        private String textContent = "";
        private String emailAddress;
        private String userSN;
        private String from;
        private Question question = Question.OTHERS;
        private List<Uri> attachments = new ArrayList<>();
        private List<String> appendTags = new ArrayList<>();

        public Builder setTextContent(String textContent) {
            this.textContent = textContent == null ? "" : textContent;
            return this;
        }

        public Builder setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public Builder setUserSN(String userSN) {
            this.userSN = userSN;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        /** A null question keeps OTHERS. */
        public Builder setQuestion(Question question) {
            this.question = question == null ? Question.OTHERS : question;
            return this;
        }

        /** Replaces the attachments set before; null clears them. */
        public Builder setAttachment(List<Uri> attachments) {
            // The caller's list is kept as is until build(), so edits made to it before build()
            // still show up in the request.
            this.attachments = attachments == null ? new ArrayList<>() : attachments;
            return this;
        }

        /** Tags added to the ticket's own (env, topic, platform, source). */
        public Builder setAppendTags(List<String> appendTags) {
            this.appendTags = appendTags == null ? new ArrayList<>() : appendTags;
            return this;
        }

        /**
         * Each call makes a separate request with its own list copies, so one builder can produce
         * several requests.
         */
        public FeedbackRequest build() {
            return new FeedbackRequest(this);
        }
    }
}
