/*
 * Declares the two campaign calls, fetch and update, each taking an access token and a request
 * object and returning the remote reply as a single-value Mono.
 */
package com.drabevex.ms.promotion.business;

import com.drabevex.ms.promotion.model.request.CampaignRequest;
import com.drabevex.ms.promotion.model.request.UpdateCampaignRequest;
import com.drabevex.ms.promotion.model.response.CampaignResponse;
import com.drabevex.ms.promotion.model.response.UpdateCampaignResponse;

import reactor.core.publisher.Mono;

public interface IntegrationService {
	Mono<CampaignResponse> getCampaign(String token, CampaignRequest campaignRequest);
	Mono<UpdateCampaignResponse> getCampaignUpdate(String token, UpdateCampaignRequest updateCampaignRequest);
}
