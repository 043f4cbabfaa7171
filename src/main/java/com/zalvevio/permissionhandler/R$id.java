/*
 * Holds integer identifiers for views and tags as public static int fields, with values increasing
 * down the list. The list has gaps, and the numbered accessibility actions are ordered by name
 * rather than by number, so no id should be derived from another by arithmetic. Each must be read
 * from its own field, at run time, since none is final. The private constructor blocks
 * instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$id {
  public static int accessibility_action_clickable_span = 0x7f0a001d;

  /**
   * The 32 custom-action ids, suffixes 0 through 31, are numbered in string order of their names
   * rather than numeric order. _0 is 0x7f0a001e and _1 is 0x7f0a001f; then _10 through _19 take
   * 0x7f0a0020 through 0x7f0a0029, and only after that does _2 get 0x7f0a002a. Code needing the id
   * for action n must therefore use the named field, or a table built from the fields, rather than
   * adding n to the id of _0.
   */
  public static int accessibility_custom_action_0 = 0x7f0a001e;

  public static int accessibility_custom_action_1 = 0x7f0a001f;

  public static int accessibility_custom_action_10 = 0x7f0a0020;

  public static int accessibility_custom_action_11 = 0x7f0a0021;

  public static int accessibility_custom_action_12 = 0x7f0a0022;

  public static int accessibility_custom_action_13 = 0x7f0a0023;

  public static int accessibility_custom_action_14 = 0x7f0a0024;

  public static int accessibility_custom_action_15 = 0x7f0a0025;

  public static int accessibility_custom_action_16 = 0x7f0a0026;

  public static int accessibility_custom_action_17 = 0x7f0a0027;

  public static int accessibility_custom_action_18 = 0x7f0a0028;

  public static int accessibility_custom_action_19 = 0x7f0a0029;

  /**
   * Worked example: 0x7f0a001e plus 2 gives 0x7f0a0020, which is the value of
   * accessibility_custom_action_10, not of this field.
   */
  public static int accessibility_custom_action_2 = 0x7f0a002a;

  public static int accessibility_custom_action_20 = 0x7f0a002b;

  public static int accessibility_custom_action_21 = 0x7f0a002c;

  public static int accessibility_custom_action_22 = 0x7f0a002d;

  public static int accessibility_custom_action_23 = 0x7f0a002e;

  public static int accessibility_custom_action_24 = 0x7f0a002f;

  public static int accessibility_custom_action_25 = 0x7f0a0030;

  public static int accessibility_custom_action_26 = 0x7f0a0031;

  public static int accessibility_custom_action_27 = 0x7f0a0032;

  public static int accessibility_custom_action_28 = 0x7f0a0033;

  public static int accessibility_custom_action_29 = 0x7f0a0034;

  public static int accessibility_custom_action_3 = 0x7f0a0035;

  public static int accessibility_custom_action_30 = 0x7f0a0036;

  public static int accessibility_custom_action_31 = 0x7f0a0037;

  public static int accessibility_custom_action_4 = 0x7f0a0038;

  public static int accessibility_custom_action_5 = 0x7f0a0039;

  public static int accessibility_custom_action_6 = 0x7f0a003a;

  public static int accessibility_custom_action_7 = 0x7f0a003b;

  public static int accessibility_custom_action_8 = 0x7f0a003c;

  public static int accessibility_custom_action_9 = 0x7f0a003d;

  /**
   * From here the values stop being contiguous: action_container is 0x7f0a004a, but action_divider
   * is 0x7f0a004c.
   */
  public static int action_container = 0x7f0a004a;

  public static int action_divider = 0x7f0a004c;

  public static int action_image = 0x7f0a004d;

  public static int action_text = 0x7f0a0053;

  public static int actions = 0x7f0a0054;

  public static int adjacent = 0x7f0a0078;

  public static int always = 0x7f0a0096;

  public static int alwaysAllow = 0x7f0a0097;

  public static int alwaysDisallow = 0x7f0a0098;

  public static int androidx_window_activity_scope = 0x7f0a0099;

  public static int async = 0x7f0a00bb;

  public static int blocking = 0x7f0a0113;

  public static int bottomToTop = 0x7f0a0118;

  public static int chronometer = 0x7f0a0196;

  public static int dialog_button = 0x7f0a0234;

  public static int edit_text_id = 0x7f0a0260;

  public static int forever = 0x7f0a02bd;

  public static int fragment_container_view_tag = 0x7f0a02c1;

  public static int hide_ime_id = 0x7f0a02fd;

  public static int icon = 0x7f0a030c;

  public static int icon_group = 0x7f0a030f;

  public static int info = 0x7f0a0327;

  public static int italic = 0x7f0a0333;

  public static int line1 = 0x7f0a0415;

  public static int line3 = 0x7f0a0416;

  public static int locale = 0x7f0a0490;

  public static int ltr = 0x7f0a0496;

  public static int never = 0x7f0a04f4;

  public static int normal = 0x7f0a04ff;

  public static int notification_background = 0x7f0a0507;

  public static int notification_main_column = 0x7f0a0508;

  public static int notification_main_column_container = 0x7f0a0509;

  public static int report_drawn = 0x7f0a05b7;

  public static int right_icon = 0x7f0a0609;

  public static int right_side = 0x7f0a060a;

  public static int rtl = 0x7f0a0653;

  public static int special_effects_controller_view_tag = 0x7f0a06e2;

  /**
   * The tag_ values continue in increasing order but with gaps, for example 0x7f0a0723 is followed
   * by 0x7f0a0728.
   */
  public static int tag_accessibility_actions = 0x7f0a0720;

  public static int tag_accessibility_clickable_spans = 0x7f0a0721;

  public static int tag_accessibility_heading = 0x7f0a0722;

  public static int tag_accessibility_pane_title = 0x7f0a0723;

  public static int tag_on_apply_window_listener = 0x7f0a0728;

  public static int tag_on_receive_content_listener = 0x7f0a0729;

  public static int tag_on_receive_content_mime_types = 0x7f0a072a;

  public static int tag_screen_reader_focusable = 0x7f0a072f;

  public static int tag_state_description = 0x7f0a0730;

  public static int tag_transition_group = 0x7f0a0733;

  public static int tag_unhandled_key_event_manager = 0x7f0a0734;

  public static int tag_unhandled_key_listeners = 0x7f0a0735;

  public static int tag_window_insets_animation_callback = 0x7f0a0737;

  public static int text = 0x7f0a073c;

  public static int text2 = 0x7f0a073e;

  public static int time = 0x7f0a076a;

  public static int title = 0x7f0a076e;

  public static int topToBottom = 0x7f0a0784;

  public static int view_tree_lifecycle_owner = 0x7f0a08e8;

  public static int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a08e9;

  public static int view_tree_saved_state_registry_owner = 0x7f0a08ea;

  public static int view_tree_view_model_store_owner = 0x7f0a08eb;

  public static int visible_removing_fragment_view_tag = 0x7f0a0900;

  private R$id() {}
}
