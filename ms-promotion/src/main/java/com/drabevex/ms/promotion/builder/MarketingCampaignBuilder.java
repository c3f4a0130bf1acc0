/*
 * Rebuilds a downstream MarketingCampaign from the first Campaign of a list, reversing the
 * marketing mapping in CampaignBuilder.getCampaign. For example, orderInd becomes
 * automaticOrderIndicator, image becomes campaignImg, cti becomes ctiId and trackingId becomes
 * responseTrackingCd. Id, name, priority and type (as mcType) are also copied, although that
 * response mapping does not fill them.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.MarketingCampaign;
import com.drabevex.ms.promotion.model.promotion.Campaign;

import java.util.List;

public class MarketingCampaignBuilder {

    private MarketingCampaignBuilder() {
    }

    public static MarketingCampaign transferToMarketing(List<Campaign> campaigns) {
        // Returns null for a null or empty list; entries after the first are ignored, and the
        // first must not be null.
        if (campaigns != null && !campaigns.isEmpty()) {
            return MarketingCampaign.builder()
                    .id(campaigns.get(0).getId())
                    .name(campaigns.get(0).getName())
                    .priority(campaigns.get(0).getPriority())
                    .mcType(campaigns.get(0).getType())
                    .automaticOrderIndicator(campaigns.get(0).getOrderInd())
                    .campaignImg(campaigns.get(0).getImage())
                    .campaignSubType(campaigns.get(0).getSubType())
                    .campaignResultCode(campaigns.get(0).getResultCode())
                    .campaignReasonCode(campaigns.get(0).getReasonCode())
                    .campaignSubReasonCode(campaigns.get(0).getSubReasonCode())
                    .ctiId(campaigns.get(0).getCti())
                    .callId(campaigns.get(0).getCallId())
                    .interactionId(campaigns.get(0).getInteractionId())
                    .user(campaigns.get(0).getUser())
                    .feedbackDate(campaigns.get(0).getFeedbackDate())
                    .responseTrackingCd(campaigns.get(0).getTrackingId())
                    .build();
        } else {
            return null;
        }
    }

}
