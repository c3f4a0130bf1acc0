/*
 * Flattens the data entries of the first product offering into KeyValue pairs, with each DataType
 * code as the key and its detail as the value. Only offering index 0 is read, so data attached to
 * any later offering is dropped.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.DataType;
import com.drabevex.ms.promotion.model.campaign.ProductOffering;
import com.drabevex.ms.promotion.model.promotion.KeyValue;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class KeyValueBuilder {

    private KeyValueBuilder() {
    }

    public static List<KeyValue> getKeyValues(List<ProductOffering> productOfferings) {
        // Each of the three nested checks falls back to an empty list, never null. The fallbacks
        // cover no offerings, no data list on the first offering, and a null or empty data type
        // list.
        if (productOfferings != null && !productOfferings.isEmpty()) {
            if (productOfferings.get(0).getDataList() != null) {
                if (productOfferings.get(0).getDataList().getDataType() != null &&
                        !productOfferings.get(0).getDataList().getDataType().isEmpty()) {
                    return productOfferings.get(0).getDataList().getDataType().stream()
                            .map(KeyValueBuilder::getKeyValue)
                            .collect(Collectors.toList());
                } else {
                    return Collections.emptyList();
                }
            } else {
                return Collections.emptyList();
            }
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Called per entry by getKeyValues; a null entry in the data type list would fail here.
     */
    public static KeyValue getKeyValue(DataType dataType) {
        return KeyValue.builder()
                .key(dataType.getCode())
                .value(dataType.getDetail())
                .build();
    }

}
