package com.zalmevik.hiphone.webappbase.util;

public class Const {
    // the payee account handed to the payment screen as alipayUserAmount
    public static final String PAYMENT_ACCOUNT = "YOUR_PAYMENT_ACCOUNT";
}
