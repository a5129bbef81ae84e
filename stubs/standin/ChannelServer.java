/*
 * One accept thread hands each connection to a thread of its own. serve() takes the CONNECT line,
 * then turns the same socket into server-side TLS with the key store that keyStore() makes once
 * per JVM. It reads a single request and replies with answer()'s JSON and Connection: close. A new
 * instance replaces the proxy and trust-store settings of any earlier one, and close() removes
 * them rather than restoring them.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the Kvv channel's server (https://usrole.6kw.com/usrole/..., https://uspay.6kw.com/uspay/...),
 * which can't be had here. It listens on 127.0.0.1 as the JVM's HTTPS proxy: it answers CONNECT
 * with 200, then serves TLS itself with a certificate for *.6kw.com made by the JDK's keytool,
 * which the JVM is told to trust. While it runs, https.proxyHost/https.proxyPort and
 * javax.net.ssl.trustStore point at it; close() clears them.
 * Each request must carry AUTH6KW = MD5(path without its leading "/" + body + app key), else it
 * gets a code other than 1. usrole records and prints the role data; uspay makes a new order ID.
 * It creates orders only and never says that anything is paid.
 */
public class ChannelServer implements AutoCloseable {
    private static final String PASSWORD = "changeit";
    private static File sKeyStore;

    private final String appKey;
    private final ServerSocket serverSocket;
    private final AtomicLong orderCount = new AtomicLong();
    /* "route body" of each request whose AUTH6KW was right */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public ChannelServer(String appKey) throws Exception {
        this.appKey = appKey;
        File keyStore = keyStore();
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "kvv-channel-server");
        thread.setDaemon(true);
        thread.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(serverSocket.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * The ID of a new order.
     */
    protected String newOrderId() {
        return "KVV" + System.currentTimeMillis() + orderCount.incrementAndGet();
    }

    private String answer(String path, String body, String auth) {
        String route = path.substring(1).split("/")[0];
        if (!md5(path.substring(1) + body + appKey).equals(auth)) {
            System.out.println("[channel server] " + route + " refused, bad AUTH6KW");
            return "{\"code\":-1,\"msg\":\"AUTH6KW error\"}";
        }
        received.add(route + " " + body);
        System.out.println("[channel server] " + route + " " + body);
        if (route.equals("usrole")) {
            return "{\"code\":1,\"msg\":\"ok\"}";
        } else if (route.equals("uspay")) {
            return "{\"code\":1,\"data\":{\"orderID\":\"" + newOrderId() + "\"}}";
        }
        return "{\"code\":404,\"msg\":\"no such route\"}";
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            String[] connect = readHead(plain.getInputStream()).split(" ");
            if (!connect[0].equals("CONNECT")) {
                plain.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(sKeyStore)) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            try (SSLSocket tls = (SSLSocket) context.getSocketFactory()
                    .createSocket(plain, connect[1].split(":")[0], plain.getPort(), false)) {
                tls.setUseClientMode(false);
                InputStream in = tls.getInputStream();
                String[] head = readHead(in).split("\r\n");
                int length = 0;
                String auth = "";
                for (String header : head) {
                    String[] kv = header.split(":", 2);
                    if (kv[0].equalsIgnoreCase("Content-Length")) length = Integer.parseInt(kv[1].trim());
                    if (kv[0].equalsIgnoreCase("AUTH6KW")) auth = kv[1].trim();
                }
                byte[] body = new byte[length];
                for (int off = 0, n; off < length && (n = in.read(body, off, length - off)) > 0; off += n) ;
                byte[] out = answer(head[0].split(" ")[1], new String(body, StandardCharsets.UTF_8), auth)
                        .getBytes(StandardCharsets.UTF_8);
                OutputStream os = tls.getOutputStream();
                os.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + out.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                os.write(out);
                os.flush();
            }
        } catch (Exception e) {
            System.out.println("[channel server] " + e);
        }
    }

    /**
     * Reads up to the blank line that ends an HTTP head, byte by byte, so nothing after it is taken.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; ) {
            head.write(c);
            String s = head.toString("ISO-8859-1");
            if (s.endsWith("\r\n\r\n")) return s.trim();
        }
        throw new IOException("connection closed in the head");
    }

    private static synchronized File keyStore() throws Exception {
        if (sKeyStore == null) {
            File file = File.createTempFile("kvv-6kw", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "6kw", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=*.6kw.com", "-ext", "SAN=dns:*.6kw.com", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            LogServer.readAll(keytool.getInputStream());
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            sKeyStore = file;
        }
        return sKeyStore;
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (String key : new String[]{"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            System.clearProperty(key);
        }
    }
}
