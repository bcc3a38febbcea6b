package com.galnerel.project.hqringtone_cut.data;

import com.google.gson.annotations.SerializedName;

/**
 * The subStatus reply: "1" subscribed, "4" cancelled but still running, anything else not
 * subscribed.
 */
public class SubscriptionStatus {

    @SerializedName("subStatus")
    private String subscriptionStatus;

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
