package webdav;

import java.net.URI;

/** Stand-in for a WebDAV client library's resource: one file or folder on the server. */
public class WebDavEntry {
    public final URI uri;
    public final Detail detail;

    public WebDavEntry(URI uri, String contentType) {
        this.uri = uri;
        this.detail = new Detail(contentType);
    }

    /** The last part of the path, without the trailing slash of a folder. */
    public String displayName() {
        String path = uri.getPath();
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static class Detail {
        public final String contentType;

        public Detail(String contentType) {
            this.contentType = contentType;
        }
    }
}
