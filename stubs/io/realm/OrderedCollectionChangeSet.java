// Stand-in for Realm's collection change set (io.realm in-memory store, stubs/): INITIAL on the first
// callback, then UPDATE with the indices a commit deleted, inserted and changed.
package io.realm;

public class OrderedCollectionChangeSet {
    public enum State {
        INITIAL,
        UPDATE,
        ERROR
    }

    private final State state;
    private final int[] deletions;
    private final int[] insertions;
    private final int[] changes;

    OrderedCollectionChangeSet(State state, int[] deletions, int[] insertions, int[] changes) {
        this.state = state;
        this.deletions = deletions;
        this.insertions = insertions;
        this.changes = changes;
    }

    public State getState() {
        return state;
    }

    public int[] getDeletions() {
        return deletions.clone();
    }

    public int[] getInsertions() {
        return insertions.clone();
    }

    public int[] getChanges() {
        return changes.clone();
    }

    /**
     * Always null here, unlike Realm, where a change set in the ERROR state carries its error.
     */
    public Throwable getError() {
        return null;
    }
}
