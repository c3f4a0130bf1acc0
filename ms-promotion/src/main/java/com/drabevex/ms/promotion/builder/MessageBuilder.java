/*
 * Copies the response status code and description into a Message, or returns null when the status
 * is missing; the response itself must not be null.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.promotion.Message;
import com.drabevex.ms.promotion.model.response.CampaignResponse;

public class MessageBuilder {

    private MessageBuilder() {
    }

    public static Message getMessage(CampaignResponse campaignResponse) {
        if(campaignResponse.getStatus() != null) {
            return  Message.builder()
                    .code(campaignResponse.getStatus().getCode())
                    .description(campaignResponse.getStatus().getDescription())
                    .build();
        }else{
            return null;
        }
    }

}
