// Stand-in for Umeng's asms library entry, whose presence init checks.
package asms;

public final class AsmsAgent {
    private AsmsAgent() {
    }
}
