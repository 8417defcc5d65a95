/*
 * Reads the answer of getPriceRangeAndPlanList. Status and message come from CommonPost, and
 * plan_data holds a plan_details list of entries that each pair a plan id with a price range
 * label. Each level is null when its key is missing, so readers must check planData before
 * planDetails.
 */
package com.jalderen.securekeygen.api.extendedwarranty;

import com.google.gson.annotations.SerializedName;
import com.jalderen.securekeygen.api.CommonPost;

import java.util.ArrayList;

public class PriceRangeResponse extends CommonPost {
    @SerializedName("plan_data")
    private PlanData planData;

    public PlanData getPlanData() {
        return planData;
    }

    public static class PlanData {
        @SerializedName("plan_details")
        private ArrayList<PlanDetail> planDetails;

        public ArrayList<PlanDetail> getPlanDetails() {
            return planDetails;
        }
    }

    public static class PlanDetail {
        @SerializedName("plan_id")
        private String planId;
        @SerializedName("price_range")
        private String priceRange;

        public String getPlanId() {
            return planId;
        }

        public String getPriceRange() {
            return priceRange;
        }
    }
}
