/*
 * Tests the decorators that MessageDecoratorStrategy returns for each ContentType, and BeanMapper.
 * The decorator for code 1 writes a BeanIO record as fixed-width text and reads it back. The JSON,
 * XML and NONE decorators return text unchanged. BeanMapper copies properties onto another type,
 * one object or a list at a time.
 */
package com.drabevex.genesis.core.support;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.drabevex.genesis.core.model.message.ContentType;
import com.drabevex.genesis.core.support.decorator.MessageDecorator;
import com.drabevex.genesis.core.support.decorator.MessageDecoratorStrategy;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.beanio.annotation.Field;
import org.beanio.annotation.Record;
import org.junit.jupiter.api.Test;

class MessageDecoratorAndMapperTest {

    /**
     * Fixed-width layout: a 3-character document type at offset 0, then a 10-character number at
     * offset 3, for 13 characters per record.
     */
    @Record
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class CustomerRecord {
        @Field(at = 0, length = 3)
        private String documentType;
        @Field(at = 3, length = 10)
        private String documentNumber;
    }

    /**
     * Plain bean with the same property names as CustomerRecord, used as the BeanMapper target.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Customer {
        private String documentType;
        private String documentNumber;
    }

    @Test
    void positionalMessagesGoBothWaysThroughBeanIo() {
        MessageDecorator positional = MessageDecoratorStrategy.getDecorator(ContentType.valueOf(1));

        // "DNI" fills its 3 characters and the 8-character number is padded with two trailing
        // spaces to 10, giving 13 characters.
        assertThat(positional.decorate(new CustomerRecord("DNI", "45678912"))).isEqualTo("DNI45678912  ");
        // On reading, "CE " and "001122334 " lose their padding, so the fields compare equal to
        // the unpadded values.
        assertThat(positional.undecorate("CE 001122334 ", CustomerRecord.class))
                .isEqualTo(new CustomerRecord("CE", "001122334"));
    }

    @Test
    void jsonXmlAndNoneDecoratorsPassTheTextThrough() {
        for (ContentType type : new ContentType[] {ContentType.JSON, ContentType.XML, ContentType.NONE}) {
            MessageDecorator decorator = MessageDecoratorStrategy.getDecorator(type);
            // decorate returns the text of a StringBuilder and undecorate to String returns the
            // input, whether it holds JSON or XML.
            assertThat(decorator.decorate(new StringBuilder("{\"a\":1}"))).isEqualTo("{\"a\":1}");
            assertThat(decorator.undecorate("<a>1</a>", String.class)).isEqualTo("<a>1</a>");
        }
        // valueOf(int) maps numeric codes to constants: 3 gives XML, and 4 has no constant and
        // throws.
        assertThat(ContentType.valueOf(3)).isEqualTo(ContentType.XML);
        assertThatThrownBy(() -> ContentType.valueOf(4)).isInstanceOf(UnsupportedOperationException.class);
    }

    @Test
    void beanMapperCopiesPropertiesOntoTheTargetType() {
        assertThat(BeanMapper.mapFrom(new CustomerRecord("DNI", "45678912"), Customer.class))
                .isEqualTo(new Customer("DNI", "45678912"));
        // The list version maps each element and keeps the input order.
        assertThat(BeanMapper.multimapFrom(List.of(new CustomerRecord("DNI", "1"), new CustomerRecord("CE", "2")), Customer.class))
                .containsExactly(new Customer("DNI", "1"), new Customer("CE", "2"));
    }
}
