/*
 * Wraps a list of ProductOffering items. The list is null, not empty, when the builder never sets
 * it.
 */
package com.drabevex.ms.promotion.model.campaign;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class ProductOfferingList {

    private List<ProductOffering> productOffering;
}
