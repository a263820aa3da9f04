/*
 * Serializable id and name pair, defaulting to 0 and an empty string.
 */
package com.zalmevik.ms.fly2tv.live;

import java.io.Serializable;

public class Category implements Serializable {
	public int id=0;
	public String name="";

}
