/*
 * Wraps a single sales channel id, used as ProductOffering's salesChannel field.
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
public class SalesChannel {

    private String salesChannelId;
}
