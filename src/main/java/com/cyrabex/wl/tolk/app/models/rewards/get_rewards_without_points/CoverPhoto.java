/*
 * Empty type; an instance holds no data.
 */
package com.cyrabex.wl.tolk.app.models.rewards.get_rewards_without_points;

public class CoverPhoto {

}
