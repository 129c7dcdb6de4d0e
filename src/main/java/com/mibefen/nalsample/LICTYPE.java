/*
 * Maps each license type to its integer code from getValue; the codes are not contiguous, with 1
 * and 8 unused.
 */
package com.mibefen.nalsample;

public enum LICTYPE {
	LTYPEUNKNOWN(0),
	LTYPETRIAL(2),
	LTYPEPERM(3),
	LTYPEPERMCON(4),
	LTYPESUB(5),
	LTYPESUBCON(6),
	LTYPENETWORK(7),
	LTYPENETWORKLTCO(9),
	LTYPENETWORKOEM(10),
	LTYPERESERVED(11);


	private final int value;
	
	private LICTYPE(int num){
		this.value = num;
	}
	
	
	public int getValue(){return value;}
}
