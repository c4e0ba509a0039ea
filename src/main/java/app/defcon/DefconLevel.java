/*
 * Lazily builds one shared level from the "defcon" preference, with 0 as the default.
 */
package app.defcon;

import android.content.Context;

import statcommon.PrefsReader;

public final class DefconLevel {
  public int level;
  public static DefconLevel instance;
  public DefconLevel(int level) {
    this.level = level;
  }

  /**
   * Synchronized so that concurrent first calls build the level and read the preference only once.
   */
  public static synchronized DefconLevel getInstance(Context context) {
    if (instance == null) {
      DefconLevel level = new DefconLevel();
      level.level = 0;
      // The instance is assigned before parsing, so a non-numeric preference throws, but later
      // calls still get this level-0 instance.
      instance = level;
      String defconStr = PrefsReader.getString(context, "defcon", "0");
      DefconLevel foundDefcon = instance;
      int parsedDefcon = Integer.valueOf(defconStr);
      // Only levels 0 to 3 are accepted; anything else keeps level 0.
      if (parsedDefcon >= 0 && parsedDefcon <= 3) {
        foundDefcon.level = parsedDefcon;
      }
    }
    return instance;
  }

  public DefconLevel() {}
}
