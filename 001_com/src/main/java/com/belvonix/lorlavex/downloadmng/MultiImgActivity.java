/*
 * Shows a full-screen swipeable pager of images whose URLs come from the "photos" intent extra,
 * opening at the "position" extra. Each page is built on demand. A bitmap already in bitmapCache
 * is shown at once; otherwise loadImage fetches it through HttpClient and caches it if the view is
 * still attached. Destroying a page drops its bitmap from the cache, so the cache follows the
 * pages the pager keeps alive. The ZoomImageView callback a() finishes the activity with a
 * zoom-out exit animation.
 */
package com.belvonix.lorlavex.downloadmng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaiky.imagespickers.R;
import com.jaiky.imagespickers.preview.ZoomImageView;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.callbacks.ImageCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 多图浏览界面.
 */
public class MultiImgActivity extends Activity implements ZoomImageView.b_2 {
    private List<String> photoPaths;
    private ViewPager viewPager;
    private TextView pageText;
    private ZoomImageView[] imageViews;
    private int currentPosition = 0;
    /**
     * Keyed by image URL. Entries are added in loadImage's success callback and removed in
     * destroyItem.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();//图片缓存容器
    Bitmap placeholderBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_img);
        viewPager = (ViewPager) findViewById(R.id.show_img_viewPager);
        pageText = (TextView) findViewById(R.id.showimg_text);
        // The "photos" extra is required: without it photoPaths is null and sizing imageViews on
        // the next line throws.
        photoPaths = getIntent().getStringArrayListExtra("photos");
        currentPosition = getIntent().getIntExtra("position", 0);

        imageViews = new ZoomImageView[photoPaths.size()];
        // Keeps two pages on each side of the current one instantiated. For example, with page 3
        // selected, pages 1 to 5 stay alive and keep their cached bitmaps.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView imageView = new ZoomImageView(MultiImgActivity.this);
                String url = photoPaths.get(position);
                Bitmap cachedBitmap = bitmapCache.get(url);
                if (cachedBitmap != null) {
                    imageView.setImageBitmap(cachedBitmap);
                } else {
                    loadImage(imageView, url);
                }
                container.addView(imageView);
                bindSingleListener(imageView);
                // Stored by position so that destroyItem can remove this exact view later.
                imageViews[position] = imageView;
                return imageView;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return imageViews.length;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every item as changed and rebuild it
                // whenever the adapter is notified.
                return POSITION_NONE;
            }

            @Override
            public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
                arg0.removeView(imageViews[arg1]);
                // Because the bitmap is dropped here, a page that scrolls back into range is
                // fetched over the network again.
                bitmapCache.remove(photoPaths.get(arg1));
            }

        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The label is 1-based: position 0 of 5 photos shows "1/5".
                pageText.setText((position + 1) + "/" + photoPaths.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setCurrentItem(currentPosition, true);
        // Set directly because onPageSelected does not fire when the starting item is already the
        // current one, as with position 0.
        pageText.setText((currentPosition + 1) + "/" + photoPaths.size());

    }

    // 单击图片时关闭界面
    @Override
    public void a() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero means no enter animation; zoom_out is the exit animation. It applies to every
        // finish, including the one from a().
        overridePendingTransition(0, R.anim.zoom_out);
    }

    //为图片设置单击回调
    public void bindSingleListener(ZoomImageView imageView) {
        imageView.setOnIsSingleListener(this);
    }

    /**
     * Fetches the bitmap asynchronously. The request carries the image URL and an empty JSON
     * object serialised as its params.
     */
    public void loadImage(final ZoomImageView imageView, final String url)//图片二次缓存
    {

        final RequestJson requestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            requestJson.setParams(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestJson.setUrl(url);


        HttpClient httpClient = HttpClient.getInstance(this);
        httpClient.requestBitmap(requestJson, new ImageCallback(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<Bitmap> response) {

                Bitmap bitmapBody = response.body();
                // The view is cached only while it is still attached. A view already removed by
                // destroyItem has no parent, so a late response does not refill the cache,
                // although the bitmap is still set on that view.
                if (imageView.getParent() != null) {
                    bitmapCache.put(url, bitmapBody);
                }
                imageView.setImageBitmap(bitmapBody);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<Bitmap> response) {
            }
        });

    }

}
