/*
 * Static state shared across the app: a log tag, a raw registration list and a volatile callback
 * array.
 */
package app.core;

import java.util.ArrayList;

public abstract class Registry {
  public static final LogTag log = new LogTag();
  public static final ArrayList registered = new ArrayList();
  public static volatile Callback[] callbacks = new Callback[0];
}
