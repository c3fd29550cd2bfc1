/*
 * Checked exception for failed HTTP exchanges that can carry the HTTPResponse gathered before the
 * failure; the response starts null and isResponseAvailable reports whether setResponse stored a
 * non-null one.
 */
package com.lorbenix.common.util.net;

public class CommunicationException
        extends Exception {

    private HTTPResponse response = null;

    public CommunicationException(String msg) {
        super(msg);
    }

    public CommunicationException(String msg, Throwable e) {
        super(msg, e);
    }

    public void setResponse(HTTPResponse response) {
        this.response = response;
    }

    public HTTPResponse getResponse() {
        return this.response;
    }

    public boolean isResponseAvailable() {
        return this.response != null;
    }
}
