package com.ai.addx.model.request;

public class LanguageEntry extends BaseEntry {
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public LanguageEntry() {
    }
    
    public LanguageEntry(String language) {
        setLanguage(language);
    }
}
