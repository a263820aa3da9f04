/*
 * Reply bean wrapping a list of TransFlow records behind a getter and setter; the list is null
 * until set.
 */
package com.zalmevik.hitv.hicloud.account.bean.virtual;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class TransFlowResponse extends BaseJsonReply{

    private static final long serialVersionUID = -6820922636098860206L;
	private List<TransFlow> transFlowList;

    public List<TransFlow> getTransFlowList() {
        return transFlowList;
    }

    public void setTransFlowList(List<TransFlow> transFlowList) {
        this.transFlowList = transFlowList;
    }
}
