/*
 * Holds the two identifier strings that a doctor-search request sends.
 */
package com.bravorix.bean.requestbean;

import com.bravorix.network.model.NetworkModel;

public class AddDoctorSearchBean extends NetworkModel {

    public String case_mgr_id;
    public String doctor_id;
}
