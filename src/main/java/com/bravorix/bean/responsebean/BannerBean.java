/*
 * Plain holder for one banner's link, image, status, title and text content.
 */
package com.bravorix.bean.responsebean;

public class BannerBean {
    public String weblink;
    public String image;
    public String status;
    public String title;
    public String content;
}
