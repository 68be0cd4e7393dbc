/*
 * Test screen whose button converts 90 pixels to dp with DensityUtil and shows the result in a
 * toast.
 */
package com.belvonix.lorlavex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.common.utils.DensityUtil;
import com.belvonix.lorlavex.core.R;

public class DensityActivity extends CommonBaseActivity {

    @BindView(R.id.tv_aout)
    TextView tvAout;
    @BindView(R.id.btn_test)
    Button btnTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_density);
        // Binding must come before setOnClickListener because btnTest is a bound field.
        ButterKnife.bind(this);
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float dp = DensityUtil.pxToDp(90, context);
                Toast.makeText(DensityActivity.this, "90px = " + dp, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
