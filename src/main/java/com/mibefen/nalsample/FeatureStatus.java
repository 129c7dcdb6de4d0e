package com.mibefen.nalsample;

/**
 * Feature check results; negative values are failures, zero means no check has run, one means
 * authorized.
 */
public enum FeatureStatus {
	FEATSTATUS_EXPIRED(-5),							// Product authorized, license expired
	FEATSTATUS_UNAUTH(-4),							// Product not authorized
	FEATSTATUS_DENIED(-3), 							// Feature has been denied
	FEATSTATUS_UNKNOWN(-2),							// Feature status is unknown
	FEATSTATUS_ERROR(-1),							// Feature check error; e.g. license not found.
	FEATSTATUS_UNSET(0),							// Feature or product check has not been run
	FEATSTATUS_AUTH(1);								// Feature has been authorized
	
	private final int value;
	
	private FeatureStatus(int num) {
		this.value = num;
	}
	
	
	public int getValue() { return value; }
	
	
	/**
	 * Linear lookup by numeric value; throws IllegalArgumentException for a number with no
	 * constant, e.g. 2.
	 */
	public static FeatureStatus getFeatureStatus(int num) {
		for (FeatureStatus l : FeatureStatus.values()) {
			if (l.value == num) {
				return l;	
			}
		}
		
		throw new IllegalArgumentException("License status not found");		
	}
}
