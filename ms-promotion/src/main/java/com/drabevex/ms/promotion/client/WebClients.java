/*
 * Defines the two WebClient beans, one based at the token URL and one at the campaign URL, which
 * the services pick by qualifier name.
 */
package com.drabevex.ms.promotion.client;

import com.drabevex.ms.promotion.config.ApplicationProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClient;

@Component
public class WebClients {
	@Autowired
	private ApplicationProperties appProp;
	
	@Bean
    @Qualifier("token")
    public WebClient wcToken() {
		// The base URL is read once, when the bean is created; request paths are resolved against
		// it.
		return WebClient.create(appProp.getUrlBaseToken());
	}
	@Bean
    @Qualifier("campaign")
    public WebClient wcCampaign() {
		return WebClient.create(appProp.getUrlCampaign());
	}
}
