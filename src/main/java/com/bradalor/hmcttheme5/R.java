package com.bradalor.hmcttheme5;

//-----------------------------------------------------------------------------
// This class references the resources of the HMCT theme.

public final class R {

	public static final class style {
		public static final int AppBaseTheme = 0x7f09000b;

		public static final int AppTheme = 0x7f090057;

		public static final int Theme_Hmct_Light_DarkActionBar = 0x7f090041;
		public static final int Theme_Hmct_Light_Dialog_Alert = 0x7f090042;

		public static final int Widget_Hmct_Light_Button = 0x7f090043;
		public static final int Widget_Hmct_Light_CompoundButton_CheckBox = 0x7f090044;
		public static final int Widget_Hmct_Light_ProgressBar_Horizontal = 0x7f090045;
		public static final int Widget_Hmct_Light_SeekBar = 0x7f090046;
		public static final int Widget_Hmct_Light_Spinner_DropDown = 0x7f090047;

		public static final int Animation_Hmct_Dialog = 0x7f090028;
		public static final int HmctActionBarTabText = 0x7f09002a;
		public static final int HmctActionBarTabView = 0x7f09002b;
		public static final int HmctEditTextStyle = 0x7f09002d;
		public static final int HmctListViewStyle = 0x7f09002f;
		public static final int HmctProgressBarStyle = 0x7f09009f;
		public static final int HmcttextAppearance = 0x7f090030;
		public static final int HmcttextAppearanceInverse = 0x7f090031;
		public static final int HmcttextAppearanceLarge = 0x7f090032;
		public static final int HmcttextAppearanceLargeInverse = 0x7f090033;
		public static final int HmcttextAppearanceMedium = 0x7f090034;
		public static final int HmcttextAppearanceMediumInverse = 0x7f090035;
		public static final int HmcttextAppearanceSmall = 0x7f090036;
		public static final int HmcttextAppearanceSmallInverse = 0x7f090037;
		public static final int HmctAnimation_Activity = 0x7f09009e;
		public static final int HmctButtonBarButtonStyle = 0x7f09002c;
		public static final int HmctListPopupWindow = 0x7f09002e;
		public static final int popupMenuStyle = 0x7f090048;
		public static final int PreferenceFragmentList = 0x7f0900a5;
		public static final int PreferenceHeaderList = 0x7f0900a6;
	};

	public static final class string {
		public static final int app_name = 0x7f080035;

		public static final int edit_mode_complete = 0x7f08009b;
	};

	public static final class layout {
		public static final int actionbar_menu_top = 0x7f03001b;

		public static final int alert_dialog_holo = 0x7f03004e;
		public static final int alert_dialog_progress_holo = 0x7f03004f;

		public static final int bottom_button_1 = 0x7f030053;
		public static final int bottom_button_2 = 0x7f030054;
		public static final int bottom_button_3 = 0x7f030055;
		public static final int bottom_button_4 = 0x7f030056;
		public static final int bottom_button_5 = 0x7f030057;

		public static final int bottom_button_item = 0x7f030058;		//com.bradalor.hmcttheme5
		public static final int bottom_button_item_wide = 0x7f030059;	//com.bradalor.hmcttheme5
		public static final int bottom_text = 0x7f03005a;

		public static final int custom_action_bar = 0x7f03006a;

		public static final int custom_search_bar = 0x7f03006e;

		public static final int date_picker_dialog_vision = 0x7f030070;
		public static final int date_picker_holo = 0x7f030071;

		public static final int expanded_menu_layout = 0x7f030093;
		public static final int icon_menu_item_layout = 0x7f0300a9;

		public static final int list_menu_item_checkbox = 0x7f0300e2;
		public static final int list_menu_item_icon = 0x7f0300e3;
		public static final int list_menu_item_layout = 0x7f0300e4;
		public static final int list_menu_item_radio = 0x7f0300e5;

		public static final int menu_more_list = 0x7f0300ea;

		public static final int number_picker_with_selector_wheel = 0x7f0300fd;

		public static final int popup_menu_item_layout = 0x7f030100;

		public static final int preference_category_vision = 0x7f030102;
		public static final int preference_header_item = 0x7f030103;
		public static final int preference_widget_gogogo = 0x7f030104;
		public static final int preference_widget_switch_vision = 0x7f030105;
		public static final int progress_dialog_holo = 0x7f030106;

		public static final int select_dialog_holo = 0x7f03011c;
		public static final int select_dialog_item_holo = 0x7f03011d;
		public static final int select_dialog_multichoice_holo = 0x7f03011f;
		public static final int select_dialog_singlechoice_holo = 0x7f030121;

		public static final int time_picker_dialog_vision = 0x7f03012f;
		public static final int time_picker_holo = 0x7f030130;

		public static final int tip_dialog_content = 0x7f030131;
	};

	public static final class id {
		public static final int amPm = 0x7f0d04f0;
		public static final int button1 = 0x7f0d01eb;
		public static final int button2 = 0x7f0d01e9;
		public static final int datePicker = 0x7f0d025b;
		public static final int hour = 0x7f0d04ee;
		public static final int minute = 0x7f0d04ef;
		public static final int numberpicker_input = 0x7f0d0465;
		public static final int select_dialog_listview = 0x7f0d0094;
		public static final int timePicker = 0x7f0d04ec;
		public static final int timePickerLayout = 0x7f0d04ed;
		public static final int tips_checkbox = 0x7f0d04f2;
		public static final int tips_message = 0x7f0d04f1;

		public static final int alertTitle = 0x7f0d007a;
		public static final int buttonPanel = 0x7f0d006d;
		public static final int contentPanel = 0x7f0d0070;
		public static final int customPanel = 0x7f0d0076;
		public static final int icon = 0x7f0d006b;
		public static final int menu_list = 0x7f0d044b;
		public static final int message = 0x7f0d01e8;
		public static final int parentPanel = 0x7f0d006f;
		public static final int scrollView = 0x7f0d0072;
		public static final int title = 0x7f0d006c;
		public static final int titleDivider = 0x7f0d01e7;
		public static final int titleDividerTop = 0x7f0d01e6;
		public static final int title_template = 0x7f0d0079;
		public static final int topPanel = 0x7f0d0078;

		public static final int calendar_view = 0x7f0d0262;
		public static final int checkbox = 0x7f0d007d;
		public static final int day = 0x7f0d025f;
		public static final int divider1 = 0x7f0d025e;
		public static final int divider2 = 0x7f0d0260;
		public static final int expanded_menu = 0x7f0d007c;
		public static final int icon_close = 0x7f0d024a;
		public static final int icon_left = 0x7f0d0238;
		public static final int icon_menu1 = 0x7f0d023a;
		public static final int icon_menu2 = 0x7f0d023b;
		public static final int icon_right = 0x7f0d0095;
		public static final int month = 0x7f0d025d;
		public static final int pickers = 0x7f0d025c;
		public static final int progress = 0x7f0d01ed;
		public static final int progress_number = 0x7f0d01ef;
		public static final int progress_percent = 0x7f0d01ee;
		public static final int radio = 0x7f0d007f;
		public static final int search_view = 0x7f0d024b;
		public static final int shortcut = 0x7f0d007e;
		public static final int text_left = 0x7f0d0239;
		public static final int text_right = 0x7f0d023c;
		public static final int year = 0x7f0d0261;
		public static final int body = 0x7f0d046f;

		public static final int hmct_gogogo = 0x7f0d046b;
		public static final int hmct_switch = 0x7f0d046c;
		public static final int switchWidget = 0x7f0d046d;
		public static final int softLayout = 0x7f0d044a;
		public static final int title_divider1 = 0x7f0d046e;

		public static final int button3 = 0x7f0d01ea;
		public static final int title_divider = 0x7f0d01ec;
	};

	public static final class drawable {
		public static final int actionbar_background_vision = 0x7f02005f;

		public static final int btn_check_buttonless_off = 0x7f0200b0;
		public static final int btn_check_buttonless_on = 0x7f0200b2;
		public static final int btn_check_holo_light = 0x7f0200b4;
		public static final int btn_check_off_disable_focused_holo_light = 0x7f0200b6;
		public static final int btn_check_off_disable_holo_light = 0x7f0200b7;
		public static final int btn_check_off_disabled_focused_holo_light = 0x7f0200b8;
		public static final int btn_check_off_disabled_holo_light = 0x7f0200b9;
		public static final int btn_check_off_focused_holo_light = 0x7f0200ba;
		public static final int btn_check_off_holo = 0x7f0200bb;
		public static final int btn_check_off_holo_light = 0x7f0200bc;
		public static final int btn_check_off_normal_holo_light = 0x7f0200bd;
		public static final int btn_check_off_pressed_holo_light = 0x7f0200be;
		public static final int btn_check_on_disable_focused_holo_light = 0x7f0200c1;
		public static final int btn_check_on_disable_holo_light = 0x7f0200c2;
		public static final int btn_check_on_disabled_focused_holo_light = 0x7f0200c3;
		public static final int btn_check_on_disabled_holo_light = 0x7f0200c4;
		public static final int btn_check_on_focused_holo_light = 0x7f0200c5;
		public static final int btn_check_on_holo = 0x7f0200c6;
		public static final int btn_check_on_holo_light = 0x7f0200c7;
		public static final int btn_check_on_pressed_holo_light = 0x7f0200c8;

		public static final int btn_default_disabled_focused_holo_light = 0x7f0200ce;
		public static final int btn_default_disabled_holo_light = 0x7f0200cf;
		public static final int btn_default_disabled_meterial_light = 0x7f0200d0;
		public static final int btn_default_focused_holo_light = 0x7f0200d1;
		public static final int btn_default_holo_light = 0x7f0200d2;
		public static final int btn_default_meterial_light = 0x7f0200d3;
		public static final int btn_default_normal_holo_light = 0x7f0200d5;
		public static final int btn_default_normal_meterial_light = 0x7f0200d6;
		public static final int btn_default_pressed_holo_light = 0x7f0200d8;

		public static final int btn_radio_on_disabled_holo_light = 0x7f0200f2;
		public static final int btn_radio_on_holo_light = 0x7f0200f3;
		public static final int btn_radio_on_pressed_holo_light = 0x7f0200f5;

		public static final int edit_text_holo_light = 0x7f020202;

		public static final int ic_ab_back = 0x7f020229;
		public static final int ic_ab_back_light = 0x7f02022a;
		public static final int ic_ab_cancel = 0x7f02022b;
		public static final int ic_ab_cancel_light = 0x7f02022c;
		public static final int ic_ab_light = 0x7f020231;
		public static final int ic_ab_ok = 0x7f020242;
		public static final int ic_ab_ok_light = 0x7f020243;
		public static final int ic_menu_close = 0x7f020255;
		public static final int item_background_borderless_material = 0x7f0202bc;
		public static final int item_background_holo_dark = 0x7f0202bd;
		public static final int item_background_material = 0x7f0202bf;

		public static final int list_divider_holo_light = 0x7f0202d4;
		public static final int list_focused_holo = 0x7f0202d5;
		public static final int list_longpressed_holo_dark = 0x7f0202d9;
		public static final int list_longpressed_holo_light = 0x7f0202da;
		public static final int list_pressed_holo_dark = 0x7f0202db;
		public static final int list_pressed_holo_light = 0x7f0202dc;
		public static final int list_section_divider_holo_light = 0x7f0202dd;
		public static final int list_selector_background_transition_holo_dark = 0x7f0202de;
		public static final int list_selector_background_transition_holo_light = 0x7f0202df;
		public static final int list_selector_disabled_holo_dark = 0x7f0202e0;
		public static final int list_selector_disabled_holo_light = 0x7f0202e1;
		public static final int list_selector_focused_holo_dark = 0x7f0202e2;
		public static final int list_selector_focused_holo_light = 0x7f0202e3;
		public static final int list_selector_multiselect_holo_dark = 0x7f0202e4;
		public static final int list_selector_multiselect_holo_light = 0x7f0202e5;
		public static final int list_selector_pressed_holo_dark = 0x7f0202e6;
		public static final int list_selector_pressed_holo_light = 0x7f0202e7;
		public static final int listview_divider_dialog = 0x7f0202e8;
		public static final int listview_divider_vision = 0x7f0202e9;

		public static final int progress_bg_holo_dark = 0x7f020383;
		public static final int progress_bg_holo_light = 0x7f020384;
		public static final int progress_hmct = 0x7f020385;
		public static final int progress_horizontal_holo_light = 0x7f020386;
		public static final int progress_medium_holo = 0x7f020387;

		public static final int progress_primary_holo_dark = 0x7f020388;
		public static final int progress_primary_holo_light = 0x7f020389;
		public static final int progress_secondary_holo_dark = 0x7f02038a;
		public static final int progress_secondary_holo_light = 0x7f02038b;
		public static final int scrubber_control_disabled_holo = 0x7f0203de;
		public static final int scrubber_control_focused_holo = 0x7f0203df;
		public static final int scrubber_control_normal_holo = 0x7f0203e0;
		public static final int scrubber_control_pressed_holo = 0x7f0203e1;
		public static final int scrubber_control_selector_holo = 0x7f0203e2;
		public static final int scrubber_primary_holo = 0x7f0203e3;
		public static final int scrubber_progress_horizontal_holo_light = 0x7f0203e4;
		public static final int scrubber_secondary_holo = 0x7f0203e5;
		public static final int scrubber_track_holo_dark = 0x7f0203e6;
		public static final int scrubber_track_holo_light = 0x7f0203e7;

		public static final int spinner_ab_default_holo_light = 0x7f02043f;
		public static final int spinner_ab_pressed_holo_light = 0x7f020440;
		public static final int spinner_background_holo_light = 0x7f020441;
		public static final int spinner_default_holo_light = 0x7f020442;
		public static final int spinner_disabled_holo_light = 0x7f020443;
		public static final int spinner_pressed_holo_light = 0x7f020444;

		public static final int text_cursor_material = 0x7f02046d;
		public static final int text_cursor_mtrl_alpha = 0x7f02046e;
		public static final int textfield_activated_holo_light = 0x7f020470;
		public static final int textfield_default_holo_light = 0x7f020471;
		public static final int textfield_disabled_holo_light = 0x7f020472;
		public static final int textfield_focused_holo_light = 0x7f020473;
		public static final int textfield_multiline_activated_holo_light = 0x7f020474;
		public static final int textfield_multiline_default_holo_light = 0x7f020475;
		public static final int textfield_multiline_disabled_holo_light = 0x7f020476;
		public static final int textfield_search_default_holo_light = 0x7f020477;
		public static final int textfield_search_selected_holo_light = 0x7f020478;
		public static final int toast_frame_normal = 0x7f020480;
		public static final int toast_frame_pressed = 0x7f020481;

		public static final int btn_radio_vision_light = 0x7f0200f7;
		public static final int dialog_bottom_holo_light = 0x7f0201ef;
		public static final int dialog_bottom_holo_light_msg = 0x7f0201f0;
		public static final int dialog_full_holo_light = 0x7f0201f1;
		public static final int dialog_middle_holo_light = 0x7f0201f2;
		public static final int dialog_middle_holo_light_msg = 0x7f0201f3;
		public static final int dialog_top_holo_light = 0x7f0201f9;
		public static final int ic_ab_close = 0x7f02022d;
		public static final int ic_ab_more = 0x7f020241;
		public static final int item_background_holo_light = 0x7f0202be;
		public static final int menu_more = 0x7f0202fc;
		public static final int menu_more_dark = 0x7f0202fd;
		public static final int menu_more_press = 0x7f0202fe;
		public static final int search_icon = 0x7f0203e8;
		public static final int search_text_holo_light = 0x7f0203ea;
		public static final int switch_bg_off = 0x7f020450;
		public static final int switch_bg_off_disable = 0x7f020451;
		public static final int switch_bg_on = 0x7f020452;
		public static final int switch_bg_on_disable = 0x7f020453;
		public static final int switch_thumb_off = 0x7f02045a;
		public static final int switch_thumb_off_disable = 0x7f02045b;
		public static final int switch_thumb_on = 0x7f02045c;
		public static final int switch_thumb_on_disable = 0x7f02045d;
		public static final int title_bg = 0x7f02047d;
		public static final int search_icon_light = 0x7f0203e9;
		public static final int gogogo = 0x7f020215;
		public static final int ic_gogogo = 0x7f02024e;
		public static final int ic_ab_close_light = 0x7f02022e;
		public static final int ic_ab_goback = 0x7f02022f;
		public static final int ic_ab_goback_light = 0x7f020230;
	};

	public static final class dimen {
		public static final int dialog_max_width_menu = 0x7f070f87;

		public static final int dialog_min_width_minor = 0x7f070f88;
	};

	public static final class color {
		public static final int button_text_holo_light_vision = 0x7f0a015b;

		public static final int menu_text_holo_light_vision = 0x7f0a015c;
		public static final int primary_text_holo_dark = 0x7f0a015d;
		public static final int primary_text_holo_dark_vision = 0x7f0a015e;
		public static final int primary_text_holo_light_vision = 0x7f0a015f;
		public static final int secondary_text_holo_light_vision = 0x7f0a0160;

		public static final int tab_text_holo_light_vision = 0x7f0a0163;
		public static final int window_gb_color = 0x7f0a0144;
	};

	public static final class anim {
		public static final int activity_close_enter = 0x7f04000a;
		public static final int activity_close_exit = 0x7f04000b;
		public static final int activity_open_enter = 0x7f04000c;
		public static final int activity_open_exit = 0x7f04000d;

		public static final int vision_dialog_enter = 0x7f040024;
		public static final int vision_dialog_exit = 0x7f040025;

		public static final int task_close_enter = 0x7f040020;
		public static final int task_close_exit = 0x7f040021;
		public static final int task_open_enter = 0x7f040022;
		public static final int task_open_exit = 0x7f040023;
	};
}
