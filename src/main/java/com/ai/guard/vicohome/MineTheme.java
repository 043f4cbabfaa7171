/*
 * Two theme constants, with their Kotlin EnumEntries list.
 */
package com.ai.guard.vicohome;

public enum MineTheme {
    THEME_1,
    THEME_2;

    /**
     * Built once from values(); getEntries hands back this same list.
     */
    private static final kotlin.enums.EnumEntries<MineTheme> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<MineTheme> getEntries() {
        return entries;
    }
}
