/*
 * Describes one product offering with its price and SalesChannel. ProductOfferingList holds these,
 * and instances are made through the builder or constructors.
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
public class ProductOffering {

    private String instanceId;
    private String offerDescription;
    private Double productOfferingPrice;
    private SalesChannel salesChannel;
    private DataList dataList;
}
