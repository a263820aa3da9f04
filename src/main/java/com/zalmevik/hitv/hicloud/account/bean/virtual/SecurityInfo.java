/*
 * Reply bean with three integer flags: the public flag field, plus passwordNoCheckFlag and
 * passwordNoSetFlag, which are private and read and written through accessors.
 */
package com.zalmevik.hitv.hicloud.account.bean.virtual;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class SecurityInfo extends BaseJsonReply {

    private static final long serialVersionUID = -6572867725092056668L;
    /**
     * Unlike the other two flags, this one is read and written directly, with no accessors.
     */
    public int flag;

    private int passwordNoCheckFlag;

    private int passwordNoSetFlag;

    public int getPasswordNoCheckFlag() {
        return passwordNoCheckFlag;
    }

    public void setPasswordNoCheckFlag(int passwordNoCheckFlag) {
        this.passwordNoCheckFlag = passwordNoCheckFlag;
    }

    public int getPasswordNoSetFlag() {
        return passwordNoSetFlag;
    }

    public void setPasswordNoSetFlag(int passwordNoSetFlag) {
        this.passwordNoSetFlag = passwordNoSetFlag;
    }
}
