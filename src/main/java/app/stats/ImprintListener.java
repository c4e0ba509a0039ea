/*
 * Callback that receives a changed imprint key and its new value.
 */
package app.stats;

public interface ImprintListener {
  void onImprintValueChanged(String s, String s1);
}
