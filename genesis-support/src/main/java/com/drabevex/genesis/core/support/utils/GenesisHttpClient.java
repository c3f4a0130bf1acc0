/*
 * Builds Retrofit proxies for HTTP service interfaces on top of OkHttp, a Resilience4j circuit
 * breaker and Reactor return types. Callers get an instance from builder(), chain the setters to
 * record settings, and then call buildProxy with the interface class. Any setting left null gets a
 * fallback at build time: a fresh OkHttp builder, the builder's existing timeouts, a breaker with
 * default settings, and a Jackson converter from getObjectMapper. The base URL has no fallback and
 * must be set before buildProxy.
 */
package com.drabevex.genesis.core.support.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.StdDateFormat;
import com.jakewharton.retrofit2.adapter.reactor.ReactorCallAdapterFactory;

import io.github.resilience4j.circuitbreaker.CircuitBreaker;
import io.github.resilience4j.circuitbreaker.CircuitBreakerConfig;
import io.github.resilience4j.retrofit.CircuitBreakerCallAdapter;

import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The constructor is private, so builder() is the only way to get an instance; every field starts
 * null, which means not configured.
 */
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class GenesisHttpClient {

    private String clientBaseUrl;
    private Long clientConnectTimeout;
    private Long clientReadTimeout;
    private Long clientWriteTimeout;
    private CircuitBreaker clientCircuitBreaker;
    /**
     * Decides which responses the circuit breaker counts as successes; when it is null, the
     * adapter's own default test applies.
     */
    private Predicate<Response> clientResponsePredicate;
    private Converter.Factory clientConverterFactory;
    private OkHttpClient.Builder okHttpClientBuilder;

    public GenesisHttpClient connectTimeout(long connectTimeout) {
        this.clientConnectTimeout = connectTimeout;
        return this;
    }

    public GenesisHttpClient readTimeout(long readTimeout) {
        this.clientReadTimeout = readTimeout;
        return this;
    }

    public GenesisHttpClient writeTimeout(long writeTimeout) {
        this.clientWriteTimeout = writeTimeout;
        return this;
    }

    public GenesisHttpClient baseUrl(String baseUrl) {
        this.clientBaseUrl = baseUrl;
        return this;
    }

    public GenesisHttpClient converterFactory(Converter.Factory converterFactory) {
        this.clientConverterFactory = converterFactory;
        return this;
    }

    public GenesisHttpClient circuitBreaker(CircuitBreaker circuitBreaker) {
        this.clientCircuitBreaker = circuitBreaker;
        return this;
    }

    public GenesisHttpClient responsePredicate(Predicate<Response> responsePredicate) {
        this.clientResponsePredicate = responsePredicate;
        return this;
    }

    /**
     * Returns null until a builder is passed in or buildProxy creates one; after buildProxy it is
     * the builder the proxy was built from.
     */
    public OkHttpClient.Builder getClientBuilder() {
        return okHttpClientBuilder;
    }

    public GenesisHttpClient clientBuilder(OkHttpClient.Builder clientBuilder) {
        this.okHttpClientBuilder = clientBuilder;
        return this;
    }

    public static GenesisHttpClient builder() {
        return new GenesisHttpClient();
    }

    public <T> T buildProxy(Class<T> proxyClass) {
        // The chosen builder is stored back in the field, so a later buildProxy on this instance
        // reuses it, along with any settings already applied to it.
        okHttpClientBuilder = Optional.ofNullable(okHttpClientBuilder).orElse(new OkHttpClient.Builder());

        // Timeouts are read as milliseconds, so connectTimeout(5000) becomes five seconds; a
        // timeout that was never set is skipped, leaving whatever the OkHttp builder already
        // holds.
        Optional.ofNullable(clientConnectTimeout).ifPresent(timeout -> okHttpClientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS));
        Optional.ofNullable(clientReadTimeout).ifPresent(timeout -> okHttpClientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS));
        Optional.ofNullable(clientWriteTimeout).ifPresent(timeout -> okHttpClientBuilder.writeTimeout(timeout, TimeUnit.MILLISECONDS));

        // If no circuit breaker is configured, fall back to one with default settings
        clientCircuitBreaker = Optional.ofNullable(clientCircuitBreaker).orElseGet(() -> CircuitBreaker.of("genesis.default", CircuitBreakerConfig.ofDefaults()));

        // The breaker adapter is added before the Reactor adapter, so Retrofit asks it first;
        // validateEagerly checks every interface method when create runs, so a bad annotation
        // fails here rather than at the first call.
        return new Retrofit.Builder()//
                .client(okHttpClientBuilder.build())//
                .addCallAdapterFactory(clientResponsePredicate == null ? CircuitBreakerCallAdapter.of(clientCircuitBreaker) : CircuitBreakerCallAdapter.of(clientCircuitBreaker, clientResponsePredicate))//
                .addCallAdapterFactory(ReactorCallAdapterFactory.create())
                .addConverterFactory(Optional.ofNullable(clientConverterFactory).orElseGet(() -> JacksonConverterFactory.create(this.getObjectMapper())))//
                .validateEagerly(true)//
                .baseUrl(clientBaseUrl).build().create(proxyClass);
    }

    /**
     * Creates a new mapper on each call and is used only when no converter factory was set: null
     * properties are left out of request bodies, and dates are written as StdDateFormat ISO-8601
     * text instead of numeric timestamps.
     */
    private ObjectMapper getObjectMapper() {
        return new ObjectMapper()
                .setSerializationInclusion(JsonInclude.Include.NON_NULL)//
                .setDateFormat(new StdDateFormat())//
                // FAIL_ON_UNKNOWN_PROPERTIES: Feature that determines whether encountering of unknown properties (ones that do not map to a property, and  any setter or handler that can handle it)
                // should result in a failure (throwing a JsonMappingException)  or not. Feature is enabled by default (meaning that a JsonMappingException will be thrown if an unknown property is encountered).
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)//
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)//
                // ACCEPT_CASE_INSENSITIVE_PROPERTIES: property names are matched ignoring case when deserializing
                .enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES)//
                // IGNORE_UNKNOWN: properties without a matching schema definition are skipped instead of failing
                .enable(JsonGenerator.Feature.IGNORE_UNKNOWN)//
                .enable(JsonParser.Feature.ALLOW_COMMENTS);//
    }
}
