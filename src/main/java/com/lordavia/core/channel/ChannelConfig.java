/*
 * Reads the channel string once, on first use, and answers which ad network each feature uses by
 * comparing that string with fixed names. It reads through App.getAppContext, so App.onCreate must
 * have run first.
 */
package com.lordavia.core.channel;

import com.lordavia.core.R;
import com.lordavia.core.app.App;

/**
 * The ad networks of the app's channel, read from the string resource "channel".
 */
public class ChannelConfig {
    private static ChannelConfig instance;
    private final String channel;

    private ChannelConfig(String channel) {
        this.channel = channel;
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ChannelConfig getInstance() {
        if (instance == null) {
            instance = new ChannelConfig(App.getAppContext().getString(R.string.channel));
        }
        return instance;
    }

    public boolean useFacebookAd() {
        return "facebook".equals(channel);
    }

    public boolean useXiaomiPopupAd() {
        return "xiaomi".equals(channel);
    }

    public boolean useXiaomiListAd() {
        return "xiaomi".equals(channel);
    }

    public boolean useQqAd() {
        return "qq".equals(channel);
    }
}
