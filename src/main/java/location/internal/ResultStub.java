/*
 * Empty implementation of locationapi.ResultListener with no members of its own.
 */
package location.internal;

public final class ResultStub implements locationapi.ResultListener {
}
