/*
 * Pulls the text of each serviceName element inside a service element from a UTF-8 XML stream and
 * returns the names in document order.
 */
package com.zalmevik.ms.xmlReader;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ReadXml {
    /**
     * A new Epg opens at each service start tag and is appended at its end tag. A service without
     * serviceName therefore adds null, and a serviceName outside any service is ignored. Parser
     * errors propagate as exceptions.
     */
    public static ArrayList<String> readXmlByPull(InputStream inputStream) throws Exception {
        XmlPullParser xmlpull = Xml.newPullParser();
        xmlpull.setInput(inputStream, "utf-8");
        int eventCode = xmlpull.getEventType();
        ArrayList<String> epgList = null;
        Epg epg = null;
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
            case XmlPullParser.START_DOCUMENT:
                // The list is created on the first event, so a document with no services yields an
                // empty list.
                epgList = new ArrayList<String>();
                break;
            case XmlPullParser.START_TAG:
                if ("service".equals(xmlpull.getName())) {
                    epg = new Epg();
                } else if (epg != null) {
                    if ("serviceName".equals(xmlpull.getName())) {
                        // nextText reads the element's text and normally leaves the parser on its
                        // end tag, which the outer next() then steps past.
                        String channel_name = xmlpull.nextText();
                        if(xmlpull.getEventType() != XmlPullParser.END_TAG){
                            xmlpull.nextTag();
                        }
                        epg.setChannelItem(channel_name);
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                if ("service".equals(xmlpull.getName())) {
                    if (epg != null) {
                        epgList.add(epg.getChannelItem());
                        epg = null;
                    }
                }
                break;
            }
            eventCode = xmlpull.next();
        }
        return epgList;
    }
}
