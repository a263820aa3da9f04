package com.zalmevik.videochat.base;

/**
 * The signed-in identity the call and contact requests carry: customer id, phone number,
 * subscriber id and token. Kept in memory; the account code sets it after sign-on.
 */
public class RefreshUtils {

    private static volatile RefreshUtils instance;

    private long customerId;
    private long number;
    private long subscriberId;
    private String token;

    private RefreshUtils() {
    }

    public static RefreshUtils getInstance() {
        if (instance == null) {
            synchronized (RefreshUtils.class) {
                if (instance == null) {
                    instance = new RefreshUtils();
                }
            }
        }
        return instance;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public long getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
