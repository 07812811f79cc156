// Stand-in for Realm's object change set (io.realm in-memory store, stubs/): the schema names of the
// fields a commit changed, or the deletion of the object.
package io.realm;

import java.util.Arrays;

public class ObjectChangeSet {
    private final String[] changedFields;
    private final boolean deleted;

    ObjectChangeSet(String[] changedFields, boolean deleted) {
        this.changedFields = changedFields;
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String[] getChangedFields() {
        return changedFields.clone();
    }

    public boolean isFieldChanged(String fieldName) {
        return Arrays.asList(changedFields).contains(fieldName);
    }
}
