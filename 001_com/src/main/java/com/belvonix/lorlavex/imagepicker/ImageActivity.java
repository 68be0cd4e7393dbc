/*
 * Lets the user pick one image or up to nine, shows the picked paths as text, and remembers them
 * for the next multi-select. Each button builds a fresh ImageConfig with a GlideLoader, the shared
 * colors, the camera option, the container layout and request code 123. It then hands the config
 * and this activity to e.a. onActivityResult accepts only results carrying that same code, and it
 * replaces selectedPaths, which the multi-select config passes back in through pathList.
 */
package com.belvonix.lorlavex.imagepicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.e;
import com.belvonix.lorlavex.core.R;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends AppCompatActivity {

  private Button singleSelectButton;
  private Button multiSelectButton;
  private TextView resultTextView;
  private ImageConfig imageConfig;
  private LinearLayout container;

  /**
   * Paths from the last accepted result. The list starts empty, so the first multi-select begins
   * with nothing preselected.
   */
  private ArrayList<String> selectedPaths = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_image);

    singleSelectButton = (Button) findViewById(R.id.btn1);
    multiSelectButton = (Button) findViewById(R.id.btn2);
    resultTextView = (TextView) findViewById(R.id.tv1);
    container = (LinearLayout) findViewById(R.id.llContainer);

    singleSelectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // imageConfig is overwritten on every click, so it holds only the most recent
        // configuration.
        imageConfig = new ImageConfig.Builder(new GlideLoader())
            // 修改状态栏颜色
            .steepToolBarColor(getResources().getColor(R.color.titleBlue))
            // 标题的背景颜色
            .titleBgColor(getResources().getColor(R.color.titleBlue))
            // 提交按钮字体的颜色
            .titleSubmitTextColor(getResources().getColor(R.color.white))
            // 标题颜色
            .titleTextColor(getResources().getColor(R.color.white))

            // 开启单选
            .singleSelect()
            // 开启拍照功能
            .showCamera()
            // 盛放对应图片路径的容器
            .setContainer(container)
            // 设置请求码
            .requestCode(123).build();

        e.a(ImageActivity.this, imageConfig);
      }
    });

    multiSelectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The cap of 9 and the 4 and true passed to setContainer apply to this branch only. The
        // single-select config above sets no path list, so earlier picks are not carried into it.
        imageConfig = new ImageConfig.Builder(new GlideLoader())
            // 修改状态栏颜色
            .steepToolBarColor(getResources().getColor(R.color.titleBlue))
            // 标题的背景颜色
            .titleBgColor(getResources().getColor(R.color.titleBlue))
            // 提交按钮字体的颜色
            .titleSubmitTextColor(getResources().getColor(R.color.white))
            // 标题颜色
            .titleTextColor(getResources().getColor(R.color.white))

            // 开启多选
            .mutiSelect()
            // 多选时的最大数量
            .mutiSelectMaxSize(9)
            // 盛放对应图片路径的容器
            .setContainer(container, 4, true)
            // 已选择的图片路径
            .pathList(selectedPaths)
            // 拍照后存放的图片路径
            .filePath("/temp")
            // 开启拍照功能
            .showCamera()
            // 设置请求码
            .requestCode(123).build();

        e.a(ImageActivity.this, imageConfig);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 回调
    if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
      // The text view is cleared, then each path is written on its own line. For a result of two
      // paths a and b, the text becomes a, newline, b, newline.
      List<String> pathList = data.getStringArrayListExtra("select_result");
      resultTextView.setText("");
      for (String p : pathList) {
        resultTextView.append(p);
        resultTextView.append("\n");
      }
      // Clear followed by addAll replaces the list's contents in place rather than appending, so
      // picks do not pile up across results.
      selectedPaths.clear();
      selectedPaths.addAll(pathList);
    }
  }
}
