/*
 * Three loopback listeners (plain HTTP, HTTPS, and a raw socket that reads a CONNECT header and
 * then splices bytes to the HTTPS port) all feed handle, which serves files from resources or
 * passes the SOAP body through soap, decrypt, answer and encrypt before wrapping the JSON reply in
 * an envelope. useAsProxy must run before the client connects, since it sets the JVM-wide proxy
 * properties and default SSL factory; stop clears those properties and restores the earlier
 * factory only if useAsProxy saved one.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Plain stand-in for the together ad server (api.adserver.example), which can't be had here. It
 * runs on loopback; {@link #useAsProxy()} points the JVM's http and https proxy at it, so the
 * app's requests for http(s)://api.adserver.example/... reach it unchanged. HTTPS goes through a
 * CONNECT tunnel to its TLS side, whose certificate for api.adserver.example (adserver.p12) the
 * JVM is made to trust, as a device trusts the real server's.
 *
 * It answers the SOAP methods the SDK posts (InfoCpc, PgView and Homepage on ServiceHome.php,
 * DownInfo on ServiceAd.php) from its inventory (adserver/inventory.json), chosen by the request's
 * appid, position and appname, with {"code": "0000", "Info": ...}, or "0004" where it has no ad;
 * it takes them over HTTPS only.
 * Requests and replies use the SDK's AES/Base64 exchange. It also serves the images and packages
 * its answers name (/img/..., /apk/...). Each request it decoded is kept in {@link #requests}.
 */
public class AdServer {
    private static final byte[] KEY = "12345678b2345678".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "1234567812O45678".getBytes(StandardCharsets.US_ASCII);

    public final JSONObject inventory;
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final SSLContext ssl;
    private SSLSocketFactory trusted;

    public AdServer() throws Exception {
        inventory = new JSONObject(new String(resource("inventory.json"), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new ByteArrayInputStream(resource("adserver.p12")), "adserver".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "adserver".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket client = tunnel.accept();
                    daemon(() -> connect(client));
                }
            } catch (IOException closed) {
            }
        });
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers a CONNECT request, then pipes the client's TLS bytes to and from the HTTPS side. */
    private void connect(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int run = 0, b; run < 4 && (b = in.read()) != -1; ) {
                run = b == (run % 2 == 0 ? '\r' : '\n') ? run + 1 : b == '\r' ? 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException closed) {
                }
            });
            server.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException closed) {
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public AdServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        if (trusted != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = AdServer.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] body;
            String type = "text/xml; charset=utf-8";
            if (path.startsWith("/img/") || path.startsWith("/apk/")) {
                body = resource(path.substring(5));
                type = path.startsWith("/img/") ? "image/png" : "application/octet-stream";
            } else if (!(exchange instanceof HttpsExchange)) {
                body = null;
            } else {
                body = soap(exchange.getRequestBody().readAllBytes());
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private byte[] soap(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml))
                .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        Element call = firstElement(body);
        String method = call.getLocalName();
        JSONObject request = new JSONObject(decrypt(firstElement(call).getTextContent()));
        request.put("method", method);
        requests.add(request);
        JSONObject reply = answer(method, request);
        String escaped = reply.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + method + "Response><return>"
                + escaped + "</return></" + method + "Response></soap:Body></soap:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private JSONObject answer(String method, JSONObject request) throws Exception {
        JSONObject app = inventory.getJSONObject("apps").optJSONObject(request.optString("appid"));
        JSONObject found = null;
        boolean plain = false;
        if ("InfoCpc".equals(method) && app != null) {
            found = app.getJSONObject("cpc").optJSONObject(request.optString("position"));
        } else if ("PgView".equals(method) && app != null) {
            found = app.getJSONObject("pages").optJSONObject(request.optString("appname"));
        } else if ("Homepage".equals(method) && app != null) {
            // Homepage's Info goes out as a plain object
            found = app.getJSONObject("homepages").optJSONObject(request.optString("appname"));
            plain = true;
        } else if ("DownInfo".equals(method)) {
            found = inventory.getJSONObject("downloads").optJSONObject(request.optString("id"));
            if (found != null) {
                String url = found.getString("url");
                byte[] apk = resource(url.substring(url.lastIndexOf('/') + 1));
                found = new JSONObject(found.toString()).put("md5", String.format("%032x",
                        new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
            }
        }
        if (found == null) {
            return new JSONObject().put("code", "0004");
        }
        return new JSONObject().put("code", "0000").put("Info", plain ? found : encrypt(found.toString()));
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element in " + parent.getNodeName());
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    /** Zero-padded AES/CBC, then Base64, as the SDK does. */
    static String encrypt(String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(bytes.length + 15) / 16 * 16];
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(padded));
    }

    static String decrypt(String base64) throws Exception {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64));
        int end = plain.length;
        while (end > 0 && plain[end - 1] == 0) {
            end--;
        }
        return new String(plain, 0, end, StandardCharsets.UTF_8);
    }
}
