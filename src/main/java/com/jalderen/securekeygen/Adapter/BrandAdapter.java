/*
 * Binds BrandDetails items to spinner rows. ArrayAdapter inflates the closed view and each
 * dropdown row itself. Then bind overwrites the text of R.id.text_view_spinner with getLabel for
 * that position. A subclass therefore changes what is shown by overriding getLabel alone.
 */
package com.jalderen.securekeygen.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.extendedwarranty.BrandResponse;

import java.util.ArrayList;

/**
 * Spinner adapter showing each brand's name, in the closed spinner and in its dropdown.
 */
public class BrandAdapter extends ArrayAdapter<BrandResponse.BrandDetails> {

    public BrandAdapter(@NonNull Context context, int resource, @NonNull ArrayList<BrandResponse.BrandDetails> objects) {
        // Passing R.id.text_view_spinner as the field id lets ArrayAdapter find the TextView
        // inside the given layout resource.
        super(context, resource, R.id.text_view_spinner, objects);
    }

    protected String getLabel(BrandResponse.BrandDetails details) {
        return details.getBrandName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(super.getDropDownView(position, convertView, parent), position);
    }

    private View bind(View view, int position) {
        ((TextView) view.findViewById(R.id.text_view_spinner)).setText(getLabel(getItem(position)));
        return view;
    }
}
