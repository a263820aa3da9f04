/*
 * Pairs two programme entries, one held as current and one as next, and prints both through
 * ChannelBean's toString.
 */
package com.zalmevik.ms.fly2tv.bean;

public class ChannelData {
    public ChannelBean current;
    public ChannelBean next;

    public ChannelData() {
    }

    @Override
    public String toString() {
        return "ChannelData{" +
                "current=" + current +
                ", next=" + next +
                '}';
    }
}
