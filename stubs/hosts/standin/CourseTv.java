/*
 * Stand-in for the TV side of the shop's "push course to TV": the TV announces its course service over mDNS
 * (type _vodcourse._tcp.local., on the loopback interface) and takes one JSON object per line on that TCP
 * port ({type:"JuEdu", mediaid, meidaclass, startpos}); it answers each such push of a course with
 * {"type":"ConnectSuccess"}, and nothing else, and records every line it got.
 */
package standin;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public final class CourseTv {
    public static final String SERVICE_TYPE = "_vodcourse._tcp.local.";
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<String>();

    private final ServerSocket server;
    private final JmDNS jmdns;

    private CourseTv(String name) throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "course-tv");
        accept.setDaemon(true);
        accept.start();
        jmdns = JmDNS.create(InetAddress.getLoopbackAddress(), name);
        jmdns.registerService(ServiceInfo.create(SERVICE_TYPE, name, server.getLocalPort(), "course receiver"));
    }

    public static CourseTv start(String name) throws IOException {
        RECEIVED.clear();
        return new CourseTv(name);
    }

    private void accept() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = socket.getOutputStream();
                for (String line; (line = in.readLine()) != null; ) {
                    RECEIVED.add(line);
                    JSONObject push = new JSONObject(line);
                    if (!"JuEdu".equals(push.optString("type")) || push.optString("mediaid").isEmpty()) {
                        continue;
                    }
                    out.write((new JSONObject().put("type", "ConnectSuccess") + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (Exception e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stop() throws IOException {
        jmdns.unregisterAllServices();
        jmdns.close();
        server.close();
    }
}
