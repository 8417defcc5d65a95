package com.jalderen.securekeygen.api.extendedwarranty;

import com.google.gson.annotations.SerializedName;
import com.jalderen.securekeygen.api.ListPost;

/**
 * The brands, or the plans of one price range: both come as a list of BrandDetails.
 */
public class BrandResponse extends ListPost<BrandResponse.BrandDetails> {

    public static class BrandDetails {
        private String id;
        @SerializedName("brand_name")
        private String brandName;
        @SerializedName("chargeable_amt")
        private String chargeableAmt;

        public String getId() {
            return id;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getChargeableAmt() {
            return chargeableAmt;
        }
    }
}
