/*
 * Persists account state in four SharedPreferences files. "default" holds customer id, login name
 * and password; the file named by ROW_CUST_ID ("customerId") holds customer and subscriber ids;
 * "refreshToken" maps each device id to a token; "customerInfo" holds nickname and picture URL.
 * Every value except refresh tokens goes through EncryptUtils.AESEncrypt on write and AESDecrypt
 * on read. Each key is written with its own edit().commit() rather than one batched edit. Integer
 * getters return Integer.MIN_VALUE when nothing is stored. updateCustomerId ties the two
 * customer-id copies together by clearing the "default" credentials when they disagree.
 */
package com.zalmevik.hitv.hicloud.account.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.account.utils.EncryptUtils;

@SuppressLint("CommitPrefEdits")
public class DatabaseUtil {

	private static final String ROW_NICKNAME = "nickName";
	private static final String ROW_PIC = "picUrl";
	
	private static final String ROW_PASSWORD = "password";
	private static final String ROW_CUST_NAME = "loginname";
	
	private static final String ROW_REFRESH_TOKEN = "refreshToken";
	private static final String ROW_CUST_ID = "customerId";
	private static final String ROW_SUB_ID = "subscriberId";
	
	/**
	 * Stores the id as its decimal string, plus the login name and password, each encrypted, only
	 * in the "default" file; the separate "customerId" file is not touched, so getCustomerId does
	 * not see this value.
	 */
	public static void insertLogin(Context context, int customerId, String loginname, String pass){
		if(context != null){
			SharedPreferences preferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);
			preferences.edit().putString(ROW_CUST_ID, EncryptUtils.AESEncrypt(customerId+"")).commit();
			preferences.edit().putString(ROW_CUST_NAME, EncryptUtils.AESEncrypt(loginname)).commit();
			preferences.edit().putString(ROW_PASSWORD, EncryptUtils.AESEncrypt(pass)).commit();
		}
	}
	
	public static int getCustomerIdFromDefault(Context context){
		int custId = Integer.MIN_VALUE;
		if(context != null){
			SharedPreferences preferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);
			// The fallback is the encrypted form of Integer.MIN_VALUE, so a missing key goes
			// through the same decrypt-and-parse path as a stored id. An empty decrypt result
			// leaves custId at MIN_VALUE, and a non-numeric one makes parseInt throw
			// NumberFormatException.
			String encryCustId = EncryptUtils.AESDecrypt(preferences.getString(ROW_CUST_ID, EncryptUtils.AESEncrypt(Integer.MIN_VALUE+"")));
			if(!TextUtils.isEmpty(encryCustId)){
				custId = Integer.parseInt(encryCustId);
			}
		}
		return custId;
	}
	
	public static String getLoginname(Context context){
		if(context == null){
			return "";
		}
		SharedPreferences preferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);
		String password = EncryptUtils.AESDecrypt(preferences.getString(ROW_CUST_NAME, ""));
		return password;
	}
	
	public static String getPassword(Context context){
		if(context == null){
			return "";
		}
		SharedPreferences preferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);
		String encryPass = EncryptUtils.AESDecrypt(preferences.getString(ROW_PASSWORD, ""));
		return encryPass;
	}

	/**
	 * Removes only the customer id and password from the "default" file; the login name stays, so
	 * getLoginname still returns it afterwards.
	 */
	public static void clearPassword(Context context) {
		if(context != null){
			SharedPreferences preferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);
			preferences.edit().remove(ROW_CUST_ID).commit();
			preferences.edit().remove(ROW_PASSWORD).commit();
		}
	}
	
	/**
	 * Tokens are kept unencrypted, one entry per device id; a null context yields null, while a
	 * missing entry yields the empty string.
	 */
	public static String getRefreshToken(Context context, String deviceId){
		if(context == null){
			return null;
		}
		SharedPreferences preferences = context.getSharedPreferences(ROW_REFRESH_TOKEN, Context.MODE_PRIVATE);
		String refreshToken = preferences.getString(deviceId, "");
		return refreshToken;
	}
	
	public static void updateRefreshToken(Context context, String deviceId,
			String refreshToken){
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(
					ROW_REFRESH_TOKEN, Context.MODE_PRIVATE);
			preferences.edit().putString(deviceId, refreshToken).commit();
		}
	}
	
	/**
	 * Empties the whole "refreshToken" file, dropping the tokens for every device id at once.
	 */
	public static void clearRefreshToken(Context context){
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(
					ROW_REFRESH_TOKEN, Context.MODE_PRIVATE);
			preferences.edit().clear().commit();
		}
	}

	/**
	 * Writes both ids to the "customerId" file, then compares the new id with the copy in
	 * "default". For example, if insertLogin stored 42 and this call passes 57, then 42 != 57 and
	 * clearPassword drops the stored id and password. With nothing in "default" the comparison
	 * sees MIN_VALUE, so the clear runs unless customerId is itself MIN_VALUE.
	 */
	public static void updateCustomerId(Context context, int customerId, int subId) {
		if(context != null){
			SharedPreferences preferences = context.getSharedPreferences(ROW_CUST_ID, Context.MODE_PRIVATE);
			preferences.edit().putString(ROW_CUST_ID, EncryptUtils.AESEncrypt(customerId+"")).commit();
			preferences.edit().putString(ROW_SUB_ID, EncryptUtils.AESEncrypt(subId+"")).commit();
			if(getCustomerIdFromDefault(context) != customerId){
				DatabaseUtil.clearPassword(context);
			}
		}
	}
	
	public static void clearCustomerId(Context context) {
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(
					ROW_CUST_ID, Context.MODE_PRIVATE);
			preferences.edit().clear().commit();
		}
	}

	/**
	 * Same decode rules as getCustomerIdFromDefault, but reads the copy written by
	 * updateCustomerId rather than by insertLogin.
	 */
	public static int getCustomerId(Context context) {
		int custId = Integer.MIN_VALUE;
		if(context != null){
			SharedPreferences preferences = context.getSharedPreferences(ROW_CUST_ID, Context.MODE_PRIVATE);
			String encryCustId = EncryptUtils.AESDecrypt(preferences.getString(ROW_CUST_ID, EncryptUtils.AESEncrypt(Integer.MIN_VALUE+"")));
			if(!TextUtils.isEmpty(encryCustId)){
				custId = Integer.parseInt(encryCustId);
			}
		}
		return custId;
	}
	
	/**
	 * Yields Integer.MIN_VALUE until updateCustomerId has stored a subscriber id.
	 */
	public static int getSubscriberId(Context context) {
		int subId = Integer.MIN_VALUE;
		if(context != null){
			SharedPreferences preferences = context.getSharedPreferences(ROW_CUST_ID, Context.MODE_PRIVATE);
			String encrySubId = EncryptUtils.AESDecrypt(preferences.getString(ROW_SUB_ID, EncryptUtils.AESEncrypt(Integer.MIN_VALUE+"")));
			if(!TextUtils.isEmpty(encrySubId)){
				subId = Integer.parseInt(encrySubId);
			}
		}
		return subId;
	}

	public static void updataCustomerInfo(Context context, String nickName, String picUrl) {
		if(context != null)
		{
			SharedPreferences preferences = context.getSharedPreferences("customerInfo", Context.MODE_PRIVATE);
			preferences.edit().putString(ROW_NICKNAME, EncryptUtils.AESEncrypt(nickName)).commit();
			preferences.edit().putString(ROW_PIC, EncryptUtils.AESEncrypt(picUrl)).commit();
		}
	}

	public static void clearCustomerInfo(Context context) {
		if(context != null)
		{
			SharedPreferences preferences = context.getSharedPreferences("customerInfo", Context.MODE_PRIVATE);
			preferences.edit().clear().commit();
		}
	}
	
	public static String getNickName(Context context){
		if(context == null){
			return "";
		}
		SharedPreferences preferences = context.getSharedPreferences("customerInfo", Context.MODE_PRIVATE);
		String encryNickName = EncryptUtils.AESDecrypt(preferences.getString(ROW_NICKNAME, ""));
		return encryNickName;
	}
	
	public static String getPicUrl(Context context){
		if(context == null){
			return "";
		}
		SharedPreferences preferences = context.getSharedPreferences("customerInfo", Context.MODE_PRIVATE);
		String custName = EncryptUtils.AESDecrypt(preferences.getString(ROW_PIC, ""));
		return custName;
	}

	/**
	 * Clears the "customerId", "refreshToken" and "customerInfo" files entirely, plus the id and
	 * password in "default"; the login name in "default" survives.
	 */
	public static void clearAllStatus(Context context) {
		clearCustomerId(context);
		clearRefreshToken(context);
		clearPassword(context);
		clearCustomerInfo(context);
	}
	
}
