/*
 * Stand-in for the redeem code verify server (the game's server is not part of
 * this project). It reads the posted JSON (appName, redeemCode) and refuses
 * every code with a one-line JSON answer. Start: java stubs/verify/VerifyServer.java <port>
 */
package verify;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyServer {
    private static final Pattern FIELD = Pattern.compile("\"(appName|redeemCode)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/studio/app/verify", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String appName = "", redeemCode = "";
            Matcher m = FIELD.matcher(body);
            while (m.find()) {
                if (m.group(1).equals("appName")) {
                    appName = m.group(2);
                } else {
                    redeemCode = m.group(2);
                }
            }
            String message = redeemCode.isEmpty() ? "no redeem code given"
                    : "redeem code " + redeemCode + " is not valid for " + appName;
            byte[] answer = ("{\"resultCode\":\"1\",\"message\":\"" + message + "\"}\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();
        return server;
    }
}
