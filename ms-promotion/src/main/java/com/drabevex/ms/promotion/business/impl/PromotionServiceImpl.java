/*
 * Runs each promotion operation in two steps: fetch an on-premise token, then call the campaign
 * service with it. PromotionBuilder converts the request before the call and the reply after it. A
 * token is fetched anew on every call; nothing is cached between calls.
 */
package com.drabevex.ms.promotion.business.impl;

import com.drabevex.ms.promotion.builder.PromotionBuilder;
import com.drabevex.ms.promotion.business.IntegrationService;
import com.drabevex.ms.promotion.business.PromotionService;
import com.drabevex.ms.promotion.business.TokenService;
import com.drabevex.ms.promotion.model.promotion.Message;
import com.drabevex.ms.promotion.model.request.PromotionRequest;
import com.drabevex.ms.promotion.model.request.PromotionUpdateRequest;
import com.drabevex.ms.promotion.model.response.PromotionCustomerResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

@Service
public class PromotionServiceImpl implements PromotionService{
	@Autowired
	private TokenService tokenService;
	@Autowired
	private IntegrationService integrationService;
	
	@Override
	public Mono<PromotionCustomerResponse> retrieveCustomerPromotions(PromotionRequest promotionRequest) {
		// The request is converted only after a token arrives, and if the token Mono completes
		// empty, no campaign call is made and the result is empty. A failing campaign call is
		// retried inside getCampaign with the same token, not a fresh one.
		return tokenService
				.getTokenOnPremise()
				.flatMap(token -> integrationService.getCampaign(token.getToken(), PromotionBuilder.transferToCampaign(promotionRequest)))
				.map(PromotionBuilder::transferToPromotionResponse);
	}
	@Override
	public Mono<Message> updateCustomerPromotions(PromotionUpdateRequest promotionUpdateRequest) {
		// Same chain as the fetch path, but through the update conversion and update endpoint,
		// ending in a Message.
		return tokenService
				.getTokenOnPremise()
				.flatMap(token -> integrationService.getCampaignUpdate(token.getToken(), PromotionBuilder.updateCampaignRequest(promotionUpdateRequest)))
				.map(PromotionBuilder::transferToMessage);
	}
}
