package com.drabevex.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the campaign service. It keeps customers and their campaigns, seeded from
 * stubs/campaigns.json:
 * POST /campaign/v1/campaigns answers the campaigns of the customer in customerIdentification,
 * narrowed by salesChannel when given; POST /campaign/v1/campaigns/update applies the request's
 * marketingCampaign to the stored campaign with the same ID. A bearer token the token stand-in did
 * not issue, or a wrong client header, gets 401; an unknown customer or campaign gets 404. Errors
 * carry the ErrorClient body.
 */
class CampaignStub implements HttpHandler {

    static final String CLIENT_HEADER = "X-IBM-Client-Id";

    private final TokenStub tokens;

    private final String clientId;

    private final ArrayNode customers;

    CampaignStub(TokenStub tokens, String clientId) throws IOException {
        this.tokens = tokens;
        this.clientId = clientId;
        this.customers = (ArrayNode) StubServer.readResource("campaigns.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        if (!tokens.isIssued(token)) {
            StubServer.send(exchange, 401, error("401", "Unauthorized", "Token no emitido por el servicio de tokens"));
            return;
        }
        if (!clientId.equals(exchange.getRequestHeaders().getFirst(CLIENT_HEADER))) {
            StubServer.send(exchange, 401, error("401", "Unauthorized", "Cabecera " + CLIENT_HEADER + " no valida"));
            return;
        }
        JsonNode request = StubServer.readJson(exchange);
        synchronized (customers) {
            ObjectNode customer = findCustomer(request.path("customerIdentification"));
            if (customer == null) {
                StubServer.send(exchange, 404, error("404", "Not Found", "Cliente no encontrado: "
                        + request.path("customerIdentification").path("nationalIdType").asText() + " "
                        + request.path("customerIdentification").path("nationalId").asText()));
            } else if (exchange.getRequestURI().getPath().endsWith("/update")) {
                update(exchange, customer, request.path("marketingCampaign"));
            } else {
                lookup(exchange, customer, request.path("salesChannel").path("salesChannelId").asText(null));
            }
        }
    }

    private void lookup(HttpExchange exchange, ObjectNode customer, String salesChannelId) throws IOException {
        ArrayNode campaigns = StubServer.MAPPER.createArrayNode();
        customer.withArray("campaigns").forEach(campaign -> {
            if (salesChannelId == null || salesChannelId.equals(campaign.path("channel").path("salesChannelID").asText())) {
                campaigns.add(campaign);
            }
        });
        ObjectNode response = StubServer.MAPPER.createObjectNode();
        response.set("subscriber", customer.get("subscriber"));
        response.set("serviceIdentifier", customer.get("serviceIdentifier"));
        response.putObject("campaignsList").set("campaigns", campaigns);
        response.set("status", status("0", campaigns.size() + " campania(s) encontrada(s)"));
        StubServer.send(exchange, 200, response);
    }

    private void update(HttpExchange exchange, ObjectNode customer, JsonNode marketingCampaign) throws IOException {
        String id = marketingCampaign.path("ID").asText();
        for (JsonNode campaign : customer.withArray("campaigns")) {
            ObjectNode stored = (ObjectNode) campaign.get("marketingCampaign");
            if (id.equals(stored.path("ID").asText())) {
                marketingCampaign.fields().forEachRemaining(field -> {
                    if (!field.getValue().isNull()) {
                        stored.set(field.getKey(), field.getValue());
                    }
                });
                StubServer.send(exchange, 200, Map.of("status", status("0", "Campania " + id + " actualizada")));
                return;
            }
        }
        StubServer.send(exchange, 404, error("404", "Not Found", "Campania no encontrada: " + id));
    }

    private ObjectNode findCustomer(JsonNode identification) {
        for (JsonNode customer : customers) {
            JsonNode stored = customer.path("customerIdentification");
            if (stored.path("nationalIdType").asText().equals(identification.path("nationalIdType").asText())
                    && stored.path("nationalId").asText().equals(identification.path("nationalId").asText())) {
                return (ObjectNode) customer;
            }
        }
        return null;
    }

    private static JsonNode status(String code, String description) {
        return StubServer.MAPPER.createObjectNode().put("code", code).put("description", description);
    }

    private static Map<String, String> error(String httpCode, String httpMessage, String moreInfo) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("httpCode", httpCode);
        body.put("httpMessage", httpMessage);
        body.put("exceptionId", "SVC0001");
        body.put("moreInfo", moreInfo);
        return body;
    }
}
