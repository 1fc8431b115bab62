package com.torneren.dingdong;

public final class R {

    public static final class styleable {
        public static final int AbsHListView_android_cacheColorHint = 3;
        public static final int AbsHListView_android_choiceMode = 4;
        public static final int AbsHListView_android_drawSelectorOnTop = 1;
        public static final int AbsHListView_android_listSelector = 0;
        public static final int AbsHListView_android_scrollingCache = 2;
        public static final int AbsHListView_android_smoothScrollbar = 5;
        public static final int AbsHListView_hlv_stackFromRight = 6;
        public static final int AbsHListView_hlv_transcriptMode = 7;
        public static final int CheckItem_checkbox = 0;
        public static final int CheckItem_title = 1;
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int CircleProgressBar_mlpb_arrow_height = 7;
        public static final int CircleProgressBar_mlpb_arrow_width = 6;
        public static final int CircleProgressBar_mlpb_background_color = 1;
        public static final int CircleProgressBar_mlpb_enable_circle_background = 5;
        public static final int CircleProgressBar_mlpb_inner_radius = 0;
        public static final int CircleProgressBar_mlpb_max = 9;
        public static final int CircleProgressBar_mlpb_progress = 8;
        public static final int CircleProgressBar_mlpb_progress_color = 2;
        public static final int CircleProgressBar_mlpb_progress_stoke_width = 3;
        public static final int CircleProgressBar_mlpb_progress_text_color = 11;
        public static final int CircleProgressBar_mlpb_progress_text_size = 10;
        public static final int CircleProgressBar_mlpb_progress_text_visibility = 12;
        public static final int CircleProgressBar_mlpb_show_arrow = 4;
        public static final int ExpandableHListView_hlv_childDivider = 2;
        public static final int ExpandableHListView_hlv_childIndicator = 4;
        public static final int ExpandableHListView_hlv_childIndicatorGravity = 1;
        public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7;
        public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8;
        public static final int ExpandableHListView_hlv_groupIndicator = 3;
        public static final int ExpandableHListView_hlv_indicatorGravity = 0;
        public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5;
        public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6;
        public static final int HListView_android_divider = 1;
        public static final int HListView_android_entries = 0;
        public static final int HListView_hlv_dividerWidth = 2;
        public static final int HListView_hlv_footerDividersEnabled = 4;
        public static final int HListView_hlv_headerDividersEnabled = 3;
        public static final int HListView_hlv_measureWithChild = 7;
        public static final int HListView_hlv_overScrollFooter = 6;
        public static final int HListView_hlv_overScrollHeader = 5;
        public static final int ListView_android_divider = 1;
        public static final int ListView_android_dividerHeight = 2;
        public static final int ListView_android_entries = 0;
        public static final int ListView_android_footerDividersEnabled = 4;
        public static final int ListView_android_headerDividersEnabled = 3;
        public static final int ListView_android_overScrollFooter = 6;
        public static final int ListView_android_overScrollHeader = 5;
        public static final int MaterialCalendarView_mcv_arrowColor = 3;
        public static final int MaterialCalendarView_mcv_dateTextAppearance = 0;
        public static final int MaterialCalendarView_mcv_firstDayOfWeek = 11;
        public static final int MaterialCalendarView_mcv_headerTextAppearance = 2;
        public static final int MaterialCalendarView_mcv_leftArrowMask = 4;
        public static final int MaterialCalendarView_mcv_monthLabels = 9;
        public static final int MaterialCalendarView_mcv_rightArrowMask = 5;
        public static final int MaterialCalendarView_mcv_selectionColor = 6;
        public static final int MaterialCalendarView_mcv_showOtherDates = 7;
        public static final int MaterialCalendarView_mcv_tileSize = 10;
        public static final int MaterialCalendarView_mcv_weekDayLabels = 8;
        public static final int MaterialCalendarView_mcv_weekDayTextAppearance = 1;
        public static final int NumberPicker_android_fadingEdgeLength = 1;
        public static final int NumberPicker_android_maxHeight = 3;
        public static final int NumberPicker_android_maxWidth = 2;
        public static final int NumberPicker_android_minHeight = 5;
        public static final int NumberPicker_android_minWidth = 4;
        public static final int NumberPicker_android_orientation = 0;
        public static final int NumberPicker_flingable = 7;
        public static final int NumberPicker_selectionDivider = 8;
        public static final int NumberPicker_selectionDividerHeight = 9;
        public static final int NumberPicker_selectionDividersDistance = 10;
        public static final int NumberPicker_solidColor = 6;
        public static final int ProgressWheel_matProg_barColor = 1;
        public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
        public static final int ProgressWheel_matProg_barWidth = 8;
        public static final int ProgressWheel_matProg_circleRadius = 6;
        public static final int ProgressWheel_matProg_fillRadius = 7;
        public static final int ProgressWheel_matProg_linearProgress = 9;
        public static final int ProgressWheel_matProg_progressIndeterminate = 0;
        public static final int ProgressWheel_matProg_rimColor = 2;
        public static final int ProgressWheel_matProg_rimWidth = 3;
        public static final int ProgressWheel_matProg_spinSpeed = 4;
        public static final int ShaderImageView_siBorderAlpha = 3;
        public static final int ShaderImageView_siBorderColor = 1;
        public static final int ShaderImageView_siBorderWidth = 2;
        public static final int ShaderImageView_siForeground = 4;
        public static final int ShaderImageView_siRadius = 5;
        public static final int ShaderImageView_siShape = 7;
        public static final int ShaderImageView_siSquare = 0;
        public static final int ShaderImageView_siStrokeMiter = 8;
        public static final int ShaderImageView_siTriangleHeight = 6;
        public static final int SlidingUpPanelLayout_umanoAnchorPoint = 8;
        public static final int SlidingUpPanelLayout_umanoClipPanel = 7;
        public static final int SlidingUpPanelLayout_umanoDragView = 5;
        public static final int SlidingUpPanelLayout_umanoFadeColor = 3;
        public static final int SlidingUpPanelLayout_umanoFlingVelocity = 4;
        public static final int SlidingUpPanelLayout_umanoInitialState = 9;
        public static final int SlidingUpPanelLayout_umanoOverlay = 6;
        public static final int SlidingUpPanelLayout_umanoPanelHeight = 0;
        public static final int SlidingUpPanelLayout_umanoParalaxOffset = 2;
        public static final int SlidingUpPanelLayout_umanoShadowHeight = 1;
        public static final int TagGroup_atg_backgroundColor = 4;
        public static final int TagGroup_atg_borderColor = 2;
        public static final int TagGroup_atg_borderStrokeWidth = 13;
        public static final int TagGroup_atg_checkedBackgroundColor = 11;
        public static final int TagGroup_atg_checkedBorderColor = 8;
        public static final int TagGroup_atg_checkedMarkerColor = 10;
        public static final int TagGroup_atg_checkedTextColor = 9;
        public static final int TagGroup_atg_dashBorderColor = 5;
        public static final int TagGroup_atg_horizontalPadding = 17;
        public static final int TagGroup_atg_horizontalSpacing = 15;
        public static final int TagGroup_atg_inputHint = 1;
        public static final int TagGroup_atg_inputHintColor = 6;
        public static final int TagGroup_atg_inputTextColor = 7;
        public static final int TagGroup_atg_isAppendMode = 0;
        public static final int TagGroup_atg_pressedBackgroundColor = 12;
        public static final int TagGroup_atg_textColor = 3;
        public static final int TagGroup_atg_textSize = 14;
        public static final int TagGroup_atg_verticalPadding = 18;
        public static final int TagGroup_atg_verticalSpacing = 16;
        public static final int TagThemes_tagGroupStyle = 0;
        public static final int Themes_waveViewStyle = 0;
        public static final int WaveView_above_wave_color = 0;
        public static final int WaveView_blow_wave_color = 1;
        public static final int WaveView_progress = 2;
        public static final int WaveView_wave_height = 4;
        public static final int WaveView_wave_hz = 5;
        public static final int WaveView_wave_length = 3;
        public static final int ZrcAbsListView_android_cacheColorHint = 5;
        public static final int ZrcAbsListView_android_choiceMode = 6;
        public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
        public static final int ZrcAbsListView_android_listSelector = 0;
        public static final int ZrcAbsListView_android_scrollingCache = 3;
        public static final int ZrcAbsListView_android_smoothScrollbar = 7;
        public static final int ZrcAbsListView_android_stackFromBottom = 2;
        public static final int ZrcAbsListView_android_transcriptMode = 4;
        public static final int superslim_GridSLM_slm_grid_columnWidth = 0;
        public static final int superslim_GridSLM_slm_grid_numColumns = 1;
        public static final int superslim_LayoutManager_slm_headerDisplay = 1;
        public static final int superslim_LayoutManager_slm_isHeader = 0;
        public static final int superslim_LayoutManager_slm_section_firstPosition = 2;
        public static final int superslim_LayoutManager_slm_section_headerMarginEnd = 5;
        public static final int superslim_LayoutManager_slm_section_headerMarginStart = 4;
        public static final int superslim_LayoutManager_slm_section_sectionManager = 3;
        public static final int[] AbsHListView = { 16843003, 16843004, 16843006, 16843009, 16843051, 16843313, 2130771976, 2130771977 };
        public static final int[] CheckItem = { 2130771978, 2130771979 };
        public static final int[] CircleImageView = { 2130771980, 2130771981, 2130771982, 2130771983 };
        public static final int[] CircleProgressBar = { 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996 };
        public static final int[] ExpandableHListView = { 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005 };
        public static final int[] HListView = { 16842930, 16843049, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011 };
        public static final int[] ListView = { 16842930, 16843049, 16843050, 16843310, 16843311, 16843458, 16843459 };
        public static final int[] MaterialCalendarView = { 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023 };
        public static final int[] NumberPicker = { 16842948, 16842976, 16843039, 16843040, 16843071, 16843072, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028 };
        public static final int[] ProgressWheel = { 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038 };
        public static final int[] ShaderImageView = { 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047 };
        public static final int[] SlidingUpPanelLayout = { 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057 };
        public static final int[] TagGroup = { 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076 };
        public static final int[] TagThemes = { 2130772077 };
        public static final int[] Themes = { 2130772078 };
        public static final int[] WaveView = { 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084 };
        public static final int[] ZrcAbsListView = { 16843003, 16843004, 16843005, 16843006, 16843008, 16843009, 16843051, 16843313 };
        public static final int[] superslim_GridSLM = { 2130772085, 2130772086 };
        public static final int[] superslim_LayoutManager = { 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092 };
    }

    public static final class xml {
        public static final int accessibility_service_config = 2131034112;
    }

    public static final class style {
        public static final int ACPLDialog = 2131558400;
        public static final int CddThemeSample = 2131558401;
        public static final int CddThemeSample_Light = 2131558402;
        public static final int TagGroup = 2131558403;
        public static final int TagGroup_Beauty_Red = 2131558404;
        public static final int TagGroup_Beauty_Red_Inverse = 2131558405;
        public static final int TagGroup_Large = 2131558406;
        public static final int TagGroup_Small = 2131558407;
        public static final int TextAppearance = 2131558408;
        public static final int TextAppearance_DeviceDefault = 2131558409;
        public static final int TextAppearance_DeviceDefault_Small = 2131558410;
        public static final int TextAppearance_Holo = 2131558411;
        public static final int TextAppearance_Holo_Small = 2131558412;
        public static final int TextAppearance_MaterialCalendarWidget_Date = 2131558413;
        public static final int TextAppearance_MaterialCalendarWidget_Header = 2131558414;
        public static final int TextAppearance_MaterialCalendarWidget_WeekDay = 2131558415;
        public static final int TextAppearance_Small = 2131558416;
        public static final int Theme_UMDefault = 2131558417;
        public static final int Theme_UMDialog = 2131558418;
        public static final int carState_bottom = 2131558419;
        public static final int carState_layout = 2131558420;
        public static final int carState_top = 2131558421;
        public static final int cdd = 2131558422;
        public static final int cdd_EditText = 2131558423;
        public static final int cdd_EditText_NumberPickerInputText = 2131558424;
        public static final int cdd_EditText_NumberPickerInputText_Light = 2131558425;
        public static final int cdd_ImageButton = 2131558426;
        public static final int cdd_ImageButton_NumberPickerDownButton = 2131558427;
        public static final int cdd_ImageButton_NumberPickerDownButton_Light = 2131558428;
        public static final int cdd_ImageButton_NumberPickerUpButton = 2131558429;
        public static final int cdd_ImageButton_NumberPickerUpButton_Light = 2131558430;
        public static final int cdd_Light_NumberPicker = 2131558431;
        public static final int cdd_NumberPicker = 2131558432;
        public static final int custom_ratingBar = 2131558433;
        public static final int datePickerTheme = 2131558434;
        public static final int diaryDetail_header_suffix = 2131558435;
        public static final int diaryDetail_header_text = 2131558436;
        public static final int drive_infoItem_bg = 2131558437;
        public static final int drive_infoItem_bottomText = 2131558438;
        public static final int drive_infoItem_topImg = 2131558439;
        public static final int drive_infoItem_topText = 2131558440;
        public static final int item_arrow = 2131558441;
        public static final int item_layout = 2131558442;
        public static final int item_text = 2131558443;
        public static final int item_title = 2131558444;
        public static final int layout_social_classify = 2131558445;
        public static final int login_EditText = 2131558446;
        public static final int login_TextView = 2131558447;
        public static final int main_footer = 2131558448;
        public static final int main_footer_img = 2131558449;
        public static final int main_footer_text = 2131558450;
        public static final int main_item_bg = 2131558451;
        public static final int main_item_icon = 2131558452;
        public static final int main_item_imgArrow = 2131558453;
        public static final int main_item_photo = 2131558454;
        public static final int main_item_textBig = 2131558455;
        public static final int main_item_textSmall = 2131558456;
        public static final int me_item_bg = 2131558457;
        public static final int me_item_icon = 2131558458;
        public static final int me_item_textBig = 2131558459;
        public static final int progressBarHorizontal_color = 2131558460;
        public static final int registerInfo_EditText = 2131558461;
        public static final int situation_item_layout = 2131558462;
        public static final int situation_item_text_left = 2131558463;
        public static final int situation_item_text_right = 2131558464;
        public static final int situation_table_big_layout = 2131558465;
        public static final int situation_table_layout = 2131558466;
        public static final int situation_table_small_layout = 2131558467;
        public static final int situation_table_small_vertical_image = 2131558468;
        public static final int situation_table_small_vertical_layout = 2131558469;
        public static final int situation_table_small_vertical_text = 2131558470;
        public static final int situation_table_text_big = 2131558471;
        public static final int style_imageButton_back = 2131558472;
        public static final int umeng_fb_image_dialog_anim = 2131558473;
        public static final int umeng_fb_speech_dialog_style = 2131558474;
        public static final int umeng_socialize_action_bar_item_im = 2131558475;
        public static final int umeng_socialize_action_bar_item_tv = 2131558476;
        public static final int umeng_socialize_action_bar_itemlayout = 2131558477;
        public static final int umeng_socialize_dialog_anim_fade = 2131558478;
        public static final int umeng_socialize_dialog_animations = 2131558479;
        public static final int umeng_socialize_divider = 2131558480;
        public static final int umeng_socialize_edit_padding = 2131558481;
        public static final int umeng_socialize_list_item = 2131558482;
        public static final int umeng_socialize_popup_dialog = 2131558483;
        public static final int umeng_socialize_popup_dialog_anim = 2131558484;
        public static final int umeng_socialize_shareboard_animation = 2131558485;
    }

    public static final class string {
        public static final int Hour = 2131492864;
        public static final int UMAppUpdate = 2131492865;
        public static final int UMBreak_Network = 2131492866;
        public static final int UMDialog_InstallAPK = 2131492867;
        public static final int UMGprsCondition = 2131492868;
        public static final int UMIgnore = 2131492869;
        public static final int UMNewVersion = 2131492870;
        public static final int UMNotNow = 2131492871;
        public static final int UMTargetSize = 2131492872;
        public static final int UMToast_IsUpdating = 2131492873;
        public static final int UMUpdateCheck = 2131492874;
        public static final int UMUpdateContent = 2131492875;
        public static final int UMUpdateNow = 2131492876;
        public static final int UMUpdateSize = 2131492877;
        public static final int UMUpdateTitle = 2131492878;
        public static final int able = 2131492879;
        public static final int about = 2131492880;
        public static final int aboutCdd = 2131492881;
        public static final int about_copyright = 2131492882;
        public static final int about_hrEmail = 2131492883;
        public static final int about_officialWebsite = 2131492884;
        public static final int about_officialWechat = 2131492885;
        public static final int about_officialWeibo = 2131492886;
        public static final int about_serviceEmail = 2131492887;
        public static final int about_serviceTel = 2131492888;
        public static final int about_serviceTerms = 2131492889;
        public static final int accelerate = 2131492890;
        public static final int accessibility_description = 2131492891;
        public static final int activityRemind = 2131492892;
        public static final int airIntakeSystem = 2131492893;
        public static final int all = 2131492894;
        public static final int altitude = 2131492895;
        public static final int app_name = 2131492896;
        public static final int avatar = 2131492897;
        public static final int batteryVoltage = 2131492898;
        public static final int birthDate = 2131492899;
        public static final int brake = 2131492900;
        public static final int btNotEnable = 2131492901;
        public static final int btNotification = 2131492902;
        public static final int btNotification_openTip = 2131492903;
        public static final int bt_bluetoothStatus = 2131492904;
        public static final int bt_noFoundDevice = 2131492905;
        public static final int bt_noPairedDevice = 2131492906;
        public static final int bt_not_available = 2131492907;
        public static final int bt_notificationQQ = 2131492908;
        public static final int bt_notificationSMS = 2131492909;
        public static final int bt_notificationWechat = 2131492910;
        public static final int bt_otherDevice = 2131492911;
        public static final int bt_pairedDevice = 2131492912;
        public static final int bt_scanning = 2131492913;
        public static final int bt_searchDevice = 2131492914;
        public static final int bt_state_connect_false = 2131492915;
        public static final int bt_state_connected = 2131492916;
        public static final int bt_state_connecting = 2131492917;
        public static final int bt_state_disconnected = 2131492918;
        public static final int bt_state_listen = 2131492919;
        public static final int bt_state_none = 2131492920;
        public static final int camera = 2131492921;
        public static final int cancel = 2131492922;
        public static final int carEngineNumber = 2131492923;
        public static final int carIdentificationNumber = 2131492924;
        public static final int carLicenseNo = 2131492925;
        public static final int carLocation = 2131492926;
        public static final int carMode = 2131492927;
        public static final int carState = 2131492928;
        public static final int car_check = 2131492929;
        public static final int car_check_error = 2131492930;
        public static final int car_check_normal = 2131492931;
        public static final int car_check_null = 2131492932;
        public static final int car_check_timePrefix = 2131492933;
        public static final int car_check_warn = 2131492934;
        public static final int car_engine_no = 2131492935;
        public static final int car_info_engine = 2131492936;
        public static final int car_info_identification = 2131492937;
        public static final int car_info_license = 2131492938;
        public static final int car_info_model = 2131492939;
        public static final int car_info_tip = 2131492940;
        public static final int car_license_no = 2131492941;
        public static final int car_select_brand = 2131492942;
        public static final int car_select_model = 2131492943;
        public static final int car_select_series = 2131492944;
        public static final int car_storage = 2131492945;
        public static final int car_tip_error = 2131492946;
        public static final int car_tip_errorCode = 2131492947;
        public static final int car_tip_fullInfo = 2131492948;
        public static final int car_tip_normal = 2131492949;
        public static final int car_tip_null = 2131492950;
        public static final int car_tip_warn = 2131492951;
        public static final int car_vehicle_frame_no = 2131492952;
        public static final int cddOpen = 2131492953;
        public static final int cdd_add = 2131492954;
        public static final int umeng_socialize_text_kakao_key = 0x7f0c0203;
        public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0c0204;
        public static final int umeng_socialize_text_line_key = 0x7f0c0205;
        public static final int umeng_socialize_text_linkedin_key = 0x7f0c0206;
        public static final int umeng_socialize_text_loading_message = 0x7f0c0207;
        public static final int umeng_socialize_text_login_fail = 0x7f0c0208;
        public static final int umeng_socialize_text_pinterest_key = 0x7f0c0209;
        public static final int umeng_socialize_text_pocket_key = 0x7f0c020a;
        public static final int umeng_socialize_text_qq_key = 0x7f0c020b;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f0c020c;
        public static final int umeng_socialize_text_renren_key = 0x7f0c020d;
        public static final int umeng_socialize_text_sina_key = 0x7f0c020e;
        public static final int umeng_socialize_text_tencent_key = 0x7f0c020f;
        public static final int umeng_socialize_text_tencent_no_connection = 0x7f0c0210;
        public static final int umeng_socialize_text_tencent_no_install = 0x7f0c0211;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0c0212;
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0c0213;
        public static final int umeng_socialize_text_tumblr_key = 0x7f0c0214;
        public static final int umeng_socialize_text_twitter_key = 0x7f0c0215;
        public static final int umeng_socialize_text_ucenter = 0x7f0c0216;
        public static final int umeng_socialize_text_unauthorize = 0x7f0c0217;
        public static final int umeng_socialize_text_visitor = 0x7f0c0218;
        public static final int umeng_socialize_text_waitting = 0x7f0c0219;
        public static final int umeng_socialize_text_waitting_message = 0x7f0c021a;
        public static final int umeng_socialize_text_waitting_qq = 0x7f0c021b;
        public static final int umeng_socialize_text_waitting_qzone = 0x7f0c021c;
        public static final int umeng_socialize_text_waitting_redirect = 0x7f0c021d;
        public static final int umeng_socialize_text_waitting_share = 0x7f0c021e;
        public static final int umeng_socialize_text_waitting_weixin = 0x7f0c021f;
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0c0220;
        public static final int umeng_socialize_text_waitting_yixin = 0x7f0c0221;
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0c0222;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f0c0223;
        public static final int umeng_socialize_text_weixin_key = 0x7f0c0224;
        public static final int umeng_socialize_text_whatsapp_key = 0x7f0c0225;
        public static final int umeng_socialize_text_ydnote_key = 0x7f0c0226;
        public static final int umeng_socialize_text_yixin_key = 0x7f0c0227;
        public static final int umeng_socialize_text_yixincircle_key = 0x7f0c0228;
        public static final int umeng_socialize_tip_blacklist = 0x7f0c0229;
        public static final int umeng_socialize_tip_loginfailed = 0x7f0c022a;
        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0c022b;
        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0c022c;
        public static final int uninstalled = 0x7f0c022d;
        public static final int unit_drive_accelerate = 0x7f0c022e;
        public static final int unit_drive_brake = 0x7f0c022f;
        public static final int unit_drive_cost = 0x7f0c0230;
        public static final int unit_drive_costPreKm = 0x7f0c0231;
        public static final int unit_drive_mileage = 0x7f0c0232;
        public static final int unit_drive_oilConsumption = 0x7f0c0233;
        public static final int unit_drive_rotateMax = 0x7f0c0234;
        public static final int unit_drive_speed = 0x7f0c0235;
        public static final int unit_drive_speedMax = 0x7f0c0236;
        public static final int unit_drive_time = 0x7f0c0237;
        public static final int unopened = 0x7f0c0238;
        public static final int useTime = 0x7f0c0239;
        public static final int validateCellPhone = 0x7f0c023a;
        public static final int ventingSystem = 0x7f0c023b;
        public static final int verifyCode = 0x7f0c023c;
        public static final int version_unknown = 0x7f0c023d;
        public static final int video = 0x7f0c023e;
        public static final int violationRemind = 0x7f0c023f;
        public static final int warmUpAverage = 0x7f0c0240;
        public static final int wechatFriend = 0x7f0c0241;
        public static final int wechatLogin = 0x7f0c0242;
        public static final int wechatShareTitleSuffix = 0x7f0c0243;
        public static final int wechatTimeline = 0x7f0c0244;
        public static final int year = 0x7f0c0245;
        public static final int yourPhoneNumber = 0x7f0c0246;
        public static final int yuan = 0x7f0c0247;
    }

    public static final class raw {
        public static final int aimei = 0x7f060000;
        public static final int danhuang = 0x7f060001;
        public static final int danlan = 0x7f060002;
        public static final int fugu = 0x7f060003;
        public static final int gaoleng = 0x7f060004;
        public static final int huaijiu = 0x7f060005;
        public static final int jiaopian = 0x7f060006;
        public static final int keai = 0x7f060007;
        public static final int lomo = 0x7f060008;
        public static final int morenjiaqiang = 0x7f060009;
        public static final int nuanxin = 0x7f06000a;
        public static final int qingxin = 0x7f06000b;
        public static final int rixi = 0x7f06000c;
        public static final int wennuan = 0x7f06000d;
    }

    public static final class menu {
        public static final int main = 0x7f0e0000;
    }

    public static final class layout {
        public static final int activity_about = 0x7f030000;
        public static final int activity_capture = 0x7f030001;
        public static final int activity_capture_photo = 0x7f030002;
        public static final int activity_car_check = 0x7f030003;
        public static final int activity_car_error_code = 0x7f030004;
        public static final int activity_car_info = 0x7f030005;
        public static final int activity_car_location = 0x7f030006;
        public static final int activity_car_state = 0x7f030007;
        public static final int activity_cdd_file = 0x7f030008;
        public static final int activity_cdd_flow = 0x7f030009;
        public static final int activity_cdd_media = 0x7f03000a;
        public static final int activity_cdd_photo = 0x7f03000b;
        public static final int activity_cdd_video = 0x7f03000c;
        public static final int activity_device_list = 0x7f03000d;
        public static final int activity_dingdong_device_add = 0x7f03000e;
        public static final int activity_drive_diary = 0x7f03000f;
        public static final int activity_drive_diary_detail = 0x7f030010;
        public static final int activity_drive_situation = 0x7f030011;
        public static final int activity_error_code_detail = 0x7f030012;
        public static final int activity_flow = 0x7f030013;
        public static final int activity_flow_pay = 0x7f030014;
        public static final int activity_flow_recharge = 0x7f030015;
        public static final int activity_journey_list = 0x7f030016;
        public static final int activity_list = 0x7f030017;
        public static final int activity_login = 0x7f030018;
        public static final int activity_main = 0x7f030019;
        public static final int activity_me_car = 0x7f03001a;
        public static final int activity_me_info = 0x7f03001b;
        public static final int activity_me_info_cars = 0x7f03001c;
        public static final int activity_message_broadcast = 0x7f03001d;
        public static final int activity_modification = 0x7f03001e;
        public static final int activity_password_reset = 0x7f03001f;
        public static final int activity_pay_result = 0x7f030020;
        public static final int activity_photo = 0x7f030021;
        public static final int activity_photo_album = 0x7f030022;
        public static final int activity_photo_selector = 0x7f030023;
        public static final int activity_photo_upload = 0x7f030024;
        public static final int activity_register_info = 0x7f030025;
        public static final int activity_register_wechat = 0x7f030026;
        public static final int activity_select_car = 0x7f030027;
        public static final int activity_setting = 0x7f030028;
        public static final int activity_sms_verify = 0x7f030029;
        public static final int activity_social_detail = 0x7f03002a;
        public static final int activity_social_eidt = 0x7f03002b;
        public static final int activity_social_eidt_photo = 0x7f03002c;
        public static final int activity_social_eidt_video = 0x7f03002d;
        public static final int activity_social_photo = 0x7f03002e;
        public static final int activity_social_tip_off = 0x7f03002f;
        public static final int activity_web = 0x7f030030;
        public static final int activity_web_js = 0x7f030031;
        public static final int base_container = 0x7f030032;
        public static final int date_picker = 0x7f030033;
        public static final int dialog_grid = 0x7f030034;
        public static final int dialog_list = 0x7f030035;
        public static final int dialog_pay_success = 0x7f030036;
        public static final int dialog_social_operation = 0x7f030037;
        public static final int dialog_social_share = 0x7f030038;
        public static final int dialog_view = 0x7f030039;
        public static final int fragment_car = 0x7f03003a;
        public static final int fragment_car_check = 0x7f03003b;
        public static final int fragment_car_state = 0x7f03003c;
        public static final int fragment_cdd = 0x7f03003d;
        public static final int fragment_downvideo = 0x7f0300cb;
        public static final int fragment_drive = 0x7f03003e;
        public static final int fragment_layout_grid = 0x7f03003f;
        public static final int fragment_layout_photo = 0x7f030040;
        public static final int fragment_layout_refresh_list = 0x7f030041;
        public static final int fragment_layout_video = 0x7f030042;
        public static final int fragment_list = 0x7f030043;
        public static final int fragment_me = 0x7f030044;
        public static final int fragment_moment_cdd = 0x7f030045;
        public static final int fragment_photo_gallery = 0x7f030046;
        public static final int fragment_service = 0x7f030047;
        public static final int fragment_social = 0x7f030048;
        public static final int fragment_social_photo = 0x7f030049;
        public static final int fragment_social_setting_video = 0x7f03004a;
        public static final int fragment_sticky_grid = 0x7f03004b;
        public static final int fragment_video_cdd = 0x7f03004c;
        public static final int fragment_video_down = 0x7f03004d;
        public static final int item_bt_device = 0x7f03004e;
        public static final int item_car = 0x7f03004f;
        public static final int item_car_brand = 0x7f030050;
        public static final int item_car_check = 0x7f030051;
        public static final int item_car_check_result = 0x7f030052;
        public static final int item_car_section = 0x7f030053;
        public static final int item_device = 0x7f030054;
        public static final int item_diary_detail = 0x7f030055;
        public static final int item_diary_drive = 0x7f030056;
        public static final int item_drive_date = 0x7f030057;
        public static final int item_error_code = 0x7f030058;
        public static final int item_filter = 0x7f030059;
        public static final int item_gallery_photo = 0x7f03005a;
        public static final int item_header_photo = 0x7f03005b;
        public static final int item_journey = 0x7f03005c;
        public static final int item_load_more = 0x7f03005d;
        public static final int item_moment_cdd = 0x7f03005e;
        public static final int item_pay = 0x7f03005f;
        public static final int item_photo = 0x7f030060;
        public static final int item_photo_cdd = 0x7f030061;
        public static final int item_photo_filter = 0x7f030062;
        public static final int item_province = 0x7f030063;
        public static final int item_recharge = 0x7f030064;
        public static final int item_service = 0x7f030065;
        public static final int item_social = 0x7f030066;
        public static final int item_social_comment = 0x7f030067;
        public static final int item_social_select_dir = 0x7f030068;
        public static final int item_social_select_photo = 0x7f030069;
        public static final int item_tag = 0x7f03006a;
        public static final int item_text = 0x7f03006b;
        public static final int item_video_cdd = 0x7f03006c;
        public static final int item_video_down = 0x7f03006d;
        public static final int item_year = 0x7f03006e;
        public static final int layout_avator_select_dialog = 0x7f03006f;
        public static final int layout_bottom_cdd_disable = 0x7f030070;
        public static final int layout_bottom_cdd_enable = 0x7f030071;
        public static final int layout_bottom_me = 0x7f030072;
        public static final int layout_content_dialog = 0x7f030073;
        public static final int layout_date_picker_dialog = 0x7f030074;
        public static final int layout_drive_detail = 0x7f030075;
        public static final int layout_drive_simple = 0x7f030076;
        public static final int layout_init_dialog = 0x7f030077;
        public static final int layout_input_comment = 0x7f030078;
        public static final int layout_loading_dialog = 0x7f030079;
        public static final int layout_media_toolbar = 0x7f03007a;
        public static final int layout_message_broadcast = 0x7f03007b;
        public static final int layout_momshare_classify = 0x7f03007c;
        public static final int layout_momshare_gallery = 0x7f03007d;
        public static final int layout_momshare_tag = 0x7f03007e;
        public static final int layout_operation_cdd = 0x7f03007f;
        public static final int layout_province_city_dialog = 0x7f030080;
        public static final int layout_sex_dialog = 0x7f030081;
        public static final int layout_share = 0x7f030082;
        public static final int layout_social_classify = 0x7f030083;
        public static final int layout_social_detail_content = 0x7f030084;
        public static final int layout_social_detail_user_info = 0x7f030085;
        public static final int layout_social_gallery = 0x7f030086;
        public static final int layout_social_tag = 0x7f030087;
        public static final int layout_take_photo = 0x7f030088;
        public static final int main_footer = 0x7f030089;
        public static final int main_header = 0x7f03008a;
        public static final int number_picker = 0x7f03008b;
        public static final int province_picker = 0x7f03008c;
        public static final int simple_grid_item = 0x7f03008d;
        public static final int simple_list_item = 0x7f03008e;
        public static final int social_detail_load_tip = 0x7f03008f;
        public static final int tb_munion_aditem = 0x7f030090;
        public static final int tb_munion_adview = 0x7f030091;
        public static final int umeng_bak_at_list = 0x7f030092;
        public static final int umeng_bak_at_list_item = 0x7f030093;
        public static final int umeng_bak_platform_item_simple = 0x7f030094;
        public static final int umeng_bak_platform_selector_dialog = 0x7f030095;
        public static final int umeng_common_download_notification = 0x7f030096;
        public static final int umeng_fb_activity_conversation = 0x7f030097;
        public static final int umeng_fb_activity_help = 0x7f030098;
        public static final int umeng_fb_audio_dialog = 0x7f030099;
        public static final int umeng_fb_contact = 0x7f03009a;
        public static final int umeng_fb_contact_spinner = 0x7f03009b;
        public static final int umeng_fb_fragment = 0x7f03009c;
        public static final int umeng_fb_fragment_question = 0x7f03009d;
        public static final int umeng_fb_image_dialog = 0x7f03009e;
        public static final int umeng_fb_input_contact = 0x7f03009f;
        public static final int umeng_fb_input_conversation = 0x7f0300a0;
        public static final int umeng_fb_input_conversation_audio = 0x7f0300a1;
        public static final int umeng_fb_reply_item_audio = 0x7f0300a2;
        public static final int umeng_fb_reply_item_image = 0x7f0300a3;
        public static final int umeng_fb_reply_item_text = 0x7f0300a4;
        public static final int umeng_fb_welcome_item = 0x7f0300a5;
        public static final int umeng_socialize_at_item = 0x7f0300a6;
        public static final int umeng_socialize_at_overlay = 0x7f0300a7;
        public static final int umeng_socialize_at_view = 0x7f0300a8;
        public static final int umeng_socialize_base_alert_dialog = 0x7f0300a9;
        public static final int umeng_socialize_base_alert_dialog_button = 0x7f0300aa;
        public static final int umeng_socialize_bind_select_dialog = 0x7f0300ab;
        public static final int umeng_socialize_composer_header = 0x7f0300ac;
        public static final int umeng_socialize_failed_load_page = 0x7f0300ad;
        public static final int umeng_socialize_full_alert_dialog = 0x7f0300ae;
        public static final int umeng_socialize_full_alert_dialog_item = 0x7f0300af;
        public static final int umeng_socialize_full_curtain = 0x7f0300b0;
        public static final int umeng_socialize_oauth_dialog = 0x7f0300b1;
        public static final int umeng_socialize_post_share = 0x7f0300b2;
        public static final int umeng_socialize_shareboard_item = 0x7f0300b3;
        public static final int umeng_socialize_simple_spinner_item = 0x7f0300b4;
        public static final int umeng_socialize_titile_bar = 0x7f0300b5;
        public static final int umeng_update_dialog = 0x7f0300b6;
        public static final int view_car_header = 0x7f0300b7;
        public static final int view_checkbox = 0x7f0300b8;
        public static final int view_date_drive_diary = 0x7f0300b9;
        public static final int view_drive_list = 0x7f0300ba;
        public static final int view_footer_diary_detail = 0x7f0300bb;
        public static final int view_header_diary_detail = 0x7f0300bc;
        public static final int view_header_drive_diary = 0x7f0300bd;
        public static final int view_image_empty = 0x7f0300be;
        public static final int view_info_drive_diary = 0x7f0300bf;
        public static final int view_info_window = 0x7f0300c0;
        public static final int view_line = 0x7f0300c1;
        public static final int view_line_gray = 0x7f0300c2;
        public static final int view_pay = 0x7f0300c3;
        public static final int view_pay_empty = 0x7f0300c4;
        public static final int view_pay_line = 0x7f0300c5;
        public static final int view_progress_dialog = 0x7f0300c6;
        public static final int view_province_grid = 0x7f0300c7;
        public static final int view_social_comment_head = 0x7f0300c8;
        public static final int view_social_tool = 0x7f0300c9;
        public static final int view_text_empty = 0x7f0300ca;
    }

    public static final class integer {
        public static final int animation_default_duration = 0x7f0b0000;
    }

    public static final class id {
        public static final int CDD_image = 0x7f0a026b;
        public static final int CDD_layout = 0x7f0a026a;
        public static final int CDD_text = 0x7f0a026c;
        public static final int ad_image = 0x7f0a0282;
        public static final int alwaysScroll = 0x7f0a0007;
        public static final int anchored = 0x7f0a0021;
        public static final int auto_fit = 0x7f0a002a;
        public static final int bottom = 0x7f0a000c;
        public static final int bottomLayout = 0x7f0a0044;
        public static final int bottomLayoutTopLine = 0x7f0a0201;
        public static final int bottomLine = 0x7f0a011c;
        public static final int bottom_view = 0x7f0a0174;
        public static final int btn_buy_cdd = 0x7f0a0217;
        public static final int btn_camera_dialog = 0x7f0a0214;
        public static final int btn_cancel_dialog = 0x7f0a0216;
        public static final int btn_check_car = 0x7f0a005b;
        public static final int btn_clean_cddFlow = 0x7f0a0075;
        public static final int btn_commit_dialog = 0x7f0a022d;
        public static final int btn_confirm = 0x7f0a00ce;
        public static final int btn_confirm_flow = 0x7f0a00cb;
        public static final int btn_delete_cddFile = 0x7f0a006d;
        public static final int btn_delete_cddPhoto = 0x7f0a0082;
        public static final int btn_download_cddFile = 0x7f0a006e;
        public static final int btn_female_dialog = 0x7f0a0258;
        public static final int btn_freeExperience_login = 0x7f0a00e3;
        public static final int btn_gallery_dialog = 0x7f0a0215;
        public static final int btn_getVerifyCode_smsVerify = 0x7f0a0143;
        public static final int btn_login_login = 0x7f0a00db;
        public static final int btn_logout_setting = 0x7f0a0140;
        public static final int btn_male_dialog = 0x7f0a0257;
        public static final int btn_preview_photoSelect = 0x7f0a0121;
        public static final int btn_recharge_cddFlow = 0x7f0a0073;
        public static final int btn_recharge_flow = 0x7f0a00c3;
        public static final int btn_registerCounter_login = 0x7f0a00e1;
        public static final int btn_retry_dialog = 0x7f0a023e;
        public static final int btn_selectToday_journeyList = 0x7f0a00d3;
        public static final int btn_submit_addDevice = 0x7f0a0099;
        public static final int btn_submit_carInfo = 0x7f0a0056;
        public static final int btn_submit_passwordReset = 0x7f0a010b;
        public static final int btn_submit_registerInfo = 0x7f0a012b;
        public static final int btn_submit_smsVerify = 0x7f0a0144;
        public static final int button_scan = 0x7f0a0095;
        public static final int capture_container = 0x7f0a003b;
        public static final int capture_crop_view = 0x7f0a003f;
        public static final int capture_mask_bottom = 0x7f0a0041;
        public static final int capture_mask_left = 0x7f0a0042;
        public static final int capture_mask_right = 0x7f0a0043;
        public static final int capture_mask_top = 0x7f0a003c;
        public static final int capture_preview = 0x7f0a003a;
        public static final int capture_scan_line = 0x7f0a0040;
        public static final int carState0 = 0x7f0a0187;
        public static final int carState1 = 0x7f0a018a;
        public static final int carState2 = 0x7f0a018d;
        public static final int carState3 = 0x7f0a0190;
        public static final int carState4 = 0x7f0a0193;
        public static final int carState5 = 0x7f0a0196;
        public static final int cb_QQ_btNotification = 0x7f0a0103;
        public static final int cb_SMS_btNotification = 0x7f0a0107;
        public static final int cb_Wechat_btNotification = 0x7f0a0105;
        public static final int cb_activityRemind_setting = 0x7f0a0137;
        public static final int cb_violationRemind_setting = 0x7f0a0139;
        public static final int center = 0x7f0a000d;
        public static final int center_horizontal = 0x7f0a000e;
        public static final int center_vertical = 0x7f0a000f;
        public static final int ci_cheat_tipOff = 0x7f0a0164;
        public static final int ci_eroticism_tipOff = 0x7f0a0166;
        public static final int ci_marketing_tipOff = 0x7f0a0167;
        public static final int ci_politicalRumor_tipOff = 0x7f0a0168;
        public static final int ci_rumor_tipOff = 0x7f0a0165;
        public static final int ci_speed_editVideo = 0x7f0a015c;
        public static final int click_back = 0x7f0a0147;
        public static final int click_classify_social = 0x7f0a01bd;
        public static final int click_comment = 0x7f0a0310;
        public static final int click_face = 0x7f0a023f;
        public static final int click_getSecurityCode = 0x7f0a0130;
        public static final int click_leftBtn = 0x7f0a0243;
        public static final int click_like = 0x7f0a030d;
        public static final int click_passwordState = 0x7f0a012e;
        public static final int click_rightBtn = 0x7f0a0244;
        public static final int click_send = 0x7f0a0240;
        public static final int click_share = 0x7f0a0150;
        public static final int click_submit_wechat = 0x7f0a0131;
        public static final int click_toTraditionalLogin = 0x7f0a00df;
        public static final int click_wechatLogin = 0x7f0a00de;
        public static final int click_wechatLogin_bottom = 0x7f0a00e2;
        public static final int clip_horizontal = 0x7f0a0010;
        public static final int clip_vertical = 0x7f0a0011;
        public static final int collapsed = 0x7f0a0022;
        public static final int confirm = 0x7f0a017c;
        public static final int content = 0x7f0a00e4;
        public static final int content_cddVideo = 0x7f0a008c;
        public static final int content_container = 0x7f0a0173;
        public static final int count_browse = 0x7f0a01fb;
        public static final int count_comment = 0x7f0a0312;
        public static final int count_like = 0x7f0a030f;
        public static final int cp_flow_cdd = 0x7f0a0221;
        public static final int cp_loadMore_cddMoment = 0x7f0a01b5;
        public static final int cp_loadMore_cddPhoto = 0x7f0a0083;
        public static final int cp_loadMore_cddVideo = 0x7f0a01c6;
        public static final int cp_loadMore_driveDiary = 0x7f0a009c;
        public static final int cpb_progress_dialog = 0x7f0a023c;
        public static final int csp_scanner_car = 0x7f0a004b;
        public static final int cv_avatar_me = 0x7f0a01b1;
        public static final int cv_avatar_userInfo = 0x7f0a00ee;
        public static final int date_day = 0x7f0a0177;
        public static final int date_driveDateList = 0x7f0a01e1;
        public static final int date_driveDiary = 0x7f0a01d3;
        public static final int date_month = 0x7f0a0176;
        public static final int date_year = 0x7f0a0175;
        public static final int decode = 0x7f0a0000;
        public static final int decode_failed = 0x7f0a0001;
        public static final int decode_succeeded = 0x7f0a0002;
        public static final int decrement = 0x7f0a027b;
        public static final int disabled = 0x7f0a0008;
        public static final int display = 0x7f0a01fc;
        public static final int dp_datePicker_dialog = 0x7f0a022c;
        public static final int dp_provinceCityPicker_dialog = 0x7f0a0256;
        public static final int drive_image = 0x7f0a026e;
        public static final int drive_layout = 0x7f0a026d;
        public static final int drive_text = 0x7f0a026f;

        public static final int duration_downVideo = 0x7f0a0212;
        public static final int end = 0x7f0a0012;
        public static final int et_carLicense_carInfo = 0x7f0a0053;
        public static final int et_code_smsVerify = 0x7f0a0142;
        public static final int et_content_editVideo = 0x7f0a0152;
        public static final int et_content_socialEdit = 0x7f0a0159;
        public static final int et_deviceNum_addDevice = 0x7f0a0096;
        public static final int et_engine_carInfo = 0x7f0a0054;
        public static final int et_identification_carInfo = 0x7f0a0055;
        public static final int et_input_modification = 0x7f0a0108;
        public static final int et_nickname_registerInfo = 0x7f0a012a;
        public static final int et_passwordConfirm_passwordReset = 0x7f0a010a;
        public static final int et_passwordConfirm_registerInfo = 0x7f0a0129;
        public static final int et_password_login = 0x7f0a00d9;
        public static final int et_password_passwordReset = 0x7f0a0109;
        public static final int et_password_registerInfo = 0x7f0a0128;
        public static final int et_phone_login = 0x7f0a00d8;
        public static final int et_phone_smsVerify = 0x7f0a0141;
        public static final int et_title_editVideo = 0x7f0a0151;
        public static final int et_title_socialEdit = 0x7f0a0158;
        public static final int expanded = 0x7f0a0023;
        public static final int fast = 0x7f0a0028;
        public static final int fb_reply_item_view_line = 0x7f0a02b5;
        public static final int fb_reply_item_view_tag = 0x7f0a02b4;
        public static final int fill = 0x7f0a0013;
        public static final int fill_horizontal = 0x7f0a0014;
        public static final int fill_vertical = 0x7f0a0015;
        public static final int fl_content_selectCar = 0x7f0a0135;
        public static final int flow_scrollview = 0x7f0a00b1;
        public static final int footer_container = 0x7f0a017a;
        public static final int fragment_content = 0x7f0a006b;
        public static final int friday = 0x7f0a001a;
        public static final int grid = 0x7f0a002e;
        public static final int gv_info_cddPhoto = 0x7f0a0080;
        public static final int gv_item_service = 0x7f0a01bb;
        public static final int gv_list_cddMoment = 0x7f0a01b4;
        public static final int gv_list_socialSelectPhoto = 0x7f0a01c4;
        public static final int headLayout = 0x7f0a025e;
        public static final int header = 0x7f0a02d2;
        public static final int header_container = 0x7f0a0178;
        public static final int hidden = 0x7f0a0024;
        public static final int ib_back_capture = 0x7f0a003d;
        public static final int ib_back_carState = 0x7f0a0058;
        public static final int ib_back_cddFile = 0x7f0a0065;
        public static final int ib_back_cddMedia = 0x7f0a0078;
        public static final int ib_back_cddVideo = 0x7f0a0086;
        public static final int ib_back_photoAlbum = 0x7f0a0112;
        public static final int ib_back_photoSelector = 0x7f0a011a;
        public static final int ib_back_selectCar = 0x7f0a0134;
        public static final int ib_back_socialEdit = 0x7f0a0154;
        public static final int ib_back_socialEditPhoto = 0x7f0a014f;
        public static final int ib_back_socialPhoto = 0x7f0a015e;
        public static final int ib_back_tipOff = 0x7f0a0162;
        public static final int ib_close_capturePhoto = 0x7f0a0045;
        public static final int ib_delete = 0x7f0a024a;
        public static final int ib_delete_cddVideo = 0x7f0a0090;
        public static final int ib_doBack_jsWeb = 0x7f0a016f;
        public static final int ib_doBack_web = 0x7f0a016c;
        public static final int ib_download = 0x7f0a0249;
        public static final int ib_download_cddVideo = 0x7f0a008f;
        public static final int ib_list_social = 0x7f0a01bc;
        public static final int ib_lock_cddVideo = 0x7f0a008e;
        public static final int ib_modeSwitch_drive = 0x7f0a01a5;
        public static final int ib_more_cdd = 0x7f0a019a;
        public static final int ib_more_photoAlbum = 0x7f0a0113;
        public static final int ib_recorder_flow = 0x7f0a00c1;
        public static final int ib_refresh_car = 0x7f0a0059;
        public static final int ib_refresh_cdd = 0x7f0a0199;
        public static final int ib_refresh_drive = 0x7f0a01a7;
        public static final int ib_share = 0x7f0a0248;
        public static final int ib_shutter_capturePhoto = 0x7f0a0046;
        public static final int ib_toChoose_social = 0x7f0a01c0;
        public static final int icon_brand_car = 0x7f0a01cb;
        public static final int id_aliPay = 0x7f0a00ca;
        public static final int id_back = 0x7f0a00cf;
        public static final int id_bottomLayout = 0x7f0a0120;
        public static final int id_btn01 = 0x7f0a017d;
        public static final int id_btn02 = 0x7f0a017e;
        public static final int id_buttonGroup = 0x7f0a0242;
        public static final int id_calendar_journeyList = 0x7f0a00d4;
        public static final int id_cancel = 0x7f0a017f;
        public static final int id_choice = 0x7f0a01f1;
        public static final int id_click = 0x7f0a0203;
        public static final int id_close = 0x7f0a024c;
        public static final int id_closePage = 0x7f0a0110;
        public static final int id_container = 0x7f0a00b3;
        public static final int id_content = 0x7f0a015d;
        public static final int id_count = 0x7f0a0208;
        public static final int id_cover = 0x7f0a01ae;
        public static final int id_delete = 0x7f0a0255;
        public static final int id_downTag = 0x7f0a01ee;
        public static final int id_downTip = 0x7f0a0116;
        public static final int id_download = 0x7f0a020e;
        public static final int id_ensure = 0x7f0a022b;
        public static final int id_fromCamera = 0x7f0a0265;
        public static final int id_fromGallery = 0x7f0a0266;
        public static final int id_grid = 0x7f0a01aa;
        public static final int id_icon = 0x7f0a030b;
        public static final int id_image = 0x7f0a01ab;
        public static final int id_input = 0x7f0a0241;
        public static final int id_inputMask = 0x7f0a014e;
        public static final int id_length = 0x7f0a020d;
        public static final int id_line = 0x7f0a00c9;
        public static final int id_list = 0x7f0a00cc;
        public static final int id_loadFail = 0x7f0a00d5;
        public static final int id_loading = 0x7f0a010c;
        public static final int id_location = 0x7f0a020b;
        public static final int id_lock = 0x7f0a020a;
        public static final int id_mediaToolbar = 0x7f0a007e;
        public static final int id_more = 0x7f0a0149;
        public static final int id_name = 0x7f0a02fe;
        public static final int id_nextMonth = 0x7f0a00d2;
        public static final int id_open = 0x7f0a024d;
        public static final int id_other = 0x7f0a025b;
        public static final int id_payResult = 0x7f0a010e;
        public static final int id_payTip = 0x7f0a010f;
        public static final int id_photo = 0x7f0a00b4;
        public static final int id_photo_img = 0x7f0a01ec;
        public static final int id_planName = 0x7f0a00c5;
        public static final int id_playBtn = 0x7f0a01af;
        public static final int id_previousMonth = 0x7f0a00d1;
        public static final int id_price = 0x7f0a00c6;
        public static final int id_progress = 0x7f0a010d;
        public static final int id_progressBar = 0x7f0a01b6;
        public static final int id_progressBar_socialDetail = 0x7f0a0280;
        public static final int id_recorder = 0x7f0a00c2;
        public static final int id_recorderSwitch = 0x7f0a00c0;
        public static final int id_refreshLayout = 0x7f0a014b;
        public static final int id_reselect = 0x7f0a0125;
        public static final int id_rootLayout = 0x7f0a0145;
        public static final int id_selectTag = 0x7f0a01ed;
        public static final int id_selector = 0x7f0a0209;
        public static final int id_shareQQFriend = 0x7f0a0182;
        public static final int id_shareQQZone = 0x7f0a0183;
        public static final int id_shareTool = 0x7f0a0202;
        public static final int id_shareToFriend = 0x7f0a0259;
        public static final int id_shareToTimeLink = 0x7f0a025a;
        public static final int id_shareWechatFriend = 0x7f0a0181;
        public static final int id_shareWechatTimeline = 0x7f0a0180;
        public static final int id_size = 0x7f0a020c;
        public static final int id_status = 0x7f0a01cf;
        public static final int id_submit = 0x7f0a0126;
        public static final int id_tagGroup = 0x7f0a0254;
        public static final int id_text = 0x7f0a01e7;
        public static final int id_time = 0x7f0a01e8;
        public static final int id_tip = 0x7f0a0132;
        public static final int id_title = 0x7f0a00c7;
        public static final int id_video = 0x7f0a01ad;
        public static final int id_videoTag = 0x7f0a01ef;
        public static final int id_viewPager = 0x7f0a0115;
        public static final int id_webPage_jsWeb = 0x7f0a0170;
        public static final int id_wechatPay = 0x7f0a00c8;
        public static final int image_avatar_socialDetail = 0x7f0a025f;
        public static final int image_socialEditPhoto = 0x7f0a0156;
        public static final int image_view = 0x7f0a027e;
        public static final int increment = 0x7f0a0279;
        public static final int inline = 0x7f0a002b;
        public static final int input_password = 0x7f0a012d;
        public static final int input_phone = 0x7f0a012c;
        public static final int input_securityCode = 0x7f0a012f;
        public static final int invisible = 0x7f0a000a;
        public static final int item_content = 0x7f0a0204;
        public static final int item_cover = 0x7f0a01e5;
        public static final int item_head = 0x7f0a0200;
        public static final int item_headLayout = 0x7f0a01ff;
        public static final int item_hrEmail_about = 0x7f0a0039;
        public static final int item_likeClick = 0x7f0a0205;
        public static final int item_likeCount = 0x7f0a0207;
        public static final int item_likeImage = 0x7f0a0206;
        public static final int item_name = 0x7f0a01f2;
        public static final int item_officialWebsite_about = 0x7f0a0034;
        public static final int item_officialWechat_about = 0x7f0a0037;
        public static final int item_officialWeibo_about = 0x7f0a0036;
        public static final int item_photo = 0x7f0a01e4;
        public static final int item_photoCount = 0x7f0a01fd;
        public static final int item_progress = 0x7f0a01ea;
        public static final int item_root = 0x7f0a01e3;
        public static final int item_serviceEmail_about = 0x7f0a0038;
        public static final int item_serviceTel_about = 0x7f0a0035;
        public static final int item_serviceTerms_about = 0x7f0a0033;
        public static final int item_text = 0x7f0a01e6;
        public static final int item_time = 0x7f0a01f9;
        public static final int item_tip = 0x7f0a01eb;
        public static final int item_title = 0x7f0a01fa;
        public static final int item_titleLayout = 0x7f0a0117;
        public static final int item_videoStamp = 0x7f0a01fe;
        public static final int iv_air_carState = 0x7f0a018e;
        public static final int iv_arrowDown_social = 0x7f0a01bf;
        public static final int iv_battery_carState = 0x7f0a0197;
        public static final int iv_bluetoothState_cdd = 0x7f0a021a;
        public static final int iv_connectState_cdd = 0x7f0a021c;
        public static final int iv_cooling_carState = 0x7f0a0191;
        public static final int iv_cover_socialEditPhoto = 0x7f0a0155;
        public static final int iv_deviceState_cdd = 0x7f0a0218;
        public static final int iv_empty = 0x7f0a0309;
        public static final int iv_errorCode_carState = 0x7f0a0188;
        public static final int iv_exhaust_carState = 0x7f0a0194;
        public static final int iv_idling_carState = 0x7f0a018b;
        public static final int iv_scrollTop_drive = 0x7f0a0236;
        public static final int iv_share_drive = 0x7f0a01a8;
        public static final int iv_state_car = 0x7f0a005a;
        public static final int iv_state_carCheckItem = 0x7f0a01ce;
        public static final int iv_sum_cddFlow = 0x7f0a0070;
        public static final int iv_topTag_diaryDetail = 0x7f0a01d6;
        public static final int iv_topTag_footer_diaryDetail = 0x7f0a0302;
        public static final int large = 0x7f0a0025;
        public static final int layout = 0x7f0a01e9;
        public static final int layout_all = 0x7f0a0251;
        public static final int layout_choice = 0x7f0a024e;
        public static final int layout_choiceLoginType = 0x7f0a00dd;
        public static final int layout_date_driveDiary = 0x7f0a02ff;
        public static final int layout_dialog_social = 0x7f0a01ac;
        public static final int layout_finish_photoSelect = 0x7f0a0122;
        public static final int layout_hadDevice_cdd = 0x7f0a01a1;
        public static final int layout_inputComment = 0x7f0a014d;
        public static final int layout_inputLoginInfo = 0x7f0a00d7;
        public static final int layout_mine = 0x7f0a0250;
        public static final int layout_new = 0x7f0a024f;
        public static final int layout_noDevice_cdd = 0x7f0a01a2;
        public static final int layout_photo = 0x7f0a0252;
        public static final int layout_success_tipOff = 0x7f0a0169;
        public static final int layout_tip_photoSelector = 0x7f0a011d;
        public static final int layout_title_line0 = 0x7f0a016a;
        public static final int layout_video = 0x7f0a0253;
        public static final int left = 0x7f0a0016;
        public static final int left01 = 0x7f0a00b7;
        public static final int left02 = 0x7f0a00ba;
        public static final int linear = 0x7f0a002f;
        public static final int list = 0x7f0a0179;
        public static final int listView = 0x7f0a02c4;
        public static final int list_errorCode = 0x7f0a004e;
        public static final int list_filter_socialEditPhoto = 0x7f0a015b;
        public static final int list_photoGallery_socialEditPhoto = 0x7f0a0157;
        public static final int list_photoGallery_socialPhoto = 0x7f0a0161;
        public static final int list_socialComment = 0x7f0a014c;
        public static final int list_tag_editVideo = 0x7f0a0153;
        public static final int list_tag_socialEdit = 0x7f0a015a;
        public static final int little = 0x7f0a0026;
        public static final int ll_avatar_userInfo = 0x7f0a00ed;
        public static final int ll_birthDate_userInfo = 0x7f0a00f3;
        public static final int ll_btnGroup_dialog = 0x7f0a023d;
        public static final int ll_buttonGroup_cddFile = 0x7f0a006c;
        public static final int ll_buttonGroup_cddPhoto = 0x7f0a0081;
        public static final int ll_carCheck_cdd = 0x7f0a021e;
        public static final int ll_car_myCar = 0x7f0a00e5;
        public static final int ll_dataPanel_flow = 0x7f0a00b6;
        public static final int ll_emergencyPeople_userInfo = 0x7f0a00f7;
        public static final int ll_emergencyPhone_userInfo = 0x7f0a00f9;
        public static final int ll_engineNumber_myCar = 0x7f0a00eb;
        public static final int ll_flow_cdd = 0x7f0a0220;
        public static final int ll_identification_myCar = 0x7f0a00e9;
        public static final int ll_licenseNo_myCar = 0x7f0a00e7;
        public static final int ll_location_car = 0x7f0a0061;
        public static final int ll_location_cdd = 0x7f0a019f;
        public static final int ll_location_userInfo = 0x7f0a00f5;
        public static final int ll_nickname_userInfo = 0x7f0a00ef;
        public static final int ll_photo_cdd = 0x7f0a0223;
        public static final int ll_selectCar_carInfo = 0x7f0a004f;
        public static final int ll_selectProvince_carInfo = 0x7f0a0051;
        public static final int ll_sex_userInfo = 0x7f0a00f1;
        public static final int ll_shareToWxFriend = 0x7f0a0246;
        public static final int ll_shareToWxTimeline = 0x7f0a0247;
        public static final int ll_video_cdd = 0x7f0a0225;
        public static final int loading = 0x7f0a0286;
        public static final int location_downVideo = 0x7f0a0211;
        public static final int lv_data_carCheck = 0x7f0a004c;
        public static final int lv_data_carCheckResult = 0x7f0a0186;
        public static final int lv_data_cddFlow = 0x7f0a0074;
        public static final int lv_info_cddVideo = 0x7f0a01c5;
        public static final int lv_info_downVideo = 0x7f0a01c7;
        public static final int lv_info_driveDiary = 0x7f0a009b;
        public static final int lv_info_driveDiaryDetail = 0x7f0a009d;
        public static final int lv_info_list = 0x7f0a00d6;
        public static final int main_head_back = 0x7f0a0277;
        public static final int main_head_leftText = 0x7f0a003e;
        public static final int main_head_rightImg = 0x7f0a0278;
        public static final int main_head_rightText = 0x7f0a0114;
        public static final int main_relativeLayout_header = 0x7f0a0084;
        public static final int main_title = 0x7f0a0276;
        public static final int map = 0x7f0a01a4;
        public static final int match_header = 0x7f0a0031;
        public static final int mcv_pager = 0x7f0a0003;
        public static final int me_image = 0x7f0a0274;
        public static final int me_layout = 0x7f0a0273;
        public static final int me_text = 0x7f0a0275;
        public static final int middle = 0x7f0a0027;
        public static final int miv_photo_driveDiary = 0x7f0a01dc;
        public static final int monday = 0x7f0a001b;
        public static final int mv_map_carLocation = 0x7f0a0057;
        public static final int name = 0x7f0a01f4;
        public static final int nameAndTime = 0x7f0a0260;
        public static final int new_devices = 0x7f0a0094;
        public static final int niv_image_serviceItem = 0x7f0a01f7;
        public static final int normal = 0x7f0a0009;
        public static final int numberpicker_input = 0x7f0a027a;
        public static final int outmost_container = 0x7f0a0171;
        public static final int overlay = 0x7f0a002c;
        public static final int pageIndicator = 0x7f0a0060;
        public static final int paired_devices = 0x7f0a0092;
        public static final int paySummarize = 0x7f0a00c4;
        public static final int picker_city = 0x7f0a027d;
        public static final int picker_province = 0x7f0a027c;
        public static final int price = 0x7f0a01f5;
        public static final int progressBar = 0x7f0a017b;
        public static final int progress_bar_parent = 0x7f0a02dd;
        public static final int progress_frame = 0x7f0a0284;
        public static final int progress_photoSelector = 0x7f0a011e;
        public static final int promoter_frame = 0x7f0a0283;
        public static final int province = 0x7f0a030c;
        public static final int pw_progress_social = 0x7f0a01c3;
        public static final int quit = 0x7f0a0004;
        public static final int rb_cddFile = 0x7f0a0068;
        public static final int rb_cddMedia = 0x7f0a007b;
        public static final int rb_cddVideo = 0x7f0a0089;
        public static final int rb_downFile = 0x7f0a0069;
        public static final int rb_downMedia = 0x7f0a007c;
        public static final int rb_downVideo = 0x7f0a008a;
        public static final int rb_grade_driveSituation = 0x7f0a009f;
        public static final int restart_preview = 0x7f0a0005;
        public static final int return_scan_result = 0x7f0a0006;
        public static final int rg_top_cddFile = 0x7f0a0067;
        public static final int rg_top_cddMedia = 0x7f0a007a;
        public static final int rg_top_cddVideo = 0x7f0a0088;
        public static final int right = 0x7f0a0017;
        public static final int rl_QQ_btNotification = 0x7f0a0102;
        public static final int rl_SMS_btNotification = 0x7f0a0106;
        public static final int rl_Wechat_btNotification = 0x7f0a0104;
        public static final int rl_aboutCdd_setting = 0x7f0a013d;
        public static final int rl_activityRemind_setting = 0x7f0a0136;
        public static final int rl_bluetooth_btNotification = 0x7f0a00ff;
        public static final int rl_buttonGroup_cddVideo = 0x7f0a008d;
        public static final int rl_carStorage_me = 0x7f0a0228;
        public static final int rl_checkUpdate_setting = 0x7f0a013e;
        public static final int rl_cleanCache_setting = 0x7f0a013f;
        public static final int rl_driveCustom_me = 0x7f0a0227;
        public static final int rl_driveDiary_me = 0x7f0a0229;
        public static final int rl_errorPanel_flow = 0x7f0a00b2;
        public static final int rl_feedback_setting = 0x7f0a013c;
        public static final int rl_info_me = 0x7f0a01b0;
        public static final int rl_messageBroadcast_btNotification = 0x7f0a00fb;
        public static final int rl_messageBroadcast_setting = 0x7f0a013a;
        public static final int rl_setting_me = 0x7f0a022a;
        public static final int rl_sharePanel = 0x7f0a0245;
        public static final int rl_violationRemind_setting = 0x7f0a0138;
        public static final int rv_list_social = 0x7f0a01c2;
        public static final int saturday = 0x7f0a001c;
        public static final int sb_checkRank_drive = 0x7f0a0235;
        public static final int scoreView = 0x7f0a01a9;
        public static final int screen_downVideo = 0x7f0a020f;
        public static final int search_text = 0x7f0a02c3;
        public static final int section = 0x7f0a02c1;
        public static final int selector = 0x7f0a01f6;
        public static final int service_image = 0x7f0a0271;
        public static final int service_layout = 0x7f0a0270;
        public static final int service_text = 0x7f0a0272;
        public static final int slideBar = 0x7f0a02c5;
        public static final int slidingPanel = 0x7f0a01a3;
        public static final int slow = 0x7f0a0029;
        public static final int social_image = 0x7f0a0268;
        public static final int social_layout = 0x7f0a0267;
        public static final int social_text = 0x7f0a0269;
        public static final int srl_pullToRefresh_driveDiary = 0x7f0a009a;
        public static final int staggered_grid = 0x7f0a0030;
        public static final int start = 0x7f0a0018;
        public static final int status_comment = 0x7f0a0311;
        public static final int status_like = 0x7f0a030e;
        public static final int status_msg = 0x7f0a0285;
        public static final int status_share = 0x7f0a0313;
        public static final int sticky = 0x7f0a002d;
        public static final int sunday = 0x7f0a001d;
        public static final int tag_description = 0x7f0a00af;
        public static final int tag_hadConnectBt = 0x7f0a0101;
        public static final int tag_image = 0x7f0a02fd;
        public static final int tag_notConnectBt = 0x7f0a00fe;
        public static final int tag_relevance = 0x7f0a00ad;
        public static final int tag_text = 0x7f0a0097;
        public static final int tag_top = 0x7f0a007f;
        public static final int text = 0x7f0a01f3;
        public static final int text01 = 0x7f0a00b8;
        public static final int text02 = 0x7f0a00bb;
        public static final int text_bindCar_device = 0x7f0a01d2;
        public static final int text_brand_car = 0x7f0a01cc;
        public static final int text_license_car = 0x7f0a01ca;
        public static final int text_no_device = 0x7f0a01d1;
        public static final int text_title_car = 0x7f0a01c9;
        public static final int text_view = 0x7f0a027f;
        public static final int text_year = 0x7f0a0213;
        public static final int thursday = 0x7f0a001e;
        public static final int tic_imageContainer_diaryDetail = 0x7f0a01d8;
        public static final int time = 0x7f0a01f0;
        public static final int time_downVideo = 0x7f0a0210;
        public static final int title = 0x7f0a01e2;
        public static final int titleDivider = 0x7f0a01c1;
        public static final int titleLine = 0x7f0a011b;
        public static final int title_driveDateList = 0x7f0a01e0;
        public static final int title_new_devices = 0x7f0a0093;
        public static final int title_paired_devices = 0x7f0a0091;
        public static final int top = 0x7f0a0019;
        public static final int topLayout = 0x7f0a0146;
        public static final int topLine = 0x7f0a014a;
        public static final int top_view = 0x7f0a0172;
        public static final int tuesday = 0x7f0a001f;
        public static final int tv_accelerate_drive = 0x7f0a0231;
        public static final int tv_accelerate_driveSituation = 0x7f0a00a8;
        public static final int tv_activeDate_flow = 0x7f0a00be;
        public static final int tv_activeUse_flow = 0x7f0a00bc;
        public static final int tv_air_carState = 0x7f0a018f;
        public static final int tv_battery_carState = 0x7f0a0198;
        public static final int tv_birthDate_userInfo = 0x7f0a00f4;
        public static final int tv_bluetoothState_cdd = 0x7f0a021b;
        public static final int tv_brake_drive = 0x7f0a0232;
        public static final int tv_brake_driveSituation = 0x7f0a00a9;
        public static final int tv_browse_socialDetail = 0x7f0a0264;
        public static final int tv_btStatus_btNotification = 0x7f0a0100;
        public static final int tv_cancel_carCheck = 0x7f0a0049;
        public static final int tv_carCheck_cdd = 0x7f0a021f;
        public static final int tv_car_myCar = 0x7f0a00e6;
        public static final int tv_cddDisconnect_btNotification = 0x7f0a00fd;
        public static final int tv_city_service = 0x7f0a01ba;
        public static final int tv_close_photoSelector = 0x7f0a0119;
        public static final int tv_connectState_cdd = 0x7f0a021d;
        public static final int tv_connectTip_cdd = 0x7f0a019b;
        public static final int tv_contentCn_errorCodeDetail = 0x7f0a00ab;
        public static final int tv_contentEn_errorCodeDetail = 0x7f0a00ac;
        public static final int tv_content_socialDetail = 0x7f0a025c;
        public static final int tv_cooling_carState = 0x7f0a0192;
        public static final int tv_costPerKm_drive = 0x7f0a0233;
        public static final int tv_cost_header_diaryDetail = 0x7f0a0306;
        public static final int tv_date_drive = 0x7f0a01a6;
        public static final int tv_date_journeyList = 0x7f0a00d0;
        public static final int tv_day_driveDiary = 0x7f0a01db;
        public static final int tv_description_car = 0x7f0a0062;
        public static final int tv_description_carLocation = 0x7f0a030a;
        public static final int tv_description_cdd = 0x7f0a01a0;
        public static final int tv_description_errorCodeDetail = 0x7f0a00b0;
        public static final int tv_deviceState_cdd = 0x7f0a0219;
        public static final int tv_deviceTip_cdd = 0x7f0a019e;
        public static final int tv_disconnectTip_cdd = 0x7f0a019c;
        public static final int tv_distanceTime_driveDiary = 0x7f0a01de;
        public static final int tv_distance_diaryDetail = 0x7f0a01d5;
        public static final int tv_distance_header_diaryDetail = 0x7f0a0304;
        public static final int tv_driveTime_driveSituation = 0x7f0a00a6;
        public static final int tv_emergencyPeople_userInfo = 0x7f0a00f8;
        public static final int tv_emergencyPhone_userInfo = 0x7f0a00fa;
        public static final int tv_empty_carCheckResult = 0x7f0a0185;
        public static final int tv_empty_downVideo = 0x7f0a01c8;
        public static final int tv_end_driveDiary = 0x7f0a01df;
        public static final int tv_end_header_diaryDetail = 0x7f0a0308;
        public static final int tv_engineNumber_myCar = 0x7f0a00ec;
        public static final int tv_errorCode_carState = 0x7f0a0189;
        public static final int tv_errorText_flow = 0x7f0a00b5;
        public static final int tv_exhaust_carState = 0x7f0a0195;
        public static final int tv_finish_photoSelect = 0x7f0a0123;
        public static final int tv_flow_cdd = 0x7f0a0222;
        public static final int tv_flow_tips = 0x7f0a00bf;
        public static final int tv_forget_login = 0x7f0a00da;
        public static final int tv_identification_myCar = 0x7f0a00ea;
        public static final int tv_idlingTime_driveSituation = 0x7f0a00a7;
        public static final int tv_idling_carState = 0x7f0a018c;
        public static final int tv_ignition_driveSituation = 0x7f0a00a0;
        public static final int tv_leftText_cddFile = 0x7f0a0064;
        public static final int tv_leftText_cddMedia = 0x7f0a0077;
        public static final int tv_leftText_cddVideo = 0x7f0a0085;
        public static final int tv_licenseNo_myCar = 0x7f0a00e8;
        public static final int tv_loadFail = 0x7f0a0314;
        public static final int tv_loadTip_socialDetail = 0x7f0a0281;
        public static final int tv_location_socialDetail = 0x7f0a0262;
        public static final int tv_location_userInfo = 0x7f0a00f6;
        public static final int tv_mbStatus_btNotification = 0x7f0a00fc;
        public static final int tv_mbStatus_setting = 0x7f0a013b;
        public static final int tv_mileage_drive = 0x7f0a0237;
        public static final int tv_model_carInfo = 0x7f0a0050;
        public static final int tv_moment_cdd = 0x7f0a0224;
        public static final int tv_monthUse_flow = 0x7f0a00b9;
        public static final int tv_month_driveDiary = 0x7f0a01d9;
        public static final int tv_name_carCheckItem = 0x7f0a01cd;
        public static final int tv_name_me = 0x7f0a01b2;
        public static final int tv_name_socialDetail = 0x7f0a0261;
        public static final int tv_nickname_userInfo = 0x7f0a00f0;
        public static final int tv_oilConsumption_drive = 0x7f0a0239;
        public static final int tv_oilCost_driveSituation = 0x7f0a00a5;
        public static final int tv_oilMoney_drive = 0x7f0a023a;
        public static final int tv_phoneNumber_registerInfo = 0x7f0a0127;
        public static final int tv_place_diaryDetail = 0x7f0a01d7;
        public static final int tv_place_footer_diaryDetail = 0x7f0a0303;
        public static final int tv_place_me = 0x7f0a01b3;
        public static final int tv_platform_tips = 0x7f0a00cd;
        public static final int tv_progressTip_photoSelector = 0x7f0a011f;
        public static final int tv_progress_carCheck = 0x7f0a004a;
        public static final int tv_province_carInfo = 0x7f0a0052;
        public static final int tv_registerTip_login = 0x7f0a00dc;
        public static final int tv_relevance_errorCodeDetail = 0x7f0a00ae;
        public static final int tv_rightText_cddVideo = 0x7f0a0087;
        public static final int tv_rightTopText_cddFile = 0x7f0a0066;
        public static final int tv_rightTopText_cddMedia = 0x7f0a0079;
        public static final int tv_rotateMax_driveSituation = 0x7f0a00a4;
        public static final int tv_rotateSpeed_drive = 0x7f0a0230;
        public static final int tv_save_socialPhoto = 0x7f0a0160;
        public static final int tv_scan_addDevice = 0x7f0a0098;
        public static final int tv_selectCount_photoSelect = 0x7f0a0124;
        public static final int tv_serviceTerm_login = 0x7f0a00e0;
        public static final int tv_sex_userInfo = 0x7f0a00f2;
        public static final int tv_speedAverage_driveSituation = 0x7f0a00a1;
        public static final int tv_speedMax_drive = 0x7f0a022f;
        public static final int tv_speedMax_driveSituation = 0x7f0a00a2;
        public static final int tv_speed_drive = 0x7f0a022e;
        public static final int tv_start_driveDiary = 0x7f0a01dd;
        public static final int tv_start_header_diaryDetail = 0x7f0a0307;
        public static final int tv_state_car = 0x7f0a005c;
        public static final int tv_status_carCheck = 0x7f0a0048;
        public static final int tv_submit_tipOff = 0x7f0a0163;
        public static final int tv_sum_cddFlow = 0x7f0a0071;
        public static final int tv_sum_errorCode = 0x7f0a004d;
        public static final int tv_summarize_driveSituation = 0x7f0a009e;
        public static final int tv_surplus_cddFlow = 0x7f0a0072;
        public static final int tv_syncDate_flow = 0x7f0a00bd;
        public static final int tv_temperatureAndTip_service = 0x7f0a01b9;
        public static final int tv_text_carSectionItem = 0x7f0a01d0;
        public static final int tv_text_serviceItem = 0x7f0a01f8;
        public static final int tv_timeCost_drive = 0x7f0a0238;
        public static final int tv_time_car = 0x7f0a005e;
        public static final int tv_time_diaryDetail = 0x7f0a01d4;
        public static final int tv_time_footer_diaryDetail = 0x7f0a0301;
        public static final int tv_time_header_diaryDetail = 0x7f0a0305;
        public static final int tv_time_socialDetail = 0x7f0a0263;
        public static final int tv_tip_capturePhoto = 0x7f0a0047;
        public static final int tv_tip_car = 0x7f0a005d;
        public static final int tv_tip_drive = 0x7f0a0234;
        public static final int tv_title_cddFile = 0x7f0a0063;
        public static final int tv_title_cddMedia = 0x7f0a0076;
        public static final int tv_title_dialog = 0x7f0a023b;
        public static final int tv_title_errorCodeDetail = 0x7f0a00aa;
        public static final int tv_title_jsWeb = 0x7f0a016e;
        public static final int tv_title_photoAlbum = 0x7f0a0111;
        public static final int tv_title_photoSelector = 0x7f0a0118;
        public static final int tv_title_selectCar = 0x7f0a0133;
        public static final int tv_title_shareDetail = 0x7f0a0148;
        public static final int tv_title_social = 0x7f0a01be;
        public static final int tv_title_socialPhoto = 0x7f0a015f;
        public static final int tv_title_web = 0x7f0a016b;
        public static final int tv_unBindTip_cdd = 0x7f0a019d;
        public static final int tv_versionName_about = 0x7f0a0032;
        public static final int tv_video_cdd = 0x7f0a0226;
        public static final int tv_warmUp_driveSituation = 0x7f0a00a3;
        public static final int tv_weather_service = 0x7f0a01b8;
        public static final int tv_week_driveDiary = 0x7f0a01da;
        public static final int umeng_common_icon_view = 0x7f0a0295;
        public static final int umeng_common_notification = 0x7f0a0299;
        public static final int umeng_common_notification_controller = 0x7f0a0296;
        public static final int umeng_common_progress_bar = 0x7f0a029c;
        public static final int umeng_common_progress_text = 0x7f0a029b;
        public static final int umeng_common_rich_notification_cancel = 0x7f0a0298;
        public static final int umeng_common_rich_notification_continue = 0x7f0a0297;
        public static final int umeng_common_title = 0x7f0a029a;
        public static final int umeng_fb_action_collapse = 0x7f0a02a5;
        public static final int umeng_fb_audio_dialog_count_down_tag_tv = 0x7f0a02a3;
        public static final int umeng_fb_audio_dialog_count_down_tv = 0x7f0a02a1;
        public static final int umeng_fb_audio_dialog_count_tv = 0x7f0a02a2;
        public static final int umeng_fb_audio_dialog_layout = 0x7f0a02a0;
        public static final int umeng_fb_contact_spinner = 0x7f0a02af;
        public static final int umeng_fb_contact_title = 0x7f0a02a4;
        public static final int umeng_fb_container = 0x7f0a029d;
        public static final int umeng_fb_help_pager = 0x7f0a029f;
        public static final int umeng_fb_help_tabs = 0x7f0a029e;
        public static final int umeng_fb_image_detail_imageview = 0x7f0a02ab;
        public static final int umeng_fb_input_layout = 0x7f0a02ac;
        public static final int umeng_fb_keyboard_tag_btn = 0x7f0a02b6;
        public static final int umeng_fb_plus_btn = 0x7f0a02b3;
        public static final int umeng_fb_question = 0x7f0a02aa;
        public static final int umeng_fb_record_btn = 0x7f0a02b7;
        public static final int umeng_fb_record_tag_btn = 0x7f0a02b2;
        public static final int umeng_fb_reply_audio_duration = 0x7f0a02bb;
        public static final int umeng_fb_reply_audio_layout = 0x7f0a02b9;
        public static final int umeng_fb_reply_audio_play_anim = 0x7f0a02ba;
        public static final int umeng_fb_reply_content = 0x7f0a02be;
        public static final int umeng_fb_reply_content_layout = 0x7f0a02b8;
        public static final int umeng_fb_reply_date = 0x7f0a02bc;
        public static final int umeng_fb_reply_image = 0x7f0a02bf;
        public static final int umeng_fb_reply_item_view_line = 0x7f0a02ae;
        public static final int umeng_fb_reply_item_view_tag = 0x7f0a02ad;
        public static final int umeng_fb_reply_list = 0x7f0a02a9;
        public static final int umeng_fb_resend = 0x7f0a02bd;
        public static final int umeng_fb_send_btn = 0x7f0a02b0;
        public static final int umeng_fb_send_content = 0x7f0a02b1;
        public static final int umeng_fb_send_layout = 0x7f0a02a7;
        public static final int umeng_fb_spinnerTarget = 0x7f0a02a6;
        public static final int umeng_fb_swipe_container = 0x7f0a02a8;
        public static final int umeng_fb_welcome_info = 0x7f0a02c0;
        public static final int umeng_socialize_alert_body = 0x7f0a02c8;
        public static final int umeng_socialize_alert_button = 0x7f0a02ca;
        public static final int umeng_socialize_alert_footer = 0x7f0a02c9;
        public static final int umeng_socialize_avatar_imv = 0x7f0a028c;
        public static final int umeng_socialize_bind_cancel = 0x7f0a02d1;
        public static final int umeng_socialize_bind_douban = 0x7f0a02cf;
        public static final int umeng_socialize_bind_no_tip = 0x7f0a02d0;
        public static final int umeng_socialize_bind_qzone = 0x7f0a02cb;
        public static final int umeng_socialize_bind_renren = 0x7f0a02ce;
        public static final int umeng_socialize_bind_sina = 0x7f0a02cd;
        public static final int umeng_socialize_bind_tel = 0x7f0a02cc;
        public static final int umeng_socialize_first_area = 0x7f0a02d5;
        public static final int umeng_socialize_first_area_title = 0x7f0a02d4;
        public static final int umeng_socialize_follow = 0x7f0a02da;
        public static final int umeng_socialize_follow_check = 0x7f0a02db;
        public static final int umeng_socialize_follow_layout = 0x7f0a02e1;
        public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0a02d8;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0a028e;
        public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0a0290;
        public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0a028f;
        public static final int umeng_socialize_line_serach = 0x7f0a02c2;
        public static final int umeng_socialize_list_fds = 0x7f0a0289;
        public static final int umeng_socialize_list_fds_root = 0x7f0a028b;
        public static final int umeng_socialize_list_progress = 0x7f0a028a;
        public static final int umeng_socialize_list_recently_fds_root = 0x7f0a0288;
        public static final int umeng_socialize_location_ic = 0x7f0a02e3;
        public static final int umeng_socialize_location_progressbar = 0x7f0a02e4;
        public static final int umeng_socialize_platforms_lv = 0x7f0a0293;
        public static final int umeng_socialize_platforms_lv_second = 0x7f0a0294;
        public static final int umeng_socialize_progress = 0x7f0a02c6;
        public static final int umeng_socialize_second_area = 0x7f0a02d7;
        public static final int umeng_socialize_second_area_title = 0x7f0a02d6;
        public static final int umeng_socialize_share_at = 0x7f0a02e5;
        public static final int umeng_socialize_share_bottom_area = 0x7f0a02e0;
        public static final int umeng_socialize_share_edittext = 0x7f0a02e9;
        public static final int umeng_socialize_share_info = 0x7f0a0292;
        public static final int umeng_socialize_share_location = 0x7f0a02e2;
        public static final int umeng_socialize_share_previewImg = 0x7f0a02e6;
        public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0a02e8;
        public static final int umeng_socialize_share_previewImg_remove = 0x7f0a02e7;
        public static final int umeng_socialize_share_root = 0x7f0a02de;
        public static final int umeng_socialize_share_titlebar = 0x7f0a02df;
        public static final int umeng_socialize_share_word_num = 0x7f0a02ea;
        public static final int umeng_socialize_shareboard_image = 0x7f0a02eb;
        public static final int umeng_socialize_shareboard_pltform_name = 0x7f0a02ec;
        public static final int umeng_socialize_spinner_img = 0x7f0a02ed;
        public static final int umeng_socialize_spinner_txt = 0x7f0a02ee;
        public static final int umeng_socialize_switcher = 0x7f0a0287;
        public static final int umeng_socialize_text_view = 0x7f0a028d;
        public static final int umeng_socialize_tipinfo = 0x7f0a02c7;
        public static final int umeng_socialize_title = 0x7f0a0291;
        public static final int umeng_socialize_title_bar_leftBt = 0x7f0a02ef;
        public static final int umeng_socialize_title_bar_middleTv = 0x7f0a02f0;
        public static final int umeng_socialize_title_bar_middle_tab = 0x7f0a02f1;
        public static final int umeng_socialize_title_bar_rightBt = 0x7f0a02f4;
        public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0a02f5;
        public static final int umeng_socialize_title_middle_left = 0x7f0a02f2;
        public static final int umeng_socialize_title_middle_right = 0x7f0a02f3;
        public static final int umeng_socialize_titlebar = 0x7f0a02d9;
        public static final int umeng_update_content = 0x7f0a024b;
        public static final int umeng_update_frame = 0x7f0a02f6;
        public static final int umeng_update_id_cancel = 0x7f0a02fb;
        public static final int umeng_update_id_check = 0x7f0a02f9;
        public static final int umeng_update_id_close = 0x7f0a02f8;
        public static final int umeng_update_id_ignore = 0x7f0a02fc;
        public static final int umeng_update_id_ok = 0x7f0a02fa;
        public static final int umeng_update_wifi_indicator = 0x7f0a02f7;
        public static final int umeng_xp_ScrollView = 0x7f0a02d3;
        public static final int userInfo = 0x7f0a025d;
        public static final int v_choiceLine_cddFile = 0x7f0a006a;
        public static final int v_choiceLine_cddMedia = 0x7f0a007d;
        public static final int v_choiceLine_cddVideo = 0x7f0a008b;
        public static final int viewPager = 0x7f0a005f;
        public static final int view_container = 0x7f0a0184;
        public static final int visible = 0x7f0a000b;
        public static final int vp_advertisement_service = 0x7f0a01b7;
        public static final int webView = 0x7f0a02dc;
        public static final int wednesday = 0x7f0a0020;
        public static final int wlv_surplus_cddFlow = 0x7f0a006f;
        public static final int wv_webPage_web = 0x7f0a016d;
        public static final int zlv_driveList_drive = 0x7f0a0300;
    }

    public static final class drawable {
        public static final int above_shadow = 0x7f020000;
        public static final int arrow_right = 0x7f020001;
        public static final int below_shadow = 0x7f020002;
        public static final int bg_annulus = 0x7f020003;
        public static final int bg_annulus_gray = 0x7f020004;
        public static final int bg_blur = 0x7f020005;
        public static final int bg_btn_single_nor = 0x7f020006;
        public static final int bg_btn_single_pre = 0x7f020007;
        public static final int bg_btn_single_selector = 0x7f020008;
        public static final int bg_car_check_nor = 0x7f020009;
        public static final int bg_car_check_pre = 0x7f02000a;
        public static final int bg_car_info = 0x7f02000b;
        public static final int bg_cdd_connected = 0x7f02000c;
        public static final int bg_cdd_disconnect = 0x7f02000d;
        public static final int bg_circle_blue = 0x7f02000e;
        public static final int bg_circle_blue_border = 0x7f02000f;
        public static final int bg_color_1a = 0x7f020010;
        public static final int bg_device_select = 0x7f020011;
        public static final int bg_diary_images = 0x7f020012;
        public static final int bg_drive_diary = 0x7f020013;
        public static final int bg_drive_info = 0x7f020014;
        public static final int bg_empty_file_devices = 0x7f020015;
        public static final int bg_gray_0_0a = 0x7f020016;
        public static final int bg_infowindow_car_location = 0x7f020017;
        public static final int bg_item_white_gray = 0x7f020018;
        public static final int bg_layout = 0x7f020019;
        public static final int bg_login = 0x7f02001a;
        public static final int bg_main_cover = 0x7f02001b;
        public static final int bg_main_gray = 0x7f02001c;
        public static final int bg_photo_marker = 0x7f02001d;
        public static final int bg_round_transparent_white = 0x7f02001e;
        public static final int bg_rounded_rectangle = 0x7f02001f;
        public static final int bg_route_switch = 0x7f020020;
        public static final int bg_route_switch_nor = 0x7f020021;
        public static final int bg_route_switch_pre = 0x7f020022;
        public static final int bg_shadow = 0x7f020023;
        public static final int bg_shadow_bottom_image = 0x7f020024;
        public static final int bg_share = 0x7f020025;
        public static final int bg_social_item = 0x7f020026;
        public static final int bg_tip_scan = 0x7f020027;
        public static final int bg_toolbar = 0x7f020028;
        public static final int bg_transparent_white = 0x7f020029;
        public static final int bg_transparent_white_0a = 0x7f02002a;
        public static final int bg_white_0a_15 = 0x7f02002b;
        public static final int btn_shutter = 0x7f02002c;
        public static final int btn_shutter_dis = 0x7f02002d;
        public static final int btn_shutter_nor = 0x7f02002e;
        public static final int btn_shutter_pre = 0x7f02002f;
        public static final int bubble_speed = 0x7f020030;
        public static final int camera_close = 0x7f020031;
        public static final int camera_close_nor = 0x7f020032;
        public static final int camera_close_pre = 0x7f020033;
        public static final int car_air = 0x7f020034;
        public static final int car_air_error = 0x7f020035;
        public static final int car_air_fine = 0x7f020036;
        public static final int car_air_nor = 0x7f020037;
        public static final int car_air_warn = 0x7f020038;
        public static final int car_battery = 0x7f020039;
        public static final int car_battery_error = 0x7f02003a;
        public static final int car_battery_fine = 0x7f02003b;
        public static final int car_battery_nor = 0x7f02003c;
        public static final int car_battery_warn = 0x7f02003d;
        public static final int car_check_state_right = 0x7f02003e;
        public static final int car_check_state_warn = 0x7f02003f;
        public static final int car_cooling = 0x7f020040;
        public static final int car_cooling_error = 0x7f020041;
        public static final int car_cooling_fine = 0x7f020042;
        public static final int car_cooling_nor = 0x7f020043;
        public static final int car_cooling_warn = 0x7f020044;
        public static final int car_dot_check = 0x7f020045;
        public static final int car_dot_nor = 0x7f020046;
        public static final int car_error_code = 0x7f020047;
        public static final int car_errorcode_error = 0x7f020048;
        public static final int car_errorcode_fine = 0x7f020049;
        public static final int car_errorcode_nor = 0x7f02004a;
        public static final int car_errorcode_warn = 0x7f02004b;
        public static final int car_exhaust = 0x7f02004c;
        public static final int car_exhaust_error = 0x7f02004d;
        public static final int car_exhaust_fine = 0x7f02004e;
        public static final int car_exhaust_nor = 0x7f02004f;
        public static final int car_exhaust_warn = 0x7f020050;
        public static final int car_idling = 0x7f020051;
        public static final int car_idling_error = 0x7f020052;
        public static final int car_idling_fine = 0x7f020053;
        public static final int car_idling_nor = 0x7f020054;
        public static final int car_idling_warn = 0x7f020055;
        public static final int car_location = 0x7f020056;
        public static final int car_scan_blue = 0x7f020057;
        public static final int car_scan_line = 0x7f020058;
        public static final int car_scan_white = 0x7f020059;
        public static final int car_state_bg = 0x7f02005a;
        public static final int car_state_error = 0x7f02005b;
        public static final int car_state_normal = 0x7f02005c;
        public static final int car_state_warn = 0x7f02005d;
        public static final int car_text_bg_error = 0x7f02005e;
        public static final int car_text_bg_nor = 0x7f02005f;
        public static final int car_text_bg_warn = 0x7f020060;
        public static final int cdd_bluetooth_off = 0x7f020061;
        public static final int cdd_bluetooth_on = 0x7f020062;
        public static final int cdd_logo = 0x7f020063;
        public static final int cdd_moment_radio = 0x7f020064;
        public static final int cdd_photo_check = 0x7f020065;
        public static final int cdd_photo_normal = 0x7f020066;
        public static final int cdd_photo_radio = 0x7f020067;
        public static final int cdd_power_off = 0x7f020068;
        public static final int cdd_power_on = 0x7f020069;
        public static final int cdd_setting = 0x7f02006a;
        public static final int cdd_wifi_off = 0x7f02006b;
        public static final int cdd_wifi_on = 0x7f02006c;
        public static final int check_box_tick = 0x7f02006d;
        public static final int circle_orange = 0x7f02006e;
        public static final int circle_white = 0x7f02006f;
        public static final int default_avator = 0x7f020070;
        public static final int default_photo = 0x7f020071;
        public static final int dialog_set_time_divider = 0x7f020072;
        public static final int divider_pay = 0x7f020073;
        public static final int e100 = 0x7f020074;
        public static final int empty = 0x7f020075;
        public static final int ems_mm_submenu_normal = 0x7f020076;
        public static final int explorer_load = 0x7f020077;
        public static final int frame_bg_black_round = 0x7f020078;
        public static final int frame_bg_transparent = 0x7f020079;
        public static final int frame_bg_white_08_round = 0x7f02007a;
        public static final int frame_bg_white_0a_round = 0x7f02007b;
        public static final int frame_bg_white_15_round = 0x7f02007c;
        public static final int frame_button_black = 0x7f02007d;
        public static final int frame_button_black_nor = 0x7f02007e;
        public static final int frame_button_black_pre = 0x7f02007f;
        public static final int frame_button_blue = 0x7f020080;
        public static final int frame_button_blue_nor = 0x7f020081;
        public static final int frame_button_blue_pre = 0x7f020082;
        public static final int frame_button_clean = 0x7f020083;
        public static final int frame_button_clean_disable = 0x7f020084;
        public static final int frame_button_clean_nor = 0x7f020085;
        public static final int frame_button_clean_pre = 0x7f020086;
        public static final int frame_button_gray = 0x7f020087;
        public static final int frame_button_gray_nor = 0x7f020088;
        public static final int frame_button_gray_pre = 0x7f020089;
        public static final int frame_button_login = 0x7f02008a;
        public static final int frame_button_login_nor = 0x7f02008b;
        public static final int frame_button_login_pre = 0x7f02008c;
        public static final int frame_button_recharge = 0x7f02008d;
        public static final int frame_button_recharge_disable = 0x7f02008e;
        public static final int frame_button_recharge_nor = 0x7f02008f;
        public static final int frame_button_recharge_pre = 0x7f020090;
        public static final int frame_input_white = 0x7f020091;
        public static final int frame_line = 0x7f020092;
        public static final int frame_radiobtn_bg = 0x7f020093;
        public static final int frame_radiobtn_left = 0x7f020094;
        public static final int frame_radiobtn_left_check = 0x7f020095;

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
        public static final int umeng_socialize_twitter = 0x7f020211;
        public static final int umeng_socialize_tx_off = 0x7f020212;
        public static final int umeng_socialize_tx_on = 0x7f020213;
        public static final int umeng_socialize_wechat = 0x7f020214;
        public static final int umeng_socialize_wechat_gray = 0x7f020215;
        public static final int umeng_socialize_window_shadow_pad = 0x7f020216;
        public static final int umeng_socialize_wxcircle = 0x7f020217;
        public static final int umeng_socialize_wxcircle_gray = 0x7f020218;
        public static final int umeng_socialize_x_button = 0x7f020219;
        public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f02021a;
        public static final int umeng_update_btn_check_off_holo_light = 0x7f02021b;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f02021c;
        public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f02021d;
        public static final int umeng_update_btn_check_on_holo_light = 0x7f02021e;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f02021f;
        public static final int umeng_update_button_cancel_bg_focused = 0x7f020220;
        public static final int umeng_update_button_cancel_bg_normal = 0x7f020221;
        public static final int umeng_update_button_cancel_bg_selector = 0x7f020222;
        public static final int umeng_update_button_cancel_bg_tap = 0x7f020223;
        public static final int umeng_update_button_check_selector = 0x7f020224;
        public static final int umeng_update_button_close_bg_selector = 0x7f020225;
        public static final int umeng_update_button_ok_bg_focused = 0x7f020226;
        public static final int umeng_update_button_ok_bg_normal = 0x7f020227;
        public static final int umeng_update_button_ok_bg_selector = 0x7f020228;
        public static final int umeng_update_button_ok_bg_tap = 0x7f020229;
        public static final int umeng_update_close_bg_normal = 0x7f02022a;
        public static final int umeng_update_close_bg_tap = 0x7f02022b;
        public static final int umeng_update_dialog_bg = 0x7f02022c;
        public static final int umeng_update_title_bg = 0x7f02022d;
        public static final int umeng_update_wifi_disable = 0x7f02022e;
        public static final int video_txt_disconnect = 0x7f02022f;
        public static final int video_txt_empty = 0x7f020230;
        public static final int video_txt_no_down = 0x7f020231;
    }

    public static final class anim {
        public static final int anim_rotate = 0x7f040000;
        public static final int anmi_like = 0x7f040001;
        public static final int bottomitem_in = 0x7f040002;
        public static final int fade_in_center = 0x7f040003;
        public static final int fade_out_center = 0x7f040004;
        public static final int slide_in_bottom = 0x7f040005;
        public static final int slide_in_left = 0x7f040006;
        public static final int slide_in_right = 0x7f040007;
        public static final int slide_in_top = 0x7f040008;
        public static final int slide_out_bottom = 0x7f040009;
        public static final int slide_out_left = 0x7f04000a;
        public static final int slide_out_right = 0x7f04000b;
        public static final int slide_out_top = 0x7f04000c;
        public static final int topitem_in = 0x7f04000d;
        public static final int umeng_fb_audio_play_anim = 0x7f04000e;
        public static final int umeng_fb_dialog_enter_anim = 0x7f04000f;
        public static final int umeng_fb_dialog_exit_anim = 0x7f040010;
        public static final int umeng_socialize_fade_in = 0x7f040011;
        public static final int umeng_socialize_fade_out = 0x7f040012;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f040013;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f040014;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f040015;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f040016;
    }

    public static final class array {
        /**填充车辆检测项
         */
        public static final int car_check = 0x7f080000;
        public static final int province_china = 0x7f080001;
        public static final int umeng_fb_contact_key_array = 0x7f080002;
        public static final int umeng_fb_contact_type_array = 0x7f080003;
        public static final int umeng_fb_tabs_title = 0x7f080004;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
        public static final int alphabet_size = 0x7f070002;
        public static final int cddFile_textImage_narrow = 0x7f070003;
        public static final int cddFile_textImage_topPadding = 0x7f070004;
        public static final int cddFile_textImage_wide = 0x7f070005;
        public static final int common_text_size = 0x7f070006;
        public static final int default_center_margin = 0x7f070007;
        public static final int diary_image_height = 0x7f070008;
        public static final int dp_20 = 0x7f070009;
        public static final int dp_60 = 0x7f07000a;
        public static final int dp_80 = 0x7f07000b;
        public static final int grid_column_width = 0x7f07000c;
        public static final int header_text_size = 0x7f07000d;
        public static final int main_operationHeight = 0x7f07000e;
        public static final int main_topBar_height = 0x7f07000f;
        public static final int margin = 0x7f070010;
        public static final int small_text_size = 0x7f070011;
        public static final int social_titleHeight = 0x7f070012;
        public static final int tag_text_size = 0x7f070013;
        public static final int title_text_size = 0x7f070014;
        public static final int topBar_titleTextSize = 0x7f070015;
        public static final int umeng_fb_item_content_size = 0x7f070016;
        public static final int umeng_fb_item_height = 0x7f070017;
        public static final int umeng_fb_item_line_height = 0x7f070018;
        public static final int umeng_fb_item_time_size = 0x7f070019;
        public static final int umeng_fb_normal_size = 0x7f07001a;
        public static final int umeng_fb_record_btn_text_size = 0x7f07001b;
        public static final int umeng_fb_spinner_padding_left = 0x7f07001c;
        public static final int umeng_socialize_pad_window_height = 0x7f07001d;
        public static final int umeng_socialize_pad_window_width = 0x7f07001e;
    }

    public static final class color {
        public static final int ampm_text_color = 0x7f090000;
        public static final int bg_border_circle = 0x7f090001;
        public static final int bg_color = 0x7f090002;
        public static final int bg_color_deep = 0x7f090003;
        public static final int bg_drive_panel = 0x7f090004;
        public static final int bg_item_pressed = 0x7f090005;
        public static final int bg_main = 0x7f090006;
        public static final int bg_main_black = 0x7f090007;
        public static final int bg_main_black_alpha = 0x7f090008;
        public static final int bg_main_cover = 0x7f090009;
        public static final int bg_main_cover_pre = 0x7f09000a;
        public static final int bg_main_gray = 0x7f09000b;
        public static final int bg_main_gray_light = 0x7f09000c;
        public static final int bg_titleBar_main = 0x7f09000d;
        public static final int black = 0x7f09000e;
        public static final int black_half = 0x7f09000f;
        public static final int black_overlay = 0x7f090010;
        public static final int blue = 0x7f090011;
        public static final int blue_old = 0x7f090012;
        public static final int btn_bg_disable = 0x7f090013;
        public static final int btn_bg_normal = 0x7f090014;
        public static final int btn_bg_onTitle = 0x7f090015;
        public static final int btn_bg_pressed = 0x7f090016;
        public static final int btn_black = 0x7f090017;
        public static final int btn_border = 0x7f090018;
        public static final int btn_circle_checked = 0x7f090019;
        public static final int btn_circle_normal = 0x7f09001a;
        public static final int btn_circle_pressed = 0x7f09001b;
        public static final int btn_frame_pressed = 0x7f09001c;
        public static final int btn_sms = 0x7f09001d;
        public static final int btn_solid_nor = 0x7f09001e;
        public static final int btn_solid_pre = 0x7f09001f;
        public static final int btn_text_bg = 0x7f090020;
        public static final int btn_text_disable = 0x7f090021;
        public static final int btn_text_light = 0x7f090022;
        public static final int burlywood = 0x7f090023;
        public static final int button_green_nor = 0x7f090024;
        public static final int button_green_pre = 0x7f090025;
        public static final int c1 = 0x7f090026;
        public static final int c2 = 0x7f090027;
        public static final int calendar_header = 0x7f090028;
        public static final int carState_text_error = 0x7f090029;
        public static final int carState_text_fine = 0x7f09002a;
        public static final int carState_text_nor = 0x7f09002b;
        public static final int carState_text_warn = 0x7f09002c;
        public static final int card_shadow = 0x7f09002d;
        public static final int cddText_blue_light = 0x7f09002e;
        public static final int circle_background = 0x7f09002f;
        public static final int contents_text = 0x7f090030;
        public static final int darker_blue = 0x7f090031;
        public static final int darkgrey = 0x7f090032;
        public static final int darkkhaki = 0x7f090033;
        public static final int date_picker_text_normal = 0x7f090034;
        public static final int date_picker_view_animator = 0x7f090035;
        public static final int date_picker_year_selector = 0x7f0900b3;
        public static final int devide_line = 0x7f090036;
        public static final int divide_watchInfo = 0x7f090037;
        public static final int done_text_color_disabled = 0x7f090038;
        public static final int done_text_color_normal = 0x7f090039;
        public static final int encode_view = 0x7f09003a;
        public static final int flowHead_activeUse = 0x7f09003b;
        public static final int flowHead_monthUse = 0x7f09003c;
        public static final int flowHead_payRecorder = 0x7f09003d;
        public static final int fontColor_gray = 0x7f09003e;
        public static final int font_blue_gray_rb = 0x7f0900b4;
        public static final int font_blue_light_dark = 0x7f0900b5;
        public static final int font_drive_score = 0x7f09003f;
        public static final int font_gray_8_c = 0x7f0900b6;
        public static final int font_gray_c_8 = 0x7f0900b7;
        public static final int font_gray_light_dark = 0x7f0900b8;
        public static final int font_gray_white = 0x7f0900b9;
        public static final int font_login_white_gray = 0x7f0900ba;
        public static final int font_mainTab_check = 0x7f090040;
        public static final int font_mainTab_normal = 0x7f090041;
        public static final int font_normal = 0x7f090042;
        public static final int font_select = 0x7f0900bb;
        public static final int font_tab = 0x7f0900bc;
        public static final int font_tab_cdd_table = 0x7f0900bd;
        public static final int font_white_blue = 0x7f0900be;
        public static final int font_white_gray = 0x7f0900bf;
        public static final int geo_solid = 0x7f090043;
        public static final int geo_stroke = 0x7f090044;
        public static final int geo_temp = 0x7f090045;
        public static final int ghostwhite = 0x7f090046;
        public static final int gray1A = 0x7f090047;
        public static final int gray1A_l = 0x7f090048;
        public static final int gray_3 = 0x7f090049;
        public static final int gray_4 = 0x7f09004a;
        public static final int gray_5 = 0x7f09004b;
        public static final int gray_6 = 0x7f09004c;
        public static final int gray_7 = 0x7f09004d;
        public static final int gray_8 = 0x7f09004e;
        public static final int gray_9 = 0x7f09004f;
        public static final int gray_A = 0x7f090050;
        public static final int gray_B = 0x7f090051;
        public static final int gray_C = 0x7f090052;
        public static final int gray_CB = 0x7f090053;
        public static final int gray_D = 0x7f090054;
        public static final int gray_E = 0x7f090055;
        public static final int gray_alpha_0A = 0x7f090056;
        public static final int gray_alpha_1A = 0x7f090057;
        public static final int gray_alpha_24 = 0x7f090058;
        public static final int green = 0x7f090059;
        public static final int help_button_view = 0x7f09005a;
        public static final int help_view = 0x7f09005b;
        public static final int holo_green_dark = 0x7f09005c;
        public static final int holo_green_light = 0x7f09005d;
        public static final int holo_red_light = 0x7f09005e;
        public static final int item_select = 0x7f09005f;
        public static final int ivory = 0x7f090060;
        public static final int khaki = 0x7f090061;
        public static final int lightgrey = 0x7f090062;
        public static final int line_background = 0x7f090063;
        public static final int line_gray = 0x7f090064;
        public static final int line_segmentation = 0x7f090065;
        public static final int linen = 0x7f090066;
        public static final int mapTip_text_color = 0x7f090067;
        public static final int mcv_text_date_light = 0x7f0900c0;
        public static final int no_color = 0x7f090068;
        public static final int numbers_text_color = 0x7f090069;
        public static final int orange = 0x7f09006a;
        public static final int possible_result_points = 0x7f09006b;
        public static final int progress_1 = 0x7f09006c;
        public static final int progress_2 = 0x7f09006d;
        public static final int progress_3 = 0x7f09006e;
        public static final int red = 0x7f09006f;
        public static final int result_image_border = 0x7f090070;
        public static final int result_minor_text = 0x7f090071;
        public static final int result_points = 0x7f090072;
        public static final int result_text = 0x7f090073;
        public static final int result_view = 0x7f090074;
        public static final int sample_accent = 0x7f090075;
        public static final int sample_primary = 0x7f090076;
        public static final int sandybrown = 0x7f090077;
        public static final int sbc_header_text = 0x7f090078;
        public static final int sbc_header_view = 0x7f090079;
        public static final int sbc_layout_view = 0x7f09007a;
        public static final int sbc_list_item = 0x7f09007b;
        public static final int sbc_page_number_text = 0x7f09007c;
        public static final int sbc_snippet_text = 0x7f09007d;
        public static final int scan_shadow = 0x7f09007e;
        public static final int share_text = 0x7f09007f;
        public static final int share_view = 0x7f090080;
        public static final int social_highLight_blue = 0x7f090081;
        public static final int social_item_nor = 0x7f090082;
        public static final int social_item_pre = 0x7f090083;
        public static final int status_text = 0x7f090084;
        public static final int status_view = 0x7f090085;
        public static final int tan = 0x7f090086;
        public static final int tb_munion_item_force = 0x7f090087;
        public static final int test = 0x7f090088;
        public static final int text_blue = 0x7f090089;
        public static final int text_blue_dark = 0x7f09008a;
        public static final int text_color = 0x7f09008b;
        public static final int text_gray = 0x7f09008c;
        public static final int text_gray_light = 0x7f09008d;
        public static final int text_white_shadow_color = 0x7f09008e;
        public static final int tools_box_bg = 0x7f09008f;
        public static final int transparent = 0x7f090090;
        public static final int transparent_black = 0x7f090091;
        public static final int umeng_fb_audo_dialog_bg = 0x7f090092;
        public static final int umeng_fb_background = 0x7f090093;
        public static final int umeng_fb_gray = 0x7f090094;
        public static final int umeng_fb_lightblue = 0x7f090095;
        public static final int umeng_fb_line = 0x7f090096;
        public static final int umeng_fb_secondary_text_light = 0x7f090097;
        public static final int umeng_fb_tab_bg_pressed = 0x7f090098;
        public static final int umeng_fb_white = 0x7f090099;
        public static final int umeng_socialize_color_group = 0x7f09009a;
        public static final int umeng_socialize_comments_bg = 0x7f09009b;
        public static final int umeng_socialize_divider = 0x7f09009c;
        public static final int umeng_socialize_edit_bg = 0x7f09009d;
        public static final int umeng_socialize_grid_divider_line = 0x7f09009e;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f09009f;
        public static final int umeng_socialize_list_item_textcolor = 0x7f0900a0;
        public static final int umeng_socialize_text_friends_list = 0x7f0900a1;
        public static final int umeng_socialize_text_share_content = 0x7f0900a2;
        public static final int umeng_socialize_text_time = 0x7f0900a3;
        public static final int umeng_socialize_text_title = 0x7f0900a4;
        public static final int umeng_socialize_text_ucenter = 0x7f0900a5;
        public static final int umeng_socialize_ucenter_bg = 0x7f0900a6;
        public static final int viewfinder_frame = 0x7f0900a7;
        public static final int viewfinder_laser = 0x7f0900a8;
        public static final int viewfinder_mask = 0x7f0900a9;
        public static final int white = 0x7f0900aa;
        public static final int white_08 = 0x7f0900ab;
        public static final int white_0A = 0x7f0900ac;
        public static final int white_15 = 0x7f0900ad;
        public static final int white_1A = 0x7f0900ae;
        public static final int white_24 = 0x7f0900af;
        public static final int white_66 = 0x7f0900b0;
        public static final int white_99 = 0x7f0900b1;
        public static final int white_overlay = 0x7f0900b2;
    }

    public static final class attr {
        public static final int above_wave_color = 0x7f01006f;
        public static final int atg_backgroundColor = 0x7f01005e;
        public static final int atg_borderColor = 0x7f01005c;
        public static final int atg_borderStrokeWidth = 0x7f010067;
        public static final int atg_checkedBackgroundColor = 0x7f010065;
        public static final int atg_checkedBorderColor = 0x7f010062;
        public static final int atg_checkedMarkerColor = 0x7f010064;
        public static final int atg_checkedTextColor = 0x7f010063;
        public static final int atg_dashBorderColor = 0x7f01005f;
        public static final int atg_horizontalPadding = 0x7f01006b;
        public static final int atg_horizontalSpacing = 0x7f010069;
        public static final int atg_inputHint = 0x7f01005b;
        public static final int atg_inputHintColor = 0x7f010060;
        public static final int atg_inputTextColor = 0x7f010061;
        public static final int atg_isAppendMode = 0x7f01005a;
        public static final int atg_pressedBackgroundColor = 0x7f010066;
        public static final int atg_textColor = 0x7f01005d;
        public static final int atg_textSize = 0x7f010068;
        public static final int atg_verticalPadding = 0x7f01006c;
        public static final int atg_verticalSpacing = 0x7f01006a;
        public static final int blow_wave_color = 0x7f010070;
        public static final int checkbox = 0x7f01000a;
        public static final int civ_border_color = 0x7f01000d;
        public static final int civ_border_overlay = 0x7f01000e;
        public static final int civ_border_width = 0x7f01000c;
        public static final int civ_fill_color = 0x7f01000f;
        public static final int flingable = 0x7f010039;
        public static final int hlv_absHListViewStyle = 0x7f010000;
        public static final int hlv_childDivider = 0x7f01001f;
        public static final int hlv_childIndicator = 0x7f010021;
        public static final int hlv_childIndicatorGravity = 0x7f01001e;
        public static final int hlv_childIndicatorPaddingLeft = 0x7f010024;
        public static final int hlv_childIndicatorPaddingTop = 0x7f010025;
        public static final int hlv_dividerWidth = 0x7f010026;
        public static final int hlv_expandableListViewStyle = 0x7f010001;
        public static final int hlv_footerDividersEnabled = 0x7f010028;
        public static final int hlv_groupIndicator = 0x7f010020;
        public static final int hlv_headerDividersEnabled = 0x7f010027;
        public static final int hlv_indicatorGravity = 0x7f01001d;
        public static final int hlv_indicatorPaddingLeft = 0x7f010022;
        public static final int hlv_indicatorPaddingTop = 0x7f010023;
        public static final int hlv_listPreferredItemWidth = 0x7f010002;
        public static final int hlv_listViewStyle = 0x7f010003;
        public static final int hlv_measureWithChild = 0x7f01002b;
        public static final int hlv_overScrollFooter = 0x7f01002a;
        public static final int hlv_overScrollHeader = 0x7f010029;
        public static final int hlv_stackFromRight = 0x7f010008;
        public static final int hlv_transcriptMode = 0x7f010009;
        public static final int matProg_barColor = 0x7f01003e;
        public static final int matProg_barSpinCycleTime = 0x7f010042;
        public static final int matProg_barWidth = 0x7f010045;
        public static final int matProg_circleRadius = 0x7f010043;
        public static final int matProg_fillRadius = 0x7f010044;
        public static final int matProg_linearProgress = 0x7f010046;
        public static final int matProg_progressIndeterminate = 0x7f01003d;
        public static final int matProg_rimColor = 0x7f01003f;
        public static final int matProg_rimWidth = 0x7f010040;
        public static final int matProg_spinSpeed = 0x7f010041;
        public static final int mcv_arrowColor = 0x7f01002f;
        public static final int mcv_dateTextAppearance = 0x7f01002c;
        public static final int mcv_firstDayOfWeek = 0x7f010037;
        public static final int mcv_headerTextAppearance = 0x7f01002e;
        public static final int mcv_leftArrowMask = 0x7f010030;
        public static final int mcv_monthLabels = 0x7f010035;
        public static final int mcv_rightArrowMask = 0x7f010031;
        public static final int mcv_selectionColor = 0x7f010032;
        public static final int mcv_showOtherDates = 0x7f010033;
        public static final int mcv_tileSize = 0x7f010036;
        public static final int mcv_weekDayLabels = 0x7f010034;
        public static final int mcv_weekDayTextAppearance = 0x7f01002d;
        public static final int mlpb_arrow_height = 0x7f010017;
        public static final int mlpb_arrow_width = 0x7f010016;
        public static final int mlpb_background_color = 0x7f010011;
        public static final int mlpb_enable_circle_background = 0x7f010015;
        public static final int mlpb_inner_radius = 0x7f010010;
        public static final int mlpb_max = 0x7f010019;
        public static final int mlpb_progress = 0x7f010018;
        public static final int mlpb_progress_color = 0x7f010012;
        public static final int mlpb_progress_stoke_width = 0x7f010013;
        public static final int mlpb_progress_text_color = 0x7f01001b;
        public static final int mlpb_progress_text_size = 0x7f01001a;
        public static final int mlpb_progress_text_visibility = 0x7f01001c;
        public static final int mlpb_show_arrow = 0x7f010014;
        public static final int numberPickerDownButtonStyle = 0x7f010004;
        public static final int numberPickerInputTextStyle = 0x7f010005;
        public static final int numberPickerStyle = 0x7f010006;
        public static final int numberPickerUpButtonStyle = 0x7f010007;
        public static final int progress = 0x7f010071;
        public static final int selectionDivider = 0x7f01003a;
        public static final int selectionDividerHeight = 0x7f01003b;
        public static final int selectionDividersDistance = 0x7f01003c;
        public static final int siBorderAlpha = 0x7f01004a;
        public static final int siBorderColor = 0x7f010048;
        public static final int siBorderWidth = 0x7f010049;
        public static final int siForeground = 0x7f01004b;
        public static final int siRadius = 0x7f01004c;
        public static final int siShape = 0x7f01004e;
        public static final int siSquare = 0x7f010047;
        public static final int siStrokeMiter = 0x7f01004f;
        public static final int siTriangleHeight = 0x7f01004d;
        public static final int slm_grid_columnWidth = 0x7f010075;
        public static final int slm_grid_numColumns = 0x7f010076;
        public static final int slm_headerDisplay = 0x7f010078;
        public static final int slm_isHeader = 0x7f010077;
        public static final int slm_section_firstPosition = 0x7f010079;
        public static final int slm_section_headerMarginEnd = 0x7f01007c;
        public static final int slm_section_headerMarginStart = 0x7f01007b;
        public static final int slm_section_sectionManager = 0x7f01007a;
        public static final int solidColor = 0x7f010038;
        public static final int tagGroupStyle = 0x7f01006d;
        public static final int title = 0x7f01000b;
        public static final int umanoAnchorPoint = 0x7f010058;
        public static final int umanoClipPanel = 0x7f010057;
        public static final int umanoDragView = 0x7f010055;
        public static final int umanoFadeColor = 0x7f010053;
        public static final int umanoFlingVelocity = 0x7f010054;
        public static final int umanoInitialState = 0x7f010059;
        public static final int umanoOverlay = 0x7f010056;
        public static final int umanoPanelHeight = 0x7f010050;
        public static final int umanoParalaxOffset = 0x7f010052;
        public static final int umanoShadowHeight = 0x7f010051;
        public static final int waveViewStyle = 0x7f01006e;
        public static final int wave_height = 0x7f010073;
        public static final int wave_hz = 0x7f010074;
        public static final int wave_length = 0x7f010072;
    }
}
