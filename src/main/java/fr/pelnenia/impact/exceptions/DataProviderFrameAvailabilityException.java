/*
 * Unchecked exception built from a message, signalling a frame-availability problem.
 */
package fr.pelnenia.impact.exceptions;

public class DataProviderFrameAvailabilityException extends RuntimeException
{

    public DataProviderFrameAvailabilityException(String msg)
    {
        super(msg);
    }
}
