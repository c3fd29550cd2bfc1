/*
 * Downloads a URL with a GET on a separate daemon thread, keeping the body in memory or streaming
 * it to a file. The calling thread waits, bounded by the timeout and optionally by a Stoppable.
 * The public methods build a Fetcher and pass it to fetch, which starts it, waits in busyJoin,
 * then turns the outcome into an HTTPResponse or an exception. The thread shares its results
 * through the volatile response, error and connection fields, which fetch reads after busyJoin
 * returns; on a timeout fetch disconnects the stored connection. Failures are wrapped in
 * CommunicationException, while stop signals and OutOfMemoryError are rethrown unchanged.
 */
package com.lorbenix.common.util.net;

import com.lorbenix.common.ObjectLibrary;
import com.lorbenix.common.threading.SafeThread;
import com.lorbenix.common.util.Stoppable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Utility for retrieving contents from a web-site.
 */
public class WebHandler {

    /**
     * class can't be instantiated
     */
    private WebHandler() {
    }

    /**
     * With no Stoppable, only the timeout ends the wait.
     */
    public static HTTPResponse fetchURLContents(URL url, int timeoutSecs)
            throws CommunicationException {
        return fetchURLContents(url, timeoutSecs, null);
    }

    /**
     * The whole body is held in memory as the response's raw data.
     */
    public static HTTPResponse fetchURLContents(URL url, int timeoutSecs, Stoppable stopListener)
            throws CommunicationException {
        Fetcher fetcher = new Fetcher(url, stopListener);
        return fetch(url, fetcher, timeoutSecs, stopListener);
    }

    public static HTTPResponse fetchURLToFile(URL url, File target, int timeoutSecs)
            throws CommunicationException {
        return fetchURLToFile(url, target, timeoutSecs, null);
    }

    /**
     * Streams the contents of the resource returned by the URL to a local
     * data file.
     *
     * @param url
     * @param target
     * @param timeoutSecs
     * @param stopListener
     * @return HTTPResponse
     * @throws CommunicationException
     */
    public static HTTPResponse fetchURLToFile(URL url, File target, int timeoutSecs, Stoppable stopListener)
            throws CommunicationException {
        // On success the response body is a status text naming the URL and the file's absolute
        // path, not the downloaded content.
        Fetcher fetcher = new Fetcher(url, target, stopListener);
        return fetch(url, fetcher, timeoutSecs, stopListener);
    }

    /* invoked by both calls above to monitor timeout and error conditions */
    private static HTTPResponse fetch(URL url, Fetcher fetcher, int timeoutSecs, Stoppable stopListener)
            throws CommunicationException {
        HTTPResponse response = null;
        try {
            // A stop signalled before the call throws without starting a thread.
            if (stopListener != null) {
                if (!stopListener.stillAlive()) {
                    throw new Stoppable.DeathSignaledException();
                }
            }
            // The same millisecond value bounds connecting, each read and the whole wait: 30
            // seconds gives 30000. A value of 0 means no connect or read limit for
            // HttpURLConnection.
            fetcher.timeoutMillis = timeoutSecs * 1000;
            // timeoutMillis is not volatile, so it must be assigned before start to be visible to
            // the new thread.
            fetcher.start();
            int result = fetcher.busyJoin((timeoutSecs * 1000), stopListener);
            // -1: stopped through the listener, 1: timed out
            if (result == -1) {
                throw new Stoppable.DeathSignaledException();
            } else if (result == 1) {
                // The fetcher's connection is closed, so its thread stops reading and writing.
                HttpURLConnection connection = fetcher.connection;
                // Null when the thread had not yet opened its connection.
                if (connection != null) {
                    connection.disconnect();
                }
                throw new CommunicationException("Timed-out on reading from URL: " + url.toString());
            }
            // Checked before the response, because a failed thread leaves response null and error
            // set. Throwing it here sends it through the catch clauses below, where a
            // CommunicationException passes through unchanged.
            Throwable error = fetcher.getError();
            if (error != null) {
                throw error;
            }
            response = fetcher.getResponse();
            if (response == null) {
                // Reached if the thread ended with neither a result nor an error recorded; the
                // catch below wraps this Exception.
                throw new Exception("Response was null for url: " + url.toString());
            }
            return response;
        } catch (Stoppable.DeathSignaledException dse) {
            throw dse; // send it back up the stack..
        } catch (CommunicationException ce) {
            throw ce; // send it back up the stack..
        } catch (OutOfMemoryError oome) {
            throw oome; // send it back up the stack..
        } catch (Throwable e2) {
            // Reached by the null-response Exception and by anything start or busyJoin throws; the
            // message names the URL and the cause is kept.
            String msg = "Error Retrieving URL: " + url.toString();
            CommunicationException cse = new CommunicationException(msg, e2);
            if ((response != null) && response.isInitialized()) {
                cse.setResponse(response);
            }
            throw cse;
        }
    }

    private static class Fetcher extends SafeThread {

        /**
         * Shared by all Fetchers and used only to number thread names: WebHandlerDeamon_1,
         * WebHandlerDeamon_2 and so on.
         */
        private static volatile int threadCount = 0;
        private Stoppable stoppable;
        private URL url;
        private File file;
        /**
         * Written by the fetch thread and read by the waiting caller in fetch, hence volatile.
         */
        private volatile HTTPResponse response;
        private volatile Throwable error;
        /**
         * Published as soon as it is opened, so that a caller that times out can disconnect it.
         */
        private volatile HttpURLConnection connection;
        private int timeoutMillis;

        private Fetcher(URL url, Stoppable stoppable) {
            this(url, null, stoppable);
        }

        private Fetcher(URL url, File file, Stoppable stoppable) {
            super("WebHandlerDeamon_" + (++threadCount));
            // As a daemon, a hung download does not keep the JVM running.
            this.setDaemon(true);
            this.setPriority(Thread.NORM_PRIORITY);
            this.url = url;
            this.file = file;
            this.response = null;
            this.error = null;
            this.stoppable = stoppable;
        }

        private Throwable getError() {
            return this.error;
        }

        private HTTPResponse getResponse() {
            return this.response;
        }

        private static byte[] readAll(InputStream is, URL url, Stoppable stoppable)
                throws IOException {
            // Closing a ByteArrayOutputStream leaves its contents intact, so toByteArray after the
            // finally still returns everything copied.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(ObjectLibrary.DEFAULT_BUFFER_SIZE);
            try {
                ObjectLibrary.pipeStreams(is, baos, ObjectLibrary.DEFAULT_NET_BUFFER_SIZE, false, stoppable);
            } finally {
                try {
                    baos.close();
                } catch (Exception e) {
                }
            }
            return baos.toByteArray();
        }

        private static void writeToFile(InputStream is, URL url, File file, Stoppable stoppable)
                throws IOException {
            // An existing file is truncated. If the copy fails, the file keeps whatever was
            // written before the failure.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                ObjectLibrary.pipeStreams(is, fos, ObjectLibrary.DEFAULT_NET_BUFFER_SIZE, false, stoppable);
            } finally {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

        private HTTPResponse fetchContents(URL url, File file)
                throws CommunicationException {
            // Created before connecting, so error details gathered in the inner catch can be
            // attached by the outer catch.
            HTTPResponse response = new HTTPResponse();
            InputStream is = null;
            // Used only at the end to decide whether to disconnect.
            boolean https = url.getProtocol().equalsIgnoreCase("https");
            boolean stoppableDetected = (stoppable != null);
            // see if somebody tried to kill this thread before a potentially
            // long-running download has begun.
            if (stoppableDetected) {
                if (!stoppable.stillAlive()) {
                    throw new Stoppable.DeathSignaledException();
                }
            }
            try {
                // openConnection returns an HttpURLConnection only for http and https URLs. For
                // other protocols the cast throws ClassCastException, which the outer catch wraps.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                this.connection = connection;
                // A server that stalls ends the fetch too, even before the caller gives up.
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                try {
                    // A second stop check, placed just before getInputStream, which opens the
                    // connection and can block.
                    if (stoppableDetected) {
                        if (!stoppable.stillAlive()) {
                            throw new Stoppable.DeathSignaledException();
                        }
                    }
                    is = connection.getInputStream();
                    if (file == null) {
                        response.getSuccessfulResponseInfo(connection, readAll(is, url, stoppable));
                    } else {
                        writeToFile(is, url, file, stoppable);
                        String stats = "Successfully streamed the contents of URL: " + url.toString() +
                                ", to local file: " + file.getAbsolutePath();
                        response.getSuccessfulResponseInfo(connection, stats.getBytes());
                    }
                } catch (Stoppable.DeathSignaledException dse) {
                    // pass the stop signal on without collecting error info
                    throw dse;
                } catch (Throwable e) {
                    // collect error details from the connection before rethrowing
                    response.getErrorResponseInfo(connection);
                    // The original exception is what the outer catch wraps; the error details
                    // travel as the attached response.
                    throw e;
                } finally {
                    try {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Throwable e) {
                            }
                        }
                    } finally {
                        // Only plain http connections are disconnected; https connections are left
                        // as they are.
                        if (!https) {
                            try {
                                connection.disconnect();
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
                // Runs after cleanup. A status such as 204 or 302 is stored without error above
                // but fails here, and the response is still attached because it is initialized.
                if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("Did not receive an OK code of 200!");
                }
                return response;
            } catch (Stoppable.DeathSignaledException dse) {
                throw dse; // send this on up
            } catch (OutOfMemoryError oome) {
                throw oome;// send this on up
            } catch (Throwable e) {
                String details = "Error Talking to URL: " + url;
                CommunicationException cse = new CommunicationException(details, e);
                // False when the failure came before any response info was read, for example from
                // openConnection or the cast, so no response is attached.
                if (response.isInitialized()) {
                    cse.setResponse(response);
                }
                throw cse;
            }
        }

        public void safeRun() {
            try {
                // At most one of response and error is set; fetch reads them after busyJoin.
                response = fetchContents(url, file);
            } catch (Stoppable.DeathSignaledException dse) {
                // ignore... the caller detects the stop while joining
            } catch (Throwable e) {
                // This also captures a CommunicationException or OutOfMemoryError thrown by
                // fetchContents, and fetch rethrows either one unchanged.
                error = e;
            }
        }
    }
}
