/*
 * Holds a settings reply of numeric media parameters: video and audio bitrate, extra and spec
 * hardware encode and decode flags, codec mode, encode input, fps, resolution and an update
 * timestamp. It adds these to the common result and session fields it inherits from BaseInfo. It
 * is a plain mutable holder with a getter and setter per field and no validation, so any value
 * that is never set stays 0.
 */
package com.zalmevik.videochat.base.bean;

/**
 * Only the first five keys in the sample below are listed there, each with 0. The spec_, codec,
 * encode, fps, resolution and update fields that follow have no sample.
 */
public class AdapterConfigReply extends BaseInfo{

    /**
     * bitrate_video : 0
     * bitrate_aduio : 0
     * extra_config : 0
     * extra_hw_decode_flag : 0
     * extra_hw_encode_flag : 0
     */

    private int bitrate_video;
    /**
     * The spelling bitrate_aduio is kept as it stands, and so is the getter/setter pair built from
     * it. Renaming the field alone would leave those accessor names out of step with it.
     */
    private int bitrate_aduio;
    private int extra_config;
    private int extra_hw_decode_flag;
    private int extra_hw_encode_flag;
    /**
     * The three spec_ flags are separate ints from the two extra_hw_ flags above. No method here
     * ties one group to the other.
     */
    private int spec_hw_acceleration;
    private int spec_hw_decode;
    private int spec_hw_encode;
    private int codec_mode;
    private int encode_input;
    private int fps;
    private int resolution;
    /**
     * This is the only long field, so a timestamp that does not fit in an int is not truncated. It
     * defaults to 0 when never set.
     */
    private long update_time;

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getSpec_hw_acceleration() {
        return spec_hw_acceleration;
    }

    public void setSpec_hw_acceleration(int spec_hw_acceleration) {
        this.spec_hw_acceleration = spec_hw_acceleration;
    }

    public int getSpec_hw_decode() {
        return spec_hw_decode;
    }

    public void setSpec_hw_decode(int spec_hw_decode) {
        this.spec_hw_decode = spec_hw_decode;
    }

    public int getSpec_hw_encode() {
        return spec_hw_encode;
    }

    public void setSpec_hw_encode(int spec_hw_encode) {
        this.spec_hw_encode = spec_hw_encode;
    }

    public int getCodec_mode() {
        return codec_mode;
    }

    public void setCodec_mode(int codec_mode) {
        this.codec_mode = codec_mode;
    }

    public int getEncode_input() {
        return encode_input;
    }

    public void setEncode_input(int encode_input) {
        this.encode_input = encode_input;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getBitrate_video() {
        return bitrate_video;
    }

    public void setBitrate_video(int bitrate_video) {
        this.bitrate_video = bitrate_video;
    }

    public int getBitrate_aduio() {
        return bitrate_aduio;
    }

    public void setBitrate_aduio(int bitrate_aduio) {
        this.bitrate_aduio = bitrate_aduio;
    }

    public int getExtra_config() {
        return extra_config;
    }

    public void setExtra_config(int extra_config) {
        this.extra_config = extra_config;
    }

    public int getExtra_hw_decode_flag() {
        return extra_hw_decode_flag;
    }

    public void setExtra_hw_decode_flag(int extra_hw_decode_flag) {
        this.extra_hw_decode_flag = extra_hw_decode_flag;
    }

    public int getExtra_hw_encode_flag() {
        return extra_hw_encode_flag;
    }

    public void setExtra_hw_encode_flag(int extra_hw_encode_flag) {
        this.extra_hw_encode_flag = extra_hw_encode_flag;
    }
}
