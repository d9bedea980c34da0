/*
 * Checks ProductResponseBean equality: two beans are equal only when both carry the same id, and a
 * bean without an id equals only itself. Neither null nor a plain string ever matches, and equal
 * beans share a hash code.
 */
package com.bravorix.bean.responsebean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ProductResponseBeanTest {

    @Test
    public void productsMatchByIdOnlyWhenTheyHaveOne() {
        ProductResponseBean withoutId = new ProductResponseBean();
        assertNotEquals(withoutId, new ProductResponseBean("101"));
        assertNotEquals(new ProductResponseBean("101"), withoutId);
        assertNotEquals(new ProductResponseBean("101"), null);
        assertNotEquals(new ProductResponseBean("101"), "101");
        assertEquals(withoutId, withoutId);
        assertEquals(new ProductResponseBean("101"), new ProductResponseBean("101"));
        assertEquals(new ProductResponseBean("101").hashCode(), new ProductResponseBean("101").hashCode());
    }
}
