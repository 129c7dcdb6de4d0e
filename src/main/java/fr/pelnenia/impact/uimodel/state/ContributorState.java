/*
 * Carries one contributor's settings as public final fields that the constructor fills once and
 * the getters return unchanged: a trigger range, offsets and a skew difference, two inversion
 * flags, an inspection file name, scan and Inc position bounds, and a MergeState. Fields and
 * getters expose the same values, so callers may read either.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class ContributorState implements IState {
	
	/**
	 * Stored as given; nothing here requires fromTrigger to be at most endTrigger.
	 */
	public final int fromTrigger;
	public final int endTrigger;
	public final double offsetInc;
	public final double offsetScan;
	public final double diffSkew;
	public final boolean scannerInverted;
	public final boolean scannerAxisIndexInverted;
	public final String fileInspectionName;	
	/**
	 * Each min and max pair is stored without checking that min does not exceed max.
	 */
	public final double positionMinScan;
	public final double positionMaxScan;
	public final double positionMinInc;
	public final double positionMaxInc;
	/**
	 * Held by reference: getMerge returns the very object passed in, not a copy.
	 */
	public final MergeState merge;

	/**
	 * Order matters because neighbouring parameters share types: offsets come Inc then Scan but
	 * positions come Scan then Inc, so a swap compiles yet stores wrong values.
	 */
	public ContributorState(int fromTrigger, int endTrigger, double offsetInc, double offsetScan, 
			double diffSkew, boolean scannerInverted, 
			boolean scannerAxisIndexInverted, String fileInspectionName, 
			double positionMinScan, double positionMaxScan,
			double positionMinInc, double positionMaxInc,			
			MergeState merge) {
		
		this.fromTrigger = fromTrigger;
		this.endTrigger = endTrigger;
		this.offsetInc = offsetInc;
		this.offsetScan = offsetScan;
		this.diffSkew = diffSkew;
		this.scannerInverted = scannerInverted;
		this.scannerAxisIndexInverted = scannerAxisIndexInverted;
		// May be null; the constructor does not check it.
		this.fileInspectionName = fileInspectionName;		
		this.positionMinScan = positionMinScan;
		this.positionMaxScan = positionMaxScan;
		this.positionMinInc = positionMinInc;
		this.positionMaxInc = positionMaxInc;
		this.merge = merge;
	}

	/**
	 * @return the fromTrigger
	 */
	public final int getFromTrigger() {
		return fromTrigger;
	}

	/**
	 * @return the endTrigger
	 */
	public final int getEndTrigger() {
		return endTrigger;
	}

	/**
	 * @return the offsetInc
	 */
	public final double getOffsetInc() {
		return offsetInc;
	}

	/**
	 * @return the offsetScan
	 */
	public final double getOffsetScan() {
		return offsetScan;
	}

	/**
	 * @return the diffSkew
	 */
	public final double getDiffSkew() {
		return diffSkew;
	}	

	/**
	 * @return the scannerInverted
	 */
	public final boolean getScannerInverted() {
		return scannerInverted;
	}

	/**
	 * @return the scannerAxisIndexInverted
	 */
	public final boolean getScannerAxisIndexInverted() {
		return scannerAxisIndexInverted;
	}

	/**
	 * @return the fileInspectionName
	 */
	public final String getFileInspectionName() {
		return fileInspectionName;
	}	

	/**
	 * @return the positionMinScan
	 */
	public final double getPositionMinScan() {
		return positionMinScan;
	}

	/**
	 * @return the positionMaxScan
	 */
	public final double getPositionMaxScan() {
		return positionMaxScan;
	}

	/**
	 * @return the positionMinInc
	 */
	public final double getPositionMinInc() {
		return positionMinInc;
	}

	/**
	 * @return the positionMaxInc
	 */
	public final double getPositionMaxInc() {
		return positionMaxInc;
	}
	
	/**
	 * @return the merge
	 */
	public final MergeState getMerge() {
		return merge;
	}

}
