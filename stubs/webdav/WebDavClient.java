package webdav;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Stand-in for a WebDAV client library: authenticated requests over OkHttp. */
public class WebDavClient {
    private final OkHttpClient http = new OkHttpClient();
    private String credentials;

    public void setCredentials(String user, String password) {
        credentials = Credentials.basic(user, password);
    }

    /** Deletes the file at the url; a failed answer throws. */
    public void delete(String url) throws IOException {
        Request.Builder request = new Request.Builder().url(url).delete();
        if (credentials != null) request.header("Authorization", credentials);
        try (Response response = http.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("DELETE " + url + ": HTTP " + response.code());
        }
    }
}
