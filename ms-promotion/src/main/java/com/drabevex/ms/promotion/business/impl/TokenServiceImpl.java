/*
 * Fetches an on-premise token with a GET through GetClient, on the token WebClient, at a path read
 * from ApplicationProperties.
 */
package com.drabevex.ms.promotion.business.impl;

import com.drabevex.ms.promotion.business.TokenService;
import com.drabevex.ms.promotion.client.GetClient;
import com.drabevex.ms.promotion.config.ApplicationProperties;
import com.drabevex.ms.promotion.model.response.TokenResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
public class TokenServiceImpl implements TokenService{
	@Autowired
	private ApplicationProperties appProp;
	@Autowired
	@Qualifier("token")
	private WebClient wcToken;
	@Autowired
	private GetClient getClient;
	
	@Override
	public Mono<TokenResponse> getTokenOnPremise() {
		// Up to three attempts in total: retry(2) repeats the GET after any error, whether a 4xx
		// mapped by ErrorWebClient or a 5xx exception.
		return getClient.getWcMono(wcToken, TokenResponse.class, appProp.getPathOnPremise()).retry(2);
	}
}
