/*
 * Maps the first Campaign's productType and publicId back into a downstream ServiceIdentifier's
 * lineOfBusinessType and serviceId, reversing CampaignBuilder; a null or empty list gives null,
 * and later campaigns are ignored.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.ServiceIdentifier;
import com.drabevex.ms.promotion.model.promotion.Campaign;

import java.util.List;

public class ServiceIdentifierBuilder {

    private ServiceIdentifierBuilder() {
    }

    public static ServiceIdentifier transferToServiceIdent(List<Campaign> campaigns) {
        if(campaigns != null && !campaigns.isEmpty()) {
            return ServiceIdentifier.builder()
                    .lineOfBusinessType(campaigns.get(0).getProductType())
                    .serviceId(campaigns.get(0).getPublicId())
                    .build();
        }else{
            return null;
        }
    }

}
