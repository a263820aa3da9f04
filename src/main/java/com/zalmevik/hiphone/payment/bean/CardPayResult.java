package com.zalmevik.hiphone.payment.bean;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * Reply of GetCardPayInfo: the card's value and what is left to pay after it (0 when the card
 * covers the price).
 */
public class CardPayResult extends BaseInfo {
    private double cardValue;
    private double payAmount;

    public double getCardValue() {
        return cardValue;
    }

    public double getPayAmount() {
        return payAmount;
    }
}
