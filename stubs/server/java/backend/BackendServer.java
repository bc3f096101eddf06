// Backend replacement: stands in for the app's REST backend, which can't be had. An HTTP server on
// loopback: POST /service/rest takes the form field "datavalues" (JSON of the request envelope) and
// answers with the JSON of one AndroidDataItems; GET /files/<name> serves the files the replies link
// to. The accessors below let a test or the start class act as the host's operator and SMS gateway.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class BackendServer {

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    private final Backend backend;

    private BackendServer(int port) throws IOException {
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        JsonNode seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IOException("backend/seed.json is not on the classpath");
            seed = mapper.readTree(in);
        }
        backend = new Backend(seed, baseUrl());
        http.createContext("/service/rest", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                rest(ex);
            }
        });
        http.createContext("/files/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                file(ex);
            }
        });
        http.start();
    }

    /** Starts on loopback; port 0 picks a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort();
    }

    public String restUrl() {
        return baseUrl() + "/service/rest";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last activation code sent by "SMS" to this number, or null. */
    public String activationCode(String msisdn) {
        return backend.activationCode(msisdn);
    }

    public long score(String msisdn) {
        return backend.score(msisdn);
    }

    /** The view log (126) received for this number, one "ad id|time" entry per view. */
    public java.util.List<String> views(String msisdn) {
        return backend.views(msisdn);
    }

    /** Takes points back from this number's score, as an operator does; the app's next 122 reports them. */
    public void takeBack(String msisdn, long points) {
        backend.background.takeBack(msisdn, points);
    }

    /** The push tokens (127) received, one per device. */
    public java.util.List<String> pushTokens() {
        return backend.background.pushTokens();
    }

    /** The operator sets a user's score (wiz), as the points earned elsewhere would. */
    public void setScore(String msisdn, long score) {
        backend.setScore(msisdn, score);
    }

    public void setMinimumVersion(String version) {
        backend.setMinimumVersion(version);
    }

    public void setLatestVersion(String version) {
        backend.setLatestVersion(version);
    }

    public void setAccountActive(String msisdn, boolean active) {
        backend.setAccountActive(msisdn, active);
    }

    public void setName(String msisdn, String name) {
        backend.setName(msisdn, name);
    }

    public void setAutoUpdate(boolean on) {
        backend.setAutoUpdate(on);
    }

    public void setSchedule(String key, long value) {
        backend.setSchedule(key, value);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.restUrl());
    }

    private void rest(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = field(read(ex.getRequestBody()), "datavalues");
            if (json == null) {
                send(ex, 400, "text/plain", "form field datavalues is missing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            AndroidDataItems reply = backend.handle(mapper.readValue(json, AndroidDataItems.class));
            send(ex, 200, "application/json; charset=utf-8", mapper.writeValueAsBytes(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] body = backend.files.get(name);
        if (body == null || !("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod()))) {
            send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, backend.files.type(name), body);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** One field of an application/x-www-form-urlencoded body, or null. */
    private static String field(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
