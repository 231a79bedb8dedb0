/*
 * Relays each Firebase token refresh to a single registered listener. setFirebaseChangeToken
 * stores it in a static field, replacing any earlier one, and onTokenRefresh passes the new token
 * to it.
 */
package es.renleza.buhodelasuertefull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService
{
    static FirebaseChangeTokenListener listener;
    public static void setFirebaseChangeToken(FirebaseChangeTokenListener ls)
    {
        listener = ls;
    }
    @Override
    public void onTokenRefresh()
    {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The service may run before any listener has been registered
        if (listener != null)
            listener.onFirebaseTokenChange(refreshedToken);
    }
}
