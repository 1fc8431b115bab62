package com.torneren.dingdong;

public final class R {

	public static final class drawable {

		public static final int frame_radiobtn_left_normal=0x7f020096;

		public static final int frame_radiobtn_left_pressed=0x7f020097;

		public static final int frame_radiobtn_right=0x7f020098;

		public static final int frame_radiobtn_right_check=0x7f020099;

		public static final int frame_radiobtn_right_normal=0x7f02009a;

		public static final int frame_radiobtn_right_pressed=0x7f02009b;

		public static final int frame_round_3dp=0x7f02009c;

		public static final int frame_round_gray_3dp=0x7f02009d;

		public static final int frame_round_transparent_3dp=0x7f02009e;

		public static final int frame_round_white_3dp=0x7f02009f;

		public static final int frame_tag=0x7f0200a0;

		public static final int frame_tag_nor=0x7f0200a1;

		public static final int frame_tag_pre=0x7f0200a2;

		public static final int ic_arror_down_pre=0x7f0200a3;

		public static final int ic_back_pre=0x7f0200a4;

		public static final int ic_launcher=0x7f0200a5;

		public static final int icon_alipay=0x7f0200a6;

		public static final int icon_arrow_down=0x7f0200a7;

		public static final int icon_arrow_down_nor=0x7f0200a8;

		public static final int icon_arrow_down_pre=0x7f0200a9;

		public static final int icon_arrow_right=0x7f0200aa;

		public static final int icon_arrow_up_nor=0x7f0200ab;

		public static final int icon_arrow_up_pre=0x7f0200ac;

		public static final int icon_back=0x7f0200ad;

		public static final int icon_back_nor=0x7f0200ae;

		public static final int icon_back_pre=0x7f0200af;

		public static final int icon_cancel_nor=0x7f0200b0;

		public static final int icon_cdd_car=0x7f0200b1;

		public static final int icon_cdd_car_disable=0x7f0200b2;

		public static final int icon_cdd_car_nor=0x7f0200b3;

		public static final int icon_cdd_moment=0x7f0200b4;

		public static final int icon_cdd_moment_disable=0x7f0200b5;

		public static final int icon_cdd_moment_nor=0x7f0200b6;

		public static final int icon_cdd_photo=0x7f0200b7;

		public static final int icon_cdd_video=0x7f0200b8;

		public static final int icon_cdd_video_disable=0x7f0200b9;

		public static final int icon_cdd_video_nor=0x7f0200ba;

		public static final int icon_click_add=0x7f0200bb;

		public static final int icon_clock=0x7f0200bc;

		public static final int icon_delete=0x7f0200bd;

		public static final int icon_diary=0x7f0200be;

		public static final int icon_diary_end=0x7f0200bf;

		public static final int icon_diary_start=0x7f0200c0;

		public static final int icon_download_nor=0x7f0200c1;

		public static final int icon_drive_photo=0x7f0200c2;

		public static final int icon_drive_video=0x7f0200c3;

		public static final int icon_left_arrow=0x7f0200c4;

		public static final int icon_lock=0x7f0200c5;

		public static final int icon_logo_login=0x7f0200c6;

		public static final int icon_marker_diary_orange=0x7f0200c7;

		public static final int icon_marker_diary_white=0x7f0200c8;

		public static final int icon_me_car=0x7f0200c9;

		public static final int icon_me_diary=0x7f0200ca;

		public static final int icon_me_habit=0x7f0200cb;

		public static final int icon_me_setting=0x7f0200cc;

		public static final int icon_moment_choice=0x7f0200cd;

		public static final int icon_moment_download=0x7f0200ce;

		public static final int icon_moment_unchoice=0x7f0200cf;

		public static final int icon_more=0x7f0200d0;

		public static final int icon_odometer=0x7f0200d1;

		public static final int icon_photos=0x7f0200d2;

		public static final int icon_qr_code=0x7f0200d3;

		public static final int icon_refresh=0x7f0200d4;

		public static final int icon_right_arrow=0x7f0200d5;

		public static final int icon_save_photo=0x7f0200d6;

		public static final int icon_scroll_to_down=0x7f0200d7;

		public static final int icon_scroll_to_up=0x7f0200d8;

		public static final int icon_select_tick=0x7f0200d9;

		public static final int icon_select_tick_transpatent=0x7f0200da;

		public static final int icon_share=0x7f0200db;

		public static final int icon_share_wechat_friend=0x7f0200dc;

		public static final int icon_share_wechat_timeline=0x7f0200dd;

		public static final int icon_sim_card=0x7f0200de;

		public static final int icon_sim_warn=0x7f0200df;

		public static final int icon_situation_rotate=0x7f0200e0;

		public static final int icon_situation_warnup=0x7f0200e1;

		public static final int icon_start_empty=0x7f0200e2;

		public static final int icon_start_full=0x7f0200e3;

		public static final int icon_tf_card=0x7f0200e4;

		public static final int icon_video_diary=0x7f0200e5;

		public static final int icon_wechat=0x7f0200e6;

		public static final int line_social_tip_off=0x7f0200e7;

		public static final int list_arrow_down=0x7f0200e8;

		public static final int list_arrow_up=0x7f0200e9;

		public static final int map_marker_end=0x7f0200ea;

		public static final int map_marker_start=0x7f0200eb;

		public static final int marker_car_location=0x7f0200ec;

		public static final int me_location=0x7f0200ed;

		public static final int moment_txt_disconnect=0x7f0200ee;

		public static final int moment_txt_empty=0x7f0200ef;

		public static final int moment_txt_no_down=0x7f0200f0;

		public static final int momshare_bg_blur=0x7f0200f1;

		public static final int momshare_edit_photo_add_nor=0x7f0200f2;

		public static final int momshare_edit_photo_add_pre=0x7f0200f3;

		public static final int momshare_head_default=0x7f0200f4;

		public static final int momshare_icon_face=0x7f0200f5;

		public static final int momshare_icon_like_chk=0x7f0200f6;

		public static final int momshare_icon_like_nor=0x7f0200f7;

		public static final int momshare_icon_like_pre=0x7f0200f8;

		public static final int momshare_icon_location=0x7f0200f9;

		public static final int momshare_wx_friend_nor=0x7f0200fa;

		public static final int momshare_wx_friend_pre=0x7f0200fb;

		public static final int momshare_wx_timeline_nor=0x7f0200fc;

		public static final int momshare_wx_timeline_pre=0x7f0200fd;

		public static final int np_numberpicker_down_btn_holo_dark=0x7f0200fe;

		public static final int np_numberpicker_down_btn_holo_light=0x7f0200ff;

		public static final int np_numberpicker_down_disabled_focused_holo_dark=0x7f020100;

		public static final int np_numberpicker_down_disabled_focused_holo_light=0x7f020101;

		public static final int np_numberpicker_down_disabled_holo_dark=0x7f020102;

		public static final int np_numberpicker_down_disabled_holo_light=0x7f020103;

		public static final int np_numberpicker_down_focused_holo_dark=0x7f020104;

		public static final int np_numberpicker_down_focused_holo_light=0x7f020105;

		public static final int np_numberpicker_down_longpressed_holo_dark=0x7f020106;

		public static final int np_numberpicker_down_longpressed_holo_light=0x7f020107;

		public static final int np_numberpicker_down_normal_holo_dark=0x7f020108;

		public static final int np_numberpicker_down_normal_holo_light=0x7f020109;

		public static final int np_numberpicker_down_pressed_holo_dark=0x7f02010a;

		public static final int np_numberpicker_down_pressed_holo_light=0x7f02010b;

		public static final int np_numberpicker_up_btn_holo_dark=0x7f02010c;

		public static final int np_numberpicker_up_btn_holo_light=0x7f02010d;

		public static final int np_numberpicker_up_disabled_focused_holo_dark=0x7f02010e;

		public static final int np_numberpicker_up_disabled_focused_holo_light=0x7f02010f;

		public static final int np_numberpicker_up_disabled_holo_dark=0x7f020110;

		public static final int np_numberpicker_up_disabled_holo_light=0x7f020111;

		public static final int np_numberpicker_up_focused_holo_dark=0x7f020112;

		public static final int np_numberpicker_up_focused_holo_light=0x7f020113;

		public static final int np_numberpicker_up_longpressed_holo_dark=0x7f020114;

		public static final int np_numberpicker_up_longpressed_holo_light=0x7f020115;

		public static final int np_numberpicker_up_normal_holo_dark=0x7f020116;

		public static final int np_numberpicker_up_normal_holo_light=0x7f020117;

		public static final int np_numberpicker_up_pressed_holo_dark=0x7f020118;

		public static final int np_numberpicker_up_pressed_holo_light=0x7f020119;

		public static final int pay_ali=0x7f02011a;

		public static final int pay_wechat=0x7f02011b;

		public static final int photo_default_16_9=0x7f02011c;

		public static final int progress_color_horizontal=0x7f02011d;

		public static final int qr_code_bg=0x7f02011e;

		public static final int qr_code_line=0x7f02011f;

		public static final int radio_button=0x7f020120;

		public static final int radio_button_off=0x7f020121;

		public static final int radio_button_on=0x7f020122;

		public static final int radio_button_sex=0x7f020123;

		public static final int rating_bar=0x7f020124;

		public static final int round_button_green=0x7f020125;

		public static final int round_button_green_nor=0x7f020126;

		public static final int round_button_green_pre=0x7f020127;

		public static final int round_button_transparent=0x7f020128;

		public static final int round_button_transparent_nor=0x7f020129;

		public static final int round_button_transparent_pre=0x7f02012a;

		public static final int route_drive_mode=0x7f02012b;

		public static final int route_recorder_mode=0x7f02012c;

		public static final int selector_circle=0x7f02012d;

		public static final int selector_circle_no=0x7f02012e;

		public static final int selector_circle_yes=0x7f02012f;

		public static final int selector_main_black=0x7f020130;

		public static final int selector_rectangle=0x7f020131;

		public static final int selector_rectangle_no=0x7f020132;

		public static final int selector_rectangle_yes=0x7f020133;

		public static final int shadow=0x7f020134;

		public static final int share_wechat_friend=0x7f020135;

		public static final int share_wechat_friend_nor=0x7f020136;

		public static final int share_wechat_friend_pre=0x7f020137;

		public static final int share_wechat_timeline=0x7f020138;

		public static final int share_wechat_timeline_nor=0x7f020139;

		public static final int share_wechat_timeline_pre=0x7f02013a;

		public static final int social_arrow_down=0x7f02013b;

		public static final int social_arrow_right=0x7f02013c;

		public static final int social_bg_blur=0x7f02013d;

		public static final int social_bg_count=0x7f02013e;

		public static final int social_bg_head=0x7f02013f;

		public static final int social_cb_edit=0x7f020140;

		public static final int social_cb_edit_no=0x7f020141;

		public static final int social_cb_edit_yes=0x7f020142;

		public static final int social_close=0x7f020143;

		public static final int social_close_nor=0x7f020144;

		public static final int social_close_pre=0x7f020145;

		public static final int social_comment_like=0x7f020146;

		public static final int social_comment_like_nor=0x7f020147;

		public static final int social_comment_like_slc=0x7f020148;

		public static final int social_divider=0x7f020149;

		public static final int social_divider_videoedit=0x7f02014a;

		public static final int social_edit=0x7f02014b;

		public static final int social_edit_nor=0x7f02014c;

		public static final int social_edit_photo_add=0x7f02014d;

		public static final int social_edit_photo_add_nor=0x7f02014e;

		public static final int social_edit_photo_add_pre=0x7f02014f;

		public static final int social_edit_pre=0x7f020150;

		public static final int social_filter=0x7f020151;

		public static final int social_filter_photo=0x7f020152;

		public static final int social_frame_comment_input=0x7f020153;

		public static final int social_frame_photo=0x7f020154;

		public static final int social_head_default=0x7f020155;

		public static final int social_ic_filter_aimei=0x7f020156;

		public static final int social_ic_filter_danlan=0x7f020157;

		public static final int social_ic_filter_fugu=0x7f020158;

		public static final int social_ic_filter_gaoleng=0x7f020159;

		public static final int social_ic_filter_gehuang=0x7f02015a;

		public static final int social_ic_filter_jiaopian=0x7f02015b;

		public static final int social_ic_filter_nuanxin=0x7f02015c;

		public static final int social_ic_filter_qingxin=0x7f02015d;

		public static final int social_ic_filter_rixi=0x7f02015e;

		public static final int social_ic_filter_yuanshi=0x7f02015f;

		public static final int social_ic_filter_zengqiang=0x7f020160;

		public static final int social_ic_video_pause_nor=0x7f020161;

		public static final int social_ic_video_pause_pre=0x7f020162;

		public static final int social_ic_video_play_nor=0x7f020163;

		public static final int social_ic_video_play_pre=0x7f020164;

		public static final int social_icon_comment=0x7f020165;

		public static final int social_icon_comment_chk=0x7f020166;

		public static final int social_icon_comment_nor=0x7f020167;

		public static final int social_icon_comment_pre=0x7f020168;

		public static final int social_icon_face=0x7f020169;

		public static final int social_icon_like=0x7f02016a;

		public static final int social_icon_like_chk=0x7f02016b;

		public static final int social_icon_like_nor=0x7f02016c;

		public static final int social_icon_like_pre=0x7f02016d;

		public static final int social_icon_location=0x7f02016e;

		public static final int social_icon_share=0x7f02016f;

		public static final int social_icon_share_chk=0x7f020170;

		public static final int social_icon_share_nor=0x7f020171;

		public static final int social_icon_share_pre=0x7f020172;

		public static final int social_instrument_panel=0x7f020173;

		public static final int social_more=0x7f020174;

		public static final int social_more_nor=0x7f020175;

		public static final int social_more_pre=0x7f020176;

		public static final int social_pull_down=0x7f020177;

		public static final int social_pull_down_nor=0x7f020178;

		public static final int social_pull_down_pre=0x7f020179;

		public static final int social_qq_friend=0x7f02017a;

		public static final int social_qq_friend_nor=0x7f02017b;

		public static final int social_qq_friend_pre=0x7f02017c;

		public static final int social_qq_zone=0x7f02017d;

		public static final int social_qq_zone_nor=0x7f02017e;

		public static final int social_qq_zone_pre=0x7f02017f;

		public static final int social_tag=0x7f020180;

		public static final int social_tip_off_icon=0x7f020181;

		public static final int social_txt_disconnect=0x7f020182;

		public static final int social_txt_empty=0x7f020183;

		public static final int social_txt_no_down=0x7f020184;

		public static final int social_video_pause=0x7f020185;

		public static final int social_video_play=0x7f020186;

		public static final int social_view_count=0x7f020187;

		public static final int social_wx_friend=0x7f020188;

		public static final int social_wx_friend_nor=0x7f020189;

		public static final int social_wx_friend_pre=0x7f02018a;

		public static final int social_wx_timeline=0x7f02018b;

		public static final int social_wx_timeline_nor=0x7f02018c;

		public static final int social_wx_timeline_pre=0x7f02018d;

		public static final int state_login_pwd=0x7f02018e;

		public static final int state_login_pwd_off=0x7f02018f;

		public static final int state_login_pwd_on=0x7f020190;

		public static final int tab_bg=0x7f020191;

		public static final int tab_car=0x7f020192;

		public static final int tab_car_nor=0x7f020193;

		public static final int tab_car_pre=0x7f020194;

		public static final int tab_cdd=0x7f020195;

		public static final int tab_cdd_nor=0x7f020196;

		public static final int tab_cdd_pre=0x7f020197;

		public static final int tab_me=0x7f020198;

		public static final int tab_me_nor=0x7f020199;

		public static final int tab_me_pre=0x7f02019a;

		public static final int tab_route=0x7f02019b;

		public static final int tab_route_nor=0x7f02019c;

		public static final int tab_route_pre=0x7f02019d;

		public static final int tab_service=0x7f02019e;

		public static final int tab_service_nor=0x7f02019f;

		public static final int tab_service_pre=0x7f0201a0;

		public static final int tab_social=0x7f0201a1;

		public static final int tab_social_nor=0x7f0201a2;

		public static final int tab_social_pre=0x7f0201a3;

		public static final int tag_moment_video=0x7f0201a4;

		public static final int tb_munion_icon=0x7f0201a5;

		public static final int tb_munion_item_selector=0x7f0201a6;

		public static final int toolbar_delete=0x7f0201a7;

		public static final int toolbar_delete_disable=0x7f0201a8;

		public static final int toolbar_delete_normal=0x7f0201a9;

		public static final int toolbar_download=0x7f0201aa;

		public static final int toolbar_download_disable=0x7f0201ab;

		public static final int toolbar_download_normal=0x7f0201ac;

		public static final int toolbar_lock=0x7f0201ad;

		public static final int toolbar_lock_disable=0x7f0201ae;

		public static final int toolbar_lock_normal=0x7f0201af;

		public static final int toolbar_share=0x7f0201b0;

		public static final int toolbar_share_disable=0x7f0201b1;

		public static final int toolbar_share_normal=0x7f0201b2;

		public static final int toolbar_unlock=0x7f0201b3;

		public static final int toolbar_unlock_disable=0x7f0201b4;

		public static final int toolbar_unlock_normal=0x7f0201b5;

		public static final int transparentDrawable=0x7f020232;

		public static final int txt_moment_disconnect=0x7f0201b6;

		public static final int txt_moment_empty=0x7f0201b7;

		public static final int txt_moment_no_down=0x7f0201b8;

		public static final int txt_video_disconnect=0x7f0201b9;

		public static final int txt_video_empty=0x7f0201ba;

		public static final int txt_video_no_down=0x7f0201bb;

		public static final int umeng_common_gradient_green=0x7f0201bc;

		public static final int umeng_common_gradient_orange=0x7f0201bd;

		public static final int umeng_common_gradient_red=0x7f0201be;

		public static final int umeng_fb_action_replay=0x7f0201bf;

		public static final int umeng_fb_arrow_right=0x7f0201c0;

		public static final int umeng_fb_audio_dialog_cancel=0x7f0201c1;

		public static final int umeng_fb_audio_dialog_content=0x7f0201c2;

		public static final int umeng_fb_audio_play_01=0x7f0201c3;

		public static final int umeng_fb_audio_play_02=0x7f0201c4;

		public static final int umeng_fb_audio_play_03=0x7f0201c5;

		public static final int umeng_fb_audio_play_bg=0x7f0201c6;

		public static final int umeng_fb_help_tab_bg=0x7f0201c7;

		public static final int umeng_fb_keyboard=0x7f0201c8;

		public static final int umeng_fb_plus=0x7f0201c9;

		public static final int umeng_fb_record=0x7f0201ca;

		public static final int umeng_fb_round_white_bg=0x7f0201cb;

		public static final int umeng_socialize_action_back=0x7f0201cc;

		public static final int umeng_socialize_action_back_normal=0x7f0201cd;

		public static final int umeng_socialize_action_back_selected=0x7f0201ce;

		public static final int umeng_socialize_at_button=0x7f0201cf;

		public static final int umeng_socialize_at_normal=0x7f0201d0;

		public static final int umeng_socialize_at_selected=0x7f0201d1;

		public static final int umeng_socialize_bind_bg=0x7f0201d2;

		public static final int umeng_socialize_button_blue=0x7f0201d3;

		public static final int umeng_socialize_button_grey=0x7f0201d4;

		public static final int umeng_socialize_button_grey_blue=0x7f0201d5;

		public static final int umeng_socialize_button_login=0x7f0201d6;

		public static final int umeng_socialize_button_login_normal=0x7f0201d7;

		public static final int umeng_socialize_button_login_pressed=0x7f0201d8;

		public static final int umeng_socialize_button_red=0x7f0201d9;

		public static final int umeng_socialize_button_red_blue=0x7f0201da;

		public static final int umeng_socialize_button_white=0x7f0201db;

		public static final int umeng_socialize_button_white_blue=0x7f0201dc;

		public static final int umeng_socialize_default_avatar=0x7f0201dd;

		public static final int umeng_socialize_douban_off=0x7f0201de;

		public static final int umeng_socialize_douban_on=0x7f0201df;

		public static final int umeng_socialize_facebook=0x7f0201e0;

		public static final int umeng_socialize_fetch_image=0x7f0201e1;

		public static final int umeng_socialize_follow_check=0x7f0201e2;

		public static final int umeng_socialize_follow_off=0x7f0201e3;

		public static final int umeng_socialize_follow_on=0x7f0201e4;

		public static final int umeng_socialize_google=0x7f0201e5;

		public static final int umeng_socialize_light_bar_bg=0x7f0201e6;

		public static final int umeng_socialize_light_bar_bg_pad=0x7f0201e7;

		public static final int umeng_socialize_location_ic=0x7f0201e8;

		public static final int umeng_socialize_location_off=0x7f0201e9;

		public static final int umeng_socialize_location_on=0x7f0201ea;

		public static final int umeng_socialize_nav_bar_bg=0x7f0201eb;

		public static final int umeng_socialize_nav_bar_bg_pad=0x7f0201ec;

		public static final int umeng_socialize_oauth_check=0x7f0201ed;

		public static final int umeng_socialize_oauth_check_off=0x7f0201ee;

		public static final int umeng_socialize_oauth_check_on=0x7f0201ef;

		public static final int umeng_socialize_qq_off=0x7f0201f0;

		public static final int umeng_socialize_qq_on=0x7f0201f1;

		public static final int umeng_socialize_qzone_off=0x7f0201f2;

		public static final int umeng_socialize_qzone_on=0x7f0201f3;

		public static final int umeng_socialize_refersh=0x7f0201f4;

		public static final int umeng_socialize_renren_off=0x7f0201f5;

		public static final int umeng_socialize_renren_on=0x7f0201f6;

		public static final int umeng_socialize_search_icon=0x7f0201f7;

		public static final int umeng_socialize_shape_solid_black=0x7f0201f8;

		public static final int umeng_socialize_shape_solid_grey=0x7f0201f9;

		public static final int umeng_socialize_share_music=0x7f0201fa;

		public static final int umeng_socialize_share_pic=0x7f0201fb;

		public static final int umeng_socialize_share_to_button=0x7f0201fc;

		public static final int umeng_socialize_share_transparent_corner=0x7f0201fd;

		public static final int umeng_socialize_share_video=0x7f0201fe;

		public static final int umeng_socialize_shareboard_item_background=0x7f0201ff;

		public static final int umeng_socialize_sidebar_normal=0x7f020200;

		public static final int umeng_socialize_sidebar_selected=0x7f020201;

		public static final int umeng_socialize_sidebar_selector=0x7f020202;

		public static final int umeng_socialize_sina_off=0x7f020203;

		public static final int umeng_socialize_sina_on=0x7f020204;

		public static final int umeng_socialize_title_back_bt=0x7f020205;

		public static final int umeng_socialize_title_back_bt_normal=0x7f020206;

		public static final int umeng_socialize_title_back_bt_selected=0x7f020207;

		public static final int umeng_socialize_title_right_bt=0x7f020208;

		public static final int umeng_socialize_title_right_bt_normal=0x7f020209;

		public static final int umeng_socialize_title_right_bt_selected=0x7f02020a;

		public static final int umeng_socialize_title_tab_button_left=0x7f02020b;

		public static final int umeng_socialize_title_tab_button_right=0x7f02020c;

		public static final int umeng_socialize_title_tab_left_normal=0x7f02020d;

		public static final int umeng_socialize_title_tab_left_pressed=0x7f02020e;

		public static final int umeng_socialize_title_tab_right_normal=0x7f02020f;

		public static final int umeng_socialize_title_tab_right_pressed=0x7f020210;
	}
}
