/*
 * Parcelable result of a token query: an error code string and a serialized sign-on reply. Only
 * CREATOR builds one, from a parcel written by writeToParcel in the same field order.
 */
package com.bradalor.account.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;

/**
 * The account app's answer to a token query: an error code ("0" success) and the sign-on reply.
 */
public class TokenInfo implements Parcelable {

    private String errcode;
    private SignonReplyInfo replayInfo;

    /**
     * Reads in the order writeToParcel writes, the error code string first and then the serialized
     * reply; the two methods must stay in step.
     */
    protected TokenInfo(Parcel in) {
        errcode = in.readString();
        // The cast holds only when the sender serialized a SignonReplyInfo; a null written on the
        // other side comes back as null.
        replayInfo = (SignonReplyInfo) in.readSerializable();
    }

    public String getErrcode() {
        return errcode;
    }

    public SignonReplyInfo getReplayInfo() {
        return replayInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errcode);
        dest.writeSerializable(replayInfo);
    }

    public static final Creator<TokenInfo> CREATOR = new Creator<TokenInfo>() {
        @Override
        public TokenInfo createFromParcel(Parcel in) {
            return new TokenInfo(in);
        }

        @Override
        public TokenInfo[] newArray(int size) {
            return new TokenInfo[size];
        }
    };
}
