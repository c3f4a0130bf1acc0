/*
 * Builds the two downstream subscriber shapes from the first Campaign's subscriberId: one for new
 * campaign requests and one for updates. A null or empty list gives null in both.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.Subscriber;
import com.drabevex.ms.promotion.model.campaign.SubscriberUpdatePromotion;
import com.drabevex.ms.promotion.model.promotion.Campaign;

import java.util.List;

public class SubscriberBuilder {

    private SubscriberBuilder() {
    }

    public static Subscriber transferToSubscriber(List<Campaign> campaigns) {
        // Also requires a non-null subscriberId, so a campaign without one yields null instead of
        // an empty Subscriber.
        if(campaigns != null && !campaigns.isEmpty() && campaigns.get(0).getSubscriberId() != null) {
            return Subscriber.builder()
                    .subscriberId(campaigns.get(0).getSubscriberId())
                    .build();
        }else{
            return null;
        }
    }

    public static SubscriberUpdatePromotion transferToSubscriberUpdatePromotion(List<Campaign> campaigns) {
        // Has no subscriberId check: a campaign without one still produces an object whose
        // subscriberId is null.
        if(campaigns != null && !campaigns.isEmpty()) {
            return SubscriberUpdatePromotion.builder()
                    .subscriberId(campaigns.get(0).getSubscriberId())
                    .build();
        }else{
            return null;
        }
    }

}
