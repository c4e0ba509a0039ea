// Stand-in for Umeng's delayed send policy.
package runtime;

public final class DelayedMode {
}
