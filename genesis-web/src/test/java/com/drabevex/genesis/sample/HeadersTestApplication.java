/*
 * Sample WebFlux service on the starter with Swagger 2 for WebFlux. It exposes two GET endpoints:
 * one takes a bean filled from request headers through @HttpHeadersMapping, the other a bean
 * filled from query parameters through @QueryParams. Each endpoint returns the bound bean as JSON,
 * so HttpHeadersMappingTest can check the binding from the response and read the generated
 * /v2/api-docs.
 */
package com.drabevex.genesis.sample;

import com.drabevex.genesis.core.annotations.HttpHeadersMapping;
import com.drabevex.genesis.core.model.HttpHeadersRequest;
import com.drabevex.genesis.core.starter.web.annotations.QueryParams;
import com.drabevex.genesis.core.starter.web.runner.StarterWebApplication;

import lombok.Data;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.reactive.config.EnableWebFlux;

import reactor.core.publisher.Mono;

import springfox.documentation.swagger2.annotations.EnableSwagger2WebFlux;

/**
 * A service built on the starter, with a controller taking header and query-parameter beans.
 */
@EnableWebFlux
@SpringBootApplication
@EnableSwagger2WebFlux
public class HeadersTestApplication extends StarterWebApplication {

    @RestController
    static class HeadersController {

        /**
         * Echoes the bean unchanged, so any header that is bound or rejected shows up directly in
         * the response or the error.
         */
        @GetMapping("/headers")
        Mono<HttpHeadersRequest> headers(@HttpHeadersMapping HttpHeadersRequest headers) {
            return Mono.just(headers);
        }

        /**
         * The method name orders is the operation name the Swagger property keys use, as in
         * application.swagger.orders.param.page.description; sort is optional and must not block
         * the request when absent.
         */
        @GetMapping("/orders")
        Mono<OrderFilter> orders(@QueryParams OrderFilter filter, @RequestParam(required = false) String sort) {
            return Mono.just(filter);
        }
    }

    /**
     * Its two properties become the query parameters status and page.
     */
    @Data
    public static class OrderFilter {
        private String status;
        private Integer page;
    }
}
