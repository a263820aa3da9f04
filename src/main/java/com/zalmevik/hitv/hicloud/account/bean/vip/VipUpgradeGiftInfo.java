/*
 * Serializable upgrade gift record with a level, a card type and string creation and expiry dates.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import java.io.Serializable;

public class VipUpgradeGiftInfo implements Serializable {
	private static final long serialVersionUID = -7144069392949748121L;
	
	public String vipLevel;
	public String cardType;
	public String createDate;
	public String expireDate;
	
	/**
	 * Returns the public field directly, so reading cardType or calling this gives the same value.
	 */
	public String getCardType() {
		return cardType;
	}
	
	/**
	 * Assigns without any check; null is stored as is.
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
