/*
 * Holds the settings of an assist analysis pass: numeric filters and a thickness, a type code with
 * its activation flag, a nested segmentation consign, three string lists of algorithm names, and
 * boolean geometry and selection flags. Each scalar and object field has a getter and a
 * hook-guarded setter, while the three lists have only getters, so callers change them by mutating
 * the returned list. The constructor attaches each list to this object through initParent.
 * buildState, deepClone and deepEquals all descend into the nested consign and lists, so those
 * fields must keep the types they are cast to.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.AssistAnalysisPaState;
import fr.pelnenia.impact.uimodel.state.SegmentConsignState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds XML straight to these fields, bypassing setters and hooks; propOrder must
 * name each of the sixteen bound fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "assistAnalysisPa", propOrder = {
        "filterAxial",
        "filterLength",
        "filterWidthArea",
        "typeCode",
        "activatedTypeCode",
        "segmentationConsign",
        "algosOuter",
        "algosEmbedded",
        "algosInner",
        "includedGeometry",
        "chanferV",
        "chanferX",
        "thickness",
        "selectOuter",
        "selectEmbedded",
        "selectInner"
})
public class AssistAnalysisPa
        extends Pojo
{

    // The three filter values, like thickness, are plain doubles whose setters check no range
    // themselves; 0.0 is both the default and an accepted value.
    protected double filterAxial;
    protected double filterLength;
    protected double filterWidthArea;
    // Marked required in the schema and written as an xsd string.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTypeCode typeCode;
    protected boolean activatedTypeCode;
    // Required element; buildState calls getState on it without a null check, so a state can only
    // be built once a consign has been set.
    @XmlElement(required = true)
    protected SegmentConsign segmentationConsign;
    // Each list starts as an ObservableListImpact, and buildState and deepClone cast to that type,
    // so assigning another List implementation would make those casts fail.
    protected List<String> algosOuter = new ObservableListImpact<String>();
    protected List<String> algosEmbedded = new ObservableListImpact<String>();
    protected List<String> algosInner = new ObservableListImpact<String>();
    protected boolean includedGeometry;
    protected boolean chanferV;
    protected boolean chanferX;
    protected double thickness;
    protected boolean selectOuter;
    protected boolean selectEmbedded;
    protected boolean selectInner;

	@XmlAttribute(name = "modelVersion")
	public static final String MODEL_VERSION = "1.0";


	// Property names
	public static final String PN_FILTERAXIAL = "filterAxial";
	// Each PN_ constant is the key the matching setter passes to the change hooks; the three list
	// keys have no setter in this class.
	public static final String PN_FILTERLENGTH = "filterLength";
	public static final String PN_FILTERWIDTHAREA = "filterWidthArea";
	public static final String PN_TYPECODE = "typeCode";
	public static final String PN_ACTIVATEDTYPECODE = "activatedTypeCode";
	public static final String PN_SEGMENTATIONCONSIGN = "segmentationConsign";
	public static final String PN_ALGOSOUTER = "algosOuter";
	public static final String PN_ALGOSEMBEDDED = "algosEmbedded";
	public static final String PN_ALGOSINNER = "algosInner";
	public static final String PN_INCLUDEDGEOMETRY = "includedGeometry";
	public static final String PN_CHANFERV = "chanferV";
	public static final String PN_CHANFERX = "chanferX";
	public static final String PN_THICKNESS = "thickness";
	public static final String PN_SELECTOUTER = "selectOuter";
	public static final String PN_SELECTEMBEDDED = "selectEmbedded";
	public static final String PN_SELECTINNER = "selectInner";
	public static final String PN_MODEL_VERSION = "MODEL_VERSION";

	// Links each initial list to this object as its parent. The field initializers have already
	// run by the time this body executes, so the null checks only guard the casts.
	public AssistAnalysisPa() {
		super();
		if (algosOuter != null) {
			((ObservableListImpact<String>) algosOuter).initParent(this);
		}
		if (algosEmbedded != null) {
			((ObservableListImpact<String>) algosEmbedded).initParent(this);
		}
		if (algosInner != null) {
			((ObservableListImpact<String>) algosInner).initParent(this);
		}
	}

    public double getFilterAxial() {
        return filterAxial;
    }

    // Boxing the old and new values lets one hook signature serve every property. If
    // doBeforeModelDataChange returns false, the field is left as it was and
    // doAfterModelDataChange is skipped. Example: setFilterAxial(1.5) on a fresh object passes
    // ("filterAxial", 0.0, 1.5, null) to both hooks.
    public void setFilterAxial(double value) {
		Object oldValue = this.filterAxial;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_FILTERAXIAL, oldValue, newValue, null)) {
			this.filterAxial = value;
			doAfterModelDataChange(PN_FILTERAXIAL, oldValue, newValue, null);
		}
    }

    public double getFilterLength() {
        return filterLength;
    }

    public void setFilterLength(double value) {
		Object oldValue = this.filterLength;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_FILTERLENGTH, oldValue, newValue, null)) {
			this.filterLength = value;
			doAfterModelDataChange(PN_FILTERLENGTH, oldValue, newValue, null);
		}
    }

    public double getFilterWidthArea() {
        return filterWidthArea;
    }

    public void setFilterWidthArea(double value) {
		Object oldValue = this.filterWidthArea;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_FILTERWIDTHAREA, oldValue, newValue, null)) {
			this.filterWidthArea = value;
			doAfterModelDataChange(PN_FILTERWIDTHAREA, oldValue, newValue, null);
		}
    }

    public EnumTypeCode getTypeCode() {
        return typeCode;
    }

    // A null type code goes through the hooks and into the field like any other value.
    public void setTypeCode(EnumTypeCode value) {
		Object oldValue = this.typeCode;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_TYPECODE, oldValue, newValue, null)) {
			this.typeCode = value;
			doAfterModelDataChange(PN_TYPECODE, oldValue, newValue, null);
		}
    }

    public boolean isActivatedTypeCode() {
        return activatedTypeCode;
    }

    public void setActivatedTypeCode(boolean value) {
		Object oldValue = this.activatedTypeCode;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_ACTIVATEDTYPECODE, oldValue, newValue, null)) {
			this.activatedTypeCode = value;
			doAfterModelDataChange(PN_ACTIVATEDTYPECODE, oldValue, newValue, null);
		}
    }

    public SegmentConsign getSegmentationConsign() {
        return segmentationConsign;
    }

    // Stores the given consign by reference, and the hooks receive the old and new objects
    // themselves.
    public void setSegmentationConsign(SegmentConsign value) {
		Object oldValue = this.segmentationConsign;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_SEGMENTATIONCONSIGN, oldValue, newValue, null)) {
			this.segmentationConsign = value;
			doAfterModelDataChange(PN_SEGMENTATIONCONSIGN, oldValue, newValue, null);
		}
    }

    // Recreates an empty list if the field is null, then returns the live list itself, so a
    // caller's additions and removals land directly in this object.
    public List<String> getAlgosOuter() {
    	if (algosOuter == null) {
    		algosOuter = new ObservableListImpact<String>();
    	}
        return algosOuter;
    }

    public List<String> getAlgosEmbedded() {
    	if (algosEmbedded == null) {
    		algosEmbedded = new ObservableListImpact<String>();
    	}
        return algosEmbedded;
    }

    public List<String> getAlgosInner() {
    	if (algosInner == null) {
    		algosInner = new ObservableListImpact<String>();
    	}
        return algosInner;
    }

    public boolean isIncludedGeometry() {
        return includedGeometry;
    }

    public void setIncludedGeometry(boolean value) {
		Object oldValue = this.includedGeometry;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_INCLUDEDGEOMETRY, oldValue, newValue, null)) {
			this.includedGeometry = value;
			doAfterModelDataChange(PN_INCLUDEDGEOMETRY, oldValue, newValue, null);
		}
    }

    public boolean isChanferV() {
        return chanferV;
    }

    public void setChanferV(boolean value) {
		Object oldValue = this.chanferV;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_CHANFERV, oldValue, newValue, null)) {
			this.chanferV = value;
			doAfterModelDataChange(PN_CHANFERV, oldValue, newValue, null);
		}
    }

    public boolean isChanferX() {
        return chanferX;
    }

    public void setChanferX(boolean value) {
		Object oldValue = this.chanferX;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_CHANFERX, oldValue, newValue, null)) {
			this.chanferX = value;
			doAfterModelDataChange(PN_CHANFERX, oldValue, newValue, null);
		}
    }

    public double getThickness() {
        return thickness;
    }

    public void setThickness(double value) {
		Object oldValue = this.thickness;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_THICKNESS, oldValue, newValue, null)) {
			this.thickness = value;
			doAfterModelDataChange(PN_THICKNESS, oldValue, newValue, null);
		}
    }

    public boolean isSelectOuter() {
        return selectOuter;
    }

    public void setSelectOuter(boolean value) {
		Object oldValue = this.selectOuter;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_SELECTOUTER, oldValue, newValue, null)) {
			this.selectOuter = value;
			doAfterModelDataChange(PN_SELECTOUTER, oldValue, newValue, null);
		}
    }

    public boolean isSelectEmbedded() {
        return selectEmbedded;
    }

    public void setSelectEmbedded(boolean value) {
		Object oldValue = this.selectEmbedded;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_SELECTEMBEDDED, oldValue, newValue, null)) {
			this.selectEmbedded = value;
			doAfterModelDataChange(PN_SELECTEMBEDDED, oldValue, newValue, null);
		}
    }

    public boolean isSelectInner() {
        return selectInner;
    }

    public void setSelectInner(boolean value) {
		Object oldValue = this.selectInner;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_SELECTINNER, oldValue, newValue, null)) {
			this.selectInner = value;
			doAfterModelDataChange(PN_SELECTINNER, oldValue, newValue, null);
		}
    }



	// Builds a snapshot in which the consign and the lists contribute whatever their own getState
	// returns, while scalars are copied as they are. The argument order must match the
	// AssistAnalysisPaState constructor, where adjacent booleans or doubles could be swapped
	// without a compile error.
	@Override
	protected AssistAnalysisPaState buildState() {
		double filterAxialState = filterAxial;
		double filterLengthState = filterLength;
		double filterWidthAreaState = filterWidthArea;
		EnumTypeCode typeCodeState = typeCode;
		boolean activatedTypeCodeState = activatedTypeCode;
		SegmentConsignState segmentationConsignState = segmentationConsign.getState();
		List<String> algosOuterState = ((ObservableListImpact<String>) algosOuter).getState();
		List<String> algosEmbeddedState = ((ObservableListImpact<String>) algosEmbedded).getState();
		List<String> algosInnerState = ((ObservableListImpact<String>) algosInner).getState();
		boolean includedGeometryState = includedGeometry;
		boolean chanferVState = chanferV;
		boolean chanferXState = chanferX;
		double thicknessState = thickness;
		boolean selectOuterState = selectOuter;
		boolean selectEmbeddedState = selectEmbedded;
		boolean selectInnerState = selectInner;
		String MODEL_VERSIONState = MODEL_VERSION;
		return new AssistAnalysisPaState(filterAxialState, filterLengthState, filterWidthAreaState, typeCodeState, activatedTypeCodeState, segmentationConsignState, algosOuterState, algosEmbeddedState, algosInnerState, includedGeometryState, chanferVState, chanferXState, thicknessState, selectOuterState, selectEmbeddedState, selectInnerState, MODEL_VERSIONState);
	}

	@Override
	public AssistAnalysisPaState getState() {
		return ((AssistAnalysisPaState) super.getState());
	}

	// After the inherited clone, the type code is shared, which is sound because each enum
	// constant is a single instance. The consign and the three lists are replaced by their own
	// deepClone results, each given the new object as parent, so the copies attach to the clone
	// rather than to the original. A null consign or list is skipped, leaving whatever the
	// inherited clone put there.
	@Override
	public AssistAnalysisPa deepClone() {
		AssistAnalysisPa result;
		result = ((AssistAnalysisPa) super.deepClone());
		if (typeCode!= null) {
			result.typeCode = typeCode;
		}
		if (segmentationConsign!= null) {
			result.segmentationConsign = ((SegmentConsign) segmentationConsign.deepClone(result));
		}
		if (algosOuter!= null) {
			result.algosOuter = ((ObservableListImpact<String> ) algosOuter).deepClone(result) ;
		}
		if (algosEmbedded!= null) {
			result.algosEmbedded = ((ObservableListImpact<String> ) algosEmbedded).deepClone(result) ;
		}
		if (algosInner!= null) {
			result.algosInner = ((ObservableListImpact<String> ) algosInner).deepClone(result) ;
		}
		return result;
	}

	// Requires the exact same runtime class. Doubles and booleans are compared with ==, so a NaN
	// filter or thickness makes two copies unequal, while the type code, the consign and each list
	// go through the two-argument deepEquals.
	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other != null)&&(this.getClass() == other.getClass())) {
			boolean result;
			result = super.deepEquals(other);
			if (result) {
				final AssistAnalysisPa assistAnalysisPa = ((AssistAnalysisPa) other);
				double filterAxialOther = assistAnalysisPa.filterAxial;
				double filterLengthOther = assistAnalysisPa.filterLength;
				double filterWidthAreaOther = assistAnalysisPa.filterWidthArea;
				EnumTypeCode typeCodeOther = assistAnalysisPa.typeCode;
				boolean activatedTypeCodeOther = assistAnalysisPa.activatedTypeCode;
				SegmentConsign segmentationConsignOther = assistAnalysisPa.segmentationConsign;
				List<String> algosOuterOther = assistAnalysisPa.algosOuter;
				List<String> algosEmbeddedOther = assistAnalysisPa.algosEmbedded;
				List<String> algosInnerOther = assistAnalysisPa.algosInner;
				boolean includedGeometryOther = assistAnalysisPa.includedGeometry;
				boolean chanferVOther = assistAnalysisPa.chanferV;
				boolean chanferXOther = assistAnalysisPa.chanferX;
				double thicknessOther = assistAnalysisPa.thickness;
				boolean selectOuterOther = assistAnalysisPa.selectOuter;
				boolean selectEmbeddedOther = assistAnalysisPa.selectEmbedded;
				boolean selectInnerOther = assistAnalysisPa.selectInner;
				String MODEL_VERSIONOther = assistAnalysisPa.MODEL_VERSION;
				// The && chain stops at the first mismatch; MODEL_VERSION is static, so both sides
				// read the same constant.
				result = (((((((((((((((((filterAxial == filterAxialOther)&&(filterLength == filterLengthOther))&&(filterWidthArea == filterWidthAreaOther))&&deepEquals(typeCode, typeCodeOther))&&(activatedTypeCode == activatedTypeCodeOther))&&deepEquals(segmentationConsign, segmentationConsignOther))&&deepEquals(algosOuter, algosOuterOther))&&deepEquals(algosEmbedded, algosEmbeddedOther))&&deepEquals(algosInner, algosInnerOther))&&(includedGeometry == includedGeometryOther))&&(chanferV == chanferVOther))&&(chanferX == chanferXOther))&&(thickness == thicknessOther))&&(selectOuter == selectOuterOther))&&(selectEmbedded == selectEmbeddedOther))&&(selectInner == selectInnerOther))&&deepEquals(MODEL_VERSION, MODEL_VERSIONOther));
			}
			return result;
		} else {
			return false;
		}
	}

	// Returns a literal name, which stays the same for subclasses unless they override this
	// method.
	protected String getClassName() {
		return "AssistAnalysisPa";
	}

}
