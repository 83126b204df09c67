// Stand-in for the IR code database server that the app asks (ReadIRUDB_*.php). The real server is
// not to be had; this one answers the same form posts from the small data file codes.txt, over
// http and https, as compact JSON lists in the shape the app's parsers read.
// Run: java IrCodeServer.java <codes.txt> <http port> <https port> <PKCS12 key store> <password>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class IrCodeServer {
    /** One code set: its manufacturer, device type, name, and button names with their codes. */
    record CodeSet(String manufacturer, String device, String name, List<String> buttons, List<String> codes) {}

    static final List<CodeSet> sets = new ArrayList<>();
    static final Set<String> devices = new LinkedHashSet<>(); // "manufacturer|device", sets or not

    public static void main(String[] args) throws Exception {
        load(args[0]);
        HttpServer http = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[1])), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(Integer.parseInt(args[2])), 0);
        char[] password = args[4].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[3])) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", IrCodeServer::handle);
            server.start();
        }
        System.out.println("IR code server: http on " + args[1] + ", https on " + args[2] + ", " + sets.size() + " code sets");
    }

    static void load(String file) throws IOException {
        CodeSet current = null;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("@")) {
                devices.add(line.substring(1));
            } else if (line.startsWith("[")) {
                String[] part = line.substring(1, line.length() - 1).split("\\|");
                current = new CodeSet(part[0], part[1], part[2], new ArrayList<>(), new ArrayList<>());
                sets.add(current);
                devices.add(part[0] + "|" + part[1]);
            } else {
                int equals = line.indexOf('=');
                current.buttons().add(line.substring(0, equals));
                current.codes().add(line.substring(equals + 1));
            }
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String reply = path.matches("/ReadIRUDB_\\w+\\.php") ? answer(path.substring(11, path.length() - 4), form) : null;
        byte[] bytes = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply of one endpoint, or null for an unknown one. */
    static String answer(String endpoint, Map<String, String> form) {
        String manufacturer = form.getOrDefault("manufacturer", "");
        String device = form.getOrDefault("device", "");
        String code = form.getOrDefault("code", "");
        Set<String> values = new LinkedHashSet<>();
        switch (endpoint) {
            case "Get_Manufacturer_by_ID":
                for (String entry : devices) {
                    String[] part = entry.split("\\|");
                    if (part[1].equalsIgnoreCase(device)) values.add(part[0]);
                }
                return json("Manufacturer", values);
            case "Level0_2":
                for (String entry : devices) {
                    String name = entry.split("\\|")[0];
                    if (!manufacturer.isEmpty() && name.toLowerCase().contains(manufacturer.toLowerCase())) values.add(name);
                }
                return json("Manufacturer", values);
            case "Level1_2":
                for (String entry : devices) {
                    String[] part = entry.split("\\|");
                    if (part[0].equalsIgnoreCase(manufacturer)) values.add(part[1]);
                }
                return json("Device", values);
            case "Level2_2":
                return json("Model", select(manufacturer, device, null, CodeSet::name));
            case "Level3_2":
                return json("NAME", select(manufacturer, device, code, CodeSet::buttons));
            case "Level4_2":
                return json("IR", select(manufacturer, device, code, CodeSet::codes));
            default:
                return null;
        }
    }

    /** What the matching code sets hold: each set's name, or the one named set's list. */
    static List<String> select(String manufacturer, String device, String code, Function<CodeSet, Object> field) {
        List<String> out = new ArrayList<>();
        for (CodeSet set : sets) {
            if (set.manufacturer().equalsIgnoreCase(manufacturer) && set.device().equalsIgnoreCase(device)
                    && (code == null || set.name().equals(code))) {
                Object value = field.apply(set);
                if (value instanceof List<?> list) list.forEach(item -> out.add((String) item));
                else out.add((String) value);
            }
        }
        return out;
    }

    /** A JSON list of {key: value} objects; "null" when nothing matched, as the app expects. */
    static String json(String key, Iterable<String> values) {
        if (!values.iterator().hasNext()) return "null";
        StringBuilder out = new StringBuilder("[");
        for (String value : values) {
            if (out.length() > 1) out.append(',');
            out.append("{\"").append(key).append("\":\"")
                    .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
        }
        return out.append(']').toString();
    }
}
