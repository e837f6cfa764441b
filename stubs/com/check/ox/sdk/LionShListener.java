// Stand-in for the ad SDK (com.check.ox.sdk, Tuia): the listener of its splash view.
package com.check.ox.sdk;

public interface LionShListener extends LionListener {
    void onTimeOut();
}
