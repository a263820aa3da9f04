/*
 * Reply bean holding a list of VirtualProductInfo entries, reached only through a plain getter and
 * setter.
 */
package com.zalmevik.hitv.hicloud.account.bean.virtual;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class ProductListResult extends BaseJsonReply {


    private static final long serialVersionUID = -4719591993543332903L;
	/**
     * 产品信息的列表
     */
    private List<VirtualProductInfo> productList;

    public List<VirtualProductInfo> getProductList() {
        return productList;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through the getter.
     */
    public void setProductList(List<VirtualProductInfo> productList) {
        this.productList = productList;
    }
}
