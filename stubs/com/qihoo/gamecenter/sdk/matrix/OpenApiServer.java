// Stand-in for 360's open API user-info service (user/me.json), which this machine cannot
// reach: the JDK's HTTP server on 127.0.0.1, a free port. It knows the tokens that the Matrix
// stand-in issued. Point the setting openapi.host at the address that start() returns.
package com.qihoo.gamecenter.sdk.matrix;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class OpenApiServer {

    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/me.json", exchange -> {
            String token = null;
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                if (pair.startsWith("access_token=")) {
                    token = pair.substring("access_token=".length());
                }
            }
            String id = token == null ? null : Matrix.tokens.get(token);
            byte[] body = (id == null ? "{\"error\":\"invalid access_token\"}"
                    : "{\"id\":\"" + id + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(id == null ? 401 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
