package com.ai.addx.model.request;

/**
 * The language that the user chose for the app. It goes out as the request's "language"; the
 * common language that ApiClient.wrapBaseEntry sets (the one the app used so far) does not replace it.
 */
public class LanguageEntry extends BaseEntry {
    private String language;

    @Override
    public String getLanguage() {
        return language;
    }

    public LanguageEntry() {
    }
    
    public LanguageEntry(String language) {
        this.language = language;
    }
}
