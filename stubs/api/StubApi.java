// Stand-in for the app's REST API (its server can't be had here): serves the JSON documents
// under a data folder, one file per path, wrapped as ResultDTO {"result": ...}.
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;

public class StubApi {

    public static HttpServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, dataDir));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path dataDir) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Path file = path.isEmpty() || path.contains("..") ? null : dataDir.resolve(path + ".json");
            if (file != null && "GET".equals(exchange.getRequestMethod()) && Files.isRegularFile(file)) {
                String content = Files.readString(file, StandardCharsets.UTF_8);
                send(exchange, 200, "{\"result\": " + content + "}");
            } else {
                send(exchange, 404, "{\"error\": \"not found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("stubapi.port", "8080"));
        Path dataDir = Path.of(System.getProperty("stubapi.data", "stubs/api/data")).toAbsolutePath();
        HttpServer server = start(port, dataDir);
        System.out.println("Stub API on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ serving " + dataDir);
    }
}
