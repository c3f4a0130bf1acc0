/*
 * Sales channel reference that holds a single identifier string.
 */
package com.drabevex.ms.promotion.model.campaign;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
public class Channel {
    /**
     * The JSON key ends in a capital ID while the Java field does not, and this annotation maps
     * one to the other.
     */
    @JsonProperty("salesChannelID")
    private String salesChannelId;
}
