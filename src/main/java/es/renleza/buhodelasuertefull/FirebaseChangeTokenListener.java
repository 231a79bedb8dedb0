/*
 * Callback that receives the new Firebase token string whenever it changes.
 */
package es.renleza.buhodelasuertefull;

public interface FirebaseChangeTokenListener {
    public void onFirebaseTokenChange(String token);
}
