/*
 * Base for location API calls whose result is a Status. Subclasses implement doExecute against the
 * client, and a failed call's result is simply the failure status itself.
 */
package location.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

abstract class LocationOp extends com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl<Status, com.google.android.gms.common.api.Api.AnyClient> {

    public LocationOp(GoogleApiClient googleApiClient) {
        super(com.google.android.gms.location.LocationServices.API, googleApiClient);
    }

    @Override
    public final Status createFailedResult(Status status) {
        return status;
    }

}
