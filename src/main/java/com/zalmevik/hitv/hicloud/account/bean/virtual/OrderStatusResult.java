/*
 * Reply bean that adds one public integer order status field to BaseJsonReply.
 */
package com.zalmevik.hitv.hicloud.account.bean.virtual;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class OrderStatusResult extends BaseJsonReply{
    private static final long serialVersionUID = -9110953100073355458L;

    public int orderStatus;
}
