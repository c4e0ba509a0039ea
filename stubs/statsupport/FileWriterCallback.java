// Stand-in for Umeng's locked-file writer callback.
package statsupport;

import java.io.File;

public interface FileWriterCallback {
    void write(File file, int mode);
}
