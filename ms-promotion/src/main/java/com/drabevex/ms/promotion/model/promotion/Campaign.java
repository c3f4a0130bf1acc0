/*
 * Campaign holds one campaign record as getter-only data, built through the Lombok builder or the
 * all-arguments constructor, with nested lists of channels, contacts, related parties, offerings
 * and key-value data.
 */
package com.drabevex.ms.promotion.model.promotion;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Campaign {

    private String id;

    private String name;

    private String priority;

    private String type;

    private String subscriberId;

    private String productType;

    private String publicId;

    private String orderInd;

    private String image;

    private String subType;

    private String resultCode;

    private String reasonCode;

    private String subReasonCode;

    /**
     * Jackson reads and writes this field under the upper-case JSON name CTI rather than cti.
     */
    @JsonProperty("CTI")
    private String cti;

    private String callId;

    private String interactionId;

    private String user;

    private String feedbackDate;

    private String trackingId;

    /**
     * Validation cascades into each channel and each key-value entry; the other lists get no
     * cascade.
     */
    @Valid
    private List<ChannelInfo> channel;

    private List<ContactMedium> contactMedium;

    private List<RelatedPartyRef> relatedParty;

    private List<EntityRef> productOffering;

    @Valid
    private List<KeyValue> additionalData;
}
