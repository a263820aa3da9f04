/*
 * Lazily creates and caches one client per cloud service, each built with the app's current token
 * and a fixed domain, and pushes a fresh token into all of them. Every getter locks on the class,
 * so each client is created only once even under concurrent calls. refreshService goes through the
 * getters, so it first creates any client that does not exist yet and then refreshes it.
 */
package com.zalmevik.ms.fly2tv.utils;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.service.VodAppTvService;
import com.zalmevik.hitv.hicloud.service.WeChatTvService;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.widget.Log;

public class HiCloudSDKWrapper {
	private static final String TAG = HiCloudSDKWrapper.class.getSimpleName() +"Tag";
	private static VodAppTvService mVodAppTvService;
	private static HiCloudAccountService mAccountService;
	private static WeChatTvService mWeChatTvService;
	//top demand
	private static final String HICLOUD_DOMAIN = "api.tvcloud.example";
	private static VodAppTvService mVodCommentService;
	//live demand
	private static final String LIVE_DOMAIN = "portal.vodapp.example";
	//sdk demand
	private static final String HICLOUD_NEW_DOMAIN = "public.wxtv.example";
    /*
     * 影视模块SDK调用
     * */
	public static VodAppTvService getVodService() {
		synchronized (HiCloudSDKWrapper.class) {
			if (null == mVodAppTvService) {
				HiSDKInfo info = new HiSDKInfo();
				info.setDomainName(HICLOUD_DOMAIN);
				// The token is read only when the client is created; after that, token changes
				// reach the cached client only through refreshService.
				info.setToken(Fly2tvApplication.getToken());
				mVodAppTvService = HiCloudServiceFactory.getVodAppTvService(info);
			}
			return mVodAppTvService;
		}
	}
	/**
	 * VOD service on the live domain
	 */
	public static VodAppTvService getVodNewService(){
		synchronized (HiCloudSDKWrapper.class) {
			// Uses the same domain as getLiveService but is a separate cached client.
			if (null == mVodCommentService) {
				HiSDKInfo info = new HiSDKInfo();
				info.setDomainName(LIVE_DOMAIN);
				info.setToken(Fly2tvApplication.getToken());
				mVodCommentService = HiCloudServiceFactory.getVodAppTvService(info);
			}
			return mVodCommentService;
		}
	}
	/*
     * 直播模块SDK调用
     * */
	public static WeChatTvService getLiveService() {
		synchronized (HiCloudSDKWrapper.class) {
			if (null == mWeChatTvService) {
				HiSDKInfo info = new HiSDKInfo();
				info.setDomainName(LIVE_DOMAIN);
				info.setToken(Fly2tvApplication.getToken());
				mWeChatTvService = HiCloudServiceFactory.getWeChatTvService(info);
			}
			return mWeChatTvService;
		}
	}
	/**
     * 账号模块SDK调用
     * */
	public static HiCloudAccountService getAccountService() {
		synchronized (HiCloudSDKWrapper.class) {
			// Unlike the other getters, this one sets no domain and refreshes the cached client
			// with the current token on every call.
			HiSDKInfo info = new HiSDKInfo();
			info.setToken(Fly2tvApplication.getToken());
			if (null == mAccountService) {
				mAccountService = HiCloudServiceFactory.getHiCloudAccountService(info);
			}
			mAccountService.refresh(info);
			return mAccountService;
		}
	}
	/**
     * token过期的时候，赋值参数
     * */

	public static void refreshService(){
		// get the new token time set refresh
		Log.e("token", "refreshService");
		HiSDKInfo info = new HiSDKInfo();
		info.setDomainName(LIVE_DOMAIN);
		info.setToken(Fly2tvApplication.getToken());
		// The live client and the VOD client on the live domain receive the same info object; the
		// main VOD client gets its own, built with the other domain.
		getLiveService().refresh(info);
		getVodNewService().refresh(info);
		HiSDKInfo vodInfo = new HiSDKInfo();
		vodInfo.setDomainName(HICLOUD_DOMAIN);
		vodInfo.setToken(Fly2tvApplication.getToken());
		getVodService().refresh(vodInfo);
		/**
		 * 帐号模块鉴权
		 */
		HiSDKInfo accountInfo = new HiSDKInfo();
		accountInfo.setToken(Fly2tvApplication.getToken());
		// getAccountService already refreshes with the current token on the way in, and this line
		// then refreshes the client once more.
		getAccountService().refresh(accountInfo);
	}
}
