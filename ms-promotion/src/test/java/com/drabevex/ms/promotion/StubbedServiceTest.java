/*
 * Base class for the promotion tests. It starts one StubServer on a free port when the class
 * loads, and points every downstream URL at it through a dynamic property source before the Spring
 * context starts. An embedded Kafka broker holds topic promos, and its address is written into
 * spring.kafka.bootstrap-servers. The shared client, retrieve and unicaHeaders are used by the
 * subclasses and by the other test classes.
 */
package com.drabevex.ms.promotion;

import com.drabevex.stubs.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.reactive.AutoConfigureWebTestClient;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * The service as started by the README, its downstream services being the stubs on a free port
 * and Kafka from spring-kafka-test, with a few of the settings a service may set.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "aplication.genesis.error.component.E01=campaign-service",
        "aplication.genesis.error.description.E01=Campania vencida",
        "application.swagger.addTopic.tags=kafka"})
@AutoConfigureWebTestClient
@EmbeddedKafka(partitions = 1, topics = "promos", bootstrapServersProperty = "spring.kafka.bootstrap-servers")
abstract class StubbedServiceTest {

    // Static, so one stub serves every subclass and every context in the JVM; it starts in the
    // static initializer because the property source below reads its port before any instance
    // exists.
    static final StubServer STUBS;

    static {
        try {
            // Port 0 lets the system choose a free port.
            STUBS = StubServer.start(0);
        } catch (IOException e) {
            // A static initializer cannot throw a checked IOException, so it is wrapped.
            throw new UncheckedIOException(e);
        }
    }

    @Autowired
    WebTestClient client;

    @DynamicPropertySource
    static void stubUrls(DynamicPropertyRegistry registry) {
        // All five URLs point at the same stub; three get a trailing slash so relative paths
        // resolve under the base.
        String url = "http://localhost:" + STUBS.getPort();
        registry.add("ms.url-base.token", () -> url);
        registry.add("campaign.url", () -> url);
        registry.add("application.catalog-error.url", () -> url + "/");
        registry.add("application.http-client.genesis.support.audit-v1.base-url", () -> url + "/");
        registry.add("application.http-client.genesis.starter-web-v1.base-url", () -> url + "/");
    }

    /**
     * POST to retrieveCustomerPromotions with the UNICA headers.
     */
    WebTestClient.ResponseSpec retrieve(String body) {
        // The UNICA headers go on every retrieve, so tests differ only in the JSON body.
        return client.post().uri("/customer/promotion/v1/retrieveCustomerPromotions").headers(StubbedServiceTest::unicaHeaders)
                .contentType(MediaType.APPLICATION_JSON).bodyValue(body)
                .exchange();
    }

    // The four UNICA headers whose absence PromotionApplicationTest reports as four details.
    static void unicaHeaders(HttpHeaders headers) {
        headers.set("UNICA-ServiceId", "0b9f7f3e-2f3c-4a51-9d1e-1b2c3d4e5f60");
        headers.set("UNICA-PID", "7c1d2e3f-4a5b-4c6d-8e9f-0a1b2c3d4e5f");
        headers.set("UNICA-Application", "test");
        headers.set("UNICA-User", "tester");
    }
}
