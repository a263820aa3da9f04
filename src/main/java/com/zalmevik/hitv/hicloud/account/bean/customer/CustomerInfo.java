package com.zalmevik.hitv.hicloud.account.bean.customer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * CustomerInfo
 * 
 * 
 */
@Root(strict = false)
public class CustomerInfo implements Serializable {

	private static final long serialVersionUID = 2759840608831110798L;

	/**
	 * This starts at -1 and keeps that value when the response has no sex element, so an unset
	 * value is not read as 0.
	 */
	@Element(name = "sex", required = false)
	private int sex = -1;

	/**
	 * An absent element leaves true, meaning the order password is required. It is exposed through
	 * getNeedOrderPassword and setNeedOrderPassword.
	 */
	@Element(name = "isUseSubPin", required = false)
	private Boolean isUseSubPin = true;

	/**
	 * This is exposed as getRegisterType and setRegisterType. It defaults to 0, but the setter
	 * accepts null.
	 */
	@Element(name = "registType", required = false)
	private Integer registType = 0;

	@Element(name = "loginName", required = false)
	private String loginName;

	/**
	 * device name
	 */
	@Element(name = "deviceName", required = false)
	private String deviceName;

	@Element(name = "name", required = false)
	private String name;

	@Element(name = "email", required = false)
	private String email;

	@Element(name = "address", required = false)
	private String address;

	@Element(name = "zipCode", required = false)
	private String zipCode;

	@Element(name = "idNumber", required = false)
	private String idNumber;

	/**
	 * Primitive long, so a missing idType element reads as 0.
	 */
	@Element(name = "idType", required = false)
	private long idType;

	/**
	 * This is exposed as getPhoneNumber and setPhoneNumber, separate from mobilePhone.
	 */
	@Element(name = "phone", required = false)
	private String phone;

	@Element(name = "mobilePhone", required = false)
	private String mobilePhone;

	/**
	 * Primitive long exposed as getBirth and setBirth. A missing birthday element reads as 0.
	 */
	@Element(name = "birthday", required = false)
	private long birthday;

	@Element(name = "nickName", required = false)
	private String nickName;

	@Element(name = "customerPicId", required = false)
	private String customerPicId;

	@Element(name = "customerPicUrl", required = false)
	private String customerPicUrl;

	/**
	 * 1 means verified. The setter writes only 1 or 0, but parsing can store any integer.
	 */
	@Element(name = "emailChecked", required = false)
	private int emailChecked;

	/**
	 * Same rule as emailChecked: only 1 counts as verified.
	 */
	@Element(name = "mobilePhoneChecked", required = false)
	private int mobilePhoneChecked;

	@Element(name = "customerId", required = false)
	private long customerId;

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getLoginName() {
		return loginName;
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return sex
	 */
	public int getSex() {
		return sex;
	}

	/**
	 * @param sex
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * @return email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return zipCode
	 */
	public String getZipCode() {
		return zipCode;
	}

	/**
	 * @param zipCode
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * @return idType
	 */
	public long getIdType() {
		return idType;
	}

	/**
	 * @param idType
	 */
	public void setIdType(long idType) {
		this.idType = idType;
	}

	/**
	 * @return idNumber
	 */
	public String getIdNumber() {
		return idNumber;
	}

	/**
	 * @param idNumber
	 */
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	/**
	 * getter of the phone number
	 * 
	 * @return the phone number
	 */
	public String getPhoneNumber() {
		return phone;
	}

	/**
	 * setter of the phone number
	 * 
	 * @param phoneNumber
	 */
	public void setPhoneNumber(String phoneNumber) {
		phone = phoneNumber;
	}

	/**
	 * getter of the mobile phone
	 * 
	 * @return the mobile phone
	 */
	public String getMobilePhone() {
		return mobilePhone;
	}

	/**
	 * setter of the mobile phone
	 * 
	 * @param mobilePhone
	 */
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	/**
	 * getter of the birth time
	 * 
	 * @return birth time
	 */
	public long getBirth() {
		return birthday;
	}

	/**
	 * setter of the birth time
	 * 
	 * @param birthday
	 */
	public void setBirth(long birthday) {
		this.birthday = birthday;
	}

	/**
	 * getter of the nick name
	 * 
	 * @return nick name
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * setter of the nick name
	 * 
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * getter of the picture id
	 * 
	 * @return picture id
	 */
	public String getPicId() {
		return customerPicId;
	}

	/**
	 * setter of the picture id
	 * 
	 * @param picId
	 */
	public void setPicId(String picId) {
		this.customerPicId = picId;
	}

	/**
	 * getter of the picture url
	 * 
	 * @return picture url
	 */
	public String getPicUrl() {
		return customerPicUrl;
	}

	/**
	 * setter of the picture url
	 * 
	 * @param picUrl
	 */
	public void setPicUrl(String picUrl) {
		this.customerPicUrl = picUrl;
	}

	/**
	 * getter of the order password status
	 * 
	 * @return the order password status
	 */
	public Boolean getNeedOrderPassword() {
		// This may return null if the setter was given null. Unboxing it straight to boolean would
		// then throw NullPointerException.
		return this.isUseSubPin;
	}

	/**
	 * setter of the order password status
	 * 
	 * @param needOrderPassword
	 */
	public void setNeedOrderPassword(Boolean needOrderPassword) {
		this.isUseSubPin = needOrderPassword;
	}

	public Boolean isEmailVerified() {
		// Any value other than 1, including the 0 left by a missing element, gives false.
		return (1 == this.emailChecked);
	}

	public void setEmailVerified(boolean isVerified) {
		this.emailChecked = isVerified ? 1 : 0;
	}

	public Boolean isMobileVerified() {
		// Only 1 gives true. A missing mobilePhoneChecked element gives false.
		return (1 == this.mobilePhoneChecked);
	}

	public void setMobileVerified(boolean isVerified) {
		this.mobilePhoneChecked = isVerified ? 1 : 0;
	}

	/**
	 * This can return null after setRegisterType(null), despite the 0 default.
	 */
	public Integer getRegisterType() {
		return this.registType;
	}

	public void setRegisterType(Integer registerType) {
		this.registType = registerType;
	}

	public long getCustomerId() {
		return this.customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

}
