/*
 * Callback with a method for a typed result and a separate completion method.
 */
package app.data.repo;

public interface Callback<T> {
    void onResult(T payload);
    void onFinished();
}
