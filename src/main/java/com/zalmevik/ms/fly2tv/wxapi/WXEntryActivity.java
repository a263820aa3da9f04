/*
 * Receives WeChat SDK callbacks: onCreate builds an IWXAPI with the app id from UtilTools and
 * hands the launching intent to api.handleIntent, which calls back into onReq or onResp. A
 * successful authorization response whose state is "wechat_login" passes its code to
 * OauthLoginManager. onReq and onResp always finish the activity, as does a null intent or one the
 * SDK does not handle.
 */
package com.zalmevik.ms.fly2tv.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.login.OauthLoginManager;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hitv.logging.HiLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";
	private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_login);

		Log.v("tiaoshi", "wxentry  oncreate---");
		api = WXAPIFactory.createWXAPI(this, UtilTools.getWeChatAppId(this), true);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so getIntent() returns it rather than the one the activity was
		// created with.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			finish();
			return;
		}
		// A false result means the SDK did not handle this intent, so the activity closes.
		boolean result = api.handleIntent(intent, this);
		Log.v("tiaoshi", "result ----" + result);
		if (!result) {
			finish();
		}

	}

	@Override
	public void onReq(BaseReq resp) {
		Log.v("tiaoshi", "resp--:" + resp.getType() + " openId:"+resp.openId);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {

		Log.v("tiaoshi", "resp--Type:" + resp.getType() + " openId:"+resp.openId+" transaction:"+resp.transaction+" toString:"+resp.toString());
		// Only ERR_OK is handled; any other code, such as a cancelled or denied login, goes
		// straight to finish() with nothing forwarded.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				//登录成功
				if (resp instanceof SendAuth.Resp) {
					SendAuth.Resp authResp = (SendAuth.Resp) resp;
					String code = authResp.code;
					String state = authResp.state;
					HiLog.d(TAG, "SendAuth: " + state);
					if ("wechat_login".equals(state)) {
						OauthLoginManager.notifyWeChatLoginResult(code);
					} else {
						Log.v("tiaoshi", "code received");
					}
				}
				break;
		}
		finish();
	}
}
