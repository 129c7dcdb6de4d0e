/*
 * Checked exception carrying no message, since only the default constructor exists.
 */
package fr.pelnenia.impact.exceptions;

public class CivaInitialisationException extends Exception
{

    private static final long serialVersionUID = -7347575019382529619L;

}
