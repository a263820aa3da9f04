/*
 * Builds the MQTT topic strings a mobile client subscribes to and publishes on when talking to a
 * TV, by concatenating MqttTopicAll segments with the device serial number. Subscribe topics sit
 * under "/remoteapp/mobile" or "/remoteapp/mobile_voicetome" and end in the "#" wildcard. Publish
 * topics sit under "/remoteapp/tv" and mostly continue with a service segment, the serial and
 * "/actions". Each send* method appends one final segment to one of the pub*Front prefixes. The
 * serial is inserted without checks, so a null serial becomes the text "null".
 */
package com.zalmevik.ms.promqtt;

public class MqttTopicMobilePubTvSub {
    /** mobile订阅topic和发布topic头**/
    public static String getTvServiceFront(){
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_SUB_SECOND;
    }
    /************************** mobile订阅TV发布 ***********************************************/
    //mobile订阅tv信息topic
    public static String subTvTopic(String serialno){
        // For serial "ABC" this gives "/remoteapp/mobile/ABC/#", where "#" matches every deeper
        // level the TV publishes for that device.
        return getTvServiceFront() + "/" + serialno +"/#";
    }

    public static String subBroadcastTopic(){
        // Not tied to a serial: "/remoteapp/mobile/broadcast/#" covers broadcasts for all devices.
        return getTvServiceFront() + MqttTopicAll.TOPIC_SUB_THREE_BROADCAST +"/" + "#";
    }
    /************************** mobile发布tv订阅 ***********************************************/
    //mobile订阅topic前缀
    public static String subVoiceToMeTopicFront(){
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_SUB_SECOND_VOICETOME;
    }
    public static String subVoiceToMeTopic(String serialno){
        return subVoiceToMeTopicFront() + "/" + serialno + "/#" ;
    }

    //mobile发布tv订阅topic头
    public static String pubTopicFront(String serialno){
        // Shared base of most send* topics; for "ABC" it gives
        // "/remoteapp/tv/hiservice_cmd/ABC/actions".
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_PUB_SECOND +MqttTopicAll.TOPIC_PUB_THREE_HISERVICE + "/" + serialno + MqttTopicAll.TOPIC_PUB_FOUR_ACTION;

    }
    public static String pubOverseasTopicFront(String serialno){
        // Same shape as pubTopicFront, with "/remote_service" as the service segment.
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_PUB_SECOND +MqttTopicAll.TOPIC_PUB_OVERSEA_THREE_SERVICE + "/" + serialno +
                MqttTopicAll.TOPIC_PUB_FOUR_ACTION;

    }
    public static String pubLauncherTopicFront(String serialno){
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_PUB_SECOND +MqttTopicAll.TOPIC_PUB_THREE_LAUNCHER + "/" + serialno + MqttTopicAll.TOPIC_PUB_FOUR_ACTION;

    }

    public static String pubTopicTVScreenFront(){
        // Takes no serial, so the result is always "/remoteapp/tv/AIVirtualAssistant/actions".
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_PUB_SECOND +MqttTopicAll.TOPIC_PUB_THREE_TVSCREENSHOT
                + MqttTopicAll.TOPIC_PUB_FOUR_ACTION;
    }
    public static String pubVoiceToMeTopic(String serialno){
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_PUB_SECOND +MqttTopicAll.TOPIC_PUB_THREE_VOICETOME +"/"
                + serialno +MqttTopicAll.TOPIC_PUB_FOUR_ACTION +MqttTopicAll.TOPIC_RECEIVE_ACTION_VOICETOME;
    }

    //mobile向tv发送遗言topic
    public static String sendCmdLswTopic(String serialno){
        // For "ABC" this yields "/remoteapp/tv/hiservice_cmd/ABC/actions/lastwill", which equals
        // pubTopicFront plus "/lastwill".
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_PUB_SECOND +MqttTopicAll.TOPIC_PUB_THREE_HISERVICE + "/"
                + serialno +MqttTopicAll.TOPIC_PUB_FOUR_ACTION +MqttTopicAll.TOPIC_RECEIVE_ACTION_LASTWILL;
    }
    public static String sendVoiceToMeLswTopic(String serialno){
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_PUB_SECOND +MqttTopicAll.TOPIC_PUB_THREE_VOICETOME +"/"
                + serialno +MqttTopicAll.TOPIC_PUB_FOUR_ACTION +MqttTopicAll.TOPIC_RECEIVE_ACTION_LASTWILL;
    }
    public static String sendVoiceLswTopic(String serialno){
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_PUB_SECOND +MqttTopicAll.TOPIC_PUB_THREE_VOICE +"/"
                + serialno +MqttTopicAll.TOPIC_PUB_FOUR_ACTION +MqttTopicAll.TOPIC_RECEIVE_ACTION_LASTWILL;
    }

    //mobile发送demo模块语音
    public static String sendVoiceDataTopic(String serialno){
        // Uses "/data" where the other topics use "/actions": for "ABC" the result is
        // "/remoteapp/tv/hiservice_voicedata/ABC/data/voice".
        return MqttTopicAll.TOPIC_FIRST + MqttTopicAll.TOPIC_PUB_SECOND +MqttTopicAll.TOPIC_PUB_THREE_VOICE +"/"
                + serialno +MqttTopicAll.TOPIC_RECEIVE_DATA + MqttTopicAll.TOPIC_PUB_FIVE_VOICE;
    }

    //发送各种数据的topic
    public static String sendKeyTopic(String serialno){
        // For "ABC" this gives "/remoteapp/tv/hiservice_cmd/ABC/actions/sendkey".
        return pubTopicFront(serialno) + MqttTopicAll.TOPIC_PUB_FIVE_SEND_KEY;
    }
    public static String sendOverseasKeyTopic(String serialno){
        return pubOverseasTopicFront(serialno) + MqttTopicAll.TOPIC_PUB_FIVE_SEND_KEY;
    }

    public static String sendVoiceTopic(String serialno){
        return pubTopicFront(serialno) + MqttTopicAll.TOPIC_PUB_FIVE_VOICE;
    }

    public static String sendInputTopic(String serialno){
        return pubTopicFront(serialno) + MqttTopicAll.TOPIC_PUB_FIVE_INPUT;
    }

    public static String sendScreenShotTopic(String serialno){
        return pubTopicFront(serialno) + MqttTopicAll.TOPIC_PUB_FIVE_SCREENSHOT;
    }

    public static String sendTVScreenShotTopic(){
        // The result is "/remoteapp/tv/AIVirtualAssistant/actions/screenshot" whatever device is
        // targeted.
        return pubTopicTVScreenFront() + MqttTopicAll.TOPIC_PUB_FIVE_SCREENSHOT;
    }

    public static String sendChangeNameTopic(String serialno){
            // Takes its last segment from the receive group, giving
            // ".../ABC/actions/changetvname".
            return pubTopicFront(serialno) + MqttTopicAll.TOPIC_RECEIVE_ACTION_CHANGE_TV_NAME;
    }

    public static String sendConnectTopic(String serialno){
        return pubTopicFront(serialno) + MqttTopicAll.TOPIC_PUB_FIVE_DEVICE_CONNECT;
    }
}
