package player;

/** A callback that holds on to the player screen. */
public interface PlayerCallback {
}
