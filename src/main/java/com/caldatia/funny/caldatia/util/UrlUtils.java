/*
 * Finds http and https links in text, and builds a preview for one link off the main thread.
 * UrlExtractor scans text with one regular expression. BackgroundTask downloads the start of the
 * page, gathers its meta tags by their property or name attribute, and picks og: values first. It
 * falls back to the title element, the plain description tag and the requested url. Subclasses
 * receive the result in onPostExecute.
 */
package com.caldatia.funny.caldatia.util;

import android.os.AsyncTask;
import android.text.Html;

import com.caldatia.funny.caldatia.util.channel.LinkPreview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finding links in chat text and reading a link's preview (its page's og: tags).
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static final class UrlExtractor {
        private static final Pattern URL = Pattern.compile("(?i)\\bhttps?://[^\\s<>\"]*[^\\s<>\".,;:!?)\\]']");

        private UrlExtractor() {
        }

        /** The http and https links in text, in the order they occur. */
        public static List<String> extractUrls(String text) {
            List<String> urls = new ArrayList<>();
            // A null text gives an empty list, not null.
            if (text == null) return urls;
            Matcher matcher = URL.matcher(text);
            while (matcher.find()) {
                urls.add(matcher.group());
            }
            return urls;
        }
    }

    /**
     * Fetches the page at the first url given to execute() and hands its LinkPreview to
     * onPostExecute. A page that can't be read gives a preview holding only the url.
     */
    public abstract static class BackgroundTask extends AsyncTask<String, Void, Object> {
        private static final int TIMEOUT_MS = 10000;
        /**
         * Reading stops once 512 KiB or more is buffered. The last read can add up to one more
         * 8192-byte buffer, and longer pages are cut off.
         */
        private static final int MAX_BYTES = 512 * 1024;
        private static final Pattern META = Pattern.compile("(?is)<meta\\s[^>]*>");
        /**
         * Group 1 is the attribute name; the value is in group 3 when double-quoted and in group 4
         * when single-quoted. Unquoted values don't match.
         */
        private static final Pattern ATTRIBUTE = Pattern.compile("(?is)([a-z:_-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
        private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");

        @Override
        protected Object doInBackground(String... urls) {
            // execute() must get at least one url; any urls after the first are ignored.
            String url = urls[0];
            String html;
            try {
                html = fetch(url);
            } catch (IOException e) {
                return new LinkPreview(url, null, null, null, null);
            }
            Map<String, String> tags = new HashMap<>();
            Matcher meta = META.matcher(html);
            while (meta.find()) {
                String key = null;
                String content = null;
                Matcher attribute = ATTRIBUTE.matcher(meta.group());
                while (attribute.find()) {
                    String name = attribute.group(1).toLowerCase();
                    String value = attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                    // Keys are lower-cased, so og:Title and og:title count as the same key. A tag
                    // with both property and name keeps whichever comes last.
                    if (name.equals("property") || name.equals("name")) key = value.toLowerCase();
                    else if (name.equals("content")) content = value;
                }
                // The first tag for a key wins, and later duplicates are dropped. Values are
                // entity-decoded when stored.
                if (key != null && content != null && !tags.containsKey(key)) tags.put(key, decode(content));
            }
            String title = tags.get("og:title");
            if (title == null) {
                Matcher matcher = TITLE.matcher(html);
                if (matcher.find()) title = decode(matcher.group(1).trim());
            }
            String description = tags.containsKey("og:description") ? tags.get("og:description") : tags.get("description");
            // An og:url on the page replaces the requested url in the preview.
            String pageUrl = tags.containsKey("og:url") ? tags.get("og:url") : url;
            return new LinkPreview(pageUrl, tags.get("og:site_name"), title, description, tags.get("og:image"));
        }

        private static String fetch(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // HttpURLConnection follows redirects only within the same protocol, never from http
            // to https or back.
            connection.setInstanceFollowRedirects(true);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while (out.size() < MAX_BYTES && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The bytes are always decoded as UTF-8. A multibyte sequence split by the size
                // cap turns into a replacement character.
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        }

        private static String decode(String text) {
            // Turns entities such as &amp; into characters and drops markup, leaving plain text.
            return Html.fromHtml(text).toString();
        }
    }
}
