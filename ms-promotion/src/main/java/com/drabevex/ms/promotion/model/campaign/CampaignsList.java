/*
 * Wrapper for the list of campaign entries that are validated as a group.
 */
package com.drabevex.ms.promotion.model.campaign;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
public class CampaignsList {
    @Valid
    @NotNull
    private List<Campaigns> campaigns;
}
