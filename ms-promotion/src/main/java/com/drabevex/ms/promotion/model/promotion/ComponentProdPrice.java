/*
 * ComponentProdPrice holds one price component: its Money price, recurrence period and tax fields.
 */
package com.drabevex.ms.promotion.model.promotion;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ComponentProdPrice {

    private String id;

    private String name;

    private String description;

    private String priceType;

    private String recurringChargePeriod;

    @NotNull
    private Money price;

    private Boolean taxIncluded;

    private BigDecimal taxRate;

    private String taxType;

}
