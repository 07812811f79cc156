package io.realm;

public interface g0_2 {

  /**
   * Receives realm together with the old and new version numbers.
   */
  void a(i_2 realm, long oldVersion, long newVersion);
}
