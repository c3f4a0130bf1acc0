/*
 * Starts the support auto-configurations in an ApplicationContextRunner and calls
 * GenesisHttpClient proxies against a MockWebServer. It checks how responses and connection
 * failures map to GenesisException categories and that the shared default circuit breaker opens.
 * It also checks that Sender reaches the audit service and that SSL settings reach the
 * OkHttpClient.Builder. Each test runs with a fresh context and a freshly started server.
 */
package com.drabevex.genesis.core.support;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.drabevex.genesis.core.config.DefaultCoreApplicationListener;
import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.support.configuration.ApiClientAutoConfiguration;
import com.drabevex.genesis.core.support.configuration.CircuitBreakerAutoConfiguration;
import com.drabevex.genesis.core.support.configuration.OkHttpClientAutoConfiguration;
import com.drabevex.genesis.core.support.service.Sender;
import com.drabevex.genesis.core.support.utils.GenesisHttpClient;
import com.drabevex.stubs.StubServer;

import io.github.resilience4j.circuitbreaker.CallNotPermittedException;
import io.github.resilience4j.circuitbreaker.CircuitBreaker;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.cloud.autoconfigure.RefreshAutoConfiguration;
import org.springframework.context.ApplicationContext;

import reactor.core.publisher.Mono;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Captures standard output, which the audit test reads.
 */
@ExtendWith(OutputCaptureExtension.class)
class GenesisHttpClientTest {

    /**
     * Retrofit interface whose calls return Mono, so a failure surfaces only when the test blocks.
     */
    interface ItemClient {
        @GET("items/{id}")
        Mono<Map<String, Object>> item(@Path("id") String id);
    }

    /**
     * Binds server.* into ServerProperties, so the server.ssl values of the SSL test reach the
     * context.
     */
    @EnableConfigurationProperties(ServerProperties.class)
    static class ServerConfiguration {
    }

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withInitializer(context -> context.addApplicationListener(new DefaultCoreApplicationListener()))
            .withUserConfiguration(ServerConfiguration.class)
            .withConfiguration(AutoConfigurations.of(RefreshAutoConfiguration.class, OkHttpClientAutoConfiguration.class,
                    CircuitBreakerAutoConfiguration.class, ApiClientAutoConfiguration.class))
            .withPropertyValues("spring.application.name=support-test");

    /**
     * JUnit makes a new test instance per method by default, so each test gets its own server,
     * started before and shut down after.
     */
    private final MockWebServer server = new MockWebServer();

    @BeforeEach
    void start() throws IOException {
        server.start();
    }

    @AfterEach
    void stop() throws IOException {
        server.shutdown();
    }

    private ItemClient client(ApplicationContext context, String baseUrl) {
        // Uses the context's genesis.default breaker and builder with no response predicate. The
        // read timeout of 300 is shorter than the one-second header delay queued below, which must
        // end as EXTERNAL_TIMEOUT.
        return GenesisHttpClient.builder().baseUrl(baseUrl).readTimeout(300)
                .circuitBreaker(context.getBean("genesis.default", CircuitBreaker.class))
                .clientBuilder(context.getBean(OkHttpClient.Builder.class))
                .buildProxy(ItemClient.class);
    }

    /**
     * Blocks on the call and returns the category of the GenesisException it throws. A normal
     * completion fails the test, and other exception types propagate unchanged.
     */
    private static ErrorCategory categoryOf(Mono<?> call) {
        try {
            call.block();
        } catch (GenesisException e) {
            return e.getCategory();
        }
        throw new AssertionError("no GenesisException");
    }

    @Test
    void callsCarryTheCallerNameAndRemoteErrorsBecomeGenesisExceptions() {
        runner.run(context -> {
            ItemClient items = client(context, server.url("/").toString());
            // The four queued responses are consumed in order by the calls for items 1 to 4.
            server.enqueue(new MockResponse().setBody("{\"id\":\"1\"}").setHeader("Content-Type", "application/json"));
            server.enqueue(new MockResponse().setResponseCode(409).setBody(
                    "{\"exceptionId\":\"SVC0409\",\"userMessage\":\"u\",\"exceptionText\":\"t\",\"moreInfo\":\"m\"}"));
            server.enqueue(new MockResponse().setResponseCode(404).setBody("not here"));
            server.enqueue(new MockResponse().setHeadersDelay(1, TimeUnit.SECONDS));

            assertThat(items.item("1").block()).containsEntry("id", "1");
            // Each outgoing request carries the application name in the caller-name header.
            assertThat(server.takeRequest().getHeader("caller-name")).isEqualTo("support-test");
            // A 409 with an error JSON body keeps the remote exceptionId and maps to CONFLICT.
            assertThatThrownBy(() -> items.item("2").block()).isInstanceOfSatisfying(GenesisException.class, e -> {
                assertThat(e.getCategory()).isEqualTo(ErrorCategory.CONFLICT);
                assertThat(e.getExceptionId()).isEqualTo("SVC0409");
            });
            // A 404 whose body is not JSON still becomes RESOURCE_NOT_FOUND, with "Client Error"
            // as the first detail's description.
            assertThatThrownBy(() -> items.item("3").block()).isInstanceOfSatisfying(GenesisException.class, e -> {
                assertThat(e.getCategory()).isEqualTo(ErrorCategory.RESOURCE_NOT_FOUND);
                assertThat(e.getExceptionDetails().get(0).getDescription()).isEqualTo("Client Error");
            });
            assertThat(categoryOf(items.item("4"))).isEqualTo(ErrorCategory.EXTERNAL_TIMEOUT);
            // Nothing is expected to listen on port 1, so the refused connection maps to
            // SERVICE_UNAVAILABLE.
            assertThat(categoryOf(client(context, "http://localhost:1/").item("5"))).isEqualTo(ErrorCategory.SERVICE_UNAVAILABLE);
            // The .invalid top-level domain is reserved and never resolves, so the failed lookup
            // gives HOST_NOT_FOUND.
            assertThat(categoryOf(client(context, "http://no-such-host.invalid/").item("6"))).isEqualTo(ErrorCategory.HOST_NOT_FOUND);
        });
    }

    @Test
    void theDefaultCircuitBreakerOpensAfterFailures() {
        // With a ring buffer of 2, the breaker judges the failure rate after two calls; two
        // failures out of two exceed the Resilience4j default threshold of 50%, so it opens.
        runner.withPropertyValues("application.circuit-breaker.genesis.default.ringBufferSizeInClosedState=2")
                .run(context -> {
                    ItemClient items = client(context, server.url("/").toString());
                    server.enqueue(new MockResponse().setResponseCode(500));
                    server.enqueue(new MockResponse().setResponseCode(503));

                    // A 500 maps to EXTERNAL_ERROR and a 503 to SERVICE_UNAVAILABLE, and both
                    // count as failures for the breaker.
                    assertThat(categoryOf(items.item("1"))).isEqualTo(ErrorCategory.EXTERNAL_ERROR);
                    assertThat(categoryOf(items.item("2"))).isEqualTo(ErrorCategory.SERVICE_UNAVAILABLE);
                    // The open breaker rejects the third call before any request is sent; the
                    // CallNotPermittedException reaches the caller unwrapped, which the request
                    // count of 2 confirms.
                    assertThatThrownBy(() -> items.item("3").block()).isInstanceOf(CallNotPermittedException.class);
                    assertThat(server.getRequestCount()).isEqualTo(2);
                });
    }

    @Test
    void senderPostsToTheAuditService(CapturedOutput output) throws IOException {
        // Port 0 lets the stub pick a free port, read back for the base URL; the finally block
        // stops it even when an assertion fails.
        StubServer audit = StubServer.start(0);
        try {
            // Pointing the audit base URL at the stub lets the bean built by
            // ApiClientAutoConfiguration send the map for real.
            runner.withPropertyValues("application.http-client.genesis.support.audit-v1.base-url=http://localhost:"
                    + audit.getPort() + "/").run(context -> context.getBean(Sender.class).send(Map.of("pid", "p-42")));
            // The captured output must show the map written as JSON as the first audit event.
            assertThat(output.getOut()).contains("Audit event #1: {\"pid\":\"p-42\"}");
        } finally {
            audit.stop();
        }
    }

    @Test
    void withSslEnabledTheBuilderCarriesTheConfiguredSocketFactoryAndTrustManager() {
        runner.withPropertyValues("server.ssl.enabled=true", "server.ssl.key-store=classpath:test-keystore.p12",
                "server.ssl.key-store-password=changeit", "server.ssl.key-store-type=PKCS12").run(context -> {
                    // The built client must hold the very SSLSocketFactory and X509TrustManager
                    // beans created from the keystore, not copies.
                    OkHttpClient client = context.getBean(OkHttpClient.Builder.class).build();
                    assertThat(client.sslSocketFactory()).isSameAs(context.getBean(SSLSocketFactory.class));
                    assertThat(client.x509TrustManager()).isSameAs(context.getBean(X509TrustManager.class));
                });
    }
}
