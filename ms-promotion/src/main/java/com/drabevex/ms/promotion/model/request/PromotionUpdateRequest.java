/*
 * Request that wraps a list of Campaign objects under the field promotions, built through Lombok
 * and read through its getter.
 */
package com.drabevex.ms.promotion.model.request;

import com.drabevex.ms.promotion.model.promotion.Campaign;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PromotionUpdateRequest {

	private List<Campaign> promotions;
	
}
