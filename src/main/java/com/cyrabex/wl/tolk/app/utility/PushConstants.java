/*
 * Intent extra keys under which data-push fields are put on the MainActivity intent, plus the two
 * string values of the offer flag.
 */
package com.cyrabex.wl.tolk.app.utility;

public class PushConstants {
    public static final String INTENT_BUSINESS_ID = "pushBusinessId";
    public static final String INTENT_CAMPAIGN_FK = "pushCampaignFk";
    public static final String INTENT_OFFER_ID = "pushOfferId";
    public static final String INTENT_BRANCH_ID = "pushBranchId";
    public static final String INTENT_ENTITY_TYPE = "pushEntityType";
    public static final String INTENT_IS_OFFER = "pushIsOffer";
    public static final String INTENT_NB_OF_NOTIF = "pushNbOfNotifications";
    /**
     * These are compared as strings because the io field arrives as the text 1 or 0.
     */
    public static final String IS_AN_OFFER = "1";
    public static final String IS_NOT_AN_OFFER = "0";

}
