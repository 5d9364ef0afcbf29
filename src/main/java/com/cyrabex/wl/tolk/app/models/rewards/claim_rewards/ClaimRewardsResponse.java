/*
 * Declares no fields, so an instance carries no reply data.
 */
package com.cyrabex.wl.tolk.app.models.rewards.claim_rewards;

public class ClaimRewardsResponse {

}
