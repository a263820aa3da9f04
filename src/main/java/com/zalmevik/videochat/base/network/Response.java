package com.zalmevik.videochat.base.network;

/**
 * 解析解码服务端的响应，返回一个泛型类型结果
 */
public class Response<T> {

    /**
     * 解析数据的回调接口.
     */
    public interface Listener<T> {
        /** 成功解析时回调. */
        public void onResponse(T response);
    }

    /** 错误回调接口. */
    public interface ErrorListener {
        /**
         * 响应错误时回调.
         */
        public void onErrorResponse(VolleyError error);
    }

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** 解析后的响应，如果错误，返回null */
    public final T result;

    /** Cache metadata for this response. */
    public final Cache.Entry cacheEntry;

    /** 错误为空指示当前响应是否成功 */
    public final VolleyError error;

    /** True if this response was a soft-expired one and a second one MAY be coming. */
    public boolean intermediate = false;

    /**
     * 返回 true if this response is considered successful.
     */
    public boolean isSuccess() {
        // Only the error decides success; a successful response may still carry a null result.
        return error == null;
    }


    /**
     * Sets error to null, which is exactly what isSuccess tests.
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * Leaves result and cacheEntry null, so callers must check isSuccess before reading them.
     */
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
