// Stand-in for Umeng's runtime state: present once the process runs.
package runtime;

public final class RuntimeState {
    private static final RuntimeState current = new RuntimeState();

    private RuntimeState() {
    }

    public static RuntimeState getCurrent() {
        return current;
    }
}
