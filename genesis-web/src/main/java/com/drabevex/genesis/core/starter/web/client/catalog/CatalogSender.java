/*
 * Looks up an error code in a remote catalog and returns the result as a Mono of GenesisException.
 * Each getCatalog call builds a fresh CatalogClient proxy through GenesisHttpClient with fixed
 * timeouts, the configured base URL and a status predicate, wraps it in a Sender and delegates
 * with the subscription key. Base URL and key come from application.catalog-error properties, with
 * local defaults when unset.
 */
package com.drabevex.genesis.core.starter.web.client.catalog;

import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.starter.web.client.catalog.proxy.CatalogClient;
import com.drabevex.genesis.core.support.utils.GenesisHttpClient;

import io.github.resilience4j.circuitbreaker.CircuitBreaker;

import java.util.function.Predicate;

import okhttp3.OkHttpClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpStatus;

import reactor.core.publisher.Mono;

import retrofit2.Converter;
import retrofit2.Response;

public class CatalogSender {

    @Value("${application.catalog-error.url:http://localhost:8081/}")
    String urlCatalog;

    @Value("${application.catalog-error.subscription-key:YOUR_SUBSCRIPTION_KEY}")
    String subscriptionKey;

    /**
     * Accepts every status except 500 and 503; a 404 passes, a 503 does not.
     */
    private final Predicate<Response> responsePredicate = resp -> resp.code() != HttpStatus.INTERNAL_SERVER_ERROR.value()
            && resp.code() != HttpStatus.SERVICE_UNAVAILABLE.value();

    /**
     * Holds the OkHttpClient.Builder passed to the client builder; as getCatalog creates a new
     * instance each time, no builder is shared between calls.
     */
    private static class CatalogClientBean {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        @Bean
        public CatalogClient catalogServiceClient(String errorCatalogApiBaseUrl, long connectTimeout, long readTimeout,
                                                  long writeTimeout, CircuitBreaker circuitBreaker,
                                                  Predicate<Response> responsePredicate, Converter.Factory converterFactory) {
            return GenesisHttpClient.builder()
                    .connectTimeout(connectTimeout)
                    .readTimeout(readTimeout)
                    .writeTimeout(writeTimeout)
                    .baseUrl(errorCatalogApiBaseUrl)
                    .circuitBreaker(circuitBreaker)
                    .responsePredicate(responsePredicate)
                    .converterFactory(converterFactory)
                    .clientBuilder(builder)
                    .buildProxy(CatalogClient.class);
        }
    }

    public Mono<GenesisException> getCatalog(String code) {
        // Nothing is cached: every lookup pays for building a new client proxy and Sender.
        CatalogClientBean catalogServiceClientBean = new CatalogClientBean();
        CatalogClient catalogServiceClient = catalogServiceClientBean.catalogServiceClient(
                urlCatalog,
                300, // Time to wait until a connection is established
                1200, // Time to transmit an HTTP response
                700, // Time to transmit an HTTP request
                null,
                responsePredicate,
                null);
        Sender sender = new Sender(
                catalogServiceClient
        );
        // The subscription key is passed per request rather than fixed in the client.
        return sender.getCatalog(code, subscriptionKey);
    }

}
