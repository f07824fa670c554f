package app.ads;

/**
 * Ad event callback, added and removed through AdManager.registerCallback / unregisterCallback.
 */
public interface AdCallback {
}
