/*
 * Rebuilds a StatusResult from a safe parcel: it reads field 1 as a Status, skips unknown ids and
 * checks that reading ended at the object's end.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel data) {
        final int end = SafeParcelReader.validateObjectHeader(data);
        // Stays null if field 1 is absent, as it is when the instance written had a null status,
        // so the result then carries a null status.
        Status status = null;
        while (data.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(data);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    status = SafeParcelReader.createParcelable(data, header, Status.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(data, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(data, end);
        return new StatusResult(status);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusResult[size];
    }
}
