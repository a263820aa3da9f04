/*
 * Turns XML reply strings into result beans, with one static parser method per kind of reply. Each
 * call builds its own namespace-aware XmlPullParser over the string and creates the bean at
 * START_DOCUMENT with the signature flag preset to "1". It then walks the events and copies the
 * text of each recognised element into the bean, matching names case-insensitively. A resultcode
 * of "1" attaches a new ErrorInfo that later errorCode and errordesc elements fill. Null or empty
 * input returns null, and any parsing exception is printed and swallowed, so the caller gets the
 * bean as filled so far.
 */
package com.zalmevik.hitv.das.util;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.bean.pslog.ExceptionPolicy;
import com.zalmevik.hitv.hicloud.bean.pslog.HeartbeatInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.MsgInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.NetPolicy;
import com.zalmevik.hitv.hicloud.bean.pslog.PolicyContent;
import com.zalmevik.hitv.hicloud.bean.pslog.PsRegisterInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.ReportLogInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.StrategyInfo;
import com.zalmevik.hitv.hicloud.bean.storage.StatusInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PsLogParser {

	
	
	/**
	 * Parses the reply to a terminal log report into a ReportLogInfo, reading resultcode, the
	 * error details, logupdate and signatureServer.
	 */
	public static ReportLogInfo reportTerminal(String data) throws IOException{
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		ReportLogInfo reportLogInfo = null;
		// Starts as a detached ErrorInfo, so error elements that come before resultcode are
		// written somewhere without failing. Only the ErrorInfo created when resultcode is "1" is
		// attached to the result.
		ErrorInfo errorInfo = new ErrorInfo();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace awareness on, getName returns the local name without a prefix, so a
			// prefixed element such as ns:resultcode still matches the names below.
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(data));
			int eventType = xmlPullParser.getEventType();
			// Walks the events until END_DOCUMENT. A matched START_TAG consumes its text with
			// nextText, which leaves the parser on the matching END_TAG, so the next() at the
			// bottom moves past that element.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event, so the bean exists before any tag is
					// handled. The signature flag keeps "1" unless a signatureServer element
					// overwrites it with its text.
					reportLogInfo = new ReportLogInfo();
					reportLogInfo.setSignatureVerified("1");
					break;
				case XmlPullParser.START_TAG:
					// Names are compared with equalsIgnoreCase, so resultCode and RESULTCODE both
					// match.
					if ("resultcode".equalsIgnoreCase(xmlPullParser.getName())) {
						reportLogInfo.setResultCode(xmlPullParser.nextText());
						// Every resultcode first sets status "0", and only the exact text "1"
						// switches it to "1" and attaches a fresh ErrorInfo. For example, 0, 2 or
						// an empty element (nextText gives "") all leave status "0" with no
						// ErrorInfo.
						reportLogInfo.setStatus("0");
						if (reportLogInfo.getResultCode().equals("1")) {
							errorInfo = new ErrorInfo();
							reportLogInfo.setErrorInfo(errorInfo);
							reportLogInfo.setStatus("1");
						}
					}else if ("errorCode".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorCode(xmlPullParser.nextText());
					}else if ("errordesc".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorName(xmlPullParser.nextText());
					}else if ("logupdate".equalsIgnoreCase(xmlPullParser.getName())) {
						reportLogInfo.setLogUpdate(xmlPullParser.nextText());
					}else if ("signatureServer".equalsIgnoreCase(xmlPullParser.getName())) {
						reportLogInfo.setSignatureVerified(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here means the parser could not be created or fed. Otherwise the bean made at
		// START_DOCUMENT is returned, whether complete or not.
		return reportLogInfo;
	}

	
	/**
	 * Parses a strategy reply into a flat StrategyInfo: log version, general switch, duration,
	 * file size and log control, all kept as raw text. Here logcontrol is a single text value,
	 * whereas getAppStrategy treats logControl as a nested element.
	 */
	@Deprecated
	public static StrategyInfo getStrategy(String data) throws IOException{
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		StrategyInfo strategyInfo = null;
		// Starts null, so errorCode and errordesc are recorded only when they come after a
		// resultcode of "1" has created the ErrorInfo.
		ErrorInfo errorInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(data));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: 
					strategyInfo = new StrategyInfo();
					strategyInfo.setSignatureVerified("1");
					break;
				case XmlPullParser.START_TAG:
					if ("resultcode".equalsIgnoreCase(xmlPullParser.getName())) {
						strategyInfo.setResultCode(xmlPullParser.nextText());
						strategyInfo.setStatus("0");
						// Same rule as the other replies: status "1" and an attached ErrorInfo
						// only for resultcode text "1", otherwise status "0".
						if (strategyInfo.getResultCode().equals("1")) {
							errorInfo = new ErrorInfo();
							strategyInfo.setErrorInfo(errorInfo);
							strategyInfo.setStatus("1");
						}
					}else if ("errorCode".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorCode(xmlPullParser.nextText());
					}else if ("errordesc".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorName(xmlPullParser.nextText());
					}else if ("logversion".equalsIgnoreCase(xmlPullParser.getName())) {
						strategyInfo.setLogVersion(xmlPullParser.nextText());
					}else if ("generalControl".equalsIgnoreCase(xmlPullParser.getName())) {
						strategyInfo.setTotalSwitch(xmlPullParser.nextText());
					}else if ("duration".equalsIgnoreCase(xmlPullParser.getName())) {
						strategyInfo.setDuration(xmlPullParser.nextText());
					}else if ("filesize".equalsIgnoreCase(xmlPullParser.getName())) {
						strategyInfo.setFileSize(xmlPullParser.nextText());
					}else if ("logcontrol".equalsIgnoreCase(xmlPullParser.getName())) {
						strategyInfo.setLogControl(xmlPullParser.nextText());
					}else if ("signatureServer".equalsIgnoreCase(xmlPullParser.getName())) {
						strategyInfo.setSignatureVerified(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strategyInfo;
	}
	
	
	
	/**
	 * Parses the reply to a behavior report into a StatusInfo. The resultcode text is stored
	 * directly as the status, with no separate result code.
	 */
	public static StatusInfo reportBehavior(String data)throws IOException{
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		StatusInfo statusInfo = null;
		ErrorInfo errorInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(data));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					statusInfo = new StatusInfo();
					statusInfo.setSignatureVerified("1");
					break;
				case XmlPullParser.START_TAG:
					if ("resultcode".equalsIgnoreCase(xmlPullParser.getName())) {
						statusInfo.setStatus(xmlPullParser.nextText());
						// Text "1" becomes status "1" and gets an attached ErrorInfo. Any other
						// text, such as "0", is kept as the status itself rather than being
						// normalised to "0".
						if (statusInfo.getStatus().equals("1")) {
							errorInfo = new ErrorInfo();
							statusInfo.setErrorInfo(errorInfo);
						}
					}else if ("errorCode".equalsIgnoreCase(xmlPullParser.getName())) {
						// The error elements must follow a resultcode of "1", since errorInfo is
						// still null until then.
						errorInfo.setErrorCode(xmlPullParser.nextText());
					}else if ("errordesc".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorName(xmlPullParser.nextText());
					}else if ("signatureServer".equalsIgnoreCase(xmlPullParser.getName())) {
						statusInfo.setSignatureVerified(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusInfo;
	}
	
	
	/**
	 * Parses a heartbeat reply into HeartbeatInfo: subscriber id, next heartbeat time, the
	 * standardtime, microsecond and timezone values, and three report modes, each stored as raw
	 * text.
	 */
	public static HeartbeatInfo reportHeartbeat(String data) throws IOException{
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		HeartbeatInfo heartbeatInfo = null;
		ErrorInfo errorInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(data));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					heartbeatInfo = new HeartbeatInfo();
					heartbeatInfo.setSignatureVerified("1");
					break;
				case XmlPullParser.START_TAG:
					if ("resultcode".equalsIgnoreCase(xmlPullParser.getName())) {
						heartbeatInfo.setResultCode(xmlPullParser.nextText());
						heartbeatInfo.setStatus("0");
						if (heartbeatInfo.getResultCode().equals("1")) {
							errorInfo = new ErrorInfo();
							heartbeatInfo.setErrorInfo(errorInfo);
							heartbeatInfo.setStatus("1");
						}
					}else if ("errorCode".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorCode(xmlPullParser.nextText());
					}else if ("errordesc".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorName(xmlPullParser.nextText());
					}else if ("subscriberid".equalsIgnoreCase(xmlPullParser.getName())) {
						heartbeatInfo.setSubscriberId(xmlPullParser.nextText());
					}else if ("nexthearttime".equalsIgnoreCase(xmlPullParser.getName())) {
						heartbeatInfo.setNextHeartTime(xmlPullParser.nextText());
					}else if ("standardtime".equalsIgnoreCase(xmlPullParser.getName())) {
						heartbeatInfo.setStandardTime(xmlPullParser.nextText());
					}else if ("microsecond".equalsIgnoreCase(xmlPullParser.getName())) {
						heartbeatInfo.setMicroSecond(xmlPullParser.nextText());
					}else if ("timezone".equalsIgnoreCase(xmlPullParser.getName())) {
						heartbeatInfo.setTimezone(xmlPullParser.nextText());
					}else if ("reportHeartMode".equalsIgnoreCase(xmlPullParser.getName())) {
						// The reportHeartMode element is stored through setReportLogmode, while
						// psRegister maps the same tag to setReportHeartMode.
						heartbeatInfo.setReportLogmode(xmlPullParser.nextText());
					}else if ("reportbehaviormode".equalsIgnoreCase(xmlPullParser.getName())) {
						heartbeatInfo.setReportBehaviorMode(xmlPullParser.nextText());
					}else if ("reportstatisticsmode".equalsIgnoreCase(xmlPullParser.getName())) {
						heartbeatInfo.setReportStatisticsMode(xmlPullParser.nextText());
					}else if ("signatureServer".equalsIgnoreCase(xmlPullParser.getName())) {
						heartbeatInfo.setSignatureVerified(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return heartbeatInfo;
	}
	
	/**
	 * Parses a registration reply into PsRegisterInfo: overlay address, domain and subdomain ids,
	 * channel valid time and the three report modes, all as raw text with the same resultcode and
	 * error handling as the other replies.
	 */
	public static PsRegisterInfo psRegister(String data) throws IOException{
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		PsRegisterInfo registerInfo = null;
		ErrorInfo errorInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(data));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					registerInfo = new PsRegisterInfo();
					registerInfo.setSignatureVerified("1");
					break;
				case XmlPullParser.START_TAG:
					if ("resultcode".equalsIgnoreCase(xmlPullParser.getName())) {
						registerInfo.setResultCode(xmlPullParser.nextText());
						registerInfo.setStatus("0");
						if (registerInfo.getResultCode().equals("1")) {
							errorInfo = new ErrorInfo();
							registerInfo.setErrorInfo(errorInfo);
							registerInfo.setStatus("1");
						}
					}else if ("errorCode".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorCode(xmlPullParser.nextText());
					}else if ("errordesc".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorName(xmlPullParser.nextText());
					}else if ("overlayaddress".equalsIgnoreCase(xmlPullParser.getName())) {
						registerInfo.setOverlayAddress(xmlPullParser.nextText());
					}else if ("domainid".equalsIgnoreCase(xmlPullParser.getName())) {
						registerInfo.setDomainId(xmlPullParser.nextText());
					}else if ("subdomainid".equalsIgnoreCase(xmlPullParser.getName())) {
						registerInfo.setSubdomainId(xmlPullParser.nextText());
					}else if ("channelvalidtime".equalsIgnoreCase(xmlPullParser.getName())) {
						registerInfo.setChannelValidtime(xmlPullParser.nextText());
					}else if ("reportHeartMode".equalsIgnoreCase(xmlPullParser.getName())) {
						registerInfo.setReportHeartMode(xmlPullParser.nextText());
					}else if ("reportbehaviormode".equalsIgnoreCase(xmlPullParser.getName())) {
						registerInfo.setReportBehaviorMode(xmlPullParser.nextText());
					}else if ("reportstatisticsmode".equalsIgnoreCase(xmlPullParser.getName())) {
						registerInfo.setReportStatisticsMode(xmlPullParser.nextText());
					}else if ("signatureServer".equalsIgnoreCase(xmlPullParser.getName())) {
						registerInfo.setSignatureVerified(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return registerInfo;
	}
	
	/**
	 * Parses an app strategy reply into an AppStrategyInfoList with four nested lists. An opening
	 * container tag creates a new list or item, child tags fill the current item, and a closing
	 * tag either appends the item or attaches the finished list. For example,
	 * <logControlList><logControl><logId>a</logId><logReport>1</logReport></logControl></logControlList>
	 * yields one AppStrategyInfo with logId "a" and log control "1", attached when logControlList
	 * closes.
	 */
	public static AppStrategyInfoList getAppStrategy(String data) throws IOException{
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		AppStrategyInfoList appStrategyInfoList = null;
		ErrorInfo errorInfo = new ErrorInfo();
		// Created once per call rather than on logControlList, so every logControl in the reply is
		// appended to this one list.
		List<AppStrategyInfo> appinfos = new ArrayList<AppStrategyInfo>();
		// Current-item holders, each replaced when its opening tag appears and then read by its
		// child tags and its closing tag. Child elements must therefore sit inside their item
		// element, and items inside their list element.
		AppStrategyInfo appinfo = null;
		List<MsgInfo> msgInfos = null;
		MsgInfo msgInfo = null;
		List<NetPolicy> netPolicies = null;
		NetPolicy netPolicy = null;
		List<ExceptionPolicy> exceptionPolicies = null;
		ExceptionPolicy exceptionPolicy = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(data));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					appStrategyInfoList = new AppStrategyInfoList();
					appStrategyInfoList.setSignatureVerified("1");
					break;
				case XmlPullParser.START_TAG:
					if ("resultcode".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setResultCode(xmlPullParser.nextText());
						appStrategyInfoList.setStatus("0");
						if (appStrategyInfoList.getResultCode().equals("1")) {
							errorInfo = new ErrorInfo();
							appStrategyInfoList.setErrorInfo(errorInfo);
							appStrategyInfoList.setStatus("1");
						}
					}else if ("errorCode".equalsIgnoreCase(xmlPullParser.getName())) {
						// Error fields go to the detached ErrorInfo from the start until a
						// resultcode of "1" replaces it with the attached one.
						errorInfo.setErrorCode(xmlPullParser.nextText());
					}else if ("errordesc".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorName(xmlPullParser.nextText());
					}else if ("logVersion".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setLogVersion(xmlPullParser.nextText());
					}else if ("generalControl".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setTotalSwitch(xmlPullParser.nextText());
					}else if ("duration".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setDuration(xmlPullParser.nextText());
					}else if ("fileSize".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setFileSize(xmlPullParser.nextText());
					}else if ("encrpySwitch".equalsIgnoreCase(xmlPullParser.getName())) {
						// Integer.parseInt and Long.parseLong throw NumberFormatException on blank
						// or non-numeric text. Parsing then stops, and any list whose closing tag
						// was not yet reached stays off the result.
						appStrategyInfoList.setEncrpySwitch(Integer.parseInt(xmlPullParser.nextText()));
					}else if ("policySeq".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setPolicySeq(Long.parseLong(xmlPullParser.nextText()));
					}else if ("policyDuration".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setPolicyDuration(Integer.parseInt(xmlPullParser.nextText()));
					}else if ("msgInfoList".equalsIgnoreCase(xmlPullParser.getName())) {
						// Opening a msgInfoList starts a fresh list, so a second msgInfoList block
						// replaces the first rather than adding to it.
						msgInfos = new ArrayList<MsgInfo>();
					}else if ("msgInfo".equalsIgnoreCase(xmlPullParser.getName())) {
						msgInfo = new MsgInfo();
					}else if ("msgType".equalsIgnoreCase(xmlPullParser.getName())) {
						msgInfo.setMsgType(Integer.parseInt(xmlPullParser.nextText()));
					}else if ("msgId".equalsIgnoreCase(xmlPullParser.getName())) {
						msgInfo.setMsgId(Integer.parseInt(xmlPullParser.nextText()));
					}else if ("netPolicyList".equalsIgnoreCase(xmlPullParser.getName())) {
						netPolicies = new ArrayList<NetPolicy>();
					}else if ("netPolicy".equalsIgnoreCase(xmlPullParser.getName())) {
						netPolicy = new NetPolicy();
					}else if ("netType".equalsIgnoreCase(xmlPullParser.getName())) {
						netPolicy.setNetType(Integer.parseInt(xmlPullParser.nextText()));
					}else if ("reportSwitch".equalsIgnoreCase(xmlPullParser.getName())) {
						netPolicy.setReportSwitch(Integer.parseInt(xmlPullParser.nextText()));
					}else if ("exceptionPolicyList".equalsIgnoreCase(xmlPullParser.getName())) {
						exceptionPolicies = new ArrayList<ExceptionPolicy>();
					}else if ("exceptionPolicy".equalsIgnoreCase(xmlPullParser.getName())) {
						exceptionPolicy = new ExceptionPolicy();
					}else if ("faultType".equalsIgnoreCase(xmlPullParser.getName())) {
						exceptionPolicy.setFaultType(xmlPullParser.nextText());
					}else if ("excReportSwitch".equalsIgnoreCase(xmlPullParser.getName())) {
						exceptionPolicy.setReportSwitch(Integer.parseInt(xmlPullParser.nextText()));
					}else if ("reportDuration".equalsIgnoreCase(xmlPullParser.getName())) {
						exceptionPolicy.setReportDuration(Integer.parseInt(xmlPullParser.nextText()));
					}else if ("logControl".equalsIgnoreCase(xmlPullParser.getName())) {
						// logControl opens a new AppStrategyInfo instead of reading text. Its
						// logReport child becomes that item's log control value.
						appinfo = new AppStrategyInfo();
					}else if ("logId".equalsIgnoreCase(xmlPullParser.getName())) {
						appinfo.setLogId(xmlPullParser.nextText());
					}else if ("rtFlag".equalsIgnoreCase(xmlPullParser.getName())) {
						appinfo.setRtFlag(xmlPullParser.nextText());
					}else if ("logReport".equalsIgnoreCase(xmlPullParser.getName())) {
						appinfo.setLogControl(xmlPullParser.nextText());
					}else if ("signatureServer".equalsIgnoreCase(xmlPullParser.getName())) {
						// As in every method, a signatureServer element replaces the default "1"
						// with its own text.
						appStrategyInfoList.setSignatureVerified(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// End tags finish the nested structures: an item is appended when its own
					// element closes, and the whole list is set on the result when the list
					// element closes.
					if ("logControl".equalsIgnoreCase(xmlPullParser.getName())) {
						appinfos.add(appinfo);
					}else if ("logControlList".equalsIgnoreCase(xmlPullParser.getName())) {
						// The same appinfos instance is set each time a logControlList closes, so
						// the result always holds every logControl parsed so far.
						appStrategyInfoList.setAppStrategyList(appinfos);
					}else if ("msgInfo".equalsIgnoreCase(xmlPullParser.getName())) {
						msgInfos.add(msgInfo);
					}else if ("msgInfoList".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setMsgInfoList(msgInfos);
					}else if ("netPolicy".equalsIgnoreCase(xmlPullParser.getName())) {
						netPolicies.add(netPolicy);
					}else if ("netPolicyList".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setNetPolicyList(netPolicies);
					}else if ("exceptionPolicy".equalsIgnoreCase(xmlPullParser.getName())) {
						exceptionPolicies.add(exceptionPolicy);
					}else if ("exceptionPolicyList".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setExceptionPolicyList(exceptionPolicies);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A reply without logControlList, msgInfoList, netPolicyList or exceptionPolicyList leaves
		// the matching list unset on the result.
		return appStrategyInfoList;
	}
	
	/**
	 * Parses the reply to an exception report. The handled tags and the ReportLogInfo it fills are
	 * the same as in reportTerminal, including the detached initial ErrorInfo.
	 */
	public static ReportLogInfo reportException(String data)throws IOException{
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		ReportLogInfo reportLogInfo = null;
		ErrorInfo errorInfo = new ErrorInfo();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(data));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					reportLogInfo = new ReportLogInfo();
					reportLogInfo.setSignatureVerified("1");
					break;
				case XmlPullParser.START_TAG:
					if ("resultcode".equalsIgnoreCase(xmlPullParser.getName())) {
						reportLogInfo.setResultCode(xmlPullParser.nextText());
						reportLogInfo.setStatus("0");
						if (reportLogInfo.getResultCode().equals("1")) {
							errorInfo = new ErrorInfo();
							reportLogInfo.setErrorInfo(errorInfo);
							reportLogInfo.setStatus("1");
						}
					}else if ("errorCode".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorCode(xmlPullParser.nextText());
					}else if ("errordesc".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorName(xmlPullParser.nextText());
					}else if ("logupdate".equalsIgnoreCase(xmlPullParser.getName())) {
						reportLogInfo.setLogUpdate(xmlPullParser.nextText());
					}else if ("signatureServer".equalsIgnoreCase(xmlPullParser.getName())) {
						reportLogInfo.setSignatureVerified(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reportLogInfo;

	}
	
	/**
	 * Parses a policy reply into PolicyContent, storing the policyContent element's text as is.
	 * Unlike the other methods, it declares no checked exception.
	 */
	public static PolicyContent policyContent(String data){
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		PolicyContent result = null;
		ErrorInfo errorInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(data));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new PolicyContent();
					result.setSignatureVerified("1");
					break;
				case XmlPullParser.START_TAG:
					if ("resultcode".equalsIgnoreCase(xmlPullParser.getName())) {
						result.setResultCode(xmlPullParser.nextText());
						result.setStatus("0");
						if (result.getResultCode().equals("1")) {
							errorInfo = new ErrorInfo();
							result.setErrorInfo(errorInfo);
							result.setStatus("1");
						}
					}else if ("errorCode".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorCode(xmlPullParser.nextText());
					}else if ("errordesc".equalsIgnoreCase(xmlPullParser.getName())) {
						errorInfo.setErrorName(xmlPullParser.nextText());
					}else if ("policyContent".equalsIgnoreCase(xmlPullParser.getName())) {
						// nextText accepts only text content, so a policyContent element with
						// child elements throws. The catch then returns the result without the
						// content.
						result.setPolicyContent(xmlPullParser.nextText());
					}else if ("signatureServer".equalsIgnoreCase(xmlPullParser.getName())) {
						result.setSignatureVerified(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
