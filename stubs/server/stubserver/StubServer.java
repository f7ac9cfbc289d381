// Stand-in for the app's web service: a small local HTTP server answering the methods of shared/api.md from data.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private final HttpServer server;
    private final Service service;

    private StubServer(int port) throws Exception {
        service = new Service();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                handleRequest(ex);
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1:port with the data freshly loaded from data.json. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new RuntimeException("Stub server could not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** Port from args[0], else from the serviceURL setting in src/main/res/values/core.xml. */
    public static void main(String[] args) throws Exception {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/core.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"serviceURL\">([^<]*)<").matcher(xml);
            if (!m.find())
                throw new IllegalStateException("serviceURL not found in src/main/res/values/core.xml");
            port = new URL(m.group(1).trim()).getPort();
        }
        start(port);
        System.out.println("Stub web service running at http://127.0.0.1:" + port + "/WebService.asmx/");
    }

    private void handleRequest(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/WebService.asmx/")) {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JSONObject reply;
                try {
                    reply = service.call(path.substring("/WebService.asmx/".length()), formParams(body));
                } catch (Exception e) {
                    reply = Service.fail("Error: " + e);
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && Service.resource("images/" + path.substring(8)) != null) {
                send(ex, 200, "image/png", Service.resource("images/" + path.substring(8)));
            } else if (path.equals("/ViewIncentive.aspx") || path.equals("/ViewPayoutStatement.aspx")) {
                Map<String, String> q = queryParams(ex.getRequestURI().getRawQuery());
                String html = service.page(path.equals("/ViewIncentive.aspx"), q.get("id"), q.get("FNo"));
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** application/x-www-form-urlencoded body. */
    private static Map<String, String> formParams(String body) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    /** Page query: values may be URL-escaped or raw base64 (a raw '+' stays '+'). */
    private static Map<String, String> queryParams(String query) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
        }
        return p;
    }
}
