// Stand-in for an ad SDK's controller switch that the merged LyricsHelper implements.
package logging;

public interface Logger {
    void setEnabled(boolean enabled);
}
