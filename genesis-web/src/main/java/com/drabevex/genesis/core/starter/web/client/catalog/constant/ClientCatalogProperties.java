/*
 * Holds the code markers that GenesisErrorUtils searches for to pick a client or server fallback
 * error.
 */
package com.drabevex.genesis.core.starter.web.client.catalog.constant;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class ClientCatalogProperties {
	public static final String INITIAL_CODE_CLIENT_EXCEPTION = "SVC";
	public static final String INITIAL_CODE_SERVER_EXCEPTION = "SVR";
}
