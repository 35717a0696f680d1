package com.drararel.circuitpanic;

public final class R {
    public static final class attr {
        public static final int mapType=0x7f010000;
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
        public static final int show_pictures=0x7f01000e;
        public static final int extra_fields=0x7f01000f;
        public static final int show_title_bar=0x7f010010;
        public static final int title_text=0x7f010011;
        public static final int done_button_text=0x7f010012;
        public static final int title_bar_background=0x7f010013;
        public static final int done_button_background=0x7f010014;
        public static final int multi_select=0x7f010015;
        public static final int radius_in_meters=0x7f010016;
        public static final int results_limit=0x7f010017;
        public static final int search_text=0x7f010018;
        public static final int show_search_box=0x7f010019;
        public static final int confirm_logout=0x7f01001a;
        public static final int fetch_user_info=0x7f01001b;
        public static final int login_text=0x7f01001c;
        public static final int logout_text=0x7f01001d;
        public static final int preset_size=0x7f01001e;
        public static final int is_cropped=0x7f01001f;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f04000a;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f04000c;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f04000b;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f04000d;
        public static final int com_facebook_loginview_text_color=0x7f04000e;
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f04000f;
        public static final int common_signin_btn_text_light=0x7f040010;
    }
    public static final class string {
        public static final int achievement_addict=0x7f060042;
        public static final int achievement_addict_desc=0x7f06006d;
        public static final int achievement_amateur=0x7f06003e;
        public static final int achievement_amateur_desc=0x7f060069;
        public static final int achievement_beginner=0x7f06003d;
        public static final int achievement_beginner_desc=0x7f060068;
        public static final int achievement_black_hawks=0x7f060045;
        public static final int achievement_black_hawks_desc=0x7f060070;
        public static final int achievement_bon_voyage=0x7f060037;
        public static final int achievement_bon_voyage_desc=0x7f060062;
        public static final int achievement_caffeinated=0x7f06004b;
        public static final int achievement_caffeinated_desc=0x7f060076;
        public static final int achievement_city_slick=0x7f060038;
        public static final int achievement_city_slick_desc=0x7f060063;
        public static final int achievement_derp=0x7f060035;
        public static final int achievement_derp_desc=0x7f060060;
        public static final int achievement_enthusiast=0x7f06003f;
        public static final int achievement_enthusiast_desc=0x7f06006a;
        public static final int achievement_expert=0x7f060040;
        public static final int achievement_expert_desc=0x7f06006b;
        public static final int achievement_fast_and_flurrious=0x7f060049;
        public static final int achievement_fast_and_flurrious_desc=0x7f060074;
        public static final int achievement_feathers_everywhere=0x7f060043;
        public static final int achievement_feathers_everywhere_desc=0x7f06006e;
        public static final int achievement_gift_of_life=0x7f060047;
        public static final int achievement_gift_of_life_desc=0x7f060072;
        public static final int achievement_heat_stroked=0x7f06003a;
        public static final int achievement_heat_stroked_desc=0x7f060065;
        public static final int achievement_herp=0x7f060034;
        public static final int achievement_herp_desc=0x7f06005f;
        public static final int achievement_identity_crisis=0x7f06004e;
        public static final int achievement_identity_crisis_desc=0x7f060079;
        public static final int achievement_invincible=0x7f060053;
        public static final int achievement_invincible_desc=0x7f06007e;
        public static final int achievement_journey_begins=0x7f06002f;
        public static final int achievement_journey_begins_desc=0x7f06005a;
        public static final int achievement_jungle_fever=0x7f06003b;
        public static final int achievement_jungle_fever_desc=0x7f060066;
        public static final int achievement_little_bit_country=0x7f060039;
        public static final int achievement_little_bit_country_desc=0x7f060064;
        public static final int achievement_man_of_cloth=0x7f060058;
        public static final int achievement_man_of_cloth_desc=0x7f060083;
        public static final int achievement_master_disguise=0x7f06004d;
        public static final int achievement_master_disguise_desc=0x7f060078;
        public static final int achievement_mati_jealous=0x7f060056;
        public static final int achievement_mati_jealous_desc=0x7f060081;
        public static final int achievement_medic=0x7f060046;
        public static final int achievement_medic_desc=0x7f060071;
        public static final int achievement_more_lives_cat=0x7f060057;
        public static final int achievement_more_lives_cat_desc=0x7f060082;
        public static final int achievement_one_small_step=0x7f060030;
        public static final int achievement_one_small_step_desc=0x7f06005b;
        public static final int achievement_panic_resolved=0x7f060059;
        public static final int achievement_panic_resolved_desc=0x7f060084;
        public static final int achievement_poor_birds=0x7f060044;
        public static final int achievement_poor_birds_desc=0x7f06006f;
        public static final int achievement_professional=0x7f060041;
        public static final int achievement_professional_desc=0x7f06006c;
        public static final int achievement_red_alert=0x7f060032;
        public static final int achievement_red_alert_desc=0x7f06005d;
        public static final int achievement_running_blues=0x7f060033;
        public static final int achievement_running_blues_desc=0x7f06005e;
        public static final int achievement_sands_time=0x7f06004f;
        public static final int achievement_sands_time_desc=0x7f06007a;
        public static final int achievement_shocking=0x7f060031;
        public static final int achievement_shocking_desc=0x7f06005c;
        public static final int achievement_spit_shine=0x7f060054;
        public static final int achievement_spit_shine_desc=0x7f06007f;
        public static final int achievement_surfs_up=0x7f06003c;
        public static final int achievement_surfs_up_desc=0x7f060067;
        public static final int achievement_thunder_struck=0x7f060036;
        public static final int achievement_thunder_struck_desc=0x7f060061;
        public static final int achievement_tutan_caw_man=0x7f060048;
        public static final int achievement_tutan_caw_man_desc=0x7f060073;
        public static final int achievement_two_boots=0x7f060052;
        public static final int achievement_two_boots_desc=0x7f06007d;
        public static final int achievement_two_nests=0x7f060051;
        public static final int achievement_two_nests_desc=0x7f06007c;
        public static final int achievement_valentines_day=0x7f060055;
        public static final int achievement_valentines_day_desc=0x7f060080;
        public static final int achievement_warrior_wings=0x7f060050;
        public static final int achievement_warrior_wings_desc=0x7f06007b;
        public static final int achievement_what_speed=0x7f06004a;
        public static final int achievement_what_speed_desc=0x7f060075;
        public static final int achievement_who_am_i=0x7f06004c;
        public static final int achievement_who_am_i_desc=0x7f060077;
        public static final int action_settings=0x7f06008e;
        public static final int app_id=0x7f06002e;
        public static final int app_name=0x7f06008c;
        public static final int auth_client_availability_notification_title=0x7f06000f;
        public static final int auth_client_play_services_err_notification_msg=0x7f060010;
        public static final int auth_client_requested_by_msg=0x7f060011;
        public static final int com_facebook_choose_friends=0x7f060024;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f060015;
        public static final int com_facebook_internet_permission_error_message=0x7f060028;
        public static final int com_facebook_internet_permission_error_title=0x7f060027;
        public static final int com_facebook_loading=0x7f060026;
        public static final int com_facebook_loginview_cancel_action=0x7f06001b;
        public static final int com_facebook_loginview_log_in_button=0x7f060017;
        public static final int com_facebook_loginview_log_out_action=0x7f06001a;
        public static final int com_facebook_loginview_log_out_button=0x7f060016;
        public static final int com_facebook_loginview_logged_in_as=0x7f060018;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f060019;
        public static final int com_facebook_logo_content_description=0x7f06001c;
        public static final int com_facebook_nearby=0x7f060025;
        public static final int com_facebook_picker_done_button_text=0x7f060023;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f060021;
        public static final int com_facebook_placepicker_subtitle_format=0x7f060020;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f060022;
        public static final int com_facebook_requesterror_password_changed=0x7f06002b;
        public static final int com_facebook_requesterror_permissions=0x7f06002d;
        public static final int com_facebook_requesterror_reconnect=0x7f06002c;
        public static final int com_facebook_requesterror_relogin=0x7f06002a;
        public static final int com_facebook_requesterror_web_login=0x7f060029;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f06001d;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f06001e;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f06001f;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060004;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060001;
        public static final int common_google_play_services_install_text_tablet=0x7f060002;
        public static final int common_google_play_services_install_title=0x7f060000;
        public static final int common_google_play_services_unknown_issue=0x7f060009;
        public static final int common_google_play_services_unsupported_text=0x7f06000b;
        public static final int common_google_play_services_unsupported_title=0x7f06000a;
        public static final int common_google_play_services_update_button=0x7f06000c;
        public static final int common_google_play_services_update_text=0x7f060008;
        public static final int common_google_play_services_update_title=0x7f060007;
        public static final int common_signin_button_text=0x7f06000d;
        public static final int common_signin_button_text_long=0x7f06000e;
        public static final int fb_app_id=0x7f06008d;
        public static final int hello_world=0x7f06008f;
        public static final int leaderboard_beach=0x7f06008a;
        public static final int leaderboard_city=0x7f060086;
        public static final int leaderboard_desert=0x7f060088;
        public static final int leaderboard_jungle=0x7f060089;
        public static final int leaderboard_out_there=0x7f06008b;
        public static final int leaderboard_rural=0x7f060087;
        public static final int leaderboard_suburbia=0x7f060085;
        public static final int location_client_ulr_inactive_age_under_13=0x7f060012;
        public static final int location_client_ulr_inactive_age_unknown=0x7f060013;
        public static final int location_client_ulr_inactive_unknown_restriction=0x7f060014;
    }
    public static final class dimen {
        public static final int com_facebook_loginview_height=0x7f070007;
        public static final int com_facebook_loginview_padding_bottom=0x7f070005;
        public static final int com_facebook_loginview_padding_left=0x7f070002;
        public static final int com_facebook_loginview_padding_right=0x7f070003;
        public static final int com_facebook_loginview_padding_top=0x7f070004;
        public static final int com_facebook_loginview_text_size=0x7f070008;
        public static final int com_facebook_loginview_width=0x7f070006;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f07000b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f07000a;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f070009;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f070001;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f070000;
        public static final int activity_horizontal_margin=0x7f07000c;
        public static final int activity_vertical_margin=0x7f07000d;
    }
    public static final class id {
        public static final int hybrid=0x7f050004;
        public static final int small=0x7f050005;
        public static final int large=0x7f050006;
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int satellite=0x7f050002;
        public static final int terrain=0x7f050003;
        public static final int action_settings=0x7f05001f;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f05001c;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f05001d;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f05001e;
        public static final int com_facebook_picker_activity_circle=0x7f05000b;
        public static final int m_glView=0x7f050008;
        public static final int editText1=0x7f050009;
        public static final int com_facebook_login_activity_progress_bar=0x7f05000c;
        public static final int com_facebook_picker_row_activity_circle=0x7f05000d;
        public static final int mainLayout=0x7f050007;
        public static final int com_facebook_picker_checkbox=0x7f05000e;
        public static final int com_facebook_picker_profile_pic_stub=0x7f050010;
        public static final int com_facebook_picker_checkbox_stub=0x7f050012;
        public static final int com_facebook_picker_list_section_header=0x7f050013;
        public static final int com_facebook_picker_top_bar=0x7f050014;
        public static final int com_facebook_picker_done_button=0x7f050015;
        public static final int com_facebook_picker_divider=0x7f050016;
        public static final int com_facebook_picker_title_bar_stub=0x7f050017;
        public static final int com_facebook_picker_title_bar=0x7f050018;
        public static final int com_facebook_placepickerfragment_search_box_stub=0x7f050019;
        public static final int search_box=0x7f05001a;
        public static final int com_facebook_picker_list_view=0x7f05000a;
        public static final int com_facebook_picker_title=0x7f050011;
        public static final int com_facebook_picker_image=0x7f05000f;
        public static final int picker_subtitle=0x7f05001b;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int com_facebook_picker_list_section_header=0x7f030007;
        public static final int com_facebook_usersettingsfragment=0x7f03000d;
        public static final int com_facebook_login_activity_layout=0x7f030002;
        public static final int com_facebook_picker_activity_circle_row=0x7f030003;
        public static final int com_facebook_picker_list_row=0x7f030006;
        public static final int com_facebook_picker_checkbox=0x7f030004;
        public static final int com_facebook_picker_image=0x7f030005;
        public static final int com_facebook_picker_title_bar=0x7f030009;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000a;
        public static final int com_facebook_placepickerfragment=0x7f03000b;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000c;
        public static final int com_facebook_picker_search_box=0x7f030008;
        public static final int com_facebook_friendpickerfragment=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class drawable {
        public static final int com_facebook_button_check=0x7f020000;
        public static final int com_facebook_button_check_off=0x7f020001;
        public static final int com_facebook_button_check_on=0x7f020002;
        public static final int com_facebook_button_grey_focused=0x7f020003;
        public static final int com_facebook_button_grey_normal=0x7f020004;
        public static final int com_facebook_button_grey_pressed=0x7f020005;
        public static final int com_facebook_close=0x7f020006;
        public static final int com_facebook_icon=0x7f020007;
        public static final int com_facebook_list_divider=0x7f020008;
        public static final int com_facebook_list_section_header_background=0x7f020009;
        public static final int com_facebook_loginbutton_blue_focused=0x7f02000b;
        public static final int com_facebook_loginbutton_blue=0x7f02000a;
        public static final int com_facebook_loginbutton_blue_normal=0x7f02000c;
        public static final int com_facebook_loginbutton_blue_pressed=0x7f02000d;
        public static final int com_facebook_loginbutton_silver=0x7f02000e;
        public static final int com_facebook_logo=0x7f02000f;
        public static final int com_facebook_picker_item_background=0x7f020010;
        public static final int com_facebook_picker_list_focused=0x7f020011;
        public static final int com_facebook_picker_list_longpressed=0x7f020012;
        public static final int com_facebook_picker_list_pressed=0x7f020013;
        public static final int com_facebook_picker_list_selector=0x7f020014;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020015;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020016;
        public static final int com_facebook_picker_top_button=0x7f020017;
        public static final int com_facebook_place_default_icon=0x7f020018;
        public static final int com_facebook_profile_default_icon=0x7f020019;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02001a;
        public static final int com_facebook_profile_picture_blank_square=0x7f02001b;
        public static final int com_facebook_top_background=0x7f02001c;
        public static final int com_facebook_top_button=0x7f02001d;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02001e;
        public static final int common_signin_btn_icon_dark=0x7f02001f;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020020;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020021;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020022;
        public static final int common_signin_btn_icon_disabled_light=0x7f020023;
        public static final int common_signin_btn_icon_focus_dark=0x7f020024;
        public static final int common_signin_btn_icon_focus_light=0x7f020025;
        public static final int common_signin_btn_icon_light=0x7f020026;
        public static final int common_signin_btn_icon_normal_dark=0x7f020027;
        public static final int common_signin_btn_icon_normal_light=0x7f020028;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020029;
        public static final int common_signin_btn_icon_pressed_light=0x7f02002a;
        public static final int common_signin_btn_text_dark=0x7f02002b;
        public static final int common_signin_btn_text_disabled_dark=0x7f02002c;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02002d;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02002e;
        public static final int common_signin_btn_text_disabled_light=0x7f02002f;
        public static final int common_signin_btn_text_focus_dark=0x7f020030;
        public static final int common_signin_btn_text_focus_light=0x7f020031;
        public static final int common_signin_btn_text_light=0x7f020032;
        public static final int common_signin_btn_text_normal_dark=0x7f020033;
        public static final int common_signin_btn_text_normal_light=0x7f020034;
        public static final int common_signin_btn_text_pressed_dark=0x7f020035;
        public static final int common_signin_btn_text_pressed_light=0x7f020036;
        public static final int ic_circuitpanic=0x7f020037;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080002;
        public static final int AppTheme=0x7f080003;
        public static final int com_facebook_loginview_default_style=0x7f080000;
        public static final int com_facebook_loginview_silver_style=0x7f080001;
    }
    public static final class styleable {
        public static final int[] com_facebook_profile_picture_view={
            0x7f01001e, 0x7f01001f
        };
        public static final int com_facebook_profile_picture_view_preset_size=0;
        public static final int com_facebook_profile_picture_view_is_cropped=1;

        public static final int[] com_facebook_place_picker_fragment={
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        public static final int com_facebook_place_picker_fragment_show_search_box=0x00000003;
        public static final int com_facebook_place_picker_fragment_search_text=0x00000002;
        public static final int com_facebook_place_picker_fragment_results_limit=0x00000001;
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0x00000000;

        public static final int[] com_facebook_login_view={
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d
        };
        public static final int com_facebook_login_view_confirm_logout=0x00000000;
        public static final int com_facebook_login_view_fetch_user_info=0x00000001;
        public static final int com_facebook_login_view_login_text=0x00000002;
        public static final int com_facebook_login_view_logout_text=0x00000003;
        public static final int[] com_facebook_picker_fragment={
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014
        };
        public static final int com_facebook_picker_fragment_done_button_background=0x00000006;
        public static final int com_facebook_picker_fragment_done_button_text=0x00000004;
        public static final int com_facebook_picker_fragment_title_bar_background=0x00000005;
        public static final int com_facebook_picker_fragment_extra_fields=0x00000001;
        public static final int com_facebook_picker_fragment_show_pictures=0x00000000;
        public static final int com_facebook_picker_fragment_show_title_bar=0x00000002;
        public static final int com_facebook_picker_fragment_title_text=0x00000003;
        public static final int[] com_facebook_friend_picker_fragment={
            0x7f010015
        };
        public static final int com_facebook_friend_picker_fragment_multi_select=0x00000000;
        public static final int[] MapAttrs={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_zOrderOnTop=13;
        public static final int MapAttrs_useViewLifecycle=12;
    }
}
