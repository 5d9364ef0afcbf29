/*
 * Empty type; an instance carries no values.
 */
package com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileImage;

public class ProfileImageResponse {

}
