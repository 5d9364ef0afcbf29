/*
 * Empty type with no fields, so it stores no values.
 */
package com.cyrabex.wl.tolk.app.models.social_media;

public class SocialMedia {

}
