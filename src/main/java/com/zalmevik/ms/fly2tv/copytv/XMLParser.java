package com.zalmevik.ms.fly2tv.copytv;

import com.zalmevik.ms.fly2tv.widget.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * DOM helpers for the TV's copy-TV replies.
 */
public class XMLParser {
	private static final String TAG = "XMLParser";

	/**
	 * The parsed reply, or null when it is not XML.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e(TAG, "getDomElement " + e);
			return null;
		}
	}

	/**
	 * Text of the first element named tag under item, "" if there is none.
	 */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0) {
			return "";
		}
		return n.item(0).getTextContent();
	}
}
