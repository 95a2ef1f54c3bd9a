/*
 * Stand-in for the HartMath computer-algebra library: the session state the callers set.
 */
package com.hartmath.lib;

public class SessionData {

  private static final SessionData session = new SessionData();

  public Object currentElement;

  public static SessionData currentSessionData() {
    return session;
  }
}
