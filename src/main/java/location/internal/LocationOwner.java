package location.internal;

/**
 * The location API the request and remove operations are made for.
 */
interface LocationOwner {
}
