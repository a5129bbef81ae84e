package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the galtenix SDK's log server, which can't be had here. It listens on 127.0.0.1,
 * takes the reported steps at /log/event.php, checks each one's sign (MD5 of the values in key
 * order, then the app key) and records and prints the steps whose sign is right.
 * Point the SDK at it with SDKUtils.sSDKUserData.setLogDomainName(server.getDomain()).
 */
public class LogServer implements AutoCloseable {
    private final String appKey;
    private final HttpServer server;
    /* "step desc" of each report whose sign was right */
    public final List<String> steps = new CopyOnWriteArrayList<>();

    public LogServer(String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log/event.php", this::report);
        server.start();
    }

    public String getDomain() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String sign = params.remove("sign");
        String answer;
        if (ChannelServer.md5(String.join("", params.values()) + appKey).equals(sign)) {
            steps.add(params.get("step") + " " + params.get("desc"));
            System.out.println("[log server] step " + params.get("step") + ": " + params.get("desc") + " (app " + params.get("app_id") + ")");
            answer = "{\"code\":1}";
        } else {
            System.out.println("[log server] refused, bad sign: " + params);
            answer = "{\"code\":0,\"msg\":\"sign error\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
