/*
 * Serializable category entry, so it can be passed inside serialized state; apart from the last
 * field, all fields are strings.
 */
package com.bravorix.bean.responsebean;

import java.io.Serializable;

public class CategoryBean implements Serializable {

    public String id;
    public String image;
    public String name;
    public String content;
    public String url;
    public String created;
    public String include_in_menu;
    /**
     * Primitive boolean, so it reads false until something sets it.
     */
    public boolean isSelected;
}
