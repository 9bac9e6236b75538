/*
 * Fetches one HTTP or HTTPS resource entirely inside the constructor and keeps the status code,
 * headers, final URL, content-type parts and whole body in fields. The constructor opens and
 * configures the connection, splits Content-Type into a MIME type and charset, reads the body
 * through readStream, then disconnects. The getters only return what was captured, so no network
 * work happens after construction. getEncoding is the one getter that derives its value, from the
 * MIME type and charset, on each call.
 */
package com.obroto.booklog.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public final class WebFile {
	private Map<String, List<String>> responseHeader = null;
	private URL responseURL = null;
	private int responseCode = -1;
	private String contentEncoding = null;
	private String MIMEtype = null;
	private String charset = null;
	private String encoding = null;
	private Object content = null;
	
	/**
	 * HttpsURLConnection extends HttpURLConnection, so https passes the check below while schemes
	 * such as file or ftp raise IllegalArgumentException.
	 */
	public WebFile(String url) throws MalformedURLException, IOException {		
		URLConnection connection = (new URL(url)).openConnection();
		if (!(connection instanceof HttpURLConnection)) {
			throw new IllegalArgumentException("URL protocol must be HTTP.");
		}
		HttpURLConnection conn = (HttpURLConnection) connection;
		// Ten seconds for connecting and ten seconds for each read; a timeout surfaces as an
		// IOException from the constructor.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// Redirects are followed, and getURL is read after getResponseCode, so responseURL is
		// where the body actually came from.
		conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("User-agent", "spider");
		conn.connect();
		responseHeader = conn.getHeaderFields();
		responseCode = conn.getResponseCode();
		responseURL = conn.getURL();
		contentEncoding = conn.getContentEncoding();
		int length = conn.getContentLength();
		String contentType = conn.getContentType();
		if (contentType != null) {
			// Example: "text/html; Charset=UTF-8" gives MIME type "text/html" and charset "UTF-8";
			// the search ignores case but the value keeps its case, and only the first charset
			// parameter is used.
			String[] values = contentType.split(";");
			MIMEtype = values[0].trim();
			for (int i = 1; i < values.length && charset == null; i++) {
				String lvalue = values[i].trim();
				int p = lvalue.toLowerCase().indexOf("charset=");
				if (p != -1) {
					// 8 is the length of "charset=", so everything after it is kept.
					charset = lvalue.substring(p + 8);
				}
			}
		}
		// A 4xx or 5xx response has an error stream, and its body becomes the content. The
		// connection is released even when reading fails.
		try {
			InputStream err = conn.getErrorStream();
			if (err != null) {
				content = readStream(length, err);
			} else if ((content = conn.getContent()) != null) {
				if (content instanceof InputStream) {
					content = readStream(length, (InputStream)content);
				}
			}
		} finally {
			conn.disconnect();
		}
	}
	
	/**
	 * Reads to end of stream and returns all bytes in one array sized exactly to the data, or null
	 * when the first read already hits the end.
	 */
	private Object readStream(int length, InputStream is) throws IOException {		
		int i;
		// Buffer size example: an unknown length (-1) with nothing available gives 1024 bytes; a
		// declared length of 5000 gives 5000.
		int bufferSize = Math.max(1024, Math.max(length, is.available()));
		byte[] data1 = new byte[bufferSize];
		byte[] data2 = null;
		byte[] temp = null;
		int numRead = is.read(data1);
		while (numRead != -1) {
			if (data2 == null) {
				// keep only the bytes actually read
				data2 = new byte[numRead];
				for (i = 0; i < numRead; i++) {
					data2[i] = data1[i];
				}
			} else {
				// Each later chunk builds a new array holding all earlier bytes plus the new ones.
				temp = new byte[data2.length + numRead];
				for (i = 0; i < data2.length; i++) {
					temp[i] = data2[i];
				}
				for (i = 0; i < numRead; i++) {
					temp[i + data2.length] = data1[i];
				}
				data2 = temp;
			}
			numRead = is.read(data1);
		}
		return data2;
	}
	
	/**
	 * An empty body reads as an empty stream.
	 */
	public InputStream getContent() {
		// Each call wraps the same bytes in a new stream, so the body can be read again.
		return new ByteArrayInputStream(content == null ? new byte[0] : (byte[])content);
	}
	
	public int getResponseCode() {
		return responseCode;
	}
	
	public Map<String, List<String>> getHeaderFields() {
		return responseHeader;
	}
	
	public URL getURL() {
		return responseURL;
	}
	
	public String getMIMEType() {
		return MIMEtype;
	}
	
	public String getCharset() {
		return charset;
	}
	
	public String getEncoding() {
		// PNG and GIF keep the encoding already set. CSS is always utf-8, whatever charset the
		// header gave. Without a Content-Type only a charset could set it, and there is none.
		if ("image/png".equals(MIMEtype) || "image/gif".equals(MIMEtype)) {
		} else if ("text/css".equals(MIMEtype)) {
			encoding = "utf-8";
		} else if (charset != null) {
			// Example: text/html with charset "UTF-8" returns "UTF-8"; image/png returns null,
			// since only this method assigns the field.
			encoding = charset;
		}
		return encoding;
	}
	
	public String getContentEncoding() {
		return contentEncoding;
	}
}
