/*
 * Returns only a status for a campaign update, built through Lombok; the status is required, so
 * validation rejects a null one.
 */
package com.drabevex.ms.promotion.model.response;

import com.drabevex.ms.promotion.model.campaign.Status;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * update Campaign payload response
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class UpdateCampaignResponse {

	@NotNull
	private Status status;

}
