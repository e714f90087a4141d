package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's content servers, which cannot be had here. It logs each request and
 * answers by the request's path, whatever the host: the language list is built from the languages under info_files, the
 * English scripts get_categories.php and get_sub_categories.php answer with info_files/en's JSON,
 * and every other path is a file under the content folder (stubs/content); a path it holds
 * nothing for gets 404. The app reaches it through the JVM's http proxy setting.
 * Run on its own: java contentserver.ContentServer [port] [content folder].
 */
public final class ContentServer {

    private static final String INFO_FILES = "beauty_tips/beauty_data/info_files";
    private static final Pattern ENGLISH_SCRIPT = Pattern.compile("/beauty_tips/db_connection/(get_\\w+)\\.php");

    private final HttpServer server;
    private final Path root;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private ContentServer(int port, Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static ContentServer start(int port, Path root) throws IOException {
        ContentServer contentServer = new ContentServer(port, root);
        contentServer.server.start();
        return contentServer;
    }

    /** The log: each request's method and URI, in the order they came. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        Matcher english = ENGLISH_SCRIPT.matcher(path);
        if (path.equals("/beauty_tips/db_connection/get_languages.php")) {
            body = languages().getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = english.matches() ? root.resolve(INFO_FILES + "/en/" + english.group(1) + ".json")
                    : root.resolve(path.substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                if (file.toString().endsWith(".jpg")) {
                    type = "image/jpeg";
                }
            }
        }
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        requests.add(request);
        System.out.println("content server: " + request + " -> " + (body == null ? 404 : 200));
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** One entry for each language folder that the content holds, numbered in name order. */
    private String languages() throws IOException {
        List<String> codes;
        try (Stream<Path> folders = Files.list(root.resolve(INFO_FILES))) {
            codes = folders.filter(Files::isDirectory).map(f -> f.getFileName().toString()).sorted()
                    .collect(Collectors.toList());
        }
        StringBuilder languages = new StringBuilder();
        for (int i = 0; i < codes.size(); i++) {
            languages.append(i == 0 ? "" : ",").append("{\"language_id\":").append(i + 1)
                    .append(",\"code\":\"").append(codes.get(i)).append("\"}");
        }
        return "{\"languages\":[" + languages + "]}";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/content");
        start(port, root);
        System.out.println("content server: serving " + root + " on 127.0.0.1:" + port);
    }
}
