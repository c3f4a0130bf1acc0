package com.drabevex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the on-premise token service (a sign-in service): every GET issues a fresh token
 * with its date, and remembers it so the campaign stand-in can check bearer tokens.
 */
class TokenStub implements HttpHandler {

    private final Set<String> issued = ConcurrentHashMap.newKeySet();

    boolean isIssued(String token) {
        return issued.contains(token);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 405, Map.of("httpCode", "405", "httpMessage", "Method Not Allowed"));
            return;
        }
        String token = UUID.randomUUID().toString();
        issued.add(token);
        StubServer.send(exchange, 200, Map.of("token", token, "generateDate", OffsetDateTime.now().toString()));
    }
}
