/*
 * Holds one address-book entry: id, name, phone number, customer id, head image id, favorite flag,
 * registration flag and sort letters. Because it extends BaseInfo, each contact also carries reply
 * result fields. AddContactsReply returns added contacts as a list of these.
 */
package com.zalmevik.videochat.base.bean;

/**
 * Contact information
 */
public class Contact extends BaseInfo {

    /**
     * setHead takes its parameter as headImg but stores it as a long id here.
     */
    private long head;
    private long mId;
    private String name;
    /**
     * The favorite flag is an int, where 0 (the default) means not favorite. It is exposed as
     * getIsCollected/setIsCollected.
     */
    private int favorite = 0;
    private long number;
    private long customer_id;
    private int mIsRegisted = 0;
    /**
     * Stays null until it is set, and toString prints it as 'null'.
     */
    private String mSortLetters;

    public long getHead() {
        return head;
    }

    public void setHead(long headImg) {
        this.head = headImg;
    }

    public long getCustomerId() {
        return customer_id;
    }

    public void setCustomerId(long customerId) {
        this.customer_id = customerId;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    /**
     * The accessor is named IsCollected, but it reads and writes the favorite field.
     */
    public int getIsCollected() {
        return favorite;
    }

    public void setIsCollected(int isCollected) {
        this.favorite = isCollected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    /**
     * Registration is an int defaulting to 0 here, whereas CallRecord stores it as a boolean.
     */
    public int getIsRegisted() {
        return mIsRegisted;
    }

    public void setIsRegisted(int isRegisted) {
        this.mIsRegisted = isRegisted;
    }

    public String getSortLetters() {
        return mSortLetters;
    }

    public void setSortLetters(String mSortLetters) {
        this.mSortLetters = mSortLetters;
    }


    /**
     * Prints only this class's fields. The inherited BaseInfo fields, such as result_code, are
     * left out because super.toString is not called.
     */
    @Override
    public String toString() {
        return "Contact{" +
                "mId=" + mId +
                ", name='" + name + '\'' +
                ", number=" + number +
                ", customer_id=" + customer_id +
                ", head=" + head +
                ", favorite=" + favorite +
                ", mIsRegisted=" + mIsRegisted +
                ", mSortLetters='" + mSortLetters + '\'' +
                '}';
    }
}
