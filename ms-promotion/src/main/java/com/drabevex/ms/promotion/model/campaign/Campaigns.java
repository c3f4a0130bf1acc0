/*
 * One campaign entry that groups the marketing campaign, channel, subscriber, offer
 * identification, data list and product offering list. Only marketingCampaign carries a
 * constraint.
 */
package com.drabevex.ms.promotion.model.campaign;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
public class Campaigns {
    @NotNull
    private MarketingCampaign marketingCampaign;
    private Channel channel;
    private Subscriber subscriber;
    private OfferIdentification offerIdentification;
    private DataList dataList;
    private ProductOfferingList productOfferingList;

}
