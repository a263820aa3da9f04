/*
 * Reply bean extending BaseJsonReply with three public integer fields: delay, interval and
 * maxTimes.
 */
package com.zalmevik.hitv.hicloud.account.bean.virtual;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class PollPolicyResult extends BaseJsonReply {

    private static final long serialVersionUID = -2939270247929752524L;

	public int delay;

    public int interval;

    public int maxTimes;
}
