package com.lorbenix.common;

import com.lorbenix.common.util.ChecksummedData;
import com.lorbenix.common.util.Stoppable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.RandomAccess;
import java.util.StringTokenizer;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.Unsafe;

public class ObjectLibrary {

    public static final int DEFAULT_BUFFER_SIZE = 2048;
    public static final int DEFAULT_NET_BUFFER_SIZE = 512;
    private static final Random random = new Random();
    private static Unsafe unsafe;

    /**
     * Deep clones a serializable object.
     * 
     * @param obj The serializable object to clone.
     * @return A clone of <tt>obj</tt> which shares no reference to <tt>obj</tt>
     */
    public static final Serializable deepCloneUsingSerialization(Serializable obj) {
        ByteArrayInfo data = fastConvertToByteArrayUsingSerialization(obj);
        return fastConvertFromByteArrayUsingSerialization(data);
    }

    /**
     * Serializes a serializable object into a base64 encoded string.
     * 
     * @param obj The object to serialize.
     * @return A base64 encoded string representing the serialized object.
     */
    public static final String convertToEncodedStringUsingSerialization(Serializable obj) {
        byte[] data = convertToByteArrayUsingSerialization(obj);
        return base64EncodeBytes(data);
    }

    /**
     * Deserializes a serializable object from a base64 encoded string.
     * 
     * @param base64Str The Base64 encoded string to deserialize.
     * @return The deserialized object.
     */
    public static final Serializable convertFromEncodedStringUsingSerialization(String base64Str) {
        byte[] data = base64DecodeString(base64Str);
        return convertFromByteArrayUsingSerialization(data);
    }

    /**
     * Converts a java object into a byte array, using Java serialization to accomplish the task.
     * 
     * @param obj The java object to convert.
     * @return A byte array containing the serialized information contained within the passed in object.
     */
    public static final byte[] convertToByteArrayUsingSerialization(Serializable obj) {
        ByteArrayOutputStream baos = null;

        try {

            baos = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
            ObjectOutputStream oos = null;

            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
            } finally {
                if (oos != null) {
                    oos.close();
                }
            }

            return baos.toByteArray();

        } catch (Exception e) {
            throw new RuntimeException(new StringBuffer().append("Unable to serialze object: ").append(obj.getClass().getName()).toString(), e);
        } finally {
            baos = null;
        }

    }

    public static final ByteArrayInfo fastConvertToByteArrayUsingSerialization(Serializable obj) {
        FastByteArrayOutputStream baos = null;

        try {

            baos = new FastByteArrayOutputStream(DEFAULT_BUFFER_SIZE, 2.0);
            ObjectOutputStream oos = null;

            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
            } finally {
                if (oos != null) {
                    oos.close();
                }
            }

            return baos.toByteInfo();

        } catch (Exception e) {
            throw new RuntimeException(new StringBuffer().append("Unable to serialze object: ").append(obj.getClass().getName()).toString(), e);
        } finally {
            baos = null;
        }

    }

    /**
     * Converts a byte array to an object, using Java serialization to accomplish the task.
     * 
     * @param data The serialized bytes to convert.
     * @return An object containing the serialized information contained within the passed in bytes.
     */
    public static final Serializable convertFromByteArrayUsingSerialization(byte[] data) {
        ObjectInputStream ois = null;

        try {

            ois = null;

            try {

                ois = new ObjectInputStream(new ByteArrayInputStream(data));

                // Deserialize
                return (Serializable) ois.readObject();

            } finally {
                if (ois != null) {
                    ois.close();
                }
            }

        } catch (Exception e) {
            throw new RuntimeException("Unable to deserialize object!", e);
        } finally {
            ois = null;
        }

    }

    public static final Serializable fastConvertFromByteArrayUsingSerialization(ByteArrayInfo data) {
        ObjectInputStream ois = null;

        try {

            ois = null;

            try {

                ois = new ObjectInputStream(new FastByteArrayInputStream(data.bytes, 0, data.length));

                // Deserialize
                return (Serializable) ois.readObject();

            } finally {
                if (ois != null) {
                    ois.close();
                }
            }

        } catch (Exception e) {
            throw new RuntimeException("Unable to deserialize object!", e);
        } finally {
            ois = null;
        }

    }

    /**
     * Copies the data read in the specified source input stream and copies it to the specified destination output stream. If
     * <i>canClose</i> is set to true, then the InputStream and OutputStream are clsoed when completed.
     * 
     * @param src The "from" input stream to copy from.
     * @param dest The "to" output stream to copy to.
     * @param bufSize The buffer size. Set to a logical size, like 1024.
     * @param canClose True if the streams should be closed when the pipe operation completes, false if they should be left open. Note
     * that the streams may not be closed if a RuntimeException is thrown.
     * @throws java.io.IOException
     */
    public static final void pipeStreams(InputStream src, OutputStream dest, int bufSize, boolean canClose) throws IOException {
        pipeStreams(src, dest, bufSize, canClose, Long.MAX_VALUE, null);
    }

    /**
     * Copies the data read in the specified source input stream and copies it to the specified destination output stream. If
     * <i>canClose</i> is set to true, then the InputStream and OutputStream are clsoed when completed.
     * 
     * @param src The "from" input stream to copy from.
     * @param dest The "to" output stream to copy to.
     * @param bufSize The buffer size. Set to a logical size, like 1024.
     * @param canClose True if the streams should be closed when the pipe operation completes, false if they should be left open. Note
     * that the streams may not be closed if a RuntimeException is thrown.
     * @param maxBytes The max number of bytes to transfer before returning.
     * @throws java.io.IOException
     */
    public static final void pipeStreams(InputStream src, OutputStream dest, int bufSize, boolean canClose, long maxBytes)
            throws IOException {
        pipeStreams(src, dest, bufSize, canClose, maxBytes, null);
    }

    /**
     * Copies the data read in the specified source input stream and copies it to the specified destination output stream. If
     * <i>canClose</i> is set to true, then the InputStream and OutputStream are clsoed when completed.
     * 
     * @param src The "from" input stream to copy from.
     * @param dest The "to" output stream to copy to.
     * @param bufSize The buffer size. Set to a logical size, like 1024.
     * @param canClose True if the streams should be closed when the pipe operation completes, false if they should be left open. Note
     * that the streams may not be closed if a RuntimeException is thrown.
     * @throws java.io.IOException
     */
    public static final void pipeStreams(InputStream src, OutputStream dest, int bufSize, boolean canClose, Stoppable stoppable)
            throws IOException {
        pipeStreams(src, dest, bufSize, canClose, Long.MAX_VALUE, stoppable);
    }

    /**
     * Copies the data read in the specified source input stream and copies it to the specified destination output stream. If
     * <i>canClose</i> is set to true, then the InputStream and OutputStream are clsoed when completed.
     * 
     * @param src The "from" input stream to copy from.
     * @param dest The "to" output stream to copy to.
     * @param bufSize The buffer size. Set to a logical size, like 1024.
     * @param canClose True if the streams should be closed when the pipe operation completes, false if they should be left open. Note
     * that the streams may not be closed if a RuntimeException is thrown.
     * @param maxBytes The max number of bytes to transfer before returning.
     * @throws java.io.IOException
     */
    public static final void pipeStreams(InputStream src, OutputStream dest, int bufSize, boolean canClose, long maxBytes,
            Stoppable stoppable) throws IOException {
        int bytesRead = 0;
        long totalBytesSent = 0;
        boolean noMax = maxBytes == Long.MAX_VALUE;

        // create data streams (allows block read)
        DataInputStream dis = new DataInputStream(src);
        DataOutputStream dos = new DataOutputStream(dest);

        // create buffer
        byte[] buffer = new byte[bufSize];

        // boolean is Killable to check if should kill during each operation.
        boolean isStoppable = stoppable != null;
        boolean alive = true;

        // do all
        try {

            while ((bytesRead > -1) & (totalBytesSent < maxBytes)
                    & ((isStoppable) ? ((alive = stoppable.stillAlive()) == true) : true)) {

                // limit buffer size
                if (!noMax) {
                    long diff = maxBytes - totalBytesSent;
                    if (diff < bufSize) {
                        bufSize = (int) diff;
                    }
                }

                // write pipe
                bytesRead = dis.read(buffer, 0, bufSize);
                if (bytesRead > -1) {
                    totalBytesSent += bytesRead;
                    dos.write(buffer, 0, bytesRead);
                }
            }

        } finally {

            if (canClose) {
                try {
                    if (dis != null) {
                        dis.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (dos != null) {
                        dos.close();
                    }
                } catch (Exception e) {
                }
            }

            // kill references
            buffer = null;
            dis = null;
            dos = null;

        }

        if ((isStoppable) && !alive) {
            throw new Stoppable.DeathSignaledException();
        }

    }

    /**
     * Copies the data read in the specified source input stream and copies it to the specified destination output stream. If
     * <i>canClose</i> is set to true, then the InputStream and OutputStream are clsoed when completed.
     * 
     * @param src The "from" input stream to copy from.
     * @param dest The "to" output stream to copy to.
     * @param bufSize The buffer size. Set to a logical size, like 1024.
     * @param canClose True if the streams should be closed when the pipe operation completes, false if they should be left open. Note
     * that the streams may not be closed if a RuntimeException is thrown.
     * @throws java.io.IOException
     */
    public static final void pipeReaderToWriter(Reader src, Writer dest, int bufSize, boolean canClose) throws IOException {
        pipeReaderToWriter(src, dest, bufSize, canClose, Long.MAX_VALUE);
    }

    /**
     * Copies the data read in the specified source input stream and copies it to the specified destination output stream. If
     * <i>canClose</i> is set to true, then the InputStream and OutputStream are clsoed when completed.
     * 
     * @param src The "from" input stream to copy from.
     * @param dest The "to" output stream to copy to.
     * @param bufSize The buffer size. Set to a logical size, like 1024.
     * @param canClose True if the streams should be closed when the pipe operation completes, false if they should be left open. Note
     * that the streams may not be closed if a RuntimeException is thrown.
     * @param maxBytes The max number of bytes to send
     * @throws java.io.IOException
     */
    public static final void pipeReaderToWriter(Reader src, Writer dest, int bufSize, boolean canClose, long maxBytes)
            throws IOException {

        int charsWritten = 0;
        char[] buffer = new char[bufSize];
        long totalCharsSent = 0;
        boolean noMax = maxBytes == Long.MAX_VALUE;

        // do all
        try {

            while ((charsWritten > -1) && (totalCharsSent < maxBytes)) {

                // limit buffer size
                if (!noMax) {
                    long diff = maxBytes - totalCharsSent;
                    if (diff < bufSize) {
                        bufSize = (int) diff;
                    }
                }

                // write pipe
                charsWritten = src.read(buffer, 0, bufSize);
                if (charsWritten > -1) {
                    totalCharsSent += charsWritten;
                    dest.write(buffer, 0, charsWritten);
                }
            }

        } finally {

            if (canClose) {
                try {
                    if (src != null) {
                        src.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (dest != null) {
                        dest.close();
                    }
                } catch (Exception e) {
                }
            }

            // kill refs
            src = null;
            dest = null;
            buffer = null;

        }

    }

    /**
     * GZips an array of raw data.
     * 
     * @param data The raw data to gzip.
     * @return The GZIP'd data.
     * @throws java.io.IOException
     */
    public static final byte[] gzipData(byte[] data) throws IOException {

        // map to stream
        ByteArrayOutputStream baos = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
        GZIPOutputStream gos = null;

        try {

            gos = new GZIPOutputStream(baos, DEFAULT_BUFFER_SIZE);
            gos.write(data);

        } finally {
            if (gos != null) {
                gos.close();
            }
        }

        // fetch data
        byte[] d = baos.toByteArray();

        // destroy are hidden objects/references
        gos = null;
        baos = null;

        return d;

    }
    
    public static final byte[] gzipObject(Serializable obj) throws IOException, ClassNotFoundException {
        ByteArrayInfo data = fastConvertToByteArrayUsingSerialization(obj);
        ByteArrayInfo gzip = fastGzipData(data);
        byte[] raw = gzip.bytes;
        if (raw.length != gzip.length) {
            raw = new byte[gzip.length];
            System.arraycopy(gzip.bytes, 0, raw, 0, gzip.length);
            gzip = null;
        }
        return raw;
    }
    
    public static final ByteArrayInfo fastGzipData(ByteArrayInfo data) throws IOException {
        FastByteArrayOutputStream baos = new FastByteArrayOutputStream((int)(data.length*.5), 1.33);
        GZIPOutputStream gos = null;

        try {

            gos = new GZIPOutputStream(baos, DEFAULT_BUFFER_SIZE);
            gos.write(data.bytes, 0, data.length);

        } finally {
            if (gos != null) {
                gos.close();
            }
        }

        // fetch data
        ByteArrayInfo d = baos.toByteInfo();

        // destroy are hidden objects/references
        gos = null;
        baos = null;

        return d;

    }    

    /** Gunzips the raw data and returns it. */
    public static final byte[] gunzipData(byte[] data) throws IOException {

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        GZIPInputStream gis = null;
        ByteArrayOutputStream baos = null;

        // do it
        try {

            gis = new GZIPInputStream(bais, DEFAULT_BUFFER_SIZE);
            baos = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
            pipeStreams(gis, baos, DEFAULT_BUFFER_SIZE, true);
            return baos.toByteArray();

        } finally {
            gis = null;
            baos = null;
            bais = null;
        }
    }

    public static final ByteArrayInfo fastGunzipData(byte[] data) throws IOException {

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        GZIPInputStream gis = null;
        FastByteArrayOutputStream baos = null;

        // do it
        try {

            gis = new GZIPInputStream(bais, DEFAULT_BUFFER_SIZE);
            baos = new FastByteArrayOutputStream(data.length, 1.33);
            pipeStreams(gis, baos, DEFAULT_BUFFER_SIZE, true);
            return baos.toByteInfo();

        } finally {
            gis = null;
            baos = null;
            bais = null;
        }
    }
    
    /**
     * Gunzips the object and returns it to the user.
     * 
     * @param rawData The raw data to gunzip, and deserialize
     * @return The deserialized object
     * @throws IOException, ClassNotFoundException from deserialization.
     */
    public static final Serializable gunzipObject(byte[] rawData) throws IOException, ClassNotFoundException {
        ByteArrayInfo raw = fastGunzipData(rawData);
        rawData = null;
        Serializable obj = fastConvertFromByteArrayUsingSerialization(raw);
        raw = null;
        return obj;
    }    

    /** Gzips the data and stores it in a ChecksummedData payload. */
    public static final ChecksummedData generateZippedData(byte[] data) throws IOException {
        byte[] gzip = gzipData(data);
        ChecksummedData payload = new ChecksummedData(gzip);
        gzip = null;
        return payload;
    }

    public static final ChecksummedData generateZippedObject(Serializable object) throws IOException {
        ByteArrayInfo rawInfo = fastConvertToByteArrayUsingSerialization(object);
        object = null;
        ByteArrayInfo gzipInfo = fastGzipData(rawInfo);
        rawInfo = null;
        byte[] raw = gzipInfo.bytes;
        ChecksummedData payload = null;
        if (raw.length != gzipInfo.length) {
            raw = new byte[gzipInfo.length];
            System.arraycopy(gzipInfo.bytes, 0, raw, 0, gzipInfo.length);
            gzipInfo = null;
            payload = new ChecksummedData(raw);
        }
        else {
            payload = new ChecksummedData(gzipInfo.bytes);
        }
        gzipInfo = null;
        raw = null;
        return payload;
    }
    
    

    /** Verifies and degzips the data and stores it in a byte[]. */
    public static final byte[] decodeZippedData(ChecksummedData zippedData) throws Exception {
        byte[] unzipped = gunzipData(zippedData.getData());
        zippedData = null;
        return unzipped;
    }

    public static final Serializable decodeZippedObject(ChecksummedData zippedData) throws Exception {
        ByteArrayInfo unzipped = fastGunzipData(zippedData.getData());
        zippedData = null;
        Serializable obj = fastConvertFromByteArrayUsingSerialization(unzipped);
        unzipped = null;
        return obj;
    }

    /**
     * Blowfish encrypts and base64 encodes the string, using a fixed encryption key.
     */
    public static final String encodeText(String textToEncode) throws Exception {

        SecretKeySpec skeys = new SecretKeySpec("PLACEHOLDER_KEY".getBytes(), "Blowfish");
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.ENCRYPT_MODE, skeys);
        skeys = null;
        byte[] raw = cipher.doFinal(textToEncode.getBytes());
        cipher = null;
        return base64EncodeBytes(raw);

    }

    /**
     * Base64 decodes and blowfish decrypts the string, using a fixed encryption key.
     */
    public static final String decodeText(String textToDecode) throws Exception {

        // convert text 2 bytes
        byte[] raw = base64DecodeString(textToDecode);

        SecretKeySpec skeys = new SecretKeySpec("PLACEHOLDER_KEY".getBytes(), "Blowfish");
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.DECRYPT_MODE, skeys);
        skeys = null;
        byte[] stringBytes = cipher.doFinal(raw);
        cipher = null;
        textToDecode = new String(stringBytes);
        return textToDecode;

    }

    /** MD5 any piece of data and return it. */
    public static final String md5Data(byte[] data) {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] digest = md.digest();
            return base64EncodeBytes(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Unable to compute MD5", e);
        }
    }

    /** SHA-256 any piece of data and return it. */
    public static final String sha256Data(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data);
            byte[] digest = md.digest();
            return base64EncodeBytes(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Unable to compute SHA-256", e);
        }
    }

    /** Create a simple CRC32 checksum on a piece of data. */
    public static final long checksumValueCRC32(byte[] data) {
        if (data == null) {
            throw new RuntimeException("Null data array passed in");
        }
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        crc32.update(Integer.toString(data.length).getBytes());
        return crc32.getValue();
    }

    /**
     * Base64 encodes a block of bytes into a string.
     * 
     * @param rawBytes The bytes to encode.
     * @return A string representation of the bytes.
     */
    public static final String base64EncodeBytes(byte[] rawBytes) {
        String buf = java.util.Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(rawBytes);
        return new String(buf.trim());
    }

    /**
     * Base64 decodes a block of bytes into a string.
     * 
     * @param raw The encoded bytes to encode.
     * @return The decoded bytes.
     */
    public static final byte[] base64DecodeString(String raw) {
        try {
            return java.util.Base64.getMimeDecoder().decode(raw);
        } catch (Exception e) {
            throw new RuntimeException("Unable to decode base64 string", e);
        }
    }

    /** Selectively removes selected indexes from a list. */
    public static ArrayList buildSurvivorList(List list, int[] remIdx) {

        int iIdx = 0;
        int srcLen = list.size();
        Map map = new LinkedHashMap(srcLen);

        // build idx'd map
        Iterator i = list.iterator();
        while (i.hasNext()) {
            map.put(new Integer(iIdx++), i.next());
        }
        i = null;

        // remove
        for (int r = 0; r < remIdx.length; r++) {
            map.remove(new Integer(remIdx[r]));
        }

        // build list
        ArrayList alist = new ArrayList(map.values());
        map = null;

        return alist;

    }
    
    /** Formats a list into a single string array, deliminated by sDelimeter. */
    public static String formatList(List l, String sDelimeter) {

        // get size
        int iLen = l.size();

        // build str buffer
        StringBuffer sBuffer = new StringBuffer(iLen * 25);

        // loop over and build str
        if (l instanceof RandomAccess) {

            // use RandomAccess interface.
            for (int pos = 0; pos < iLen; pos++) {

                // append to buffer
                sBuffer.append(l.get(pos));

                // append delim
                if (pos < (iLen - 1))
                    sBuffer.append(sDelimeter);

                // loop
            }

        } else {

            // no RandomAccess
            Iterator iter = l.iterator();
            while (iter.hasNext()) {

                // append to buffer
                sBuffer.append(iter.next().toString());

                // append delim
                if (iter.hasNext())
                    sBuffer.append(sDelimeter);

                // loop
            }

            // unset
            iter = null;

        }

        // return values
        String sRet = new String(sBuffer);
        sBuffer = null;
        return sRet;

    }

    /** Formats a collection into a single string, deliminated by sDelimeter. */
    public static String formatCollection(Collection l, String sDelimeter) {

        // check for list
        if ((l instanceof List) && (l instanceof RandomAccess)) {
            return formatList((List) l, sDelimeter);
        }

        // get size
        int iLen = l.size();

        // build str buffer
        StringBuffer sBuffer = new StringBuffer(iLen * 25);

        // use Iterator
        Iterator iter = l.iterator();
        while (iter.hasNext()) {

            // append to buffer
            sBuffer.append(iter.next().toString());

            // append delim
            if (iter.hasNext())
                sBuffer.append(sDelimeter);

            // loop
        }

        // unset
        iter = null;

        // return values
        String sRet = new String(sBuffer);
        sBuffer = null;
        return sRet;

    }

    /** Formats an array into a single string, deliminated by sDelimeter. */
    public static String formatArray(Object[] l, String sDelimeter) {

        // get size
        int iLen = l.length;

        // build str buffer
        StringBuffer sBuffer = new StringBuffer(iLen * 25);

        // loop over elements
        for (int i = 0; i < iLen; i++) {

            // append delim
            if (i != 0) {
                sBuffer.append(sDelimeter);
            }

            // append to buffer                
            sBuffer.append(l[i].toString());

            // loop
        }

        // return values
        String sRet = new String(sBuffer);
        sBuffer = null;
        return sRet;

    }

    public static ArrayList buildArray(String sItems, String sDelims) {

        // build results list
        ArrayList l = new ArrayList();

        // tokenize items
        StringTokenizer st = new StringTokenizer(sItems, sDelims, false);
        while (st.hasMoreElements()) {
            l.add(new String(st.nextToken().trim()));
        }
        st = null;

        // trim excess approoc
        l.trimToSize();

        return l;

    }

    /** Formats a map into a single like-pair deliminated string. */
    public static String formatMap(Map m, String sDel, boolean bQuoteItems) {

        // build str buffer
        StringBuffer sBuffer = new StringBuffer();

        // use Iterator
        Iterator iter = m.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry me = (Map.Entry) iter.next();

            // append to buffer
            if (bQuoteItems)
                sBuffer.append("'");
            sBuffer.append(me.getKey().toString());
            if (bQuoteItems)
                sBuffer.append("'");
            sBuffer.append(" = ");
            if (bQuoteItems)
                sBuffer.append("'");
            sBuffer.append(me.getValue().toString());
            if (bQuoteItems)
                sBuffer.append("'");

            // append delim
            if (iter.hasNext())
                sBuffer.append(sDel);

            // loop
        }

        // unset
        iter = null;

        // return values
        String iRet = new String(sBuffer);
        sBuffer = null;
        return iRet;

    }

    /**
     * Return a pseudo randomly generated character A-Z or a-z.
     * 
     * @return Randomly generated character.
     */
    public static char generateRandomChar() {
        char ch = (char) (random.nextInt('Z' - 'A' + 1) + 'A');
        if (random.nextBoolean()) {
            ch += ('a' - 'A');
        }
        return ch;
    }

    /** Converts a primitive array to an Object array. */
    public static Boolean[] asObjectArray(boolean[] primArray) {
        int iLen = primArray.length;
        Boolean[] refArray = new Boolean[iLen];
        for (int i = 0; i < iLen; i++) {
            refArray[i] = new Boolean(primArray[i]);
        }
        return refArray;
    }

    public static Byte[] asObjectArray(byte[] primArray) {
        int iLen = primArray.length;
        Byte[] refArray = new Byte[iLen];
        for (int i = 0; i < iLen; i++) {
            refArray[i] = new Byte(primArray[i]);
        }
        return refArray;
    }

    public static Character[] asObjectArray(char[] primArray) {
        int iLen = primArray.length;
        Character[] refArray = new Character[iLen];
        for (int i = 0; i < iLen; i++) {
            refArray[i] = new Character(primArray[i]);
        }
        return refArray;
    }

    public static Short[] asObjectArray(short[] primArray) {
        int iLen = primArray.length;
        Short[] refArray = new Short[iLen];
        for (int i = 0; i < iLen; i++) {
            refArray[i] = new Short(primArray[i]);
        }
        return refArray;
    }

    public static Integer[] asObjectArray(int[] primArray) {
        int iLen = primArray.length;
        Integer[] refArray = new Integer[iLen];
        for (int i = 0; i < iLen; i++) {
            refArray[i] = new Integer(primArray[i]);
        }
        return refArray;
    }

    public static Float[] asObjectArray(float[] primArray) {
        int iLen = primArray.length;
        Float[] refArray = new Float[iLen];
        for (int i = 0; i < iLen; i++) {
            refArray[i] = new Float(primArray[i]);
        }
        return refArray;
    }

    public static Long[] asObjectArray(long[] primArray) {
        int iLen = primArray.length;
        Long[] refArray = new Long[iLen];
        for (int i = 0; i < iLen; i++) {
            refArray[i] = new Long(primArray[i]);
        }
        return refArray;
    }

    public static Double[] asObjectArray(double[] primArray) {
        int iLen = primArray.length;
        Double[] refArray = new Double[iLen];
        for (int i = 0; i < iLen; i++) {
            refArray[i] = new Double(primArray[i]);
        }
        return refArray;
    }

    public static List asList(boolean[] primArray) {
        return Arrays.asList(asObjectArray(primArray));
    }

    public static List asList(byte[] primArray) {
        return Arrays.asList(asObjectArray(primArray));
    }

    public static List asList(char[] primArray) {
        return Arrays.asList(asObjectArray(primArray));
    }

    public static List asList(short[] primArray) {
        return Arrays.asList(asObjectArray(primArray));
    }

    public static List asList(int[] primArray) {
        return Arrays.asList(asObjectArray(primArray));
    }

    public static List asList(float[] primArray) {
        return Arrays.asList(asObjectArray(primArray));
    }

    public static List asList(long[] primArray) {
        return Arrays.asList(asObjectArray(primArray));
    }

    public static List asList(double[] primArray) {
        return Arrays.asList(asObjectArray(primArray));
    }

    public static long djb2(String str) {
        long hash = 5381;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            hash = ((hash << 5) + hash) + str.charAt(i);
        }
        return hash;
    }

    /**
     * Extracts only the class name from an object or {@link Class} and returns it, without the package name.
     * 
     * @return Class name of the object truncated of its package name.
     */
    public static String getTruncatedClassName(Object obj) {
        String className = null;
        if (obj instanceof Class) {
            className = ((Class) obj).getName();
        } else {
            className = obj.getClass().getName();
        }

        int dotIdx = className.lastIndexOf('.');
        if (dotIdx > -1) {
            return new String(className.substring(dotIdx + 1));
        } else {
            return className;
        }
    }
    
    public static Unsafe getUnsafe() {
        if (unsafe == null) {
            try {
                Field m = Unsafe.class.getDeclaredField("theUnsafe");
                m.setAccessible(true);
                unsafe = (Unsafe)m.get(null);
                if (unsafe == null) {
                    throw new Exception("Unable to access Unsafe instance. It's still null after direct access.");
                }
            } catch(Exception e) {
                throw new RuntimeException("Unable to access Unsafe instance", e);
            }
        }
        return unsafe;
    }
    
    /**
     * Transfers a selected list. All the values transfered are appended to the target list in the order they appear in the
     * source list.
     * 
     * @param srcList the list the selected items are removed from; the remaining items are retained
     * @param targetList the list the selected items are appended to
     * @param positions the sorted positions within <B>srcList</B> to transfer to <B>targetList</B>
     */
    public static void transferSelected(List srcList, List targetList, int[] positions) {
        Object[] frothArray = srcList.toArray();
        Object[] partsArray = targetList.toArray();
        int removeLen = positions.length;
        Object[] newFrothArray = new Object[frothArray.length - removeLen];
        Object[] newPartsArray = new Object[partsArray.length + removeLen];

        // copy parts array
        System.arraycopy(partsArray, 0, newPartsArray, 0, partsArray.length);

        // add all source objects not being moved to the kept array, add all others to
        // the moved array; positions must be sorted.
        int posIdx = 0;
        int keepIdx = 0;
        int moveIdx = partsArray.length;
        boolean bDone = positions.length == 0;
        for (int i = 0; i < frothArray.length; i++) {
            // enough are gone! If while removing, I find I'm done, just
            // fill since its faster than checking every time
            if ((!bDone) && (i == positions[posIdx])) {
                // this IS in the removal set!
                // move it to the parts array
                newPartsArray[moveIdx++] = frothArray[i];
                posIdx++;
                if (posIdx >= positions.length) {
                    // done, add rest of array easily!
                    bDone = true;
                }
            } else {
                // not in removal set, or done and just filling, add to froth
                newFrothArray[keepIdx++] = frothArray[i];
            }
        }

        frothArray = null;
        partsArray = null;

        // now copy arrays to lists, wholesale
        srcList.clear();
        for (int i = 0; i < newFrothArray.length; i++) {
            srcList.add(newFrothArray[i]);
        }
        newFrothArray = null;

        targetList.clear();
        for (int i = 0; i < newPartsArray.length; i++) {
            targetList.add(newPartsArray[i]);
        }
        newPartsArray = null;
    }    
    
    public static class ByteArrayInfo {
        private byte[] bytes;
        private int length;
        
        private ByteArrayInfo(byte[] bytes, int length) {
            this.bytes = bytes;
            this.length = length;
        }
    }
    
    private static class FastByteArrayOutputStream extends OutputStream {
        /** Buffer containing the written data. */
        protected byte[] buf;

        /** Current number of valid bytes. */
        protected int count;

        private double expansionFactor;

        /**
         * Creates an instance for the given initial size. If more space is needed to store additional written data, the buffer will
         * be expanded by the given expansion factor.
         * 
         * @param initialBufSize Starting size of the internal byte array.
         * @param expansionPercent Factor the buffer is multiplied by when it grows; must be greater than 1.0.
         */
        private FastByteArrayOutputStream(int initialBufSize, double expansionPercent) {
            if (initialBufSize < 0) {
                throw new IllegalArgumentException(new StringBuffer().append("Negative initial size: ").append(initialBufSize).toString());
            }

            if (expansionPercent <= 1.0) {
                throw new IllegalArgumentException(new StringBuffer().append("expansionPercent must be greater than 1.0: ").append(
                        expansionPercent).toString());
            }

            this.expansionFactor = expansionPercent;
            buf = new byte[initialBufSize];
        }

        /**
         * Writes a single byte into the byte array buffer.
         * 
         * @param datum The byte to write to the ByteArray.
         * @see java.io.ByteArrayOutputStream#write(int)
         */
        public void write(int datum) {
            int newcount = count + 1;

            if (newcount > buf.length) {
                byte[] newbuf = new byte[Math.max((int) Math.ceil(buf.length * expansionFactor), newcount)];
                System.arraycopy(buf, 0, newbuf, 0, count);
                buf = newbuf;
            }

            buf[count] = (byte) datum;
            count = newcount;
        }

        /**
         * Writes the specified byte array to this FastByteArrayOutputStream. Ensures that the capacity of the internal byte array is
         * large enough to accommodate the addition of the new data.
         * 
         * @param data The byte[] to write
         * @param offset The offset in the byte array
         * @param length The number of bytes to write
         * @see java.io.ByteArrayOutputStream#write(byte[], int, int)
         */
        public void write(byte[] data, int offset, int length) {
            if ((offset < 0) || (offset > data.length) || (length < 0) || ((offset + length) > data.length) || ((offset + length) < 0)) {
                throw new IndexOutOfBoundsException();
            } else if (length == 0) {
                return;
            }

            int newcount = count + length;

            if (newcount > buf.length) {
                byte[] newbuf = new byte[Math.max((int) Math.ceil(buf.length * expansionFactor), newcount)];
                System.arraycopy(buf, 0, newbuf, 0, count);
                buf = newbuf;
            }

            System.arraycopy(data, offset, buf, count, length);
            count = newcount;
        }

        /**
         * Writes the entire contents of this FastByteArrayOutputStream to the specified output stream.
         * 
         * @param out OutputStream to write the contents to.
         * @throws java.io.IOException if an I/O error occurs, such as if the stream is closed.
         * @see java.io.ByteArrayOutputStream#writeTo(java.io.OutputStream)
         */
        public void writeTo(OutputStream out) throws IOException {
            out.write(buf, 0, count);
        }

        /**
         * Resets the count field of this ByteArrayOutputStream to zero, so that all currently accumulated output in the output stream
         * is discarded.
         * 
         * @see java.io.ByteArrayOutputStream#reset()
         */
        public void reset() {
            count = 0;
        }

        /**
         * Returns the internal buffer, without copying, together with the number of valid bytes in it.
         * 
         * @return a ByteArrayInfo wrapping the current buffer and count.
         */
        public ByteArrayInfo toByteInfo() {
            return new ByteArrayInfo(buf, count);
        }
        
        /**
         * Returns the current size of the buffer.
         * 
         * @return The number of valid bytes in this buffer.
         * @see java.io.ByteArrayOutputStream#size()
         */
        public int size() {
            return count;
        }

        /**
         * Convenience method for converting the contents of this output stream to a String. The bytes are converted using the default
         * character encoding of the platform.
         * 
         * @return a String converted from the buffer's contents.
         * @see java.io.ByteArrayOutputStream#toString()
         */
        public String toString() {
            return new String(buf, 0, count);
        }

        /**
         * Closing a <tt>ByteArrayOutputStream</tt> has no effect. The methods in this class can be called after the stream has been
         * closed without generating an <tt>IOException</tt>.
         */
        public void close() throws IOException {
        }
    }

    private static class FastByteArrayInputStream extends InputStream {
        /** Our byte buffer. */
        protected byte buf[];

        /** Number of bytes that we can read from the buffer. */
        protected int count;

        /** Number of bytes that have been read from the buffer. */
        protected int pos;

        /** Number of bytes in the buffer before the mark. */
        protected int mark = 0;

        /**
         * Create a ByteArrayInputStream that uses the specified byte array as its buffer.
         * 
         * @param buf the byte array to read from.
         * @see java.io.ByteArrayInputStream#ByteArrayInputStream(byte[])
         */
        public FastByteArrayInputStream(byte buf[]) {
            this.buf = buf;
            this.pos = 0;
            this.count = buf.length;
        }

        /**
         * Create a ByteArrayInputStream that uses the specified byte array as its buffer.
         * 
         * @param buf the byte array to read from.
         * @param offset The offset into the byte array.
         * @param length The number of bytes to read from the buffer.
         * @see java.io.ByteArrayInputStream#ByteArrayInputStream(byte[])
         */
        public FastByteArrayInputStream(byte buf[], int offset, int length) {
            this.buf = buf;
            this.pos = offset;
            this.count = Math.min(offset + length, buf.length);
            this.mark = offset;
        }

        /**
         * Read the next byte of data from this input stream. The value byte is returned as an <code>int</code> in the range
         * <code>0</code> to <code>255</code>. If no byte is available because the end of the stream has been reached, the value
         * <code>-1</code> is returned.
         * <p>
         * 
         * @return the next byte of data, or <code>-1</code> if the end of the stream has been reached.
         * @see java.io.ByteArrayInputStream#read()
         */
        public int read() {
            return (pos < count) ? (buf[pos++] & 0xff) : -1;
        }

        /**
         * Reads up to <code>len</code> bytes of data into an array of bytes from this input stream.
         * 
         * @param b the buffer into which the data is read.
         * @param off the start offset of the data.
         * @param len the maximum number of bytes read.
         * @return the total number of bytes read into the buffer, or <code>-1</code> if there is no more data because the end of the
         * stream has been reached.
         * @see java.io.ByteArrayInputStream#read(byte[],int,int)
         */
        public int read(byte b[], int off, int len) {
            if (b == null) {
                throw new NullPointerException();
            } else if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0)) {
                throw new IndexOutOfBoundsException();
            } else if (pos >= count) {
                return -1;
            } else if ((pos + len) > count) {
                len = (count - pos);
            }

            if (len <= 0) {
                return 0;
            }

            System.arraycopy(buf, pos, b, off, len);
            pos += len;
            return len;
        }

        /**
         * Skips <code>n</code> bytes of input from this input stream. Fewer bytes might be skipped if the end of the input stream is
         * reached.
         * 
         * @param n the number of bytes to be skipped.
         * @return the actual number of bytes skipped.
         * @see java.io.ByteArrayInputStream#skip(long)
         */
        public long skip(long n) {
            if ((pos + n) > count) {
                n = (count - pos);
            }

            if (n < 0) {
                return 0;
            }

            pos += n;
            return n;
        }

        /**
         * Returns the number of bytes that can be read from this input stream without blocking.
         * 
         * @return the number of bytes that can be read from the input stream without blocking.
         * @see java.io.ByteArrayInputStream#available()
         */
        public int available() {
            return count - pos;
        }

        /**
         * Returns <var>true</var> since this class supports the mark and reset methods.
         * 
         * @return <var>true</var> since this class supports the mark and reset methods.
         * @see java.io.ByteArrayInputStream#markSupported()
         */
        public boolean markSupported() {
            return true;
        }

        /**
         * Set the current marked position in the stream.
         * 
         * @param readAheadLimit not relevant
         * @see java.io.ByteArrayInputStream#mark(int)
         */
        public void mark(int readAheadLimit) {
            mark = pos;
        }

        /**
         * Resets the buffer to the marked position. In a ByteArrayInputStream the marked position is where the stream was created or
         * the position of the last call to mark.
         * 
         * @see java.io.ByteArrayInputStream#reset()
         */
        public void reset() {
            pos = mark;
        }

        /**
         * Close the stream. This has no effect on a ByteArrayInputStream, but the operation is allowed on all streams and thus this
         * method declares an IOException.
         * 
         * @see java.io.ByteArrayInputStream#close()
         */
        public void close() throws IOException {
        }
    }
    
}
