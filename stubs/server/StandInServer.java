// Stand-in for the app's servers (their hosts are placeholders): a small HTTP server on this machine that the
// app reaches through the JVM's proxy settings, so no URL in the code changes. It answers from data.json beside
// this file, with the envelope the app parses ({resultCode, resultDes, data}).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {

    /** One endpoint: takes the request's parameters, returns the JSON text to send. */
    public interface Route {
        String answer(Map<String, String> params) throws Exception;
    }

    private final String dataDir;
    private final JSONObject data;
    /** The one plain placeholder answered for every picture that the data names. */
    private final byte[] picture;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** The https hosts the app's code names. */
    private static final String HTTPS_HOSTS = "dns:user.transit.example,dns:api.transit.example,"
            + "dns:user.transit-service.example,dns:task-api.example,dns:manage.example,dns:api.adserver.example,"
            + "dns:accounts.example";
    private HttpServer http;
    private HttpsServer https;
    private Proxy proxy;

    public StandInServer(String dataFile) throws Exception {
        dataDir = Paths.get(dataFile).getParent().toString();
        data = load(Paths.get(dataFile).getFileName().toString());
        picture = Files.readAllBytes(Paths.get(dataDir, "picture.png"));
        routes.put("appInfo.do", p -> ok(byArea(data.getJSONArray("appInfo"), p.get("areaCode"))));
        routes.put("ads2.do", p -> {
            JSONObject ads = data.getJSONObject("ads").optJSONObject(String.valueOf(p.get("areaCode")));
            return ads == null ? fail("该城市暂无广告") : ok(ads);
        });
        new BusService(this);
        new RouteService(this);
        new UserService(this);
        new ParkingService(this);
        new CustomBusService(this);
        new CarShipService(this);
        new BaiduService(this);
        new XiaoMaService(this);
        new TaskService(this);
    }

    /** Reads a JSON data file that lies beside data.json. */
    public JSONObject load(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(dataDir, name)), StandardCharsets.UTF_8));
    }

    /**
     * Serves requests whose host and path end with the given text, e.g. "bus.example/bus/nearby.do", or, for a key
     * ending in "/*", start with it; the later of two matching keys wins. The route finds host and path in "_path".
     */
    public void route(String hostAndPathEnd, Route route) {
        routes.put(hostAndPathEnd, route);
    }

    /** Starts on a free loopback port and points the JVM's HTTP proxy at it. */
    public StandInServer start() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        SSLContext tls = standInCertificate();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
        proxy = new Proxy(http.getAddress().getPort(), https.getAddress().getPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    /** The proxy's port: http.proxyPort and https.proxyPort. */
    public int port() {
        return proxy.port();
    }

    public void stop() throws IOException {
        proxy.stop();
        http.stop(0);
        https.stop(0);
    }

    /**
     * Makes a certificate for the https hosts the app names and has the JVM trust it (its default TLS context, and
     * javax.net.ssl.trustStore for clients that build their own).
     */
    private static SSLContext standInCertificate() throws Exception {
        char[] password = "standin".toCharArray();
        Path store = Files.createTempDirectory("stand-in").resolve("stand-in.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=stand-in server", "-ext", "SAN=" + HTTPS_HOSTS, "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", "standin", "-keypass", "standin").start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + read(keytool.getErrorStream()));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("javax.net.ssl.trustStore", store.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return tls;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost() != null ? exchange.getRequestURI().getHost()
                : exchange.getRequestHeaders().getFirst("Host");
        String path = host + exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        params.put("_path", path);
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = read(exchange.getRequestBody());
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            send(exchange, 200, "image/png", picture);
            return;
        }
        Route route = null;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String key = entry.getKey();
            if (path.endsWith("/" + key) || path.endsWith(key) && key.contains("/")
                    || key.endsWith("/*") && path.startsWith(key.substring(0, key.length() - 1))) {
                route = entry.getValue();
            }
        }
        String answer;
        int status = 200;
        try {
            if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.get(key).toString());
                }
            } else if (type == null || type.contains("form")) {
                parseForm(body, params);
            }
            if (route == null) {
                status = 404;
                answer = fail("no such service: " + path);
            } else {
                answer = route.answer(params);
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"resultCode\":\"0\",\"resultDes\":\"server error\"}";
        }
        send(exchange, status, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String ok(Object data) throws JSONException {
        return new JSONObject().put("resultCode", "1").put("resultDes", "成功").put("data", data).toString();
    }

    static String fail(String message) throws JSONException {
        return new JSONObject().put("resultCode", "0").put("resultDes", message).toString();
    }

    /** The rows of a list whose areaCode is the asked one. */
    static JSONArray byArea(JSONArray rows, String areaCode) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString("areaCode").equals(areaCode)) {
                found.put(rows.getJSONObject(i));
            }
        }
        return found;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? args[0] : "stubs/server/data.json").start();
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
    }
}
