package com.zalmevik.hitv.hicloud.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ContentServer;
import standin.HttpHosts;

/** The content services of the SDK against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentServiceTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start(ContentServer.DEFAULT_CATALOGUE);
    }

    @After
    public void tearDown() {
        HttpHosts.stop();
    }

    private static HiSDKInfo info(String domain) {
        HiSDKInfo info = new HiSDKInfo();
        info.setDomainName(domain);
        info.setToken("token1");
        return info;
    }

    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void homePageAndSearch() {
        VodAppTvService vod = HiCloudServiceFactory.getVodAppTvService(info("api.tvcloud.example"));
        JsonObject home = JsonParser.parseString(vod.getWeixinPagedata(map("pagetype", "1", "userid", "u1")))
                .getAsJsonObject();
        assertEquals(6, home.getAsJsonObject("data").getAsJsonArray("menulist").size());
        assertTrue(ContentServer.RECEIVED.get(0).contains("accessToken=token1"));

        JsonObject page = JsonParser.parseString(vod.search(map("keyword", "river", "start", "1", "num", "1")))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(3, page.get("total").getAsInt());
        assertEquals("River Kids", page.getAsJsonArray("medias").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void favouriteIsStored() {
        VodAppTvService vod = HiCloudServiceFactory.getVodAppTvService(info("api.tvcloud.example"));
        assertTrue(vod.appcollectAdd(map("openid", "u1", "mediaid", "1002", "mediatype", "1")).contains("ok"));
        JsonObject detail = JsonParser.parseString(vod.appdetails(map("mediaid", "1002", "openid", "u1")))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(1, detail.get("is_collected").getAsInt());
        assertEquals(3, detail.getAsJsonArray("videos").size());
    }

    @Test
    public void liveEpgOfToday() {
        WeChatTvService live = HiCloudServiceFactory.getWeChatTvService(info("portal.vodapp.example"));
        assertEquals(0, JsonParser.parseString(live.cibnLiveAddCollect(map("channelid", "3", "userid", "u1")))
                .getAsJsonObject().get("resultCode").getAsInt());
        JsonObject epg = JsonParser.parseString(live.cibnLiveEpginfo(map("hisenseChannelid", "3", "userid", "u1")))
                .getAsJsonObject();
        assertTrue(epg.get("isCollected").getAsBoolean());
        JsonObject first = epg.getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("Mountain River", first.get("epgName").getAsString());
        long start = Long.parseLong(first.get("startTime").getAsString());
        assertEquals(7200, Long.parseLong(first.get("endTime").getAsString()) - start);
        assertTrue(first.has("programMapping"));
    }

    @Test
    public void serverErrors() {
        VodAppTvService vod = HiCloudServiceFactory.getVodAppTvService(info("api.tvcloud.example"));
        JsonObject reply = JsonParser.parseString(vod.appdetails(map("mediaid", "999"))).getAsJsonObject();
        assertEquals("200404", reply.get("errorCode").getAsString());
        // a name routed to this machine without a stand-in: HTTP 404
        vod.refresh(info("log.example"));
        assertNull(vod.getCategory(map("deviceid", "d1")));
    }
}
