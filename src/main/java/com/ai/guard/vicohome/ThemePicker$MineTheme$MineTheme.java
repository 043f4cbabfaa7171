package com.ai.guard.vicohome;

public enum ThemePicker$MineTheme$MineTheme {
    THEME_1,
    THEME_2;

    /**
     * Built once from values(), so getEntries returns the same instance on every call.
     */
    private static final kotlin.enums.EnumEntries<ThemePicker$MineTheme$MineTheme> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ThemePicker$MineTheme$MineTheme> getEntries() {
        return entries;
    }
}
