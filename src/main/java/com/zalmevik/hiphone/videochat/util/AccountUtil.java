/*
 * Application-wide singleton that, unless DeveloperShell.isLanchFromShell is set, registers a
 * SignonManager callback once. When sign-on changes it posts a CustomerInfo event, copies the
 * customer and subscriber ids and the token from Fly2tvApplication into RefreshUtils, and starts
 * the push service if the token is not empty. When customer info changes it posts the same event
 * and stores the mobile phone as a long in RefreshUtils.
 */
package com.zalmevik.hiphone.videochat.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.tv.videochat.push.PushReciverService;
import com.zalmevik.videochat.base.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

public class AccountUtil {

	public static final String TAG="AccountUtil";
	private static volatile AccountUtil sInstance = null;
	private Context mApplicationContext;
	private AccountUtil(Context context){
		// Only the application context is kept, so the singleton does not keep an Activity alive.
		mApplicationContext = context.getApplicationContext();
		// 判断是否从开发者中心启动进来的
        if(!DeveloperShell.isLanchFromShell){
            init();
        }

	}
	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public synchronized static AccountUtil getInstance(Context context) {
		if (sInstance == null) {
			synchronized (AccountUtil.class) {
				if(sInstance==null){
					sInstance = new AccountUtil(context);
				}
			}
		}
		return sInstance;
	}


	private void init() {
		Log.d(TAG,"init() ");
		SignonManager.getInstance().addCallBack(new SignonManager.AccountCallBack() {

			public void changeSingon() {
				Log.d(TAG,"changeSingon ");
				// The event is a new, empty CustomerInfo, so subscribers can use it only as a
				// signal and must read current data elsewhere.
				EventBus.getDefault().post(new CustomerInfo());
                SignonInfo signonInfo = Fly2tvApplication.getmSignonInfo();
				if (signonInfo !=null) {
					// Ids are narrowed to int with intValue before storing.
					RefreshUtils.getInstance().setCustomerId(signonInfo.getCustomerId().intValue());
                    RefreshUtils.getInstance().setSubscriberId(signonInfo.getSubscriberId().intValue());
					Log.d(TAG,"Fly2tvApplication  getCustomerId "+ signonInfo.getCustomerId());
					Log.d(TAG,"Fly2tvApplication  getSubscriberId " + Fly2tvApplication.getmSignonInfo().getSubscriberId());
				} else {
					Log.d(TAG,"signonInfo = null ");
				}
				// Runs even when signonInfo is null. The push service then starts with the
				// customer id RefreshUtils already held.
				RefreshUtils.getInstance().setToken(Fly2tvApplication.getToken());
				String token = RefreshUtils.getInstance().getToken();
				Log.d(TAG,"Fly2tvApplication  token "+ token);
				if (!TextUtils.isEmpty(token)) {
                    PushReciverService.startPushService(mApplicationContext,token,RefreshUtils.getInstance().getCustomerId());
				}

			}

			public void changeCustomInfo() {
				Log.d(TAG,"changeCustomInfo ");
				EventBus.getDefault().post(new CustomerInfo());
				CustomerInfo customerInfo = SignonManager.getInstance().getCustomInfo();
				if (customerInfo !=null) {
					try {
						// A phone number that is not numeric makes parseLong throw. The stored
						// number is then cleared.
						RefreshUtils.getInstance().setNumber(Long.parseLong(customerInfo.getMobilePhone()));
					} catch (Exception e) {
						e.printStackTrace();
						RefreshUtils.getInstance().setNumber(0L);
					}
					Log.d(TAG,"Fly2tvApplication  getMobilePhone "+ customerInfo.getMobilePhone());
				} else {
					Log.d(TAG,"customerInfo = null ");
				}
			}
		});
	}
}
