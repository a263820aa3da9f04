/*
 * Signs and formats push-center requests: callers fill a parameter map, run it through
 * setSystemParameters to add the shared fields and the sign, then give it to assembleUrl for the
 * request URL. The signature covers the raw values, while the URL carries them URL-encoded.
 */
package com.zalmevik.service.push.util;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.account.http.HiCloudKey;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the push-center request URLs: the system parameters, their signature and the query.
 */
public class MessageServiceUtil {

	/**
	 * "http://" + domain + "/" + path + "?" + the parameters, URL-encoded.
	 */
	public static String assembleUrl(String path, Map<String, String> params) {
		StringBuilder url = new StringBuilder(Const.PROTOCAL_HTTP).append(Const.DOMAIN_NAME).append("/").append(path);
		if (params != null && !params.isEmpty()) {
			url.append("?");
			boolean isFirst = true;
			// Parameters follow the map's iteration order; the sign does not depend on that order
			// because it is built over sorted names.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (!isFirst) {
					url.append("&");
				}
				isFirst = false;
				url.append(entry.getKey()).append("=").append(encode(entry.getValue()));
			}
		}
		return url.toString();
	}

	/**
	 * Adds the system parameters and a "sign" over the sorted, non-empty parameters.
	 */
	public static Map<String, String> setSystemParameters(Map<String, String> params) {
		params.put(Params.FORMAT, String.valueOf(Const.DATATYPE_XML));
		params.put(Params.APIVERSION, Const.DEFAULTAPIVERSION);
		params.put(Params.RANDSTR, UUID.randomUUID().toString());
		// Seconds since the epoch, not milliseconds.
		params.put(Params.TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
		params.put(Params.LANGUAGEID, Const.LANGUAGE_CHINESE);
		params.put(Params.INVOKESOURCE, Const.INVOKESOURCE_TERMINAL);

		List<String> names = new ArrayList<String>(params.keySet());
		Collections.sort(names);
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			String value = params.get(name);
			// Empty or null values are left out of the signed text but stay in the map; user
			// entries b=2, a=1, c="" add a=1&b=2 to it, with c skipped.
			if (!TextUtils.isEmpty(value)) {
				sb.append(sb.length() == 0 ? "" : "&").append(name).append("=").append(value);
			}
		}
		String sign = null;
		try {
			sign = HiCloudKey.encypt(sb.toString(), HiCloudKey.getPublicKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If signing throws, sign stays null, and encode later turns it into an empty sign= value
		// in the URL.
		params.put(Params.SIGN, sign);
		return params;
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
