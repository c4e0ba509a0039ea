/*
 * Callback that takes two strings when a value changes.
 */
package app.stats;

public interface ValueListener {
  void onValueChanged(String s, String s1);
}
