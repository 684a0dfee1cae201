package com.prirotia.weblinks;

/**
 * Static container class for holding the developer key.
 */
public class DeveloperKey {

  /**
   * As a static final String it is inlined into callers at compile time, so changing it means
   * recompiling them.
   */
  public static final String DEVELOPER_KEY = "YOUR_API_KEY";

}
