/*
 * Opens an app's store page and reads two on/off switches from the app's boolean resources. It is
 * a singleton created when the class loads. The switch reads go through App.getAppContext, so they
 * need App.onCreate to have run first.
 */
package com.lordavia.core.market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lordavia.core.R;
import com.lordavia.core.app.App;

public class MarketHelper {
    private static final MarketHelper instance = new MarketHelper();

    public static MarketHelper getInstance() {
        return instance;
    }

    /**
     * Opens the market page of pkg, or the store's web page when no app handles market: uris.
     */
    public void openMarket(Context context, String pkg) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    public boolean isMarketEnabled() {
        return App.getAppContext().getResources().getBoolean(R.bool.market_enabled);
    }

    public boolean isRateEnabled() {
        return App.getAppContext().getResources().getBoolean(R.bool.rate_enabled);
    }
}
