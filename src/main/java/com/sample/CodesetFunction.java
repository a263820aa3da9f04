/*
 * Holds a display label and its key id for one codeset function.
 */
package com.sample;

/**
 * The codeset function.
 * 
 */
public class CodesetFunction {

	public String Label;
	public int KeyId;

	public CodesetFunction(String label, int keyId) {
		super();
		this.Label = label;
		this.KeyId = keyId;
	}

}
