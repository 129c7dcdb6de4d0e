/*
 * Checked exception built from a message, so callers must catch or declare it.
 */
package fr.pelnenia.impact.exceptions;

public class FormatTrameException extends Exception
{

    private static final long serialVersionUID = -7392859293101993512L;

    public FormatTrameException(String msg)
    {
        super(msg);
    }
}
