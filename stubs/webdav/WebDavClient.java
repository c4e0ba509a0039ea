package webdav;

import java.io.IOException;
import java.io.StringReader;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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

/**
 * Stand-in for a WebDAV client library: authenticated requests over OkHttp (list, get, put, delete), with the
 * path of each url encoded segment by segment.
 */
public class WebDavClient {
    private final OkHttpClient http = new OkHttpClient();
    private String credentials;

    public void setCredentials(String user, String password) {
        credentials = Credentials.basic(user, password);
    }

    /**
     * The url as the server takes it: each segment of its path percent-encoded, so a name with a space or
     * another such character can be given as it reads; a segment already encoded stays as it is.
     */
    static String encode(String url) {
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        if (pathStart < 0) return url;
        StringBuilder encoded = new StringBuilder(url.substring(0, pathStart));
        String[] segments = url.substring(pathStart).split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            if (i > 0) encoded.append('/');
            encoded.append(segment.matches("([A-Za-z0-9._~!$&'()*+,;=:@-]|%[0-9A-Fa-f]{2})*") ? segment
                    : URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return encoded.toString();
    }

    /** Fetches the file at the url into the local file. */
    public void get(String url, File into) throws IOException {
        try (Response response = send(new Request.Builder().url(encode(url)), "GET " + url)) {
            into.getParentFile().mkdirs();
            Files.copy(response.body().byteStream(), into.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Puts the local file on the server at the url, in place of what was there. */
    public void put(String url, File from) throws IOException {
        send(new Request.Builder().url(encode(url)).put(RequestBody.create(from, MediaType.get("application/octet-stream"))), "PUT " + url)
                .close();
    }

    /** Sends the request signed in; a failed answer throws (what names the request). The caller closes the answer. */
    private Response send(Request.Builder request, String what) throws IOException {
        if (credentials != null) request.header("Authorization", credentials);
        Response response = http.newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException(what + ": HTTP " + response.code());
        }
        return response;
    }

    /** The folder at the url and what it holds (PROPFIND, depth 1): each entry's path and content type. */
    public List<WebDavEntry> list(String url) throws IOException {
        url = encode(url);
        String body = "<?xml version=\"1.0\"?><d:propfind xmlns:d=\"DAV:\"><d:prop><d:getcontenttype/><d:resourcetype/></d:prop></d:propfind>";
        Request.Builder request = new Request.Builder().url(url).header("Depth", "1")
                .method("PROPFIND", RequestBody.create(body, MediaType.get("application/xml")));
        String xml;
        try (Response response = send(request, "PROPFIND " + url)) {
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
        send(new Request.Builder().url(encode(url)).delete(), "DELETE " + url).close();
    }
}
