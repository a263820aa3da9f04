/*
 * Records the state of a single call. It keeps session and meeting identifiers, timing and lag
 * counters, and two parallel sets of caller and callee device details, each side with a JSON extra
 * string. in_out_type selects which extra belongs to the local side: markLocalCameraState writes
 * the local camera state into that side's JSON, and isRemoteCameraClose reads the other side's.
 * The whole object can be turned into bytes and back with Java serialization through objectToByte
 * and byteToObject.
 */
package com.zalmevik.videochat.base.bean;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recording context information during call flow
 */
@SuppressWarnings("WeakerAccess")
public class ChatSessionContext implements Serializable {
    /**
     * Version marker written into a fresh extra JSON object, under the key "v" with the value 1.
     */
    private static final String KEY_VERSION = "v";
    private static final int VERSION = 1;

    /**
     * 本地摄像头状态：未打开
     */
    public static final int CAMERA_STATE_CLOSE = 0;
    /**
     * 本地摄像头状态：打开
     */
    public static final int CAMERA_STATE_OPEN = 1;
    /**
     * 本地摄像头状态：摄像头未接入
     */
    public static final int CAMERA_STATE_UNPLUG = 2;

    /**
     * JSON key under which the camera state (0, 1 or 2) is stored inside call_extra or
     * be_call_extra.
     */
    private static final String KEY_CAMERA_STATUS = "c";

    /**
     * video chat url
     */
    public String url = "";
    public String global_session_id = "";
    public long session_id = 0;
    public int is_talking = 0;
    public long lag_duration = 0;
    public long lag_times = 0;
    public int call_type = 0;
    public long call_time = 0;
    public String call_client_session_id = "";
    public int call_network_type = 0;
    public String call_app_version_code = "";
    public String call_app_version_name = "";
    public String call_app_run_session_id = "";
    public String call_device_msg = "";
    public long call_subscriber_id = 0;
    public String call_log_version = "2.0";
    public String call_device_id = "";
    public long call_customer_id = 0;
    public int call_device_type = 0;
    public String be_call_client_session_id = "";
    public int be_call_network_type = 0;
    public String be_call_app_version_code = "";
    public String be_call_app_version_name = "";
    public String be_call_app_run_session_id = "";
    public String be_call_device_msg = "";
    public long be_call_subscriber_id = 0;
    public String be_call_log_version = "";
    public String be_call_device_id = "";
    public long be_call_customer_id = 0;
    public int be_call_device_type = 0;

    public int is_meeting = 0;
    /**
     * The default of 2 counts both parties of a one-to-one call.
     */
    public int call_count = 2;
    public String meeting_id = "";
    public String talking_key = "";
    public long stream_wait_duration = 0;
    public int msg_channel_type = 0;
    public long call_customer_number;

    public String be_call_extra = "";
    public String call_extra = "";

    public int callsource = 0; //0 支付宝小程序,  1 淘宝小程序

    /**
     * The default is outgoing, so unless this is changed the local side writes call_extra and
     * reads be_call_extra.
     */
    public int in_out_type = CallRecord.InOutType.TYPE_OUT; //0 呼入,  1 呼出

    /**
     * Merges the local camera state into the local side's extra JSON and keeps any other keys
     * already there. When in_out_type is TYPE_OUT, the local side is call_extra; for any other
     * value it is be_call_extra.
     */
    public void markLocalCameraState(int state) {
        try {
            String data = (in_out_type == CallRecord.InOutType.TYPE_OUT) ? call_extra : be_call_extra;
            // If the extra is null or empty, a new object is started. Otherwise the existing JSON
            // is parsed so its other keys survive.
            JSONObject jo = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
            if (TextUtils.isEmpty(data)) {
                // The version key is added only when the object is new, so an existing extra
                // without "v" does not gain one.
                jo.put(KEY_VERSION, VERSION);
            }
            // put replaces any earlier state. For example, with an empty call_extra and state 1,
            // the result is an object holding v=1 and c=1.
            jo.put(KEY_CAMERA_STATUS, state);
            if (in_out_type == CallRecord.InOutType.TYPE_OUT) {
                call_extra = jo.toString();
            } else {
                be_call_extra = jo.toString();
            }
        } catch (JSONException e) {
            // If the existing extra is not valid JSON, parsing throws before either field is
            // assigned, so the extra keeps its old value and the error is only logged.
            Log.e("ChatSessionContext", "", e);
        }
    }

    /**
     * Reads the other side's extra, the mirror of markLocalCameraState. It returns true only when
     * "c" is CAMERA_STATE_CLOSE or CAMERA_STATE_UNPLUG.
     */
    public boolean isRemoteCameraClose() {
        boolean isClose = false;
        try {
            String data = (in_out_type == CallRecord.InOutType.TYPE_OUT) ? be_call_extra : call_extra;

            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                // getInt throws if "c" is missing or not numeric. The catch below then leaves
                // isClose false, so a remote side that never reported its camera counts as open.
                int status = jsonObject.getInt(KEY_CAMERA_STATUS);
                // CAMERA_STATE_OPEN, or any value other than 0 or 2, gives false.
                isClose = (status == CAMERA_STATE_CLOSE || status == CAMERA_STATE_UNPLUG);
            }
        } catch (JSONException e) {
            Log.e("ChatSessionContext", "", e);
        }
        return isClose;
    }


    /**
     * Serializes this whole object, both sides' fields included, with ObjectOutputStream. Any
     * exception is printed and null is returned, so callers must handle a null array.
     */
    public byte[] objectToByte() {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);
            bytes = bo.toByteArray();
            bo.close();
            oo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * A null input returns null straight away. Any failure, such as corrupt bytes or a stream
     * holding a different class, is caught, and the method returns null as well.
     */
    public static ChatSessionContext byteToObject(byte[] bytes) {
        ChatSessionContext obj = null;
        if (bytes == null) {
            return obj;
        }
        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
            ObjectInputStream oi = new ObjectInputStream(bi);
            obj = (ChatSessionContext) oi.readObject();
            bi.close();
            oi.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


}
