/*
 * Extracts the contact medium for an update request from the first campaign's first ContactMedium,
 * copying its type and value into a ContactMediumType.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.ContactMediumType;
import com.drabevex.ms.promotion.model.promotion.Campaign;
import com.drabevex.ms.promotion.model.promotion.ContactMedium;

import java.util.List;

public class ContactBuilder {

    private ContactBuilder() {
    }

    public static ContactMediumType transferToContactMediumType(List<Campaign> campaigns) {
        // A null or empty campaign list yields null, so the request carries no contact medium.
        if(campaigns != null && !campaigns.isEmpty()) {
            return getContactMedium(campaigns.get(0).getContactMedium());
        }else{
            return null;
        }
    }

    public static ContactMediumType getContactMedium(List<ContactMedium> listContacts) {
        // Only the first contact is used and it must not be null; a null or empty list gives null.
        if(listContacts != null && !listContacts.isEmpty()) {
            return ContactMediumType.builder()
                    .type(listContacts.get(0).getType())
                    .value(listContacts.get(0).getValue())
                    .build();
        }else{
            return null;
        }
    }

}
