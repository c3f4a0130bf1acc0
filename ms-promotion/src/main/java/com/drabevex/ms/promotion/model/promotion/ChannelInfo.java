/*
 * ChannelInfo identifies one channel by id, href and name.
 */
package com.drabevex.ms.promotion.model.promotion;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ChannelInfo {

    @NotBlank
    private String id;

    private String href;

    private String name;
}
