/*
 * Rebuilds the downstream OfferIdentification from the first Campaign. Its first product offering
 * supplies instance id, description and price, and its additional data becomes a DataList of
 * DataType entries. This reverses what EntityRefBuilder and KeyValueBuilder produce when a
 * response is read.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.DataList;
import com.drabevex.ms.promotion.model.campaign.OfferIdentification;
import com.drabevex.ms.promotion.model.promotion.Campaign;
import com.drabevex.ms.promotion.model.promotion.ComponentProdPrice;
import com.drabevex.ms.promotion.model.promotion.EntityRef;
import com.drabevex.ms.promotion.model.promotion.KeyValue;

import java.util.List;
import java.util.stream.Collectors;

public class OfferIdentificationBuilder {

    private OfferIdentificationBuilder() {
    }

    public static OfferIdentification transferToOfferIdent(List<Campaign> campaigns) {
        // Null is returned only for a null or empty campaign list; the first campaign always
        // produces an object.
        if(campaigns != null && !campaigns.isEmpty()) {
            return getOfferIdentification(campaigns.get(0).getProductOffering(), campaigns.get(0).getAdditionalData());
        }else{
            return null;
        }
    }

    public static OfferIdentification getOfferIdentification(List<EntityRef> entityRefs, List<KeyValue> keyValues) {
        var offerIdentificationBuilder = OfferIdentification.builder();
        // Only the first EntityRef is used; with none, the offering fields stay unset but the
        // object is still built.
        if(entityRefs != null && !entityRefs.isEmpty()){
            offerIdentificationBuilder.instanceId(entityRefs.get(0).getId());
            offerIdentificationBuilder.offerDescription(entityRefs.get(0).getDescription());
            offerIdentificationBuilder.productOfferingPrice(getProductPrice(entityRefs.get(0).getProductPrice()));
        }
        // An empty key-value list leaves dataList unset instead of creating an empty DataList.
        if(keyValues != null && !keyValues.isEmpty()){
            offerIdentificationBuilder.dataList(
                    getDataList(
                            keyValues)
            );
        }

        return offerIdentificationBuilder.build();
    }

    /**
     * Keeps count and order, and each KeyValue must be non-null for DataTypeBuilder.
     */
    public static DataList getDataList(List<KeyValue> keyValues) {
        return DataList.builder()
                .dataType(keyValues.stream().map(DataTypeBuilder::getListDataType).collect(Collectors.toList()))
                .build();
    }

    public static Double getProductPrice(List<ComponentProdPrice> componentProdPrices) {
        // Reads the first price component only; a missing list, price or amount at any level gives
        // null.
        if(componentProdPrices != null && !componentProdPrices.isEmpty()) {
            if(componentProdPrices.get(0).getPrice() != null) {
                // Converts BigDecimal back to Double, so an amount of 19.90 becomes 19.9, and
                // digits beyond double precision are lost.
                return componentProdPrices.get(0).getPrice().getAmount() != null
                        ? componentProdPrices.get(0).getPrice().getAmount().doubleValue()
                        : null;
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

}
