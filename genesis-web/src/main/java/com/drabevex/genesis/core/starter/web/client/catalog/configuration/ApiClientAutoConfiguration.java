/*
 * Declares the CatalogClient bean, a GenesisHttpClient proxy whose URL and timeouts come from
 * application.http-client.genesis.starter-web-v1.* with defaults. It shares the genesis.default
 * circuit breaker and the injected OkHttpClient.Builder.
 */
package com.drabevex.genesis.core.starter.web.client.catalog.configuration;

import com.drabevex.genesis.core.starter.web.client.catalog.proxy.CatalogClient;
import com.drabevex.genesis.core.support.configuration.OkHttpClientAutoConfiguration;
import com.drabevex.genesis.core.support.utils.GenesisHttpClient;

import io.github.resilience4j.circuitbreaker.CircuitBreaker;

import java.util.function.Predicate;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import okhttp3.OkHttpClient;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;

import retrofit2.Response;

/**
 * Ordered after OkHttpClientAutoConfiguration so that the OkHttpClient.Builder injected here is
 * already defined.
 */
@Configuration
@AllArgsConstructor
@AutoConfigureAfter(OkHttpClientAutoConfiguration.class)
@Slf4j
public class ApiClientAutoConfiguration {

	/**
	 * Set through the generated constructor, which takes only this field because
	 * RESPONSE_PREDICATE is static.
	 */
	private final OkHttpClient.Builder builder;

	/**
	 * Only 500 and 503 fail this predicate, the same rule CatalogSender uses.
	 */
	private static final Predicate<Response> RESPONSE_PREDICATE = resp -> resp.code()
            != HttpStatus.INTERNAL_SERVER_ERROR.value()
            && resp.code() != HttpStatus.SERVICE_UNAVAILABLE.value();

	@Bean
    @RefreshScope
    CatalogClient catalogClient(@Value("${application.http-client.genesis.starter-web-v1.base-url:http://localhost:8083/}") String errorCatalogApiBaseUrl,
        @Value("${application.http-client.genesis.starter-web-v1.connect-timeout:300}") long connectTimeout,
        @Value("${application.http-client.genesis.starter-web-v1.read-timeout:1200}") long readTimeout,
        @Value("${application.http-client.genesis.starter-web-v1.write-timeout:700}") long writeTimeout,
        @Qualifier("genesis.default") CircuitBreaker circuitBreaker) {
        log.info("Configuring custom Genesis CatalogServiceClient.");
        // With RESPONSE_PREDICATE, a 404 or 502 passes the check while a 500 or 503 fails it.
        // buildProxy then turns the configured builder into an implementation of CatalogClient.
        return GenesisHttpClient.builder()
                .connectTimeout(connectTimeout)
                .readTimeout(readTimeout)
                .writeTimeout(writeTimeout)
                .baseUrl(errorCatalogApiBaseUrl)
                .circuitBreaker(circuitBreaker)
                .responsePredicate(RESPONSE_PREDICATE)
                .clientBuilder(builder)
                .buildProxy(CatalogClient.class);
    }

}
