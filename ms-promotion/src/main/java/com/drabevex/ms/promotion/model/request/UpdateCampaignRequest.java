/*
 * Request for updating a campaign that combines campaign, channel, subscriber, service, contact
 * medium, customer and offer data, with bean validation marking which parts are required and which
 * are checked in depth.
 */
package com.drabevex.ms.promotion.model.request;

import com.drabevex.ms.promotion.model.campaign.Channel;
import com.drabevex.ms.promotion.model.campaign.ContactMediumType;
import com.drabevex.ms.promotion.model.campaign.CustomerIdentification;
import com.drabevex.ms.promotion.model.campaign.MarketingCampaign;
import com.drabevex.ms.promotion.model.campaign.OfferIdentification;
import com.drabevex.ms.promotion.model.campaign.ServiceIdentifier;
import com.drabevex.ms.promotion.model.campaign.SubscriberUpdatePromotion;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UpdateCampaignRequest {

	@NotNull
	private MarketingCampaign marketingCampaign;
	
	@NotNull
	private Channel salesChannel;
	
	/**
	 * No constraint applies here, so a null or invalid subscriber passes validation.
	 */
	private SubscriberUpdatePromotion subscriberId;
	
	@Valid
	private ServiceIdentifier serviceIdentifier;
	
	@Valid
	private ContactMediumType contactMedium;
	
	@Valid
	private CustomerIdentification customerIdentification;
	
	@NotNull
	private OfferIdentification offerIdentification;
	
}
