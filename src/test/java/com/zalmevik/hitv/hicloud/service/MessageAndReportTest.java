package com.zalmevik.hitv.hicloud.service;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.util.ExceptionReport;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HttpHosts;
import standin.LogCollector;
import standin.MessageServer;

/** The message pull and the event report of the SDK against their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MessageAndReportTest {

    @After
    public void tearDown() {
        HttpHosts.stop();
    }

    @Test
    public void messagesNewerThanAnId() throws Exception {
        MessageServer.start(MessageServer.DEFAULT_DIR);
        HiSDKInfo info = new HiSDKInfo();
        info.setDomainName("api.phone.example");
        info.setToken("token1");
        MessageService service = HiCloudServiceFactory.getMessageService(info);
        JsonObject config = JsonParser.parseString(service.getPhoneMsgConfig()).getAsJsonObject()
                .getAsJsonObject("response");
        assertEquals("0", config.get("resultCode").getAsString());
        String license = config.getAsJsonArray("licenses").get(0).getAsJsonObject().get("license").getAsString();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("licenses", license);
        params.put("maxId", "0");
        JsonArray all = JsonParser.parseString(service.getPhoneMsg(params)).getAsJsonObject().getAsJsonObject("response")
                .getAsJsonArray("msgs");
        params.put("maxId", all.get(0).getAsJsonObject().get("id").getAsString());
        int newer = JsonParser.parseString(service.getPhoneMsg(params)).getAsJsonObject().getAsJsonObject("response")
                .getAsJsonArray("msgs").size();
        assertEquals(all.size() - 1, newer);
    }

    @Test
    public void eventReachesTheCollector() throws Exception {
        LogCollector.start();
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("eventcode", "200000");
        ExceptionReport.getExceptionReport(RuntimeEnvironment.getApplication(), "app1", "dev-1").reportInfo(event);
        for (int i = 0; i < 100 && LogCollector.RECEIVED.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("200000", LogCollector.RECEIVED.get(0).get("eventcode"));
        assertEquals("dev-1", LogCollector.RECEIVED.get(0).get("deviceId"));
    }
}
