package com.drabevex.genesis.sample;

import static org.assertj.core.api.Assertions.assertThat;

import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.starter.web.advice.audit.support.web.reactive.AuditServerHttpRequestDecorator;
import com.drabevex.genesis.core.starter.web.advice.audit.support.web.reactive.Obfuscator;
import com.drabevex.genesis.core.starter.web.advice.json.JsonResponseAdvice;
import com.drabevex.genesis.core.starter.web.client.catalog.configuration.ApiClientAutoConfiguration;
import com.drabevex.genesis.core.starter.web.client.catalog.proxy.CatalogClient;
import com.drabevex.genesis.core.support.configuration.CircuitBreakerAutoConfiguration;
import com.drabevex.genesis.core.support.configuration.OkHttpClientAutoConfiguration;
import com.drabevex.stubs.StubServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.buffer.UnpooledByteBufAllocator;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.cloud.autoconfigure.RefreshAutoConfiguration;
import org.springframework.core.io.buffer.DataBufferUtils;
import org.springframework.core.io.buffer.NettyDataBufferFactory;
import org.springframework.mock.http.server.reactive.MockServerHttpRequest;
import org.springframework.mock.web.server.MockServerWebExchange;

import reactor.core.publisher.Mono;

class WebLibraryTest {

    /**
     * Binds ServerProperties into the runner's context, which holds nothing else but the listed
     * auto-configurations.
     */
    @EnableConfigurationProperties(ServerProperties.class)
    static class ServerConfiguration {
    }

    @Test
    void obfuscatorMasksTheConfiguredWords() {
        // Password is capitalised on purpose, to show that word matching ignores case.
        String payload = "{\"user\":\"jdoe\",\"Password\":\"s3cret\",\"pin\":\"1234\"}";

        // Both configured words match, Password despite its case, and each whole key-value pair
        // becomes the replacement text; the user pair, matching no word, stays as it was.
        assertThat(new Obfuscator(List.of("password", "pin"), "\"masked\":\"****\"").obfuscateJsonString(payload))
                .isEqualTo("{\"user\":\"jdoe\",\"masked\":\"****\",\"masked\":\"****\"}");
        // With no words to mask, the payload comes back character for character.
        assertThat(new Obfuscator(Collections.emptyList(), "x").obfuscateJsonString(payload)).isEqualTo(payload);
    }

    @Test
    void auditRequestDecoratorPassesTheBodyOn() {
        AuditServerHttpRequestDecorator request = new AuditServerHttpRequestDecorator(
                MockServerHttpRequest.post("/orders").body("{\"id\":1}"));

        // join gathers every buffer the decorated body emits; the text must equal the original
        // body, so reading through the decorator consumes nothing.
        String body = DataBufferUtils.join(request.getBody())
                .map(buffer -> buffer.toString(StandardCharsets.UTF_8)).block();

        assertThat(body).isEqualTo("{\"id\":1}");
    }

    @Test
    void fieldsFilterTrimsTheBodyAndReleasesTheBufferItRead() {
        MockServerWebExchange exchange = MockServerWebExchange.from(MockServerHttpRequest.get("/orders?fields=id"));
        // An unpooled buffer whose reference count the test reads after the filter has run.
        ByteBuf body = Unpooled.copiedBuffer("{\"id\":1,\"status\":\"open\"}", StandardCharsets.UTF_8);

        // With fields=id, the downstream chain writes the full JSON as a Netty buffer; the advice
        // rewrites it keeping only id.
        new JsonResponseAdvice().filter(exchange, filtered -> filtered.getResponse()
                .writeWith(Mono.just(new NettyDataBufferFactory(UnpooledByteBufAllocator.DEFAULT).wrap(body)))).block();

        assertThat(exchange.getResponse().getBodyAsString().block()).isEqualTo("{\"id\":1}");
        // A count of zero shows the advice released the buffer it consumed when it wrote the
        // trimmed copy; a positive count would mean a leaked buffer.
        assertThat(body.refCnt()).isZero();
    }

    @Test
    void catalogClientBeanFetchesACatalogEntry() throws IOException {
        // Port 0 lets the system pick a free port, read back through getPort for the base URL.
        StubServer catalog = StubServer.start(0);
        try {
            // The base URL ends in a slash, so the client's relative paths resolve under it.
            new ApplicationContextRunner()
                    .withUserConfiguration(ServerConfiguration.class)
                    .withConfiguration(AutoConfigurations.of(RefreshAutoConfiguration.class, OkHttpClientAutoConfiguration.class,
                            CircuitBreakerAutoConfiguration.class, ApiClientAutoConfiguration.class))
                    .withPropertyValues("application.http-client.genesis.starter-web-v1.base-url=http://localhost:"
                            + catalog.getPort() + "/")
                    .run(context -> {
                        // The catalog entry arrives as a GenesisException; block waits for the
                        // stub's answer.
                        GenesisException entry = context.getBean(CatalogClient.class).getCatalog("SVR1000", "key").block();
                        assertThat(entry.getExceptionId()).isEqualTo("SVR1000");
                        assertThat(entry.getUserMessage()).isEqualTo("Error interno del servicio.");
                    });
        } finally {
            // In finally, so the stub's port is freed even when an assertion fails.
            catalog.stop();
        }
    }
}
