/*
 * Empty implementation of locationapi.CallbackListener with no members of its own.
 */
package location.internal;

public final class NoOpCallback implements locationapi.CallbackListener {
}
