/*
 * Shared constants: string keys, two request codes and a device type, plus nested classes that
 * group the integer codes for call source, call type, direction, result, favorite state and
 * registration state.
 */
package com.zalmevik.hiphone.videochat.util;

/**
 * 常量类
 */
public class Constants {
    public static final String LOAD_PHONE_CONTACTS = "LoadPhoneContacts";
    public static final String AND = "&";

    /**
     * Differs from EDIT_REQUESTCODE (100), so activity results for the two requests can be told
     * apart.
     */
    public static final int BAND_PHONE_REQUESTCODE = 200;
    public static final String IS_CONTACT = "is_contact";

    public static final String SHOW_SHARE = "show_share";
    public static final String SHARE_TIPS = "share_tips";
    public static final String SHARE_URL_H5 = "share_url_h5";
    public static final String COLLECTED = "collected";
    public static final String REGIST_SUCCESS = "regist_success";
    public static final String FIRST_DOWNLOAD = "first_download";
    public static final String NAME = "name";
    public static final String NUMBER = "number";
    /**
     * Star character, kept as a one-character string.
     */
    public static final String STAR = "☆";
    public static final String SAVE = "save";
    public static final String EDIT = "edit";
    public static final String CONTACT = "contact";
    public static final String SUCCESSFUL = "successful";

    public static final String FIRST_USE = "first_use";

    public static final int EDIT_REQUESTCODE = 100;

    public static final String REGIST = "regist";
    public static final String CHECK_CODE_STRING = "check_code_string";
    public static final String FROM_CONTACT_LIST = "from_contact_list";
    public static final String NOTICE_VERSION = "notice_version";
    public static final String NOTICE_VERSION_SHOWED = "notice_version_showed";

    public static final String LAST_CONTACT_ID = "last_contact_id";
    public static final String PHONE_STRING = "phone_string";
    public static final String VIDEOCHAT ="VideoChat" ;
    public static final String PASSWORD_TYPE = "PasswordType";

    public static final String CONTACT_UPDATE_TIME = "contact_update_time";
    public static final String CONFIG_UPDATE_TIME = "config_update_time";
    public static final int DEVICE_TYPE = 1;


    public static final String LOADING_SHOW = "loading_show";
    public static final String LOADING_DURATION = "loading_duration";
    public static final String LOADING_PIC = "loading_pic";
    public static final String NOTICE_BUTTON = "notice_button";
    public static final String NOTICE_PICS = "notice_pics";
    public static final String NOTICE_SHOW = "notice_show";
    public static final String PRIVACY_H5_URL = "privacyH5Url";
    public static final String AGREEMENT_H5_URL = "agreementH5Url";
    public static final String AGREEMENT_AND_PRIVACY_TITLE = "agreement_and_privacy_title";
    public static final String AGREEMENT_AND_PRIVACY_H5 = "agreement_and_privacy_h5";


    /**
     * Inner classes may declare compile-time constants, so these are read as
     * Constants.CallSource.DIALING without an instance. CallSource codes start at 1, so 0 matches
     * none of them.
     */
    public class CallSource {
        public static final int CONTRACT_LIST = 1;
        public static final int RECORD_LIST = 2;
        public static final int DIALING = 3;
    }



    /**
     * Every group below uses 0 and 1, so a code is only meaningful together with its group.
     */
    public class CallType {
        public static final int VOICE = 0;  //语音
        public static final int VIDEO = 1;  //视频
    }

    public class CallInOutType {
        public static final int IN = 0;  //呼入
        public static final int OUT = 1;  //呼出
    }

    public class CallResultType {
        public static final int SUCCESS = 0;  //成功
        public static final int FAILED = 1;  //失败
    }

    public class CollectType {
        public static final int UNCOLLECTED = 0;  //未收藏
        public static final int COLLECTED = 1;  //已收藏
    }

    public class RegistType {
        public static final int UNREGISTED = 0;  //未注册
        public static final int REGISTED = 1;  //已注册
    }

}
