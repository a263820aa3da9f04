package com.bradalor.ms.fly2tv;

public final class R {

    public static final class anim {

        public static final int activity_close_enter = 2130968586;

        public static final int activity_close_exit = 2130968587;

        public static final int activity_open_enter = 2130968588;

        public static final int activity_open_exit = 2130968589;

        public static final int alpha_disappear = 2130968590;

        public static final int fade_in_anim = 2130968592;

        public static final int loading_anim = 2130968595;

        public static final int loading_progressbar = 2130968596;

        public static final int push_down_in = 2130968597;

        public static final int push_down_in_remote = 2130968598;

        public static final int push_down_out = 2130968599;

        public static final int push_left_in = 2130968600;

        public static final int push_left_out = 2130968601;

        public static final int push_right_in = 2130968602;

        public static final int push_right_out = 2130968603;

        public static final int push_up_in = 2130968604;

        public static final int push_up_out = 2130968605;

        public static final int push_up_out_remote = 2130968606;

        public static final int task_close_enter = 2130968608;

        public static final int task_close_exit = 2130968609;

        public static final int task_open_enter = 2130968610;

        public static final int task_open_exit = 2130968611;

        public static final int vision_dialog_enter = 2130968612;

        public static final int vision_dialog_exit = 2130968613;
    }

    public static final class array {

        public static final int widget_ids = 2131492864;
    }

    public static final class attr {

        public static final int behindOffset = 2130772286;

        public static final int behindScrollScale = 2130772288;

        public static final int behindWidth = 2130772287;

        public static final int border_color = 2130772187;

        public static final int border_width = 2130772186;

        public static final int fadeDegree = 2130772294;

        public static final int fadeEnabled = 2130772293;

        public static final int max = 2130772251;

        public static final int mode = 2130772283;

        public static final int radius = 2130772245;

        public static final int roundColor = 2130772246;

        public static final int roundProgressColor = 2130772247;

        public static final int roundWidth = 2130772248;

        public static final int selectorDrawable = 2130772296;

        public static final int selectorEnabled = 2130772295;

        public static final int shadowDrawable = 2130772291;

        public static final int shadowWidth = 2130772292;

        public static final int style = 2130772253;

        public static final int textColor = 2130772249;

        public static final int textIsDisplayable = 2130772252;

        public static final int textSize = 2130772250;

        public static final int touchModeAbove = 2130772289;

        public static final int touchModeBehind = 2130772290;

        public static final int type = 2130772244;

        public static final int viewAbove = 2130772284;

        public static final int viewBehind = 2130772285;
    }

    public static final class color {

        public static final int about_title = 2131361799;

        public static final int back_list = 2131361809;

        public static final int back_list_clicked = 2131361810;

        public static final int back_more = 2131361811;

        public static final int back_per_more = 2131361812;

        public static final int back_video_ctrl = 2131361813;

        public static final int backgroud_abovecard = 2131361814;

        public static final int backgroud_belowcard = 2131361815;

        public static final int backgroud_title = 2131361816;

        public static final int background = 2131361817;

        public static final int black = 2131361829;

        public static final int bottom_fragment_name_color = 2131361832;

        public static final int btn_bg = 2131361841;

        public static final int button_text_holo_light_vision = 2131362139;

        public static final int comment_content = 2131361921;

        public static final int dark_grey = 2131361924;

        public static final int default_bg_color_white = 2131361926;

        public static final int default_font_black = 2131361928;

        public static final int default_font_color_gray = 2131361929;

        public static final int dir_text_color = 2131361943;

        public static final int divider_back = 2131361945;

        public static final int episode_update = 2131361946;

        public static final int font_blcak = 2131361951;

        public static final int font_gray = 2131361952;

        public static final int font_gray_button = 2131361953;

        public static final int font_lightblcak = 2131361954;

        public static final int font_remote_gesture = 2131361955;

        public static final int font_title_pressed = 2131361956;

        public static final int font_title_select = 2131361957;

        public static final int font_title_subpage = 2131361958;

        public static final int font_title_unselect = 2131361959;

        public static final int font_white = 2131361960;

        public static final int fragment_default_font_black = 2131361963;

        public static final int fragment_video_top_text_pressed = 2131361964;

        public static final int gray_back = 2131361968;

        public static final int half_transparent = 2131361970;

        public static final int hisense_black_txt = 2131361973;

        public static final int hisense_blue_bg = 2131361974;

        public static final int hisense_gray_txt = 2131361975;

        public static final int hisense_transparent = 2131361978;

        public static final int hisense_write_txt = 2131361980;

        public static final int image_back = 2131361982;

        public static final int item_more = 2131361985;

        public static final int item_tool_fragment_desc = 2131361986;

        public static final int item_tool_fragment_desc_select = 2131361987;

        public static final int light_grey = 2131361990;

        public static final int list_clicked_color = 2131361991;

        public static final int menu_text_holo_light_vision = 2131362140;

        public static final int net_bottom = 2131362006;

        public static final int net_progress_background = 2131362007;

        public static final int net_progress_clip = 2131362008;

        public static final int not_login = 2131362015;

        public static final int percenter_split_line = 2131362021;

        public static final int primary_text_holo_dark = 2131362141;

        public static final int primary_text_holo_dark_vision = 2131362142;

        public static final int primary_text_holo_light_vision = 2131362143;

        public static final int pure_black = 2131362031;

        public static final int pure_write = 2131362033;

        public static final int remote_back = 2131362035;

        public static final int remote_bottom = 2131362036;

        public static final int remote_button_bg = 2131362037;

        public static final int remote_function_text = 2131362038;

        public static final int screencap_bottom = 2131362046;

        public static final int screenshot_dialog_bg = 2131362047;

        public static final int secondary_text_holo_light_vision = 2131362144;

        public static final int split_line = 2131362060;

        public static final int split_line_tab = 2131362061;

        public static final int split_title = 2131362062;

        public static final int statusbar_color = 2131362064;

        public static final int tab_text_holo_light_vision = 2131362147;

        public static final int text_about = 2131362069;

        public static final int text_color_black = 2131361792;

        public static final int text_color_white = 2131361793;

        public static final int text_pushplay = 2131362071;

        public static final int toast_dialog_message = 2131362081;

        public static final int tool_fragment_bg = 2131362082;

        public static final int transparent = 2131362083;

        public static final int transparent_background = 2131362085;

        public static final int tvstatus_help_tmp = 2131362086;

        public static final int white = 2131362115;

        public static final int window_gb_color = 2131362116;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 2131169120;

        public static final int activity_vertical_margin = 2131169121;

        public static final int dialog_max_width_menu = 2131169159;

        public static final int dialog_min_width_minor = 2131169160;

        public static final int font_10sp = 2131171084;

        public static final int font_12sp = 2131171085;

        public static final int font_13sp = 2131171086;

        public static final int font_14sp = 2131171087;

        public static final int font_15sp = 2131171088;

        public static final int font_16sp = 2131171089;

        public static final int font_17sp = 2131171090;

        public static final int font_30sp = 2131171091;

        public static final int icon_percenter_height = 2131171099;

        public static final int item_percenter_height = 2131171100;

        public static final int percenter_checkbox_height = 2131171161;

        public static final int percenter_checkbox_width = 2131171162;

        public static final int size_120dp = 2131171163;

        public static final int size_12dp = 2131171164;

        public static final int size_14dp = 2131171165;

        public static final int size_16dp = 2131171166;

        public static final int size_24dp = 2131171167;

        public static final int size_36dp = 2131171168;

        public static final int size_40dp = 2131171169;

        public static final int size_4dp = 2131171170;

        public static final int size_8dp = 2131171171;
    }

    public static final class drawable {

        public static final int about_btn_normal = 2130837587;

        public static final int about_btn_pressed = 2130837588;

        public static final int ac_ic = 2130837593;

        public static final int about_noraml = 2130837591;

        public static final int about_pressed = 2130837592;

        public static final int actionbar_background_vision = 2130837599;

        public static final int add_ic = 2130837600;

        public static final int add_ic_ink = 2130837601;

        public static final int arrow = 2130837604;

        public static final int arrow_left_black = 2130837605;

        public static final int arrow_left_white = 2130837610;

        public static final int arrow_right_black = 2130837612;

        public static final int arrow_right_red = 2130837614;

        public static final int audio_ic = 2130837615;

        public static final int back = 2130837616;

        public static final int back_btn_big = 2130837617;

        public static final int back_btn_gray = 2130837618;

        public static final int back_btn_normal = 2130837619;

        public static final int back_btn_normal_ink = 2130837620;

        public static final int back_btn_pressed = 2130837621;

        public static final int back_btn_unlearn = 2130837622;

        public static final int backwords = 2130837628;

        public static final int backwords_btn_gray = 2130837629;

        public static final int backwords_btn_normal = 2130837630;

        public static final int backwords_btn_normal_ink = 2130837631;

        public static final int backwords_btn_pressed = 2130837632;

        public static final int backwords_btn_unlearn = 2130837633;

        public static final int bg = 2130837634;

        public static final int big_btn_gray = 2130837637;

        public static final int big_btn_normal = 2130837638;

        public static final int big_btn_normal_ink = 2130837639;

        public static final int big_btn_pressed = 2130837640;

        public static final int big_btn_unlearn = 2130837641;

        public static final int big_down_btn_gray = 2130837642;

        public static final int big_down_btn_normal = 2130837643;

        public static final int big_down_btn_normal_ink = 2130837644;

        public static final int big_down_btn_pressed = 2130837645;

        public static final int big_down_btn_unlearn = 2130837646;

        public static final int big_home_btn_normal = 2130837647;

        public static final int big_mute_btn_gray = 2130837648;

        public static final int big_mute_btn_normal = 2130837649;

        public static final int big_mute_btn_normal_ink = 2130837650;

        public static final int big_mute_btn_pressed = 2130837651;

        public static final int big_mute_btn_unlearn = 2130837652;

        public static final int big_power_btn_gray = 2130837653;

        public static final int big_power_btn_normal = 2130837654;

        public static final int big_power_btn_normal_ink = 2130837655;

        public static final int big_power_btn_pressed = 2130837656;

        public static final int big_power_btn_unlearn = 2130837657;

        public static final int big_up_btn_gray = 2130837658;

        public static final int big_up_btn_normal = 2130837659;

        public static final int big_up_btn_normal_ink = 2130837660;

        public static final int big_up_btn_pressed = 2130837661;

        public static final int big_up_btn_unlearn = 2130837662;

        public static final int blue = 2130837663;

        public static final int bottom_add = 2130837664;

        public static final int bottom_delete = 2130837665;

        public static final int box_ic = 2130837666;

        public static final int btn1_gray = 2130837668;

        public static final int btn1_normal = 2130837669;

        public static final int btn1_normal_ink = 2130837670;

        public static final int btn1_pressed = 2130837671;

        public static final int btn1_unlearn = 2130837672;

        public static final int btn_adddevice_normal = 2130837673;

        public static final int btn_adddevice_pressed = 2130837674;

        public static final int btn_back_normal = 2130837675;

        public static final int btn_back_pressed = 2130837677;

        public static final int btn_back_xml = 2130837679;

        public static final int btn_check_buttonless_off = 2130837680;

        public static final int btn_check_buttonless_on = 2130837682;

        public static final int btn_check_holo_light = 2130837684;

        public static final int btn_check_off = 2130837685;

        public static final int btn_check_off_disable_focused_holo_light = 2130837686;

        public static final int btn_check_off_disable_holo_light = 2130837687;

        public static final int btn_check_off_disabled_focused_holo_light = 2130837688;

        public static final int btn_check_off_disabled_holo_light = 2130837689;

        public static final int btn_check_off_focused_holo_light = 2130837690;

        public static final int btn_check_off_holo = 2130837691;

        public static final int btn_check_off_holo_light = 2130837692;

        public static final int btn_check_off_normal_holo_light = 2130837693;

        public static final int btn_check_off_pressed_holo_light = 2130837694;

        public static final int btn_check_on = 2130837696;

        public static final int btn_check_on_disable_focused_holo_light = 2130837697;

        public static final int btn_check_on_disable_holo_light = 2130837698;

        public static final int btn_check_on_disabled_focused_holo_light = 2130837699;

        public static final int btn_check_on_disabled_holo_light = 2130837700;

        public static final int btn_check_on_focused_holo_light = 2130837701;

        public static final int btn_check_on_holo = 2130837702;

        public static final int btn_check_on_holo_light = 2130837703;

        public static final int btn_check_on_pressed_holo_light = 2130837704;

        public static final int btn_checkon = 2130837708;

        public static final int btn_collect = 2130837709;

        public static final int btn_default_disabled_focused_holo_light = 2130837710;

        public static final int btn_default_disabled_holo_light = 2130837711;

        public static final int btn_default_disabled_meterial_light = 2130837712;

        public static final int btn_default_focused_holo_light = 2130837713;

        public static final int btn_default_holo_light = 2130837714;

        public static final int btn_default_meterial_light = 2130837715;

        public static final int btn_default_normal = 2130837716;

        public static final int btn_default_normal_holo_light = 2130837717;

        public static final int btn_default_normal_meterial_light = 2130837718;

        public static final int btn_default_pressed = 2130837719;

        public static final int btn_default_pressed_holo_light = 2130837720;

        public static final int btn_for_normal = 2130837721;

        public static final int btn_gray = 2130837722;

        public static final int btn_gray_normal = 2130837723;

        public static final int btn_gray_preesed = 2130837724;

        public static final int btn_green_normal = 2130837726;

        public static final int btn_green_preesed = 2130837727;

        public static final int btn_help_remote_control_tiaoguo_normal = 2130837728;

        public static final int btn_help_remote_control_tiaoguo_pressed = 2130837729;

        public static final int btn_more_normal = 2130837730;

        public static final int btn_more_preesed = 2130837731;

        public static final int btn_normal = 2130837732;

        public static final int btn_normal_gray = 2130837733;

        public static final int btn_normal_ink = 2130837734;

        public static final int btn_normal_light_blue = 2130837735;

        public static final int btn_percenter_more_normal = 2130837736;

        public static final int btn_percenter_more_pressed = 2130837737;

        public static final int btn_percenter_normal = 2130837738;

        public static final int btn_percenter_pressed = 2130837739;

        public static final int btn_pressed = 2130837740;

        public static final int btn_radio_off = 2130837742;

        public static final int btn_radio_off_pressed = 2130837743;

        public static final int btn_radio_off_selected = 2130837744;

        public static final int btn_radio_on = 2130837745;

        public static final int btn_radio_on_disabled_holo_light = 2130837746;

        public static final int btn_radio_on_holo_light = 2130837747;

        public static final int btn_radio_on_pressed = 2130837748;

        public static final int btn_radio_on_pressed_holo_light = 2130837749;

        public static final int btn_radio_on_selected = 2130837750;

        public static final int btn_radio_vision_light = 2130837751;

        public static final int btn_red_white_normal = 2130837757;

        public static final int btn_red_white_pressed = 2130837758;

        public static final int btn_refresh_normal = 2130837759;

        public static final int btn_title_normal = 2130837763;

        public static final int btn_title_pressed = 2130837764;

        public static final int btn_transparent_normal = 2130837765;

        public static final int btn_transparent_pressed = 2130837766;

        public static final int btn_tvstatus_normal = 2130837767;

        public static final int btn_tvstatus_pressed = 2130837768;

        public static final int btn_uncollect = 2130837769;

        public static final int btn_unlearn = 2130837770;

        public static final int btn_voicetome_normal = 2130837771;

        public static final int btn_voicetome_pressed = 2130837772;

        public static final int btn_voicetome_tvnormal = 2130837773;

        public static final int btn_voicetome_tvpressed = 2130837774;

        public static final int btn_white_black_normal = 2130837775;

        public static final int btn_white_black_pressed = 2130837776;

        public static final int btn_white_border = 2130837777;

        public static final int button_back = 2130837780;

        public static final int button_back_unlearn = 2130837782;

        public static final int button_blue = 2130837783;

        public static final int button_blue_unlearn = 2130837784;

        public static final int button_cross_down = 2130837785;

        public static final int button_cross_left = 2130837786;

        public static final int button_cross_right = 2130837787;

        public static final int button_cross_up = 2130837788;

        public static final int button_down = 2130837791;

        public static final int button_down_unlearn = 2130837792;

        public static final int button_fast_forward = 2130837793;

        public static final int button_fast_forward_unlearn = 2130837794;

        public static final int button_green = 2130837795;

        public static final int button_green_unlearn = 2130837796;

        public static final int button_hisense = 2130837797;

        public static final int button_history = 2130837798;

        public static final int button_home = 2130837799;

        public static final int button_home_unlearn = 2130837800;

        public static final int button_input = 2130837809;

        public static final int button_konka = 2130837810;

        public static final int button_last = 2130837811;

        public static final int button_last_unlearn = 2130837812;

        public static final int button_lg = 2130837813;

        public static final int button_lovepro = 2130837814;

        public static final int button_menu = 2130837815;

        public static final int button_menu_unlearn = 2130837816;

        public static final int button_mute = 2130837817;

        public static final int button_mute_unlearn = 2130837818;

        public static final int button_no = 2130837819;

        public static final int button_philips = 2130837820;

        public static final int button_play_pause = 2130837821;

        public static final int button_play_pause_unlearn = 2130837822;

        public static final int button_power = 2130837823;

        public static final int button_power_small = 2130837824;

        public static final int button_power_small_unlearn = 2130837825;

        public static final int button_power_unlearn = 2130837826;

        public static final int button_rectangle = 2130837828;

        public static final int button_rectangle_unlearn = 2130837829;

        public static final int button_red = 2130837830;

        public static final int button_red_unlearn = 2130837831;

        public static final int button_rewind = 2130837832;

        public static final int button_rewind_unlearn = 2130837833;

        public static final int button_round = 2130837834;

        public static final int button_round_middle = 2130837835;

        public static final int button_round_middle_unlearn = 2130837836;

        public static final int button_round_unlearn = 2130837837;

        public static final int button_samsung = 2130837838;

        public static final int button_search_normal = 2130837839;

        public static final int button_search_pressed = 2130837840;

        public static final int button_sharp = 2130837841;

        public static final int button_skip_forward = 2130837842;

        public static final int button_skip_forward_unlearn = 2130837843;

        public static final int button_skip_reverse = 2130837844;

        public static final int button_skip_reverse_unlearn = 2130837845;

        public static final int button_skyworth = 2130837846;

        public static final int button_sony = 2130837847;

        public static final int button_stop = 2130837848;

        public static final int button_stop_unlearn = 2130837849;

        public static final int button_switch = 2130837850;

        public static final int button_tcl = 2130837851;

        public static final int button_toshiba = 2130837852;

        public static final int button_up = 2130837853;

        public static final int button_up_unlearn = 2130837854;

        public static final int button_yellow = 2130837855;

        public static final int button_yellow_normal = 2130837856;

        public static final int button_yellow_pressed = 2130837857;

        public static final int button_yellow_unlearn = 2130837858;

        public static final int button_yes = 2130837859;

        public static final int buttoncolor_right = 2130837860;

        public static final int capture_crop = 2130837868;

        public static final int category_default = 2130837871;

        public static final int change = 2130837873;

        public static final int change_btn_gray = 2130837874;

        public static final int change_btn_normal = 2130837875;

        public static final int change_btn_normal_ink = 2130837876;

        public static final int change_btn_pressed = 2130837877;

        public static final int change_btn_unlearn = 2130837878;

        public static final int change_tv_signal = 2130837879;

        public static final int channel_bg = 2130837880;

        public static final int check = 2130837907;

        public static final int checkbox_ckecked = 2130837912;

        public static final int checkbox_unckecked = 2130837918;

        public static final int clean_normal = 2130837921;

        public static final int clean_pressed = 2130837922;

        public static final int club_normal = 2130837924;

        public static final int club_pressed = 2130837925;

        public static final int connect_normal = 2130837931;

        public static final int connect_pressed = 2130837932;

        public static final int corners_bg = 2130837942;

        public static final int cross = 2130837943;

        public static final int cross_bg = 2130837944;

        public static final int cross_bg_gray = 2130837945;

        public static final int cross_bg_ink = 2130837946;

        public static final int cross_down = 2130837947;

        public static final int cross_down_gray = 2130837948;

        public static final int cross_down_ink = 2130837949;

        public static final int cross_down_pressed = 2130837950;

        public static final int cross_left = 2130837951;

        public static final int cross_left_gray = 2130837952;

        public static final int cross_left_ink = 2130837953;

        public static final int cross_left_pressed = 2130837954;

        public static final int cross_ok = 2130837955;

        public static final int cross_right = 2130837956;

        public static final int cross_right_gray = 2130837957;

        public static final int cross_right_ink = 2130837958;

        public static final int cross_right_pressed = 2130837959;

        public static final int cross_up = 2130837960;

        public static final int cross_up_gray = 2130837961;

        public static final int cross_up_ink = 2130837962;

        public static final int cross_up_pressed = 2130837963;

        public static final int custom_back_btn = 2130837965;

        public static final int custom_backwords_btn = 2130837966;

        public static final int custom_btn = 2130837967;

        public static final int custom_change_btn = 2130837968;

        public static final int custom_down_btn = 2130837969;

        public static final int custom_go_btn = 2130837970;

        public static final int custom_ic = 2130837971;

        public static final int custom_last_btn = 2130837972;

        public static final int custom_more_btn = 2130837973;

        public static final int custom_mute_btn = 2130837974;

        public static final int custom_next_btn = 2130837975;

        public static final int custom_playpause_btn = 2130837976;

        public static final int custom_power_btn = 2130837977;

        public static final int custom_stop_btn = 2130837978;

        public static final int custom_up_btn = 2130837979;

        public static final int customrc_preview = 2130837980;

        public static final int cusur = 2130837981;

        public static final int default_picture = 2130837982;

        public static final int dialog_bg = 2130837998;

        public static final int dialog_bottom_holo_light = 2130837999;

        public static final int dialog_bottom_holo_light_msg = 2130838000;

        public static final int dialog_full_holo_light = 2130838001;

        public static final int dialog_middle_holo_light = 2130838002;

        public static final int dialog_middle_holo_light_msg = 2130838003;

        public static final int dialog_roundcorner = 2130838004;

        public static final int dialog_style_xml_icon = 2130838008;

        public static final int dialog_top_holo_light = 2130838009;

        public static final int down = 2130838012;

        public static final int down_disable = 2130838013;

        public static final int drop_down = 2130838015;

        public static final int dvd_ic = 2130838016;

        public static final int edit_ink = 2130838017;

        public static final int edit_text_holo_light = 2130838018;

        public static final int enablebutton = 2130838022;

        public static final int epg_date_list_item_background = 2130838023;

        public static final int failed = 2130838024;

        public static final int file = 2130838027;

        public static final int folder = 2130838028;

        public static final int full_screen = 2130838030;

        public static final int go = 2130838031;

        public static final int go_btn_gray = 2130838032;

        public static final int go_btn_normal = 2130838033;

        public static final int go_btn_normal_ink = 2130838034;

        public static final int go_btn_pressed = 2130838035;

        public static final int go_btn_unlearn = 2130838036;

        public static final int gogogo = 2130838037;

        public static final int green = 2130838038;

        public static final int hisense = 2130838048;

        public static final int hisense_pressed = 2130838049;

        public static final int home_btn_gray = 2130838052;

        public static final int home_btn_normal = 2130838053;

        public static final int home_btn_normal_ink = 2130838054;

        public static final int home_btn_pressed = 2130838055;

        public static final int home_btn_unlearn = 2130838056;

        public static final int ic_ab_back = 2130838057;

        public static final int ic_ab_back_light = 2130838058;

        public static final int ic_ab_cancel = 2130838059;

        public static final int ic_ab_cancel_light = 2130838060;

        public static final int ic_ab_close = 2130838061;

        public static final int ic_ab_close_light = 2130838062;

        public static final int ic_ab_goback = 2130838063;

        public static final int ic_ab_goback_light = 2130838064;

        public static final int ic_ab_light = 2130838065;

        public static final int ic_ab_more = 2130838081;

        public static final int ic_ab_ok = 2130838082;

        public static final int ic_ab_ok_light = 2130838083;

        public static final int ic_add = 2130838084;

        public static final int ic_booking = 2130838086;

        public static final int ic_gogogo = 2130838094;

        public static final int ic_launcher = 2130838095;

        public static final int ic_livetv_coming_soon = 2130838096;

        public static final int ic_livetv_end = 2130838097;

        public static final int ic_livetv_start = 2130838098;

        public static final int ic_luancher = 2130838099;

        public static final int ic_menu_add = 2130838100;

        public static final int ic_menu_close = 2130838101;

        public static final int ic_menu_edit = 2130838102;

        public static final int ic_menu_more = 2130838103;

        public static final int ic_menu_settings = 2130838104;

        public static final int ic_my_device_no_device = 2130838105;

        public static final int ic_no_favority = 2130838106;

        public static final int ic_no_favority_channel = 2130838107;

        public static final int ic_no_picture = 2130838108;

        public static final int ic_no_picture_2 = 2130838109;

        public static final int ic_personal_settings = 2130838110;

        public static final int ic_phoneplay = 2130838111;

        public static final int ic_play = 2130838113;

        public static final int ic_play_bg = 2130838114;

        public static final int ic_search = 2130838116;

        public static final int ic_selected = 2130838117;

        public static final int ic_selected_2 = 2130838118;

        public static final int ic_settings_arrow = 2130838119;

        public static final int ic_share_wechat = 2130838123;

        public static final int ic_success = 2130838124;

        public static final int ic_tvplay = 2130838127;

        public static final int ic_unselect = 2130838128;

        public static final int ic_unselect_2 = 2130838129;

        public static final int ic_up_pressed = 2130838130;

        public static final int ic_update_new = 2130838131;

        public static final int ic_wifi_connectted = 2130838132;

        public static final int ic_wifi_disable = 2130838133;

        public static final int icon_3points_more = 2130838134;

        public static final int icon_add = 2130838136;

        public static final int icon_cross_close = 2130838138;

        public static final int icon_light_off = 2130838147;

        public static final int icon_light_on = 2130838149;

        public static final int image_remote_gesture = 2130838175;

        public static final int inputedit = 2130838202;

        public static final int item_background_borderless_material = 2130838204;

        public static final int item_background_holo_dark = 2130838205;

        public static final int item_background_holo_light = 2130838206;

        public static final int item_background_material = 2130838207;

        public static final int item_tool_background = 2130838208;

        public static final int konka = 2130838212;

        public static final int konka_pressed = 2130838213;

        public static final int last = 2130838214;

        public static final int last_btn_gray = 2130838215;

        public static final int last_btn_normal = 2130838216;

        public static final int last_btn_normal_ink = 2130838217;

        public static final int last_btn_pressed = 2130838218;

        public static final int last_btn_unlearn = 2130838219;

        public static final int layer_list_seekbar = 2130838220;

        public static final int learn_example = 2130838222;

        public static final int left = 2130838223;

        public static final int left1 = 2130838224;

        public static final int left_disable = 2130838225;

        public static final int lg = 2130838226;

        public static final int lg_pressed = 2130838227;

        public static final int list_divider_holo_light = 2130838228;

        public static final int list_focused_holo = 2130838229;

        public static final int list_item_bg = 2130838230;

        public static final int list_longpressed_holo_dark = 2130838233;

        public static final int list_longpressed_holo_light = 2130838234;

        public static final int list_pressed_holo_dark = 2130838235;

        public static final int list_pressed_holo_light = 2130838236;

        public static final int list_section_divider_holo_light = 2130838237;

        public static final int list_selector_background_transition_holo_dark = 2130838238;

        public static final int list_selector_background_transition_holo_light = 2130838239;

        public static final int list_selector_disabled_holo_dark = 2130838240;

        public static final int list_selector_disabled_holo_light = 2130838241;

        public static final int list_selector_focused_holo_dark = 2130838242;

        public static final int list_selector_focused_holo_light = 2130838243;

        public static final int list_selector_multiselect_holo_dark = 2130838244;

        public static final int list_selector_multiselect_holo_light = 2130838245;

        public static final int list_selector_pressed_holo_dark = 2130838246;

        public static final int list_selector_pressed_holo_light = 2130838247;

        public static final int listview_divider_dialog = 2130838248;

        public static final int listview_divider_vision = 2130838249;

        public static final int live = 2130838250;

        public static final int live_bg = 2130838251;

        public static final int live_default = 2130838252;

        public static final int loading = 2130838253;

        public static final int look_back = 2130838255;

        public static final int menu_more = 2130838268;

        public static final int menu_more_dark = 2130838269;

        public static final int menu_more_press = 2130838270;

        public static final int more = 2130838272;

        public static final int more_btn_gray = 2130838273;

        public static final int more_btn_normal = 2130838274;

        public static final int more_btn_normal_ink = 2130838275;

        public static final int more_btn_pressed = 2130838276;

        public static final int more_btn_unlearn = 2130838277;

        public static final int movie_big = 2130838278;

        public static final int movie_big_pressed = 2130838279;

        public static final int movie_small = 2130838280;

        public static final int movie_trans = 2130838281;

        public static final int music_icon = 2130838282;

        public static final int music_icon_big = 2130838283;

        public static final int mute = 2130838287;

        public static final int mute_btn_gray = 2130838288;

        public static final int mute_btn_normal = 2130838289;

        public static final int mute_btn_normal_ink = 2130838290;

        public static final int mute_btn_pressed = 2130838291;

        public static final int mute_btn_unlearn = 2130838292;

        public static final int my_buttoncolor = 2130838293;

        public static final int my_image = 2130838294;

        public static final int my_normal = 2130838295;

        public static final int my_selected = 2130838296;

        public static final int navigation_spot_big = 2130838309;

        public static final int navigation_spot_small = 2130838310;

        public static final int net_back_normal = 2130838311;

        public static final int net_back_pressed = 2130838312;

        public static final int net_back_unnormal = 2130838313;

        public static final int net_for_normal = 2130838314;

        public static final int net_for_pressed = 2130838315;

        public static final int net_for_unnormal = 2130838316;

        public static final int net_push_normal = 2130838317;

        public static final int net_refresh_normal = 2130838320;

        public static final int net_refresh_pressed = 2130838321;

        public static final int net_refresh_unnormal = 2130838322;

        public static final int netprogressbar_img = 2130838323;

        public static final int next = 2130838324;

        public static final int next_btn_gray = 2130838325;

        public static final int next_btn_normal = 2130838326;

        public static final int next_btn_normal_ink = 2130838327;

        public static final int next_btn_pressed = 2130838328;

        public static final int next_btn_unlearn = 2130838329;

        public static final int no = 2130838331;

        public static final int no_content = 2130838332;

        public static final int no_ink = 2130838333;

        public static final int no_picture = 2130838334;

        public static final int no_pressed = 2130838335;

        public static final int nocomment = 2130838337;

        public static final int off = 2130838348;

        public static final int on = 2130838349;

        public static final int one_picture_default = 2130838350;

        public static final int one_row_default = 2130838351;

        public static final int philips = 2130838358;

        public static final int philips_pressed = 2130838359;

        public static final int photo_help_remote_control_c = 2130838366;

        public static final int play_ctl_exit = 2130838371;

        public static final int playpause = 2130838375;

        public static final int playpause_btn_gray = 2130838376;

        public static final int playpause_btn_normal = 2130838377;

        public static final int playpause_btn_normal_ink = 2130838378;

        public static final int playpause_btn_pressed = 2130838379;

        public static final int playpause_btn_unlearn = 2130838380;

        public static final int pop_icon = 2130838389;

        public static final int power = 2130838394;

        public static final int power_btn_gray = 2130838395;

        public static final int power_btn_normal = 2130838396;

        public static final int power_btn_normal_ink = 2130838397;

        public static final int power_btn_pressed = 2130838398;

        public static final int power_btn_unlearn = 2130838399;

        public static final int profile_anonymous = 2130838401;

        public static final int progress = 2130838402;

        public static final int progress_bg_holo_dark = 2130838403;

        public static final int progress_bg_holo_light = 2130838404;

        public static final int progress_hmct = 2130838405;

        public static final int progress_horizontal_holo_light = 2130838406;

        public static final int progress_medium_holo = 2130838407;

        public static final int progress_primary_holo_dark = 2130838408;

        public static final int progress_primary_holo_light = 2130838409;

        public static final int progress_secondary_holo_dark = 2130838410;

        public static final int progress_secondary_holo_light = 2130838411;

        public static final int projector_ic = 2130838412;

        public static final int push_to_tv = 2130838413;

        public static final int radio_button_selector = 2130838423;

        public static final int red = 2130838424;

        public static final int remote_bg = 2130838425;

        public static final int remote_function_bg = 2130838432;

        public static final int remote_function_bg_pressed = 2130838433;

        public static final int remote_function_voice = 2130838434;

        public static final int remote_number_back = 2130838435;

        public static final int remotecontrol_preview = 2130838446;

        public static final int remotegame_change = 2130838450;

        public static final int remotegame_home = 2130838454;

        public static final int remotegame_input = 2130838455;

        public static final int remotegame_menu = 2130838465;

        public static final int remotegame_number = 2130838466;

        public static final int remotegame_voicedown = 2130838478;

        public static final int remotegame_voiceup = 2130838479;

        public static final int right = 2130838480;

        public static final int right1 = 2130838481;

        public static final int right_disable = 2130838483;

        public static final int round_text_shadow = 2130838484;

        public static final int samll_screen = 2130838485;

        public static final int samsung = 2130838486;

        public static final int samsung_pressed = 2130838487;

        public static final int scan_normal = 2130838489;

        public static final int scan_pressed = 2130838490;

        public static final int screencap_normal = 2130838491;

        public static final int screencap_pressed = 2130838492;

        public static final int screenshot_img_bg = 2130838493;

        public static final int scrubber_control_disabled_holo = 2130838494;

        public static final int scrubber_control_focused_holo = 2130838495;

        public static final int scrubber_control_normal_holo = 2130838496;

        public static final int scrubber_control_pressed_holo = 2130838497;

        public static final int scrubber_control_selector_holo = 2130838498;

        public static final int scrubber_primary_holo = 2130838499;

        public static final int scrubber_progress_horizontal_holo_light = 2130838500;

        public static final int scrubber_secondary_holo = 2130838501;

        public static final int scrubber_track_holo_dark = 2130838502;

        public static final int scrubber_track_holo_light = 2130838503;

        public static final int search_icon = 2130838504;

        public static final int search_icon_light = 2130838505;

        public static final int search_text_holo_light = 2130838506;

        public static final int selector = 2130838510;

        public static final int shape_btn_order_tv = 2130838527;

        public static final int shape_image_frame = 2130838532;

        public static final int sharp = 2130838549;

        public static final int sharp_pressed = 2130838550;

        public static final int simplerc_preview = 2130838556;

        public static final int skyworth = 2130838557;

        public static final int skyworth_pressed = 2130838558;

        public static final int slide_up = 2130838562;

        public static final int small_blue_btn_gray = 2130838563;

        public static final int small_blue_btn_normal = 2130838564;

        public static final int small_blue_btn_pressed = 2130838565;

        public static final int small_blue_btn_unlearn = 2130838566;

        public static final int small_btn_gray = 2130838567;

        public static final int small_btn_normal = 2130838568;

        public static final int small_btn_pressed = 2130838569;

        public static final int small_btn_unlearn = 2130838570;

        public static final int small_green_btn_gray = 2130838571;

        public static final int small_green_btn_normal = 2130838572;

        public static final int small_green_btn_pressed = 2130838573;

        public static final int small_green_btn_unlearn = 2130838574;

        public static final int small_red_btn_gray = 2130838575;

        public static final int small_red_btn_normal = 2130838576;

        public static final int small_red_btn_pressed = 2130838577;

        public static final int small_red_btn_unlearn = 2130838578;

        public static final int small_yellow_btn_gray = 2130838579;

        public static final int small_yellow_btn_normal = 2130838580;

        public static final int small_yellow_btn_pressed = 2130838581;

        public static final int small_yellow_btn_unlearn = 2130838582;

        public static final int sony = 2130838583;

        public static final int sony_pressed = 2130838584;

        public static final int spinner_ab_default_holo_light = 2130838591;

        public static final int spinner_ab_pressed_holo_light = 2130838592;

        public static final int spinner_background_holo_light = 2130838593;

        public static final int spinner_default_holo_light = 2130838594;

        public static final int spinner_disabled_holo_light = 2130838595;

        public static final int spinner_pressed_holo_light = 2130838596;

        public static final int start_button = 2130838597;

        public static final int stop = 2130838599;

        public static final int stop_btn_gray = 2130838600;

        public static final int stop_btn_normal = 2130838601;

        public static final int stop_btn_normal_ink = 2130838602;

        public static final int stop_btn_pressed = 2130838603;

        public static final int stop_btn_unlearn = 2130838604;

        public static final int success = 2130838606;

        public static final int switch_bg_off = 2130838608;

        public static final int switch_bg_off_disable = 2130838609;

        public static final int switch_bg_on = 2130838610;

        public static final int switch_bg_on_disable = 2130838611;

        public static final int switch_complex = 2130838612;

        public static final int switch_complex_ink = 2130838613;

        public static final int switch_ink = 2130838614;

        public static final int switch_number = 2130838615;

        public static final int switch_number_ink = 2130838616;

        public static final int switch_pressed = 2130838617;

        public static final int switch_thumb_off = 2130838618;

        public static final int switch_thumb_off_disable = 2130838619;

        public static final int switch_thumb_on = 2130838620;

        public static final int switch_thumb_on_disable = 2130838621;

        public static final int swtich_normal = 2130838622;

        public static final int tcl = 2130838635;

        public static final int tcl_pressed = 2130838636;

        public static final int text_cursor_material = 2130838637;

        public static final int text_cursor_mtrl_alpha = 2130838638;

        public static final int textfield_activated_holo_light = 2130838640;

        public static final int textfield_default_holo_light = 2130838641;

        public static final int textfield_disabled_holo_light = 2130838642;

        public static final int textfield_focused_holo_light = 2130838643;

        public static final int textfield_multiline_activated_holo_light = 2130838644;

        public static final int textfield_multiline_default_holo_light = 2130838645;

        public static final int textfield_multiline_disabled_holo_light = 2130838646;

        public static final int textfield_search_default_holo_light = 2130838647;

        public static final int textfield_search_selected_holo_light = 2130838648;

        public static final int title_bg = 2130838653;

        public static final int toast = 2130838654;

        public static final int toast_frame_normal = 2130838656;

        public static final int toast_frame_pressed = 2130838657;

        public static final int toshiba = 2130838670;

        public static final int toshiba_pressed = 2130838671;

        public static final int tv_ic = 2130838674;

        public static final int up = 2130838692;

        public static final int up_disable = 2130838693;

        public static final int video_h_default = 2130838712;

        public static final int video_normal = 2130838714;

        public static final int volumecontrol = 2130838726;

        public static final int volumecontrolover = 2130838727;

        public static final int yellow = 2130838737;

        public static final int yes = 2130838738;

        public static final int yes_ink = 2130838739;

        public static final int yes_pressed = 2130838740;
    }

    public static final class id {

        public static final int FILL = 2131558488;

        public static final int HmctSearchView = 2131559298;

        public static final int ItemTextView = 2131559299;

        public static final int STROKE = 2131558489;

        public static final int activity_remoter = 2131558803;

        public static final int add = 2131558446;

        public static final int addfirst = 2131558988;

        public static final int addlayout = 2131559396;

        public static final int addpage = 2131558806;

        public static final int aircondition = 2131558764;

        public static final int aircondition_ink = 2131559574;

        public static final int alertTitle = 2131558522;

        public static final int all_category = 2131559671;

        public static final int allrc = 2131558758;

        public static final int amPm = 2131559664;

        public static final int autoadjust = 2131559541;

        public static final int back = 2131559094;

        public static final int blackscreen = 2131559540;

        public static final int blade = 2131558918;

        public static final int blue = 2131559678;

        public static final int body = 2131559535;

        public static final int brandName = 2131558919;

        public static final int btAdd = 2131559485;

        public static final int btAddEmptyDevice = 2131559496;

        public static final int btBrandSearch = 2131559489;

        public static final int btDelete = 2131559484;

        public static final int btDeviceView = 2131559483;

        public static final int btLGTVPower = 2131559620;

        public static final int btNextCode = 2131559495;

        public static final int btSamsungTVPower = 2131559621;

        public static final int btSonyTVPower = 2131559622;

        public static final int btWorks = 2131559494;

        public static final int btmodelSearch = 2131559491;

        public static final int btnAdd = 2131559655;

        public static final int btnAddNew = 2131559054;

        public static final int btnBrowse = 2131559121;

        public static final int btnDelete = 2131559052;

        public static final int btnDown = 2131559657;

        public static final int btnEditIRFucntion = 2131559056;

        public static final int btnRemove = 2131559658;

        public static final int btnSecureFlash = 2131559122;

        public static final int btnStart = 2131559050;

        public static final int btnTest = 2131559051;

        public static final int btnUp = 2131559656;

        public static final int btn_exit = 2131559443;

        public static final int button = 2131559292;

        public static final int button1 = 2131558891;

        public static final int button2 = 2131558889;

        public static final int button3 = 2131558890;

        public static final int buttonCancel = 2131558861;

        public static final int buttonOK = 2131558860;

        public static final int buttonPanel = 2131558509;

        public static final int button_five = 2131559001;

        public static final int button_four = 2131558999;

        public static final int button_one = 2131558993;

        public static final int button_three = 2131558997;

        public static final int button_two = 2131558995;

        public static final int calendar_view = 2131559010;

        public static final int category_one = 2131559668;

        public static final int category_three = 2131559670;

        public static final int category_two = 2131559669;

        public static final int channeladd = 2131559673;

        public static final int channelreduce = 2131559674;

        public static final int checkbox = 2131558525;

        public static final int checkbox1 = 2131559524;

        public static final int circle = 2131558486;

        public static final int ckbOnlineSearch = 2131559480;

        public static final int ckbTopBrands = 2131559481;

        public static final int ckbUseSetupMaps = 2131559479;

        public static final int content = 2131559075;

        public static final int contentPanel = 2131558512;

        public static final int crossdown = 2131559085;

        public static final int crossdown_lin = 2131559084;

        public static final int crossleft = 2131559088;

        public static final int crossleft_lin = 2131559087;

        public static final int crossright = 2131559090;

        public static final int crossright_lin = 2131559089;

        public static final int crossup = 2131559083;

        public static final int crossup_lin = 2131559082;

        public static final int customPanel = 2131558518;

        public static final int datePicker = 2131559003;

        public static final int date_list = 2131558732;

        public static final int day = 2131559007;

        public static final int decode = 2131558405;

        public static final int decode_failed = 2131558406;

        public static final int decode_succeeded = 2131558407;

        public static final int deviceImage = 2131559045;

        public static final int deviceName = 2131558858;

        public static final int devicename = 2131558991;

        public static final int dialog_bottom = 2131559071;

        public static final int dialog_cb = 2131559074;

        public static final int dialog_title = 2131559076;

        public static final int digit0 = 2131559689;

        public static final int digit1 = 2131559680;

        public static final int digit2 = 2131559681;

        public static final int digit3 = 2131559682;

        public static final int digit4 = 2131559683;

        public static final int digit5 = 2131559684;

        public static final int digit6 = 2131559685;

        public static final int digit7 = 2131559686;

        public static final int digit8 = 2131559687;

        public static final int digit9 = 2131559688;

        public static final int displayed = 2131559648;

        public static final int divider1 = 2131559006;

        public static final int divider2 = 2131559008;

        public static final int dvd = 2131558762;

        public static final int dvd_ink = 2131559572;

        public static final int edit = 2131558992;

        public static final int editFile = 2131559120;

        public static final int editLabel = 2131559055;

        public static final int editModelname = 2131559490;

        public static final int epg_fragment = 2131558733;

        public static final int expanded_menu = 2131558524;

        public static final int fanspeed = 2131558877;

        public static final int fastforward = 2131559099;

        public static final int file_picker_image = 2131559114;

        public static final int file_picker_text = 2131559115;

        public static final int fullscreen = 2131558496;

        public static final int functionName = 2131559652;

        public static final int goto_first = 2131559150;

        public static final int goto_last = 2131559151;

        public static final int green = 2131559676;

        public static final int gridview = 2131559044;

        public static final int help = 2131559649;

        public static final int hisense = 2131558907;

        public static final int hmct_gogogo = 2131559531;

        public static final int hmct_switch = 2131559532;

        public static final int home = 2131558409;

        public static final int hot_channel = 2131559672;

        public static final int hour = 2131559662;

        public static final int icon = 2131558507;

        public static final int icon_close = 2131558986;

        public static final int icon_left = 2131558968;

        public static final int icon_menu1 = 2131558970;

        public static final int icon_menu2 = 2131558971;

        public static final int icon_right = 2131558549;

        public static final int imageView_failed = 2131559467;

        public static final int imageView_success = 2131559036;

        public static final int img_no_match = 2131559650;

        public static final int input = 2131559539;

        public static final int itemViewPager = 2131558635;

        public static final int keystone = 2131559543;

        public static final int konka = 2131558915;

        public static final int last = 2131559093;

        public static final int layoutDevices = 2131559047;

        public static final int layoutLearnResult = 2131559053;

        public static final int layoutLearning = 2131559049;

        public static final int layoutMain = 2131559046;

        public static final int layoutParent = 2131558885;

        public static final int layout_fragment = 2131559288;

        public static final int layout_titleview = 2131559667;

        public static final int lbtn_back = 2131559726;

        public static final int left = 2131558493;

        public static final int leftAndRight = 2131558494;

        public static final int lg = 2131558910;
        public static final int listMacros = 2131559659;
        public static final int listview = 2131558917;
        public static final int loading_fragment = 2131559291;
        public static final int lstBrands = 2131559487;
        public static final int lstCities = 2131559550;
        public static final int lstCountries = 2131559548;
        public static final int lstDeviceFunctions = 2131559493;
        public static final int lstDeviceTypes = 2131559486;
        public static final int lstDevices = 2131559482;
        public static final int lstLog = 2131559060;
        public static final int lstProviders = 2131559551;
        public static final int lstProvinces = 2131559549;
        public static final int lstRegions = 2131559478;
        public static final int main_title1 = 2131558685;
        public static final int margin = 2131558454;
        public static final int matched = 2131559293;
        public static final int menu = 2131559092;
        public static final int menuAddEmptyDevice = 2131559739;
        public static final int menuDevices = 2131559736;
        public static final int menuDevicesView = 2131559737;
        public static final int menuExportDevice = 2131559741;
        public static final int menuFirmwareUpdate = 2131559743;
        public static final int menuImportDevice = 2131559742;
        public static final int menuProvinceCitySetup = 2131559744;
        public static final int menuSendIRMacro = 2131559738;
        public static final int menuSendIRPattern = 2131559740;
        public static final int menu_list = 2131559499;
        public static final int message = 2131558888;
        public static final int message1 = 2131559077;
        public static final int message2 = 2131559078;
        public static final int message3 = 2131559079;
        public static final int minute = 2131559663;
        public static final int mode = 2131558878;
        public static final int month = 2131559005;
        public static final int mute = 2131559091;
        public static final int negativeButton = 2131559073;
        public static final int netwebview = 2131559727;
        public static final int newname = 2131559557;
        public static final int normal = 2131558438;
        public static final int nowifi_fragment = 2131559290;
        public static final int nulltext = 2131558985;
        public static final int numberpicker_input = 2131559525;
        public static final int ok = 2131559086;
        public static final int pager = 2131559149;
        public static final int parentPanel = 2131558511;
        public static final int philips = 2131558912;
        public static final int pickers = 2131559004;
        public static final int player = 2131558731;
        public static final int playpause = 2131559098;
        public static final int positiveButton = 2131559072;
        public static final int power = 2131558876;
        public static final int progress = 2131558893;
        public static final int progressBar = 2131558934;
        public static final int progress_indicator = 2131559717;
        public static final int progress_number = 2131558895;
        public static final int progress_percent = 2131558894;
        public static final int projector = 2131558763;
        public static final int projector_ink = 2131559573;
        public static final int quit = 2131558417;
        public static final int radio = 2131558527;
        public static final int rcfunction = 2131558989;
        public static final int red = 2131559675;
        public static final int remote_add = 2131558755;
        public static final int remote_addlayout = 2131558754;
        public static final int remote_container = 2131558753;
        public static final int remote_host = 2131558683;
        public static final int remote_main_title = 2131558752;
        public static final int remote_softButton = 2131558765;
        public static final int remote_switchMode = 2131558757;
        public static final int remote_tvCount = 2131558756;
        public static final int remoter_add = 2131558808;
        public static final int remoter_addlayout = 2131558807;
        public static final int remoter_container = 2131558805;
        public static final int remoter_main_title = 2131558804;
        public static final int remoter_softButton = 2131558811;
        public static final int remoter_switchMode = 2131558810;
        public static final int remoter_tvCount = 2131558809;
        public static final int restart_preview = 2131558418;
        public static final int result_image = 2131558812;
        public static final int result_text = 2131558813;
        public static final int return_scan_result = 2131558419;
        public static final int rewind = 2131559097;
        public static final int right = 2131558495;
        public static final int round = 2131558487;
        public static final int samsung = 2131558908;
        public static final int screensize = 2131559542;
        public static final int scrollView = 2131558514;
        public static final int search_view = 2131558987;
        public static final int seekBarDuration = 2131559653;
        public static final int select_dialog_listview = 2131558548;
        public static final int sharp = 2131558911;
        public static final int shortcut = 2131558526;
        public static final int showtext = 2131559438;
        public static final int skipforward = 2131559102;
        public static final int skipreverse = 2131559100;
        public static final int skyworth = 2131558916;
        public static final int sleep = 2131558883;
        public static final int softButton = 2131559011;
        public static final int softLayout = 2131559498;
        public static final int sony = 2131558909;
        public static final int spinDevices = 2131559048;
        public static final int spinIRFunctions = 2131559057;
        public static final int spinner = 2131558984;
        public static final int start1 = 2131558684;
        public static final int stop = 2131559101;
        public static final int swingleftright = 2131558881;
        public static final int swingupdown = 2131558882;
        public static final int switchMode = 2131559397;
        public static final int switchWidget = 2131559533;
        public static final int tab_content = 2131558686;
        public static final int tcl = 2131558914;
        public static final int temperaturedown = 2131558880;
        public static final int temperatureup = 2131558879;
        public static final int test = 2131559497;
        public static final int text = 2131558707;
        public static final int textDuration = 2131559654;
        public static final int textView1 = 2131558605;
        public static final int textWorksorNo = 2131559651;
        public static final int text_dialog = 2131559065;
        public static final int text_five = 2131559002;
        public static final int text_four = 2131559000;
        public static final int text_left = 2131558969;
        public static final int text_one = 2131558994;
        public static final int text_right = 2131558972;
        public static final int text_three = 2131558998;
        public static final int text_two = 2131558996;
        public static final int timePicker = 2131559660;
        public static final int timePickerLayout = 2131559661;
        public static final int tips_checkbox = 2131559666;
        public static final int tips_message = 2131559665;
        public static final int title = 2131558508;
        public static final int titleDivider = 2131558887;
        public static final int titleDividerTop = 2131558886;
        public static final int title_divider = 2131558892;
        public static final int title_divider1 = 2131559534;
        public static final int title_template = 2131558521;
        public static final int tlButtons = 2131558875;
        public static final int topPanel = 2131558520;
        public static final int topbar = 2131558990;
        public static final int topbrand = 2131558906;
        public static final int toshiba = 2131558913;
        public static final int turbo = 2131558884;
        public static final int tvCount = 2131559058;
        public static final int tvFunctions = 2131559059;
        public static final int tvcomplex = 2131558761;
        public static final int tvcomplex_ink = 2131559571;
        public static final int tvnumber = 2131558760;
        public static final int tvnumber_ink = 2131559570;
        public static final int tvsimple = 2131558759;
        public static final int tvsimple_ink = 2131559569;
        public static final int txACStateClean = 2131558872;
        public static final int txACStateFanSpeed = 2131558866;
        public static final int txACStateFilter = 2131558873;
        public static final int txACStateMode = 2131558864;
        public static final int txACStatePower = 2131558863;
        public static final int txACStateSleep = 2131558871;
        public static final int txACStateSwing = 2131558865;
        public static final int txACStateSwingLeftRight = 2131558868;
        public static final int txACStateSwingUpDown = 2131558867;
        public static final int txACStateTempUnit = 2131558870;
        public static final int txACStateTempValue = 2131558869;
        public static final int txACStateTurbo = 2131558874;
        public static final int txDevice = 2131558862;
        public static final int txtBrandName = 2131559488;
        public static final int txtCodesets = 2131559492;
        public static final int txtDeviceBrand = 2131558857;
        public static final int txtDeviceDetails = 2131559043;
        public static final int txtDeviceName = 2131558859;
        public static final int txtDeviceType = 2131558856;
        public static final int txtPercentage = 2131559123;
        public static final int viewRoot = 2131559679;
        public static final int viewpager = 2131558696;
        public static final int volumeadd = 2131559095;
        public static final int volumereduce = 2131559096;
        public static final int webview_fragment = 2131559289;
        public static final int year = 2131559009;
        public static final int yellow = 2131559677;
    }

    public static final class layout {

        public static final int actionbar_menu_top = 2130903067;

        public static final int activity_ir_remoter = 2130903083;

        public static final int activity_player = 2130903092;

        public static final int activity_remote = 2130903095;

        public static final int activity_remoter = 2130903101;

        public static final int activity_result = 2130903102;

        public static final int adddevice = 2130903114;

        public static final int aircondeviceview = 2130903115;

        public static final int aircondition = 2130903116;

        public static final int aircondition_ink = 2130903117;

        public static final int alert_dialog_holo = 2130903118;

        public static final int alert_dialog_progress_holo = 2130903119;

        public static final int bottom_button_1 = 2130903123;

        public static final int bottom_button_2 = 2130903124;

        public static final int bottom_button_3 = 2130903125;

        public static final int bottom_button_4 = 2130903126;

        public static final int bottom_button_5 = 2130903127;

        public static final int bottom_button_item = 2130903128;

        public static final int bottom_button_item_wide = 2130903129;

        public static final int bottom_text = 2130903130;

        public static final int brand = 2130903131;

        public static final int brand_item = 2130903132;

        public static final int custom_action_bar = 2130903146;

        public static final int custom_device_item = 2130903147;

        public static final int custom_list = 2130903149;

        public static final int custom_search_bar = 2130903150;

        public static final int customrc_widget = 2130903151;

        public static final int date_picker_dialog_vision = 2130903152;

        public static final int date_picker_holo = 2130903153;

        public static final int delete_item = 2130903154;

        public static final int deletelist = 2130903155;

        public static final int device_item = 2130903165;

        public static final int device_type = 2130903166;

        public static final int device_type_item = 2130903167;

        public static final int devicefunctions = 2130903168;

        public static final int devicefunctionsview = 2130903169;

        public static final int dialog_connecting = 2130903171;

        public static final int dialog_netprompt = 2130903173;

        public static final int dvd_audio = 2130903177;

        public static final int dvd_audio_custom = 2130903178;

        public static final int dvd_audio_ink = 2130903179;

        public static final int dvd_audio_learn = 2130903180;

        public static final int expanded_menu_layout = 2130903187;

        public static final int file_picker_empty_view = 2130903188;

        public static final int file_picker_list_item = 2130903189;

        public static final int firmwareupdate = 2130903191;

        public static final int fragment_pager = 2130903196;

        public static final int fragment_webview = 2130903204;

        public static final int function_item = 2130903205;

        public static final int hmct_search_view = 2130903208;

        public static final int icon_menu_item_layout = 2130903209;

        public static final int item = 2130903210;

        public static final int layout_fragemnt_remote = 2130903246;

        public static final int layout_toast = 2130903259;

        public static final int learning_activity = 2130903264;

        public static final int learning_guide = 2130903265;

        public static final int list_menu_item_checkbox = 2130903266;

        public static final int list_menu_item_icon = 2130903267;

        public static final int list_menu_item_layout = 2130903268;

        public static final int list_menu_item_radio = 2130903269;

        public static final int loading_view = 2130903270;

        public static final int main = 2130903272;

        public static final int main_activity = 2130903273;

        public static final int menu_more_list = 2130903274;

        public static final int notify_again = 2130903292;

        public static final int number_picker_with_selector_wheel = 2130903293;

        public static final int popup_menu_item_layout = 2130903296;

        public static final int preference_category_vision = 2130903298;

        public static final int preference_header_item = 2130903299;

        public static final int preference_widget_gogogo = 2130903300;

        public static final int preference_widget_switch_vision = 2130903301;

        public static final int progress_dialog_holo = 2130903302;

        public static final int projector = 2130903305;

        public static final int projector_custom = 2130903306;

        public static final int projector_ink = 2130903307;

        public static final int projector_learn = 2130903308;

        public static final int provincesetup = 2130903310;

        public static final int rc_rename = 2130903312;

        public static final int remotecontrol_widget = 2130903315;

        public static final int remoutecontrollist = 2130903320;

        public static final int remoutecontrollist_list = 2130903321;

        public static final int select_dialog_holo = 2130903324;

        public static final int select_dialog_item_holo = 2130903325;

        public static final int select_dialog_multichoice_holo = 2130903327;

        public static final int select_dialog_singlechoice_holo = 2130903329;

        public static final int sendtest = 2130903333;

        public static final int setupmapkeytotest = 2130903337;

        public static final int simplerc_widget = 2130903338;

        public static final int test_main = 2130903341;

        public static final int testmacros = 2130903342;

        public static final int time_picker_dialog_vision = 2130903343;

        public static final int time_picker_holo = 2130903344;

        public static final int tip_dialog_content = 2130903345;

        public static final int title_view = 2130903346;

        public static final int tv_complex = 2130903347;

        public static final int tv_complex_custom = 2130903348;

        public static final int tv_complex_ink = 2130903349;

        public static final int tv_complex_learn = 2130903350;

        public static final int tv_number = 2130903351;

        public static final int tv_number_ink = 2130903352;

        public static final int tv_number_learn = 2130903353;

        public static final int tv_simple = 2130903354;

        public static final int tv_simple_ink = 2130903355;

        public static final int tv_simple_learn = 2130903356;

        public static final int video_loading_progress = 2130903365;

        public static final int web_choose = 2130903368;
    }

    public static final class menu {

        public static final int delete_menu = 2131689472;

        public static final int menu = 2131689473;
    }

    public static final class raw {

        public static final int beep = 2131099648;

        public static final int errorbeep = 2131099650;

        public static final int successbeep = 2131099653;
    }

    public static final class string {

        public static final int KEY_0 = 2131230741;

        public static final int KEY_1 = 2131230742;

        public static final int KEY_2 = 2131230743;

        public static final int KEY_3 = 2131230744;

        public static final int KEY_4 = 2131230745;

        public static final int KEY_5 = 2131230746;

        public static final int KEY_6 = 2131230747;

        public static final int KEY_7 = 2131230748;

        public static final int KEY_8 = 2131230749;

        public static final int KEY_9 = 2131230750;

        public static final int KEY_OK = 2131230751;

        public static final int ScreenShotDialog_context = 2131230752;

        public static final int ScreenShotDialog_title = 2131230753;

        public static final int about_exit = 2131230754;

        public static final int about_title = 2131230755;

        public static final int about_version = 2131230756;

        public static final int abstract_category = 2131230757;

        public static final int actor = 2131230758;

        public static final int add_ir_device = 2131230759;

        public static final int add_type = 2131230760;

        public static final int adddevice = 2131230761;

        public static final int addonedevice = 2131230762;

        public static final int air_conditioner = 2131230763;

        public static final int all_cate = 2131230764;

        public static final int all_category = 2131230765;

        public static final int all_tv_supports_dlna = 2131230766;

        public static final int amplify_mode = 2131230767;

        public static final int app_description = 2131230771;

        public static final int app_exit = 2131230772;

        public static final int app_name = 2131230773;

        public static final int app_wifi = 2131230774;

        public static final int audio = 2131230775;

        public static final int autoadjust = 2131230776;

        public static final int available_device = 2131230777;

        public static final int back = 2131230778;

        public static final int blackscreen = 2131230779;

        public static final int bottom_add = 2131230780;

        public static final int bottom_list = 2131230781;

        public static final int bottom_rename = 2131230782;

        public static final int bottom_setting = 2131230783;

        public static final int brand_choose = 2131230784;

        public static final int brand_name = 2131230785;

        public static final int brand_search_hint = 2131230786;

        public static final int brightness = 2131230787;

        public static final int btnNextCode = 2131230788;

        public static final int btnNextCode_NotWork = 2131230789;

        public static final int btn_clean_cache = 2131230790;

        public static final int button_works = 2131230791;

        public static final int camera = 2131230792;

        public static final int cancel_back = 2131230793;

        public static final int capscreen_message = 2131230794;

        public static final int cast = 2131230795;

        public static final int category = 2131231362;

        public static final int changename_failed = 2131230796;

        public static final int changename_success = 2131230797;

        public static final int changetvname = 2131230798;

        public static final int channel = 2131230799;

        public static final int check_connection_tips = 2131230800;

        public static final int check_help = 2131230802;

        public static final int choose_CVP2device = 2131230804;

        public static final int clean = 2131230805;

        public static final int clean_cache = 2131230806;

        public static final int clean_in_one_click = 2131230807;

        public static final int clean_percenter = 2131230808;

        public static final int clean_success = 2131230809;

        public static final int cleaning = 2131230810;

        public static final int cleaning_cache = 2131230811;

        public static final int cleanover = 2131230812;

        public static final int clear = 2131230813;

        public static final int clear_all = 2131230814;

        public static final int clipboard_success = 2131230815;

        public static final int clipboard_success_text = 2131230816;

        public static final int close_tvScreen = 2131230817;

        public static final int club = 2131230818;

        public static final int collect = 2131230819;

        public static final int collect_fail = 2131230820;

        public static final int collect_success = 2131230821;

        public static final int collected = 2131230822;

        public static final int coming = 2131230823;

        public static final int comment = 2131230824;

        public static final int comment_box_hint_text = 2131230825;

        public static final int comment_failed = 2131230826;

        public static final int comment_failed_sensitive = 2131230827;

        public static final int comment_failed_system_busy = 2131230828;

        public static final int compere = 2131230829;

        public static final int confirm_discard_comment = 2131230830;

        public static final int conflict = 2131230831;

        public static final int conflictnew = 2131230832;

        public static final int connect = 2131230833;

        public static final int connect_device_failed = 2131230834;

        public static final int connectdevice = 2131230835;

        public static final int connected = 2131230836;

        public static final int connecting_device = 2131230837;

        public static final int connectteddevice = 2131230838;

        public static final int copytv = 2131230839;

        public static final int copytv_production = 2131230840;

        public static final int current_version = 2131230842;

        public static final int current_wifi = 2131230843;

        public static final int currentplay = 2131230844;

        public static final int currentvideo = 2131230845;

        public static final int curversion = 2131230846;

        public static final int customrc_label = 2131230847;

        public static final int date = 2131230848;

        public static final int day = 2131230849;

        public static final int default_title = 2131230850;

        public static final int del_collect_failed = 2131230851;

        public static final int del_collect_success = 2131230852;

        public static final int delete = 2131230853;

        public static final int deleting = 2131230854;

        public static final int device_connect_background = 2131230855;

        public static final int device_connect_fail = 2131230856;

        public static final int device_not_support_dlna = 2131230857;

        public static final int device_scan_num_postfix = 2131230859;

        public static final int device_scan_num_prefix = 2131230860;

        public static final int director = 2131230861;

        public static final int discard_comment = 2131230862;

        public static final int disconnect_device = 2131230863;

        public static final int disconnect_device_search = 2131230864;

        public static final int distinct = 2131230865;

        public static final int dont_notify = 2131230866;

        public static final int downloading = 2131230872;

        public static final int drama_update_to = 2131230873;

        public static final int dvd = 2131230874;

        public static final int edit_mode_complete = 2131230875;

        public static final int empty_epglist = 2131230876;

        public static final int end = 2131230877;

        public static final int episode = 2131230878;

        public static final int episode_list_1 = 2131230879;

        public static final int exit_toast_subtitle = 2131230880;

        public static final int exit_toast_title = 2131230881;

        public static final int exit_toast_yes = 2131230882;

        public static final int film_example = 2131230883;

        public static final int finish = 2131230884;

        public static final int fluency = 2131230885;

        public static final int fly2tv = 2131230886;

        public static final int fold = 2131230887;

        public static final int found_device_number = 2131230889;

        public static final int found_no_device = 2131230890;

        public static final int friends = 2131230891;

        public static final int fullScreen = 2131230892;

        public static final int help = 2131230893;

        public static final int history = 2131230894;

        public static final int home_check_detail = 2131230895;

        public static final int home_order_failed = 2131230896;

        public static final int home_order_watch = 2131230897;

        public static final int home_order_watch_ok = 2131230898;

        public static final int home_search_text = 2131230899;

        public static final int hot_channel = 2131230900;

        public static final int hotwords = 2131230901;

        public static final int input = 2131230903;

        public static final int input_hint_string = 2131230904;

        public static final int keystone = 2131230906;

        public static final int kuwo_music = 2131230907;

        public static final int learn_wait_dialog = 2131230908;

        public static final int learnig_guide_text = 2131230909;

        public static final int learning_rc = 2131230910;

        public static final int live_category = 2131230911;

        public static final int loading_video = 2131230912;

        public static final int login = 2131230913;

        public static final int login_anonymous = 2131230914;

        public static final int look_back = 2131230915;

        public static final int lorem100 = 2131231600;

        public static final int lovepro = 2131230916;

        public static final int message = 2131230917;

        public static final int message_percenter = 2131230918;

        public static final int mode = 2131230919;

        public static final int month = 2131230920;

        public static final int more = 2131230921;

        public static final int more_channel = 2131230922;

        public static final int music_back_mobile = 2131230923;

        public static final int music_not_exist = 2131230924;

        public static final int music_push = 2131230925;

        public static final int my_device = 2131230926;

        public static final int mydevice = 2131230927;

        public static final int narrow_mode = 2131230928;

        public static final int needupgrade = 2131230929;

        public static final int net_error = 2131230930;

        public static final int net_video = 2131230931;

        public static final int netease_music = 2131230932;

        public static final int network_failed = 2131230933;

        public static final int network_negative = 2131230934;

        public static final int network_next = 2131230935;

        public static final int network_positive = 2131230936;

        public static final int network_prompt1 = 2131230937;

        public static final int network_title = 2131230938;

        public static final int newversion = 2131230940;

        public static final int next = 2131230941;

        public static final int no_cache = 2131230942;

        public static final int no_comment = 2131230943;

        public static final int no_connect_or_not_support = 2131230944;

        public static final int no_data_tips = 2131230945;

        public static final int no_match_message = 2131230946;

        public static final int no_music_to_push = 2131230947;

        public static final int no_photo_select = 2131230949;

        public static final int no_photo_to_push = 2131230950;

        public static final int no_sdcard = 2131230951;

        public static final int no_search_result = 2131230952;

        public static final int no_video_to_push = 2131230953;

        public static final int no_wifi = 2131230954;

        public static final int nodevice = 2131230955;

        public static final int nodevice_connect = 2131230956;

        public static final int nodevice_connect_find = 2131230957;

        public static final int nosdcard_space = 2131230958;

        public static final int nosupportfun = 2131230959;

        public static final int nosupportshare = 2131230960;

        public static final int nosupportshare_music = 2131230961;

        public static final int nosupporttvpaly = 2131230962;

        public static final int not_login = 2131230963;

        public static final int not_set = 2131230964;

        public static final int not_support_input = 2131230965;

        public static final int not_support_screenshot = 2131230966;

        public static final int not_support_voice = 2131230967;

        public static final int notify_watch_on_tv = 2131230968;

        public static final int noupdate = 2131230969;

        public static final int open_tvScreen = 2131230970;

        public static final int other_music = 2131230971;

        public static final int page_provider_postfix = 2131230972;

        public static final int page_provider_prefix = 2131230973;

        public static final int per_connection_connected = 2131230974;

        public static final int per_connection_not_connected = 2131230975;

        public static final int per_connection_status = 2131230976;

        public static final int percenter = 2131230977;

        public static final int permission_camera = 2131230978;

        public static final int permission_camera_denied = 2131231685;

        public static final int permission_canDrawOverlays_denied = 2131230979;

        public static final int permission_canWrite_denied = 2131230980;

        public static final int permission_readphone = 2131230981;

        public static final int permission_readphone_denied = 2131230982;

        public static final int permission_readstorage = 2131230983;

        public static final int permission_readstorage_denied = 2131230984;

        public static final int permission_record = 2131230985;

        public static final int permission_record_denied = 2131230986;

        public static final int photo_hint = 2131230987;

        public static final int photo_push_hint = 2131230988;

        public static final int play_on_tv = 2131230989;

        public static final int playerro = 2131230990;

        public static final int pop_add = 2131230991;

        public static final int pop_channel = 2131230992;

        public static final int pop_nodevice = 2131230993;

        public static final int pop_nowifi = 2131230994;

        public static final int pop_setnetwork = 2131230995;

        public static final int pop_star_example = 2131230996;

        public static final int pop_wifi = 2131230997;

        public static final int poweroff = 2131230998;

        public static final int poweroffok = 2131230999;

        public static final int projector = 2131231000;

        public static final int push_end = 2131231001;

        public static final int push_fail = 2131231002;

        public static final int push_failed = 2131231003;

        public static final int push_play = 2131231004;

        public static final int push_success = 2131231005;

        public static final int pushing = 2131231006;

        public static final int qq_music = 2131231007;

        public static final int qr_prompt = 2131231008;

        public static final int qr_scanner = 2131231009;

        public static final int qrscanner_camera_error_msg = 2131231010;

        public static final int qrscanner_camera_error_ok = 2131231011;

        public static final int qrscanner_hint = 2131231012;

        public static final int qrscanner_light_hint = 2131231013;

        public static final int qrscanner_title = 2131231014;

        public static final int quickset_message = 2131231015;

        public static final int quickset_title = 2131231016;

        public static final int rate = 2131231017;

        public static final int rc_auto_adjust = 2131231018;

        public static final int rc_back = 2131231019;

        public static final int rc_blackscreen = 2131231020;

        public static final int rc_brand_hisense = 2131231021;

        public static final int rc_brand_konka = 2131231022;

        public static final int rc_brand_lg = 2131231023;

        public static final int rc_brand_philips = 2131231024;

        public static final int rc_brand_samsung = 2131231025;

        public static final int rc_brand_sharp = 2131231026;

        public static final int rc_brand_skyworth = 2131231027;

        public static final int rc_brand_sony = 2131231028;

        public static final int rc_brand_tcl = 2131231029;

        public static final int rc_brand_toshiba = 2131231030;

        public static final int rc_channel_add = 2131231031;

        public static final int rc_channel_reduce = 2131231032;

        public static final int rc_delect_ge = 2131231033;

        public static final int rc_delect_selected = 2131231034;

        public static final int rc_display = 2131231035;

        public static final int rc_fan_speed = 2131231036;

        public static final int rc_fast_forward = 2131231037;

        public static final int rc_input = 2131231038;

        public static final int rc_last = 2131231039;

        public static final int rc_list = 2131231040;

        public static final int rc_list_choose = 2131231041;

        public static final int rc_list_help = 2131231042;

        public static final int rc_menu = 2131231043;

        public static final int rc_mode = 2131231044;

        public static final int rc_mute = 2131231045;

        public static final int rc_name = 2131231046;

        public static final int rc_no = 2131231047;

        public static final int rc_no_text = 2131231048;

        public static final int rc_play = 2131231049;

        public static final int rc_play_pause = 2131231050;

        public static final int rc_power = 2131231051;

        public static final int rc_rewind = 2131231052;

        public static final int rc_screen_size = 2131231053;

        public static final int rc_skip_forward = 2131231054;

        public static final int rc_skip_reverse = 2131231055;

        public static final int rc_stop = 2131231056;

        public static final int rc_test_code = 2131231057;

        public static final int rc_to_next = 2131231058;

        public static final int rc_toast_message = 2131231059;

        public static final int rc_top_brand = 2131231060;

        public static final int rc_volume_add = 2131231061;

        public static final int rc_volume_reduce = 2131231062;

        public static final int rc_yes = 2131231063;

        public static final int recomment_all_title = 2131231064;

        public static final int refresh = 2131231065;

        public static final int remote = 2131231066;

        public static final int remote_back = 2131231067;

        public static final int remote_change = 2131231068;

        public static final int remote_double = 2131231069;

        public static final int remote_game = 2131231727;

        public static final int remote_general = 2131231728;

        public static final int remote_gesture = 2131231070;

        public static final int remote_help1 = 2131231071;

        public static final int remote_help2 = 2131231072;

        public static final int remote_help3 = 2131231073;

        public static final int remote_help4 = 2131231074;

        public static final int remote_help5 = 2131231075;

        public static final int remote_help_button = 2131231076;

        public static final int remote_help_title1 = 2131231077;

        public static final int remote_help_title2 = 2131231078;

        public static final int remote_home = 2131231079;

        public static final int remote_keyborad = 2131231080;

        public static final int remote_menu = 2131231081;

        public static final int remote_number = 2131231082;

        public static final int remote_number_panel = 2131231083;

        public static final int remote_power = 2131231084;

        public static final int remote_tip = 2131231085;

        public static final int remote_title = 2131231086;

        public static final int remote_touch = 2131231729;

        public static final int remote_voice = 2131231087;

        public static final int remote_voicetips = 2131231088;

        public static final int remote_volumn_down = 2131231089;

        public static final int remote_volumn_up = 2131231090;

        public static final int remotecontrol_label = 2131231091;

        public static final int remoteinput = 2131231092;

        public static final int remotetitle = 2131231093;

        public static final int rename = 2131231094;

        public static final int rescan = 2131231095;

        public static final int researchdevice = 2131231096;

        public static final int save = 2131231098;

        public static final int save_again = 2131231099;

        public static final int save_tvname = 2131231100;

        public static final int savedone = 2131231101;

        public static final int savefail = 2131231102;

        public static final int savetopic = 2131231103;

        public static final int scan = 2131231104;

        public static final int scan_result = 2131231105;

        public static final int scanning = 2131231106;

        public static final int screenshot = 2131231107;

        public static final int screenshot_btn = 2131231108;

        public static final int screenshot_cancel = 2131231109;

        public static final int screenshot_confirm = 2131231110;

        public static final int screenshot_title = 2131231111;

        public static final int screenshotlittle = 2131231112;

        public static final int screensize = 2131231113;

        public static final int search = 2131231114;

        public static final int search_default = 2131231115;

        public static final int search_delete = 2131231116;

        public static final int search_hint = 2131231117;

        public static final int search_history = 2131231118;

        public static final int search_hot = 2131231119;

        public static final int select_all = 2131231120;

        public static final int select_messages = 2131231121;

        public static final int selected_agenda = 2131231122;

        public static final int semiScreen = 2131231123;

        public static final int sendcmd_fail = 2131231124;

        public static final int serach_device = 2131231125;

        public static final int seraching_device = 2131231126;

        public static final int settings = 2131231127;

        public static final int share = 2131231128;

        public static final int share_friends = 2131231129;

        public static final int share_qq = 2131231130;

        public static final int share_qqzone = 2131231131;

        public static final int share_tool_adjust_font = 2131231132;

        public static final int share_tool_copy_link = 2131231133;

        public static final int share_tool_copy_text = 2131231134;

        public static final int share_tool_feedback = 2131231135;

        public static final int share_tool_refresh = 2131231136;

        public static final int share_weixin = 2131231137;

        public static final int sharecancel = 2131231138;

        public static final int shareerro = 2131231139;

        public static final int sharepic = 2131231140;

        public static final int signalSource = 2131231141;

        public static final int signalsource_prompt = 2131231142;

        public static final int simplerc_label = 2131231143;

        public static final int sleep = 2131231144;

        public static final int socketfail = 2131231145;

        public static final int speak_tips = 2131231147;

        public static final int speed = 2131231148;

        public static final int start = 2131231149;

        public static final int status_help1_title = 2131231150;

        public static final int status_help1_tmp = 2131231151;

        public static final int status_help2_note = 2131231152;

        public static final int status_help2_title = 2131231153;

        public static final int status_help2_tmp = 2131231154;

        public static final int status_help3_title = 2131231155;

        public static final int status_help3_tmp = 2131231156;

        public static final int status_help4_title = 2131231157;

        public static final int status_help4_tmp = 2131231158;

        public static final int status_help5_title = 2131231159;

        public static final int status_help5_tmp = 2131231160;

        public static final int stb = 2131231161;

        public static final int stop_voice = 2131231162;

        public static final int str_order_tv_no_devices = 2131231163;

        public static final int str_program_not_support_push = 2131231164;

        public static final int str_tv_devices_connect_sending = 2131231165;

        public static final int str_tv_devices_send_fail = 2131231166;

        public static final int str_tv_devices_send_sucess = 2131231167;

        public static final int str_tv_no_devices_connect = 2131231168;

        public static final int str_tv_paly = 2131231169;

        public static final int summary = 2131231170;

        public static final int swingleftright = 2131231171;

        public static final int swingupdown = 2131231172;

        public static final int temperature = 2131231173;

        public static final int test_help = 2131231174;

        public static final int text_btn_post_comment = 2131231175;

        public static final int time = 2131231176;

        public static final int title_app = 2131231177;

        public static final int title_education = 2131231178;

        public static final int title_live = 2131231179;

        public static final int title_live_cable = 2131231180;

        public static final int title_music = 2131231181;

        public static final int title_my = 2131231182;

        public static final int title_photo = 2131231183;

        public static final int title_shopping = 2131231184;

        public static final int title_tool = 2131231185;

        public static final int title_video = 2131231186;

        public static final int toast = 2131231187;

        public static final int toast_dialog_failed = 2131231188;

        public static final int toast_dialog_no = 2131231189;

        public static final int toast_dialog_success = 2131231190;

        public static final int toast_dialog_title = 2131231191;

        public static final int toast_dialog_yes = 2131231192;

        public static final int toast_for_coming = 2131231193;

        public static final int toast_for_end = 2131231194;

        public static final int toast_for_start = 2131231195;

        public static final int toast_message = 2131231196;

        public static final int today = 2131231197;

        public static final int tomorrow = 2131231198;

        public static final int tool_app = 2131231199;

        public static final int tool_clear = 2131231200;

        public static final int tool_help = 2131231201;

        public static final int tool_image = 2131231202;

        public static final int tool_lebo = 2131231204;

        public static final int tool_music = 2131231205;

        public static final int tool_remote = 2131231206;

        public static final int tool_screenshot = 2131231208;

        public static final int tool_video = 2131231209;

        public static final int tool_video_chat_desc = 2131231210;

        public static final int tool_video_push = 2131231211;

        public static final int tool_voicetome = 2131231212;

        public static final int total_episodes = 2131231213;

        public static final int try_screenshot = 2131231214;

        public static final int try_share_friends = 2131231215;

        public static final int turbo = 2131231216;

        public static final int tv = 2131231217;

        public static final int tv_not_connect = 2131231218;

        public static final int tvnotsupportplay = 2131231219;

        public static final int tvstatus = 2131231220;

        public static final int uncollected = 2131231221;

        public static final int unfold = 2131231222;

        public static final int uninstallweixin = 2131231223;

        public static final int unknowing = 2131231224;

        public static final int update = 2131231225;

        public static final int update_button_cacel = 2131231226;

        public static final int update_button_negative = 2131231227;

        public static final int update_button_positive = 2131231228;

        public static final int update_content_log = 2131231229;

        public static final int update_content_version = 2131231230;

        public static final int update_title_name = 2131231231;

        public static final int updatecotent_title = 2131231232;

        public static final int upgrade_cancel = 2131231234;

        public static final int upgrade_ok = 2131231235;

        public static final int upgrade_title = 2131231236;

        public static final int upgradecontent = 2131231237;

        public static final int upload_time = 2131231238;

        public static final int varity_update_to = 2131231239;

        public static final int version_prefix = 2131231242;

        public static final int version_too_low = 2131231243;

        public static final int vibrate = 2131231244;

        public static final int vibrate_switch = 2131231245;

        public static final int video = 2131231246;

        public static final int video_back_mobile = 2131231247;

        public static final int video_chat = 2131231248;

        public static final int video_chat_homepage = 2131231249;

        public static final int video_live_homepage = 2131231250;

        public static final int video_no_data = 2131231251;

        public static final int video_not_exist = 2131231252;

        public static final int video_playing = 2131231253;

        public static final int video_push = 2131231254;

        public static final int video_push_hint = 2131231255;

        public static final int video_time_zero = 2131231256;

        public static final int vod_category = 2131231257;

        public static final int voice2me_open_tips = 2131231258;

        public static final int voice_assistant = 2131231259;

        public static final int voice_assistant_tips = 2131231260;

        public static final int voice_connecting = 2131231261;

        public static final int voice_exception = 2131231262;

        public static final int voice_in_phone = 2131231263;

        public static final int voice_in_tv = 2131231264;

        public static final int voice_recognize = 2131231265;

        public static final int voice_speak = 2131231266;

        public static final int voice_startfail = 2131231267;

        public static final int voice_starting = 2131231268;

        public static final int voice_to_me = 2131231269;

        public static final int voicetome_close = 2131231270;

        public static final int voicetome_start = 2131231271;

        public static final int volume = 2131231272;

        public static final int wechatupdate = 2131231273;

        public static final int weixin = 2131231274;

        public static final int wifi_connection_tips = 2131231275;

        public static final int worn_tvname_lenth = 2131231276;

        public static final int wv_user_agent = 2131231277;

        public static final int yesterday = 2131231278;
    }

    public static final class style {

        public static final int Animation_Hmct_Dialog = 2131296296;

        public static final int AppBaseTheme = 2131296267;

        public static final int AppTheme = 2131296343;

        public static final int Dialog = 2131296498;

        public static final int DialogRoundCorner = 2131296499;

        public static final int HiDialog = 2131296503;

        public static final int HmctActionBarTabText = 2131296298;

        public static final int HmctActionBarTabView = 2131296299;

        public static final int HmctAnimation_Activity = 2131296414;

        public static final int HmctButtonBarButtonStyle = 2131296300;

        public static final int HmctEditTextStyle = 2131296301;

        public static final int HmctListPopupWindow = 2131296302;

        public static final int HmctListViewStyle = 2131296303;

        public static final int HmctProgressBarStyle = 2131296415;

        public static final int HmcttextAppearance = 2131296304;

        public static final int HmcttextAppearanceInverse = 2131296305;

        public static final int HmcttextAppearanceLarge = 2131296306;

        public static final int HmcttextAppearanceLargeInverse = 2131296307;

        public static final int HmcttextAppearanceMedium = 2131296308;

        public static final int HmcttextAppearanceMediumInverse = 2131296309;

        public static final int HmcttextAppearanceSmall = 2131296310;

        public static final int HmcttextAppearanceSmallInverse = 2131296311;

        public static final int MyCheckBox = 2131296508;

        public static final int PreferenceFragmentList = 2131296421;

        public static final int PreferenceHeaderList = 2131296422;

        public static final int PromptDialog = 2131296510;

        public static final int RCBarStyle = 2131296511;

        public static final int SearchListTheme = 2131296512;

        public static final int Theme_FloatActivity = 2131296579;

        public static final int Theme_Hmct_Light_DarkActionBar = 2131296321;

        public static final int Theme_Hmct_Light_Dialog_Alert = 2131296322;

        public static final int Theme_Translucent = 2131296580;

        public static final int Transparent = 2131296592;

        public static final int Transparentnew = 2131296593;

        public static final int Widget_Hmct_Light_Button = 2131296323;

        public static final int Widget_Hmct_Light_CompoundButton_CheckBox = 2131296324;

        public static final int Widget_Hmct_Light_ProgressBar_Horizontal = 2131296325;

        public static final int Widget_Hmct_Light_SeekBar = 2131296326;

        public static final int Widget_Hmct_Light_Spinner_DropDown = 2131296327;

        public static final int dialog_keyboard = 2131296670;

        public static final int popupMenuStyle = 2131296328;
    }

    public static final class styleable {

        public static final int[] CircleImageView = {2130772186, 2130772187};

        public static final int CircleImageView_border_color = 1;

        public static final int CircleImageView_border_width = 0;

        public static final int[] RoundImageView = {2130772244, 2130772245};

        public static final int RoundImageView_radius = 1;

        public static final int RoundImageView_type = 0;

        public static final int[] RoundProgressBar = {2130772246, 2130772247, 2130772248, 2130772249, 2130772250, 2130772251, 2130772252, 2130772253};

        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_roundColor = 0;

        public static final int RoundProgressBar_roundProgressColor = 1;

        public static final int RoundProgressBar_roundWidth = 2;

        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textColor = 3;

        public static final int RoundProgressBar_textIsDisplayable = 6;

        public static final int RoundProgressBar_textSize = 4;

        public static final int[] SlidingMenu = {2130772283, 2130772284, 2130772285, 2130772286, 2130772287, 2130772288, 2130772289, 2130772290, 2130772291, 2130772292, 2130772293, 2130772294, 2130772295, 2130772296};

        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;

        public static final int SlidingMenu_behindWidth = 4;

        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;

        public static final int SlidingMenu_mode = 0;

        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;

        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;

        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;

        public static final int SlidingMenu_viewAbove = 1;

        public static final int SlidingMenu_viewBehind = 2;
    }

    public static final class xml {

        public static final int bg_diaolog = 2131034113;

        public static final int btn_gray = 2131034114;

        public static final int btn_green = 2131034115;

        public static final int btn_jump = 2131034116;

        public static final int btn_red_white = 2131034117;

        public static final int btn_title = 2131034118;

        public static final int btn_transparent = 2131034119;

        public static final int btn_white_black = 2131034120;

        public static final int button_about = 2131034121;

        public static final int button_adddevice = 2131034122;

        public static final int button_back = 2131034123;

        public static final int button_clean = 2131034124;

        public static final int button_club = 2131034125;

        public static final int button_collect = 2131034126;

        public static final int button_percent = 2131034133;

        public static final int button_research = 2131034142;

        public static final int button_update = 2131034145;

        public static final int button_vpercenter_more = 2131034149;

        public static final int checkbox = 2131034150;

        public static final int ic_setting_preferences = 2131034153;

        public static final int list_click_bg = 2131034155;

        public static final int moreclick_bg = 2131034156;

        public static final int moreitembg = 2131034157;

        public static final int remote_function_bg = 2131034158;

        public static final int tab_video = 2131034159;
    }
}
