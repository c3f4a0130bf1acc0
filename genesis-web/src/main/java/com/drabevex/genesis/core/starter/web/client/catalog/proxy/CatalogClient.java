/*
 * Declares a Retrofit call that fetches one catalog error by code and passes proxyKey in a header.
 * The response body arrives as a Mono of GenesisException.
 */
package com.drabevex.genesis.core.starter.web.client.catalog.proxy;

import com.drabevex.genesis.core.exception.GenesisException;

import reactor.core.publisher.Mono;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface CatalogClient {

	@GET("catalogerror/v1/error/{code}")
	Mono<GenesisException> getCatalog (@Path("code") String code,
			@Header("Ocp-Apim-Subscription-Key") String proxyKey);
}
