/*
 * Translates between the service's promotion API models and the downstream campaign API models.
 * Inbound, a PromotionRequest or PromotionUpdateRequest is split into downstream request sections,
 * each built by a dedicated builder that reads only the first campaign of the list. Outbound, a
 * CampaignResponse becomes a PromotionCustomerResponse with promotions and a message, and an
 * UpdateCampaignResponse becomes a Message. All methods are static and keep no state, so they can
 * be called in any order.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.enums.ConstEnum;
import com.drabevex.ms.promotion.model.promotion.Message;
import com.drabevex.ms.promotion.model.request.CampaignRequest;
import com.drabevex.ms.promotion.model.request.PromotionRequest;
import com.drabevex.ms.promotion.model.request.PromotionUpdateRequest;
import com.drabevex.ms.promotion.model.request.UpdateCampaignRequest;
import com.drabevex.ms.promotion.model.response.CampaignResponse;
import com.drabevex.ms.promotion.model.response.PromotionCustomerResponse;
import com.drabevex.ms.promotion.model.response.UpdateCampaignResponse;

public class PromotionBuilder {

    private PromotionBuilder() {
    }

    public static CampaignRequest transferToCampaign(PromotionRequest promotionRequest) {
        // A null request yields null instead of an empty CampaignRequest.
        if (promotionRequest != null) {
            // Customer identification and sales channel come from top-level fields and are always
            // built, even from null values. Marketing, subscriber and service identifier come from
            // the first campaign and are null for a null or empty campaign list; the subscriber is
            // also null when that campaign has no subscriberId.
            return CampaignRequest.builder()
                    .customerIdentification(
                            CustomerIdentificationBuilder.transferToCustomerIdentification(
                                    promotionRequest.getNationalId(),
                                    promotionRequest.getNationalIdType()
                            )
                    )
                    .salesChannel(
                            SalesChannelBuilder.transferToSalesChannel(promotionRequest.getSalesChannelId())
                    )
                    .marketingCampaign(
                            MarketingCampaignBuilder.transferToMarketing(promotionRequest.getCampaigns())
                    )
                    .subscriber(
                            SubscriberBuilder.transferToSubscriber(promotionRequest.getCampaigns())
                    )
                    .serviceIdentifier(
                            ServiceIdentifierBuilder.transferToServiceIdent(promotionRequest.getCampaigns())
                    )
                    .build();
        } else {
            return null;
        }
    }

    public static PromotionCustomerResponse transferToPromotionResponse(CampaignResponse campaignResponse) {
        // Unlike the request methods, this one does not null-check the response; CampaignBuilder
        // and MessageBuilder both read from it directly. Promotions always holds exactly one
        // Campaign, even if the response had none.
        return PromotionCustomerResponse.builder()
                .promotions(
                        CampaignBuilder.transferToCampaignList(campaignResponse)
                ).message(
                        MessageBuilder.getMessage(campaignResponse)
                )
                .build();
    }

    public static UpdateCampaignRequest updateCampaignRequest(PromotionUpdateRequest promotionUpdateRequest) {
        // A null update request yields null.
        if(promotionUpdateRequest != null) {
            // Every section reads the first element of the same promotions list, so a null or
            // empty list leaves all seven sections null while the request object is still built.
            // The subscriber here uses the update variant, which does not require a subscriberId.
            return UpdateCampaignRequest.builder()
                    .marketingCampaign(MarketingCampaignBuilder.transferToMarketing(promotionUpdateRequest.getPromotions()))
                    .salesChannel(SalesChannelBuilder.transferToChannel(promotionUpdateRequest.getPromotions()))
                    .subscriberId(SubscriberBuilder.transferToSubscriberUpdatePromotion(promotionUpdateRequest.getPromotions()))
                    .serviceIdentifier(ServiceIdentifierBuilder.transferToServiceIdent(promotionUpdateRequest.getPromotions()))
                    .contactMedium(ContactBuilder.transferToContactMediumType(promotionUpdateRequest.getPromotions()))
                    .customerIdentification(CustomerIdentificationBuilder.transferToCustomerIdentificationValidate(promotionUpdateRequest.getPromotions()))
                    .offerIdentification(OfferIdentificationBuilder.transferToOfferIdent(promotionUpdateRequest.getPromotions()))
                    .build();
        }else{
            return null;
        }
    }

    public static Message transferToMessage(UpdateCampaignResponse updateCampaignResponse) {
        // Fallbacks apply only when the whole status is absent: the code becomes empty and the
        // description becomes the code of ConstEnum.UNSPECIFIED. A present status with null fields
        // passes those nulls through.
        return Message.builder()
                .code(updateCampaignResponse.getStatus() == null ? ""
                            : updateCampaignResponse.getStatus().getCode())
                .description(updateCampaignResponse.getStatus() == null ? ConstEnum.UNSPECIFIED.getCode()
                            : updateCampaignResponse.getStatus().getDescription())
                .build();
    }

}
