/*
 * Callback invoked with no arguments when a topic subscription succeeds.
 */
package es.renleza.buhodelasuertefull;

public interface TopicSubscriptionInterface {
    public void onSuccess();
}
