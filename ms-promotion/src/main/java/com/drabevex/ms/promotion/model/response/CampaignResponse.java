/*
 * Carries subscriber, service, campaign list and status, built through Lombok's builder or
 * constructors and read only through getters.
 */
package com.drabevex.ms.promotion.model.response;

import com.drabevex.ms.promotion.model.campaign.CampaignsList;
import com.drabevex.ms.promotion.model.campaign.ServiceIdentifier;
import com.drabevex.ms.promotion.model.campaign.Status;
import com.drabevex.ms.promotion.model.campaign.Subscriber;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Response payload
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class CampaignResponse {

	@Valid
	private Subscriber subscriber;
	@Valid
	private ServiceIdentifier serviceIdentifier;
	/**
	 * The campaign list is the only required field, so validation fails when it is null; the other
	 * three may be absent but are validated when present.
	 */
	@NotNull
	@Valid
	private CampaignsList campaignsList;
	@Valid
	private Status status;

}
