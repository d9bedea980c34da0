/*
 * Updated profile fields: name, mobile, email and image, all as strings.
 */
package com.bravorix.bean.responsebean;

public class UpdateProfileSubChild {

    public String firstname;
    public String mobile;
    public String lastname;
    public String email;
    public String profile_image;
}
