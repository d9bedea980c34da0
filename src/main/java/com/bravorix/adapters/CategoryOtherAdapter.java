package com.bravorix.adapters;

/**
 * Only the type of CategoryFragment's categoryOtherAdapter field, which nothing assigns or reads.
 */
public class CategoryOtherAdapter {
}
