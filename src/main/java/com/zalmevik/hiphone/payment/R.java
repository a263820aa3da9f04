package com.zalmevik.hiphone.payment;

public final class R {
    public static final class anim {
        public static final int common_progress_loading_anim_pay = 2130968591;
    }
    public static final class color {
        public static final int background_gradient_end = 2131361821;
        public static final int background_gradient_start = 2131361822;
        public static final int black = 2131361829;
        public static final int black_opaque = 2131361830;
        public static final int black_overlay = 2131361831;
        public static final int default_background = 2131361925;
        public static final int detail_background = 2131361931;
        public static final int fastlane_background = 2131361949;
        public static final int grey = 2131361969;
        public static final int img_full_opaque = 2131361983;
        public static final int img_soft_opaque = 2131361984;
        public static final int orange = 2131362019;
        public static final int orange_transparent = 2131362020;
        public static final int search_opaque = 2131362048;
        public static final int soft_opaque = 2131362058;
        public static final int white = 2131362115;
        public static final int yellow = 2131362117;
    }
    public static final class dimen {
        public static final int netnotice_dlg_btn_margin_top = 2131171104;
        public static final int netnotice_dlg_check_size = 2131171105;
        public static final int netnotice_dlg_checkbox_margin_top = 2131171106;
        public static final int netnotice_dlg_msg_line_spaceextra = 2131171107;
        public static final int netnotice_dlg_msg_margin_top = 2131171108;
        public static final int netnotice_dlg_padding_bottom = 2131171109;
        public static final int netnotice_dlg_padding_left = 2131171110;
        public static final int netnotice_dlg_padding_right = 2131171111;
        public static final int netnotice_dlg_padding_top = 2131171112;
        public static final int netnotice_dlg_text_size = 2131171113;
        public static final int netnotice_dlg_title_text_size = 2131171114;
        public static final int pay_dp_1 = 2131171126;
        public static final int pay_dp_10 = 2131171127;
        public static final int pay_dp_12 = 2131171128;
        public static final int pay_dp_13 = 2131171129;
        public static final int pay_dp_138 = 2131171130;
        public static final int pay_dp_14 = 2131171131;
        public static final int pay_dp_16 = 2131171132;
        public static final int pay_dp_17 = 2131171133;
        public static final int pay_dp_170 = 2131171134;
        public static final int pay_dp_2 = 2131171135;
        public static final int pay_dp_22 = 2131171136;
        public static final int pay_dp_23 = 2131171137;
        public static final int pay_dp_25 = 2131171138;
        public static final int pay_dp_28 = 2131171139;
        public static final int pay_dp_30 = 2131171140;
        public static final int pay_dp_4 = 2131171141;
        public static final int pay_dp_40 = 2131171142;
        public static final int pay_dp_43 = 2131171143;
        public static final int pay_dp_47 = 2131171144;
        public static final int pay_dp_50 = 2131171145;
        public static final int pay_dp_56 = 2131171146;
        public static final int pay_dp_60 = 2131171147;
        public static final int pay_dp_62 = 2131171148;
        public static final int pay_dp_64 = 2131171149;
        public static final int pay_dp_7 = 2131171150;
        public static final int pay_dp_70 = 2131171151;
        public static final int pay_dp_80 = 2131171152;
        public static final int pay_sp_10 = 2131171153;
        public static final int pay_sp_12 = 2131171154;
        public static final int pay_sp_14 = 2131171155;
        public static final int pay_sp_16 = 2131171156;
        public static final int pay_sp_18 = 2131171157;
        public static final int pay_sp_20 = 2131171158;
        public static final int pay_sp_40 = 2131171159;
        public static final int pay_sp_60 = 2131171160;
    }
    public static final class drawable {
        public static final int alipay_pay = 2130837602;
        public static final int appicon_pay = 2130837603;
        public static final int arrow_left_pay = 2130837609;
        public static final int arrow_right_pay = 2130837613;
        public static final int background_pay = 2130837626;
        public static final int btn_check_buttonless_off_pay = 2130837681;
        public static final int btn_check_buttonless_on_pay = 2130837683;
        public static final int btn_check_selector_pay = 2130837707;
        public static final int buy_btn_pay = 2130837861;
        public static final int card_icon_pay = 2130837870;
        public static final int common_loading_progress_pay = 2130837930;
        public static final int ic_bottom_phone_pay = 2130838087;
        public static final int ic_bottom_protect_pay = 2130838088;
        public static final int ic_bottom_safe_pay = 2130838089;
        public static final int message_pay = 2130838271;
        public static final int unionpay_pay = 2130838691;
        public static final int weixin_pay = 2130838733;
    }
    public static final class id {
        public static final int arrow_left = 2131558700;
        public static final int arrow_right = 2131559353;
        public static final int back_layout = 2131558699;
        public static final int bottom_view = 2131558702;
        public static final int btn_cancel = 2131558904;
        public static final int btn_confirm = 2131558905;
        public static final int btn_goon = 2131558923;
        public static final int button_cancel = 2131559069;
        public static final int button_sure = 2131559070;
        public static final int card_edit = 2131558924;
        public static final int commondialog_background = 2131559066;
        public static final int content_view = 2131558701;
        public static final int imageView = 2131558928;
        public static final int image_protect = 2131558704;
        public static final int image_safe = 2131558703;
        public static final int image_tel = 2131558705;
        public static final int message = 2131558888;
        public static final int no_data = 2131558706;
        public static final int pay_desc = 2131559352;
        public static final int pay_error_text = 2131558920;
        public static final int pay_icon = 2131559350;
        public static final int pay_name = 2131559351;
        public static final int paylist = 2131558609;
        public static final int price = 2131558606;
        public static final int progressBar1 = 2131559537;
        public static final int random_layout = 2131558925;
        public static final int text = 2131558707;
        public static final int textView1 = 2131558605;
        public static final int textView2 = 2131558922;
        public static final int textView3 = 2131558607;
        public static final int textView4 = 2131558608;
        public static final int text_confirm_price = 2131558921;
        public static final int text_random = 2131558926;
        public static final int timeText = 2131559538;
        public static final int title = 2131558508;
        public static final int wrong_text = 2131558927;
    }
    public static final class layout {
        public static final int activity_choose_pay = 2130903075;
        public static final int activity_main_pay = 2130903087;
        public static final int card_pay_confirm = 2130903133;
        public static final int card_pay_view = 2130903134;
        public static final int download_view_pay = 2130903176;
        public static final int item_pay = 2130903228;
        public static final int pay_result = 2130903294;
        public static final int progress_view_pay = 2130903304;
    }
    public static final class string {
        public static final int alipay_desc = 2131231311;
        public static final int alipay_name = 2131231312;
        public static final int app_name = 2131230773;
        public static final int app_no = 2131231320;
        public static final int bottom_text1 = 2131231328;
        public static final int bottom_text2 = 2131231329;
        public static final int bottom_text3 = 2131231330;
        public static final int bottom_text4 = 2131231331;
        public static final int bottom_text5 = 2131231332;
        public static final int bottom_text6 = 2131231333;
        public static final int cancel = 2131231355;
        public static final int card_confrim_text1 = 2131231356;
        public static final int card_confrim_text2 = 2131231357;
        public static final int card_confrim_text3 = 2131231358;
        public static final int card_desc = 2131231359;
        public static final int card_less_text = 2131231360;
        public static final int card_name = 2131231361;
        public static final int choose_payment = 2131231375;
        public static final int default_network_error = 2131231403;
        public static final int download = 2131231425;
        public static final int error_wrong_random = 2131231518;
        public static final int hint_card = 2131231545;
        public static final int hint_random = 2131231546;
        public static final int message_desc = 2131231608;
        public static final int message_name = 2131231609;
        public static final int netnotice_dlg_msg = 2131231633;
        public static final int netnotice_dlg_msg_keyword = 2131231634;
        public static final int netnotice_dlg_title = 2131231635;
        public static final int notice_dlg_cb = 2131231652;
        public static final int ok = 2131231653;
        public static final int pay_fee = 2131231683;
        public static final int signon_error = 2131231771;
        public static final int unionpay_desc = 2131231835;
        public static final int unionpay_name = 2131231836;
        public static final int unit = 2131231837;
        public static final int waiting = 2131231858;
        public static final int waiting_pay = 2131231859;
        public static final int weixin_desc = 2131231862;
        public static final int weixin_name = 2131231863;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296267;
        public static final int AppTheme = 2131296343;
        public static final int ButtonBar = 2131296495;
        public static final int ButtonBarButton = 2131296496;
        public static final int FullscreenTheme = 2131296502;
        public static final int mydialog = 2131296674;
    }
}
