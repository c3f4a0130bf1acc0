/*
 * Pairs a list of promotion campaigns with a message, built through Lombok's builder or
 * constructors, with no validation constraints on either field.
 */
package com.drabevex.ms.promotion.model.response;

import com.drabevex.ms.promotion.model.promotion.Campaign;
import com.drabevex.ms.promotion.model.promotion.Message;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Response payload Promotion
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class PromotionCustomerResponse {

	private List<Campaign> promotions;
	private Message message;

}
