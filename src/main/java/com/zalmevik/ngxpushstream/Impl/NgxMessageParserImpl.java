/*
 * Turns push-stream payloads into callback calls while remembering the id, channel, tag and time
 * of the latest message. Each CRLF-separated line of a payload is parsed as a JSON object. Its
 * "text" goes to the registered callback, and its other fields update lastMsgParams, which the
 * long-polling client reads to fill its conditional request headers. The starting values make the
 * first request ask for anything newer than the Unix epoch, with no tag.
 */
package com.zalmevik.ngxpushstream.Impl;

import android.net.ParseException;
import android.util.Log;

import com.zalmevik.ngxpushstream.NgxMessageParser;
import com.zalmevik.ngxpushstream.NgxPushCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class NgxMessageParserImpl implements NgxMessageParser {
	private NgxPushCallback msgcallback;
	private NgxPushMsgFormatParams lastMsgParams = new NgxPushMsgFormatParams();
	
	public NgxMessageParserImpl(NgxPushCallback callback) {
		this.msgcallback = callback;
		lastMsgParams.setMsgid((long) 0);
		lastMsgParams.setMsgChannel(null);
		lastMsgParams.setMsgTag(null);
		String str_time = "Thu, 01 Jan 1970 00:00:00 GMT";
		lastMsgParams.setMsgTime(str_time);
	}

	@Override
	public void onTextMessage(String payload) {	
		Log.d("ngxpushclient", "Got echo: " + payload);	
		// Lines are handled in order, so the last line's fields are what remain in lastMsgParams.
		String[] msgarrag = payload.split("\r\n");
		for (String payloadstring:msgarrag)
		{
	        String msg = parseJsonString("text",payloadstring);
	        Long msgid = parseJsonLong("id",payloadstring);
	        String channel= parseJsonString("channel",payloadstring);
	        String msgtag= parseJsonString("tag",payloadstring);
	        String msgtime= parseJsonString("time",payloadstring);
	        // id and channel are overwritten even when the field is missing (0 or null), while tag
	        // and time keep their previous values when absent.
	        lastMsgParams.setMsgid(msgid); 
	        lastMsgParams.setMsgChannel(channel);	        
	        if (msgtag != null) {lastMsgParams.setMsgTag(msgtag);}
	        if (msgtime != null) {lastMsgParams.setMsgTime(msgtime);}
	        if (msg != null) {msgcallback.callback(msg);}

			Log.d("ngxpushclient", "Got message: " + payloadstring);
		}
	}
	
	private String parseJsonString(String str,String JsonString)
	{
		try{
	        JSONObject jsonObj = new JSONObject(JsonString);
	        return jsonObj.getString(str);
		}catch(ParseException e)
		{
			Log.e("ngxpushclient", "ParseException"+e.getMessage());
		}
		catch(JSONException e1)
		{
			Log.e("ngxpushclient", "JSONException"+e1.getMessage());
		}
		return null;
	}
	/**
	 * Returns 0 rather than null when the field is missing or the line is not valid JSON.
	 */
	private Long parseJsonLong(String str,String JsonString)
	{
		try{
	        JSONObject jsonObj = new JSONObject(JsonString);
	        return jsonObj.getLong(str);
		}catch(ParseException e)
		{
			Log.e("ngxpushclient", "ParseException"+e.getMessage());
		}
		catch(JSONException e1)
		{
			Log.e("ngxpushclient", "JSONException"+e1.getMessage());
		}
		return (long) 0;
	}

	public NgxPushMsgFormatParams getLastMsgParams() {
		return lastMsgParams;
	}

	public void setLastMsgParams(NgxPushMsgFormatParams lastMsgParams) {
		this.lastMsgParams = lastMsgParams;
	}

}
