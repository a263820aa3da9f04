package com.zalmevik.ms.Utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a small XML document into a map of element name to its text, e.g. the device avoid list
 * ("deviceinfo") or the update check ("versioncode", "url", ...).
 */
public class ParseXmlService {

    public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (parser.next() == XmlPullParser.TEXT) {
                    hashMap.put(name, parser.getText().trim());
                }
                eventType = parser.getEventType();
                continue;
            }
            eventType = parser.next();
        }
        return hashMap;
    }
}
