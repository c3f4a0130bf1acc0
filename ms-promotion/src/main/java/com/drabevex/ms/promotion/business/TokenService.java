/*
 * Declares one asynchronous call that fetches an on-premise token.
 */
package com.drabevex.ms.promotion.business;

import com.drabevex.ms.promotion.model.response.TokenResponse;

import reactor.core.publisher.Mono;

public interface TokenService {
	Mono<TokenResponse> getTokenOnPremise();
}
