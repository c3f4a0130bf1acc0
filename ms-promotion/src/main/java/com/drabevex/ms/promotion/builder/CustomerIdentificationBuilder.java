/*
 * Builds CustomerIdentification values in two ways: directly from a national id and its type, or
 * from the first related party of the first campaign. The second way returns null whenever the
 * campaign list or its related parties are null or empty.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.CustomerIdentification;
import com.drabevex.ms.promotion.model.promotion.Campaign;
import com.drabevex.ms.promotion.model.promotion.RelatedPartyRef;

import java.util.List;

public class CustomerIdentificationBuilder {

    private CustomerIdentificationBuilder() { }

    /**
     * Copies both arguments as given, so nulls pass straight into the result; this method never
     * returns null.
     */
    public static CustomerIdentification transferToCustomerIdentification(String nationId, String nationalType) {
        return CustomerIdentification.builder()
                .nationalId(nationId)
                .nationalIdType(nationalType)
                .build();
    }

    public static CustomerIdentification transferToCustomerIdentificationValidate(List<Campaign> campaigns) {
        // Only the first campaign's related parties are consulted.
        if(campaigns != null && !campaigns.isEmpty()) {
            return getCustomer(campaigns.get(0).getRelatedParty());
        }else{
            return null;
        }
    }

    public static CustomerIdentification getCustomer(List<RelatedPartyRef> relatedPartyRefs) {
        // Later related parties are ignored, and the first entry must not be null.
        if(relatedPartyRefs != null && !relatedPartyRefs.isEmpty()) {
            return CustomerIdentification.builder()
                    .nationalId(relatedPartyRefs.get(0).getNationalId())
                    .nationalIdType(relatedPartyRefs.get(0).getNationalIdType())
                    .build();
        }else{
            return null;
        }
    }

}
