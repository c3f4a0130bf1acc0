/*
 * Declares the customer-facing promotion operations: one reads a customer's promotions, the other
 * applies an update and answers with a Message, and both yield at most one value asynchronously.
 */
package com.drabevex.ms.promotion.business;

import com.drabevex.ms.promotion.model.promotion.Message;
import com.drabevex.ms.promotion.model.request.PromotionRequest;
import com.drabevex.ms.promotion.model.request.PromotionUpdateRequest;
import com.drabevex.ms.promotion.model.response.PromotionCustomerResponse;

import reactor.core.publisher.Mono;

public interface PromotionService {
	Mono<PromotionCustomerResponse> retrieveCustomerPromotions(PromotionRequest promotionRequest);
	Mono<Message> updateCustomerPromotions(PromotionUpdateRequest promotionUpdateRequest);
}
