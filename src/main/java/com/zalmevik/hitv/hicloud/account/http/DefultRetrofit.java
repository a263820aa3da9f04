/*
 * Builds and caches one Retrofit per host string. getRetrofit turns the host into a base URL and
 * builds an OkHttp client with the two interceptors plus a network interceptor that passes each
 * response's Date header to SystemTime. It stores the result in a map guarded by the class lock. A
 * converter factory picks Simple XML or Gson for each service method from its Headers annotation.
 */
package com.zalmevik.hitv.hicloud.account.http;

import com.zalmevik.hitv.hicloud.account.http.interceptor.AddSysParamInterCeptor;
import com.zalmevik.hitv.hicloud.account.http.interceptor.VerifySignInterCeptor;
import com.zalmevik.hitv.hicloud.clock.SystemTime;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.Headers;

/**
 * One Retrofit per host for the account services. Requests get the system parameters and sign
 * (AddSysParamInterCeptor), replies have their signature checked (VerifySignInterCeptor); a reply
 * is read as XML or JSON as the method's Body-Type header says.
 */
public class DefultRetrofit {

    private static final Map<String, Retrofit> sRetrofits = new HashMap<String, Retrofit>();

    public static synchronized Retrofit getRetrofit(String host) {
        Retrofit retrofit = sRetrofits.get(host);
        if (retrofit == null) {
            String baseUrl = host.regionMatches(true, 0, "http", 0, 4) ? host : "http://" + host;
            // Retrofit rejects a base URL that does not end in a slash, so one is appended when
            // missing.
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            // Application interceptors run in the order added: the system parameters are added
            // before the signature check passes the request on, and on the way back the signature
            // check sees the reply first.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new AddSysParamInterCeptor())
                    .addInterceptor(new VerifySignInterCeptor())
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response = chain.proceed(chain.request());
                            // Runs on every network response, even one that later fails the
                            // signature check; getDate yields null when the Date header is absent
                            // or unparsable.
                            SystemTime.onServerDate(response.headers().getDate("Date"));
                            return response;
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(new BodyTypeConverterFactory())
                    .build();
            sRetrofits.put(host, retrofit);
        }
        return retrofit;
    }

    /**
     * Simple XML for methods marked "Body-Type:application/xml", Gson otherwise.
     */
    private static class BodyTypeConverterFactory extends Converter.Factory {
        /**
         * Non-strict, so reply elements without a mapped field are skipped instead of failing the
         * parse.
         */
        private final Converter.Factory mXml = SimpleXmlConverterFactory.createNonStrict();
        private final Converter.Factory mJson = GsonConverterFactory.create();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return (isXml(annotations) ? mXml : mJson).responseBodyConverter(type, annotations, retrofit);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, Retrofit retrofit) {
            // Request bodies are matched on the method annotations, not the parameter ones, so the
            // same header decides both directions.
            return (isXml(methodAnnotations) ? mXml : mJson).requestBodyConverter(type, parameterAnnotations,
                    methodAnnotations, retrofit);
        }

        private static boolean isXml(Annotation[] annotations) {
            for (Annotation a : annotations) {
                if (a instanceof Headers) {
                    for (String h : ((Headers) a).value()) {
                        // Spaces are removed and case is ignored, so "body-type: Application/XML"
                        // matches as well.
                        if (h.replace(" ", "").equalsIgnoreCase("Body-Type:application/xml")) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
