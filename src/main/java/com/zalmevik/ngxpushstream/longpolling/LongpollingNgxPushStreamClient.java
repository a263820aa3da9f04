/*
 * Long-polling subscriber: it repeatedly sends a conditional HTTP GET to the push-stream URI and
 * hands each body to NgxMessageParserImpl, which forwards messages to the user callback.
 * registerCallBack must come before subscribe, because the request loop reads and updates the
 * parser's last tag and time. subscribe blocks in GetMessage until destroy clears isContinue or an
 * exception ends the loop, and it calls destroy on the way out in both cases. Connect failures
 * surface as NgxPushConnectException before any poll has completed and as
 * NgxPushDisconnectedException afterwards.
 */
package com.zalmevik.ngxpushstream.longpolling;

import android.util.Log;

import com.zalmevik.ngxpushstream.Impl.NgxMessageParserImpl;
import com.zalmevik.ngxpushstream.Impl.NgxPushCreateURI;
import com.zalmevik.ngxpushstream.NgxPushCallback;
import com.zalmevik.ngxpushstream.NgxPushStreamClient;
import com.zalmevik.ngxpushstream.PushMessageParams;
import com.zalmevik.ngxpushstream.exception.NgxPushConnectException;
import com.zalmevik.ngxpushstream.exception.NgxPushDisconnectedException;
import com.zalmevik.ngxpushstream.exception.NgxPushSACException;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;
import org.apache.http.protocol.RequestConnControl;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.protocol.RequestUserAgent;
import org.apache.http.util.EntityUtils;

public class LongpollingNgxPushStreamClient implements NgxPushStreamClient {

	private NgxMessageParserImpl msgcallback;
	private PushMessageParams pushparams;
	/**
	 * volatile so that destroy, possibly called from another thread, sees and shuts down the
	 * connection the loop is using.
	 */
	private volatile DefaultHttpClientConnection conn = null;
	private volatile boolean isContinue = true;
	/**
	 * Set once a poll completes or times out; it decides whether a later connect failure counts as
	 * a lost connection.
	 */
	private boolean hasConnected = false;
	private NgxPushCreateURI creatUri = new NgxPushCreateURI();
	private HttpParams httpparams;
	
	@Override
	public void registerCallBack(NgxPushCallback callback) {

		this.msgcallback = new  NgxMessageParserImpl(callback);
	}
	@Override
	public void subscribe(PushMessageParams params) throws Exception{

		pushparams = params;
		isContinue = true;
		hasConnected = false;

		HttpParams httpparams = setHttpParams();						
		URI uri = null;
		try {
			uri = creatUri.createURI(pushparams);
		} catch (Exception e) {
			Log.e("ngxpushclient", "createURI:" + e.getMessage());
			throw e;
		}

		try {
			GetMessage(uri, httpparams);
		} catch(NgxPushConnectException e){
			Log.e("ngxpushclient", "GetMessage: " + e.getMessage());
			// Example: if the very first socket connect fails, NgxPushConnectException is rethrown
			// as-is; if the same failure happens after an earlier poll, it becomes
			// NgxPushDisconnectedException.
			if (hasConnected) {
				throw new NgxPushDisconnectedException(e.getMessage());
			} else {
				throw e;
			}
		}catch (Exception e) {
			Log.e("ngxpushclient", "GetMessage: " + e.getMessage());
			throw e;
		}finally{
				// Runs after success and after every exception, so isContinue is false and any
				// open connection is shut down when subscribe returns.
				destroy();
        }

	}
	
	@Override
	public void destroy() {
		isContinue = false;
		if (conn != null) {
		    if (conn.isOpen()) {
		    	try {
		    		conn.shutdown();
				} catch (IOException e) {
					Log.e("ngxpushclient", "longpolling destory():"+"IOException");
				}
		    }
		    conn = null;
		}
		
	}
	
	private HttpParams setHttpParams(){
		httpparams = new BasicHttpParams();
		httpparams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		httpparams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
		// The read timeout is the wait-data timeout; a poll that receives nothing within it ends
		// in SocketTimeoutException, which the loop treats as normal.
		httpparams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, pushparams.getWaitDataTimeout());
		HttpClientParams.setRedirecting(httpparams, true);  
		return httpparams;
	}
	
	private BasicHttpProcessor createHttpProcessor(){
		BasicHttpProcessor httpproc = new BasicHttpProcessor();
		httpproc.addInterceptor(new RequestContent());
		httpproc.addInterceptor(new RequestTargetHost());
		httpproc.addInterceptor(new RequestConnControl());
		httpproc.addInterceptor(new RequestUserAgent());
		httpproc.addInterceptor(new RequestExpectContinue());
		return httpproc;
	}
	
	private String GetMessage(URI targetURI,HttpParams params) throws Exception{
		
		String result = null;
        // Only host and port are taken from the URI; the socket below is plain TCP whatever the
        // scheme.
        HttpHost targetHost = new HttpHost(targetURI.getHost(), targetURI.getPort());          
		BasicHttpRequest httpGet = new BasicHttpRequest("GET", targetURI.toString());
		HttpRequestExecutor httpexecutor = new HttpRequestExecutor();
		HttpContext context = new BasicHttpContext();
		BasicHttpProcessor httpproc = createHttpProcessor();
		
		final DefaultHttpClientConnection conn = new DefaultHttpClientConnection();
		this.conn = conn;
		context.setAttribute(ExecutionContext.HTTP_CONNECTION, conn);
		context.setAttribute(ExecutionContext.HTTP_TARGET_HOST, targetHost);
		httpGet.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.17 (KHTML, like Gecko) Chrome/24.0.1312.52 Safari/537.17");

		Log.d("ngxpushclient",msgcallback.getLastMsgParams().getMsgTime());
		// The interceptors run once, before any connection is bound; the headers they add stay on
		// the request object, which every poll reuses.
		try {
			httpexecutor.preProcess(httpGet, httpproc, context);
		} catch (HttpException  e) {
			Log.e("ngxpushclient", e.getMessage());
			throw new NgxPushConnectException(e.getMessage());
		} catch (IOException e) {
			Log.e("ngxpushclient", e.getMessage());
			throw new NgxPushConnectException(e.getMessage());
		}
			
		// Each pass is one long poll: it opens a fresh socket when the connection is closed, sends
		// the request and closes the connection in finally, so every poll uses a new TCP
		// connection.
		while (this.isContinue) {
			if (!conn.isOpen()){
				Log.d("ngxpushclient", "connect open!");
				Socket socket;
				try {
					socket = new Socket(targetHost.getHostName(),targetHost.getPort());
				} catch (UnknownHostException e1) {
					Log.e("ngxpushclient", e1.getMessage());
					// An unknown host is thrown as a plain Exception, not NgxPushConnectException,
					// so subscribe passes it on without the connect/disconnect mapping.
					throw new Exception(e1.getMessage());
				} catch (IOException e) {
					Log.e("ngxpushclient", e.getMessage());
					throw new NgxPushConnectException(e.getMessage());
				}
				try {
    				conn.bind(socket, params);
				} catch (IOException e) {
					Log.e("ngxpushclient", e.getMessage());
					throw new NgxPushConnectException(e.getMessage());
				}
			}	
			
			try {
				// Each poll sends the tag and time recorded from the previous response or message;
				// on the first poll these are the parser's initial null tag and epoch time.
				httpGet.setHeader("If-None-Match",msgcallback.getLastMsgParams().getMsgTag());
				httpGet.setHeader("If-Modified-Since",msgcallback.getLastMsgParams().getMsgTime());
				Log.d("ngxpushclient","last message time:"+msgcallback.getLastMsgParams().getMsgTime()+"; last Etag:"+msgcallback.getLastMsgParams().getMsgTag());
				HttpResponse response = httpexecutor.execute(httpGet, conn, context);
				httpexecutor.postProcess(response, httpproc, context);
				// parseResponse records the header tag and time before onTextMessage runs, so tag
				// or time fields inside the message lines take precedence over the headers.
				String msg = parseResponse(response);
				if (msg != null) {
					msgcallback.onTextMessage(msg);
				}
				hasConnected = true;
			} catch (HttpException e) {
				Log.e("ngxpushclient", "HttpException: "+e.getMessage());
				throw new NgxPushDisconnectedException(e.getMessage());
			} catch (SocketTimeoutException e) {
				Log.d("ngxpushclient", "SocketTimeoutException: " + e.toString());
				hasConnected = true;
			} catch (IOException e) {
				Log.e("ngxpushclient", "IOException: "+ e.getMessage());
				throw new NgxPushDisconnectedException(e.getMessage());
			} catch (Exception e) {
				Log.e("ngxpushclient", "Exception: "+ e.getMessage());
				throw e;
			} finally {
				if (conn!=null && conn.isOpen()){
					conn.close();
				}
			}
		}
		return result;
	}
	
	/**
	 * Maps the status to an outcome: 200 returns the body decoded as UTF-8, 304 returns null, a
	 * response whose X-Nginx-PushStream-Explain header names a SAC or token error throws
	 * NgxPushSACException, and any other status throws NgxPushDisconnectedException. Headers are
	 * recorded for every status first.
	 */
	private String parseResponse(HttpResponse response) throws NgxPushSACException, NgxPushDisconnectedException {
		StatusLine statusLine = response.getStatusLine();
		Log.d("ngxpushclient", statusLine.toString());
		getResponseHeader(response);
		if (statusLine.getStatusCode() == HttpStatus.SC_OK){
			HttpEntity entity = response.getEntity();
			try {
				return EntityUtils.toString(entity, "utf-8");
			} catch (ParseException e) {
				throw new NgxPushDisconnectedException("EntityUtils:" +statusLine.toString());
			} catch (IOException e) {
				throw new NgxPushDisconnectedException("EntityUtils:" +statusLine.toString());
			}
		} else if (statusLine.getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
			// No new messages within the server wait time.
			return null;
		} else if (isSACResponse(response)) {
			throw new NgxPushSACException("sac return error. OR token isn't set.");
		} else {
			throw new NgxPushDisconnectedException(statusLine.toString());
		}
	}
	
	private void getResponseHeader(HttpResponse response){
		// When a header appears more than once, its last occurrence is used.
		Header last_modified=response.getLastHeader("Last-Modified");
		if (last_modified!=null){
			msgcallback.getLastMsgParams().setMsgTime(last_modified.getValue());
		}
		Header etag=response.getLastHeader("Etag");
		if (etag!=null){
			msgcallback.getLastMsgParams().setMsgTag(etag.getValue());
		}
	}
	
	private boolean isSACResponse(HttpResponse response) {
		boolean isSACResponse = false;
		Header[] headers = response.getHeaders("X-Nginx-PushStream-Explain");
		for (Header h:headers){
			Log.d("ngxpushclient", h.getValue());
			// The comparison ignores case, so "Token Isn't Set." also matches.
			if (h.getValue().equalsIgnoreCase("sac return error.") 
					|| h.getValue().equalsIgnoreCase("token isn't set.")) {
				isSACResponse = true;
				break;
			}
		}
		return isSACResponse;
	}

}
