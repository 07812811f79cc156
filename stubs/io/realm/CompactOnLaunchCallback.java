// Stand-in for Realm's callback (io.realm in-memory store, stubs/): asked whether to compact a file.
package io.realm;

public interface CompactOnLaunchCallback {
    boolean shouldCompact(long totalBytes, long usedBytes);
}
