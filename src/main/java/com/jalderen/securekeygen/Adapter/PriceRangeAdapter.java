/*
 * Supplies the rows of a Spinner of plan details, each showing its price range text. The closed
 * Spinner and each entry of its open list use the same spinner_list_item layout and the same text
 * view. Items come from the list passed to the ArrayAdapter superclass, read through getItem.
 */
package com.jalderen.securekeygen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.extendedwarranty.PriceRangeResponse;

import java.util.ArrayList;

public class PriceRangeAdapter extends ArrayAdapter<PriceRangeResponse.PlanDetail> {

    /**
     * Created once from the constructor's context and reused for every inflate.
     */
    private LayoutInflater layoutInflater;
    private ArrayList<PriceRangeResponse.PlanDetail> planDetails;

    public PriceRangeAdapter(@NonNull Context context, int resource, @NonNull ArrayList<PriceRangeResponse.PlanDetail> objects) {
        super(context, resource, objects);
        layoutInflater = LayoutInflater.from(context);
        planDetails = objects;
    }

    /**
     * Reuses convertView when one is passed in and inflates a new row only when there is none. The
     * row is inflated with attachToRoot false because the Spinner adds it to the parent itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // View shown in the Spinner itself for the selected item
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.spinner_list_item, parent, false);
        }

        // Item at position
        PriceRangeResponse.PlanDetail planDetail = getItem(position);

        // Text view fetched from XML
        TextView textViewSpinner = convertView.findViewById(R.id.text_view_spinner);

        // A null item leaves a recycled row showing its previous text.
        if (planDetail != null) {
            textViewSpinner.setText(planDetail.getPriceRange());
        }

        return convertView;
    }

    /**
     * Builds rows the same way as getView, so the open list shows the same price range text as the
     * closed Spinner.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // View shown for each entry of the opened dropdown list
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.spinner_list_item, parent, false);
        }

        // Item at position
        PriceRangeResponse.PlanDetail planDetail = getItem(position);

        // Text view fetched from XML
        TextView textViewDropDown = convertView.findViewById(R.id.text_view_spinner);

        if (planDetail != null) {
            textViewDropDown.setText(planDetail.getPriceRange());
        }

        return convertView;
    }
}
