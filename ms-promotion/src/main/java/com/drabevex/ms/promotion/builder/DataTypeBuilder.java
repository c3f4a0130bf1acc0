/*
 * Maps one KeyValue to a DataType, key to code and value to detail, the inverse of
 * KeyValueBuilder.getKeyValue; the argument must not be null.
 */
package com.drabevex.ms.promotion.builder;

import com.drabevex.ms.promotion.model.campaign.DataType;
import com.drabevex.ms.promotion.model.promotion.KeyValue;

public class DataTypeBuilder {

    private DataTypeBuilder() {
    }

    public static DataType getListDataType(KeyValue keyValue) {
        return DataType.builder()
                .code(keyValue.getKey())
                .detail(keyValue.getValue())
                .build();
    }

}
