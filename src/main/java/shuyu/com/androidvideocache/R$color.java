/*
 * Holds static integer resource identifiers for color entries, which code reads through the class
 * name and passes to Android resource lookups.
 */
package shuyu.com.androidvideocache;

public final class R$color {

	public static int res_theme_color = 2131100570;
	public static int res_theme_color_a10 = 2131100571;
	public static int res_theme_color_a15 = 2131100572;
	public static int res_theme_color_a30 = 2131100573;
	public static int res_theme_color_a5 = 2131100574;
	public static int res_theme_color_a50 = 2131100575;
	public static int res_theme_color_a60 = 2131100576;
	public static int res_theme_color_a75 = 2131100577;
	public static int res_theme_color_a90 = 2131100578;
	public static int res_theme_dark_color = 2131100579;

	/**
	 * The private constructor blocks instances, so the class is used only through its static
	 * fields.
	 */
	private R$color() {}
}
