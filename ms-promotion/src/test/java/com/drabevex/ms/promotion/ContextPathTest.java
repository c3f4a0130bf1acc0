/*
 * Boots the service with servlet context path /promotion. It checks that a request under that
 * prefix reaches the promotion handler, and that a path whose first segment only starts with the
 * prefix answers 404.
 */
package com.drabevex.ms.promotion;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "server.servlet.context-path=/promotion")
class ContextPathTest extends StubbedServiceTest {

    @Test
    void requestsUnderTheContextPathReachTheHandlers() {
        // The full path is the context path plus the handler path; the CE customer is answered
        // with subscriber SUB-0002.
        client.post().uri("/promotion/customer/promotion/v1/retrieveCustomerPromotions").headers(StubbedServiceTest::unicaHeaders)
                .contentType(MediaType.APPLICATION_JSON).bodyValue("{\"nationalIdType\":\"CE\",\"nationalId\":\"001122334\"}")
                .exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.promotions[0].subscriberId").isEqualTo("SUB-0002");

        // "/promotionx" shares the prefix's characters but not its segment, so it must not be
        // routed to the handlers.
        client.get().uri("/promotionx/customer/promotion/v1/kafka/add?message=x").headers(StubbedServiceTest::unicaHeaders)
                .exchange()
                .expectStatus().isNotFound();
    }
}
