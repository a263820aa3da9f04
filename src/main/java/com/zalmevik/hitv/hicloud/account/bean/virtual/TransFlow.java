/*
 * Serializable record of one transaction: an integer type, a float fee and balance, a boxed Long
 * time and a remark string, each behind a plain getter and setter.
 */
package com.zalmevik.hitv.hicloud.account.bean.virtual;

import java.io.Serializable;

public class TransFlow implements Serializable {

    private static final long serialVersionUID = -4810377497517644470L;
    private int transType;

    private float transFee;

    /**
     * Boxed, so it stays null until set; unboxing a null result from getTransTime throws
     * NullPointerException.
     */
    private Long transTime;

    private float balance;

    private String remark;

	public int getTransType() {
		return transType;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public float getTransFee() {
		return transFee;
	}

	public void setTransFee(float transFee) {
		this.transFee = transFee;
	}

	public Long getTransTime() {
		return transTime;
	}

	public void setTransTime(Long transTime) {
		this.transTime = transTime;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

  
}
