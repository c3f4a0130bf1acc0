/*
 * Sends campaign fetch and update requests as POSTs through PostClient, using the campaign
 * WebClient and a path per operation read from ApplicationProperties. Both methods share the same
 * client and header logic and differ only in path, request type and response type.
 */
package com.drabevex.ms.promotion.business.impl;

import com.drabevex.ms.promotion.business.IntegrationService;
import com.drabevex.ms.promotion.client.PostClient;
import com.drabevex.ms.promotion.config.ApplicationProperties;
import com.drabevex.ms.promotion.model.request.CampaignRequest;
import com.drabevex.ms.promotion.model.request.UpdateCampaignRequest;
import com.drabevex.ms.promotion.model.response.CampaignResponse;
import com.drabevex.ms.promotion.model.response.UpdateCampaignResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
public class IntegrationServiceImpl implements IntegrationService{
	@Autowired
	private ApplicationProperties appProp;
	@Autowired
	@Qualifier("campaign")
	private WebClient wcCampaign;
	@Autowired
	private PostClient postClient;
	@Override
	public Mono<CampaignResponse> getCampaign(String token, CampaignRequest campaignRequest) {
		// retry(2) resubscribes up to twice on any error, including 4xx replies mapped to
		// GenesisException, so the POST may go out up to three times, always with the same token
		// and body.
		return postClient.postWcPromotion(wcCampaign, CampaignResponse.class, appProp.getPathCampaign(), campaignRequest, token).retry(2);
	}
	@Override
	public Mono<UpdateCampaignResponse> getCampaignUpdate(String token, UpdateCampaignRequest updateCampaignRequest) {
		return postClient.postWcPromotion(wcCampaign, UpdateCampaignResponse.class, appProp.getPathCampUpdate(), updateCampaignRequest, token).retry(2);
	}
}
