/*
 * Holds a fixed table of named int constants, one per drawable name, which other code reads as
 * opaque identifiers. No instance is ever built, and the class holds no state beyond the
 * constants. Every field is a static final int set from a literal, so each is a compile-time
 * constant. The values run in strictly ascending order and no two are equal, so callers can
 * compare them with == or use them as switch labels. Nothing here runs at call time.
 */
package com.google.android.material;

/**
 * The class is final and has only static members, so it cannot be subclassed. A lookup is plain
 * field access: for example, R$drawable.mtrl_ic_error yields 2131231002.
 */
public final class R$drawable {

    /**
     * This is the only constructor and it is private, so no code outside the class can create an
     * instance. An instance would serve no purpose, because the fields carry no per-object data.
     */
    private R$drawable() {}

    /**
     * These initializers are constant expressions, so the Java compiler copies the literal value
     * into every class that reads the field. A caller compiled against 2131230727 keeps using that
     * number until it is recompiled. Editing a value here without rebuilding those callers leaves
     * the two out of step.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * Here the values rise by exactly one per line (2131230732 to 2131230733), but the sequence is
     * not contiguous across the whole table. Code must not derive one field's value by adding to
     * or subtracting from another's.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    /**
     * The step from the previous field is 3 (2131230789 to 2131230792), one of the gaps in the
     * sequence. Ascending order still holds across it.
     */
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    /**
     * This value jumps by 4, from 2131230796 to 2131230800. A new field must keep its value
     * unique: a duplicate would make two names compare equal, and a switch using both as case
     * labels would fail to compile.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    public static final int avd_hide_password = 2131230811;
    public static final int avd_show_password = 2131230812;
    public static final int btn_checkbox_checked_mtrl = 2131230834;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230835;
    public static final int btn_checkbox_unchecked_mtrl = 2131230836;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230837;
    public static final int btn_radio_off_mtrl = 2131230838;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230839;
    public static final int btn_radio_on_mtrl = 2131230840;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230841;
    public static final int design_fab_background = 2131230866;
    public static final int design_ic_visibility = 2131230867;
    public static final int design_ic_visibility_off = 2131230868;
    public static final int design_password_eye = 2131230869;
    public static final int design_snackbar_background = 2131230870;
    public static final int ic_clock_black_24dp = 2131230901;
    /**
     * This value jumps by 14, from 2131230901 to 2131230915, so consecutive names are not
     * guaranteed consecutive values.
     */
    public static final int ic_keyboard_black_24dp = 2131230915;
    public static final int ic_m3_chip_check = 2131230921;
    public static final int ic_m3_chip_checked_circle = 2131230922;
    public static final int ic_m3_chip_close = 2131230923;
    public static final int ic_mtrl_checked_circle = 2131230924;
    public static final int ic_mtrl_chip_checked_black = 2131230925;
    public static final int ic_mtrl_chip_checked_circle = 2131230926;
    public static final int ic_mtrl_chip_close_circle = 2131230927;
    /**
     * Sorting these fields by name and sorting them by value give the same order, here and
     * throughout the list. A field inserted by name would need a value between its neighbors.
     * Between 2131230979 and 2131230980 there is no such int, so an insertion here would break
     * that agreement.
     */
    public static final int m3_appbar_background = 2131230979;
    public static final int m3_popupmenu_background_overlay = 2131230980;
    public static final int m3_radiobutton_ripple = 2131230981;
    public static final int m3_selection_control_ripple = 2131230982;
    public static final int m3_tabs_background = 2131230983;
    public static final int m3_tabs_line_indicator = 2131230984;
    public static final int m3_tabs_rounded_line_indicator = 2131230985;
    public static final int m3_tabs_transparent_background = 2131230986;
    public static final int material_cursor_drawable = 2131230987;
    public static final int material_ic_calendar_black_24dp = 2131230988;
    public static final int material_ic_clear_black_24dp = 2131230989;
    public static final int material_ic_edit_black_24dp = 2131230990;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230991;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131230992;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131230993;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230994;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131230995;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131230996;
    public static final int mtrl_dialog_background = 2131230997;
    public static final int mtrl_dropdown_arrow = 2131230998;
    public static final int mtrl_ic_arrow_drop_down = 2131230999;
    public static final int mtrl_ic_arrow_drop_up = 2131231000;
    public static final int mtrl_ic_cancel = 2131231001;
    public static final int mtrl_ic_error = 2131231002;
    public static final int mtrl_navigation_bar_item_background = 2131231003;
    public static final int mtrl_popupmenu_background = 2131231004;
    public static final int mtrl_popupmenu_background_overlay = 2131231005;
    public static final int mtrl_tabs_default_indicator = 2131231006;
    /**
     * The step to this field is 2 (2131231006 to 2131231008).
     */
    public static final int navigation_empty_icon = 2131231008;
    public static final int notification_action_background = 2131231030;
    public static final int notification_bg = 2131231031;
    public static final int notification_bg_low = 2131231032;
    public static final int notification_bg_low_normal = 2131231033;
    public static final int notification_bg_low_pressed = 2131231034;
    public static final int notification_bg_normal = 2131231035;
    public static final int notification_bg_normal_pressed = 2131231036;
    public static final int notification_icon_background = 2131231037;
    public static final int notification_template_icon_bg = 2131231038;
    public static final int notification_template_icon_low_bg = 2131231039;
    public static final int notification_tile_bg = 2131231040;
    public static final int notify_panel_notification_icon_bg = 2131231041;
    /**
     * The largest gap in the table, 1627 (from 2131231041 to 2131232668), falls just before this
     * field. The order is still strictly ascending across it.
     */
    public static final int test_custom_background = 2131232668;
    public static final int tooltip_frame_dark = 2131232671;
    /**
     * This is the largest value in the table. Every value lies between 2131230727 and 2131232672,
     * so all are positive and below Integer.MAX_VALUE (2147483647). Storing them in an int or
     * comparing them with < or > cannot overflow.
     */
    public static final int tooltip_frame_light = 2131232672;
}
