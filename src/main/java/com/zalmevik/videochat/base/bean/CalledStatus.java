/*
 * Describes the status of an incoming call. It holds a room id shared by both parties, a status
 * code, the calling number, a room type (0 one-to-one, 1 multi-party) and a dial type (0 voice, 1
 * video), on top of BaseInfo's result fields.
 */
package com.zalmevik.videochat.base.bean;

public class CalledStatus extends BaseInfo {
    /**
     * 房间号，这个字段是整个会议房间里的通话双方共同的门牌号
     */
    private String room_id;
    /**
     * 状态
     */
    private int status;


    /**
     * 主叫兼容 tv 3.0
     */
    private long calling_number;

    /**
     * 房间类型  0:一对一 1:多人
     */
    private int room_type;

    /**
     * 0 语音 1 视频
     */
    private int dial_type;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCalling_number() {
        return calling_number;
    }

    public void setCalling_number(long calling_number) {
        this.calling_number = calling_number;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    /**
     * 0 语音 1 视频
     *
     * @return .
     */
    public int getDial_type() {
        return dial_type;
    }

    /**
     * 0 语音 1 视频
     */
    public void setDial_type(int dial_type) {
        this.dial_type = dial_type;
    }

    /**
     * Returns the constant 0 and reads no field, so it does not reflect status or result_code.
     */
    public int getResult() {
        return 0;
    }
}
