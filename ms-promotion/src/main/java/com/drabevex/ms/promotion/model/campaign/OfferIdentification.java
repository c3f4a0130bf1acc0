/*
 * Carries an offer's id, description, price and channel. The fields match ProductOffering except
 * that salesChannel is typed as Channel.
 */
package com.drabevex.ms.promotion.model.campaign;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class OfferIdentification {

    private String instanceId;
    private String offerDescription;
    private Double productOfferingPrice;
    private Channel salesChannel;
    private DataList dataList;
}
