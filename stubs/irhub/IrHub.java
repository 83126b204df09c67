// Stand-in for the Wi-Fi IR hub (a device) that HubSend talks to: it takes GET /<code> on this
// machine, answers OK, and appends each code it receives as a line to a log file.
// Run: java IrHub.java <port> <log file>
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class IrHub {
    public static void main(String[] args) throws Exception {
        Path log = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String code = exchange.getRequestURI().getRawPath().substring(1);
            synchronized (IrHub.class) {
                Files.writeString(log, code + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            byte[] reply = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.out.println("IR hub: port " + args[0] + ", codes to " + args[1]);
    }
}
