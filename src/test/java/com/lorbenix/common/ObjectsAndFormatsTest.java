/*
 * Unit tests for ObjectLibrary, ChecksummedData, NumberLibrary, the text formatters and the
 * progress listeners. Each test builds its inputs in memory and checks exact outputs. The
 * pipeStreams test drives a Stoppable from inside the stream being copied. One test runs the
 * calendar formatters from four threads against per-thread SimpleDateFormat references, and
 * another records progress events through a ProgressAdapter subclass.
 */
package com.lorbenix.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.common.control.event.CompositeProgressListener;
import com.lorbenix.common.control.event.MessageOnlyListener;
import com.lorbenix.common.control.event.ProgressAdapter;
import com.lorbenix.common.control.event.ProgressOnlyListener;
import com.lorbenix.common.control.event.SegmentProgressListener;
import com.lorbenix.common.control.exception.VerificationException;
import com.lorbenix.common.format.CalendarFormat;
import com.lorbenix.common.format.CalendarTimeFormat;
import com.lorbenix.common.format.DollarFormat;
import com.lorbenix.common.format.FloatFormat;
import com.lorbenix.common.format.MemoryFormatter;
import com.lorbenix.common.format.PercentFormat;
import com.lorbenix.common.format.TimeFormatter;
import com.lorbenix.common.util.ChecksummedData;
import com.lorbenix.common.util.Stoppable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class ObjectsAndFormatsTest {

    @Test
    public void objectLibrarySerializesClonesZipsAndHashes() throws Exception {
        HashMap original = new HashMap();
        original.put("list", new ArrayList(Arrays.asList(1, 2)));
        // The clone is equal but its nested list is a separate instance, showing the copy is deep.
        HashMap clone = (HashMap) ObjectLibrary.deepCloneUsingSerialization(original);
        assertEquals(original, clone);
        assertNotSame(original.get("list"), clone.get("list"));
        String encoded = ObjectLibrary.convertToEncodedStringUsingSerialization(original);
        assertEquals(original, ObjectLibrary.convertFromEncodedStringUsingSerialization(encoded));

        byte[] data = new byte[1000];
        // A repeating 0 to 6 pattern gives the compressors real data to shrink.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i % 7);
        assertArrayEquals(data, ObjectLibrary.gunzipData(ObjectLibrary.gzipData(data)));
        assertEquals(original, ObjectLibrary.gunzipObject(ObjectLibrary.gzipObject(original)));
        assertArrayEquals(data, ObjectLibrary.decodeZippedData(ObjectLibrary.generateZippedData(data)));
        assertEquals(original, ObjectLibrary.decodeZippedObject(ObjectLibrary.generateZippedObject(original)));

        String b64 = ObjectLibrary.base64EncodeBytes(data);
        // The first line break comes after 76 characters, the MIME line length.
        assertTrue(b64.indexOf('\n') == 76);
        assertArrayEquals(data, ObjectLibrary.base64DecodeString(b64));
        // A fixed digest for the bytes of abc, returned as base64 text.
        assertEquals("kAFQmDzST7DWlj99KOF/cg==", ObjectLibrary.md5Data("abc".getBytes()));
        // The hash starts at 5381 and multiplies by 33 before adding each char: 5381*33 + 97 =
        // 177670 for "a".
        assertEquals(5381L * 33 + 'a', ObjectLibrary.djb2("a"));

        String secret = ObjectLibrary.encodeText("hidden words");
        // The encoded form must not contain the plain words.
        assertTrue(!secret.contains("hidden"));
        assertEquals("hidden words", ObjectLibrary.decodeText(secret));
    }

    @Test
    public void checksummedDataRefusesChangedBytes() throws Exception {
        byte[] data = "payload".getBytes();
        ChecksummedData cd = new ChecksummedData(data);
        assertEquals(7, cd.getDataSize());
        // The checksum covers the caller's own array, so changing that array after construction
        // makes getData fail verification.
        data[0] = 'P';
        try {
            cd.getData();
            fail();
        } catch (VerificationException expected) {
        }
    }

    @Test
    public void listHelpersFormatSplitAndTransfer() {
        List list = new ArrayList(Arrays.asList("a", "b", "c", "d"));
        assertEquals("a, b, c, d", ObjectLibrary.formatList(list, ", "));
        assertEquals("a|b", ObjectLibrary.formatArray(new Object[] {"a", "b"}, "|"));
        // Pieces are trimmed, so " x, y ,z" gives x, y and z.
        assertEquals(Arrays.asList("x", "y", "z"), ObjectLibrary.buildArray(" x, y ,z", ","));
        Map m = new LinkedHashMap();
        m.put("k", "v");
        m.put("k2", "v2");
        // With true, keys and values are quoted and pairs are joined by the separator.
        assertEquals("'k' = 'v';'k2' = 'v2'", ObjectLibrary.formatMap(m, ";", true));
        // Indexes 1 and 2 are dropped, leaving a and d.
        assertEquals(Arrays.asList("a", "d"), ObjectLibrary.buildSurvivorList(list, new int[] {1, 2}));
        List target = new ArrayList(Arrays.asList("t"));
        // The selected indexes 0 and 2 move from the source to the end of the target.
        ObjectLibrary.transferSelected(list, target, new int[] {0, 2});
        assertEquals(Arrays.asList("b", "d"), list);
        assertEquals(Arrays.asList("t", "a", "c"), target);
        assertEquals(Arrays.asList(1, 2), ObjectLibrary.asList(new int[] {1, 2}));
        assertEquals("ObjectLibrary", ObjectLibrary.getTruncatedClassName(ObjectLibrary.class));
    }

    @Test
    public void pipeStreamsCopiesAndStopsOnSignal() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A buffer of 3 is smaller than the data, so the copy has to loop until the end.
        ObjectLibrary.pipeStreams(new ByteArrayInputStream("copy me".getBytes()), out, 3, true);
        assertEquals("copy me", out.toString());
        out.reset();
        // The limit of 4 stops the copy after "copy".
        ObjectLibrary.pipeStreams(new ByteArrayInputStream("copy me".getBytes()), out, 3, true, 4L);
        assertEquals("copy", out.toString());
        StringWriter w = new StringWriter();
        ObjectLibrary.pipeReaderToWriter(new StringReader("chars"), w, 2, true);
        assertEquals("chars", w.toString());

        final Stoppable stopper = new Stoppable();
        InputStream endless = new InputStream() {
            int count;
            public int read() {
                // The stop is signalled from inside the 500th read, while the copy is running.
                if (++count == 500) stopper.signalDeath();
                return 'x';
            }
        };
        out.reset();
        try {
            ObjectLibrary.pipeStreams(endless, out, 10, false, stopper);
            fail();
        } catch (Stoppable.DeathSignaledException expected) {
        }
        // The range allows for the copy noticing the stop at a 10-byte chunk boundary rather than
        // exactly at byte 500.
        assertTrue(out.size() >= 490 && out.size() <= 510);
    }

    @Test
    public void numbersParseLeniently() {
        // Surrounding spaces are ignored, while "4x2" and null fall back to the default.
        assertEquals(42, NumberLibrary.parseInteger(" 42 ", -1));
        assertEquals(-1, NumberLibrary.parseInteger("4x2", -1));
        assertEquals(-1, NumberLibrary.parseInteger(null, -1));
        assertEquals(2.5, NumberLibrary.parseDouble("2.5", 0), 0);
        assertEquals(7.0, NumberLibrary.parseDouble("abc", 7.0), 0);
        // The infinity sign parses as positive infinity.
        assertEquals(Double.POSITIVE_INFINITY, NumberLibrary.parseDouble("\u221e", 0), 0);
    }

    @Test
    public void formatsGiveTheirText() {
        // From 1000 ms up, time shows as seconds with three decimals; below that it shows in ms.
        assertEquals("1.005 sec", TimeFormatter.parse(1005));
        assertEquals("1.050 sec", TimeFormatter.parse(1050));
        assertEquals("999 ms", TimeFormatter.parse(999));
        // 3723000 ms is 3600000 + 120000 + 3000, so 1 hr, 02 min, 03 sec with two-digit padding.
        assertEquals("1 hr, 02 min, 03 sec", TimeFormatter.parse(3723000));
        assertEquals("2 days, 00 hr, 00 min, 01 sec", TimeFormatter.parse(2 * 86400000L + 1000));
        assertEquals("500 bytes", MemoryFormatter.parse(500));
        // 1536/1024 is 1.5k, and 12345678/1048576 is about 11.77, so 11.77M; whole values such as
        // 2G show no decimals.
        assertEquals("1.5k", MemoryFormatter.parse(1536));
        assertEquals("11.77M", MemoryFormatter.parse(12345678));
        assertEquals("2G", MemoryFormatter.parse(2L * 1024 * 1024 * 1024));
        Calendar c = Calendar.getInstance();
        // Clearing zeroes the milliseconds so only the set fields matter.
        c.clear();
        c.set(2024, Calendar.FEBRUARY, 9, 13, 5, 7);
        assertEquals("02/09/2024", CalendarFormat.formatTime(c.getTime()));
        assertEquals("02/09/2024 13:05:07", CalendarTimeFormat.formatTime(c.getTimeInMillis()));
        // INVALID_TIME formats as "?" rather than as a date.
        assertEquals("?", CalendarFormat.formatTime(CalendarFormat.INVALID_TIME));
        assertEquals("1,234.50", DollarFormat.format(1234.5));
        // The expected text comes from the default locale's percent format with two decimals, so
        // the test holds in any locale.
        assertEquals(PercentFormatExpected(), PercentFormat.format(0.1234));
        assertEquals("0.25", FloatFormat.format(0.25));
        // Very small values switch to exponent form.
        assertEquals("1E-7", FloatFormat.format(0.0000001));
        assertEquals("NaN", FloatFormat.format(Double.NaN));
        assertEquals("0.25", FloatFormat.format(Recorder.class, 0.25));
        // pi gets a name, and a whole 3.0 loses its ".0".
        assertEquals("pi", FloatFormat.dropSuperfluousDecimal(Math.PI));
        assertEquals("3", FloatFormat.dropSuperfluousDecimal(3.0));
    }

    @Test
    public void calendarFormatsGiveTheRightTextFromManyThreads() throws Exception {
        // Synchronized because four threads add to it.
        final List wrong = java.util.Collections.synchronizedList(new ArrayList());
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Thread starts lie 400 days apart, and each thread takes 3000 steps of 7 hours, about
            // 875 days, so the ranges overlap and cover several years.
            final long base = 1609432316291L + t * 400 * 86400000L;
            threads[t] = new Thread(() -> {
                // Each thread has its own reference formatters because SimpleDateFormat instances
                // must not be shared between threads.
                java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM/dd/yyyy");
                java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                for (int i = 0; i < 3000; i++) {
                    long millis = base + i * 7 * 3600000L;
                    java.util.Date date = new java.util.Date(millis);
                    try {
                        if (!day.format(date).equals(CalendarFormat.formatTime(millis))
                                || !day.format(date).equals(CalendarFormat.formatTime(date))
                                || !time.format(date).equals(CalendarTimeFormat.formatTime(millis))
                                || !time.format(date).equals(CalendarTimeFormat.formatTime(date))) {
                            wrong.add(date);
                        }
                    } catch (RuntimeException e) {
                        // An exception is recorded as a failure too, so a thread cannot fail
                        // unnoticed.
                        wrong.add(e);
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(0, wrong.size());
    }

    private static String PercentFormatExpected() {
        java.text.NumberFormat f = java.text.NumberFormat.getPercentInstance();
        f.setMinimumFractionDigits(2);
        return f.format(0.1234);
    }

    /**
     * Turns each callback into a string so event order and values can be compared as a list.
     */
    static class Recorder extends ProgressAdapter {
        final List events = new ArrayList();
        public void updateMessage(String m) { events.add("m:" + m); }
        public void updateProgress(float p) { events.add("p:" + p); }
        public void updateProgress(float p, String m) { events.add("p:" + p + ":" + m); }
    }

    @Test
    public void progressListenersScaleAndFilter() {
        Recorder r = new Recorder();
        // Weights 1 and 3 give step one 25% of the total and step two 75%.
        CompositeProgressListener composite = new CompositeProgressListener(r, new float[] {1, 3});
        // Half of step one is 0.5 * 25 = 12.5.
        composite.updateProgress(50);
        // Advancing reports the end of step one, 25.0.
        composite.advanceStep();
        // Half of step two adds 0.5 * 75 to 25, giving 62.5, and the message is passed along.
        composite.updateProgress(50, "half");
        assertEquals(Arrays.asList("p:12.5", "p:25.0", "p:62.5:half"), r.events);
        try {
            // With two steps, advancing past the last one throws.
            composite.advanceStep();
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        try {
            // All-zero weights leave nothing to scale by and are refused.
            new CompositeProgressListener(r, new float[] {0, 0});
            fail();
        } catch (UnsupportedOperationException expected) {
        }

        r.events.clear();
        SegmentProgressListener seg = new SegmentProgressListener(r, 10, 30);
        // The range 10 to 30 maps 25% to 10 + 0.25 * 20 = 15; 150 clamps to 30 and -5 clamps to
        // 10.
        seg.updateProgress(25);
        seg.updateProgress(150);
        seg.updateProgress(-5);
        assertEquals(Arrays.asList("p:15.0", "p:30.0", "p:10.0"), r.events);

        r.events.clear();
        // MessageOnlyListener forwards only the message, and ProgressOnlyListener only the
        // progress, so two of the four calls reach the recorder.
        new MessageOnlyListener(r).updateProgress(40, "msg");
        new MessageOnlyListener(r).updateProgress(40);
        new ProgressOnlyListener(r).updateProgress(40, "msg");
        new ProgressOnlyListener(r).updateMessage("dropped");
        assertEquals(Arrays.asList("m:msg", "p:40.0"), r.events);
    }
}
