/*
 * A top-level category with its descriptive fields and a list of child categories. It is
 * Serializable, so every nested CategoryBean must be too, and CategoryBean is.
 */
package com.bravorix.bean.responsebean;

import java.io.Serializable;
import java.util.List;

public class CategoryChildResponseBean implements Serializable {

    public String id;
    public String image;
    public String name;
    public String description;
    public String content;
    public String url;
    public String page_title;
    public String created;
    public String region_id;
    public String include_in_menu;
    /**
     * Child categories; writing a CategoryChildResponseBean serializes this whole list with it.
     */
    public List<CategoryBean> subcats;
    public boolean isSelected;
}
