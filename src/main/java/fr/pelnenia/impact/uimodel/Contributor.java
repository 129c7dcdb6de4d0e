package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ContributorState;
import fr.pelnenia.impact.uimodel.state.MergeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contributor.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contributor", propOrder = {
		"fromTrigger",
		"endTrigger",
		"offsetInc",
		"offsetScan",
		"diffSkew",
		"scannerInverted",
		"scannerAxisIndexInverted",
		"fileInspectionName",
		"positionMinScan",
		"positionMaxScan",
		"positionMinInc",
		"positionMaxInc",
		"merge"
})
public class Contributor extends Pojo{

	// Only this setter changes fromTrigger, so the before/after model-change hooks see every
	// update made through the public API.
	protected int fromTrigger;

	protected int endTrigger;

	protected double offsetInc;

	protected double offsetScan;

	protected double diffSkew;

	protected boolean scannerInverted;

	protected boolean scannerAxisIndexInverted;

	@XmlElement(required = true)
	protected String fileInspectionName;

	protected double positionMinScan;

	protected double positionMaxScan;

	protected double positionMinInc;

	protected double positionMaxInc;

	@XmlElement(required = true)
	protected Merge merge;

	public static final String PN_FROMTRIGGER = "fromTrigger";
	public static final String PN_ENDTRIGGER = "endTrigger";
	public static final String PN_OFFSETINC = "offsetInc";
	public static final String PN_OFFSETSCAN = "offsetScan";
	public static final String PN_DIFFSKEW = "diffSkew";
	public static final String PN_SCANNERINVERTED = "scannerInverted";
	public static final String PN_SCANNERAXISINDEXINVERTED = "scannerAxisIndexInverted";
	public static final String PN_FILEINSPECTIONNAME = "fileInspectionName";
	public static final String PN_POSITIONMINSCAN = "positionMinScan";
	public static final String PN_POSITIONMAXSCAN = "positionMaxScan";
	public static final String PN_POSITIONMININC = "positionMinInc";
	public static final String PN_POSITIONMAXINC = "positionMaxInc";
	public static final String PN_MERGE = "merge";

	
	/**
	 * Gets the value of the fromTrigger property.
	 * 
	 */
	public int getFromTrigger() {
		return fromTrigger;
	}

	/**
	 * Sets the value of the fromTrigger property.
	 * 
	 */
	public void setFromTrigger(int value) {
		// The old and new values are boxed to Object so one shared notification signature serves
		// int, double, boolean and reference properties alike.
		Object ancienneValeur = fromTrigger;
		Object nouvelleValeur = value;
		// The field is assigned only when doBeforeModelDataChange returns true, so a false return
		// leaves the property unchanged and skips the after-notification.
		if (doBeforeModelDataChange(PN_FROMTRIGGER, ancienneValeur, nouvelleValeur, null)) {
			fromTrigger = value;
			// The after-hook runs only once the field holds the new value, so listeners reading
			// the object see the updated state.
			doAfterModelDataChange(PN_FROMTRIGGER, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the endTrigger property.
	 * 
	 */
	public int getEndTrigger() {
		return endTrigger;
	}

	/**
	 * Sets the value of the endTrigger property.
	 * 
	 */
	public void setEndTrigger(int value) {
		Object ancienneValeur = endTrigger;
		Object nouvelleValeur = value;
		// This follows the same guarded pattern: endTrigger changes only if the before-hook
		// accepts the change.
		if (doBeforeModelDataChange(PN_ENDTRIGGER, ancienneValeur, nouvelleValeur, null)) {
			endTrigger = value;
			doAfterModelDataChange(PN_ENDTRIGGER, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the offsetInc property.
	 * 
	 */
	public double getOffsetInc() {
		return offsetInc;
	}

	/**
	 * Sets the value of the offsetInc property.
	 * 
	 */
	public void setOffsetInc(double value) {
		Object ancienneValeur = offsetInc;
		Object nouvelleValeur = value;
		// The offset is boxed to Double for the hooks; a rejected change leaves offsetInc as it
		// was.
		if (doBeforeModelDataChange(PN_OFFSETINC, ancienneValeur, nouvelleValeur, null)) {
			offsetInc = value;
			doAfterModelDataChange(PN_OFFSETINC, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the offsetScan property.
	 * 
	 */
	public double getOffsetScan() {
		return offsetScan;
	}

	/**
	 * Sets the value of the offsetScan property.
	 * 
	 */
	public void setOffsetScan(double value) {
		Object ancienneValeur = offsetScan;
		Object nouvelleValeur = value;
		if (doBeforeModelDataChange(PN_OFFSETSCAN, ancienneValeur, nouvelleValeur, null)) {
			offsetScan = value;
			doAfterModelDataChange(PN_OFFSETSCAN, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the diffSkew property.
	 * 
	 */
	public double getDiffSkew() {
		return diffSkew;
	}

	/**
	 * Sets the value of the diffSkew property.
	 * 
	 */
	public void setDiffSkew(double value) {
		Object ancienneValeur = diffSkew;
		Object nouvelleValeur = value;
		if (doBeforeModelDataChange(PN_DIFFSKEW, ancienneValeur, nouvelleValeur, null)) {
			diffSkew = value;
			doAfterModelDataChange(PN_DIFFSKEW, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the scannerInverted property.
	 * 
	 */
	public boolean isScannerInverted() {
		return scannerInverted;
	}

	/**
	 * Sets the value of the scannerInverted property.
	 * 
	 */
	public void setScannerInverted(boolean value) {
		Object ancienneValeur = scannerInverted;
		Object nouvelleValeur = value;
		// The boolean is boxed to Boolean for the hooks, and the assignment happens only when the
		// before-hook returns true.
		if (doBeforeModelDataChange(PN_SCANNERINVERTED, ancienneValeur, nouvelleValeur, null)) {
			scannerInverted = value;
			doAfterModelDataChange(PN_SCANNERINVERTED, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the scannerAxisIndexInverted property.
	 * 
	 */
	public boolean isScannerAxisIndexInverted() {
		return scannerAxisIndexInverted;
	}

	/**
	 * Sets the value of the scannerAxisIndexInverted property.
	 * 
	 */
	public void setScannerAxisIndexInverted(boolean value) {
		Object ancienneValeur = scannerAxisIndexInverted;
		Object nouvelleValeur = value;
		if (doBeforeModelDataChange(PN_SCANNERAXISINDEXINVERTED, ancienneValeur, nouvelleValeur, null)) {
			scannerAxisIndexInverted = value;
			doAfterModelDataChange(PN_SCANNERAXISINDEXINVERTED, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the fileInspectionName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getFileInspectionName() {
		return fileInspectionName;
	}

	/**
	 * Sets the value of the fileInspectionName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setFileInspectionName(String value) {
		Object ancienneValeur = fileInspectionName;
		Object nouvelleValeur = value;
		// A null name is passed to the hooks and stored like any other value; this setter does no
		// null check of its own, even though the XML element is marked required.
		if (doBeforeModelDataChange(PN_FILEINSPECTIONNAME, ancienneValeur, nouvelleValeur, null)) {
			fileInspectionName = value;
			doAfterModelDataChange(PN_FILEINSPECTIONNAME, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the positionMinScan property.
	 * 
	 */
	public double getPositionMinScan() {
		return positionMinScan;
	}

	/**
	 * Sets the value of the positionMinScan property.
	 * 
	 */
	public void setPositionMinScan(double value) {
		Object ancienneValeur = positionMinScan;
		Object nouvelleValeur = value;
		if (doBeforeModelDataChange(PN_POSITIONMINSCAN, ancienneValeur, nouvelleValeur, null)) {
			positionMinScan = value;
			doAfterModelDataChange(PN_POSITIONMINSCAN, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the positionMaxScan property.
	 * 
	 */
	public double getPositionMaxScan() {
		return positionMaxScan;
	}

	/**
	 * Sets the value of the positionMaxScan property.
	 * 
	 */
	public void setPositionMaxScan(double value) {
		Object ancienneValeur = positionMaxScan;
		Object nouvelleValeur = value;
		if (doBeforeModelDataChange(PN_POSITIONMAXSCAN, ancienneValeur, nouvelleValeur, null)) {
			positionMaxScan = value;
			doAfterModelDataChange(PN_POSITIONMAXSCAN, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the positionMinInc property.
	 * 
	 */
	public double getPositionMinInc() {
		return positionMinInc;
	}

	/**
	 * Sets the value of the positionMinInc property.
	 * 
	 */
	public void setPositionMinInc(double value) {
		Object ancienneValeur = positionMinInc;
		Object nouvelleValeur = value;
		if (doBeforeModelDataChange(PN_POSITIONMININC, ancienneValeur, nouvelleValeur, null)) {
			positionMinInc = value;
			doAfterModelDataChange(PN_POSITIONMININC, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the positionMaxInc property.
	 * 
	 */
	public double getPositionMaxInc() {
		return positionMaxInc;
	}

	/**
	 * Sets the value of the positionMaxInc property.
	 * 
	 */
	public void setPositionMaxInc(double value) {
		Object ancienneValeur = positionMaxInc;
		Object nouvelleValeur = value;
		if (doBeforeModelDataChange(PN_POSITIONMAXINC, ancienneValeur, nouvelleValeur, null)) {
			positionMaxInc = value;
			doAfterModelDataChange(PN_POSITIONMAXINC, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the merge property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Merge }
	 *     
	 */
	public Merge getMerge() {
		return merge;
	}

	/**
	 * Sets the value of the merge property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Merge }
	 *     
	 */
	public void setMerge(Merge value) {
		Object ancienneValeur = merge;
		Object nouvelleValeur = value;
		// The Merge reference is stored as given, not copied, so later changes to that Merge
		// object are visible through this Contributor.
		if (doBeforeModelDataChange(PN_MERGE, ancienneValeur, nouvelleValeur, null)) {
			merge = value;
			doAfterModelDataChange(PN_MERGE, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Builds the state of this object.
	 * 
	 * @return
	 *     the state of this object
	 */
	@Override
	protected ContributorState buildState() {
		// Each field is read into a local and passed positionally to ContributorState, so the
		// argument order must match that constructor exactly.
		int fromTriggerState = this.fromTrigger;
		int endTriggerState = this.endTrigger;
		double offsetIncState = this.offsetInc;
		double offsetScanState = this.offsetScan;
		double diffSkewState = this.diffSkew;
		boolean scannerInvertedState = this.scannerInverted;
		boolean scannerAxisIndexInvertedState = this.scannerAxisIndexInverted;
		String fileInspectionNameState = this.fileInspectionName;
		double positionMinScanState = this.positionMinScan;
		double positionMaxScanState = this.positionMaxScan;
		double positionMinIncState = this.positionMinInc;
		double positionMaxIncState = this.positionMaxInc;
		// merge must be non-null here, because getState() is called on it directly; a Contributor
		// without a Merge cannot build its state.
		MergeState mergeState = this.merge.getState();
		return new ContributorState(fromTriggerState, endTriggerState, offsetIncState, offsetScanState, diffSkewState, scannerInvertedState, scannerAxisIndexInvertedState, fileInspectionNameState, positionMinScanState, positionMaxScanState, positionMinIncState, positionMaxIncState, mergeState);
	}

	@Override
	public ContributorState getState() {
		// The cast holds because buildState in this class returns a ContributorState.
		return (ContributorState) super.getState();
	}

	@Override
	public Contributor deepClone() {
		// Primitive fields are left to the superclass clone; only the reference fields are handled
		// below.
		Contributor result =  (Contributor) super.deepClone();
		// Strings are immutable, so sharing the same fileInspectionName instance keeps the clone
		// independent.
		if (this.fileInspectionName != null) { result.fileInspectionName = this.fileInspectionName; }
		// Merge is deep-cloned with the new Contributor as parent, so the copy does not point back
		// to the original.
		if (this.merge != null) { result.merge = (Merge) this.merge.deepClone(result); }
		return result;
	}
	
	/**
	 * Compares this object to another object in depth.
	 * 
	 * @param object the object.
	 * @return <code>true</code> if the object is equal to this object, <code>false</code> otherwise.
	 */
	@Override
	public boolean deepEquals(Object object) {
		if (object == this)  { return true; }
		// Exact class equality is required, so a subclass instance never equals a Contributor even
		// when all fields match.
		if (object == null || this.getClass() != object.getClass()) { return false; }
		boolean result = super.deepEquals(object);
		if (result) {
			Contributor other = (Contributor) object;
			// Doubles are compared with ==, so NaN never equals NaN, while 0.0 and -0.0 compare
			// equal; the references are compared through deepEquals instead of by identity.
			result =
				this.fromTrigger == other.fromTrigger &&
				this.endTrigger == other.endTrigger &&
				this.offsetInc == other.offsetInc &&
				this.offsetScan == other.offsetScan &&
				this.diffSkew == other.diffSkew &&
				this.scannerInverted == other.scannerInverted &&
				this.scannerAxisIndexInverted == other.scannerAxisIndexInverted &&
				deepEquals(this.fileInspectionName, other.fileInspectionName) &&
				this.positionMinScan == other.positionMinScan &&
				this.positionMaxScan == other.positionMaxScan &&
				this.positionMinInc == other.positionMinInc &&
				this.positionMaxInc == other.positionMaxInc &&
				deepEquals(this.merge, other.merge);
		}
		return result;		
		
	}

		// The name is returned as a literal, so it does not change if the class is renamed.
		protected String getClassName() { return "Contributor"; }

}
