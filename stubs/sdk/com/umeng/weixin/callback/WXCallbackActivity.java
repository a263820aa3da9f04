/*
 * Stand-in for Umeng's share SDK class com.umeng.weixin.callback.WXCallbackActivity (not served by any
 * registry): the base Activity of the chat app's callback screen. Subclasses handle the callbacks.
 */
package com.umeng.weixin.callback;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
}
