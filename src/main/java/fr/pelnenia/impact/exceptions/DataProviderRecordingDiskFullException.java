/*
 * Unchecked, message-only exception raised when the recording disk is full.
 */
package fr.pelnenia.impact.exceptions;

public class DataProviderRecordingDiskFullException extends RuntimeException
{

    public DataProviderRecordingDiskFullException(String msg)
    {
        super(msg);
    }
}
