/*
 * A code and detail string pair, used as an item of DataList. Neither field is constrained.
 */
package com.drabevex.ms.promotion.model.campaign;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class DataType {
    private String code;
    private String detail;
}
