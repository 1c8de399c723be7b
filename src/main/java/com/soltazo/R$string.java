/*
 * Maps each name to one fixed int, for code elsewhere to look up by name instead of by number. The
 * class declares only public static final int fields initialized with hex literals, so it has no
 * methods, no shared mutable state and no required call order. Fields are listed in alphabetical
 * order by name, but their values are not in that order. Most names starting with abc_,
 * com_facebook_, common_, dgts__, tw__ and ua_, along with two other names, sit in a low band from
 * 0x7f090000 to 0x7f0900ac. Every other name takes the next value in alphabetical order from
 * 0x7f0900ad up to 0x7f09021c.
 */
package com.soltazo;

/**
 * Being final, the class cannot be subclassed. Since '$' is a legal identifier character, this is
 * a top-level class whose simple name is R$string, so callers write R$string.name rather than a
 * nested-class form. No constructor is declared, so Java supplies the implicit public one, but an
 * instance would hold nothing, because every member is static. There are 541 fields. Each is a
 * constant variable, so javac copies its value into any class that reads it. If a number here
 * changes, callers compiled earlier keep the old number until they are recompiled.
 */
public final class R$string {
  /**
   * The abc_ group takes the first 19 slots, 0x7f090000 through 0x7f090012, with one step per
   * field in listed order. As a decimal int, 0x7f090000 is 127 × 16777216 + 9 × 65536 =
   * 2131296256. Because the top byte 0x7f is below 0x80, every value in this class is a positive
   * int.
   */
  public static final int abc_action_bar_home_description = 0x7f090000;
  public static final int abc_action_bar_home_description_format = 0x7f090001;
  public static final int abc_action_bar_home_subtitle_description_format = 0x7f090002;
  public static final int abc_action_bar_up_description = 0x7f090003;
  public static final int abc_action_menu_overflow_description = 0x7f090004;
  public static final int abc_action_mode_done = 0x7f090005;
  public static final int abc_activity_chooser_view_see_all = 0x7f090006;
  public static final int abc_activitychooserview_choose_application = 0x7f090007;
  public static final int abc_capital_off = 0x7f090008;
  public static final int abc_capital_on = 0x7f090009;
  public static final int abc_search_hint = 0x7f09000a;
  public static final int abc_searchview_description_clear = 0x7f09000b;
  public static final int abc_searchview_description_query = 0x7f09000c;
  public static final int abc_searchview_description_search = 0x7f09000d;
  public static final int abc_searchview_description_submit = 0x7f09000e;
  public static final int abc_searchview_description_voice = 0x7f09000f;
  public static final int abc_shareactionprovider_share_with = 0x7f090010;
  public static final int abc_shareactionprovider_share_with_application = 0x7f090011;
  public static final int abc_toolbar_collapse_description = 0x7f090012;
  /**
   * The alphabetical run of values begins here. Values restart at 0x7f0900ad, the first slot after
   * the low band, which ends at 0x7f0900ac. From this field on, every name outside the low band
   * takes the previous such value plus one. For example, the twelve action_label_ fields run 0x0ad
   * to 0x0b8, and action_tap follows at 0x0b9.
   */
  public static final int action_label_browser = 0x7f0900ad;
  public static final int action_label_error = 0x7f0900ae;
  public static final int action_label_map = 0x7f0900af;
  public static final int action_label_more = 0x7f0900b0;
  public static final int action_label_mute = 0x7f0900b1;
  public static final int action_label_range = 0x7f0900b2;
  public static final int action_label_refresh = 0x7f0900b3;
  public static final int action_label_search = 0x7f0900b4;
  public static final int action_label_share = 0x7f0900b5;
  public static final int action_label_tipping = 0x7f0900b6;
  public static final int action_label_topic_info = 0x7f0900b7;
  public static final int action_label_watchlist = 0x7f0900b8;
  public static final int action_tap = 0x7f0900b9;
  /**
   * The four ad_ names continue the same run, at 0x0ba to 0x0bd. Their _tablet counterparts sit
   * right after the base names only because of the alphabetical order.
   */
  public static final int ad_config_uri = 0x7f0900ba;
  public static final int ad_forecasting_url = 0x7f0900bb;
  public static final int ad_manifest_uri = 0x7f0900bc;
  public static final int ad_manifest_uri_tablet = 0x7f0900bd;
  public static final int add_to_watchlist_action = 0x7f0900be;
  public static final int advertisement = 0x7f0900bf;
  public static final int alert_topic_removed = 0x7f0900c0;
  public static final int analytics_opened = 0x7f0900c1;
  public static final int app_label = 0x7f0900c2;
  public static final int app_name = 0x7f0900c3;
  public static final int appbar_scrolling_view_behavior = 0x7f0900c4;
  /**
   * The number in this name's value is only a resource index, 0x7f0900c5. Whatever the name refers
   * to is not held in this class.
   */
  public static final int application_gcm_project_number = 0x7f0900c5;
  public static final int ask_download_image = 0x7f0900c6;
  public static final int ask_retry = 0x7f0900c7;
  public static final int authorization_stem_device_os = 0x7f0900c8;
  public static final int base_url = 0x7f0900c9;
  public static final int bottom_sheet_behavior = 0x7f0900ca;
  public static final int breaking_news_topic = 0x7f0900cb;
  public static final int breaking_news_uri = 0x7f0900cc;
  public static final int bundle_push_key = 0x7f0900cd;
  public static final int bundle_push_topic_key = 0x7f0900ce;
  public static final int bundle_share = 0x7f0900cf;
  public static final int bundle_widget = 0x7f0900d0;
  public static final int cancel = 0x7f0900d1;
  /**
   * The eleven cd_ fields take 0x0d2 to 0x0dc in name order. For example, cd_follow (0x0d3) and
   * cd_follow_button (0x0d4) are adjacent because '_' sorts after the end of the shorter name.
   */
  public static final int cd_add_alert = 0x7f0900d2;
  public static final int cd_follow = 0x7f0900d3;
  public static final int cd_follow_button = 0x7f0900d4;
  public static final int cd_mute = 0x7f0900d5;
  public static final int cd_mute_button = 0x7f0900d6;
  public static final int cd_remove_alert = 0x7f0900d7;
  public static final int cd_search = 0x7f0900d8;
  public static final int cd_unfollow = 0x7f0900d9;
  public static final int cd_unmute = 0x7f0900da;
  public static final int cd_unwhoa_button = 0x7f0900db;
  public static final int cd_whoa_button = 0x7f0900dc;
  public static final int character_counter_pattern = 0x7f0900dd;
  /**
   * This field still belongs to the alphabetical run, at 0x0de. The next line drops back to 0x013,
   * even though the two names share the com_ prefix. Code that assumes values grow with position
   * in this list will misorder the two bands here.
   */
  public static final int com_crashlytics_android_build_id = 0x7f0900de;
  /**
   * The seventeen com_facebook_ fields fill 0x013 to 0x023 of the low band, continuing directly
   * from abc_toolbar_collapse_description at 0x012.
   */
  public static final int com_facebook_device_auth_instructions = 0x7f090013;
  public static final int com_facebook_image_download_unknown_error = 0x7f090014;
  public static final int com_facebook_internet_permission_error_message = 0x7f090015;
  public static final int com_facebook_internet_permission_error_title = 0x7f090016;
  public static final int com_facebook_like_button_liked = 0x7f090017;
  public static final int com_facebook_like_button_not_liked = 0x7f090018;
  public static final int com_facebook_loading = 0x7f090019;
  public static final int com_facebook_loginview_cancel_action = 0x7f09001a;
  public static final int com_facebook_loginview_log_in_button = 0x7f09001b;
  public static final int com_facebook_loginview_log_in_button_long = 0x7f09001c;
  public static final int com_facebook_loginview_log_out_action = 0x7f09001d;
  public static final int com_facebook_loginview_log_out_button = 0x7f09001e;
  public static final int com_facebook_loginview_logged_in_as = 0x7f09001f;
  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f090020;
  public static final int com_facebook_send_button_text = 0x7f090021;
  public static final int com_facebook_share_button_text = 0x7f090022;
  public static final int com_facebook_tooltip_default = 0x7f090023;
  /**
   * The common_ names continue the low band. The 28 common_google_play_services_ fields run 0x024
   * to 0x03f. After them come common_open_on_phone at 0x040, then the two common_signin_ fields at
   * 0x041 and 0x042, for 31 fields in this stretch.
   */
  public static final int common_google_play_services_api_unavailable_text = 0x7f090024;
  public static final int common_google_play_services_enable_button = 0x7f090025;
  public static final int common_google_play_services_enable_text = 0x7f090026;
  public static final int common_google_play_services_enable_title = 0x7f090027;
  public static final int common_google_play_services_install_button = 0x7f090028;
  public static final int common_google_play_services_install_text_phone = 0x7f090029;
  public static final int common_google_play_services_install_text_tablet = 0x7f09002a;
  public static final int common_google_play_services_install_title = 0x7f09002b;
  public static final int common_google_play_services_invalid_account_text = 0x7f09002c;
  public static final int common_google_play_services_invalid_account_title = 0x7f09002d;
  public static final int common_google_play_services_network_error_text = 0x7f09002e;
  public static final int common_google_play_services_network_error_title = 0x7f09002f;
  public static final int common_google_play_services_notification_ticker = 0x7f090030;
  public static final int common_google_play_services_resolution_required_text = 0x7f090031;
  public static final int common_google_play_services_resolution_required_title = 0x7f090032;
  public static final int common_google_play_services_restricted_profile_text = 0x7f090033;
  public static final int common_google_play_services_restricted_profile_title = 0x7f090034;
  public static final int common_google_play_services_sign_in_failed_text = 0x7f090035;
  public static final int common_google_play_services_sign_in_failed_title = 0x7f090036;
  public static final int common_google_play_services_unknown_issue = 0x7f090037;
  public static final int common_google_play_services_unsupported_text = 0x7f090038;
  public static final int common_google_play_services_unsupported_title = 0x7f090039;
  public static final int common_google_play_services_update_button = 0x7f09003a;
  public static final int common_google_play_services_update_text = 0x7f09003b;
  public static final int common_google_play_services_update_title = 0x7f09003c;
  public static final int common_google_play_services_updating_text = 0x7f09003d;
  public static final int common_google_play_services_updating_title = 0x7f09003e;
  public static final int common_google_play_services_wear_update_text = 0x7f09003f;
  public static final int common_open_on_phone = 0x7f090040;
  public static final int common_signin_button_text = 0x7f090041;
  public static final int common_signin_button_text_long = 0x7f090042;
  /**
   * The alphabetical run resumes at 0x0df, one past com_crashlytics_android_build_id (0x0de). The
   * low-band names in between do not consume numbers from this run.
   */
  public static final int deprecated_topic_header = 0x7f0900df;
  public static final int development_gcm_project_number = 0x7f0900e0;
  /**
   * The dgts__ names fill 0x045 to 0x06d of the low band. That is 41 values for 42 fields, because
   * one field in the group lies outside the band. Values 0x043 and 0x044, between the end of the
   * common_ names and this group, belong to two fields listed far below:
   * messenger_send_button_text and status_bar_notification_info_overflow.
   */
  public static final int dgts__call_me = 0x7f090045;
  public static final int dgts__calling = 0x7f090046;
  public static final int dgts__confirmation_code = 0x7f090047;
  public static final int dgts__confirmation_edit_hint = 0x7f090048;
  public static final int dgts__confirmation_error = 0x7f090049;
  public static final int dgts__confirmation_error_alternative = 0x7f09004a;
  public static final int dgts__confirmation_expired = 0x7f09004b;
  public static final int dgts__continue = 0x7f09004c;
  /**
   * This dgts__ field is the exception within its group. It takes 0x0e1 from the alphabetical run,
   * placed between development_gcm_project_number (0x0e0) and dialog_close_text (0x0e2), while its
   * neighbours on either side stay in the low band. Sharing a prefix therefore says nothing about
   * which band a name falls in.
   */
  public static final int dgts__country_spinner_format = 0x7f0900e1;
  public static final int dgts__digits_logo_desc = 0x7f09004d;
  public static final int dgts__digits_logo_name_desc = 0x7f09004e;
  public static final int dgts__dismiss = 0x7f09004f;
  public static final int dgts__done = 0x7f090050;
  public static final int dgts__email_request_edit_hint = 0x7f090051;
  public static final int dgts__email_request_title = 0x7f090052;
  public static final int dgts__find_your_friends = 0x7f090053;
  public static final int dgts__image_header_description = 0x7f090054;
  public static final int dgts__invalid_email = 0x7f090055;
  public static final int dgts__login_digits_text = 0x7f090056;
  public static final int dgts__network_error = 0x7f090057;
  public static final int dgts__not_now = 0x7f090058;
  public static final int dgts__okay = 0x7f090059;
  public static final int dgts__phone_number_edit_hint = 0x7f09005a;
  public static final int dgts__phone_number_text = 0x7f09005b;
  public static final int dgts__pin_code_verification_title = 0x7f09005c;
  public static final int dgts__resend_confirmation_text = 0x7f09005d;
  public static final int dgts__sending = 0x7f09005e;
  public static final int dgts__success_desc = 0x7f09005f;
  public static final int dgts__terms_email_request = 0x7f090060;
  public static final int dgts__terms_text = 0x7f090061;
  public static final int dgts__terms_text_call_me = 0x7f090062;
  public static final int dgts__terms_text_create = 0x7f090063;
  public static final int dgts__terms_text_sign_in = 0x7f090064;
  public static final int dgts__try_again = 0x7f090065;
  public static final int dgts__try_again_confirmation = 0x7f090066;
  public static final int dgts__try_again_email = 0x7f090067;
  public static final int dgts__try_again_phone_number = 0x7f090068;
  public static final int dgts__try_another_phone = 0x7f090069;
  public static final int dgts__unsupported_operator_error = 0x7f09006a;
  public static final int dgts__upload_contacts = 0x7f09006b;
  public static final int dgts__verification_code = 0x7f09006c;
  /**
   * This name has a single underscore after dgts, unlike the double underscore of the rest of the
   * group. It still takes the next low-band slot, 0x06d, which closes this part of the band.
   */
  public static final int dgts_pin_code_terms = 0x7f09006d;
  /**
   * Numbering returns to the alphabetical run, at 0x0e2, directly after
   * dgts__country_spinner_format at 0x0e1.
   */
  public static final int dialog_close_text = 0x7f0900e2;
  /**
   * The ten edge_ fields run 0x0e3 to 0x0ec in name order. edge_widget_tip_sent comes last because
   * "w" sorts after "t" in edge_tip_.
   */
  public static final int edge_list_description = 0x7f0900e3;
  public static final int edge_list_item_clicked = 0x7f0900e4;
  public static final int edge_list_name = 0x7f0900e5;
  public static final int edge_list_no_items = 0x7f0900e6;
  public static final int edge_tip_confirmation_text = 0x7f0900e7;
  public static final int edge_tip_description = 0x7f0900e8;
  public static final int edge_tip_name = 0x7f0900e9;
  public static final int edge_tip_sent = 0x7f0900ea;
  public static final int edge_tip_unable_to_tip = 0x7f0900eb;
  public static final int edge_widget_tip_sent = 0x7f0900ec;
  public static final int editor_not_available = 0x7f0900ed;
  public static final int editor_on_duty_text = 0x7f0900ee;
  public static final int editor_on_duty_uri = 0x7f0900ef;
  public static final int end_of_results = 0x7f0900f0;
  public static final int facebook_app_id = 0x7f0900f1;
  public static final int ga_trackingId = 0x7f0900f2;
  public static final int gcm_defaultSenderId = 0x7f0900f3;
  public static final int general = 0x7f0900f4;
  public static final int headlines_screen = 0x7f0900f5;
  public static final int help_section_actionbar_title = 0x7f0900f6;
  public static final int hide_related_topics_label = 0x7f0900f7;
  public static final int hockey_app_key = 0x7f0900f8;
  public static final int hot_headlines = 0x7f0900f9;
  public static final int hot_media = 0x7f0900fa;
  public static final int hot_topics_uri = 0x7f0900fb;
  public static final int hottab_sorting_bydate = 0x7f0900fc;
  public static final int hottab_sorting_bywhoas = 0x7f0900fd;
  /**
   * The icon_ group is the largest unbroken block. Its 51 fields run 0x0fe to 0x130, one step
   * each, since 0x130 − 0x0fe = 50. The names icon_profile (0x119) and icon_profile2 (0x11a) are
   * distinct fields with distinct values.
   */
  public static final int icon_add_mail = 0x7f0900fe;
  public static final int icon_alert = 0x7f0900ff;
  public static final int icon_alert_outline = 0x7f090100;
  public static final int icon_all = 0x7f090101;
  public static final int icon_arrow_left = 0x7f090102;
  public static final int icon_bars = 0x7f090103;
  public static final int icon_bn_logo = 0x7f090104;
  public static final int icon_bookmark = 0x7f090105;
  public static final int icon_bookmark_filled_list = 0x7f090106;
  public static final int icon_bookmark_list = 0x7f090107;
  public static final int icon_bookmark_outline = 0x7f090108;
  public static final int icon_check_off = 0x7f090109;
  public static final int icon_check_on = 0x7f09010a;
  public static final int icon_close = 0x7f09010b;
  public static final int icon_exclamation_mark = 0x7f09010c;
  public static final int icon_expand = 0x7f09010d;
  public static final int icon_home = 0x7f09010e;
  public static final int icon_home_outline = 0x7f09010f;
  public static final int icon_information = 0x7f090110;
  public static final int icon_live_video_play = 0x7f090111;
  public static final int icon_location = 0x7f090112;
  public static final int icon_mail = 0x7f090113;
  public static final int icon_map = 0x7f090114;
  public static final int icon_moon = 0x7f090115;
  public static final int icon_mute = 0x7f090116;
  public static final int icon_play = 0x7f090117;
  public static final int icon_plus = 0x7f090118;
  public static final int icon_profile = 0x7f090119;
  public static final int icon_profile2 = 0x7f09011a;
  public static final int icon_radar = 0x7f09011b;
  public static final int icon_rangefinder = 0x7f09011c;
  public static final int icon_search = 0x7f09011d;
  public static final int icon_setting = 0x7f09011e;
  public static final int icon_share = 0x7f09011f;
  public static final int icon_share_alt = 0x7f090120;
  public static final int icon_skinny_arrow_down = 0x7f090121;
  public static final int icon_skinny_arrow_up = 0x7f090122;
  public static final int icon_skinny_list = 0x7f090123;
  public static final int icon_swipe_left = 0x7f090124;
  public static final int icon_swipe_right = 0x7f090125;
  public static final int icon_talk_bubble = 0x7f090126;
  public static final int icon_tipping = 0x7f090127;
  public static final int icon_top_jump = 0x7f090128;
  public static final int icon_trending_arrow = 0x7f090129;
  public static final int icon_twitter = 0x7f09012a;
  public static final int icon_watchlist_add = 0x7f09012b;
  public static final int icon_watchlist_added = 0x7f09012c;
  public static final int icon_watchlist_alerted = 0x7f09012d;
  public static final int icon_watchlist_remove = 0x7f09012e;
  public static final int icon_whoa = 0x7f09012f;
  public static final int icon_whoa_bubble = 0x7f090130;
  public static final int image_load_failed_text = 0x7f090131;
  /**
   * The ten intent_ fields take 0x132 to 0x13b, directly after image_load_failed_text at 0x131.
   */
  public static final int intent_deeplink = 0x7f090132;
  public static final int intent_map = 0x7f090133;
  public static final int intent_missed_notifications = 0x7f090134;
  public static final int intent_muted_items = 0x7f090135;
  public static final int intent_nearby_map = 0x7f090136;
  public static final int intent_push = 0x7f090137;
  public static final int intent_stack = 0x7f090138;
  public static final int intent_topic = 0x7f090139;
  public static final int intent_video_title = 0x7f09013a;
  public static final int intent_video_url = 0x7f09013b;
  public static final int item_nearby_label = 0x7f09013c;
  public static final int kit_name = 0x7f09013d;
  /**
   * The seven live_video fields run 0x13e to 0x144. The bare name live_video sorts first because a
   * name that is a prefix of another comes before it.
   */
  public static final int live_video = 0x7f09013e;
  public static final int live_video_clicked = 0x7f09013f;
  public static final int live_video_closed = 0x7f090140;
  public static final int live_video_full = 0x7f090141;
  public static final int live_video_playing = 0x7f090142;
  public static final int live_video_topic_view = 0x7f090143;
  public static final int live_video_uri = 0x7f090144;
  public static final int load_more = 0x7f090145;
  public static final int loading = 0x7f090146;
  public static final int loading_editors = 0x7f090147;
  /**
   * The eight location_ fields take 0x148 to 0x14f in name order.
   */
  public static final int location_error_message = 0x7f090148;
  public static final int location_no_google_play_services = 0x7f090149;
  public static final int location_not_found = 0x7f09014a;
  public static final int location_permission_button_text = 0x7f09014b;
  public static final int location_permission_deny_text = 0x7f09014c;
  public static final int location_permission_msg = 0x7f09014d;
  public static final int location_permission_title = 0x7f09014e;
  public static final int location_service_error_message = 0x7f09014f;
  public static final int log_tag = 0x7f090150;
  public static final int main_feed_uri = 0x7f090151;
  public static final int map_popup_headline_title = 0x7f090152;
  public static final int map_popup_text = 0x7f090153;
  public static final int marker_info = 0x7f090154;
  public static final int marker_title_nearby = 0x7f090155;
  public static final int marker_title_unknown = 0x7f090156;
  public static final int media_item = 0x7f090157;
  public static final int media_item_clicked = 0x7f090158;
  /**
   * This field sits in the list by name but takes low-band value 0x043, just after
   * common_signin_button_text_long (0x042). Its neighbours media_item_clicked (0x158) and
   * mute_action (0x159) stay consecutive, because it uses no number from their run.
   */
  public static final int messenger_send_button_text = 0x7f090043;
  public static final int mute_action = 0x7f090159;
  public static final int mute_topic_added = 0x7f09015a;
  public static final int mute_topic_removed = 0x7f09015b;
  public static final int mute_trump_alert = 0x7f09015c;
  public static final int muted_items_view_title = 0x7f09015d;
  public static final int near_uri = 0x7f09015e;
  public static final int nearby_feed_with_pings = 0x7f09015f;
  public static final int nearby_map_subactivity_title = 0x7f090160;
  public static final int nearby_tab_title = 0x7f090161;
  public static final int nearby_tip_info = 0x7f090162;
  public static final int no_further_info_text = 0x7f090163;
  public static final int no_internet = 0x7f090164;
  public static final int not_available = 0x7f090165;
  public static final int notifications_disabled = 0x7f090166;
  public static final int notifications_disabled_button = 0x7f090167;
  public static final int notifications_disabled_status_msg = 0x7f090168;
  public static final int now_map_subactivity_title = 0x7f090169;
  public static final int now_tab_title = 0x7f09016a;
  /**
   * A very short name such as this one is just another field with its own value, 0x16b. Nothing in
   * this class links it to similar names like popup_ok or ua_ok, which have values 0x18c and
   * 0x0a4.
   */
  public static final int ok = 0x7f09016b;
  public static final int partner_text = 0x7f09016c;
  public static final int permalink_append = 0x7f09016d;
  public static final int permalink_screen = 0x7f09016e;
  public static final int permalink_tip_info = 0x7f09016f;
  public static final int ping_uri = 0x7f090170;
  public static final int platform_token = 0x7f090171;
  public static final int popular_append = 0x7f090172;
  public static final int popular_media_uri = 0x7f090173;
  public static final int popular_news_uri = 0x7f090174;
  /**
   * The popup_ group runs 0x175 to 0x1ab. Its 55 fields take one step each, since 0x1ab − 0x175 =
   * 54.
   */
  public static final int popup_about_battery_saver_summary = 0x7f090175;
  public static final int popup_about_battery_saver_title = 0x7f090176;
  public static final int popup_about_led = 0x7f090177;
  public static final int popup_about_mutes = 0x7f090178;
  public static final int popup_about_tipped_item = 0x7f090179;
  public static final int popup_alerts_headline = 0x7f09017a;
  public static final int popup_cancel = 0x7f09017b;
  public static final int popup_enable = 0x7f09017c;
  public static final int popup_enable_new_arc_alerts = 0x7f09017d;
  public static final int popup_enable_notifications = 0x7f09017e;
  public static final int popup_fresh_start = 0x7f09017f;
  public static final int popup_fresh_start_summary = 0x7f090180;
  public static final int popup_geo_headline = 0x7f090181;
  public static final int popup_geo_summary = 0x7f090182;
  public static final int popup_led_summary = 0x7f090183;
  public static final int popup_me_tab = 0x7f090184;
  public static final int popup_mute_headline = 0x7f090185;
  public static final int popup_mute_summary = 0x7f090186;
  public static final int popup_new_arcs_alert_count_text = 0x7f090187;
  public static final int popup_new_arcs_headline = 0x7f090188;
  public static final int popup_no = 0x7f090189;
  public static final int popup_not_now = 0x7f09018a;
  public static final int popup_notification_summary = 0x7f09018b;
  public static final int popup_ok = 0x7f09018c;
  public static final int popup_permission_coarse_location_rationale = 0x7f09018d;
  public static final int popup_permission_coarse_location_title = 0x7f09018e;
  public static final int popup_permission_external_storage_rationale = 0x7f09018f;
  public static final int popup_permission_external_storage_title = 0x7f090190;
  public static final int popup_permission_fine_location_rationale = 0x7f090191;
  public static final int popup_permission_fine_location_title = 0x7f090192;
  public static final int popup_permission_info_deny = 0x7f090193;
  public static final int popup_permission_info_request = 0x7f090194;
  public static final int popup_remove_item = 0x7f090195;
  public static final int popup_reset_button = 0x7f090196;
  public static final int popup_reset_location = 0x7f090197;
  public static final int popup_send = 0x7f090198;
  public static final int popup_settings = 0x7f090199;
  public static final int popup_submit_confirmation = 0x7f09019a;
  public static final int popup_submit_failed = 0x7f09019b;
  public static final int popup_submit_link_button = 0x7f09019c;
  public static final int popup_submit_link_hint = 0x7f09019d;
  public static final int popup_submit_link_summary = 0x7f09019e;
  public static final int popup_submit_link_title = 0x7f09019f;
  public static final int popup_tip_agree = 0x7f0901a0;
  public static final int popup_tip_cancel = 0x7f0901a1;
  public static final int popup_tip_confirm_headline = 0x7f0901a2;
  public static final int popup_tip_confirm_privacy = 0x7f0901a3;
  public static final int popup_tip_confirm_summary = 0x7f0901a4;
  public static final int popup_tip_got_it = 0x7f0901a5;
  public static final int popup_tip_heading = 0x7f0901a6;
  public static final int popup_tip_note = 0x7f0901a7;
  public static final int popup_tip_summary = 0x7f0901a8;
  public static final int popup_tipped_item_summary = 0x7f0901a9;
  public static final int popup_want_alerts = 0x7f0901aa;
  public static final int popup_yes = 0x7f0901ab;
  /**
   * The profile_ group follows popup_ without a gap, at 0x1ac to 0x1ca. That gives 31 fields,
   * since 0x1ca − 0x1ac = 30.
   */
  public static final int profile_alert_sound_option = 0x7f0901ac;
  public static final int profile_alert_vibrate_option = 0x7f0901ad;
  public static final int profile_auto_load_images = 0x7f0901ae;
  public static final int profile_battery_saver_option = 0x7f0901af;
  public static final int profile_browser_option = 0x7f0901b0;
  public static final int profile_choose_sound = 0x7f0901b1;
  public static final int profile_custom_alert_sound_option = 0x7f0901b2;
  public static final int profile_end_time_label = 0x7f0901b3;
  public static final int profile_help_section_button_label = 0x7f0901b4;
  public static final int profile_led_light_option = 0x7f0901b5;
  public static final int profile_live_videos_option = 0x7f0901b6;
  public static final int profile_major_stories = 0x7f0901b7;
  public static final int profile_nearby_stories = 0x7f0901b8;
  public static final int profile_new_stories_label = 0x7f0901b9;
  public static final int profile_privacy_policy = 0x7f0901ba;
  public static final int profile_push_enabled = 0x7f0901bb;
  public static final int profile_quiet_time_option = 0x7f0901bc;
  public static final int profile_rate_this_app = 0x7f0901bd;
  public static final int profile_refresh_option = 0x7f0901be;
  public static final int profile_region_label = 0x7f0901bf;
  public static final int profile_report_a_bug = 0x7f0901c0;
  public static final int profile_report_tip_link = 0x7f0901c1;
  public static final int profile_share_this_app = 0x7f0901c2;
  public static final int profile_single_alert_option = 0x7f0901c3;
  public static final int profile_start_time_label = 0x7f0901c4;
  public static final int profile_subhead_title_help = 0x7f0901c5;
  public static final int profile_subhead_title_notifications = 0x7f0901c6;
  public static final int profile_subhead_title_preferences = 0x7f0901c7;
  public static final int profile_submit_link = 0x7f0901c8;
  public static final int profile_tab_title = 0x7f0901c9;
  public static final int profile_user_pings_option = 0x7f0901ca;
  public static final int pull_to_refresh = 0x7f0901cb;
  public static final int radius_endpoint = 0x7f0901cc;
  public static final int region_default_domain = 0x7f0901cd;
  public static final int region_removed = 0x7f0901ce;
  public static final int region_setting_no_connection = 0x7f0901cf;
  public static final int region_sites_uri = 0x7f0901d0;
  public static final int remove_from_watchlist_action = 0x7f0901d1;
  /**
   * The three request_method_ fields take 0x1d2, 0x1d3 and 0x1d4 in the order get, patch, post.
   * Like every field here, each is an int key, not the text its name suggests.
   */
  public static final int request_method_get = 0x7f0901d2;
  public static final int request_method_patch = 0x7f0901d3;
  public static final int request_method_post = 0x7f0901d4;
  public static final int saved_topic_removed = 0x7f0901d5;
  public static final int saved_topics_alert = 0x7f0901d6;
  public static final int saved_topics_full = 0x7f0901d7;
  public static final int search_hint = 0x7f0901d8;
  public static final int search_uri = 0x7f0901d9;
  public static final int server_error = 0x7f0901da;
  public static final int set_range = 0x7f0901db;
  public static final int settings_uri = 0x7f0901dc;
  public static final int share = 0x7f0901dd;
  public static final int share_action = 0x7f0901de;
  public static final int share_ad_sponsored_text = 0x7f0901df;
  public static final int share_bn_text_with_link = 0x7f0901e0;
  public static final int show_related_topics_label = 0x7f0901e1;
  public static final int stack_uri = 0x7f0901e2;
  public static final int stats_panel_uri = 0x7f0901e3;
  /**
   * This is the second field in the listing that is numbered in the low band, at 0x044 after
   * messenger_send_button_text. It sits between stats_panel_uri (0x1e3) and subfeed_view (0x1e4),
   * which remain consecutive.
   */
  public static final int status_bar_notification_info_overflow = 0x7f090044;
  public static final int subfeed_view = 0x7f0901e4;
  public static final int submit_link_header = 0x7f0901e5;
  public static final int submit_uri = 0x7f0901e6;
  /**
   * The two test_ad_manifest_ fields take 0x1e7 and 0x1e8. They are far from the ad_manifest_
   * fields at 0x0bc and 0x0bd, because the order follows the leading word of each name.
   */
  public static final int test_ad_manifest_uri = 0x7f0901e7;
  public static final int test_ad_manifest_uri_tablet = 0x7f0901e8;
  public static final int timeout_error = 0x7f0901e9;
  public static final int tip_submit_failed = 0x7f0901ea;
  public static final int tip_submitted = 0x7f0901eb;
  public static final int tipped_by = 0x7f0901ec;
  public static final int tipping_categories_uri = 0x7f0901ed;
  public static final int topic_actionbar = 0x7f0901ee;
  public static final int topic_feed_append = 0x7f0901ef;
  public static final int topic_muted = 0x7f0901f0;
  public static final int topic_screen = 0x7f0901f1;
  public static final int topic_shared = 0x7f0901f2;
  public static final int topic_unmuted = 0x7f0901f3;
  public static final int touch_to_play_video = 0x7f0901f4;
  public static final int transition_source = 0x7f0901f5;
  public static final int transition_target = 0x7f0901f6;
  public static final int trending_topic_header = 0x7f0901f7;
  public static final int trending_topics_uri = 0x7f0901f8;
  /**
   * The tw__ group is split across the two bands. Eighteen of its 23 fields fill 0x06e to 0x07f of
   * the low band. Five fields, tw__composer_hint, tw__install, tw__max_tweet_chars, tw__play_store
   * and tw__post_tweet, take 0x1f9 to 0x1fd from the alphabetical run, between trending_topics_uri
   * (0x1f8) and tweeted_by (0x1fe).
   */
  public static final int tw__allow_btn_txt = 0x7f09006e;
  /**
   * This is the first of this group's five fields numbered in the alphabetical run. It is one past
   * trending_topics_uri, while the neighbouring tw__allow_btn_txt is at 0x06e.
   */
  public static final int tw__composer_hint = 0x7f0901f9;
  public static final int tw__install = 0x7f0901fa;
  public static final int tw__like_tweet = 0x7f09006f;
  public static final int tw__liked_tweet = 0x7f090070;
  public static final int tw__loading_tweet = 0x7f090071;
  public static final int tw__login_btn_txt = 0x7f090072;
  public static final int tw__max_tweet_chars = 0x7f0901fb;
  public static final int tw__not_now_btn_txt = 0x7f090073;
  public static final int tw__pause = 0x7f090074;
  public static final int tw__play = 0x7f090075;
  public static final int tw__play_store = 0x7f0901fc;
  public static final int tw__post_tweet = 0x7f0901fd;
  public static final int tw__relative_date_format_long = 0x7f090076;
  public static final int tw__relative_date_format_short = 0x7f090077;
  public static final int tw__replay = 0x7f090078;
  public static final int tw__retweeted_by_format = 0x7f090079;
  public static final int tw__share_content_format = 0x7f09007a;
  public static final int tw__share_email_desc = 0x7f09007b;
  public static final int tw__share_email_title = 0x7f09007c;
  public static final int tw__share_subject_format = 0x7f09007d;
  public static final int tw__share_tweet = 0x7f09007e;
  public static final int tw__tweet_content_description = 0x7f09007f;
  /**
   * The alphabetical run continues from tw__post_tweet (0x1fd). The twitter_ names that follow
   * take 0x1ff to 0x201.
   */
  public static final int tweeted_by = 0x7f0901fe;
  public static final int twitter_app_deeplink_prefix = 0x7f0901ff;
  public static final int twitter_app_package_name = 0x7f090200;
  public static final int twitter_not_installed = 0x7f090201;
  /**
   * The 45 ua_ fields close the low band, from 0x080 to 0x0ac, but not in listed order. The four
   * ua_emoji_ fields, listed fifth to eighth, hold the last four slots, 0x0a9 to 0x0ac.
   * ua_empty_message_list takes 0x085, directly after ua_delete at 0x084. The listed order and the
   * numeric order therefore differ inside this one prefix group.
   */
  public static final int ua_cancel = 0x7f090080;
  public static final int ua_channel_copy_toast = 0x7f090081;
  public static final int ua_channel_notification_ticker = 0x7f090082;
  public static final int ua_connection_error = 0x7f090083;
  public static final int ua_delete = 0x7f090084;
  /**
   * ua_emoji_happy is 0x0a9, one past ua_share_dialog_title (0x0a8), which is listed 39 lines
   * further down. Together with ua_emoji_thumbs_up at 0x0ac, it sets the top of the low band. The
   * alphabetical run starts right after it, at 0x0ad.
   */
  public static final int ua_emoji_happy = 0x7f0900a9;
  public static final int ua_emoji_sad = 0x7f0900aa;
  public static final int ua_emoji_thumbs_down = 0x7f0900ab;
  public static final int ua_emoji_thumbs_up = 0x7f0900ac;
  public static final int ua_empty_message_list = 0x7f090085;
  public static final int ua_mark_read = 0x7f090086;
  public static final int ua_mc_failed_to_load = 0x7f090087;
  public static final int ua_message_center_title = 0x7f090088;
  public static final int ua_message_not_selected = 0x7f090089;
  public static final int ua_notification_button_accept = 0x7f09008a;
  public static final int ua_notification_button_add = 0x7f09008b;
  public static final int ua_notification_button_add_to_calendar = 0x7f09008c;
  public static final int ua_notification_button_book_now = 0x7f09008d;
  public static final int ua_notification_button_buy_now = 0x7f09008e;
  public static final int ua_notification_button_copy = 0x7f09008f;
  public static final int ua_notification_button_decline = 0x7f090090;
  public static final int ua_notification_button_dislike = 0x7f090091;
  public static final int ua_notification_button_download = 0x7f090092;
  public static final int ua_notification_button_follow = 0x7f090093;
  public static final int ua_notification_button_less_like = 0x7f090094;
  public static final int ua_notification_button_like = 0x7f090095;
  public static final int ua_notification_button_more_like = 0x7f090096;
  public static final int ua_notification_button_no = 0x7f090097;
  public static final int ua_notification_button_opt_in = 0x7f090098;
  public static final int ua_notification_button_opt_out = 0x7f090099;
  public static final int ua_notification_button_rate_now = 0x7f09009a;
  public static final int ua_notification_button_remind = 0x7f09009b;
  public static final int ua_notification_button_save = 0x7f09009c;
  public static final int ua_notification_button_search = 0x7f09009d;
  public static final int ua_notification_button_send_info = 0x7f09009e;
  public static final int ua_notification_button_share = 0x7f09009f;
  public static final int ua_notification_button_shop_now = 0x7f0900a0;
  public static final int ua_notification_button_tell_me_more = 0x7f0900a1;
  public static final int ua_notification_button_unfollow = 0x7f0900a2;
  public static final int ua_notification_button_yes = 0x7f0900a3;
  public static final int ua_ok = 0x7f0900a4;
  public static final int ua_retry_button = 0x7f0900a5;
  public static final int ua_select_all = 0x7f0900a6;
  public static final int ua_select_none = 0x7f0900a7;
  public static final int ua_share_dialog_title = 0x7f0900a8;
  /**
   * Numbering returns to the alphabetical run at 0x202, one past twitter_not_installed (0x201),
   * since the ua_ fields in between are all in the low band.
   */
  public static final int unmute_action = 0x7f090202;
  public static final int updating_topic_header = 0x7f090203;
  /**
   * The four urban_airship_ fields take 0x204 to 0x207. Each is only a number that stands for an
   * entry kept elsewhere. This class holds no text for these or any other names.
   */
  public static final int urban_airship_application_key = 0x7f090204;
  public static final int urban_airship_application_secret = 0x7f090205;
  public static final int urban_airship_development_key = 0x7f090206;
  public static final int urban_airship_development_secret = 0x7f090207;
  /**
   * The five user_tipping_ fields run 0x208 to 0x20c in name order.
   */
  public static final int user_tipping_dismiss = 0x7f090208;
  public static final int user_tipping_info = 0x7f090209;
  public static final int user_tipping_info_title = 0x7f09020a;
  public static final int user_tipping_reported_by = 0x7f09020b;
  public static final int user_tipping_title = 0x7f09020c;
  /**
   * This camelCase name sorts after user_tipping_title and before watchlist_tab_hot_topic_header,
   * so it takes 0x20d between them.
   */
  public static final int versionName = 0x7f09020d;
  /**
   * The nine watchlist_tab_ fields take 0x20e to 0x216. The two placeholder fields, ending in 1
   * and 2, are separate constants, at 0x215 and 0x216.
   */
  public static final int watchlist_tab_hot_topic_header = 0x7f09020e;
  public static final int watchlist_tab_muted_header = 0x7f09020f;
  public static final int watchlist_tab_muted_items_placeholder = 0x7f090210;
  public static final int watchlist_tab_search_result_loading = 0x7f090211;
  public static final int watchlist_tab_title = 0x7f090212;
  public static final int watchlist_tab_trending_header = 0x7f090213;
  public static final int watchlist_tab_watching_header = 0x7f090214;
  public static final int watchlist_tab_watchlist_items_placeholder1 = 0x7f090215;
  public static final int watchlist_tab_watchlist_items_placeholder2 = 0x7f090216;
  public static final int website = 0x7f090217;
  public static final int whoa_map_subactivity_title = 0x7f090218;
  public static final int whoa_tab_title = 0x7f090219;
  /**
   * The three widget_ fields hold the last and highest values, 0x21a to 0x21c. 0x7f09021c is
   * 2131296256 + 540 = 2131296796. The span from 0x7f090000 to this value covers 541 numbers, the
   * same as the number of fields.
   */
  public static final int widget_loading = 0x7f09021a;
  public static final int widget_no_items_text = 0x7f09021b;
  public static final int widget_updated = 0x7f09021c;
}
