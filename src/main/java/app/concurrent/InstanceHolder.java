/*
 * Holds one shared InstanceHolder; SHARED and DEFAULT refer to the same object.
 */
package app.concurrent;

public final class InstanceHolder {
  public static final InstanceHolder DEFAULT = new InstanceHolder();
  public static final InstanceHolder SHARED = InstanceHolder.DEFAULT;
}
