package com.lorbenix.common.util;

import com.lorbenix.common.ObjectLibrary;
import com.lorbenix.common.control.exception.VerificationException;

import java.io.Serializable;

/**
 * Contains data that can be verified to check that whatever was sent to this object has not been
 * corrupted in some way.
 */
public class ChecksummedData implements Serializable {
    private static final long serialVersionUID = -7022022122011715409L;

    /** Will store the data. */
    private byte[] data;

    /** Will store the computed checksum for the data. */
    private String checksum;

    public ChecksummedData() {
        data = null;
        checksum = null;
    }

    public ChecksummedData(byte[] data) {
        setData(data);
    }

    /**
     * Will throw an exception if data hasn't been set.
     * 
     * @return The size of this object's data.
     */
    public long getDataSize() {
        // Both are null only after the no-argument constructor, so this throws until setData is
        // called.
        if ((data == null) || (checksum == null)) {
            throw new IllegalStateException("Error verifying data. Either data or checksm is null!");
        }

        return data.length;
    }

    /**
     * Set the data on this object. We compute the checksum.
     * 
     * @param data
     */
    public void setData(byte[] data) {
        // The array is stored, not copied, so a later change by the caller makes getData fail with
        // a mismatch.
        checksum = ObjectLibrary.md5Data(data);
        this.data = data;
    }

    /**
     * Retrieve the data from this object. Will check whether checksums are different. Will throw an
     * exception if they are.
     * 
     * @return The data previously set on this object.
     * @throws VerificationException
     */
    public byte[] getData() throws VerificationException {
        if ((data == null) || (checksum == null)) {
            throw new IllegalStateException("Error verifying data. Either data or checksm is null!");
        }

        // Recomputed on every call, so the cost grows with the data size.
        String computedChecksum = ObjectLibrary.md5Data(data);

        // The stored array itself is returned; changing it makes the next getData throw.
        if (computedChecksum.equals(checksum))
            return data;

        throw new VerificationException("Error verifying data. Checksums do not match!");
    }
}
