/*
 * Stand-in for the publisher's other-apps screen (not served by any registry): it shows the market
 * it was given.
 */
package com.meldaro.ourapps;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meldaro.library.common.markets.Market;

public class OurAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Market market = (Market) getIntent().getSerializableExtra("key_market");
        text.setText(market == null ? "" : market.name);
        setContentView(text);
    }
}
