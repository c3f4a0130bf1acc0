/*
 * Money is an amount with its units; BigDecimal keeps decimal amounts exact.
 */
package com.drabevex.ms.promotion.model.promotion;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Money {

    private BigDecimal amount;

    private String units;
}
