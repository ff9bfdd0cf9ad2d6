/*
 * Each broadcast triggers one fresh check through ConnectionDetector. That single result is passed
 * to every registered listener, in the order they were added.
 */
package com.evlatec.amazingpizza.Utitlities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives connectivity broadcasts and tells each listener whether the network is there.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    /**
     * Nothing here removes listeners or skips duplicates. Adding the same listener twice makes it
     * hear each change twice.
     */
    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = new ConnectionDetector(context).isConnectingToInternet();
        for (NetworkStateReceiverListener listener : listeners) {
            if (connected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }
}
