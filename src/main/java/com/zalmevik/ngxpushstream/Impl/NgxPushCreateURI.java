/*
 * Builds the subscription URI from push parameters: the push method picks the scheme and the path
 * prefix, the channels are appended as path segments, and the token becomes the form-encoded
 * query.
 */
package com.zalmevik.ngxpushstream.Impl;

import android.util.Log;

import com.zalmevik.ngxpushstream.PushMessageParams;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class NgxPushCreateURI {
	
	public URI createURI(PushMessageParams pushParams) throws URISyntaxException{

		String uri_scheme = null;
		String pushmsgPath = null;
		String prefix = null;
		List<NameValuePair> qparams = new ArrayList <NameValuePair>();
		switch (pushParams.getPushMethod()) {
		case LONGPOLLING:  		
				uri_scheme = "http";
				prefix = "lp";
				break;
		case WEBSOCKET: 
				uri_scheme = "ws";
				prefix = "ws";
				break;
		default: 
			break;
		}

		// For example, LONGPOLLING with channels " news " and "sport" gives path "lp/news/sport"
		// and a query "token=…" with the token URL-encoded as UTF-8.
		qparams.add(new BasicNameValuePair("token", pushParams.getToken()));
		pushmsgPath = composePath(prefix,pushParams.getChannels());
		
		URI uri = null;
		try {
			uri = URIUtils.createURI(uri_scheme, pushParams.getHost(), pushParams.getPort(), pushmsgPath,
				URLEncodedUtils.format(qparams, "UTF-8"), null);
	 
		} catch (URISyntaxException e) {
			Log.e("ngxpushclient", "createURI:"+e.getMessage());
			// The error is logged and rethrown unchanged, so callers still receive the
			// URISyntaxException itself.
			throw e;
		}
		
		// the query carries the token, so it is left out of the log
		Log.d("ngxpushclient", uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort() + uri.getPath());
		return uri;
	}
	
	
	private String composePath(String pushmethod, List<String> channels){
		// Each channel adds one trimmed, "/"-prefixed segment; an empty list leaves only the
		// prefix.
		String pushmsgPath = pushmethod.trim();
		for (Iterator<String> iter = channels.iterator();iter.hasNext();){
			pushmsgPath += "/" + iter.next().toString().trim();
		}
		Log.d("ngxpushclient", pushmsgPath);
		return pushmsgPath;
	}	
}
