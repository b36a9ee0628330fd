/*
 * Stand-in for the currency server, which can't be had here: a small working server that computes
 * each answer from a table of rates against one base currency. The app asks it GET ?from=XXX&to=YYY
 * and gets {"currency_data":{"rate":...}}, or {"error":{"message":"..."}} for an unknown or missing
 * code. Run it with: java stubs/CurrencyServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CurrencyServer {

    /** Units of each currency that one US dollar, the base, buys. */
    private static final Map<String, Double> PER_DOLLAR = Map.of(
            "USD", 1.0, "EUR", 0.92, "GBP", 0.8, "JPY", 150.0, "INR", 83.0, "CAD", 1.36);

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
            byte[] body = answer(query.get("from"), query.get("to")).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String answer(String from, String to) {
        Double fromRate = from == null ? null : PER_DOLLAR.get(from.toUpperCase());
        Double toRate = to == null ? null : PER_DOLLAR.get(to.toUpperCase());
        if (fromRate == null || toRate == null) {
            return "{\"error\":{\"message\":\"Unknown or missing currency code\"}}";
        }
        return "{\"currency_data\":{\"rate\":" + toRate / fromRate + "}}";
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("Currency server on http://127.0.0.1:" + port + "/api/rate");
    }
}
