/*
 * Holds two int flags, showFlag and showtype, and has no other behaviour.
 */
package com.zalmevik.ms.fly2tv.bean;

public class ChatLiveData {
    public int showFlag ;
    public int showtype;

    public ChatLiveData() {
    }
}
