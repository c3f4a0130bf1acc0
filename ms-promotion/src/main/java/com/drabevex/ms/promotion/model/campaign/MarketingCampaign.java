/*
 * Data holder for one marketing campaign record. It is created through the Lombok builder or
 * constructors and read through getters, and it has no setters.
 */
package com.drabevex.ms.promotion.model.campaign;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class MarketingCampaign {

    /**
     * Maps to the JSON key "ID" rather than "id".
     */
    @JsonProperty("ID")
    private String id;
    private String name;
    private String priority;
    private String mcType;
    private String automaticOrderIndicator;
    private String campaignImg;
    private String campaignSubType;
    private String campaignResultCode;
    private String campaignReasonCode;
    private String campaignSubReasonCode;
    private String ctiId;
    private String callId;
    private String interactionId;
    private String user;
    private String feedbackDate;
    /**
     * Maps to the snake_case JSON key "response_tracking_cd", unlike the other fields, which carry
     * no explicit name.
     */
    @JsonProperty("response_tracking_cd")
    private String responseTrackingCd;
}
