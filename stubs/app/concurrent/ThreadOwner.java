// Stand-in for the thread factory that Glide's executor copy (NamedThreadFactory) is given as its owner.
package app.concurrent;

import java.util.concurrent.ThreadFactory;

public interface ThreadOwner extends ThreadFactory {
}
