package com.jaiky.imagespickers;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/** Stand-in for the image picker's loader (see com.jaiky.imagespickers.e): the caller loads each image. */
public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
