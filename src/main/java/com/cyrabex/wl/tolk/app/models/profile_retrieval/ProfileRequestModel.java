/*
 * Plain public-field profile model with no @SerializedName, so under Gson the snake_case field
 * names are the JSON keys.
 */
package com.cyrabex.wl.tolk.app.models.profile_retrieval;

public class ProfileRequestModel {
    public String first_name;	//		string
    public String last_name;   //			string
    public String phone;   //			string
    public String country_code;   //		string
    public String pin_code;   //		string
    public String birth_date;   //		string
    public String email;  //		string
    public String profile_photo;
    /**
     * Nested object, written as a sub-object under address.
     */
    public ProfileAddress address;

    public String gender;   //		string
    public String language;   //		string
}
