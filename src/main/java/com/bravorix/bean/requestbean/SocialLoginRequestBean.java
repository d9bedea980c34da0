/*
 * Holds the social provider type and ID plus the profile data used for a social login.
 */
package com.bravorix.bean.requestbean;

import com.bravorix.network.model.NetworkModel;

public class SocialLoginRequestBean extends NetworkModel {
    public String social_type;
    public String social_login_id;
    public String firstname;
    public String lastname;
    public String email;
    public String profile_image;

}
