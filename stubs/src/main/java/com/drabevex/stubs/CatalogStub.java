package com.drabevex.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the error catalog service: GET /catalogerror/v1/error/{code} answers the entry of
 * that code from stubs/catalog.json as Genesis error JSON, 404 for an unknown code.
 */
class CatalogStub implements HttpHandler {

    private final JsonNode catalog;

    CatalogStub() throws IOException {
        catalog = StubServer.readResource("catalog.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String code = path.substring(path.lastIndexOf('/') + 1);
        JsonNode entry = catalog.get(code);
        if (entry == null) {
            StubServer.send(exchange, 404, Map.of("httpCode", "404", "httpMessage", "Not Found",
                    "moreInfo", "Codigo no catalogado: " + code));
        } else {
            StubServer.send(exchange, 200, entry);
        }
    }
}
