/*
 * Serializable set of filter choices; the price, rating, stock and category values are kept as
 * strings.
 */
package com.bravorix.bean.responsebean;

import java.io.Serializable;

public class FilterMasterBean implements Serializable {

    /**
     * Starts false, so a new instance counts as unfiltered until this flag is set to true.
     */
    public boolean isFilterApplied = false;
    public String mMinimumPrice;
    public String mMAximumPrice;
    public String mRating;
    public String isInStock;
    public String mCategoryID;
}
