/*
 * Application subclass carrying one process-wide public flag, allowRequest, which starts true.
 */
package com.ralmevia.sdalarm;

import android.app.Application;

public class SDAlarmAplication extends Application{

    public boolean allowRequest = true;

}
