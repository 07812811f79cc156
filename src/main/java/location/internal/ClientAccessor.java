/*
 * Exposes the owner's bound service, taken from DistanceFormatter.getService(), as the location
 * manager interface; a service of any other type makes the cast throw.
 */
package location.internal;

final class ClientAccessor implements TypedInterface<GoogleLocationManagerService> {
    final DistanceFormatter owner;

    ClientAccessor(DistanceFormatter manager) {
        owner = manager;
    }

    public final GoogleLocationManagerService getClient() {
        return (GoogleLocationManagerService) owner.getService();
    }
}
