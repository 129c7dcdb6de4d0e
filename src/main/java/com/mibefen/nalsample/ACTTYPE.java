/*
 * Maps five activation types to fixed integer codes 0 to 4, which getValue returns.
 */
package com.mibefen.nalsample;

public enum ACTTYPE {

	ATYPEUNKNOWN (0),
	ATYPEONLINE  (1),
	ATYPEOFFLINE (2),
	ATYPEDAEMON  (3),
	ATYPERESERVED(4);
	
	private final int value;
	
	ACTTYPE (int value) 
	{
		this.value = value;
	}

	public int getValue() { return value; }
}
