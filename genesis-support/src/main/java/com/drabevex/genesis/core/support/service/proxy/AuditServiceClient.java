/*
 * Retrofit interface that posts any object as the request body to the audit endpoint and returns
 * the reply as a Mono.
 */
package com.drabevex.genesis.core.support.service.proxy;

import java.io.IOException;

import reactor.core.publisher.Mono;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuditServiceClient {
    @POST("/support/audit/v1/send/")
    Mono<Object> sendAndReceive(@Body Object message) throws IOException;
}
