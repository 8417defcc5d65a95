/*
 * Reuses BrandAdapter's layout and binding, but labels each BrandDetails item with a different
 * field.
 */
package com.jalderen.securekeygen.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalderen.securekeygen.api.extendedwarranty.BrandResponse;

import java.util.ArrayList;

/**
 * Spinner adapter showing each plan's chargeable amount.
 */
public class PlanAdapter extends BrandAdapter {

    public PlanAdapter(@NonNull Context context, int resource, @NonNull ArrayList<BrandResponse.BrandDetails> objects) {
        super(context, resource, objects);
    }

    /**
     * The only change from BrandAdapter: the chargeable amount text replaces the brand name.
     */
    @Override
    protected String getLabel(BrandResponse.BrandDetails details) {
        return details.getChargeableAmt();
    }
}
