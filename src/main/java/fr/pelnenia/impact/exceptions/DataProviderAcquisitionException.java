/*
 * Unchecked exception built from a message, signalling an acquisition failure.
 */
package fr.pelnenia.impact.exceptions;

public class DataProviderAcquisitionException extends RuntimeException
{

    public DataProviderAcquisitionException(String msg)
    {
        super(msg);
    }
}
