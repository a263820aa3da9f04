/*
 * Holds the path segments from which MQTT topic strings are assembled, as MqttTopicMobilePubTvSub
 * does. Every value starts with "/", so segments join by plain concatenation. The fields are
 * public, static and not final, so any code may reassign one at runtime, and every topic built
 * afterwards changes with it.
 */
package com.zalmevik.ms.promqtt;

public class MqttTopicAll {

    public static String TOPIC_FIRST = "/remoteapp";
    public static String TOPIC_PUB_SECOND = "/tv";
    public static String TOPIC_PUB_THREE_HISERVICE = "/hiservice_cmd";
    public static String TOPIC_PUB_OVERSEA_THREE_SERVICE = "/remote_service";
    public static String TOPIC_PUB_THREE_LAUNCHER = "/launcher";
    public static String TOPIC_PUB_THREE_VOICETOME = "/hiservice_voicetome";
    public static String TOPIC_PUB_THREE_VOICE = "/hiservice_voicedata";
    public static String TOPIC_PUB_THREE_TVSCREENSHOT = "/AIVirtualAssistant";
    public static String TOPIC_PUB_FOUR_ACTION = "/actions";

    public static String TOPIC_PUB_FIVE_SEND_KEY = "/sendkey";//按键
    public static String TOPIC_PUB_FIVE_INPUT = "/input";
    public static String TOPIC_PUB_FIVE_SCREENSHOT = "/screenshot";
    public static String TOPIC_PUB_FIVE_VOICE = "/voice";
    public static String TOPIC_PUB_FIVE_DEVICE_CONNECT = "/deviceconnect";




    /**
     * Several values repeat across groups: TOPIC_SUB_THREE_BROADCAST and TOPIC_RECEIVE_BROADCAST
     * are both "/broadcast", and "/voice", "/input" and "/screenshot" appear in both the publish
     * and receive groups, so a finished topic string does not show which constant built it.
     */
    public static String TOPIC_SUB_SECOND = "/mobile";
    public static String TOPIC_SUB_SECOND_VOICETOME = "/mobile_voicetome";
    public static String TOPIC_SUB_THREE_BROADCAST = "/broadcast";
    public static String TOPIC_RECEIVE_APPNAME = "/hiservice";
    public static String TOPIC_RECEIVE_DATA = "/data";
    public static String TOPIC_RECEIVE_BROADCAST = "/broadcast";
    public static String TOPIC_RECEIVE_ACTION_VOICE = "/voice";
    public static String TOPIC_RECEIVE_ACTION_INPUT = "/input";
    public static String TOPIC_RECEIVE_ACTION_VOICETOME = "/voicetome";
    public static String TOPIC_RECEIVE_ACTION_VOICETOMEPARA = "/voicetomepara";
    public static String TOPIC_RECEIVE_ACTION_CHANGE_TV_NAME = "/changetvname";
    public static String TOPIC_RECEIVE_ACTION_SCREENSHOT = "/screenshot";
    public static String TOPIC_RECEIVE_ACTION_LASTWILL = "/lastwill";
}
