/*
 * Serializable button description: label, start URL and color string, all public.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import java.io.Serializable;

public class BtnInfo implements Serializable  {
	public String buttonName;
	public String buttonStartUrl;
	public String buttonRGB;
}
