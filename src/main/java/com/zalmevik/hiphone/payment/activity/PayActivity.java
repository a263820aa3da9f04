/*
 * Runs a checkout screen for an order passed in by the launching app. It checks the order fields,
 * gets a token and payment service, and asks a server to verify the caller's signature. It then
 * lets the user pick Alipay, WeChat or a prepaid card and uploads the trade before handing off to
 * the chosen SDK. Almost every step runs as a message on mHandler, and each server request names
 * the reply code that brings its result back into the same switch. The fields STATE, CARDSTATE,
 * platformId, mCardPayInfo and mUploadTradeInfoResult carry the flow between fragments, dialogs
 * and handler cases.
 */
package com.zalmevik.hiphone.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.R;
import com.zalmevik.hiphone.payment.bean.CardPayResult;
import com.zalmevik.hiphone.payment.bean.Md5VerificationResult;
import com.zalmevik.hiphone.payment.bean.PayResult;
import com.zalmevik.hiphone.payment.bean.UploadTradeInfoResult;
import com.zalmevik.hiphone.payment.security.EncryptUtils;
import com.zalmevik.hiphone.payment.security.StringUtil;
import com.zalmevik.hiphone.payment.servermanager.PaymentHttpHandler;
import com.zalmevik.hiphone.payment.servermanager.PaymentServiceManager;
import com.zalmevik.hiphone.payment.util.DoubleOperationUtil;
import com.zalmevik.hiphone.payment.util.MyEditText;
import com.zalmevik.hiphone.payment.util.PayConst;
import com.zalmevik.hiphone.payment.util.PayLog;
import com.zalmevik.hiphone.payment.util.TokenManager;
import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {

	private static String TAG = "PayActivity";

	// Handler 消息类型
	private static final int HANDLER_STATE_PAY_SHOW_TOAST = 3;
	private static final int HANDLER_ALL_START_LOADING = 4;
	private static final int HANDLER_PAY_ERROR = 5;
	private static final int HANDLER_GET_WHITELIST = 100;
	private static final int HANDLER_GET_WHITELIST_RETURN = 101;
	/**
	 * The *_RETURN codes are handed to the HTTP request methods, so each server reply comes back
	 * to mHandler with the code of the step that sent it.
	 */
	private static final int HANDLER_GET_CARD_INFO_RETURN = 103;
	private static final int HANDLER_STATE_DOWNLOAD = 201;
	private static final int HANDLER_STATE_PAY_UPLOAD_INFO = 202;
	private static final int HANDLER_STATE_PAY_UPLOAD_INFO_RETURN = 203;
	private static final int HANDLER_PAY_ALI_GET_URL = 204;
	private static final int HANDLER_PAY_ALI_GET_URL_RETURN = 205;
	private static final int HANDLER_WECHAT_PAY = 208;

	/**
	 * Created in onCreate with no app id; getWxResult registers the app id later, taking it from
	 * the server's trade reply.
	 */
	IWXAPI msgApi;

	/**
	 * Chosen channel: 0 means none chosen yet, 1 is Alipay, 2 is WeChat and 99 is the card, as set
	 * in ChooseFragment. upLoadTradeInfo and handlerUploadTradeInfoResult branch on it, and
	 * setActivityResult reports it to the caller.
	 */
	private int platformId;
	private static int CHOOSE = 0;
	private static int PAY = 1;
	private static int AFTERPAY = 2;
	/**
	 * Screen state: CHOOSE is the channel list, PAY is card entry, and AFTERPAY is the channel
	 * list shown again after a card could not cover the full price.
	 */
	private int STATE;
	private static int CARDINPUT = 1;
	private static int CARDVERTIFY = 2;
	/**
	 * Card screen mode: CARDINPUT takes the card number, and CARDVERTIFY takes the random code
	 * shown after too many failed card lookups.
	 */
	private int CARDSTATE;

	private PayActivity mPayActivity;
	private PaymentApplication mApp;
	private LoadingDialog mDialog_pg;
	private Dialog mDialog;
	/**
	 * A single intent is reused by every setActivityResult call, so each call overwrites the
	 * extras of the one before.
	 */
	private Intent mIntent = new Intent();
	/**
	 * Kept after the first upload, so a later upload sends its payInfoId and the server can link
	 * the two requests.
	 */
	private UploadTradeInfoResult mUploadTradeInfoResult;

	private RelativeLayout errorLayout;
	private TextView errorText;
	private ImageView left;

	private String packageName = "";
	private String appName = "";
	private String paymentMD5Key = "";
	private String tradeNum = "";
	private String goodsName = "";
	private String goodsPrice = "";
	private String goodsDesc = "";
	/**
	 * Sent as sellerId only when uploading an Alipay trade.
	 */
	private String alipayUserAmount = "";
	private String notifyUrl = "";
	private String platform;
	private List<String> platList;
	private String[] pList;
	/**
	 * platList holds the channels that were both requested and supported; plist is the list the
	 * current ChooseFragment shows and indexes on click.
	 */
	private List<String> plist;
	private String thirdPackageName;
	private String thirdAppName;
	private MyEditText editInput;
	private LinearLayout randomLayout;
	private TextView wrongText;
	private String cardNum;
	/**
	 * Non-null once a card lookup succeeded. From then on every trade upload also carries the card
	 * number.
	 */
	private CardPayResult mCardPayInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState means the framework restores no saved
		// fragments. The screen is always rebuilt from the intent by initUI.
		super.onCreate(null);
		setContentView(R.layout.activity_main_pay);
		msgApi = WXAPIFactory.createWXAPI(this, null);

		mPayActivity = this;

		mApp = PaymentApplication.mApp;
		mApp.updateflag = false;

		// The dialog is shown at once, but onResume dismisses it right away. The
		// HANDLER_ALL_START_LOADING message posted from initUI shows it again before the first
		// request.
		try {
			mDialog_pg = new LoadingDialog(mPayActivity,
					getString(R.string.waiting), false);
			mDialog_pg.setCancelable(false);
			mDialog_pg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		initUI();

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!mPayActivity.isFinishing()) {
			mDialog_pg.dismiss();
		}

		// For WeChat (2), the outcome is read from mApp.isSuccess when the activity returns to the
		// front. On success the screen closes; otherwise FAILED is recorded and the screen stays
		// open so another channel can be chosen.
		if (platformId == 2) {
			if (mApp.isSuccess) {
				setActivityResult("SUCCESS");
				mPayActivity.finish();
			} else {
				setActivityResult("FAILED");
			}
		}

	}

	/**
	 * Validates the intent extras in order: required fields, trade number length, price format,
	 * usable channels, then network. Each failure posts HANDLER_PAY_ERROR. Only when every check
	 * passes does it set up the payment service and post HANDLER_GET_WHITELIST.
	 */
	private void initUI() {

		STATE = CHOOSE;

		errorLayout = (RelativeLayout) findViewById(R.id.no_data);
		errorText = (TextView) findViewById(R.id.text);
		left = (ImageView) findViewById(R.id.arrow_left);

		LinearLayout bottomview = (LinearLayout) findViewById(R.id.bottom_view);

		// An intent token, if given, is stored on the application before the token check below, so
		// it skips signon.
		Intent intent = getIntent();

		packageName = intent.getStringExtra("packageName");
		appName = intent.getStringExtra("appName");
		paymentMD5Key = intent.getStringExtra("paymentMD5Key");
		tradeNum = intent.getStringExtra("tradeNum");
		goodsName = intent.getStringExtra("goodsName");
		goodsDesc = intent.getStringExtra("goodsDesc");
		goodsPrice = intent.getStringExtra("goodsPrice");
		alipayUserAmount = intent.getStringExtra("alipayUserAmount");
		notifyUrl = intent.getStringExtra("notifyUrl");
		platform = intent.getStringExtra("platformId");

		// 是否显示底部提示信息
		boolean isShowBottom = intent.getBooleanExtra("isShowBottom", false);
		if (isShowBottom) {
			bottomview.setVisibility(View.VISIBLE);
		} else {
			bottomview.setVisibility(View.INVISIBLE);
		}

		// 微信appId
		String wx_app_id = intent.getStringExtra("WX_APP_ID");
		if (!TextUtils.isEmpty(wx_app_id)) {
			PayConst.WX_APP_ID = wx_app_id;
		}

		String token = intent.getStringExtra("token");
		if (!TextUtils.isEmpty(token)) {
			mApp.setToken(token);
		}

		// Recorded before any check, so closing the screen before a payment completes reports
		// ERROR to the caller.
		setActivityResult("ERROR");

		// alipayUserAmount and notifyUrl are not required. Each missing required field gets its
		// own log line after the error is posted.
		if (StringUtil.isEmpty(packageName) || StringUtil.isEmpty(appName)
				|| StringUtil.isEmpty(paymentMD5Key)
				|| StringUtil.isEmpty(tradeNum) || StringUtil.isEmpty(goodsName)
				|| StringUtil.isEmpty(goodsPrice)
				|| StringUtil.isEmpty(goodsDesc) || StringUtil.isEmpty(platform)) {
			mHandler.obtainMessage(HANDLER_PAY_ERROR, "商品参数异常")
					.sendToTarget();

			if (TextUtils.isEmpty(packageName)) {
				PayLog.d(TAG, "参数异常：packageName");
			}
			if (TextUtils.isEmpty(appName)) {
				PayLog.d(TAG, "参数异常：appName");
			}
			if (TextUtils.isEmpty(paymentMD5Key)) {
				PayLog.d(TAG, "参数异常：paymentMD5Key");
			}
			if (TextUtils.isEmpty(goodsName)) {
				PayLog.d(TAG, "参数异常：goodsName");
			}
			if (TextUtils.isEmpty(goodsPrice)) {
				PayLog.d(TAG, "参数异常：goodsPrice");
			}
			if (TextUtils.isEmpty(goodsDesc)) {
				PayLog.d(TAG, "参数异常：goodsDesc");
			}
			if (TextUtils.isEmpty(platform)) {
				PayLog.d(TAG, "参数异常：platform");
			}
			if (TextUtils.isEmpty(tradeNum)) {
				PayLog.d(TAG, "参数异常：tradeNum");
			}

		} else {
			// A trade number longer than 32 characters is rejected, e.g. 33 characters fails and
			// 32 passes.
			if (tradeNum.length() > 32) {
				mHandler.obtainMessage(HANDLER_PAY_ERROR, "商品订单号超长")
						.sendToTarget();
			} else if (!goodsPrice.matches("[0-9]+\\.{0,1}[0-9]{0,2}")) {
				mHandler.obtainMessage(HANDLER_PAY_ERROR, "商品价格异常")
						.sendToTarget();
			} else {
				// 分割字符串
				pList = platform.split(",");

				if (pList != null && pList.length > 0) {
					platList = intersect(pList, PayConst.platformList);
				}

				// 如果为空则去掉 微信
				if (TextUtils.isEmpty(wx_app_id)) {
					platList.remove("2");
				}

				if (platList == null || platList.size() == 0) {
					mHandler.obtainMessage(HANDLER_PAY_ERROR, "没有可用的支付方式")
							.sendToTarget();
				} else {
					PayLog.d(
							TAG,
							"mApp.isNetworkAvailable()"
									+ mApp.isNetworkAvailable());
					if (!mApp.isNetworkAvailable()) {
						mHandler.obtainMessage(HANDLER_PAY_ERROR, "网络连接异常")
								.sendToTarget();
					} else {
						// 授权获取 Token
						if (TextUtils.isEmpty(mApp.getToken())) {
							if (mApp.getSignonInfo() == null
									|| !"0".equals(mApp.getSignonInfo()
											.getStatus())) {
								// 授权验证
								signonAgain();
							} else if (mApp.getSignonInfo() != null
									&& "0".equals(mApp.getSignonInfo()
											.getStatus())) {

								// Posted before HANDLER_GET_WHITELIST on the same queue, so the
								// loading dialog is shown before the verification request starts.
								mHandler.sendEmptyMessage(HANDLER_ALL_START_LOADING);

								if (mApp.mPaymentService != null) {
									mApp.mPaymentService.refreshInfo(mApp
											.getmHiPayInfo());
								} else {
									HiPayInfo mHiPayInfo = new HiPayInfo();
									mHiPayInfo.setToken(mApp.getSignonInfo()
											.getToken());
									mHiPayInfo.setLanguageId(SDKUtil
											.getLocaleLanguage());
									mHiPayInfo
											.setDomainName("pay.phone.example");
									mApp.setmHiPayInfo(mHiPayInfo);
									mApp.mPaymentService = PaymentServiceManager
											.getInstance(mHiPayInfo);
								}

								mHandler.sendEmptyMessage(HANDLER_GET_WHITELIST);
							} else {
								signonAgain();
							}
						} else {

							mHandler.sendEmptyMessage(HANDLER_ALL_START_LOADING);

							if (mApp.mPaymentService != null) {
								mApp.mPaymentService.refreshInfo(mApp
										.getmHiPayInfo());
							} else {
								HiPayInfo mHiPayInfo = new HiPayInfo();
								mHiPayInfo.setToken(mApp.getToken());
								mHiPayInfo.setLanguageId(SDKUtil
										.getLocaleLanguage());
								mHiPayInfo
										.setDomainName("pay.phone.example");
								mApp.setmHiPayInfo(mHiPayInfo);
								mApp.mPaymentService = PaymentServiceManager
										.getInstance(mHiPayInfo);
							}

							mHandler.sendEmptyMessage(HANDLER_GET_WHITELIST);
						}
					}
				}
			}
		}

	}

	/**
	 * Built when the activity is constructed on the main thread, so handleMessage runs there.
	 * Worker threads and HTTP replies post to it to touch the UI.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case HANDLER_GET_WHITELIST:
				getMd5VerificationResult();
				break;

			case HANDLER_GET_WHITELIST_RETURN:
				handlerMd5VerificationResult(msg);
				break;

			case HANDLER_ALL_START_LOADING:
				if (!mPayActivity.isFinishing()) {
					mDialog_pg.show();
				}
				break;

			case HANDLER_PAY_ERROR:
				handlerErrorUI(msg);
				break;

			case HANDLER_GET_CARD_INFO_RETURN:

				handlerCardPayInfo(msg);

				break;

			case HANDLER_STATE_DOWNLOAD:

				handlerDownloadUI();

				break;

			case HANDLER_STATE_PAY_UPLOAD_INFO:

				upLoadTradeInfo();

				break;

			case HANDLER_STATE_PAY_UPLOAD_INFO_RETURN:

				handlerUploadTradeInfoResult(msg);

				break;

			case HANDLER_PAY_ALI_GET_URL:

				getAliResult();

				break;

			// Reply from the worker thread in getAliResult, with the raw string returned by
			// PayTask.pay.
			case HANDLER_PAY_ALI_GET_URL_RETURN:

				if (!mPayActivity.isFinishing()) {
					mDialog_pg.dismiss();
				}

				String result = (String) msg.obj;
				handlerAliResult(result);
				break;

			case HANDLER_WECHAT_PAY:

				getWxResult();
				break;

			// Shows the text as a toast and keeps the current screen. HANDLER_PAY_ERROR instead
			// replaces the screen with the error layout.
			case HANDLER_STATE_PAY_SHOW_TOAST:
				if (!mPayActivity.isFinishing()) {
					mDialog_pg.dismiss();
				}

				Toast.makeText(mPayActivity, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * 授权再次验证
	 */
	private void signonAgain() {
		// Repeats the token check on a new thread. Its results reach the UI only through mHandler
		// messages, and the isFinishing checks stop it posting work after the user has left.
		new Thread() {
			public void run() {

				Looper.prepare();

				// 授权验证
				if (TokenManager.getToken(mApp) == null || mApp.getSignonInfo() == null
						|| !"0".equals(mApp.getSignonInfo().getStatus())) {

					if (!isFinishing()) {
						// When the token check fails, a missing network is reported in place of
						// the generic signon failure.
						if (!mApp.isNetworkAvailable()) {
							mHandler.obtainMessage(HANDLER_PAY_ERROR, "网络连接异常")
									.sendToTarget();
							return;
						}
						mHandler.obtainMessage(HANDLER_PAY_ERROR, "认证失败，请稍后再试")
								.sendToTarget();
						PayLog.d(TAG, "再次认证失败");
					}
				} else {
					PayLog.e(TAG, "mSignonInfo.getSubscriberId()="
							+ mApp.getSignonInfo().getSubscriberId());

					if (!isFinishing()) {

						mHandler.sendEmptyMessage(HANDLER_ALL_START_LOADING);

						if (mApp.mPaymentService != null) {
							mApp.mPaymentService.refreshInfo(mApp.getmHiPayInfo());
						} else {
							HiPayInfo mHiPayInfo = new HiPayInfo();
							mHiPayInfo.setToken(mApp.getSignonInfo().getToken());
							mHiPayInfo.setLanguageId(SDKUtil.getLocaleLanguage());
							mHiPayInfo.setDomainName("pay.phone.example");
							mApp.setmHiPayInfo(mHiPayInfo);
							mApp.mPaymentService = PaymentServiceManager
									.getInstance(mHiPayInfo);
						}

						mHandler.sendEmptyMessage(HANDLER_GET_WHITELIST);
					}
				}
				Looper.myLooper().quit();
				Looper.loop();
			};
		}.start();
	}

	/**
	 * 校验应用签名
	 */
	private void getMd5VerificationResult() {
		// Sends the AES-encrypted package name and the caller's key unchanged. The reply arrives
		// as HANDLER_GET_WHITELIST_RETURN.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("packageName", EncryptUtils.AESEncrypt(packageName));
		param.put("sign", paymentMD5Key);
		if (PaymentApplication.mApp.mHttpManager != null) {
			PaymentApplication.mApp.mHttpManager.sendRequestWithIndex(mHandler,
					HANDLER_GET_WHITELIST_RETURN, "Md5Verification", param);
		}
	}

	/**
	 * 返回结果
	 */
	private void handlerMd5VerificationResult(Message msg) {

		// Four outcomes. Server error info shows the error screen; verifyResult "success" opens
		// the channel list; any other verdict means no payment permission; a reply of the wrong
		// type shows a server error. A null reply is split into network failure or no data.
		if (msg.obj != null) {
			if (msg.obj instanceof Md5VerificationResult) {
				mApp.mMd5VerificationResult = (Md5VerificationResult) msg.obj;

				if (mApp.mMd5VerificationResult.getErrorInfo() != null) {

					PayLog.e(TAG,
							"HANDLER_GET_WHITELIST return data is Error");

					mHandler.obtainMessage(HANDLER_PAY_ERROR,
							mApp.mMd5VerificationResult.getErrorInfo()
									.getErrorName()).sendToTarget();

				} else {

					if ("success".equals(mApp.mMd5VerificationResult
							.getVerifyResult())) {
						

						PayLog.d(TAG, "platformId is " + mPayActivity.platformId);
					
						STATE = CHOOSE;
						handlerChooseUI();							

					} else {
						PayLog.e(TAG, "HANDLER_CHECK_APPSIGN error");

						mHandler.obtainMessage(HANDLER_PAY_ERROR, "该应用无支付权限")
								.sendToTarget();
					}
				}

			} else {
				PayLog.e(TAG,
						"HANDLER_GET_WHITELIST return data instanceof error");

				mHandler.obtainMessage(HANDLER_PAY_ERROR, "服务器返回异常")
						.sendToTarget();
			}
		} else {
			PayLog.e(TAG, "HANDLER_GET_WHITELIST return data =null");

			if (!mApp.isNetworkAvailable()) {
				mHandler.obtainMessage(HANDLER_PAY_ERROR, "网络连接异常")
						.sendToTarget();
			} else {
				mHandler.obtainMessage(HANDLER_STATE_PAY_SHOW_TOAST, "服务器无数据返回").sendToTarget();
			}
		}
	}

	/**
	 * 支付类型选择
	 */
	private void handlerChooseUI() {

		if (!mPayActivity.isFinishing()) {
			mDialog_pg.dismiss();
		}

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		// Allowing state loss lets the swap run even when it is triggered by a server reply after
		// the activity's state was saved.
		transaction.replace(R.id.content_view, new ChooseFragment())
				.commitAllowingStateLoss();

		errorLayout.setVisibility(View.GONE);

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPayActivity.finish();
			}
		});

	}

	/**
	 * 初始化钱卡界面
	 */
	private void initCardUI() {

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.content_view, new CardFragment(),
				"card_fragment").commit();

		// 将状态设置为pay
		STATE = PAY;

		// 返回支付类型选择
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重置为choose
				STATE = CHOOSE;
				handlerChooseUI();
			}
		});
	}

	@SuppressWarnings("deprecation")
	class ChooseFragment extends Fragment {
		private ListView list;
		private PayAdapter adapter;
		private TextView price;

		public ChooseFragment() {

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View v = inflater.inflate(R.layout.activity_choose_pay, container,
					false);
			price = (TextView) v.findViewById(R.id.price);
			list = (ListView) v.findViewById(R.id.paylist);
			plist = new ArrayList<String>();

			if (STATE == CHOOSE) {
				price.setText(goodsPrice);
				mCardPayInfo = null;
				cardNum = null;
				platformId = 0;
				plist = platList;
			} else if (STATE == AFTERPAY) {
				// 金额替换
				price.setText(mCardPayInfo.getPayAmount() + "");

				// intersect takes arrays, so platList is copied first; e.g. ["1","2","99"] becomes
				// ["1","2"].
				String[] ll = new String[platList.size()];
				for (int i = 0; i < platList.size(); i++) {
					ll[i] = platList.get(i);
				}
				plist = intersect(ll, new String[] { "1", "2" });

			}

			if (adapter == null) {
				adapter = new PayAdapter(mPayActivity, plist);
				list.setAdapter(adapter);
			} else {
				adapter.setData(plist);
			}

			// 监听事件
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Converts the clicked list entry to its channel id. Alipay and WeChat first
					// check that their app is installed: if so they swap in a fresh loading dialog
					// and post the upload, and if not they post the download prompt.
					switch (Integer.valueOf(plist.get(position))) {
					case 99:
						platformId = 99;
						initCardUI();
						break;
					case 1:
						platformId = 1;

						thirdPackageName = "com.eg.android.AlipayGphone";
						thirdAppName = "支付宝钱包";
						if (checkPackageInfo(mPayActivity, thirdPackageName)) {

							if (mDialog_pg.isShowing()) {
								mDialog_pg.dismiss();
							}
							// The old dialog is dismissed before the field is replaced, because
							// the replaced one could no longer be dismissed through mDialog_pg.
							mDialog_pg = new LoadingDialog(mPayActivity, null,
									false);
							mDialog_pg.setCancelable(false);
							mDialog_pg.show();

							mHandler.obtainMessage(HANDLER_STATE_PAY_UPLOAD_INFO)
									.sendToTarget();
						} else {
							mHandler.obtainMessage(HANDLER_STATE_DOWNLOAD)
									.sendToTarget();
						}

						break;

					case 2:
						platformId = 2;

						thirdPackageName = "com.tencent.mm";
						thirdAppName = "微信";

						if (checkPackageInfo(mPayActivity, thirdPackageName)) {

							if (mDialog_pg.isShowing()) {
								mDialog_pg.dismiss();
							}
							mDialog_pg = new LoadingDialog(mPayActivity, null,
									false);
							mDialog_pg.setCancelable(false);
							mDialog_pg.show();
							mHandler.obtainMessage(HANDLER_STATE_PAY_UPLOAD_INFO)
									.sendToTarget();
						} else {
							mHandler.obtainMessage(HANDLER_STATE_DOWNLOAD)
									.sendToTarget();
						}
						break;
					// Only records the id. No request is sent for this channel here.
					case 3:
						platformId = 3;
						break;

					default:
						break;
					}
				}

			});
			return v;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

	}

	@SuppressWarnings("deprecation")
	class CardFragment extends Fragment {
		private Button ok;
		private TextView randomText;

		public CardFragment() {

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// Every new card view starts in number-entry mode, even if a random-code check was
			// pending.
			CARDSTATE = CARDINPUT;

			View v = inflater.inflate(R.layout.card_pay_view, container, false);
			editInput = (MyEditText) v.findViewById(R.id.card_edit);
			randomLayout = (LinearLayout) v.findViewById(R.id.random_layout);
			randomText = (TextView) v.findViewById(R.id.text_random);
			wrongText = (TextView) v.findViewById(R.id.wrong_text);
			ok = (Button) v.findViewById(R.id.btn_confirm);

			randomLayout.setVisibility(View.GONE);

			// Math.random() lies in [0,1), so this gives 1000 to 9999. For example, 0.5 gives
			// (int)(4500 + 1000) = 5500.
			randomText.setText(String.valueOf((int) (9000 * Math.random() + 1000)));

			// 卡号每4位插入一个空格
			editInput.addTextChangedListener(new TextWatcher() {
				int beforeTextLength = 0;
				// 输入文字后的字符长度
				int onTextLength = 0;
				boolean isChanged = false;
				// 光标位置
				int location = 0;
				private char[] tempChar;
				private StringBuffer buffer = new StringBuffer();
				int konggeNumberB = 0;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Only number entry updates cardNum, so typing the random code does not
					// overwrite the card number that the later lookup uses.
					if (CARDSTATE == CARDINPUT)
						cardNum = editInput.getTrimText();
					wrongText.setText("");

					onTextLength = s.length();
					buffer.append(s.toString());
					// The !isChanged test stops recursion. setText in afterTextChanged re-enters
					// the watcher while isChanged is still true, so the nested onTextChanged
					// clears it and the nested afterTextChanged does nothing.
					if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
						isChanged = true;
					} else {
						isChanged = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					beforeTextLength = s.length();
					if (buffer.length() > 0) {
						buffer.delete(0, buffer.length());
					}
					konggeNumberB = 0;
					for (int i = 0; i < s.length(); i++) {
						if (s.charAt(i) == ' ') {
							konggeNumberB++;
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (isChanged) {
						location = editInput.getSelectionEnd();
						int index = 0;
						while (index < buffer.length()) {
							if (buffer.charAt(index) == ' ') {
								buffer.deleteCharAt(index);
							} else {
								index++;
							}
						}

						index = 0;
						int konggeNumberC = 0;
						while (index < buffer.length()) {
							// Index moves past each inserted space, so spaces land at positions 4,
							// 9, 14 and so on, every fifth character.
							if (index % 5 == 4) {
								buffer.insert(index, ' ');
								konggeNumberC++;
							}
							index++;
						}

						// Moves the cursor past spaces added by this pass. For example, typing the
						// fifth digit at the end moves the cursor from 5 to 6, after the new
						// space.
						if (konggeNumberC > konggeNumberB) {
							location += (konggeNumberC - konggeNumberB);
						}

						tempChar = new char[buffer.length()];
						buffer.getChars(0, buffer.length(), tempChar, 0);
						String str = buffer.toString();
						// Keeps the cursor inside the new text, because setSelection rejects
						// positions outside it.
						if (location > str.length()) {
							location = str.length();
						} else if (location < 0) {
							location = 0;
						}
						
						editInput.setText(str);
						Editable etable = editInput.getText();
						Selection.setSelection(etable, location);
						isChanged = false;
					}
				}
			});

			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// In code mode, a match resumes the lookup with the stored cardNum and a
					// mismatch clears the field. Either way a new code is drawn. In number mode,
					// three or more failed lookups switch to code mode before any lookup is sent.
					if (CARDSTATE == CARDVERTIFY) {
						if (editInput.getTrimText().equals(
								randomText.getText().toString())) {
							CARDSTATE = CARDINPUT;
							randomLayout.setVisibility(View.GONE);
							// 正确后提交信息
							getCardPayInfo(cardNum);
						} else {
							editInput.requestFocus();
							editInput.setText("");
							wrongText.setText(R.string.error_wrong_random);
						}
						randomText.setText(String.valueOf((int) (9000 * Math.random() + 1000)));
					} else {
						cardNum = editInput.getTrimText();
						// 判断是否有3次不正确
						if (mApp.wrongNum >= 3) {
							CARDSTATE = CARDVERTIFY;
							// 设置界面
							editInput.setHint(R.string.hint_random);
							randomLayout.setVisibility(View.VISIBLE);
							editInput.setText("");
						} else {
							getCardPayInfo(cardNum);
						}
					}
				}
			});

			return v;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

	}

	/**
	 * 发送卡支付信息查询信息
	 */
	private void getCardPayInfo(String cardNum) {
		if (!mPayActivity.isFinishing()) {
			mDialog_pg.show();
		}

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("packageName", packageName);
		param.put("totalFee", goodsPrice);
		param.put("productname", goodsName);
		param.put("outTradeNo", tradeNum);
		param.put("cardNumber", EncryptUtils.AESEncrypt(cardNum));
		param.put("cardType", "1");
		PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler,
				HANDLER_GET_CARD_INFO_RETURN, "GetCardPayInfo", param);

	}

	/**
	 * 钱卡支付信息返回
	 */
	private void handlerCardPayInfo(Message msg) {

		if (!isFinishing()) {
			mDialog_pg.dismiss();
		}

		if (msg.obj != null) {

			if (msg.obj instanceof CardPayResult) {
				mCardPayInfo = (CardPayResult) msg.obj;
				
				if (mCardPayInfo.getErrorInfo() != null) {

					mApp.wrongNum++;
					
					editInput.setText(cardNum);
					editInput.setHint(R.string.hint_card);
					wrongText.setText(mCardPayInfo.getErrorInfo().getErrorName());
					return;
				} else {
					// 成功后，常数置为零
					mApp.wrongNum = 0;
					
					if (mCardPayInfo.getPayAmount() > 0) {
						// 余额不足
						showLessUI();
					} else {
						// DoubleOperationUtil.sub does the subtraction. For example, a card value
						// of 50.0 and a price of 30 give 20.0 in the confirm dialog.
						double fee = DoubleOperationUtil.sub(
								mCardPayInfo.getCardValue(),
								Double.parseDouble(mPayActivity.goodsPrice));
						// 显示金额
						if (!mPayActivity.isFinishing()) showConfirmUI(fee);
					}
				}
			} else {
				mHandler.obtainMessage(HANDLER_STATE_PAY_SHOW_TOAST, "服务器返回异常")
						.sendToTarget();

			}

			// Checked after every non-null reply as well, so a network toast can follow the result
			// above.
			if (!mApp.isNetworkAvailable()) {
				mHandler.obtainMessage(HANDLER_STATE_PAY_SHOW_TOAST, "网络连接异常")
						.sendToTarget();
			}
		} else {
			mHandler.obtainMessage(HANDLER_STATE_PAY_SHOW_TOAST, "服务器无数据返回")
					.sendToTarget();
		}
	}

	/**
	 * 显示提示的扣费界面
	 */
	private void showConfirmUI(double fee) {
		final Dialog mDialog = new Dialog(mPayActivity, R.style.mydialog);
		mDialog.show();
		mDialog.getWindow().setLayout(-1, -1);
		mDialog.setContentView(R.layout.card_pay_confirm);

		TextView tips = (TextView) mDialog.findViewById(R.id.pay_error_text);
		TextView price = (TextView) mDialog.findViewById(R.id.text_confirm_price);
		Button cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		Button goon = (Button) mDialog.findViewById(R.id.btn_goon);
		
		price.setText("" + fee);
		tips.setText(R.string.card_confrim_text1);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		goon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 直接提交
				upLoadTradeInfo();

				mDialog.dismiss();
			}
		});
	}

	/**
	 * 显示支付剩余的界面
	 */
	private void showLessUI() {

		final Dialog mDialog = new Dialog(mPayActivity, R.style.mydialog);
		mDialog.show();
		mDialog.getWindow().setLayout(-1, -1);
		mDialog.setContentView(R.layout.card_pay_confirm);

		TextView tips = (TextView) mDialog.findViewById(R.id.pay_error_text);
		TextView tips1 = (TextView) mDialog.findViewById(R.id.textView1);
		TextView tips2 = (TextView) mDialog.findViewById(R.id.textView2);
		TextView price = (TextView) mDialog.findViewById(R.id.text_confirm_price);
		Button cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		Button goon = (Button) mDialog.findViewById(R.id.btn_goon);

		price.setText("");
		tips.setText(getString(R.string.card_less_text,
				mCardPayInfo.getCardValue(),
				mCardPayInfo.getPayAmount()));

		tips1.setText("");
		tips2.setText("");

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		goon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				STATE = AFTERPAY;
				handlerChooseUI();

				mDialog.dismiss();
			}
		});
	}

	/**
	 * 处理下载界面
	 */
	private void handlerDownloadUI() {

		// 在此判断是否应用商店存在
		if (checkPackageInfo(mPayActivity, "com.zalmevik.hiphone.appstore")) {
			mDialog = new DownloadDialog(mPayActivity, thirdAppName,
					thirdPackageName);
			if (!isFinishing())
				mDialog.show();

			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back on the download dialog closes the whole screen. Returning false still
					// lets the dialog handle the key itself.
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_BACK) {
						mPayActivity.finish();
					}
					return false;
				}
			});

		} else {

			mHandler.obtainMessage(HANDLER_STATE_PAY_SHOW_TOAST, "请下载" + thirdAppName).sendToTarget();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 上传订单
	 */
	private void upLoadTradeInfo() {
		HashMap<String, String> map = new HashMap<String, String>();

		switch (mPayActivity.platformId) {
		case 1:
			map.put("payPlatform", "1");
			map.put("payMode", "1");
			map.put("paymentType", "1");
			map.put("outTradeNo", tradeNum);
			map.put("sellerId", alipayUserAmount);
			break;
		case 2:
			map.put("payPlatform", "2");
			map.put("payMode", "2");
			map.put("outTradeNo", tradeNum);
			break;
		case 3:
			map.put("payPlatform", "3");
			map.put("payMode", "3");
			map.put("outTradeNo", tradeNum);
			break;
		case 4:
			map.put("payPlatform", "4");
			map.put("payMode", "4");
			map.put("outTradeNo", tradeNum);
			break;
		case 0:
			map.put("payPlatform", "4");
			map.put("payMode", "4");
			map.put("outTradeNo", "0");
			break;
		case 99:
			map.put("payPlatform", "99");
			map.put("payMode", "99");
			map.put("cardNumber", EncryptUtils.AESEncrypt(cardNum));
			map.put("cardType", "1");
			map.put("outTradeNo", tradeNum);
			break;
		default:
			break;
		}

		if (mCardPayInfo != null) {
			map.put("cardNumber", EncryptUtils.AESEncrypt(cardNum));
			map.put("cardType", "1");
		}

		if (mUploadTradeInfoResult != null) {
			map.put("payInfoId", mUploadTradeInfoResult.getPayInfoId());
		}

		map.put("packageName", packageName);
		map.put("thirdappName", appName);
		map.put("thirdAppCallBack", notifyUrl);
		map.put("productname", goodsName);
		map.put("totalFee", goodsPrice);
		map.put("body", goodsDesc);
		map.put("deviceType", android.os.Build.MODEL);

		if (PaymentApplication.mApp.mHttpManager != null) {
			PaymentApplication.mApp.mHttpManager.sendRequestWithIndex(mHandler,
					HANDLER_STATE_PAY_UPLOAD_INFO_RETURN, "UploadTradeInfo", map);
		}
	}

	/**
	 * 上传信息返回
	 */
	private void handlerUploadTradeInfoResult(Message msg) {
		if (msg.obj != null) {

			if (msg.obj instanceof UploadTradeInfoResult) {
				mUploadTradeInfoResult = (UploadTradeInfoResult) msg.obj;

				if (mUploadTradeInfoResult.getErrorInfo() != null) {
					PayLog.e(TAG,
							"HANDLER_STATE_PAY_UPLOAD_INFO return data is Error");

					mHandler.obtainMessage(HANDLER_STATE_PAY_SHOW_TOAST,
							mUploadTradeInfoResult.getErrorInfo()
									.getErrorName()).sendToTarget();

				} else {

					switch (platformId) {
					case 1:

						mHandler.obtainMessage(HANDLER_PAY_ALI_GET_URL)
								.sendToTarget();

						break;

					case 2:

						mHandler.obtainMessage(HANDLER_WECHAT_PAY).sendToTarget();
						break;
					case 99:

						Toast.makeText(mPayActivity, "支付成功", Toast.LENGTH_SHORT)
								.show();

						mPayActivity.setActivityResult("SUCCESS");
						mPayActivity.finish();

						break;
					default:
						break;
					}

				}
			} else {
				PayLog.e(
						TAG,
						"HANDLER_STATE_PAY_UPLOAD_INFO return data instanceof error");
				if (platformId == 0) {
					mHandler.obtainMessage(HANDLER_PAY_ERROR, "服务器返回异常")
							.sendToTarget();
				} else {
					mHandler.obtainMessage(HANDLER_STATE_PAY_SHOW_TOAST, "服务器返回异常").sendToTarget();
				}
			}
		} else {
			PayLog.e(TAG,
					"HANDLER_STATE_PAY_UPLOAD_INFO return data =null");

			if (!mApp.isNetworkAvailable()) {
				mHandler.obtainMessage(HANDLER_STATE_PAY_SHOW_TOAST, "网络连接异常").sendToTarget();
			} else {
				mHandler.obtainMessage(HANDLER_STATE_PAY_SHOW_TOAST, "服务器无数据返回").sendToTarget();
			}
		}
	}

	/**
	 * PayTask.pay blocks while the Alipay flow runs, so it is called on a new thread with the
	 * order string from the upload reply. The result is posted back as
	 * HANDLER_PAY_ALI_GET_URL_RETURN.
	 */
	protected void getAliResult() {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象  
				PayTask alipay = new PayTask(mPayActivity);  
				  
				// 调用支付接口  
				PayLog.d(TAG, "payinfo is " + mUploadTradeInfoResult.getPlatFormAccessUrl());
				
				String result = alipay.pay(mUploadTradeInfoResult.getPlatFormAccessUrl());  
				
				Message msg = new Message();  
			    msg.what = HANDLER_PAY_ALI_GET_URL_RETURN;  
			    msg.obj = result;  
			    mHandler.sendMessage(msg);  
			}
		};  
		  
		Thread payThread = new Thread(payRunnable);  
		payThread.start();  
		  
	}


	/**
	 * Success and pending both close the screen with their status. Any other status records FAILED
	 * but leaves the channel list open, so the user can retry or pick another channel.
	 */
	protected void handlerAliResult(String result) {

		if (!mPayActivity.isFinishing()) {
			mDialog_pg.dismiss();
		}

		PayResult payResult = new PayResult(result);  
	    String resultStatus = payResult.getResultStatus();  
	    // 判断resultStatus 为“9000”则代表支付成功
	    if (TextUtils.equals(resultStatus, "9000")) {  
	        Toast.makeText(mPayActivity, "支付成功", Toast.LENGTH_SHORT).show();
	        
	        mPayActivity.setActivityResult("SUCCESS");
			mPayActivity.finish();
	        
	    } else if(TextUtils.equals(resultStatus, "8000")) {
	    	Toast.makeText(mPayActivity, "支付结果确认中...", Toast.LENGTH_SHORT).show();
	        //8000代表支付结果待确认
	        mPayActivity.setActivityResult("PENDING");
	        mPayActivity.finish();
	    } else {  
	        // 支付失败
	        Toast.makeText(mPayActivity, "支付失败，请重新支付或者选择其他支付方式", Toast.LENGTH_SHORT).show();
	        mPayActivity.setActivityResult("FAILED");
	    }  
		
	}

	/**
	 * The upload reply's access field holds JSON with appid, partnerid, prepayid, package,
	 * noncestr, timestamp and sign. optString yields "" for any missing key. The app id is
	 * registered just before sending, and the outcome is read later in onResume.
	 */
	protected void getWxResult() {
		
		PayReq req = new PayReq();
		try {
			Log.d("test", "mUploadTradeInfoResult.getPlatFormAccessUrl() is " + mUploadTradeInfoResult.getPlatFormAccessUrl());
			
			JSONObject json = new JSONObject(mUploadTradeInfoResult.getPlatFormAccessUrl());

			req.appId = json.optString("appid");
	        req.partnerId = json.optString("partnerid");
	        req.prepayId = json.optString("prepayid");
	        req.packageValue = json.optString("package");
	        req.nonceStr = json.optString("noncestr");
	        req.timeStamp = json.optString("timestamp");
	        req.sign = json.optString("sign");
	        
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.obtainMessage(HANDLER_STATE_PAY_SHOW_TOAST, "服务器返回异常")
					.sendToTarget();
			return;
		}
		

		PayLog.e(TAG, "start to open wx...............");

		PayLog.e(TAG, "req.appId is " + req.appId);
		
		msgApi.registerApp(req.appId);
		msgApi.sendReq(req);
		
	}

	/**
	 * Shows the error layout over the content. A missing or empty message falls back to "未知错误",
	 * and e.g. "网络连接异常" is shown as "出问题啦：网络连接异常".
	 */
	private void handlerErrorUI(Message msg) {

		if (!isFinishing()) {
			mDialog_pg.dismiss();
		}

		String str = "未知错误";
		if (msg != null && msg.obj != null
				&& !SDKUtil.isEmpty(msg.obj.toString())) {
			str = msg.obj.toString();
		}

		str = "出问题啦：" + str;

		errorLayout.setVisibility(View.VISIBLE);
		errorText.setText(str);
	}

	/**
	 * -1 is Activity.RESULT_OK. The caller reads the status string (ERROR, FAILED, PENDING or
	 * SUCCESS) from the payResult extra, along with platformId and tradeNum.
	 */
	private void setActivityResult(String str) {
		mIntent.putExtra("payResult", str);
		mIntent.putExtra("platformId", String.valueOf(platformId));
		mIntent.putExtra("tradeNum", tradeNum);
		PayLog.d(TAG, "tradeNum is " + tradeNum);
		setResult(-1, mIntent);
	}

	/**
	 * Back on the channel list closes the screen; from card entry or the after-pay list it returns
	 * to a fresh channel list. The key is consumed either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (STATE == CHOOSE) {
				mPayActivity.finish();
			} else {
				STATE = CHOOSE;
				handlerChooseUI();
			}
			isConsume = true;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}

		return isConsume;
	}

	/**
	 * Dismisses both dialogs before the window goes away, so neither outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (mDialog_pg != null) {
			mDialog_pg.clearHandler();
			mDialog_pg.dismiss();
		}

		super.onDestroy();
	}
	
	// 判断是否安装指定应用
	// 安装了true，没装false
	public static boolean checkPackageInfo(Context context, String packageName) {
		boolean isInstalled = false;
		if (packageName == null || "".equals(packageName))
			return isInstalled;
		try {

			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			if (info != null) {

				isInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}
	
	/* 比较并求交集 */
	public static List<String> intersect(String[] arr1, String[] arr2) {
		Map<String, Boolean> map = new TreeMap<String, Boolean>();
		List<String> list = new LinkedList<String>();
		for (String str : arr1) {
			if (!map.containsKey(str)) {
				map.put(str.toString(), false);
			}
		}
		for (String str : arr2) {
			if (map.containsKey(str)) {
				map.put(str.toString(), true);
			}
		}
		for (Map.Entry<String, Boolean> e : map.entrySet()) {
			if (e.getValue().equals(true))
				list.add(e.getKey());
		}
		return list;

	}
}
