/*
 * Converts downstream product offerings into the EntityRef references held by Campaign. Each
 * offering becomes one EntityRef with its instance id, its description and a one-element price
 * list. That list's Money amount comes from the offering price, and its units are always the
 * literal PEN.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.ProductOffering;
import com.drabevex.ms.promotion.model.promotion.ComponentProdPrice;
import com.drabevex.ms.promotion.model.promotion.EntityRef;
import com.drabevex.ms.promotion.model.promotion.Money;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EntityRefBuilder {

    private EntityRefBuilder() {
    }

    public static List<EntityRef> getProductOfferingList(List<ProductOffering> productOfferings) {
        // Null or empty input gives an empty list; otherwise count and order are kept, one
        // EntityRef per offering, and a null offering element would fail in getEntityRef.
        if (productOfferings != null && !productOfferings.isEmpty()) {

            return productOfferings.stream()
                    .map(EntityRefBuilder::getEntityRef)
                    .collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    public static EntityRef getEntityRef(ProductOffering productOffering) {
        // The price goes through doubleValue and BigDecimal.valueOf, so a price of 19.9 becomes an
        // amount of 19.9 using the double's shortest string form. A missing price leaves the
        // amount null, but a ComponentProdPrice and its Money are still added, so the product
        // price list is never empty.
        return EntityRef.builder().id(productOffering.getInstanceId())
                .description(productOffering.getOfferDescription())
                .productPrice(
                        Stream.of(ComponentProdPrice.builder()
                                .price(
                                        Money.builder()
                                                .amount(productOffering.getProductOfferingPrice() != null
                                                        ? BigDecimal.valueOf(productOffering.getProductOfferingPrice().doubleValue())
                                                        : null
                                                )
                                                .units("PEN")
                                                .build()
                                ).build()
                        ).collect(Collectors.toList())
                )
                .build();
    }
}
