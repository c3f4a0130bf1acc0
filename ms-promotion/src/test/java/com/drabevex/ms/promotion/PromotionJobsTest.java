/*
 * Promotion scenarios against the shared stubs and the embedded Kafka broker. It covers retrieval
 * filtered by sales channel, an update read back by a later retrieve, publishing through the
 * kafka/add endpoint, and the conflict answer for an unknown customer.
 */
package com.drabevex.ms.promotion;

import static org.assertj.core.api.Assertions.assertThat;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

class PromotionJobsTest extends StubbedServiceTest {

    @Autowired
    private EmbeddedKafkaBroker broker;

    @Test
    void retrievesTheCustomerPromotionsOfTheSalesChannel() {
        // Channel APP returns subscriber SUB-0001 with offering, price and additional data;
        // message.code "0" marks success.
        retrieve("{\"nationalIdType\":\"DNI\",\"nationalId\":\"45678912\",\"salesChannelId\":\"APP\"}")
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.promotions[0].subscriberId").isEqualTo("SUB-0001")
                .jsonPath("$.promotions[0].subType").isEqualTo("UPSELL")
                .jsonPath("$.promotions[0].productOffering[0].productPrice[0].price.amount").isEqualTo(59.9)
                .jsonPath("$.promotions[0].additionalData[0].key").isEqualTo("GB")
                .jsonPath("$.message.code").isEqualTo("0");
    }

    @Test
    void updatesTheCampaignAndALaterRetrieveShowsIt() {
        // Updates campaign CMP-200 for DNI 45678912 on channel STORE; the answer names the
        // campaign in its description.
        client.put().uri("/customer/promotion/v1/updateCustomerPromotions").headers(StubbedServiceTest::unicaHeaders)
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue("{\"promotions\":[{\"id\":\"CMP-200\",\"resultCode\":\"ACCEPTED\",\"reasonCode\":\"R01\","
                        + "\"relatedParty\":[{\"nationalIDType\":\"DNI\",\"nationalID\":\"45678912\"}],\"channel\":[{\"id\":\"STORE\"}]}]}")
                .exchange()
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.code").isEqualTo("0")
                .jsonPath("$.description").isEqualTo("Campania CMP-200 actualizada");

        // Runs after the update and reads back its result and reason codes, so the two calls must
        // stay in this order.
        retrieve("{\"nationalIdType\":\"DNI\",\"nationalId\":\"45678912\",\"salesChannelId\":\"STORE\"}")
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.promotions[0].resultCode").isEqualTo("ACCEPTED")
                .jsonPath("$.promotions[0].reasonCode").isEqualTo("R01");
    }

    @Test
    void publishesTheMessageOnTheTopic() {
        // promos is the topic the embedded broker creates.
        client.get().uri("/customer/promotion/v1/kafka/add?topic=promos&message=hola")
                .headers(StubbedServiceTest::unicaHeaders)
                .exchange()
                .expectStatus().isOk();

        // Consumer group jobs-test with auto-commit off; try-with-resources closes the consumer.
        try (Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<>(
                KafkaTestUtils.consumerProps("jobs-test", "false", broker),
                new StringDeserializer(), new StringDeserializer()).createConsumer()) {
            // Subscribes the consumer to promos and waits until the broker assigns its partitions,
            // before the record is read.
            broker.consumeFromAnEmbeddedTopic(consumer, "promos");
            // Expects exactly one record in the poll, so a second publish to promos would fail
            // this test.
            ConsumerRecord<String, String> record = KafkaTestUtils.getSingleRecord(consumer, "promos");
            assertThat(record.value()).isEqualTo("hola");
        }

        // A topic other than promos is refused with 403, so the endpoint does not publish to any
        // topic a caller names.
        client.get().uri("/customer/promotion/v1/kafka/add?topic=other&message=hola")
                .headers(StubbedServiceTest::unicaHeaders)
                .exchange()
                .expectStatus().isForbidden();
    }

    @Test
    void anUnknownCustomerIsAConflictWithTheCampaignServiceDetail() {
        // DNI 00000000 gives 409, carrying the campaign service's 404 code and its message as the
        // first detail.
        retrieve("{\"nationalIdType\":\"DNI\",\"nationalId\":\"00000000\"}")
                .expectStatus().isEqualTo(409)
                .expectBody()
                .jsonPath("$.exceptionDetails[0].code").isEqualTo("404")
                .jsonPath("$.exceptionDetails[0].description").isEqualTo("Cliente no encontrado: DNI 00000000");
    }
}
