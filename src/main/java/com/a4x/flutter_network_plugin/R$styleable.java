/*
 * Groups attribute IDs into arrays, one per attribute set, and pairs each array with index
 * constants that give an attribute's position in it. Every array lists its IDs in ascending
 * numeric order, so the index constants often differ from name order. Entries above two billion
 * repeat R$attr values, while smaller entries have no matching R$attr field.
 */
package com.a4x.flutter_network_plugin;

/**
 * The arrays are public and non-final, and their elements can be written by any code. Each index
 * constant matches its array's shown order, so changing one without the other makes a lookup read
 * the wrong attribute.
 */
public final class R$styleable {
    /**
     * ActivityFilter holds R$attr.activityAction (2130968613) at index 0 and R$attr.activityName
     * (2130968615) at index 1, the positions given by the two constants below.
     */
    public static int[] ActivityFilter = new int[] {2130968613, 2130968615};

    public static int ActivityFilter_activityAction = 0x0;

    public static int ActivityFilter_activityName = 0x1;

    public static int[] ActivityRule = new int[] {2130968638, 2130969965};

    public static int ActivityRule_alwaysExpand = 0x0;

    public static int ActivityRule_tag = 0x1;

    public static int[] Capability = new int[] {2130969699, 2130969808};

    public static int Capability_queryPatterns = 0x0;

    public static int Capability_shortcutMatchRequired = 0x1;

    public static int[] ColorStateListItem = new int[] {
        16843173, 16843551, 16844359, 2130968635,
        2130969293
    };

    /**
     * The index constants are listed by name, not position: android_color is 0 (16843173),
     * android_alpha 1 (16843551) and android_lStar 2 (16844359). alpha is 3 and lStar is 4,
     * holding the R$attr values 2130968635 and 2130969293.
     */
    public static int ColorStateListItem_android_alpha = 0x1;

    public static int ColorStateListItem_android_color = 0x0;

    public static int ColorStateListItem_android_lStar = 0x2;

    public static int ColorStateListItem_alpha = 0x3;

    public static int ColorStateListItem_lStar = 0x4;

    public static int[] FontFamily = new int[] {
        2130969171, 2130969172, 2130969173, 2130969174,
        2130969175, 2130969176, 2130969177
    };

    public static int[] FontFamilyFont = new int[] {
        16844082, 16844083, 16844095, 16844143,
        16844144, 2130969169, 2130969178, 2130969179,
        2130969180, 2130970111
    };

    /**
     * FontFamilyFont mixes two sets of five. Indexes 0 to 4 hold the smaller IDs named android_,
     * and indexes 5 to 9 hold R$attr.font, fontStyle, fontVariationSettings, fontWeight and
     * ttcIndex in that order.
     */
    public static int FontFamilyFont_android_font = 0x0;

    /**
     * Among the android_ entries, ascending order puts fontWeight at 1, fontStyle at 2, ttcIndex
     * at 3 and fontVariationSettings at 4, so only font keeps its place in name order.
     */
    public static int FontFamilyFont_android_fontStyle = 0x2;

    public static int FontFamilyFont_android_fontVariationSettings = 0x4;

    public static int FontFamilyFont_android_fontWeight = 0x1;

    public static int FontFamilyFont_android_ttcIndex = 0x3;

    public static int FontFamilyFont_font = 0x5;

    public static int FontFamilyFont_fontStyle = 0x6;

    public static int FontFamilyFont_fontVariationSettings = 0x7;

    public static int FontFamilyFont_fontWeight = 0x8;

    public static int FontFamilyFont_ttcIndex = 0x9;

    public static int FontFamily_fontProviderAuthority = 0x0;

    public static int FontFamily_fontProviderCerts = 0x1;

    public static int FontFamily_fontProviderFetchStrategy = 0x2;

    public static int FontFamily_fontProviderFetchTimeout = 0x3;

    public static int FontFamily_fontProviderPackage = 0x4;

    public static int FontFamily_fontProviderQuery = 0x5;

    public static int FontFamily_fontProviderSystemFontFamily = 0x6;

    public static int[] Fragment = new int[] {
        16842755, 16842960, 16842961
    };

    /**
     * FragmentContainerView reuses Fragment's first and last IDs, 16842755 and 16842961. Its tag
     * sits at index 1 here but at index 2 in Fragment, so an index from one array must not be used
     * with the other.
     */
    public static int[] FragmentContainerView = new int[] {16842755, 16842961};

    public static int FragmentContainerView_android_name = 0x0;

    public static int FragmentContainerView_android_tag = 0x1;

    public static int Fragment_android_id = 0x1;

    public static int Fragment_android_name = 0x0;

    public static int Fragment_android_tag = 0x2;

    public static int[] GradientColor = new int[] {
        16843165, 16843166, 16843169, 16843170,
        16843171, 16843172, 16843265, 16843275,
        16844048, 16844049, 16844050, 16844051
    };

    public static int[] GradientColorItem = new int[] {16843173, 16844052};

    public static int GradientColorItem_android_color = 0x0;

    public static int GradientColorItem_android_offset = 0x1;

    /**
     * GradientColor has twelve entries, indexes 0 to 0xb. For example, startColor is 0, endColor 1
     * and centerColor 7, each set by ascending ID rather than by name.
     */
    public static int GradientColor_android_centerColor = 0x7;

    public static int GradientColor_android_centerX = 0x3;

    public static int GradientColor_android_centerY = 0x4;

    public static int GradientColor_android_endColor = 0x1;

    public static int GradientColor_android_endX = 0xa;

    public static int GradientColor_android_endY = 0xb;

    public static int GradientColor_android_gradientRadius = 0x5;

    public static int GradientColor_android_startColor = 0x0;

    public static int GradientColor_android_startX = 0x8;

    public static int GradientColor_android_startY = 0x9;

    public static int GradientColor_android_tileMode = 0x6;

    public static int GradientColor_android_type = 0x2;

    public static int[] SplitPairFilter = new int[] {2130969670, 2130969769, 2130969770};

    public static int SplitPairFilter_primaryActivityName = 0x0;

    public static int SplitPairFilter_secondaryActivityAction = 0x1;

    public static int SplitPairFilter_secondaryActivityName = 0x2;

    public static int[] SplitPairRule = new int[] {
        2130968642, 2130968821, 2130969129, 2130969130,
        2130969875, 2130969876, 2130969877, 2130969878,
        2130969879, 2130969880, 2130969881, 2130969965
    };

    /**
     * SplitPairRule and SplitPlaceholderRule both start with animationBackgroundColor (2130968642)
     * at index 0 and end with tag (2130969965) at index 0xb, while ActivityRule holds the same tag
     * ID at index 1.
     */
    public static int SplitPairRule_animationBackgroundColor = 0x0;

    public static int SplitPairRule_clearTop = 0x1;

    public static int SplitPairRule_finishPrimaryWithSecondary = 0x2;

    public static int SplitPairRule_finishSecondaryWithPrimary = 0x3;

    public static int SplitPairRule_splitLayoutDirection = 0x4;

    public static int SplitPairRule_splitMaxAspectRatioInLandscape = 0x5;

    public static int SplitPairRule_splitMaxAspectRatioInPortrait = 0x6;

    public static int SplitPairRule_splitMinHeightDp = 0x7;

    public static int SplitPairRule_splitMinSmallestWidthDp = 0x8;

    public static int SplitPairRule_splitMinWidthDp = 0x9;

    public static int SplitPairRule_splitRatio = 0xa;

    public static int SplitPairRule_tag = 0xb;

    public static int[] SplitPlaceholderRule = new int[] {
        2130968642, 2130969128, 2130969637, 2130969875,
        2130969876, 2130969877, 2130969878, 2130969879,
        2130969880, 2130969881, 2130969905, 2130969965
    };

    /**
     * The placeholder rule has finishPrimaryWithPlaceholder and placeholderActivityName at indexes
     * 1 and 2, which moves splitLayoutDirection from index 4 in SplitPairRule to index 3 here.
     */
    public static int SplitPlaceholderRule_animationBackgroundColor = 0x0;

    public static int SplitPlaceholderRule_finishPrimaryWithPlaceholder = 0x1;

    public static int SplitPlaceholderRule_placeholderActivityName = 0x2;

    public static int SplitPlaceholderRule_splitLayoutDirection = 0x3;

    public static int SplitPlaceholderRule_splitMaxAspectRatioInLandscape = 0x4;

    public static int SplitPlaceholderRule_splitMaxAspectRatioInPortrait = 0x5;

    public static int SplitPlaceholderRule_splitMinHeightDp = 0x6;

    public static int SplitPlaceholderRule_splitMinSmallestWidthDp = 0x7;

    public static int SplitPlaceholderRule_splitMinWidthDp = 0x8;

    public static int SplitPlaceholderRule_splitRatio = 0x9;

    public static int SplitPlaceholderRule_stickyPlaceholder = 0xa;

    public static int SplitPlaceholderRule_tag = 0xb;

    private R$styleable() {
    }
}
