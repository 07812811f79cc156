/*
 * Safe-parcelable wrapper around a locationapi.OrientationRequest with a list of client identities
 * and an optional tag. writeToParcel emits them as fields 1 to 3, and OrientationRequestCreator
 * reads them back, substituting EMPTY_REQUEST and EMPTY_CLIENTS for missing fields. equals
 * compares all three values, while hashCode uses only the request; this stays consistent with
 * equals because equal objects have equal requests.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public final class OrientationRequestInternal extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {


    /**
     * These default instances are shared by every object built from a parcel that lacks those
     * fields.
     */
    static final List<com.google.android.gms.common.internal.ClientIdentity> EMPTY_CLIENTS = Collections.emptyList();
    static final locationapi.OrientationRequest EMPTY_REQUEST = new locationapi.OrientationRequest();
    public static final Parcelable.Creator<OrientationRequestInternal> CREATOR = new OrientationRequestCreator();
    final List<com.google.android.gms.common.internal.ClientIdentity> clients;
    final String tag;
    final locationapi.OrientationRequest request;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof OrientationRequestInternal)) {
            return false;
        }

        OrientationRequestInternal equal = (OrientationRequestInternal) obj;
        // Objects.equal treats two nulls as equal, so a null tag matches only another null tag.
        return com.google.android.gms.common.internal.Objects.equal(this.request, equal.request) && com.google.android.gms.common.internal.Objects.equal(this.clients, equal.clients) && com.google.android.gms.common.internal.Objects.equal(this.tag, equal.tag);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int openObject = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 1, this.request, flags, false);
        // With writeNull false, a null list or tag writes no field and is read back as the
        // creator's default.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeTypedList(parcel, 2, this.clients, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, 3, this.tag, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, openObject);
    }

    OrientationRequestInternal(locationapi.OrientationRequest request, List<com.google.android.gms.common.internal.ClientIdentity> clients, String tag) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
    }

    @Override
    public final int hashCode() {
        return this.request.hashCode();
    }

    @Override
    public final String toString() {
        String requestString = String.valueOf(this.request);
        String clientsString = String.valueOf(this.clients);
        String tagString = this.tag;
        // 77 is the total length of the four fixed literals below (58 + 10 + 7 + 2), so the
        // builder needs no resizing; String.valueOf turns a null tag into "null", whose length 4
        // matches what append writes.
        StringBuilder sb = new StringBuilder((((requestString.length() + 77) + clientsString.length()) + String.valueOf(tagString).length()));
        sb.append("DeviceOrientationRequestInternal{deviceOrientationRequest=");
        sb.append(requestString);
        sb.append(", clients=");
        sb.append(clientsString);
        sb.append(", tag='");
        sb.append(tagString);
        sb.append("'}");
        return sb.toString();
    }
}
