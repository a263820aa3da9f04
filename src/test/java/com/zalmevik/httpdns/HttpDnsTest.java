/*
 * Checks the caching path of DNSHelper.gslbDns. The first lookup of a name queries GslbServer and
 * stores the answer, with the server's TTL, in RAMCache.allHostInfo. The second lookup is answered
 * without a further query. tearDown stops the servers and clears the shared static cache, so the
 * next test again starts with a miss.
 */
package com.zalmevik.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmevik.hitv.hicloud.account.utils.ModuleConfig;
import com.zalmevik.httpdns.cache.RAMCache;
import com.zalmevik.httpdns.dns.DNSHelper;

import java.net.InetAddress;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GslbServer;
import standin.HttpHosts;

/** A lookup through the GSLB stand-in: the first asks it (miss), the second is answered from memory (hit). */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    @After
    public void tearDown() {
        HttpHosts.stop();
        RAMCache.allHostInfo.clear();
    }

    @Test
    public void missThenHit() throws Exception {
        ModuleConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        GslbServer.start();
        // The cache must be empty here, or the first lookup would not reach the server.
        assertNull(RAMCache.getDnsRAMCache("api.tvcloud.example"));

        List<InetAddress> first = DNSHelper.gslbDns("api.tvcloud.example");
        // Exactly one query shows that the first call went to the server.
        assertEquals(1, GslbServer.QUERIES.get());
        assertEquals("127.0.0.1", first.get(0).getHostAddress());
        assertEquals(GslbServer.TTL, RAMCache.allHostInfo.get("api.tvcloud.example").getTtl());

        List<InetAddress> second = DNSHelper.gslbDns("api.tvcloud.example");
        // The count still at 1 shows that the second answer came from RAMCache and not from the
        // server.
        assertEquals(1, GslbServer.QUERIES.get());
        assertEquals("127.0.0.1", second.get(0).getHostAddress());
        assertTrue(RAMCache.getDnsRAMCache("api.tvcloud.example") != null);
    }
}
