/*
 * Checks starter-web behaviour inside ms-promotion: the Genesis error contract with request
 * headers echoed back, and the status mapping of ErrorControllerAdvice, which fills detail text
 * from settings. It also covers the audit lines written after a response, trimming by the fields
 * parameter, and the Genesis Swagger plugins as seen in /v2/api-docs. handle calls the advice
 * directly on a mock exchange, without HTTP.
 */
package com.drabevex.ms.promotion;

import static org.assertj.core.api.Assertions.assertThat;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.starter.web.advice.error.ErrorControllerAdvice;

import io.github.resilience4j.circuitbreaker.CallNotPermittedException;
import io.github.resilience4j.circuitbreaker.CircuitBreaker;

import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.mock.http.server.reactive.MockServerHttpRequest;
import org.springframework.mock.http.server.reactive.MockServerHttpResponse;
import org.springframework.mock.web.server.MockServerWebExchange;

/**
 * Gives test methods a CapturedOutput for reading what the application writes to the console.
 */
@ExtendWith(OutputCaptureExtension.class)
class WebStarterJobsTest extends StubbedServiceTest {

    private static final String CUSTOMER = "{\"nationalIdType\":\"DNI\",\"nationalId\":\"45678912\"}";

    @Autowired
    private ErrorControllerAdvice errorControllerAdvice;

    @Test
    void failuresAnswerTheGenesisErrorContractWithTheRequestHeadersEchoed() {
        // Even a 404 carries error-code SVR1000 and error-type server-error, echoes UNICA-PID, and
        // describes the missing resource under the application name.
        client.get().uri("/no/such/path").headers(StubbedServiceTest::unicaHeaders)
                .exchange()
                .expectStatus().isNotFound()
                .expectHeader().valueEquals("UNICA-PID", "7c1d2e3f-4a5b-4c6d-8e9f-0a1b2c3d4e5f")
                .expectHeader().valueEquals("error-code", "SVR1000")
                .expectHeader().valueEquals("error-type", "server-error")
                .expectBody()
                .jsonPath("$.userMessage").isEqualTo("Error interno del servicio.")
                .jsonPath("$.exceptionDetails[0].component").isEqualTo("ms-promotion")
                .jsonPath("$.exceptionDetails[0].description").isEqualTo("Resource '/no/such/path' not found.");

        // Malformed JSON gives 400 and echoes UNICA-ServiceId; only the presence of exceptionId is
        // checked.
        retrieve("{not json")
                .expectStatus().isBadRequest()
                .expectHeader().valueEquals("UNICA-ServiceId", "0b9f7f3e-2f3c-4a51-9d1e-1b2c3d4e5f60")
                .expectBody().jsonPath("$.exceptionId").exists();
    }

    @Test
    void circuitBreakerFailuresAreUnavailableAndGenesisDetailsAreCompletedFromSettings() {
        // Builds the exception an open breaker throws, here from a default breaker named test,
        // without any calls going through a breaker.
        CallNotPermittedException open = CallNotPermittedException
                .createCallNotPermittedException(CircuitBreaker.ofDefaults("test"));
        assertThat(handle(open).getStatusCode()).isEqualTo(HttpStatus.SERVICE_UNAVAILABLE);
        // The same exception wrapped as the cause of a GenesisException still maps to 503, so the
        // advice looks at the cause and not only at the outer type.
        assertThat(handle(GenesisException.builder().cause(open).build()).getStatusCode())
                .isEqualTo(HttpStatus.SERVICE_UNAVAILABLE);
        // Any other exception becomes 500.
        assertThat(handle(new IllegalStateException("boom")).getStatusCode())
                .isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);

        // The detail has only code E01. The advice fills component and description from the
        // aplication.genesis.error properties set in StubbedServiceTest, giving campaign-service
        // and "Campania vencida"; the body opens with SVC0001 and the client-error message.
        MockServerHttpResponse response = handle(GenesisException.builder().category(ErrorCategory.PRECONDITION_FAILED)
                .addDetail().withCode("E01").push().build());
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.PRECONDITION_FAILED);
        assertThat(response.getBodyAsString().block())
                .contains("\"code\":\"E01\"", "\"component\":\"campaign-service\"", "\"description\":\"Campania vencida\"")
                .startsWith("{\"exceptionId\":\"SVC0001\",\"userMessage\":\"Error en la peticion del cliente.\"");
    }

    /**
     * A fresh exchange on GET / for each call, so responses do not mix.
     */
    private MockServerHttpResponse handle(Throwable throwable) {
        MockServerWebExchange exchange = MockServerWebExchange.from(MockServerHttpRequest.get("/"));
        // Blocks for at most 10 seconds, so a handler that never completes fails the test instead
        // of hanging it.
        errorControllerAdvice.handle(exchange, throwable).block(Duration.ofSeconds(10));
        return exchange.getResponse();
    }

    @Test
    void anAuditEventIsLoggedAfterTheResponse(CapturedOutput output) throws InterruptedException {
        retrieve(CUSTOMER)
                .expectStatus().isOk();
        // The audit event is written after the response, so stdout is polled up to 50 times 100
        // ms, 5 seconds in all.
        for (int i = 0; i < 50 && !output.getOut().contains("Audit event #"); i++) {
            Thread.sleep(100);
        }
        // Both the summary line and the JSON event must carry the pid, service name and operation
        // of the request.
        assertThat(output.getOut())
                .contains("Envio", "pid=7c1d2e3f-4a5b-4c6d-8e9f-0a1b2c3d4e5f", "operationName=POST", "serviceName=ms-promotion")
                .containsPattern("Audit event #\\d+: \\{.*\"pid\":\"7c1d2e3f-4a5b-4c6d-8e9f-0a1b2c3d4e5f\".*\"serviceName\":\"ms-promotion\".*\"operationName\":\"POST\"");

        // header names sent in lowercase, as HTTP/2 clients send them
        client.post().uri("/customer/promotion/v1/retrieveCustomerPromotions")
                .contentType(MediaType.APPLICATION_JSON).bodyValue(CUSTOMER)
                .header("unica-serviceid", "0b9f7f3e-2f3c-4a51-9d1e-1b2c3d4e5f60").header("unica-pid", "1d2e3f4a-5b6c-4d7e-8f90-a1b2c3d4e5f6")
                .header("unica-application", "test").header("unica-user", "tester")
                .exchange()
                .expectStatus().isOk();
        // Seeing the second pid in an audit event shows header lookup ignores the case of header
        // names.
        for (int i = 0; i < 50 && !output.getOut().contains("\"pid\":\"1d2e3f4a-5b6c-4d7e-8f90-a1b2c3d4e5f6\""); i++) {
            Thread.sleep(100);
        }
        assertThat(output.getOut()).contains("\"pid\":\"1d2e3f4a-5b6c-4d7e-8f90-a1b2c3d4e5f6\"");
    }

    @Test
    void theFieldsParameterTrimsTheJsonResponse() {
        // fields=message keeps only message, so promotions must be gone.
        client.post().uri("/customer/promotion/v1/retrieveCustomerPromotions?fields=message").headers(StubbedServiceTest::unicaHeaders)
                .contentType(MediaType.APPLICATION_JSON).bodyValue(CUSTOMER)
                .exchange()
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.message.code").isEqualTo("0")
                .jsonPath("$.promotions").doesNotExist();

        // A following call without fields returns the full body, so trimming applies to one
        // response only.
        retrieve(CUSTOMER)
                .expectBody()
                .jsonPath("$.promotions[0].subscriberId").isEqualTo("SUB-0001");
    }

    @Test
    void apiDocsCarryTheGenesisPlugins() {
        // message gets the default query description; the tags hold customer and also kafka, which
        // comes from the application.swagger.addTopic.tags property. The body parameter and the
        // 409 and 200 responses carry their set texts and schemas, and no parameter has
        // allowEmptyValue.
        client.get().uri("/v2/api-docs")
                .exchange()
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.paths['/customer/promotion/v1/kafka/add'].get.parameters[?(@.name=='message')].description")
                .isEqualTo("Query Param message")
                .jsonPath("$.paths['/customer/promotion/v1/kafka/add'].get.tags").value(tags ->
                        assertThat(tags.toString()).contains("customer", "kafka"))
                .jsonPath("$.paths['/customer/promotion/v1/retrieveCustomerPromotions'].post.parameters[0].description")
                .isEqualTo("Entrada del Servicio")
                .jsonPath("$.paths['/customer/promotion/v1/retrieveCustomerPromotions'].post.responses['409'].description")
                .isEqualTo("Conflicto con el servicio de campanias")
                .jsonPath("$.paths['/customer/promotion/v1/retrieveCustomerPromotions'].post.responses['409'].schema.$ref")
                .isEqualTo("#/definitions/GenesisException")
                .jsonPath("$.paths['/customer/promotion/v1/retrieveCustomerPromotions'].post.responses['200'].schema.$ref")
                .isEqualTo("#/definitions/PromotionCustomerResponse")
                .jsonPath("$..allowEmptyValue").isEmpty();
    }
}
