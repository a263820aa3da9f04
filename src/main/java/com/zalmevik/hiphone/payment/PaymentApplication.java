/*
 * Keeps payment state for the whole process in one shared instance: the context, the sign-on info,
 * the token and the HiPayInfo passed to the payment service manager. setSignonInfo hands its token
 * to setToken. setToken writes the token, the locale language and a domain into HiPayInfo, then
 * creates the PaymentServiceManager on the first call or refreshes it on later ones.
 * isNetworkAvailable reads the static context, which getInstance or the constructor sets.
 */
package com.zalmevik.hiphone.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevik.hiphone.payment.bean.Md5VerificationResult;
import com.zalmevik.ms.fly2tv.DataReport.SignonInfo;
import com.zalmevik.hiphone.payment.bean.WhiteListInfoList;
import com.zalmevik.hiphone.payment.servermanager.PaymentHttpHandler;
import com.zalmevik.hiphone.payment.servermanager.PaymentServiceManager;
import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

public class PaymentApplication
{
    
    private String token;
    
    public PaymentServiceManager mPaymentService;
    
    public Md5VerificationResult mMd5VerificationResult;
    
    public BroadcastReceiver receiver;
    
    public static PaymentApplication mApp;
    
    public static Context mContext;
    
    public PaymentHttpHandler mHttpManager;
    
    private SignonInfo mSignonInfo;
    
    public WhiteListInfoList mWhiteListInfoList;
    
    private HiPayInfo mHiPayInfo;
    
    public boolean isNeedInit = true;
    
    public boolean updateflag = false;
    
    public boolean isSuccess = false;
    
    public int wrongNum = 0;
    
    /**
     * Creates the instance once; later calls only replace the static context, so
     * isNetworkAvailable queries the most recently passed context.
     */
    public static PaymentApplication getInstance(Context context)
    {
        if (mApp == null)
        {
            mApp = new PaymentApplication(context);
        }
        else
        {
            mContext = context;
        }
        
        return mApp;
    }
    
    public PaymentApplication(Context context)
    {
        // Assigning mApp here means any direct constructor call also replaces the shared instance.
        mApp = this;
        mContext = context;
        
        mHttpManager = PaymentHttpHandler.getInstance();
        // setToken writes into mHiPayInfo without a null check, so it must exist before any token
        // is set.
        mHiPayInfo = new HiPayInfo();
    }
    
    public SignonInfo getSignonInfo()
    {
        return mSignonInfo;
    }
    
    public synchronized void setSignonInfo(SignonInfo __signonInfo)
    {
        // The assert only runs with assertions enabled; otherwise a null argument throws
        // NullPointerException on the getToken call below.
        assert (__signonInfo != null);
        mSignonInfo = __signonInfo;
        setToken(mSignonInfo.getToken());
    }
    
    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivity = (ConnectivityManager)mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = connectivity == null ? null : connectivity
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    
    /**
     * @return the mHiPayInfo
     */
    public HiPayInfo getmHiPayInfo()
    {
        return mHiPayInfo;
    }
    
    /**
     * @param mHiPayInfo
     *            the mHiPayInfo to set
     */
    public void setmHiPayInfo(HiPayInfo mHiPayInfo)
    {
        this.mHiPayInfo = mHiPayInfo;
    }
    
    public String getToken()
    {
        return token;
    }
    
    public void setToken(String token)
    {
        this.token = token;
        // Both branches fill the same HiPayInfo. The first token builds the manager from it; later
        // tokens push the updated object through refreshInfo.
        if (mPaymentService == null)
        {
            mHiPayInfo.setToken(token);
            mHiPayInfo.setLanguageId(SDKUtil.getLocaleLanguage());
            mHiPayInfo.setDomainName("pay.phone.example");
            mPaymentService = PaymentServiceManager.getInstance(mHiPayInfo);
        }
        else
        {
            mHiPayInfo.setToken(token);
            mHiPayInfo.setLanguageId(SDKUtil.getLocaleLanguage());
            mHiPayInfo.setDomainName("pay.phone.example");
            mPaymentService.refreshInfo(mHiPayInfo);
        }
        
    }
    
}
