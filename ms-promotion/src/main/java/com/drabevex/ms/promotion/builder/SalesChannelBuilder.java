/*
 * Builds the downstream sales channel objects. A SalesChannel is made straight from an id for new
 * campaign requests. A Channel is made from the first ChannelInfo of the first Campaign for update
 * requests, the reverse of ChannelBuilder.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.Channel;
import com.drabevex.ms.promotion.model.campaign.SalesChannel;
import com.drabevex.ms.promotion.model.promotion.Campaign;
import com.drabevex.ms.promotion.model.promotion.ChannelInfo;

import java.util.List;

public class SalesChannelBuilder {

    private SalesChannelBuilder() { }

    public static SalesChannel transferToSalesChannel(String salesChannelId) {
        // Always returns an object, even for a null id.
        return SalesChannel.builder().salesChannelId(salesChannelId).build();
    }

    public static Channel transferToChannel(List<Campaign> campaigns) {
        // A null or empty campaign list gives null; later campaigns are ignored.
        if(campaigns != null && !campaigns.isEmpty()) {
            return getChannel(campaigns.get(0).getChannel());
        }else{
            return null;
        }
    }

    public static Channel getChannel(List<ChannelInfo> channelInfoList) {
        // Only the first ChannelInfo is read; a null or empty list gives null.
        if(channelInfoList != null && !channelInfoList.isEmpty()) {
            return Channel.builder()
                    .salesChannelId(channelInfoList.get(0).getId())
                    .build();
        }else{
            return null;
        }
    }

}
