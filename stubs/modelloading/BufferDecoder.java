// Stand-in for Glide's byte-buffer model loader over a data opener.
package modelloading;

public class BufferDecoder implements ImageDecoder {
    public final int kind;
    public final ResourceBundle opener;

    public BufferDecoder(int kind, ResourceBundle opener) {
        this.kind = kind;
        this.opener = opener;
    }
}
