package com.drabevex.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the audit service: POST /support/audit/v1/send/ records what it receives and
 * answers it back.
 */
class AuditStub implements HttpHandler {

    private static final Logger log = LoggerFactory.getLogger(AuditStub.class);

    private final List<JsonNode> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonNode event = StubServer.readJson(exchange);
        received.add(event);
        log.info("Audit event #{}: {}", received.size(), event);
        StubServer.send(exchange, 200, event);
    }
}
