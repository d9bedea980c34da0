/*
 * One address entry. Every field is a string except street, which is a list of street lines.
 */
package com.bravorix.bean.responsebean;

import java.util.List;

public class AddressDeatilBean { //$addresses$

    public String company;
    public String firstname;
    public String lastname;
    /**
     * A list, so a multi-line street keeps its lines apart rather than joined into one string.
     */
    public List<String> street;
    public String city;
    public String region;
    public String postcode;
    public String telephone;
    public String country_id;
    public String region_id;
    public String addr_id;
}
