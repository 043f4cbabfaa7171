/*
 * Maps attribute names to integer resource identifiers, one public static int field each.
 * R$styleable repeats these same values inside its attribute arrays: for example,
 * R$styleable.ActivityFilter holds 0x7f040025 and 0x7f040027, the values of activityAction and
 * activityName. Changing a value here without changing every matching array entry would leave the
 * two classes disagreeing. No field is final, so none is a compile-time constant: readers get the
 * value at run time, and the fields cannot serve as switch case labels. The private constructor
 * blocks instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$attr {
  public static int activityAction = 0x7f040025;

  public static int activityName = 0x7f040027;

  public static int alpha = 0x7f04003b;

  public static int alwaysExpand = 0x7f04003e;

  /**
   * This value appears at index 0 of both R$styleable.SplitPairRule and
   * R$styleable.SplitPlaceholderRule.
   */
  public static int animationBackgroundColor = 0x7f040042;

  public static int clearTop = 0x7f0400f5;

  public static int finishPrimaryWithPlaceholder = 0x7f040228;

  public static int finishPrimaryWithSecondary = 0x7f040229;

  public static int finishSecondaryWithPrimary = 0x7f04022a;

  public static int font = 0x7f040251;

  public static int fontProviderAuthority = 0x7f040253;

  public static int fontProviderCerts = 0x7f040254;

  public static int fontProviderFetchStrategy = 0x7f040255;

  public static int fontProviderFetchTimeout = 0x7f040256;

  public static int fontProviderPackage = 0x7f040257;

  public static int fontProviderQuery = 0x7f040258;

  public static int fontProviderSystemFontFamily = 0x7f040259;

  public static int fontStyle = 0x7f04025a;

  public static int fontVariationSettings = 0x7f04025b;

  public static int fontWeight = 0x7f04025c;

  public static int lStar = 0x7f0402cd;

  public static int nestedScrollViewStyle = 0x7f0403e4;

  public static int placeholderActivityName = 0x7f040425;

  public static int primaryActivityName = 0x7f040446;

  public static int queryPatterns = 0x7f040463;

  public static int secondaryActivityAction = 0x7f0404a9;

  public static int secondaryActivityName = 0x7f0404aa;

  public static int shortcutMatchRequired = 0x7f0404d0;

  public static int splitLayoutDirection = 0x7f040513;

  public static int splitMaxAspectRatioInLandscape = 0x7f040514;

  public static int splitMaxAspectRatioInPortrait = 0x7f040515;

  public static int splitMinHeightDp = 0x7f040516;

  public static int splitMinSmallestWidthDp = 0x7f040517;

  public static int splitMinWidthDp = 0x7f040518;

  public static int splitRatio = 0x7f040519;

  public static int stickyPlaceholder = 0x7f040531;

  /**
   * This value is the last entry of R$styleable.ActivityRule, SplitPairRule and
   * SplitPlaceholderRule, because it is larger than every other attribute in those arrays.
   */
  public static int tag = 0x7f04056d;

  public static int ttcIndex = 0x7f0405ff;

  private R$attr() {}
}
