/*
 * Holds the status code, status message, body bytes and header map of one HTTP exchange. It is
 * filled either from an HttpURLConnection through getSuccessfulResponseInfo or
 * getErrorResponseInfo, or through the setters. Every fill path except setHeaders marks it
 * initialized, which callers check before attaching it to an exception. Header values and the
 * status message are URL-decoded as UTF-8, while body text and comparisons use the platform
 * default charset.
 */
package com.lorbenix.common.util.net;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HTTPResponse implements Serializable {

    /**
     * Becomes true in getSuccessfulResponseInfo and in the code, message and data setters;
     * setHeaders leaves it unchanged.
     */
    private boolean initialized = false;

    private int responseCode = 0;
    /**
     * "Unknown" stays until a connection or setter replaces it; getResponseMessage can also store
     * null here when the connection has no message.
     */
    private String responseMsg = "Unknown";
    private byte rawData[] = null;
    private Map headers = new HashMap();

	/**
	 * getErrorResponseInfo reads the error body from this header instead of from the connection's
	 * stream.
	 */
	public static String HTTP_ERROR_KEY = "com.lorbenix.HTTPErrorKey";

    protected HTTPResponse() {
    }

    /**
     * If reading the header throws, details stays "" and the body becomes an empty array. If only
     * decoding throws, the raw header value is kept. If the header is absent, details is null and
     * the body is null, so getDataAsString returns "".
     */
    public void getErrorResponseInfo(HttpURLConnection connection) {
        String details = "";
        try {
            details = connection.getHeaderField(HTTP_ERROR_KEY);
            if (details != null) {
                details = URLDecoder.decode(details, "UTF-8");
            }
        } catch (Throwable e) {
        }
        if (details != null) {
            // getBytes encodes with the platform default charset.
            getSuccessfulResponseInfo(connection, details.getBytes());
        }
        else {
            getSuccessfulResponseInfo(connection, null);
        }
    }

    /**
     * Each connection call has its own guard, so a failing call keeps its default (code 0, message
     * "Unknown", empty map) without stopping the later reads.
     */
    public void getSuccessfulResponseInfo(HttpURLConnection connection, byte rawData[]) {
        // Set before any connection call, so the response counts as initialized even if every read
        // below fails.
        initialized = true;
        this.rawData = rawData;
        try {
            responseMsg = connection.getResponseMessage();
            if (responseMsg != null) {
                responseMsg = URLDecoder.decode(responseMsg, "UTF-8");
            }
        } catch (Throwable e) {
        }
        try {
            responseCode = connection.getResponseCode();
        } catch (Throwable e) {
        }
        try {
            headers = connection.getHeaderFields();
        } catch (Throwable e) {
        }
    }

    public String toString() {
        StringBuffer msg = new StringBuffer();
        msg.append("Response code: ").append(responseCode).append(", ");
        msg.append("Response msg: ").append(responseMsg).append(", ");
        msg.append("Data msg: ").append(this.getDataAsString());
        return msg.toString();
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Decodes the body with the platform default charset.
     */
    public String getDataAsString() {
        if (rawData == null) {
            return "";
        }
        else {
            return new String(rawData);
        }
    }

    public byte[] getRawDataResponse() {
        return this.rawData;
    }

    public String getResponseMsg() {
        return this.responseMsg;
    }

    /**
     * Returns the stored map itself, not a copy; when filled from a connection it is the
     * getHeaderFields map.
     */
    public Map getHeaders() {
        return headers;
    }

    public List getHeaderValues(String header) {
        return (List) headers.get(header);
    }

    /**
     * Returns only the last value of the given header, URL-decoded,
     * or null if the header is absent or cannot be decoded.
     */
    public String getHeader(String header) {
        List values = getHeaderValues(header);
        if ((values == null) || values.isEmpty()) {
            return null;
        }
        // Only the last entry is used: for values ["a", "b"] this reads "b".
        String value = (String) values.get(values.size() - 1);
        try {
            // Decoding turns "a%2Cb+c" into "a,b c".
            String decoded = URLDecoder.decode(value, "UTF-8");
            return decoded;
        } catch (Exception e) {
            /* even in the face of this thrown exception,
            we are going to return null and let the user decide
            if this is worth throwing an exception at. */
            return null;
        }
    }

    public void setResponseCode(int responseCode) {
        this.initialized = true;
        this.responseCode = responseCode;
    }

    public void setResponseMsg(String responseMsg) {
        this.initialized = true;
        this.responseMsg = responseMsg;
    }

    public void setRawDataResponse(byte[] rawData) {
        this.initialized = true;
        this.rawData = rawData;
    }

    /**
     * Unlike the other setters, this does not mark the response initialized.
     */
    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public boolean doesResponseEqual(String response) {
        // accept the response with or without a trailing \r\n
        String responseS = response + "\r\n";
        byte[] responseAsBytes1 = responseS.getBytes();
        byte[] responseAsBytes2 = response.getBytes();
        // The comparison is byte-exact with default-charset bytes. For "OK", a body of "OK" or
        // "OK\r\n" matches but "OK\n" does not, and a null body never matches.
        return Arrays.equals(responseAsBytes1, this.rawData) ||
                Arrays.equals(responseAsBytes2, this.rawData);
    }
}
