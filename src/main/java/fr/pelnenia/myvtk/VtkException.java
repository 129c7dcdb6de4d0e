/*
 * Unchecked exception, built with or without a message, so callers need not declare it.
 */
package fr.pelnenia.myvtk;

public class VtkException extends RuntimeException
{
	private static final long serialVersionUID = 8966972405058417191L;
	
	public VtkException()
	{
		super();
	}
	
	public VtkException(String msg)
	{
		super(msg);
	}
}
