/*
 * No members are declared, so an instance holds no data.
 */
package com.cyrabex.wl.tolk.app.models.profile_retrieval;

public class ProfileResponseModel {

}
