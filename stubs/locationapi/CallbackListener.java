// Stand-in for a Play services location listener type that play-services-location 21 does not make public.
package locationapi;

/**
 * Marks a location callback (location.internal.NoOpCallback).
 */
public interface CallbackListener {
}
