/*
 * Builds a fallback GenesisException for a failed catalog lookup, choosing the client or server
 * entry of ExceptionsKind by the marker found in the code. The exception is wrapped in two Monos.
 */
package com.drabevex.genesis.core.starter.web.client.catalog.utils;

import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.exception.GenesisExceptionBuilder;
import com.drabevex.genesis.core.starter.web.client.catalog.constant.ClientCatalogProperties;

import reactor.core.publisher.Mono;

public class GenesisErrorUtils {
    public static Mono<? extends Mono<GenesisException>> parseError (Throwable e, String code) {


        final GenesisExceptionBuilder builder = GenesisException.builder();

        // Matching uses contains, so the marker may appear anywhere in the code. The client branch
        // wins when both markers appear: SVR-SVC0002 gives the client error. A null code throws
        // NullPointerException.
        if(code.contains(ClientCatalogProperties.INITIAL_CODE_CLIENT_EXCEPTION)){

            builder
                    .exceptionId(ExceptionsKind.CLIENT_EXCEPTION.getExceptionId())
                    .userMessage(ExceptionsKind.CLIENT_EXCEPTION.getUserMessage())
                    .exceptionText(ExceptionsKind.CLIENT_EXCEPTION.getUserMessage())
                    .addDetail(true)
                    .withDescription(ExceptionsKind.CLIENT_EXCEPTION.getUserMessage());


        }else if(code.contains(ClientCatalogProperties.INITIAL_CODE_SERVER_EXCEPTION)){

            builder
                    .exceptionId(ExceptionsKind.SERVER_EXCEPTION.getExceptionId())
                    .userMessage(ExceptionsKind.SERVER_EXCEPTION.getUserMessage())
                    .exceptionText(ExceptionsKind.SERVER_EXCEPTION.getUserMessage())
                    .addDetail(true)
                    .withDescription(ExceptionsKind.SERVER_EXCEPTION.getUserMessage());

        }
        // If neither marker occurs, as in ABC123, none of the fields above are set. The exception
        // is built once, so every subscriber receives the same instance.
        return Mono.just(Mono.just(builder.build()));
    }
}
