/*
 * Turns a downstream Channel into a list of ChannelInfo carrying its sales channel id: one element
 * when a channel is present, an empty list, never null, when it is absent.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.Channel;
import com.drabevex.ms.promotion.model.promotion.ChannelInfo;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ChannelBuilder {

    private ChannelBuilder() {
    }

    public static List<ChannelInfo> transferToChannelInfoList(Channel channel) {
        if (channel != null)
            return Stream.of(ChannelInfo.builder()
                    .id(channel.getSalesChannelId())
                    .build()
            ).collect(Collectors.toList());
        else
            return Collections.emptyList();
    }

}
