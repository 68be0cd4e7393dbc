/*
 * Loads an image path into an ImageView with Glide, as the image picker library's ImageLoader.
 */
package com.belvonix.lorlavex.imagepicker;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaiky.imagespickers.ImageLoader;
import com.belvonix.lorlavex.core.R;

///////////////////////////////////////////////////////////////////////////
// ImageLoader的实现
///////////////////////////////////////////////////////////////////////////

public class GlideLoader implements ImageLoader {
  /**
   * Pins the Java serialization version identifier of this loader.
   */
  private static final long serialVersionUID = 1L;

  @Override
  public void displayImage(Context context, String path, ImageView imageView) {
    // The same drawable serves as placeholder and as error image, so a failed load looks the same
    // as one still loading. centerCrop fills the view and crops the overflow.
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.banner_error)
        .error(R.drawable.banner_error).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    Glide.with(context).load(path).apply(options).into(imageView);
  }
}
