package com.zalmevik.hiphone.webappbase;

/**
 * Resource ID constants.
 */
public final class R {
    public static final class styleable {
        public final static int AutoLayout_Layout_layout_auto_basewidth = 0;
        public final static int AutoLayout_Layout_layout_auto_baseheight = 1;
        public static final int[] AutoLayout_Layout = { 2130772183,
                2130772184 };
        public static final int MetroLayout_metro_divider = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] MetroLayout = {
            2130772235
        };
        public static final int[] RecyclerView = {
            16842948,
            16842993,
            2130772240,
            2130772241,
            2130772242,
            2130772243,
        };
    }
    public static final class xml {
        public static final int file_path = 2131034152;
    }
    public static final class style {
        public static final int dialog = 2131296669;
        public static final int mydialog = 2131296674;
        public static final int upg_mydialog = 2131296690;
        public final static int updateall_dialog = 2131296689;
        public static final int ACPLDialog = 2131296445;
        public static final int ButtonBar = 2131296495;
        public static final int ButtonBarButton = 2131296496;
        public static final int FullscreenTheme = 2131296502;
        public static final int Theme_VodWebApp_NoTitleBar_FullScreen = 2131296429;
        public static final int AppBaseTheme = 2131296267;
        public static final int Transparent = 2131296592;
        public static final int titletextstyle = 2131296678;
        public static final int umeng_socialize_action_bar_item_im = 2131296682;
        public static final int umeng_socialize_action_bar_item_tv = 2131296683;
        public static final int umeng_socialize_action_bar_itemlayout = 2131296684;
        public static final int umeng_socialize_divider = 2131296685;
        public static final int umeng_socialize_edit_padding = 2131296686;
        public static final int umeng_socialize_list_item = 2131296687;
        public static final int umeng_socialize_popup_dialog = 2131296688;
        public static final int fan_CustomCheckboxTheme = 2131296671;
        public static final int MyCheckBox = 2131296508;
        public static final int AppTheme = 2131296343;
        public static final int Theme_UMDefault = 2131296581;
        public static final int Theme_UMDialog = 2131296582;
    }
	public static final class string {
		public static final int vod_share_name = 2131231852;
		public static final int vod_shop_name = 2131231853;
		public static final int vod_edu_name = 2131231851;
        public final static int version_name = 2131231241;
        public final static int version_introduce = 2131231240;
        public final static int page_provider_prefix = 2131230973;
        public final static int page_provider_postfix = 2131230972;
        public final static int wv_user_agent = 2131231277;
        public final static int rescan = 2131231095;

        public final static int space_insufficient = 2131231146;

        public final static int viewfinderview_status_text2 = 2131231848;
        public final static int viewfinderview_status_text3 = 2131231849;
        public final static int viewfinderview_status_text4 = 2131231850;
        
        public final static int share_tool_copy_text = 2131231134;
        public final static int share_tool_feedback = 2131231135;

        public final static int upgrade = 2131231233;

        public static final int umeng_example_home_btn_plus = 2131231788;
        public static final int umeng_socialize_cancel_btn_str = 2131231789;
        public static final int umeng_socialize_content_hint = 2131231790;
        public static final int umeng_socialize_female = 2131231791;
        public static final int umeng_socialize_mail = 2131231792;
        public static final int umeng_socialize_male = 2131231793;
        public static final int umeng_socialize_send_btn_str = 2131231794;
        public static final int umeng_socialize_share = 2131231795;
        public static final int umeng_socialize_sina = 2131231796;
        public static final int umeng_socialize_sms = 2131231797;

        public static final int refresh_text = 2131231720;
        public static final int clipboard_success_text = 2131230816;
		
        public static final int agree_account_agreement = 2131231309;
        public static final int agree_agreement = 2131231310;
        public static final int confirm_phone = 2131231386;
        public static final int phone_hint = 2131231695;
        public static final int phone_passnull = 2131231698;
        public static final int phone_send_vertify = 2131231699;
        public static final int send_vertify_to = 2131231757;
        public static final int input_verifycode_attion = 2131231555;
        public static final int verify_code_null = 2131231840;
        public static final int verifycodenull = 2131231845;
        public static final int verifycode = 2131231843;
        public static final int verifycodeerror = 2131231844;
        public static final int resetpassword_succ = 2131231737;
        public static final int resetpassword_failed = 2131231736;
        public static final int password_noemail = 2131231681;
        public static final int password_attion = 2131231673;
        public static final int passwordVal = 2131231672;
        public static final int ensure_psw = 2131231435;
        public static final int passwordConfirmVal = 2131231670;
        public static final int psw_not_same = 2131231702;
        public static final int reset_new_ps = 2131231734;
        public static final int self_change_head = 2131231754;
        public static final int change_head_title = 2131231363;
        public static final int emailsend1 = 2131231433;
        public static final int coderesend = 2131231379;
        public static final int resend_email = 2131231733;
        public static final int head = 2131231542;
        public static final int emailsend2 = 2131231434;
        public static final int into_content = 2131231558;
        public static final int phone_cardlimit = 2131231693;
        public static final int randomcode_hint = 2131231718;
        public static final int hint_card = 2131231545;
        public static final int hint_random = 2131231546;
        public static final int randomcode_errorl = 2131231717;
        public static final int emailchange = 2131231432;
        public static final int logon_username_hint = 2131231597;
        public static final int nickname_hint = 2131231639;
        public static final int email_hint = 2131231430;
        public static final int verify_mobile = 2131231842;
        public static final int mobileverified = 2131231612;
        public static final int verify_email = 2131231841;
        public static final int mobilechange = 2131231611;
        public static final int passwordBlank = 2131231669;
        public static final int nickname = 2131231638;
        public static final int mobile_verifycode = 2131231610;
        public static final int get_verifycode = 2131231536;
        public static final int no_set = 2131231644;
        public static final int score_rule_tital = 2131231751;
        public static final int password_success = 2131231682;
        public static final int account_succ = 2131231302;

        public final static int scan_result = 2131231105;
        public final static int scan_failed = 2131231741;
        public final static int choose_payment = 2131231375;
        public static final int waiting_pay = 2131231859;
        public static final int buy_tip = 2131231346;
        public static final int unit = 2131231837;
        public static final int pay_fee = 2131231683;
        public static final int self_text = 2131231755;
        public static final int btn_cancel = 2131231335;
        public static final int buy_vips = 2131231347;
        public static final int alipay_name = 2131231312;
        public static final int pay_hint = 2131231684;
        public static final int alipay_desc = 2131231311;
        public static final int unionpay_name = 2131231836;
        public static final int unionpay_desc = 2131231835;
        public static final int weixin_name = 2131231863;
        public static final int weixin_desc = 2131231862;
        public static final int card_name = 2131231361;
        public static final int card_desc = 2131231359;
        public static final int message_name = 2131231609;
        public static final int account_failed = 2131231295;
        public static final int account_idval = 2131231296;
        public static final int account_mobile_notnull = 2131231297;
        public static final int binding_failed = 2131231324;
        public static final int binding_success = 2131231325;
        public static final int account_nickcantnull = 2131231298;
        public static final int account_phonelen1 = 2131231299;
        public static final int account_phonelen2 = 2131231300;
        public static final int account_phonerecharge_phonelimit = 2131231301;
        public static final int account_usercantnull = 2131231303;
        public static final int card_confrim_text1 = 2131231356;
        public static final int card_confrim_text2 = 2131231357;
        public static final int card_confrim_text3 = 2131231358;
        public static final int card_less_text = 2131231360;
        public static final int qc_code_text1 = 2131231708;
        public static final int qc_code_text2 = 2131231709;
        public static final int refresh = 2131231065;
        public static final int detail_page_1 = 2131231409;
        public static final int detail_page2 = 2131231408;
        public static final int retry = 2131231097;
        public static final int register_phone_text = 2131231724;
        public static final int set_password = 2131231761;
        public static final int emailFormatVal = 2131231428;
        public static final int emailVal = 2131231429;
        public static final int password_findpasswd = 2131231676;
        public static final int password_findpasswd1 = 2131231677;
        public static final int password_find_email = 2131231674;
        public static final int password_find_phone = 2131231675;
        public static final int password_findpasswd_email = 2131231678;
        public static final int password_findpasswd_mobile = 2131231679;
        public static final int email_notnull = 2131231431;
        public static final int new_password_hint = 2131231637;
        public static final int score_protocol_title = 2131231750;
        public static final int register_protocol_title = 2131231725;
        public static final int score_level = 2131231749;
        public static final int score_coin = 2131231742;
        public static final int score_introdu = 2131231743;
        public static final int score_introdu_button = 2131231744;
        public static final int score_introdu_loginout = 2131231746;
        public static final int score_introdu_register = 2131231747;
        public static final int score_introdu_self = 2131231748;
        public static final int passwordSpecial = 2131231671;
        public static final int birthday = 2131231326;
        public static final int set_new_password = 2131231759;
        public static final int setpassword_old = 2131231763;
        public static final int loginnameVal = 2131231596;
        public static final int loginnameDuplicate = 2131231595;
        public static final int loginnameChar = 2131231592;
        public static final int loginnameBlank = 2131231591;
        public static final int tips = 2131231783;
        public static final int check_diff_fail = 2131230801;
        public static final int download_diff = 2131230870;
        public static final int download_diff_fail = 2131230871;
        public static final int force_upgrade_reminder = 2131230888;
        public static final int install_begin = 2131230905;
        public static final int no_new_version = 2131230948;
        public static final int loginnameChar2 = 2131231594;
        public static final int loginnameChar1 = 2131231593;
        public static final int net_no_connect = 2131231632;
        public static final int netnotice_dlg_msg = 2131231633;
        public static final int netnotice_dlg_title = 2131231635;
        public static final int notice_dlg_cb = 2131231652;
        

        public static final int msg_camera_framework_bug = 2131231614;

        public static final int qrscanner_camera_error_msg = 2131231010;
        public static final int qrscanner_camera_error_ok = 2131231011;
        public static final int qrscanner_title = 2131231014;
        public static final int qrscanner_hint = 2131231012;
        public static final int qrscanner_light_hint = 2131231013;

        public static final int ok = 2131231653;
        
        public static final int apk_size_mb = 2131230770;

        public static final int download_apk_fail = 2131230868;

        public static final int download_complete = 2131230869;

        public static final int apk_ready = 2131230769;

        public static final int current_progress = 2131230841;
        public static final int default_network_error = 2131231403;
        public static final int xinfeng_coin = 2131231864;

        public final static int default_url_shop = 2131231405;
        public final static int default_url_edu = 2131231404;
        public final static int detail_page = 2131231407;
        public final static int first_course_tip = 2131231525;
        public final static int last_course_tip = 2131231575;
        public final static int watch_more_classes = 2131231860;

        public final static int qiyi_tip_1 = 2131231710;
        public final static int qiyi_tip_2 = 2131231711;

        public final static int share_tool_refresh = 2131231136;
        public final static int share_tool_adjust_font = 2131231132;
        public final static int share_tool_copy_link = 2131231133;

        
        public final static int cancel = 2131231355;
        public final static int share_title = 2131231770;

        public final static int qulity_high_definition = 2131231714;
        public final static int qulity_standard_definition = 2131231715;
        public final static int qulity_very_highit = 2131231716;
        public final static int qulity_4k = 2131231713;
        public final static int qulity_1080p = 2131231712;

        public final static int request_permission = 2131231730;
        public final static int permission_notic = 2131231687;
        public final static int permission_notic_1 = 2131231688;
        public final static int done = 2131231424;

        public final static int press_again_quit = 2131231700;
        public final static int screen_projection = 2131231752;
        public final static int to_setting = 2131231784;

        public final static int toast_without_wechat = 2131231785;
        public final static int dialog_hint_info = 2131231421;
        public final static int dialog_system_hint = 2131231423;

        public final static int not_wifi_title = 2131231650;
        public final static int not_wifi_warning = 2131231651;
        public final static int not_wifi_ok = 2131231649;
        public final static int not_wifi_continue = 2131231648;
        public final static int app_name = 2131230773;
        public final static int sold_out_cannot_play = 2131231773;
        public final static int exit_title_account = 2131231519;
        public final static int try_watch_tip = 2131231787;
        public final static int try_watch_end = 2131231786;
        public final static int push_tv_choose = 2131231703;
        public final static int zxing_paly_error = 2131231865;
        public final static int zxing_scan = 2131231866;
        public final static int push_tv_title = 2131231704;
        public final static int pushtotv = 2131231705;
        public final static int pushtotv_title = 2131231706;
        public final static int clipboard_success = 2131230815;
        
        public static final int error_code_100001 = 2131231436;
        public static final int error_code_100002 = 2131231437;
        public static final int error_code_100007 = 2131231438;
        public static final int error_code_100008 = 2131231439;
        public static final int error_code_100011 = 2131231440;
        public static final int error_code_100016 = 2131231441;
        public static final int error_code_100026 = 2131231442;
        public static final int error_code_100027 = 2131231443;
        public static final int error_code_100028 = 2131231444;
        public static final int error_code_100032 = 2131231445;
        public static final int error_code_100040 = 2131231446;
        public static final int error_code_100041 = 2131231447;
        public static final int error_code_201005 = 2131231448;
        public static final int error_code_201008 = 2131231449;
        public static final int error_code_201009 = 2131231450;
        public static final int error_code_201010 = 2131231451;
        public static final int error_code_201011 = 2131231452;
        public static final int error_code_201013 = 2131231453;
        public static final int error_code_201014 = 2131231454;
        public static final int error_code_201015 = 2131231455;
        public static final int error_code_201016 = 2131231456;
        public static final int error_code_201023 = 2131231457;
        public static final int error_code_201024 = 2131231458;
        public static final int error_code_201028 = 2131231459;
        public static final int error_code_201034 = 2131231460;
        public static final int error_code_201035 = 2131231461;
        public static final int error_code_201036 = 2131231462;
        public static final int error_code_201039 = 2131231463;
        public static final int error_code_201040 = 2131231464;
        public static final int error_code_201042 = 2131231465;
        public static final int error_code_201046 = 2131231466;
        public static final int error_code_201058 = 2131231467;
        public static final int error_code_201061 = 2131231468;
        public static final int error_code_201062 = 2131231469;
        public static final int error_code_201063 = 2131231470;
        public static final int error_code_201064 = 2131231471;
        public static final int error_code_201076 = 2131231472;
        public static final int error_code_201079 = 2131231473;
        public static final int error_code_201504 = 2131231474;
        public static final int error_code_201505 = 2131231475;
        public static final int error_code_201506 = 2131231476;
        public static final int error_code_201507 = 2131231477;
        public static final int error_code_201509 = 2131231478;
        public static final int error_code_201603 = 2131231479;
        public static final int error_code_201604 = 2131231480;
        public static final int error_code_201605 = 2131231481;
        public static final int error_code_201606 = 2131231482;
        public static final int error_code_201607 = 2131231483;
        public static final int error_code_202006 = 2131231484;
        public static final int error_code_202007 = 2131231485;
        public static final int error_code_202010 = 2131231486;
        public static final int error_code_202011 = 2131231487;
        public static final int error_code_202012 = 2131231488;
        public static final int error_code_202014 = 2131231489;
        public static final int error_code_202015 = 2131231490;
        public static final int error_code_202025 = 2131231491;
        public static final int error_code_210003 = 2131231492;
        public static final int error_code_210006 = 2131231493;
        public static final int error_code_210015 = 2131231494;
        public static final int error_code_900001 = 2131231495;
        public static final int error_code_201078 = 2131231503;
        public static final int error_code_netlost = 2131231497;
        public static final int error_code_999 = 2131231496;
        

        public final static int dialog_nolonger_show = 2131231422;
        public final static int lib_title = 2131231578;
        public final static int common_cancel = 2131231383;
        public final static int error_wrong_random = 2131231518;
        public final static int common_ok = 2131231385;

        public final static int loading = 2131231582;

        public static final int umeng_socialize_text_add_custom_platform = 2131231798;
        public static final int umeng_socialize_text_alipay_key = 2131231799;
        public static final int umeng_socialize_text_dingding_key = 2131231800;
        public static final int umeng_socialize_text_douban_key = 2131231801;
        public static final int umeng_socialize_text_dropbox_key = 2131231802;
        public static final int umeng_socialize_text_evernote_key = 2131231803;
        public static final int umeng_socialize_text_facebook_key = 2131231804;
        public static final int umeng_socialize_text_facebookmessager_key = 2131231805;
        public static final int umeng_socialize_text_flickr_key = 2131231806;
        public static final int umeng_socialize_text_foursquare_key = 2131231807;
        public static final int umeng_socialize_text_googleplus_key = 2131231808;
        public static final int umeng_socialize_text_instagram_key = 2131231809;
        public static final int umeng_socialize_text_kakao_key = 2131231810;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131231811;
        public static final int umeng_socialize_text_line_key = 2131231812;
        public static final int umeng_socialize_text_linkedin_key = 2131231813;
        public static final int umeng_socialize_text_more_key = 2131231814;
        public static final int umeng_socialize_text_pinterest_key = 2131231815;
        public static final int umeng_socialize_text_pocket_key = 2131231816;
        public static final int umeng_socialize_text_qq_key = 2131231817;
        public static final int umeng_socialize_text_qq_zone_key = 2131231818;
        public static final int umeng_socialize_text_renren_key = 2131231819;
        public static final int umeng_socialize_text_sina_key = 2131231820;
        public static final int umeng_socialize_text_tencent_key = 2131231821;
        public static final int umeng_socialize_text_tumblr_key = 2131231822;
        public static final int umeng_socialize_text_twitter_key = 2131231823;
        public static final int umeng_socialize_text_vkontakte_key = 2131231824;
        public static final int umeng_socialize_text_waitting_share = 2131231825;
        public static final int umeng_socialize_text_weixin_circle_key = 2131231826;
        public static final int umeng_socialize_text_weixin_fav_key = 2131231827;
        public static final int umeng_socialize_text_weixin_key = 2131231828;
        public static final int umeng_socialize_text_wenxin_fav = 2131231829;
        public static final int umeng_socialize_text_whatsapp_key = 2131231830;
        public static final int umeng_socialize_text_ydnote_key = 2131231831;
        public static final int umeng_socialize_text_yixin_key = 2131231832;
        public static final int umeng_socialize_text_yixincircle_key = 2131231833;

        public static final int apk_error = 2131230768;
        public static final int app_no = 2131231320;
        public static final int bottom_text1 = 2131231328;
        public static final int bottom_text2 = 2131231329;
        public static final int bottom_text3 = 2131231330;
        public static final int bottom_text4 = 2131231331;
        public static final int bottom_text5 = 2131231332;
        public static final int bottom_text6 = 2131231333;
        public static final int btn_back = 2131231334;
        public static final int btn_close = 2131231336;
        public static final int btn_confirm = 2131231337;
        public static final int btn_old_register = 2131231338;
        public static final int btn_old_type = 2131231339;
        public static final int btn_save = 2131231340;
        public static final int btn_upload = 2131231341;
        public static final int btn_verified = 2131231342;
        public static final int btn_verify = 2131231343;
        public static final int checking_new_version = 2131230803;
        public static final int codesent = 2131231380;
        public static final int download = 2131231425;
        public static final int download_apk = 2131230867;
        public static final int gender = 2131231528;
        public static final int gender_female = 2131231529;
        public static final int gender_male = 2131231530;
        public static final int gender_sec = 2131231531;
        public static final int ignore = 2131230902;
        public static final int input_email = 2131231549;
        public static final int input_phone = 2131231552;
        public static final int input_randomcode = 2131231554;
        public static final int lib_name = 2131231577;
        public static final int loginFailed = 2131231583;
        public static final int loginSuccess = 2131231584;
        public static final int login_hint = 2131231585;
        public static final int logining = 2131231590;
        public static final int logout_failed = 2131231598;
        public static final int logout_succ = 2131231599;
        public static final int main_acc = 2131231601;
        public static final int main_changeuser = 2131231602;
        public static final int main_findpass = 2131231603;
        public static final int main_logout = 2131231604;
        public static final int main_passret = 2131231605;
        public static final int main_register = 2131231606;
        public static final int main_signon = 2131231607;
        public static final int message_desc = 2131231608;
        public static final int netnotice_dlg_msg_keyword = 2131231634;
        public static final int new_version_reminder = 2131230939;
        public static final int next = 2131230941;
        public static final int old_password_hint = 2131231654;
        public static final int partner_login_text = 2131231668;
        public static final int randomcode_notnull = 2131231719;
        public static final int registerFailed = 2131231721;
        public static final int registerSuccess = 2131231722;
        public static final int register_agree = 2131231723;
        public static final int registering = 2131231726;
        public static final int rescan_tip1 = 2131231731;
        public static final int rescan_tip2 = 2131231732;
        public static final int reset_psw = 2131231735;
        public static final int score_introdu_changeuser = 2131231745;
        public static final int select_course = 2131231753;
        public static final int set_nickname = 2131231760;
        public static final int share_course = 2131231769;
        public static final int signon_error = 2131231771;
        public static final int sockettimeout = 2131231772;
        public static final int viewfinderview_status_text1 = 2131231847;
        public static final int waiting = 2131231858;
    }
}
