/*
 * Turns a CatalogClient lookup into a Mono whose failures become values: a successful response is
 * emitted as is, while any error is handed to GenesisErrorUtils.parseError with the requested
 * code, and its result takes the failed call's place.
 */
package com.drabevex.genesis.core.starter.web.client.catalog;

import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.starter.web.client.catalog.proxy.CatalogClient;
import com.drabevex.genesis.core.starter.web.client.catalog.utils.GenesisErrorUtils;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;

import reactor.core.publisher.Mono;

@Slf4j
public class Sender {

    @Value("${application.catalog-error.request-id:9999}")
    String requestId;

    private final CatalogClient catalogServiceClient;

    public Sender(CatalogClient catalogServiceClient) {
        this.catalogServiceClient = catalogServiceClient;
    }

    public Mono<GenesisException> getCatalog(String code, String subscriptionKey) {
        // Wrapping each value with Mono::just gives the success path the nested shape the error
        // path's result has, and flatMap(s -> s) flattens either one into a single Mono.
        return catalogServiceClient.getCatalog(code, subscriptionKey)
                .map(Mono::just)
                .onErrorResume(e -> GenesisErrorUtils.parseError(e, code))
                .flatMap(s -> s);
    }

}
