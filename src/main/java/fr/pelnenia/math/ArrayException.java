/*
 * Arithmetic exception for array errors, with an optional message.
 */
package fr.pelnenia.math;

public class ArrayException extends ArithmeticException
{
	private static final long serialVersionUID = 1411300813032920274L;

	public ArrayException() 
	{
	}

	public ArrayException(String string) 
	{
		super(string);
	}
}
