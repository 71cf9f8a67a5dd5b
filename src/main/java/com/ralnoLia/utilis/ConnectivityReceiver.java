/*
 * Reports network changes to one listener held in a static field: on every broadcast onReceive
 * asks isConnected for the current state and passes the result on. isConnected reads the active
 * network from the system ConnectivityManager, so it also works as a plain check outside a
 * broadcast.
 */
package com.ralnoLia.utilis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnoLia.appcontrol.AppController;

/**
 * Tells the screen that registered itself through AppController.setConnectivityListener when
 * the network comes or goes. AppController registers it for CONNECTIVITY_ACTION at start.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Setting a new listener replaces the old one, and null silences the receiver.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as offline, and a network still connecting counts as online.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
