/*
 * Stand-in for the transmission service that 004's UpMsgSender posts device messages to
 * (another server of the wider system, not part of this repository). It accepts
 * POST /device/bb808/transmission on 127.0.0.1:25309, prints each body and appends it as one
 * line to transmission.log (or the file named by the first argument). Start: java stubs/TransmissionServer.java
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class TransmissionServer {

    public static void main(String[] args) throws IOException {
        Path log = Path.of(args.length > 0 ? args[0] : "transmission.log");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 25309), 0);
        server.createContext("/device/bb808/transmission", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(body);
            Files.writeString(log, body + System.lineSeparator(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            byte[] ok = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
        System.out.println("transmission stand-in listening on 127.0.0.1:25309, logging to " + log.toAbsolutePath());
    }
}
