package com.lorbenix.common.util.net;

import com.lorbenix.common.FileLibrary;
import com.lorbenix.common.ObjectLibrary;
import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.common.threading.SafeThread;
import com.lorbenix.common.util.Stoppable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sun.net.www.MessageHeader;
import sun.net.www.http.HttpClient;

/**
 * The ServletHandler class is a wrapper for performing common operations
 * when talking to a custom Java servlet.
 *
 * It provides invokeServlet, streamFileToServlet and buildPostData.
 */
public class ServletHandler
{
    /**
     * Header names sent with the PUT upload; the servlet reads the target path, checksum and
     * manager from them.
     */
    public static final String FILE_KEY = "file";
    public static final String MD5_KEY = "md5";
    public static final String ID_KEY = "id";
    public static final String MANAGER_KEY = "manager";

    /**
     * Only static entry points; no instances.
     */
    private ServletHandler() {}

    /**
     * Takes name-value pairs and converts them into a post string to
     * send to servlets.  The keys of the incoming map will be appended
     * directly to the returned string, while the values will be URL-encoded
     * first before being appended.  Pairs will be joined by the '='
     * character, multiple pairs will be separated by '&' characters.
     *
     * e.g.
     *  {key1=>value1, key2=>value2} --> "key1=value1&key2=value2"
     *  {aaa=>bbb, ccc=>ddd} --> "aaa=bbb&ccc=ddd"
     */
    public static String buildPostData(Map payload)
    {
        try
        {
            // Sized at 16 characters per pair as a starting capacity; the buffer grows if the data
            // is longer. An empty map yields "".
            StringBuffer result = new StringBuffer(payload.size() * 16);
            // Pairs come out in the map's own iteration order. Keys are appended unencoded, so
            // they must already be safe in a query string.
            Iterator iter = payload.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry)iter.next();
                String key = (String)entry.getKey();
                // Values must be Strings. A non-String value throws ClassCastException, and a null
                // value throws NullPointerException. Neither is caught here. Spaces encode as '+',
                // e.g. {q=>"a b"} gives "q=a+b".
                String value = URLEncoder.encode((String)entry.getValue(), "UTF-8");

                result.append(key).append('=').append(value);
                // Separator only between pairs, so there is never a leading or trailing '&'.
                if (iter.hasNext())
                    result.append('&');
            }
            return new String(result.toString());
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is a charset every JVM must support, so this branch is not expected to run.
            throw new RuntimeException("Could not encode post data: " +
                e.getMessage(), e);
        }
    }

    /**
     * Streams the given file to the servlet--does not compress.  Handy
     * when you don't want to compress the
     * file for sending over to the servlet and will take care of it
     * yourself if needed.
     *
     * @param   url         URL of the java servlet
     * @param   file        Java File object locally to upload
     * @param   remotePath  Path and filename on remote servlet
     * @param   timeout     Seconds to allow upload to the servlet
     * @param   manager     value sent to the servlet in the manager header
     *
     * @return  HTTPResponse The response from the servlet, if no exception
     *
     * @throws  CommunicationException  Any error talking to the servlet
     * @throws  Stoppable.DeathSignaledException    Signaled to cease all operations
     * @throws  IOException if the local file cannot be read
     */
    public static HTTPResponse streamFileToServlet(URL url, File file,
        String remotePath, int timeout, String manager)
        throws CommunicationException, IOException
    {
        return streamFileToServlet(url, file, remotePath, timeout, null,
            manager);
    }

    /**
     * Streams the given file to the servlet--does not compress.  Handy
     * when you don't want to compress the
     * file for sending over to the servlet and will take care of it
     * yourself if needed.
     *
     * @param   url         URL of the java servlet
     * @param   file        Java File object locally to upload
     * @param   remotePath  Path and filename on remote servlet
     * @param   timeout     Seconds to allow upload to the servlet
     * @param   stopper     an optional reference to an object that can
     *                      request that the upload be aborted
     * @param   manager     value sent to the servlet in the manager header
     *
     * @return  HTTPResponse The response from the servlet, if no exception
     *
     * @throws  CommunicationException  Any error talking to the servlet
     * @throws  Stoppable.DeathSignaledException    Signaled to cease all operations
     * @throws  IOException if the local file cannot be read
     */
    public static HTTPResponse streamFileToServlet(URL url, File file,
        String remotePath, int timeout, Stoppable stopper, String manager)
        throws CommunicationException, IOException
    {
        HTTPResponse response = null;
        try
        {
            // Checked before a worker thread is created, so an already-stopped caller costs no
            // thread.
            if ((stopper != null) && !stopper.stillAlive())
                throw new Stoppable.DeathSignaledException();

            PutFileToServletThread daemon = new PutFileToServletThread(url, file,
                remotePath, stopper, manager);
            daemon.start();

            /* -1: stop was signaled, 1: timed out */
            int result = daemon.busyJoin(timeout * 1000, stopper);
            if (result == -1)
            {
                throw new Stoppable.DeathSignaledException();
            }
            else if (result == 1)
            {
                throw new CommunicationException("Timed-out on sending " +
                    "file to servlet! URL: " + url.toString() + " File: " +
                    file.getAbsolutePath());
            }
            // The worker's failure is rethrown here, so its type picks the catch below. Stop
            // signals, CommunicationException and IOException pass through unchanged; anything
            // else is wrapped.
            Throwable error = daemon.getError();
            if (error != null)
                throw error;
            response = daemon.getHTTPResponse();
            if (response == null)
            {
                throw new CommunicationException("Response From Servlet " +
                    "on sending file was null! URL: " + url.toString() + " File: " +
                    file.getAbsolutePath());
            }
            return response;
        }
        catch (Stoppable.DeathSignaledException e)
        {
            throw e;
        }
        catch (CommunicationException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            // Only an MD5 failure on the local file reaches here as an IOException. Errors while
            // sending are wrapped by the worker into CommunicationException.
            throw e;
        }
        catch (OutOfMemoryError e)
        {
            // Rethrown as is so memory exhaustion is never reported as a communication error.
            throw e;
        }
        catch (Throwable e)
        {
            String errorMsg = "Error Talking to servlet (" +
                "URL: " + url.toString() + ")";
            CommunicationException exc = new CommunicationException(errorMsg, e);
            if ((response != null) && response.isInitialized())
                exc.setResponse(response);
            throw exc;
        }
    }

    /**
     * Initiates a URL connection to the desired URL with whatever
     * parameters you desire appended.  The parameters name-value pairs
     * should be appended to the URL already formatted and URL-encoded
     * as needed.
     *
     * @param   url     URL of the java servlet, with params attached
     * @param   timeout Seconds to allow operation to talk to servlet
     *
     * @return  HTTPResponse The response from the servlet, if no exception
     *
     * @throws  CommunicationException  Any error talking to the servlet
     * @throws  Stoppable.DeathSignaledException    Signaled to cease all operations
     */
    public static HTTPResponse invokeServlet(URL url, int timeout)
        throws CommunicationException
    {
        return invokeServlet(url, null, timeout, null, null);
    }

    /**
     * Initiates a URL connection to the desired URL with whatever
     * parameters you desire appended.  The parameters name-value pairs
     * should be appended to the URL already formatted and URL-encoded
     * as needed.
     *
     * @param   url     URL of the java servlet, with params attached
     * @param   timeout Seconds to allow operation to talk to servlet
     * @param   stopper an optional reference to an object that can
     *                  request that the operation be aborted
     *
     * @return  HTTPResponse The response from the servlet, if no exception
     *
     * @throws  CommunicationException  Any error talking to the servlet
     * @throws  Stoppable.DeathSignaledException    Signaled to cease all operations
     */
    public static HTTPResponse invokeServlet(URL url, int timeout,
        Stoppable stopper) throws CommunicationException
    {
        return invokeServlet(url, null, timeout, null, stopper);
    }

    /**
     * Initiates a URL connection to the desired URL with whatever
     * parameters you desire appended.  The parameters name-value pairs
     * should be appended to the URL already formatted and URL-encoded
     * as needed.
     *
     * The post data string will generally be what's returned from a
     * call to buildPostData.
     *
     * @param   url     URL of the java servlet, with params attached
     * @param   postData    optional string of name-value pairs encoded
     *                      as post data to send to the servlet
     * @param   timeout Seconds to allow operation to talk to servlet
     *
     * @return  HTTPResponse The response from the servlet, if no exception
     *
     * @throws  CommunicationException  Any error talking to the servlet
     * @throws  Stoppable.DeathSignaledException    Signaled to cease all operations
     */
    public static HTTPResponse invokeServlet(URL url, String postData,
        int timeout) throws CommunicationException
    {
        return invokeServlet(url, postData, timeout, null, null);
    }

    public static HTTPResponse invokeServlet(URL url, String postData,
        int timeout, List headers) throws CommunicationException
    {
        return invokeServlet(url, postData, timeout, headers, null);
    }

    /**
     * Initiates a URL connection to the desired URL with whatever
     * parameters you desire appended.  The parameters name-value pairs
     * should be appended to the URL already formatted and URL-encoded
     * as needed.
     *
     * The post data string will generally be what's returned from a
     * call to buildPostData.
     *
     * @param   url     URL of the java servlet, with params attached
     * @param   postData    optional string of name-value pairs encoded
     *                      as post data to send to the servlet
     * @param   timeout Seconds to allow operation to talk to servlet
     * @param   stopper an optional reference to an object that can
     *                  request that the operation be aborted
     *
     * @return  HTTPResponse The response from the servlet, if no exception
     *
     * @throws  CommunicationException  Any error talking to the servlet
     * @throws  Stoppable.DeathSignaledException    Signaled to cease all operations
     */
    public static HTTPResponse invokeServlet(URL url, String postData,
        int timeout, Stoppable stopper) throws CommunicationException
    {
        return invokeServlet(url, postData, timeout, null, stopper);
    }

    /**
     * The list of headers must consist of RequestHeader objects.
     */
    public static HTTPResponse invokeServlet(URL url, String postData,
        int timeout, List headers, Stoppable stopper)
        throws CommunicationException
    {
        HTTPResponse response = null;
        try
        {
            // Same early stop check as for uploads; no thread is started once stopped.
            if ((stopper != null) && !stopper.stillAlive())
                throw new Stoppable.DeathSignaledException();

            InvokeServletThread daemon = new InvokeServletThread(url,
                postData, headers, stopper);
            daemon.start();

            /* -1: stop was signaled, 1: timed out */
            int result = daemon.busyJoin(timeout * 1000, stopper);
            if (result == -1)
            {
                throw new Stoppable.DeathSignaledException();
            }
            else if (result == 1)
            {
                throw new CommunicationException("Timed-out on reading " +
                    "from URL: " + url.toString());
            }
            Throwable error = daemon.getError();
            if (error != null)
                throw error;
            response = daemon.getHTTPResponse();
            if (response == null)
            {
                throw new CommunicationException("HTTPResponse From Servlet " +
                    "was null! URL: " + url.toString());
            }
            return response;
        }
        catch (Stoppable.DeathSignaledException e)
        {
            throw e;
        }
        catch (CommunicationException e)
        {
            throw e;
        }
        catch (OutOfMemoryError e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            String errorMsg = "Error Talking to servlet (" +
                "URL: " + url.toString() + ")";
            CommunicationException exc = new CommunicationException(errorMsg, e);
            if ((response != null) && response.isInitialized())
                exc.setResponse(response);
            throw exc;
        }
    }

    /**
     * Subclasses of this class must implement the talkToServlet method.
     */
    private static abstract class AbstractServletThread extends SafeThread
    {
        /**
         * Shared by both worker types, so names are numbered across all requests, starting at
         * ServletHandlerDeamon_1.
         */
        private static volatile int threadCount = 0;
        protected URL _url;
        protected Stoppable _stopper;
        /**
         * Written by the worker thread and read by the calling thread after the join, hence
         * volatile.
         */
        protected volatile HTTPResponse _httpResponse;
        protected volatile Throwable _error;

        private AbstractServletThread(URL url, Stoppable stopper)
        {
            super("ServletHandlerDeamon_" + (++threadCount));
            // A daemon worker still blocked on the network after the caller gives up does not keep
            // the JVM running.
            setDaemon(true);
            setPriority(Thread.NORM_PRIORITY);

            _url = url;
            _stopper = stopper;
            _httpResponse = null;
            _error = null;
        }

        protected Throwable getError()
        {
            return _error;
        }

        protected HTTPResponse getHTTPResponse()
        {
            return _httpResponse;
        }

        /**
         * Reads the whole body into memory; the 2 KB buffer grows as needed. The stopper is passed
         * through so a long read can be abandoned.
         */
        protected byte[] getResponse(InputStream is, Stoppable stopper)
            throws IOException
        {
            /* Start with 2kb buffer for data */
            ByteArrayOutputStream baos = new ByteArrayOutputStream(ObjectLibrary.DEFAULT_BUFFER_SIZE);
            try
            {
                ObjectLibrary.pipeStreams(is, baos, ObjectLibrary.DEFAULT_NET_BUFFER_SIZE, false, stopper);
            }
            finally
            {
                try { baos.close(); } catch (Exception e) {}
            }
            return baos.toByteArray();
        }

        protected abstract HTTPResponse talkToServlet() throws
            CommunicationException, IOException;

        /**
         * Called by SafeThread.
         */
        public void safeRun()
        {
            // Every Throwable is captured, so the caller always sees either a response or an
            // error. If talkToServlet returns null, both stay null and the caller reports a null
            // response.
            try
            {
                _httpResponse = talkToServlet();
            }
            catch (Throwable e)
            {
                _error = e;
            }
        }
    }

    private static class InvokeServletThread extends AbstractServletThread
    {
        private String _postData;
        private List _headers;

        private InvokeServletThread(URL url, String postData, List headers,
            Stoppable stopper)
        {
            super(url, stopper);
            _postData = postData;
            // Validated in the caller's thread before the worker starts. A wrong type, or a null
            // entry via getClass(), fails immediately and is wrapped by invokeServlet into a
            // CommunicationException. The list itself is kept and read again by the worker.
            if (headers != null)
            {
                Iterator iter = headers.iterator();
                while (iter.hasNext())
                {
                    Object obj = iter.next();
                    if (!(obj instanceof RequestHeader))
                        throw new IllegalArgumentException("Invalid header " +
                            "object: " + obj.getClass().getName() + ", " +
                            "needs to be a " +
                            RequestHeader.class.getName());
                }
            }
            _headers = headers;
        }

        protected HTTPResponse talkToServlet()
            throws CommunicationException
        {
            HTTPResponse response = new HTTPResponse();
            boolean isHTTPS = _url.getProtocol().equalsIgnoreCase("https");
            boolean useStopper = (_stopper != null);

            if (useStopper && !_stopper.stillAlive())
                throw new Stoppable.DeathSignaledException();
            try
            {
                HttpURLConnection http = (HttpURLConnection)_url.openConnection();
                // Every call must reach the servlet rather than a cached reply.
                http.setUseCaches(false);
                if (_headers != null)
                {
                    Iterator iter = _headers.iterator();
                    while (iter.hasNext())
                    {
                        RequestHeader header = (RequestHeader)iter.next();
                        // addRequestProperty keeps repeated keys instead of replacing earlier
                        // values.
                        http.addRequestProperty(header.getKey(),
                            header.getValue());
                    }
                }
                // Only null selects GET; an empty string still sends a POST with an empty body.
                if (_postData == null)
                {
                    /* Get data from url */
                    http.setRequestMethod("GET");
                    http.setDoOutput(false);
                }
                else
                {
                    /* Post data to url */
                    if (useStopper && !_stopper.stillAlive())
                        throw new Stoppable.DeathSignaledException();
                    http.setRequestMethod("POST");
                    http.setDoOutput(true);
                    OutputStream os = http.getOutputStream();
                    os.write(_postData.getBytes());
                    os.close();
                }

                InputStream is = null;
                try
                {
                    if (useStopper && !_stopper.stillAlive())
                        throw new Stoppable.DeathSignaledException();

                    // The 60-second read timeout is set after the body is written and before the
                    // response is read. It is set through the private "http" field of the platform
                    // connection class, only for plain http. If that field is missing or null, the
                    // request continues with the default timeout and a warning.
                    if (_postData != null)
                    {
                        /* Raise the socket timeout on each plain http post */
                        if (!isHTTPS)
                        {
                            try
                            {
                                Field httpField =
                                    http.getClass().getDeclaredField("http");
                                httpField.setAccessible(true);

                                HttpClient httpClient =
                                    (HttpClient)httpField.get(http);
                                if (httpClient == null)
                                {
                                    throw new Exception("Unable to set socket " +
                                        "timeout. HttpURLConnection internal " +
                                        "HttpClient ref is null");
                                }
                                /* One minute */
                                httpClient.setReadTimeout(60000);
                            }
                            catch (Exception e)
                            {
                                /* Warn and continue */
                                LoggingManager.warn(ServletHandler.class,
                                    "Error overriding socket timeout. Detail: " +
                                    e.getMessage());
                            }
                        }
                    }
                    is = http.getInputStream();
                    // read the response body
                    response.getSuccessfulResponseInfo(http, getResponse(
                        is, _stopper));
                }
                catch (Stoppable.DeathSignaledException e)
                {
                    throw e;
                }
                catch (Throwable e)
                {
                    // Get any errors from the error stream
                    response.getErrorResponseInfo(http);
                    throw e;
                }
                finally
                {
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (Throwable e) {}
                    }
                    // Only plain http connections are disconnected; https connections are left
                    // open.
                    if (!isHTTPS)
                    {
                        try
                        {
                            /* Only disconnect http urls */
                            http.disconnect();
                        }
                        catch (Throwable e) {}
                    }
                }

                // Any code other than 200, including other 2xx codes, is treated as failure. The
                // outer catch attaches the filled-in response to the CommunicationException.
                if (response.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    return response;
                }
                throw new Exception("Did not receive an OK code of 200!");
            }
            catch (Stoppable.DeathSignaledException e)
            {
                throw e;
            }
            catch (OutOfMemoryError e)
            {
                throw e;
            }
            catch (Throwable e)
            {
                String errorMsg = "Error Talking to servlet: " + _url;
                CommunicationException exc = new CommunicationException(errorMsg, e);
                if (response.isInitialized())
                    exc.setResponse(response);
                throw exc;
            }
        }
    }

    private static class PutFileToServletThread extends AbstractServletThread
    {
        /**
         * HTTP/1.1 requires a Host header, added below.
         */
        private static final String HTTP_VERSION = "HTTP/1.1";
        private static final String PUT_METHOD = "PUT";

        private File _file;
        private String _remotePath;
        private String _manager;

        private PutFileToServletThread(URL url, File inputFile,
            String remotePath, Stoppable stopper, String manager)
        {
            super(url, stopper);
            _file = inputFile;
            _remotePath = remotePath;
            _manager = manager;
        }

        /**
         * Sets and returns the code from a status line. "HTTP/1.1 200 OK" gives 200 with message
         * "OK". "HTTP/1.1 404" gives 404 with no message set. A line not starting with "HTTP/1."
         * or a non-numeric code gives 0.
         */
        private int parseStatusLine(String line, HTTPResponse response)
        {
            String responseMsg = "";
            int responseCode = 0;

            // Parse out the response code and response message
            if (line.startsWith("HTTP/1."))
            {  // response line contains version, code and message
                int ptr = line.indexOf(' ');
                if (ptr > 0)
                {
                    int ptr2 = line.indexOf(' ', ptr+1);
                    // A trailing space, as in "HTTP/1.1 200 ", sets an empty message.
                    if ((ptr2 > 0) && (ptr2 < line.length()))
                        response.setResponseMsg(line.substring(ptr2+1));
                    if (ptr2 < 0)
                    {  // no response message.
                      ptr2 = line.length();
                    }
                    try
                    {
                        responseCode = Integer.parseInt(
                            line.substring(ptr+1, ptr2));
                    }
                    catch (NumberFormatException nfe)
                    {
                        /* Leave response code set to 0 */
                    }
                }
            }
            response.setResponseCode(responseCode);
            return responseCode;
        }

        protected HTTPResponse talkToServlet()
            throws CommunicationException, IOException
        {
            HTTPResponse response = new HTTPResponse();
            String remotePath = FileLibrary.standardizeFilePath(_remotePath);
            long fileSize = _file.length();
            boolean useStopper = (_stopper != null);

            if (useStopper && !_stopper.stillAlive())
                throw new Stoppable.DeathSignaledException();

            String md5 = null;
            try
            {
                // The checksum is computed before any connection is made. Failure surfaces as an
                // IOException rather than a CommunicationException.
                md5 = FileLibrary.md5File(_file);
            }
            catch (Exception e)
            {
                IOException exc = new IOException("Unable to calculate MD5 " +
                    "of local file: " + _file.getAbsolutePath());
                exc.initCause(e);
                throw exc;
            }

            if (useStopper && !_stopper.stillAlive())
                throw new Stoppable.DeathSignaledException();

            HttpClient httpClient = null;
            InputStream is = null;
            OutputStream os = null;
            try
            {
                // The request is written by hand on a raw client because PUT carries a custom
                // header set and a streamed file body.
                httpClient = new HttpClient(_url, null, -1);
                /* One minute socket timeout for reads of http responses */
                httpClient.setReadTimeout(60000);

                MessageHeader requestHeader = new MessageHeader();
                // Added first and with no key, so it is printed as the request line ahead of the
                // headers.
                requestHeader.add(PUT_METHOD + " " +
                    httpClient.getURLFile() + " " + HTTP_VERSION, null);
                int port = _url.getPort();
                String host = _url.getHost();
                // The port goes into Host only when explicit and not 80, e.g. port 8080 gives
                // "host:8080".
                if ((port != -1) && (port != 80))
                    host += ":" + String.valueOf(port);
                requestHeader.add("Host", host);
                // Values are URL-encoded so spaces or line breaks cannot split a header line. A
                // null manager makes encode throw, which ends up as a CommunicationException.
                requestHeader.add(FILE_KEY,
                    URLEncoder.encode(remotePath, "UTF-8"));
                requestHeader.add(MD5_KEY,
                    URLEncoder.encode(md5, "UTF-8"));
                requestHeader.add(MANAGER_KEY,
                    URLEncoder.encode(_manager, "UTF-8"));
                // The length is taken before the MD5 pass and streaming, from File.length().
                requestHeader.add("Content-Length", String.valueOf(fileSize));

                // Request
                os = httpClient.getOutputStream();
                // Headers go out first, then the file bytes follow on the same raw stream. The
                // client keeps the request, which parseHTTP reads back on Java 17.
                httpClient.writeRequests(requestHeader);
                FileInputStream fis = null;
                try
                {
                    if (useStopper && !_stopper.stillAlive())
                        throw new Stoppable.DeathSignaledException();
                    fis = new FileInputStream(_file);
                    ObjectLibrary.pipeStreams(fis, os, ObjectLibrary.DEFAULT_NET_BUFFER_SIZE, false, _stopper);
                    os.flush();
                }
                finally
                {
                    if (fis != null)
                        fis.close();
                }

                // Last stop check before blocking on the server's reply.
                if (useStopper && !_stopper.stillAlive())
                    throw new Stoppable.DeathSignaledException();
                // parse the response code from the status line
                MessageHeader responseHeader = new MessageHeader();
                boolean parsed = false;
                try
                {
                    // Defaults to the older parse signature. Only a known java.version not
                    // starting with "1.4" selects the newer one.
                    boolean needsJava14SunNetBullshit = true;
                    String javaVersion = System.getProperty("java.version");
                    if ((javaVersion != null) &&
                        !javaVersion.startsWith("1.4"))
                    {
                        needsJava14SunNetBullshit = false;
                    }
                    /* parseHTTP takes different arguments on Java 1.4 */
                    if (needsJava14SunNetBullshit)
                    {
                        // Both parse signatures are reached through reflection so only the one
                        // present at runtime is looked up. Any failure leaves parsed false and is
                        // logged, not thrown.
                        Class progEntryClazz =
                            Class.forName("sun.net.ProgressEntry");
                        Constructor constructor =
                            progEntryClazz.getConstructor(
                                String.class, String.class);
                        Object progEntry = constructor.newInstance(
                            _url.getFile(), null);
                        Method parseMethod =
                            HttpClient.class.getMethod("parseHTTP",
                            MessageHeader.class, progEntryClazz);
                        parseMethod.invoke(httpClient, responseHeader, progEntry);
                        parsed = true;
                    }
                    else
                    {
                        Class progSourceClazz =
                            Class.forName("sun.net.ProgressSource");
                        Constructor constructor =
                            progSourceClazz.getConstructor(URL.class,
                            String.class);
                        Object progSource = constructor.newInstance(_url, null);
                        Class httpUrlConnClazz = Class.forName(
                            "sun.net.www.protocol.http.HttpURLConnection");
                        Method parseMethod =
                            HttpClient.class.getMethod("parseHTTP",
                            MessageHeader.class, progSourceClazz,
                            httpUrlConnClazz);
                        parseMethod.invoke(httpClient, responseHeader,
                            progSource, _url.openConnection());
                        parsed = true;
                    }
                }
                catch (Exception e)
                {
                    /* Warn and continue */
                    LoggingManager.warn(ServletHandler.class, "Error parsing" +
                        " HTTP response when uploading file to servlet", e);
                }
                // Entry 0 holds the status line. After a failed parse the header is empty, this is
                // null, and the code stays 500.
                String statusLine = responseHeader.getValue(0);
                // 500 by default so an unreadable reply never counts as success.
                int responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
                if (statusLine != null)
                {
                    responseCode = parseStatusLine(statusLine, response);
                }
                /* Look for an error message either from the error key or
                 * as a non-200 http response code
                 */
                String httpError =  responseHeader.findValue(
                    HTTPResponse.HTTP_ERROR_KEY);
                // An error header takes precedence over the body: once set, the body read below is
                // not stored.
                if (httpError != null)
                {
                    httpError = URLDecoder.decode(httpError, "UTF-8");
                    response.setRawDataResponse(httpError.getBytes());
                }
                // The body is read only after headers were parsed, since the stream position is
                // otherwise unknown.
                if (parsed)
                {
                    // Get the response if the headers were parsed
                    is = httpClient.getInputStream();
                    byte[] rawResponse = getResponse(is, _stopper);
                    if (httpError == null)
                        response.setRawDataResponse(rawResponse);
                }
                // Success needs both a 200 code and no error header; a 200 carrying an error
                // header still fails.
                if (responseCode == HttpURLConnection.HTTP_OK &&
                    (httpError == null))
                {
                    return response;
                }
                else
                {
                    // The message tells a rejected upload apart from a reply whose headers could
                    // not be parsed.
                    if (parsed)
                        throw new Exception("Did not receive an OK code " +
                            "of " + HttpURLConnection.HTTP_OK + " or an " +
                            "error was returned!");
                    else
                        throw new Exception("Failed to successfully parse " +
                            "the returned HTTP headers.");
                }
            }
            catch (Stoppable.DeathSignaledException e)
            {
                throw e;
            }
            catch (OutOfMemoryError e)
            {
                throw e;
            }
            catch (Throwable e)
            {
                String errorMsg = "Error Talking to servlet: " + _url;
                CommunicationException exc = new CommunicationException(errorMsg, e);
                if (response.isInitialized())
                    exc.setResponse(response);
                throw exc;
            }
            finally
            {
                // Each close is guarded separately so one failure does not skip the others;
                // closeServer releases the connection last.
                try { if(is != null) is.close(); } catch(Throwable e) { }
                try { if(os != null) os.close(); } catch(Throwable e) { }
                try { if(httpClient != null) httpClient.closeServer(); } catch(Throwable e) {}
            }
        }
    }
}
