/*
 * Unchecked, message-only exception signalling a recording failure of the data provider.
 */
package fr.pelnenia.impact.exceptions;

public class DataProviderRecordingException extends RuntimeException
{

    public DataProviderRecordingException(String msg)
    {
        super(msg);
    }
}
