// Stand-in for Glide's data opener of a model loader (by kind).
package modelloading;

public class ResourceBundle {
    public final int kind;

    public ResourceBundle(int kind) {
        this.kind = kind;
    }
}
