/*
 * Holds one entry of call history: who was called (customer id, head id, name, number), when it
 * happened and how long it lasted, and its direction, call type, result and a registered flag.
 * Four source-only annotation types group the int constants that the call type, result, direction
 * and device fields take. Since those constants are plain ints, any int can still be passed to the
 * setters.
 */
package com.zalmevik.videochat.base.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CallRecord extends BaseInfo {

    /**
     * Retention is SOURCE, so these annotations are gone at runtime. They only document the
     * allowed constants, and the compiler does not check that a field uses them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallType {
        int TYPE_VIDEO = 1;
        int TYPE_VOICE = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
        int TYPE_NORMAL = 0;
        int TYPE_FAIL = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface InOutType {
        int TYPE_IN = 0;
        int TYPE_OUT = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
        int TYPE_PHONE = 1;
        /**
         * The device constants use 0 for TV and 1 for phone. That is the reverse order of
         * TYPE_IN/TYPE_OUT, where 0 is TYPE_IN and 1 is TYPE_OUT.
         */
        int TYPE_TV = 0;
    }

    private long mCustomerId;
    private long mHeadId;
    private long mCallId;
    /**
     * Only the call type has an explicit default, TYPE_VIDEO. The other int fields start at 0,
     * which makes a new record's result TYPE_NORMAL and its direction TYPE_IN.
     */
    private int mCallType = CallType.TYPE_VIDEO;
    private int mResultType;
    private String mUserName;
    private long mPhoneNumber;
    private long mBeginTime;
    private long mDuration;
    private int mInOutType;
    private boolean mRegisted;

    public long getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(long customerId) {
        this.mCustomerId = customerId;
    }

    public long getHeadId() {
        return mHeadId;
    }

    public void setHeadId(long headId) {
        this.mHeadId = headId;
    }

    /**
     * The accessor is named getId/setId, but it reads and writes mCallId.
     */
    public long getId() {
        return mCallId;
    }

    public void setId(long id) {
        this.mCallId = id;
    }

    public int getCallType() {
        return mCallType;
    }

    public void setCallType(int callType) {
        this.mCallType = callType;
    }

    public int getResultType() {
        return mResultType;
    }

    public void setResultType(int resultType) {
        this.mResultType = resultType;
    }

    /**
     * The name accessors map to mUserName, and getNumber maps to mPhoneNumber.
     */
    public String getName() {
        return mUserName;
    }

    public void setName(String name) {
        this.mUserName = name;
    }

    public long getNumber() {
        return mPhoneNumber;
    }

    public void setNumber(long number) {
        this.mPhoneNumber = number;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(long beginTime) {
        this.mBeginTime = beginTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public int getInOutType() {
        return mInOutType;
    }

    public void setInOutType(int inOutType) {
        this.mInOutType = inOutType;
    }

    public boolean isRegisted() {
        return mRegisted;
    }

    public void setRegisted(boolean registed) {
        this.mRegisted = registed;
    }
}
