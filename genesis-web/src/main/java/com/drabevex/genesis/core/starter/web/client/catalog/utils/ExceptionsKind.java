/*
 * Lists the two fallback errors, each with an id, user message and type. GenesisErrorUtils copies
 * the id and message into the exception it builds.
 */
package com.drabevex.genesis.core.starter.web.client.catalog.utils;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Getter @RequiredArgsConstructor
public enum ExceptionsKind {
    /**
     * The SVC and SVR id prefixes match the markers in ClientCatalogProperties.
     */
    CLIENT_EXCEPTION("SVC0001", "Generic Client Error","common"),
    SERVER_EXCEPTION("SVR1000","Generic Server Fault","common");


    private final String exceptionId;
    private final String userMessage;
    private final String type;
}
