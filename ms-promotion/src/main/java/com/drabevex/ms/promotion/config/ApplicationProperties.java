/*
 * Reads the token service, campaign service and Kafka settings from Spring configuration into one
 * bean, which other components read through the getters Lombok generates.
 */
package com.drabevex.ms.promotion.config;

import java.util.List;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The placeholders have no defaults, so every key must be set in configuration or startup fails.
 */
@Getter
@Component
public class ApplicationProperties {
	@Value("${ms.url-base.token}")
	private String urlBaseToken;
	
	@Value("${ms.token.onpremise-tdp}")
	private String pathOnPremise;
	
	@Value("${campaign.url}")
	private String urlCampaign;
	
	@Value("${campaign.path-campaign}")
	private String pathCampaign;
	
	@Value("${campaign.path-campaign-update}")
	private String pathCampUpdate;
		
	@Value("${campaign.headers.key-client}")
	private String campaignKeyClient;
	
	@Value("${campaign.headers.value-client}")
	private String campaignValueClient;

	/**
	 * Spring splits a comma-separated value into one list entry per topic.
	 */
	@Value("${ms.kafka.topics}")
	private List<String> kafkaTopics;
}
