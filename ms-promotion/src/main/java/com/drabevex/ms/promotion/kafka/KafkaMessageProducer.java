/*
 * Spring component that logs a message with its topic and then publishes it as a string value,
 * with no key, through the injected KafkaTemplate.
 */
package com.drabevex.ms.promotion.kafka;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

/**
 * Publica mensajes de texto en un topico de Kafka.
 */
@Slf4j
@Component
public class KafkaMessageProducer {
	@Autowired
	private KafkaTemplate<String, String> kafkaTemplate;

	public void sendMessage(String topic, String message) {
		log.info("Enviando mensaje '{}' al topico {}", message, topic);
		// send returns without waiting for the broker, and its result is not read here.
		kafkaTemplate.send(topic, message);
	}
}
