// Stand-in for a service of an outside launcher SDK that the app starts; it does no work.
package com.mobile.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceSub401 extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
