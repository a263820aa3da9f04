package com.zalmevik.ms.fly2tv.live;

import java.util.HashMap;

/**
 * Common fields of every live-service request.
 */
public class SystemParameter {

	public static HashMap<String, String> addSystemParameter(HashMap<String, String> params) {
		params.put("appversion", "4.5.0");
		params.put("devicetype", "2");
		return params;
	}
}
