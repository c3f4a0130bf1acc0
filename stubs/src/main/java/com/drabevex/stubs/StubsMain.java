package com.drabevex.stubs;

import ch.qos.logback.classic.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the stand-ins of the promotion service's outside world on this machine: the token,
 * campaign, error-catalog and audit services on port stubs.port (8090), and a Kafka broker on
 * stubs.kafka-port (9092).
 */
public final class StubsMain {

    private static final Logger log = LoggerFactory.getLogger(StubsMain.class);

    private StubsMain() {
    }

    public static void main(String[] args) throws Exception {
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.WARN);
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger("com.drabevex.stubs")).setLevel(Level.INFO);
        int kafkaPort = Integer.getInteger("stubs.kafka-port", 9092);
        KafkaStub.start(kafkaPort);
        StubServer server = StubServer.start(Integer.getInteger("stubs.port", 8090));
        log.info("Stubs ready: HTTP on localhost:{}, Kafka on localhost:{}", server.getPort(), kafkaPort);
    }
}
