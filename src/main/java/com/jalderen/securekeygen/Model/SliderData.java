/*
 * Gson target for one slider card, holding the img_url string.
 */
package com.jalderen.securekeygen.Model;

import com.google.gson.annotations.SerializedName;

public class SliderData {
    @SerializedName("img_url")
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
