/*
 * Unchecked, message-only exception signalling a data-stream failure of the data provider.
 */
package fr.pelnenia.impact.exceptions;

public class DataProviderStreamException extends RuntimeException
{

    public DataProviderStreamException(String msg)
    {
        super(msg);
    }
}
