/*
 * Screen that inflates the discount coupon layout and configures its toolbar with an empty title
 * through the base activity. It puts the fixed discount_coupon string resource into a separate
 * title view.
 */
package com.belvonix.lorlavex.discountcoupon;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.core.R;

/*
* 优惠券
*
* */

public class DiscountCouponActivity extends CommonBaseActivity{

    Toolbar toolbar;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupon);
        // No field here carries a binding annotation, so the findViewById calls below are what
        // fill toolbar and titleView.
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setupToolbar(toolbar,true,"");
        titleView.setText(R.string.discount_coupon);
    }
}
