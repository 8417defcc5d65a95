/*
 * Feeds an image slider: each page loads one image with Glide, and a tap opens a CardViewDialog
 * showing the same image address. The flag given at construction decides whether each ImgUrl is a
 * file name to append to a fixed server folder or a complete address used as it is. Glide's disk
 * and memory caches are both turned off for these loads, so every bind fetches the image again.
 */
package com.jalderen.securekeygen.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.jalderen.securekeygen.Model.SliderData;
import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.util.CardViewDialog;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {

    /**
     * Final, so the adapter keeps the list it was given. getCount reads the size of that list on
     * each call.
     */
    private final List<SliderData> mSliderItems;
    private Activity activity;
    /**
     * Holds only the most recently opened dialog. Each tap replaces it with a new one.
     */
    private CardViewDialog cdd;
    private boolean flag;

    public SliderAdapter(Activity activity, ArrayList<SliderData> sliderDataArrayList, boolean flag) {
        this.activity = activity;
        this.mSliderItems = sliderDataArrayList;
        this.flag = flag;
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.sliderview, null);
        return new SliderAdapterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterViewHolder viewHolder, final int position) {

        final SliderData sliderItem = mSliderItems.get(position);

        String imgurl;

        // When flag is true, ImgUrl is treated as a file name and appended to the fixed server
        // folder. When it is false, ImgUrl is used unchanged.
        if (flag) {
            imgurl = "https://app.example/upload/card_image/" + sliderItem.getImgUrl();
        } else {
            imgurl = sliderItem.getImgUrl();
        }

        // DiskCacheStrategy.NONE together with skipMemoryCache(true) means no cached copy is used,
        // so a changed image at the same address shows up on the next bind.
        Glide.with(viewHolder.itemView).load(imgurl)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(viewHolder.imageViewBackground);

        // Every tap builds a new dialog for this page's address. The transparent window background
        // leaves only the dialog's own content visible, and setCancelable(true) lets back or an
        // outside tap close it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cdd = new CardViewDialog(activity, imgurl);
                cdd.setCancelable(true);
                cdd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                cdd.show();

            }
        });

    }


    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    /**
     * Keeps the inflated page and its image view. onBindViewHolder loads the image into that view
     * and sets the click listener on the page.
     */
    public static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.myimage);
            this.itemView = itemView;
        }
    }
}
