/*
 * Unsupported-operation exception whose message always starts with "Unknown mode", with any detail
 * appended after " :".
 */
package fr.pelnenia.impact.exceptions;

public class UnknownModeException extends UnsupportedOperationException
{

    public UnknownModeException()
    {
        super("Unknown mode");
    }

    public UnknownModeException(String msg)
    {
        super("Unknown mode :" + msg);
    }
}
