/*
 * Maps string resource names to the int IDs used to look up text through the Android resource
 * APIs. Each field is a public static final int initialised with a literal, so it is a
 * compile-time constant. Any class that reads one gets the number copied into its own bytecode at
 * compile time. Changing a value here therefore reaches callers only once they are recompiled. The
 * order of declarations has no effect on any lookup; only the name-to-value pairs matter.
 */
package com.google.android.material;

/**
 * Being final, the class cannot be subclassed. It has no methods and no explicit constructor: it
 * only holds the constant fields below.
 */
public final class R$string {
    /**
     * The mtrl_picker_ constants are spread through the class, but together they fill 2131689749
     * through 2131689779 with no gaps. The value rises by one per name in alphabetical order. For
     * example, mtrl_picker_cancel is 2131689752 and mtrl_picker_confirm is 2131689753.
     */
    public static final int mtrl_picker_day_of_week_column_header = 2131689757;
    public static final int chip_text = 2131689550;
    public static final int fab_transformation_sheet_behavior = 2131689624;
    public static final int icon_content_description = 2131689661;
    public static final int item_view_role_description = 2131689671;
    public static final int mtrl_chip_close_icon_content_description = 2131689746;
    public static final int mtrl_picker_cancel = 2131689752;
    public static final int mtrl_picker_confirm = 2131689753;
    public static final int mtrl_picker_invalid_format = 2131689758;
    public static final int mtrl_picker_invalid_format_example = 2131689759;
    public static final int mtrl_picker_out_of_range = 2131689763;
    public static final int mtrl_picker_toggle_to_day_selection = 2131689777;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131689778;
    public static final int mtrl_picker_toggle_to_year_selection = 2131689779;
    /**
     * Together with path_password_strike_through further down, these form the run 2131689824 to
     * 2131689827. Here, too, the values follow alphabetical order of the names.
     */
    public static final int path_password_eye = 2131689824;
    public static final int path_password_eye_mask_strike_through = 2131689825;
    public static final int path_password_eye_mask_visible = 2131689826;
    /**
     * This value and search_menu_title (2131690110) sit far above the others here. Values in this
     * class need not be contiguous, but no two names may share a value, or a lookup by one would
     * return the other's text.
     */
    public static final int status_bar_notification_info_overflow = 2131690144;
    /**
     * The abc_ entries are consecutive in alphabetical order. They run from 2131689474 for
     * abc_action_bar_home_description to 2131689500 for abc_toolbar_collapse_description, which is
     * 27 values for 27 names.
     */
    public static final int abc_action_bar_home_description = 2131689474;
    public static final int abc_action_bar_up_description = 2131689475;
    public static final int abc_action_menu_overflow_description = 2131689476;
    public static final int abc_action_mode_done = 2131689477;
    public static final int abc_activity_chooser_view_see_all = 2131689478;
    public static final int abc_activitychooserview_choose_application = 2131689479;
    public static final int abc_capital_off = 2131689480;
    public static final int abc_capital_on = 2131689481;
    public static final int abc_menu_alt_shortcut_label = 2131689482;
    public static final int abc_menu_ctrl_shortcut_label = 2131689483;
    public static final int abc_menu_delete_shortcut_label = 2131689484;
    public static final int abc_menu_enter_shortcut_label = 2131689485;
    public static final int abc_menu_function_shortcut_label = 2131689486;
    public static final int abc_menu_meta_shortcut_label = 2131689487;
    public static final int abc_menu_shift_shortcut_label = 2131689488;
    public static final int abc_menu_space_shortcut_label = 2131689489;
    public static final int abc_menu_sym_shortcut_label = 2131689490;
    public static final int abc_prepend_shortcut_label = 2131689491;
    public static final int abc_search_hint = 2131689492;
    public static final int abc_searchview_description_clear = 2131689493;
    public static final int abc_searchview_description_query = 2131689494;
    public static final int abc_searchview_description_search = 2131689495;
    public static final int abc_searchview_description_submit = 2131689496;
    public static final int abc_searchview_description_voice = 2131689497;
    public static final int abc_shareactionprovider_share_with = 2131689498;
    public static final int abc_shareactionprovider_share_with_application = 2131689499;
    public static final int abc_toolbar_collapse_description = 2131689500;
    /**
     * From here the remaining names are listed alphabetically and their values rise in the same
     * order. Gaps between neighbours, such as 2131689515 to 2131689527, are numbers not named in
     * this class.
     */
    public static final int appbar_scrolling_view_behavior = 2131689515;
    public static final int bottom_sheet_behavior = 2131689527;
    public static final int character_counter_content_description = 2131689543;
    public static final int character_counter_overflowed_content_description = 2131689544;
    public static final int character_counter_pattern = 2131689545;
    public static final int clear_text_end_icon_content_description = 2131689552;
    public static final int error_icon_content_description = 2131689620;
    public static final int exposed_dropdown_menu_content_description = 2131689622;
    public static final int fab_transformation_scrim_behavior = 2131689623;
    public static final int hide_bottom_view_on_scroll_behavior = 2131689652;
    public static final int material_slider_range_end = 2131689735;
    public static final int material_slider_range_start = 2131689736;
    /**
     * The three badge-related values 2131689745, 2131689747 and 2131689748 skip 2131689746. That
     * value belongs to mtrl_chip_close_icon_content_description declared earlier, which keeps the
     * alphabetical numbering intact.
     */
    public static final int mtrl_badge_numberless_content_description = 2131689745;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131689747;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131689748;
    public static final int mtrl_picker_a11y_next_month = 2131689749;
    public static final int mtrl_picker_a11y_prev_month = 2131689750;
    public static final int mtrl_picker_announce_current_selection = 2131689751;
    public static final int mtrl_picker_date_header_selected = 2131689754;
    public static final int mtrl_picker_date_header_title = 2131689755;
    public static final int mtrl_picker_date_header_unselected = 2131689756;
    public static final int mtrl_picker_invalid_format_use = 2131689760;
    public static final int mtrl_picker_invalid_range = 2131689761;
    public static final int mtrl_picker_navigate_to_year_description = 2131689762;
    public static final int mtrl_picker_range_header_only_end_selected = 2131689764;
    public static final int mtrl_picker_range_header_only_start_selected = 2131689765;
    public static final int mtrl_picker_range_header_selected = 2131689766;
    public static final int mtrl_picker_range_header_title = 2131689767;
    public static final int mtrl_picker_range_header_unselected = 2131689768;
    public static final int mtrl_picker_save = 2131689769;
    public static final int mtrl_picker_text_input_date_hint = 2131689770;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131689771;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131689772;
    public static final int mtrl_picker_text_input_day_abbr = 2131689773;
    public static final int mtrl_picker_text_input_month_abbr = 2131689774;
    public static final int mtrl_picker_text_input_year_abbr = 2131689775;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131689776;
    public static final int password_toggle_content_description = 2131689823;
    public static final int path_password_strike_through = 2131689827;
    /**
     * This is the last constant, with a value between status_bar_notification_info_overflow and
     * the password group, matching its place in alphabetical order.
     */
    public static final int search_menu_title = 2131690110;
}
