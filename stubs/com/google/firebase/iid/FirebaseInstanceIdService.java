// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (cloud messaging token service): a plain Service
// whose onTokenRefresh the app overrides; no cloud ever calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
