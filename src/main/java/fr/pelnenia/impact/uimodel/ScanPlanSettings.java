/*
 * Holds nine display settings for a plan view: seven booleans and two enum choices. The class is
 * serialized by JAXB in the field order fixed by propOrder. Each setter sends the boxed old and
 * new values through doBeforeModelDataChange, writes the field only if that returns true, and then
 * calls doAfterModelDataChange with the same property key. buildState copies all nine values into
 * a ScanPlanSettingsState. deepClone carries the enum references over to the copy. deepEquals
 * compares every field in propOrder sequence after the inherited check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ScanPlanSettingsState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element sequence to the field order below. JAXB requires every mapped
 * field to appear in this list, so a field that is added or renamed must be updated here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScanPlanSettings", propOrder = { "displayAngleAnnotation", "enumAngleAnnotation", "displayCuttingPlane", "displayLengthAnnotation", "displayElemRefAnnotation", "displayBeamSpread", "enumDbDropThreshold", "cameraAutoResetActivated", "specimenMirror" })
public class ScanPlanSettings extends Pojo{

	// Like every boolean setting here, this starts as false in a new instance.
	protected boolean displayAngleAnnotation;
	// The element is required in the schema, with the schema default "simplified". The annotation
	// does not initialize the field, so a newly constructed instance still holds null here.
	@XmlElement(required = true, defaultValue = "simplified")
	@XmlSchemaType(name = "string")
	protected EnumAngleAnnotation enumAngleAnnotation;
	protected boolean displayCuttingPlane;
	protected boolean displayLengthAnnotation;
	protected boolean displayElemRefAnnotation;
	protected boolean displayBeamSpread;
	// The element is required and declared with schema type double although the field is an enum,
	// so its XML form depends on how EnumDbDropThreshold is bound.
	@XmlElement(required = true)
	@XmlSchemaType(name = "double")
	protected EnumDbDropThreshold enumDbDropThreshold;
	protected boolean cameraAutoResetActivated;
	protected boolean specimenMirror;
	// These property-name keys are passed to the change hooks. Each one equals its field name and
	// XML element name.
	public static final String PN_DISPLAYANGLEANNOTATION = "displayAngleAnnotation";
	public static final String PN_ENUMANGLEANNOTATION = "enumAngleAnnotation";
	public static final String PN_DISPLAYCUTTINGPLANE = "displayCuttingPlane";
	public static final String PN_DISPLAYLENGTHANNOTATION = "displayLengthAnnotation";
	public static final String PN_DISPLAYELEMREFANNOTATION = "displayElemRefAnnotation";
	public static final String PN_DISPLAYBEAMSPREAD = "displayBeamSpread";
	public static final String PN_ENUMDBDROPTHRESHOLD = "enumDbDropThreshold";
	public static final String PN_CAMERAAUTORESETACTIVATED = "cameraAutoResetActivated";
	public static final String PN_SPECIMENMIRROR = "specimenMirror";
	public boolean isDisplayAngleAnnotation() {
		return displayAngleAnnotation;
	}

	// This is the setter pattern every property in this class follows. The value is boxed, the
	// before-hook can stop the write by returning false, and the after-hook runs only once the
	// field holds the new value.
	public void setDisplayAngleAnnotation(final boolean value) {
		final Object oldValue = displayAngleAnnotation;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_DISPLAYANGLEANNOTATION, oldValue, newValue, null)) {
			this.displayAngleAnnotation = value;
			this.doAfterModelDataChange(PN_DISPLAYANGLEANNOTATION, oldValue, newValue, null);
		}
}

	public EnumAngleAnnotation getEnumAngleAnnotation() {
		return enumAngleAnnotation;
	}

	// null is accepted and passed to both hooks unchanged. buildState copies it as it stands.
	public void setEnumAngleAnnotation(final EnumAngleAnnotation value) {
		final Object oldValue = enumAngleAnnotation;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_ENUMANGLEANNOTATION, oldValue, newValue, null)) {
			this.enumAngleAnnotation = value;
			this.doAfterModelDataChange(PN_ENUMANGLEANNOTATION, oldValue, newValue, null);
		}
}

	public boolean isDisplayCuttingPlane() {
		return displayCuttingPlane;
	}

	public void setDisplayCuttingPlane(final boolean value) {
		final Object oldValue = displayCuttingPlane;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_DISPLAYCUTTINGPLANE, oldValue, newValue, null)) {
			this.displayCuttingPlane = value;
			this.doAfterModelDataChange(PN_DISPLAYCUTTINGPLANE, oldValue, newValue, null);
		}
}

	public boolean isDisplayLengthAnnotation() {
		return displayLengthAnnotation;
	}

	public void setDisplayLengthAnnotation(final boolean value) {
		final Object oldValue = displayLengthAnnotation;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_DISPLAYLENGTHANNOTATION, oldValue, newValue, null)) {
			this.displayLengthAnnotation = value;
			this.doAfterModelDataChange(PN_DISPLAYLENGTHANNOTATION, oldValue, newValue, null);
		}
}

	public boolean isDisplayElemRefAnnotation() {
		return displayElemRefAnnotation;
	}

	public void setDisplayElemRefAnnotation(final boolean value) {
		final Object oldValue = displayElemRefAnnotation;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_DISPLAYELEMREFANNOTATION, oldValue, newValue, null)) {
			this.displayElemRefAnnotation = value;
			this.doAfterModelDataChange(PN_DISPLAYELEMREFANNOTATION, oldValue, newValue, null);
		}
}

	public boolean isDisplayBeamSpread() {
		return displayBeamSpread;
	}

	public void setDisplayBeamSpread(final boolean value) {
		final Object oldValue = displayBeamSpread;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_DISPLAYBEAMSPREAD, oldValue, newValue, null)) {
			this.displayBeamSpread = value;
			this.doAfterModelDataChange(PN_DISPLAYBEAMSPREAD, oldValue, newValue, null);
		}
}

	public EnumDbDropThreshold getEnumDbDropThreshold() {
		return enumDbDropThreshold;
	}

	// null is accepted here as well. deepEquals compares this field through the inherited helper
	// rather than with ==.
	public void setEnumDbDropThreshold(final EnumDbDropThreshold value) {
		final Object oldValue = enumDbDropThreshold;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_ENUMDBDROPTHRESHOLD, oldValue, newValue, null)) {
			this.enumDbDropThreshold = value;
			this.doAfterModelDataChange(PN_ENUMDBDROPTHRESHOLD, oldValue, newValue, null);
		}
}

	public boolean isCameraAutoResetActivated() {
		return cameraAutoResetActivated;
	}

	public void setCameraAutoResetActivated(final boolean value) {
		final Object oldValue = cameraAutoResetActivated;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_CAMERAAUTORESETACTIVATED, oldValue, newValue, null)) {
			this.cameraAutoResetActivated = value;
			this.doAfterModelDataChange(PN_CAMERAAUTORESETACTIVATED, oldValue, newValue, null);
		}
}

	public boolean isSpecimenMirror() {
		return specimenMirror;
	}

	public void setSpecimenMirror(final boolean value) {
		final Object oldValue = specimenMirror;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_SPECIMENMIRROR, oldValue, newValue, null)) {
			this.specimenMirror = value;
			this.doAfterModelDataChange(PN_SPECIMENMIRROR, oldValue, newValue, null);
		}
}

	// The nine fields are copied in propOrder sequence. The snapshot holds its own copies of the
	// primitives and references, so setter calls made later on this object do not change it.
	@Override
	protected ScanPlanSettingsState buildState() {
		final boolean displayAngleAnnotationState = displayAngleAnnotation;
		final EnumAngleAnnotation enumAngleAnnotationState = enumAngleAnnotation;
		final boolean displayCuttingPlaneState = displayCuttingPlane;
		final boolean displayLengthAnnotationState = displayLengthAnnotation;
		final boolean displayElemRefAnnotationState = displayElemRefAnnotation;
		final boolean displayBeamSpreadState = displayBeamSpread;
		final EnumDbDropThreshold enumDbDropThresholdState = enumDbDropThreshold;
		final boolean cameraAutoResetActivatedState = cameraAutoResetActivated;
		final boolean specimenMirrorState = specimenMirror;
		return new ScanPlanSettingsState(displayAngleAnnotationState, enumAngleAnnotationState, displayCuttingPlaneState, displayLengthAnnotationState, displayElemRefAnnotationState, displayBeamSpreadState, enumDbDropThresholdState, cameraAutoResetActivatedState, specimenMirrorState);
	}

	@Override
	public ScanPlanSettingsState getState() {
		return (ScanPlanSettingsState)super.getState();
	}

	// Enum constants are shared by reference, so the clone gets the same constants. A null field
	// is left as the inherited clone set it.
	@Override
	public ScanPlanSettings deepClone() {
		final ScanPlanSettings result = (ScanPlanSettings)super.deepClone();
		if (enumAngleAnnotation != null) {
			result.enumAngleAnnotation = enumAngleAnnotation;
		}
		if (enumDbDropThreshold != null) {
			result.enumDbDropThreshold = enumDbDropThreshold;
		}
		return result;
	}

	// The fields are compared in propOrder sequence and evaluation stops at the first mismatch:
	// booleans with ==, enums through the inherited helper. For example, two settings that differ
	// only in specimenMirror pass every earlier check and fail on the last one.
	@Override
	public boolean deepEquals(final Object other) {
		if (other == this)
			return true;
		if (other == null || this.getClass() != other.getClass())
			return false;
		boolean result = super.deepEquals(other);
		if (result) {
			final ScanPlanSettings scanPlanSettings = (ScanPlanSettings)other;
			result = displayAngleAnnotation == scanPlanSettings.displayAngleAnnotation
					&& deepEquals(enumAngleAnnotation, scanPlanSettings.enumAngleAnnotation)
					&& displayCuttingPlane == scanPlanSettings.displayCuttingPlane
					&& displayLengthAnnotation == scanPlanSettings.displayLengthAnnotation
					&& displayElemRefAnnotation == scanPlanSettings.displayElemRefAnnotation
					&& displayBeamSpread == scanPlanSettings.displayBeamSpread
					&& deepEquals(enumDbDropThreshold, scanPlanSettings.enumDbDropThreshold)
					&& cameraAutoResetActivated == scanPlanSettings.cameraAutoResetActivated
					&& specimenMirror == scanPlanSettings.specimenMirror;
		}
		return result;
	}

	protected String getClassName() {
		return "ScanPlanSettings";
	}

}
