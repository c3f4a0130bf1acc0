/*
 * Request carrying a national ID type and number, a sales channel id and a list of campaigns, with
 * no validation annotations.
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
public class PromotionRequest {

	private String nationalIdType;
	private String nationalId;
	private String salesChannelId;
	private List<Campaign> campaigns;
	
}
