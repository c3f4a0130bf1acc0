/*
 * ContactMedium pairs a contact type with its value as two unvalidated getter-only strings.
 */
package com.drabevex.ms.promotion.model.promotion;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ContactMedium {
    private String type;
    private String value;
}
