/*
 * Customer profile fields. All are strings except is_verified, which is a primitive boolean that
 * reads false unless set.
 */
package com.bravorix.bean.responsebean;

public class CustomerInfoBean {
    public String id;
    public String email;
    public String name;
    public String mobile;
    public String firstname;
    public String middlename;
    public String lastname;
    public boolean is_verified;
    public String dob;
    public String gender;
    public String taxvat;
    public String social_login_id;
    public String social_login_type;
    public String suffix;
    public String profile_image;
}
