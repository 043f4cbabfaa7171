/*
 * Holds attribute resource IDs as static int fields, listed alphabetically with values rising in
 * the same order. Several of these values are repeated as literals inside the arrays of
 * R$styleable in the same package, and those arrays tie attributes to groups by position.
 */
package com.a4x.flutter_network_plugin;

/**
 * The fields are not final, so they are not compile-time constants: other classes read them at run
 * time instead of having the numbers inlined.
 */
public final class R$attr {
    public static int activityAction = 2130968613;

    public static int activityName = 2130968615;

    /**
     * alpha (2130968635) and lStar (2130969293) appear at indexes 3 and 4 of
     * R$styleable.ColorStateListItem. That array holds the numbers themselves rather than
     * references, so reassigning these fields would leave the array unchanged.
     */
    public static int alpha = 2130968635;

    public static int alwaysExpand = 2130968638;

    public static int animationBackgroundColor = 2130968642;

    public static int clearTop = 2130968821;

    public static int finishPrimaryWithPlaceholder = 2130969128;

    public static int finishPrimaryWithSecondary = 2130969129;

    public static int finishSecondaryWithPrimary = 2130969130;

    public static int font = 2130969169;

    public static int fontProviderAuthority = 2130969171;

    public static int fontProviderCerts = 2130969172;

    public static int fontProviderFetchStrategy = 2130969173;

    public static int fontProviderFetchTimeout = 2130969174;

    public static int fontProviderPackage = 2130969175;

    public static int fontProviderQuery = 2130969176;

    public static int fontProviderSystemFontFamily = 2130969177;

    public static int fontStyle = 2130969178;

    public static int fontVariationSettings = 2130969179;

    public static int fontWeight = 2130969180;

    public static int lStar = 2130969293;

    public static int nestedScrollViewStyle = 2130969572;

    public static int placeholderActivityName = 2130969637;

    public static int primaryActivityName = 2130969670;

    public static int queryPatterns = 2130969699;

    public static int secondaryActivityAction = 2130969769;

    public static int secondaryActivityName = 2130969770;

    public static int shortcutMatchRequired = 2130969808;

    public static int splitLayoutDirection = 2130969875;

    public static int splitMaxAspectRatioInLandscape = 2130969876;

    public static int splitMaxAspectRatioInPortrait = 2130969877;

    public static int splitMinHeightDp = 2130969878;

    public static int splitMinSmallestWidthDp = 2130969879;

    public static int splitMinWidthDp = 2130969880;

    public static int splitRatio = 2130969881;

    public static int stickyPlaceholder = 2130969905;

    public static int tag = 2130969965;

    public static int ttcIndex = 2130970111;

    private R$attr() {
    }
}
