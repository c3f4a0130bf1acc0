/*
 * Request body that groups subscriber, service, customer, sales channel and marketing campaign
 * data; Lombok supplies getters, a builder and both constructors, but no setters.
 */
package com.drabevex.ms.promotion.model.request;

import com.drabevex.ms.promotion.model.campaign.CustomerIdentification;
import com.drabevex.ms.promotion.model.campaign.MarketingCampaign;
import com.drabevex.ms.promotion.model.campaign.SalesChannel;
import com.drabevex.ms.promotion.model.campaign.ServiceIdentifier;
import com.drabevex.ms.promotion.model.campaign.Subscriber;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CampaignRequest {

	@Valid
	private Subscriber subscriber;
	
	@Valid
	private ServiceIdentifier serviceIdentifier;
	
	@Valid
	private CustomerIdentification customerIdentification;
	
	private SalesChannel salesChannel;
	
	private MarketingCampaign marketingCampaign;
	
}
