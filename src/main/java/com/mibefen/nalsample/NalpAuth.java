/*
 * Supplies three static user-authentication callbacks that share the same logic and differ only in
 * the token they write: "abltest" for nalpUserAuthCallback and nalpUserAuthCallbackToken, "NALPNA"
 * for nalpUserAuthCallbackNoToken. Each rejects inputs equal to "FAIL" with a negative status.
 * Otherwise it fills the caller's output buffers with null-terminated UTF-8 bytes and returns 0.
 * The caller owns PoolCookie, AddInfoOut and the one-element AddInfoSize array, and must size the
 * buffers for the bytes written.
 */
package com.mibefen.nalsample;

import com.mibefen.nalplibrary.nalpError;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class NalpAuth {

    public static long nalpUserAuthCallback(String LicFileName, String HostName, String AddInfo, ByteBuffer PoolCookie, int[] AddInfoSize, ByteBuffer AddInfoOut) {
        String testToken = "abltest";
        long returnStatus = 0;
        String testStr = "A test string passed to library from callback";
        byte testBuf[];
        // The non-short-circuit | evaluates both equals calls, so a null LicFileName or HostName
        // throws NullPointerException. Either name equal to "FAIL" returns -1 before any buffer is
        // touched.
        if ((LicFileName.equals("FAIL")) | (HostName.equals("FAIL"))) {
            returnStatus = -1;
            return returnStatus;
        }
        // A null AddInfo skips this check; only the exact text "FAIL" yields -2.
        if (AddInfo != null) {
            if (AddInfo.equals("FAIL")) {
                returnStatus = -2;
                return returnStatus;
            }
        }
        try {
            // Appending "\0" gives a C-style terminator: 45 characters plus one byte makes 46
            // bytes. UTF-8 is a charset every Java platform must support, so the -9006 branch is
            // not expected to run.
            testBuf = (testStr + "\0").getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new nalpError(-9006, "Invalid Encoding");
        }
        // The reported size is fixed at 100 whatever the number of bytes written below.
        AddInfoSize[0] = 100;
        // put writes at the buffer's current position and advances it; a buffer with fewer than 46
        // bytes remaining throws BufferOverflowException.
        AddInfoOut.put(testBuf);
        try {
            testBuf = (testToken + "\0").getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new nalpError(-9006, "Invalid Encoding");
        }
        // Writes 8 bytes ("abltest" plus terminator) at PoolCookie's current position.
        PoolCookie.put(testBuf);
        return 0;

    }

    public static long nalpUserAuthCallbackNoToken(String LicFileName, String HostName, String AddInfo, ByteBuffer PoolCookie, int[] AddInfoSize, ByteBuffer AddInfoOut) {
        String testToken = "NALPNA";
        long returnStatus = 0;
        String testStr = "A test string passed to library from callback";
        byte testBuf[];
        if ((LicFileName.equals("FAIL")) | (HostName.equals("FAIL"))) {
            returnStatus = -1;
            return returnStatus;
        }
        if (AddInfo != null) {
            if (AddInfo.equals("FAIL")) {
                returnStatus = -2;
                return returnStatus;
            }
        }
        try {
            testBuf = (testStr + "\0").getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new nalpError(-9006, "Invalid Encoding");
        }
        AddInfoSize[0] = 100;
        AddInfoOut.put(testBuf);
        try {
            testBuf = (testToken + "\0").getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new nalpError(-9006, "Invalid Encoding");
        }
        // Writes 7 bytes ("NALPNA" plus terminator) into PoolCookie.
        PoolCookie.put(testBuf);
        return 0;
    }

    public static long nalpUserAuthCallbackToken(String LicFileName, String HostName, String AddInfo, ByteBuffer PoolCookie, int[] AddInfoSize, ByteBuffer AddInfoOut) {
        String testToken = "abltest";
        long returnStatus = 0;
        String testStr = "A test string passed to library from callback";
        byte testBuf[];
        if ((LicFileName.equals("FAIL")) | (HostName.equals("FAIL"))) {
            returnStatus = -1;
            return returnStatus;
        }
        if (AddInfo != null) {
            if (AddInfo.equals("FAIL")) {
                returnStatus = -2;
                return returnStatus;
            }
        }
        try {
            testBuf = (testStr + "\0").getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new nalpError(-9006, "Invalid Encoding");
        }
        AddInfoSize[0] = 100;
        AddInfoOut.put(testBuf);
        try {
            testBuf = (testToken + "\0").getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new nalpError(-9006, "Invalid Encoding");
        }
        PoolCookie.put(testBuf);
        return 0;
    }
}
