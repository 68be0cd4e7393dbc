/*
 * Shows the app version and, when present, a date taken from one version string, closes on the
 * button, and sets the application's openTest flag after nine quick taps on the icon.
 */
package com.belvonix.lorlavex.core;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonix.lorlavex.core.base.BaseActivity;
import com.belvonix.lorlavex.main.R;

public class AboutActivity extends BaseActivity {
	TextView versionText;
	TextView dateText;
    ImageView iconView;
    Button closeButton;
    private Context context = this;

    /**
     * Holds the uptime in ms of the last nine icon taps, oldest first; the entries start at zero.
     */
    long[] clickTimes = new long[9];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		versionText = (TextView) findViewById(R.id.release_version);
		dateText = (TextView) findViewById(R.id.release_date);
        iconView = (ImageView) findViewById(R.id.iv_icon);
		closeButton =(Button)findViewById(R.id.btn_close);

		// A version string with a colon is split into version and date, e.g. "1.2:b" gives "v1.2"
		// and "b"; without a colon the date row is hidden.
		String version = getAppVersion(this);
        if (!version.contains(":")) {
            versionText.setText("软件版本:v" + version);
            dateText.setVisibility(View.GONE);
        } else {
            // "1.2:" splits to one element, since split drops trailing empty strings, so arr[1]
            // throws and the catch shows the error toast instead.
            try {
                String[] arr = version.split(":");
                String appVersion = arr[0];
                String data = arr[1];

                versionText.setText("软件版本:v" + appVersion);
                dateText.setText("日期:" + data);
            } catch (Exception e) {
                Toast.makeText(this, "获取软件版本信息错误!!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //连续9击，打开测试界面
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts every entry one slot left, dropping the oldest, so the newest tap always
                // lands in the last slot.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length-1] = SystemClock.uptimeMillis();
                // The oldest of nine taps being under 2000 ms old means nine taps within two
                // seconds; zero entries fail this once uptime passes 2000 ms.
                if (clickTimes[0] > SystemClock.uptimeMillis() - 2000) {
                    // Once openTest is set, later bursts return early, so the toast shows only the
                    // first time.
                    if (app.openTest) {
                        return;
                    }
                    Toast.makeText(context,"9连击,测试界面已打开!",Toast.LENGTH_SHORT).show();
                    app.openTest = true;
                }
            }
        });
	}
}
