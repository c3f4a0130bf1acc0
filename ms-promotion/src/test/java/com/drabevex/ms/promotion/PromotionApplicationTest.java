/*
 * Boots ms-promotion with its default settings, without the stubs or Kafka of StubbedServiceTest.
 * One test checks the error body when every UNICA header is missing; the other checks that main
 * passes command-line arguments on to Spring.
 */
package com.drabevex.ms.promotion;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.config.ConfigDataResourceNotFoundException;
import org.springframework.boot.test.autoconfigure.web.reactive.AutoConfigureWebTestClient;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureWebTestClient
class PromotionApplicationTest {

    @Autowired
    private WebTestClient client;

    @Test
    void missingUnicaHeadersAnswer400WithOneDetailEach() {
        // No UNICA headers are sent: the answer holds four details, one per missing header, each
        // under the application name as component. The first description comes from validation,
        // the fourth is the service's own text.
        client.post().uri("/customer/promotion/v1/retrieveCustomerPromotions")
                .contentType(MediaType.APPLICATION_JSON).bodyValue("{}")
                .exchange()
                .expectStatus().isBadRequest()
                .expectBody()
                .jsonPath("$.exceptionId").isEqualTo("SVC0001")
                .jsonPath("$.exceptionDetails.length()").isEqualTo(4)
                .jsonPath("$.exceptionDetails[0].component").isEqualTo("ms-promotion")
                .jsonPath("$.exceptionDetails[0].description").isEqualTo("UNICA-ServiceId Header 'UNICA-ServiceId' cannot be null.")
                .jsonPath("$.exceptionDetails[3].description").isEqualTo("Falta la cabecera UNICA-User");
    }

    @Test
    void commandLineSettingsReachTheApplication() {
        // Importing a file that does not exist can fail this way only if the argument reached
        // Spring's config loading, so main must pass its arguments on.
        assertThatThrownBy(() -> PromotionApplication.main(new String[]{"--spring.config.import=file:/no/such/settings.yml"}))
                .isInstanceOf(ConfigDataResourceNotFoundException.class);
    }
}
