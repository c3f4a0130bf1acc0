/*
 * Boots the sample application of this package on a random port and calls it over HTTP. It covers
 * three things: binding and validation of header beans, an optional query parameter that is left
 * absent, and the way header and query beans are shown in the Swagger document. Each call builds
 * its headers with unicaHeaders and adds the ones a test varies.
 */
package com.drabevex.genesis.sample;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.reactive.AutoConfigureWebTestClient;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * The description of parameter page in operation orders is keyed by application.swagger plus the
 * method name; the api-docs test expects this text to replace the default one.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.application.name=headers-test",
        "application.swagger.orders.param.page.description=Pagina"})
@AutoConfigureWebTestClient
class HttpHeadersMappingTest {

    @Autowired
    private WebTestClient client;

    // Five headers every call needs; request-date is left out so each call can choose a valid or
    // invalid value.
    private static void unicaHeaders(HttpHeaders headers) {
        headers.set("UNICA-ServiceId", "0b9f7f3e-2f3c-4a51-9d1e-1b2c3d4e5f60");
        headers.set("UNICA-PID", "7c1d2e3f-4a5b-4c6d-8e9f-0a1b2c3d4e5f");
        headers.set("UNICA-Application", "test");
        headers.set("UNICA-User", "tester");
        headers.set("request-id", "550e8400-e29b-41d4-a716-446655440000");
    }

    @Test
    void headersAreResolvedIntoTheBeanAndValidated() {
        // An ISO-style date with an offset binds and comes back under the header names
        // request-date and request-id, so the bean serialises with the header names, not its Java
        // property names.
        client.get().uri("/headers")
                .headers(HttpHeadersMappingTest::unicaHeaders)
                .header("request-date", "2026-12-18T10:15:30.000-0500")
                .exchange()
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.request-date").isEqualTo("2026-12-18T10:15:30.000-0500")
                .jsonPath("$.request-id").isEqualTo("550e8400-e29b-41d4-a716-446655440000");

        // A day/month/year date fails validation: one detail only, and its description starts with
        // the Java property requestDate, not the header name.
        client.get().uri("/headers")
                .headers(HttpHeadersMappingTest::unicaHeaders)
                .header("request-date", "18/12/2026")
                .exchange()
                .expectStatus().isBadRequest()
                .expectBody()
                .jsonPath("$.exceptionDetails.length()").isEqualTo(1)
                .jsonPath("$.exceptionDetails[0].description").value(text -> assertThat(text.toString()).startsWith("requestDate"));
    }

    @Test
    void anAbsentOptionalParameterIsNoValidationFailure() {
        // Both sort and page are left out; a 200 with status echoed shows that absent optional
        // parameters raise no validation error.
        client.get().uri("/orders?status=open")
                .headers(HttpHeadersMappingTest::unicaHeaders)
                .exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.status").isEqualTo("open");
    }

    @Test
    void apiDocsDescribeHeaderAndQueryBeansAsTheirParameters() {
        // Header-bean properties must appear as header parameters, with request-date required, and
        // filter properties as query parameters. status keeps the default description "Query Param
        // status", while page takes the text set in the test properties.
        client.get().uri("/v2/api-docs")
                .exchange()
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.paths['/headers'].get.parameters[?(@.name=='request-date')].in").isEqualTo("header")
                .jsonPath("$.paths['/headers'].get.parameters[?(@.name=='request-date')].required").isEqualTo(true)
                .jsonPath("$.paths['/headers'].get.parameters[?(@.name=='request-id')].in").isEqualTo("header")
                .jsonPath("$.paths['/orders'].get.parameters[?(@.name=='status')].in").isEqualTo("query")
                .jsonPath("$.paths['/orders'].get.parameters[?(@.name=='status')].description").isEqualTo("Query Param status")
                .jsonPath("$.paths['/orders'].get.parameters[?(@.name=='page')].description").isEqualTo("Pagina");
    }
}
