package com.drabevex.stubs;

import java.time.Duration;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * Kafka broker for local runs: spring-kafka-test's embedded broker on the given port, plus a
 * consumer that logs every message reaching any topic.
 */
final class KafkaStub {

    private static final Logger log = LoggerFactory.getLogger(KafkaStub.class);

    private KafkaStub() {
    }

    static void start(int port) {
        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1).kafkaPorts(port);
        broker.afterPropertiesSet();
        Thread logger = new Thread(() -> logMessages(broker.getBrokersAsString()), "kafka-stub-logger");
        logger.setDaemon(true);
        logger.start();
    }

    private static void logMessages(String servers) {
        Map<String, Object> config = Map.of(
                ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, servers,
                ConsumerConfig.GROUP_ID_CONFIG, "kafka-stub-logger",
                ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest",
                ConsumerConfig.METADATA_MAX_AGE_CONFIG, "1000");
        try (KafkaConsumer<String, String> consumer =
                     new KafkaConsumer<>(config, new StringDeserializer(), new StringDeserializer())) {
            consumer.subscribe(Pattern.compile(".*"));
            while (true) {
                consumer.poll(Duration.ofSeconds(1)).forEach(record ->
                        log.info("Kafka topic {} received: {}", record.topic(), record.value()));
            }
        }
    }
}
