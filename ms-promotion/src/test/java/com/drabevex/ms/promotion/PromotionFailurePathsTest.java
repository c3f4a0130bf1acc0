/*
 * Two nested contexts, each started with one property changed to force a failure path of
 * retrieveCustomerPromotions. The first keeps the stubs of StubbedServiceTest; the second has its
 * own context and client.
 */
package com.drabevex.ms.promotion;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.reactive.AutoConfigureWebTestClient;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

class PromotionFailurePathsTest {

    private static final String CUSTOMER = "{\"nationalIdType\":\"DNI\",\"nationalId\":\"45678912\"}";

    /**
     * The client header value sent to the campaign service is changed, and the answer is a 401
     * whose first detail carries code 401.
     */
    @Nested
    @SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
            properties = "campaign.headers.value-client=not-the-client")
    class WrongClientHeader extends StubbedServiceTest {

        @Test
        void isUnauthorized() {
            retrieve(CUSTOMER)
                    .expectStatus().isUnauthorized()
                    .expectBody()
                    .jsonPath("$.exceptionDetails[0].code").isEqualTo("401");
        }
    }

    /**
     * Not a StubbedServiceTest, so no dynamic source puts the stub URL back; the token URL points
     * at port 1, and the call to it is expected to fail.
     */
    @Nested
    @SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
            properties = "ms.url-base.token=http://localhost:1")
    @AutoConfigureWebTestClient
    class TokenServiceDown {

        @Autowired
        WebTestClient client;

        @Test
        void isAnInternalError() {
            // A failed token call ends as a 5xx server error with exceptionId SVR1000.
            client.post().uri("/customer/promotion/v1/retrieveCustomerPromotions").headers(StubbedServiceTest::unicaHeaders)
                    .contentType(MediaType.APPLICATION_JSON).bodyValue(CUSTOMER)
                    .exchange()
                    .expectStatus().is5xxServerError()
                    .expectBody()
                    .jsonPath("$.exceptionId").isEqualTo("SVR1000");
        }
    }
}
