/*
 * Concrete, empty subclass of locationapi.RemoteListenerStub that adds no behavior of its own.
 */
package location.internal;

final class LocationClientImpl extends locationapi.RemoteListenerStub {
}
