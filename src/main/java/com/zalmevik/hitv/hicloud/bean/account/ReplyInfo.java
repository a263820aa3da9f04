package com.zalmevik.hitv.hicloud.bean.account;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import org.simpleframework.xml.Root;

/**
 * A reply of the account server as the synchronous SDK hands it out: reply 0 is success.
 */
@Root(name = "response", strict = false)
public class ReplyInfo extends BaseReply {

    private static final long serialVersionUID = 1L;

    public int getReply() {
        return resultCode;
    }

    /**
     * The error of a failed reply; null for a success that names no error.
     */
    public ErrorInfo getError() {
        if (resultCode == 0 && errorCode == null) {
            return null;
        }
        return new ErrorInfo(errorCode == null ? "" : errorCode, errorDesc);
    }
}
