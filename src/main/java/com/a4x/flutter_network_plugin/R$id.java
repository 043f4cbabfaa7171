/*
 * Holds ninety-three ID resources as static int fields in alphabetical order. The values rise
 * strictly down the list, so every field has its own ID.
 */
package com.a4x.flutter_network_plugin;

/**
 * Because the fields are not final, references compile to field reads rather than inlined
 * constants. A switch on these IDs therefore needs if-else comparisons, since the fields cannot
 * serve as case labels.
 */
public final class R$id {
    /**
     * At 2131361821, accessibility_action_clickable_span is the lowest value in the class and sits
     * just below the custom action block.
     */
    public static int accessibility_action_clickable_span = 2131361821;

    /**
     * The thirty-two accessibility_custom_action_ fields, with suffixes 0 to 31, hold the
     * consecutive values 2131361822 to 2131361853. They are ordered by name as text, so suffix 10
     * follows suffix 1.
     */
    public static int accessibility_custom_action_0 = 2131361822;

    public static int accessibility_custom_action_1 = 2131361823;

    public static int accessibility_custom_action_10 = 2131361824;

    public static int accessibility_custom_action_11 = 2131361825;

    public static int accessibility_custom_action_12 = 2131361826;

    public static int accessibility_custom_action_13 = 2131361827;

    public static int accessibility_custom_action_14 = 2131361828;

    public static int accessibility_custom_action_15 = 2131361829;

    public static int accessibility_custom_action_16 = 2131361830;

    public static int accessibility_custom_action_17 = 2131361831;

    public static int accessibility_custom_action_18 = 2131361832;

    public static int accessibility_custom_action_19 = 2131361833;

    /**
     * Worked example: accessibility_custom_action_2 is 2131361834, twelve above action_0 rather
     * than two, because suffixes 10 through 19 sort before it. Adding a suffix to action_0
     * therefore does not give that action's ID.
     */
    public static int accessibility_custom_action_2 = 2131361834;

    public static int accessibility_custom_action_20 = 2131361835;

    public static int accessibility_custom_action_21 = 2131361836;

    public static int accessibility_custom_action_22 = 2131361837;

    public static int accessibility_custom_action_23 = 2131361838;

    public static int accessibility_custom_action_24 = 2131361839;

    public static int accessibility_custom_action_25 = 2131361840;

    public static int accessibility_custom_action_26 = 2131361841;

    public static int accessibility_custom_action_27 = 2131361842;

    public static int accessibility_custom_action_28 = 2131361843;

    public static int accessibility_custom_action_29 = 2131361844;

    public static int accessibility_custom_action_3 = 2131361845;

    public static int accessibility_custom_action_30 = 2131361846;

    public static int accessibility_custom_action_31 = 2131361847;

    public static int accessibility_custom_action_4 = 2131361848;

    public static int accessibility_custom_action_5 = 2131361849;

    public static int accessibility_custom_action_6 = 2131361850;

    public static int accessibility_custom_action_7 = 2131361851;

    public static int accessibility_custom_action_8 = 2131361852;

    public static int accessibility_custom_action_9 = 2131361853;

    /**
     * After the accessibility block the values stop being consecutive, for instance 2131361866
     * then 2131361868, so neighbouring names are not always one apart.
     */
    public static int action_container = 2131361866;

    public static int action_divider = 2131361868;

    public static int action_image = 2131361869;

    public static int action_text = 2131361875;

    public static int actions = 2131361876;

    public static int adjacent = 2131361912;

    public static int always = 2131361942;

    public static int alwaysAllow = 2131361943;

    public static int alwaysDisallow = 2131361944;

    public static int androidx_window_activity_scope = 2131361945;

    public static int async = 2131361979;

    public static int blocking = 2131362067;

    public static int bottomToTop = 2131362072;

    public static int chronometer = 2131362198;

    public static int dialog_button = 2131362356;

    public static int edit_text_id = 2131362400;

    public static int forever = 2131362493;

    public static int fragment_container_view_tag = 2131362497;

    public static int hide_ime_id = 2131362557;

    public static int icon = 2131362572;

    public static int icon_group = 2131362575;

    public static int info = 2131362599;

    public static int italic = 2131362611;

    /**
     * line1 and line3 are adjacent values, 2131361837 and 2131361838, even though their suffixes
     * are two apart.
     */
    public static int line1 = 2131362837;

    public static int line3 = 2131362838;

    public static int locale = 2131362960;

    public static int ltr = 2131362966;

    public static int never = 2131363060;

    public static int normal = 2131363071;

    public static int notification_background = 2131363079;

    public static int notification_main_column = 2131363080;

    public static int notification_main_column_container = 2131363081;

    public static int report_drawn = 2131363255;

    public static int right_icon = 2131363337;

    public static int right_side = 2131363338;

    public static int rtl = 2131363411;

    public static int special_effects_controller_view_tag = 2131363554;

    /**
     * The thirteen tag_ fields run from 2131363616 to 2131363639 with gaps, such as the step from
     * 2131363619 to 2131363624 between tag_accessibility_pane_title and
     * tag_on_apply_window_listener.
     */
    public static int tag_accessibility_actions = 2131363616;

    public static int tag_accessibility_clickable_spans = 2131363617;

    public static int tag_accessibility_heading = 2131363618;

    public static int tag_accessibility_pane_title = 2131363619;

    public static int tag_on_apply_window_listener = 2131363624;

    public static int tag_on_receive_content_listener = 2131363625;

    public static int tag_on_receive_content_mime_types = 2131363626;

    public static int tag_screen_reader_focusable = 2131363631;

    public static int tag_state_description = 2131363632;

    public static int tag_transition_group = 2131363635;

    public static int tag_unhandled_key_event_manager = 2131363636;

    public static int tag_unhandled_key_listeners = 2131363637;

    public static int tag_window_insets_animation_callback = 2131363639;

    /**
     * text and text2 differ by two (2131363644 and 2131363646), another case where names alone do
     * not predict how far apart the values are.
     */
    public static int text = 2131363644;

    public static int text2 = 2131363646;

    public static int time = 2131363690;

    public static int title = 2131363694;

    public static int topToBottom = 2131363716;

    /**
     * The four view_tree_ fields are consecutive, 2131364072 to 2131364075, in alphabetical order
     * of their suffixes.
     */
    public static int view_tree_lifecycle_owner = 2131364072;

    public static int view_tree_on_back_pressed_dispatcher_owner = 2131364073;

    public static int view_tree_saved_state_registry_owner = 2131364074;

    public static int view_tree_view_model_store_owner = 2131364075;

    public static int visible_removing_fragment_view_tag = 2131364096;

    /**
     * The private constructor blocks instantiation from outside, so outside code reaches the
     * fields through the class name.
     */
    private R$id() {
    }
}
