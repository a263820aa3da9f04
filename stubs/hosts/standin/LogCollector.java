/*
 * Stand-in for the log collector log.example: records every report it gets (the SDK's ExceptionReport
 * event/exception maps on /log/report, the data report client's logs on /das/reportLog and
 * /das/reportException) and answers the data report client's strategy query (/das/getAppStrategy) with a
 * strategy that switches reporting on, in the XML PsLogParser reads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogCollector {
    public static final String HOST = "log.example";
    /** Each report: its path and parameters, in arrival order. */
    public static final List<Map<String, String>> RECEIVED = new CopyOnWriteArrayList<Map<String, String>>();

    private LogCollector() {
    }

    public static void start() throws IOException {
        RECEIVED.clear();
        HttpHosts.register(HOST, LogCollector::serve);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = ContentServer.params(ex.getRequestURI().getRawQuery());
        p.putAll(ContentServer.params(HttpHosts.body(ex)));
        p.put("path", path);
        switch (path) {
            case "/log/report":
                RECEIVED.add(p);
                HttpHosts.reply(ex, 200, "application/json", "{\"resultCode\":0}");
                break;
            case "/das/reportLog":
            case "/das/reportException":
                RECEIVED.add(p);
                HttpHosts.reply(ex, 200, "text/xml", "<response><resultcode>0</resultcode><logUpdate>0</logUpdate></response>");
                break;
            case "/das/getAppStrategy":
                HttpHosts.reply(ex, 200, "text/xml", "<response><resultcode>0</resultcode><generalControl>1</generalControl>"
                        + "<logVersion>1</logVersion><duration>60</duration><fileSize>64</fileSize><encrpySwitch>0</encrpySwitch>"
                        + "<policySeq>1</policySeq><policyDuration>3600</policyDuration><logControlList><logControl><logId>"
                        + p.get("packageName") + "</logId><rtFlag>1</rtFlag><logReport>1</logReport></logControl>"
                        + "</logControlList></response>");
                break;
            default:
                HttpHosts.reply(ex, 404, "text/plain", "no such call " + path);
        }
    }
}
