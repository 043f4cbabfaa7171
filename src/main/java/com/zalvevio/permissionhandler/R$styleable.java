/*
 * Groups attribute identifiers into int arrays, one per styleable. Each array is followed by int
 * constants that give the position of a named attribute inside it, so a value stored per position
 * is found through the matching constant. Every array is in ascending numeric order, and the index
 * constants follow that order rather than the alphabetical order in which they are listed. An
 * array and its index constants must therefore change together, or a constant will point at the
 * wrong attribute. Entries beginning 0x7f04 equal fields of R$attr.
 */
package com.zalvevio.permissionhandler;

public final class R$styleable {
  public static int[] ActivityFilter = new int[] {
    0x7f040025,
    0x7f040027
  };

  /**
   * ActivityFilter_activityAction is 0, and ActivityFilter[0] is 0x7f040025, the value of
   * R$attr.activityAction; activityName pairs with index 1 in the same way.
   */
  public static int ActivityFilter_activityAction = 0;

  public static int ActivityFilter_activityName = 1;

  public static int[] ActivityRule = new int[] {
    0x7f04003e,
    0x7f04056d
  };

  public static int ActivityRule_alwaysExpand = 0;

  public static int ActivityRule_tag = 1;

  public static int[] Capability = new int[] {
    0x7f040463,
    0x7f0404d0
  };

  public static int Capability_queryPatterns = 0;

  public static int Capability_shortcutMatchRequired = 1;

  /**
   * The first three entries match no field of R$attr, and their index constants carry the android_
   * prefix. The last two equal R$attr.alpha and R$attr.lStar.
   */
  public static int[] ColorStateListItem = new int[] {
    0x10101a5,
    0x101031f,
    0x1010647,
    0x7f04003b,
    0x7f0402cd
  };

  /**
   * ColorStateListItem_alpha is 3, and element 3 is 0x7f04003b, the value of R$attr.alpha. By
   * contrast, android_alpha is 1 and reads a different entry, 0x101031f.
   */
  public static int ColorStateListItem_alpha = 3;

  public static int ColorStateListItem_android_alpha = 1;

  public static int ColorStateListItem_android_color = 0;

  public static int ColorStateListItem_android_lStar = 2;

  public static int ColorStateListItem_lStar = 4;

  public static int[] FontFamily = new int[] {
    0x7f040253,
    0x7f040254,
    0x7f040255,
    0x7f040256,
    0x7f040257,
    0x7f040258,
    0x7f040259
  };

  public static int FontFamily_fontProviderAuthority = 0;

  public static int FontFamily_fontProviderCerts = 1;

  public static int FontFamily_fontProviderFetchStrategy = 2;

  public static int FontFamily_fontProviderFetchTimeout = 3;

  public static int FontFamily_fontProviderPackage = 4;

  public static int FontFamily_fontProviderQuery = 5;

  public static int FontFamily_fontProviderSystemFontFamily = 6;

  public static int[] FontFamilyFont = new int[] {
    0x1010532,
    0x1010533,
    0x101053f,
    0x101056f,
    0x1010570,
    0x7f040251,
    0x7f04025a,
    0x7f04025b,
    0x7f04025c,
    0x7f0405ff
  };

  public static int FontFamilyFont_android_font = 0;

  public static int FontFamilyFont_android_fontStyle = 2;

  public static int FontFamilyFont_android_fontVariationSettings = 4;

  /**
   * android_fontWeight is 1 even though it is listed after android_fontVariationSettings (4),
   * because its attribute, 0x1010533, is the second-smallest value in the array.
   */
  public static int FontFamilyFont_android_fontWeight = 1;

  public static int FontFamilyFont_android_ttcIndex = 3;

  public static int FontFamilyFont_font = 5;

  public static int FontFamilyFont_fontStyle = 6;

  public static int FontFamilyFont_fontVariationSettings = 7;

  public static int FontFamilyFont_fontWeight = 8;

  public static int FontFamilyFont_ttcIndex = 9;

  public static int[] Fragment = new int[] {
    0x1010003,
    0x10100d0,
    0x10100d1
  };

  public static int Fragment_android_id = 1;

  public static int Fragment_android_name = 0;

  public static int Fragment_android_tag = 2;

  public static int[] FragmentContainerView = new int[] {
    0x1010003,
    0x10100d1
  };

  public static int FragmentContainerView_android_name = 0;

  /**
   * The same attribute value 0x10100d1 is at index 2 in Fragment but at index 1 here, so an index
   * constant is only valid with its own array.
   */
  public static int FragmentContainerView_android_tag = 1;

  /**
   * The twelve entries take indices 0 through 11. For example, GradientColor_android_centerColor
   * is 7 and reads 0x101020b, and android_endX is 10 and reads 0x1010512.
   */
  public static int[] GradientColor = new int[] {
    0x101019d,
    0x101019e,
    0x10101a1,
    0x10101a2,
    0x10101a3,
    0x10101a4,
    0x1010201,
    0x101020b,
    0x1010510,
    0x1010511,
    0x1010512,
    0x1010513
  };

  public static int GradientColor_android_centerColor = 7;

  public static int GradientColor_android_centerX = 3;

  public static int GradientColor_android_centerY = 4;

  public static int GradientColor_android_endColor = 1;

  public static int GradientColor_android_endX = 10;

  public static int GradientColor_android_endY = 11;

  public static int GradientColor_android_gradientRadius = 5;

  public static int GradientColor_android_startColor = 0;

  public static int GradientColor_android_startX = 8;

  public static int GradientColor_android_startY = 9;

  public static int GradientColor_android_tileMode = 6;

  public static int GradientColor_android_type = 2;

  public static int[] GradientColorItem = new int[] {
    0x10101a5,
    0x1010514
  };

  public static int GradientColorItem_android_color = 0;

  public static int GradientColorItem_android_offset = 1;

  /**
   * All three entries equal fields of R$attr: primaryActivityName, secondaryActivityAction and
   * secondaryActivityName, in that order.
   */
  public static int[] SplitPairFilter = new int[] {
    0x7f040446,
    0x7f0404a9,
    0x7f0404aa
  };

  public static int SplitPairFilter_primaryActivityName = 0;

  public static int SplitPairFilter_secondaryActivityAction = 1;

  public static int SplitPairFilter_secondaryActivityName = 2;

  /**
   * This array shares animationBackgroundColor (index 0), tag (index 11) and the split attributes
   * with SplitPlaceholderRule. The split indices here are one higher, because three attributes sit
   * before them here (clearTop and the two finish attributes) versus two there. For example,
   * splitRatio is 10 here and 9 in SplitPlaceholderRule.
   */
  public static int[] SplitPairRule = new int[] {
    0x7f040042,
    0x7f0400f5,
    0x7f040229,
    0x7f04022a,
    0x7f040513,
    0x7f040514,
    0x7f040515,
    0x7f040516,
    0x7f040517,
    0x7f040518,
    0x7f040519,
    0x7f04056d
  };

  public static int SplitPairRule_animationBackgroundColor = 0;

  public static int SplitPairRule_clearTop = 1;

  public static int SplitPairRule_finishPrimaryWithSecondary = 2;

  public static int SplitPairRule_finishSecondaryWithPrimary = 3;

  public static int SplitPairRule_splitLayoutDirection = 4;

  public static int SplitPairRule_splitMaxAspectRatioInLandscape = 5;

  public static int SplitPairRule_splitMaxAspectRatioInPortrait = 6;

  public static int SplitPairRule_splitMinHeightDp = 7;

  public static int SplitPairRule_splitMinSmallestWidthDp = 8;

  public static int SplitPairRule_splitMinWidthDp = 9;

  public static int SplitPairRule_splitRatio = 10;

  public static int SplitPairRule_tag = 11;

  /**
   * The entries placeholderActivityName (index 2) and stickyPlaceholder (index 10) occupy the
   * slots where SplitPairRule has its own attributes. As a result, every split index here is one
   * lower than in SplitPairRule.
   */
  public static int[] SplitPlaceholderRule = new int[] {
    0x7f040042,
    0x7f040228,
    0x7f040425,
    0x7f040513,
    0x7f040514,
    0x7f040515,
    0x7f040516,
    0x7f040517,
    0x7f040518,
    0x7f040519,
    0x7f040531,
    0x7f04056d
  };

  public static int SplitPlaceholderRule_animationBackgroundColor = 0;

  public static int SplitPlaceholderRule_finishPrimaryWithPlaceholder = 1;

  public static int SplitPlaceholderRule_placeholderActivityName = 2;

  public static int SplitPlaceholderRule_splitLayoutDirection = 3;

  public static int SplitPlaceholderRule_splitMaxAspectRatioInLandscape = 4;

  public static int SplitPlaceholderRule_splitMaxAspectRatioInPortrait = 5;

  public static int SplitPlaceholderRule_splitMinHeightDp = 6;

  public static int SplitPlaceholderRule_splitMinSmallestWidthDp = 7;

  public static int SplitPlaceholderRule_splitMinWidthDp = 8;

  public static int SplitPlaceholderRule_splitRatio = 9;

  /**
   * stickyPlaceholder is 10 because 0x7f040531 falls between splitRatio's 0x7f040519 and tag's
   * 0x7f04056d, which pushes tag to index 11.
   */
  public static int SplitPlaceholderRule_stickyPlaceholder = 10;

  public static int SplitPlaceholderRule_tag = 11;

  private R$styleable() {}
}
