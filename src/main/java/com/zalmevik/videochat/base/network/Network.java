package com.zalmevik.videochat.base.network;

/**
 * 适用于应用程序的 HTTP 网络请求接口类.
 */
public interface Network {
    /**
     * 执行指定的请求.
     * 
     * @param request
     *            要处理的请求
     * @return 一个{@link NetworkResponse}包含相应的响应数据
     * @throws VolleyError 无论请求失败的原因，如果请求不能成功完成
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
