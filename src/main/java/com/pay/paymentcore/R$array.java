/*
 * Resource IDs for array resources. The values skip numbers (2130903045, then 2130903047), so no
 * ID can be derived by counting from another.
 */
package com.pay.paymentcore;

public final class R$array {
    public static int device_language = 2130903045;
    public static int language = 2130903047;
    public static int month_string_array = 2130903050;
    public static int question = 2130903053;
    public static int year_view_week_string_array = 2130903062;
    public static int zui_avatar_view__background_color_palette = 2130903063;

    private R$array() {
    }
}
