/*
 * Holds only a subscriber id with no validation constraint, unlike Subscriber's NotNull field.
 */
package com.drabevex.ms.promotion.model.campaign;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class SubscriberUpdatePromotion {

	private String subscriberId;
	
}
