// Stand-in for Gimbal's CommunicationManager: keeps the listeners; no communication is ever delivered without the server.
package com.gimbal.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CommunicationManager {

    private static final CommunicationManager INSTANCE = new CommunicationManager();

    private final List<CommunicationListener> mListeners = new ArrayList<>();
    private boolean mReceiving;

    public static CommunicationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(CommunicationListener listener) {
        mListeners.add(listener);
    }

    public synchronized void removeListener(CommunicationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Only flags and logs here; unlike Gimbal, no listener is ever called.
     */
    public synchronized void startReceivingCommunications() {
        mReceiving = true;
        Log.i("CommunicationManager", "receiving communications, " + mListeners.size() + " listener(s)");
    }
}
