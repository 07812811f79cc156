/*
 * Compacts only files over 50 MiB that are under half used: a 100 MiB total with 40 MiB used
 * compacts, while 40 MiB never does.
 */
package io.realm;

public class g_2 implements CompactOnLaunchCallback {

  @Override
  public boolean shouldCompact(long pTotalBytes,long pUsedBytes) {
    final long maxBytes = 50*1024*1024; // 50 MB
    boolean shouldCompact = pTotalBytes > maxBytes && (double) pUsedBytes / (double) pTotalBytes < 0.5;
    return shouldCompact;

  }
}
