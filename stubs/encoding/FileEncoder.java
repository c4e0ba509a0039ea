// Stand-in for Glide's Encoder: writes the data to a file.
package encoding;

import java.io.File;

public interface FileEncoder {
    boolean encodeToFile(Object data, File file, EncodeOptions options);
}
