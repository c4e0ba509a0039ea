package webdav;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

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

    /** The folder at the url and what it holds (PROPFIND, depth 1): each entry's path and content type. */
    public List<WebDavEntry> list(String url) throws IOException {
        String body = "<?xml version=\"1.0\"?><d:propfind xmlns:d=\"DAV:\"><d:prop><d:getcontenttype/><d:resourcetype/></d:prop></d:propfind>";
        Request.Builder request = new Request.Builder().url(url).header("Depth", "1")
                .method("PROPFIND", RequestBody.create(body, MediaType.get("application/xml")));
        if (credentials != null) request.header("Authorization", credentials);
        String xml;
        try (Response response = http.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("PROPFIND " + url + ": HTTP " + response.code());
            xml = response.body().string();
        }
        List<WebDavEntry> entries = new ArrayList<>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            String href = null;
            String contentType = null;
            boolean collection = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG && "response".equals(name)) {
                    href = null;
                    contentType = null;
                    collection = false;
                } else if (event == XmlPullParser.START_TAG && "href".equals(name)) {
                    href = parser.nextText().trim();
                } else if (event == XmlPullParser.START_TAG && "getcontenttype".equals(name)) {
                    contentType = parser.nextText().trim();
                } else if (event == XmlPullParser.START_TAG && "collection".equals(name)) {
                    collection = true;
                } else if (event == XmlPullParser.END_TAG && "response".equals(name) && href != null) {
                    entries.add(new WebDavEntry(URI.create(url).resolve(href),
                            collection ? "httpd/unix-directory" : contentType == null ? "application/octet-stream" : contentType));
                }
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IOException(e);
        }
        return entries;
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
