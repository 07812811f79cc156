package location.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

abstract class LocationOp extends locationapi.LocationApiCall {

    public LocationOp(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    public final api.HasStatus createFailedResult(Status status) {
        return status;
    }

}
