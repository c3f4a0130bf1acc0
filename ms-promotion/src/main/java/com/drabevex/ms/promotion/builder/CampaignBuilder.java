/*
 * Converts a downstream CampaignResponse into the service's own Campaign model. Subscriber and
 * service identifier fields are copied first. Then only the first entry of the campaigns list is
 * read, and its marketing details, channel, product offerings and their key-value data come
 * through ChannelBuilder, EntityRefBuilder and KeyValueBuilder. Each nested section is
 * null-checked, so a missing part leaves the matching Campaign fields unset instead of failing.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.Campaigns;
import com.drabevex.ms.promotion.model.promotion.Campaign;
import com.drabevex.ms.promotion.model.response.CampaignResponse;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CampaignBuilder {

    private CampaignBuilder() {
    }

    /**
     * Wraps the single converted Campaign in a list, so the result always holds exactly one
     * element, even when the response carried no campaigns.
     */
    public static List<Campaign> transferToCampaignList(CampaignResponse campaignResponse) {
        return Stream.of(getCampaign(campaignResponse))
                .collect(Collectors.toList());
    }

    public static Campaign getCampaign(CampaignResponse campaignResponse) {

        var campaignBuilder = Campaign.builder();

        // The response itself must not be null; only its sections are checked.
        if (campaignResponse.getSubscriber() != null)
            campaignBuilder.subscriberId(campaignResponse.getSubscriber().getSubscriberId());

        if (campaignResponse.getServiceIdentifier() != null) {
            campaignBuilder.productType(campaignResponse.getServiceIdentifier().getLineOfBusinessType());
            campaignBuilder.publicId(campaignResponse.getServiceIdentifier().getServiceId());
        }

        // These three checks guard get(0). A null wrapper, a null inner list or an empty list
        // skips all campaign details, leaving marketing, channel and product fields unset.
        if (campaignResponse.getCampaignsList() != null && campaignResponse.getCampaignsList().getCampaigns() != null
                && !campaignResponse.getCampaignsList().getCampaigns().isEmpty()) {
            // Any campaigns after the first are ignored.
            Campaigns campaigns = campaignResponse.getCampaignsList().getCampaigns().get(0);

            if (campaigns.getMarketingCampaign() != null) {
                campaignBuilder.orderInd(campaigns.getMarketingCampaign().getAutomaticOrderIndicator());
                campaignBuilder.image(campaigns.getMarketingCampaign().getCampaignImg());
                campaignBuilder.subType(campaigns.getMarketingCampaign().getCampaignSubType());
                campaignBuilder.resultCode(campaigns.getMarketingCampaign().getCampaignResultCode());
                campaignBuilder.reasonCode(campaigns.getMarketingCampaign().getCampaignReasonCode());
                campaignBuilder.subReasonCode(campaigns.getMarketingCampaign().getCampaignSubReasonCode());
                campaignBuilder.cti(campaigns.getMarketingCampaign().getCtiId());
                campaignBuilder.callId(campaigns.getMarketingCampaign().getCallId());
                campaignBuilder.interactionId(campaigns.getMarketingCampaign().getInteractionId());
                campaignBuilder.user(campaigns.getMarketingCampaign().getUser());
                campaignBuilder.feedbackDate(campaigns.getMarketingCampaign().getFeedbackDate());
                campaignBuilder.trackingId(campaigns.getMarketingCampaign().getResponseTrackingCd());
            }

            // Runs even without a marketing section; a null channel gives an empty list here, not
            // null.
            campaignBuilder.channel(ChannelBuilder.transferToChannelInfoList(campaigns.getChannel()));

            // Product offerings and additional data both come from this one offering list, but
            // additional data uses only the first offering's data entries.
            if (campaigns.getProductOfferingList() != null) {
                campaignBuilder.productOffering(
                        EntityRefBuilder.getProductOfferingList(campaigns.getProductOfferingList().getProductOffering()));
                campaignBuilder.additionalData(
                        KeyValueBuilder.getKeyValues(campaigns.getProductOfferingList().getProductOffering()));
            }
        }
        return campaignBuilder.build();
    }
}
