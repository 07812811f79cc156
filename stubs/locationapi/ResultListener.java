// Stand-in for a Play services location result-listener type that play-services-location 21 does not make public.
package locationapi;

/**
 * Marks a location result listener (location.internal.ResultStub).
 */
public interface ResultListener {
}
