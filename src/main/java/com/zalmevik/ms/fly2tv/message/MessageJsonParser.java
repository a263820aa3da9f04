/*
 * Base for parsers that share one flow: the caller sets the JSON text, calls parse(), and then
 * reads the bean that parse() left in result.
 */
package com.zalmevik.ms.fly2tv.message;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

public abstract class MessageJsonParser {
	protected static final String TAG = "MessageJsonParser";
	protected String data = "";
	protected BaseInfo result;
	
	public MessageJsonParser(){};
	
	public MessageJsonParser(String data){
		this.data = data;
	}
	
	public void setData(String data){
		this.data = data;
	}
	
	public abstract void parse();
	
	public BaseInfo getResult(){
		return result;
	}
}
