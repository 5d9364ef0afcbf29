/*
 * Declares no fields, so no JSON data is kept in an instance.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

public class CoverPhoto {

}
