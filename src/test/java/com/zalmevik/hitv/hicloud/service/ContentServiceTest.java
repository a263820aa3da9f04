/*
 * Checks that a content service from HiCloudServiceFactory returns null from getCategory when its
 * domain has been switched to a host with no server behind it. setUp starts ContentServer with the
 * default catalogue before each test. tearDown calls HttpHosts.stop, so each test begins with
 * fresh servers.
 */
package com.zalmevik.hitv.hicloud.service;

import static org.junit.Assert.assertNull;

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

    /**
     * Builds a map from alternating keys and values, e.g. map("deviceid", "d1") gives
     * {deviceid=d1}. An odd number of arguments throws ArrayIndexOutOfBoundsException when it
     * reads the value of the last key.
     */
    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void serverErrors() {
        VodAppTvService vod = HiCloudServiceFactory.getVodAppTvService(info("api.tvcloud.example"));
        // a name routed to this machine without a stand-in: HTTP 404
        vod.refresh(info("log.example"));
        // The error answer must come back as a null category rather than as an exception.
        assertNull(vod.getCategory(map("deviceid", "d1")));
    }
}
