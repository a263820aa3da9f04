package com.zalmevik.hiphone.webappbase.bean;

/**
 * VIP state of a detail page as the page sends it: {orderType, coefficient}.
 */
public class DetailVipInfo {
    private int orderType;
    private double coefficient;

    public int getOrderType() {
        return orderType;
    }

    public double getCoefficient() {
        return coefficient;
    }
}
