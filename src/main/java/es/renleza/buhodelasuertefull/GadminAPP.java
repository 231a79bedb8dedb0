/*
 * Application subclass that keeps two process-wide static values, the last visited link and a
 * Context, through plain accessors. Both stay null until their setter is called.
 */
package es.renleza.buhodelasuertefull;

import android.app.Application;
import android.content.Context;

public class GadminAPP extends Application {

    private static String lastLinkVisited;
    private static Context mContext;

    public static String getLastLinkVisited() {
        return lastLinkVisited;
    }

    public static void setLastLinkVisited(String lastLinkVisited) {
        GadminAPP.lastLinkVisited = lastLinkVisited;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context aContext) {
        GadminAPP.mContext = aContext;
    }
}
