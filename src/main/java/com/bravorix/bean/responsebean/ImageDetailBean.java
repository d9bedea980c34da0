/*
 * Media entry; isVidio starts false, so an entry counts as an image until this flag is set.
 */
package com.bravorix.bean.responsebean;

public class ImageDetailBean {

    public String image;
    public String url;
    public boolean isVidio = false;
    public String imgname;
}
