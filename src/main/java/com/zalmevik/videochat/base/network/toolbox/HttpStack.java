package com.zalmevik.videochat.base.network.toolbox;

import com.zalmevik.videochat.base.network.AuthFailureError;
import com.zalmevik.videochat.base.network.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack {
    /**
     * 执行 HTTP 请求与提供请求参数.
     * 
     * @param request Volley 请求处理
     * @param additionalHeaders 附加“标头”
     * @return 返回一个 HTTP 回复
     * @throws IOException 网络问题
     * @throws AuthFailureError 有凭证问题
     */
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;

}
