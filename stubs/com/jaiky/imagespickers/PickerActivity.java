package com.jaiky.imagespickers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaiky.imagespickers.container.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The image picker screen of the stand-in (see com.jaiky.imagespickers.e): a grid of the device's
 * images, newest first, with a camera tile when asked; single select returns at the first tap (cropped
 * to a square when asked), multi select toggles up to the maximum and returns with the title bar's
 * submit. The chosen paths go back as "select_result" and fill the caller's container.
 */
public class PickerActivity extends Activity {
    private static final int REQUEST_CAMERA = 1, REQUEST_PERMISSION = 2;
    private ImageConfig config;
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView submit;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = e.config;
        if (config == null) {
            finish();
            return;
        }
        if (config.mutiSelect) selected.addAll(config.pathList);
        if (Build.VERSION.SDK_INT >= 21 && config.steepToolBarColor != 0) getWindow().setStatusBarColor(config.steepToolBarColor);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(config.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(R.string.imagespickers_title);
        title.setTextColor(config.titleTextColor);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        submit = new TextView(this);
        submit.setTextColor(config.titleSubmitTextColor);
        submit.setVisibility(config.mutiSelect ? View.VISIBLE : View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done(selected);
            }
        });
        bar.addView(submit);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTile(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateSubmit();
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) loadImages();
    }

    private void loadImages() {
        images.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) images.add(cursor.getString(0));
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void onTile(int position) {
        if (config.showCamera && position == 0) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            return;
        }
        String path = images.get(config.showCamera ? position - 1 : position);
        if (!config.mutiSelect) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            done(one);
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < config.maxSize) {
            selected.add(path);
        }
        updateSubmit();
        adapter.notifyDataSetChanged();
    }

    private void updateSubmit() {
        submit.setText(getString(R.string.imagespickers_submit) + " (" + selected.size() + "/" + config.maxSize + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) return;
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        String path = save(photo, "camera");
        if (path == null) return;
        if (!config.mutiSelect) selected.clear();
        if (selected.size() < (config.mutiSelect ? config.maxSize : 1)) selected.add(path);
        done(selected);
    }

    /** Saves a bitmap as a JPEG in the configured folder under the app's files; null on failure. */
    private String save(Bitmap bitmap, String name) {
        if (bitmap == null) return null;
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        File folder = new File(base, config.filePath);
        folder.mkdirs();
        File file = new File(folder, name + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private void done(ArrayList<String> paths) {
        ArrayList<String> result = new ArrayList<>(paths);
        if (config.crop && result.size() == 1) {
            Bitmap source = BitmapFactory.decodeFile(result.get(0));
            if (source != null) {
                int side = Math.min(source.getWidth(), source.getHeight());
                String cropped = save(Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side), "crop");
                if (cropped != null) result.set(0, cropped);
            }
        }
        if (config.container != null) {
            boolean more = config.showAddMore && result.size() < (config.mutiSelect ? config.maxSize : 1);
            b_2.show(config.container, config.imageLoader, result, config.rowImageSize, more ? config.addMoreListener : null);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (config.showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : getResources().getDisplayMetrics().widthPixels / 3;
            FrameLayout tile = new FrameLayout(PickerActivity.this);
            tile.setLayoutParams(new AbsListView.LayoutParams(side, side));
            if (config.showCamera && position == 0) {
                TextView camera = new TextView(PickerActivity.this);
                camera.setText(R.string.imagespickers_camera);
                camera.setGravity(Gravity.CENTER);
                tile.addView(camera);
                return tile;
            }
            String path = images.get(config.showCamera ? position - 1 : position);
            ImageView imageView = new ImageView(PickerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            config.imageLoader.displayImage(PickerActivity.this, path, imageView);
            tile.addView(imageView);
            if (selected.contains(path)) {
                TextView check = new TextView(PickerActivity.this);
                check.setText("\u2713");
                check.setTextColor(0xffffffff);
                check.setBackgroundColor(0x66000000);
                check.setGravity(Gravity.CENTER);
                tile.addView(check);
            }
            return tile;
        }
    }
}
