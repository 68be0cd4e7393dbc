/*
 * Offers a choice after a third-party sign-in: bind to an existing account or create a new one.
 * Binding opens BindActivity with the two bind extras passed on unchanged, and creating opens
 * RegisterActivity with a REGISTER_TYPE extra. Either choice finishes this screen, so going back
 * skips it.
 */
package com.belvonix.lorlavex.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.core.R;

public class DoBindActivity extends CommonBaseActivity {
    Toolbar toolbar;
    @BindView(R.id.tv_toBindUI)
    TextView tv2BindUI;
    TextView titleView;
    String bindFlagKey;
    String bindPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_bind);
        // This must follow setContentView, since the generated binding looks up both clickable
        // views in that layout and throws if either is missing.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        bindFlagKey = intent.getStringExtra("BIND_FLAG_KEY");
        bindPlatform = intent.getStringExtra("BIND_FLAG_KEY_PLATFORM");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setupToolbar(toolbar,true,"");
    }

   @OnClick(R.id.tv_toBindUI)
    public void toBindUI(View view){
       Intent intent = new Intent(this, BindActivity.class);
       intent.putExtra("BIND_FLAG_KEY", bindFlagKey);
       intent.putExtra("BIND_FLAG_KEY_PLATFORM", bindPlatform);
       startActivity( intent  );
       this.finish();
   }

   @OnClick(R.id.btn_createNew)
    public void createNew(View view){
       Intent intent = new Intent(this, RegisterActivity.class);
       intent.putExtra("REGISTER_TYPE", 3001);
       startActivity( intent  );
       this.finish();
   }
}
