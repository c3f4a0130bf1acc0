/*
 * Holds a subscriber id that must be non-null when validated. An empty string still passes.
 */
package com.drabevex.ms.promotion.model.campaign;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class Subscriber {

    @NotNull
    private String subscriberId;

}
