package com.lorbenix.common.util.net;

public class RequestHeader {

    private String key;
    private String value;

    public RequestHeader(String key, String value) {
        validate(key, value);
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * A key must not contain LF. A value may contain LF only as folding, so every LF must be
     * followed by a space or tab. For example "a\n b" passes, while "a\nb" and "a\n" throw. A null
     * value passes, but a null key throws NullPointerException.
     */
    private void validate(String key, String value) {
        // LF CHAR in key
        if (key.indexOf('\n') != -1) {
            throw new IllegalArgumentException("Illegal character(s) in message header field: " + key);
        }

        // validate the value for a wrap
        if (value == null) {
            return;
        }
        int pos = value.indexOf('\n');
        while (pos != -1) {
            // if its the last char, its a wrap
            if ((pos + 1) >= value.length()) {
                throw new IllegalArgumentException("Illegal character(s) in message header value: " + value);
            }
            // if the char following isn't a SP or a HT, its a wrap
            char nextChar = value.charAt(pos + 1);
            if (nextChar != ' ' && nextChar != '\t') {
                throw new IllegalArgumentException("Illegal character(s) in message header value: " + value);
            }

            // otherwise - lets ensure we check for further LF's.
            pos = value.indexOf('\n', pos + 1);
        }
    }
}
