/*
 * Common Serializable base, so every bean can travel in a Bundle.
 */
package com.zalmevik.ms.fly2tv.DetailPages.beans;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
