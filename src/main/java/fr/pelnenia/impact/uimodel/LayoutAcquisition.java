/*
 * Models an Etape subclass as a JAXB-mapped bean of per-entry lists, nested setting objects, enums
 * and scalars, serialized field by field in the fixed propOrder sequence. Each of the eleven list
 * fields starts as an ObservableListImpact that the constructor links back to this instance
 * through initParent. Each of the twenty-two non-list fields has a setter that asks
 * doBeforeModelDataChange for permission, assigns, then reports through doAfterModelDataChange,
 * keyed by the matching PN_ constant. buildState and deepEquals cover every field and deepClone
 * every reference field, so a new field must be added to propOrder, to the constructor if it is a
 * list, and to all three methods.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.AnalysisOffsetState;
import fr.pelnenia.impact.uimodel.state.AssistAnalysisPaState;
import fr.pelnenia.impact.uimodel.state.GatePaletteMapState;
import fr.pelnenia.impact.uimodel.state.IndicatorState;
import fr.pelnenia.impact.uimodel.state.LayoutAcquisitionState;
import fr.pelnenia.impact.uimodel.state.LayoutState;
import fr.pelnenia.impact.uimodel.state.SalvoPaletteMapState;
import fr.pelnenia.impact.uimodel.state.ScanPlanSettingsState;
import fr.pelnenia.impact.uimodel.state.SoftGateMapState;
import fr.pelnenia.impact.uimodel.state.SoftSpecimenState;
import fr.pelnenia.impact.uimodel.state.TofdToolsMapState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB reads and writes the fields directly, so unmarshalling fills this object
 * without calling any setter and without firing the change hooks. propOrder must name every mapped
 * field exactly once, or JAXB rejects the class when building its context; it also fixes the order
 * in which child elements are written, here the same order as the field declarations below.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="layoutAcquisition", propOrder={"indicators","layouts","idNom","gainSoft","gainSoftAllSalvo","dynamic","dynamicAllSalvo","signalForm","splitGainAlgo","softGateMap","softSpecimen","tofdToolsMap","salvoPaletteMap","gatePaletteMap","analysisOffset","mecaLinkType","gatesDisplay","dacDisplay","fftInfoDisplay","cursorInfoDisplayAllSalvo","cursorInfoDisplay","dataLossDisplay","scanPlanSettings","reflexionDisplay","nbSkips","cursorsCount","cursorsTOFDCount","ampUnit","ampUnitTOFD","cursorLabelDisplayAllSalvo","cursorLabelDisplay","assistAnalysisPA","mergeStrategy"})
public class LayoutAcquisition extends Etape {
    
    // Marked required, so the schema expects at least the element wrapper; the field itself starts
    // as an empty observable list rather than null.
    @XmlElement(required=true)
    protected List<Indicator> indicators = new ObservableListImpact();
    
    @XmlElement(required=true)
    protected List<Layout> layouts = new ObservableListImpact();
    
    // Plain String with no initializer, so a new instance holds null here until setIdNom or
    // unmarshalling assigns it.
    @XmlElement(required=true)
    protected String idNom;
    
    // type=Double.class tells JAXB the element type of the list; each entry becomes one gainSoft
    // element, and with no required flag the list may be empty or absent in XML.
    @XmlElement(type=Double.class)
    protected List<Double> gainSoft = new ObservableListImpact();
    
    // Primitive double, so a fresh instance holds 0.0; it sits beside the gainSoft list as a
    // single separate value that deepEquals compares with ==.
    protected double gainSoftAllSalvo;
    
    @XmlElement(type=Double.class)
    protected List<Double> dynamic = new ObservableListImpact();
    
    protected double dynamicAllSalvo;
    
    // XmlSchemaType string makes each enum entry serialize as its string name rather than a
    // derived schema type.
    @XmlElement(required=true)
    @XmlSchemaType(name="string")
    protected List<EnumSignalForm> signalForm = new ObservableListImpact();
    
    @XmlElement(required=true)
    @XmlSchemaType(name="string")
    protected List<EnumSplitGainAlgo> splitGainAlgo = new ObservableListImpact();
    
    // The required nested objects from here on have no initializer and start as null; buildState
    // calls getState on several of them without a null check, so they must be set before a state
    // is built.
    @XmlElement(required=true)
    protected SoftGateMap softGateMap;
    
    @XmlElement(required=true)
    protected SoftSpecimen softSpecimen;
    
    @XmlElement(required=true)
    protected TofdToolsMap tofdToolsMap;
    
    @XmlElement(required=true)
    protected SalvoPaletteMap salvoPaletteMap;
    
    @XmlElement(required=true)
    protected GatePaletteMap gatePaletteMap;
    
    @XmlElement(required=true)
    protected AnalysisOffset analysisOffset;
    
    // defaultValue only declares a schema default for the XML element; the Java field is still
    // null on a new instance until something assigns it.
    @XmlElement(required=true, defaultValue="withOffset")
    @XmlSchemaType(name="string")
    protected EnumMecaLinkType mecaLinkType;
    
    // The Boolean lists use type=Boolean.class so JAXB knows the boxed element type; entries are
    // stored boxed, so a null entry is possible in the list itself.
    @XmlElement(type=Boolean.class)
    protected List<Boolean> gatesDisplay = new ObservableListImpact();
    
    @XmlElement(type=Boolean.class)
    protected List<Boolean> dacDisplay = new ObservableListImpact();
    
    @XmlElement(type=Boolean.class)
    protected List<Boolean> fftInfoDisplay = new ObservableListImpact();
    
    // Primitive boolean that starts false and, unlike the Boolean lists, cannot be null.
    protected boolean cursorInfoDisplayAllSalvo;
    
    @XmlElement(type=Boolean.class)
    protected List<Boolean> cursorInfoDisplay = new ObservableListImpact();
    
    protected boolean dataLossDisplay;
    
    @XmlElement(required=true)
    protected ScanPlanSettings scanPlanSettings;
    
    @XmlElement(required=true)
    @XmlSchemaType(name="string")
    protected EnumReflexionDisplay reflexionDisplay;
    
    // The three int counters start at 0; no setter in this class checks their range, so negative
    // values are stored as given.
    protected int nbSkips;
    
    protected int cursorsCount;
    
    protected int cursorsTOFDCount;
    
    @XmlElement(required=true)
    @XmlSchemaType(name="string")
    protected EnumUnit ampUnit;
    
    @XmlElement(required=true)
    @XmlSchemaType(name="string")
    protected EnumUnit ampUnitTOFD;
    
    protected boolean cursorLabelDisplayAllSalvo;
    
    @XmlElement(type=Boolean.class)
    protected List<Boolean> cursorLabelDisplay = new ObservableListImpact();
    
    @XmlElement(required=true)
    protected AssistAnalysisPa assistAnalysisPA;
    
    @XmlElement(required=true)
    @XmlSchemaType(name="string")
    protected EnumMergeStrategy mergeStrategy;
    
    // Field initializers run before this body, so every list is already non-null here; super()
    // runs first, so the Etape constructor sees the lists still null.
    public LayoutAcquisition() {
    	super();
    	// Each list is handed this instance through initParent; the null guards never trigger in
    	// the shown code because all eleven lists are created at declaration, but they keep the
    	// constructor from failing if an initializer is removed.
    	if (this.indicators != null) ((ObservableListImpact)this.indicators).initParent(this);
    	if (this.layouts != null) ((ObservableListImpact)this.layouts).initParent(this);
    	if (this.gainSoft != null) ((ObservableListImpact)this.gainSoft).initParent(this);
    	if (this.dynamic != null) ((ObservableListImpact)this.dynamic).initParent(this);
    	if (this.signalForm != null) ((ObservableListImpact)this.signalForm).initParent(this);
    	if (this.splitGainAlgo != null) ((ObservableListImpact)this.splitGainAlgo).initParent(this);
    	if (this.gatesDisplay != null) ((ObservableListImpact)this.gatesDisplay).initParent(this);
    	if (this.dacDisplay != null) ((ObservableListImpact)this.dacDisplay).initParent(this);
    	if (this.fftInfoDisplay != null) ((ObservableListImpact)this.fftInfoDisplay).initParent(this);
    	if (this.cursorInfoDisplay != null) ((ObservableListImpact)this.cursorInfoDisplay).initParent(this);
    	if (this.cursorLabelDisplay != null) ((ObservableListImpact)this.cursorLabelDisplay).initParent(this);
    }
    
    // Lazy fallback: if the field has become null, a new ObservableListImpact is created and kept.
    // Unlike the constructor, this path does not call initParent on the new list, so such a list
    // is not linked to this instance the way the originals are.
    public List<Indicator> getIndicators() {
    	if (this.indicators == null) {
    		this.indicators = new ObservableListImpact();
    	}
    	return this.indicators;
    }
    
    // Same lazy creation as getIndicators; callers always receive a non-null, live list and change
    // it in place, since there is no setter for list fields.
    public List<Layout> getLayouts() {
    	if (this.layouts == null) {
    		this.layouts = new ObservableListImpact();
    	}
    	return this.layouts;
    }
    
    public String getIdNom() {
    	return this.idNom;
    }
    
    // Template shared by every setter below: the old and new values are captured as Object before
    // any change, so both hooks see the pre-assignment value even though the field is overwritten
    // in between.
    public void setIdNom(final String value) {
    	Object oldValue = this.idNom;
    	Object newValue = value;
    	// The boolean result is a veto: when it is false the field keeps its old value and
    	// doAfterModelDataChange is not called. The trailing null is passed unchanged by every
    	// setter in this class; there is no equality shortcut here, so setting the current value
    	// still goes through both hooks.
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_IDNOM, oldValue, newValue, null);
    	if (_doSet) {
    		this.idNom = value;
    		// Runs only after the assignment, so anything the hook reads back from this object
    		// already sees the new value.
    		this.doAfterModelDataChange(LayoutAcquisition.PN_IDNOM, oldValue, newValue, null);
    	}
    }
    
    // Returns the live list; adding or removing entries changes this object directly without
    // passing through doBeforeModelDataChange in this class.
    public List<Double> getGainSoft() {
    	if (this.gainSoft == null) {
    		this.gainSoft = new ObservableListImpact();
    	}
    	return this.gainSoft;
    }
    
    public double getGainSoftAllSalvo() {
    	return this.gainSoftAllSalvo;
    }
    
    // For primitive setters the Object locals autobox the double, so the hooks receive Double
    // instances; for example 3.5 replacing 0.0 arrives as Double 0.0 and Double 3.5.
    public void setGainSoftAllSalvo(final double value) {
    	Object oldValue = this.gainSoftAllSalvo;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_GAINSOFTALLSALVO, oldValue, newValue, null);
    	if (_doSet) {
    		this.gainSoftAllSalvo = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_GAINSOFTALLSALVO, oldValue, newValue, null);
    	}
    }
    
    public List<Double> getDynamic() {
    	if (this.dynamic == null) {
    		this.dynamic = new ObservableListImpact();
    	}
    	return this.dynamic;
    }
    
    public double getDynamicAllSalvo() {
    	return this.dynamicAllSalvo;
    }
    
    // Same boxed-double pattern as setGainSoftAllSalvo; NaN is stored as given because no value
    // check is made before the hook.
    public void setDynamicAllSalvo(final double value) {
    	Object oldValue = this.dynamicAllSalvo;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_DYNAMICALLSALVO, oldValue, newValue, null);
    	if (_doSet) {
    		this.dynamicAllSalvo = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_DYNAMICALLSALVO, oldValue, newValue, null);
    	}
    }
    
    // Lazily created like the other list getters; entries are EnumSignalForm constants and may be
    // null since the list type does not forbid it.
    public List<EnumSignalForm> getSignalForm() {
    	if (this.signalForm == null) {
    		this.signalForm = new ObservableListImpact();
    	}
    	return this.signalForm;
    }
    
    public List<EnumSplitGainAlgo> getSplitGainAlgo() {
    	if (this.splitGainAlgo == null) {
    		this.splitGainAlgo = new ObservableListImpact();
    	}
    	return this.splitGainAlgo;
    }
    
    public SoftGateMap getSoftGateMap() {
    	return this.softGateMap;
    }
    
    // The reference passed in is stored as is, not copied; the caller and this object then share
    // the same SoftGateMap instance, and null is accepted if the before hook allows it.
    public void setSoftGateMap(final SoftGateMap value) {
    	Object oldValue = this.softGateMap;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_SOFTGATEMAP, oldValue, newValue, null);
    	if (_doSet) {
    		this.softGateMap = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_SOFTGATEMAP, oldValue, newValue, null);
    	}
    }
    
    public SoftSpecimen getSoftSpecimen() {
    	return this.softSpecimen;
    }
    
    // Object-valued setter following the same veto-then-notify order; the previous SoftSpecimen is
    // only reported to the hooks, not released or altered here.
    public void setSoftSpecimen(final SoftSpecimen value) {
    	Object oldValue = this.softSpecimen;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_SOFTSPECIMEN, oldValue, newValue, null);
    	if (_doSet) {
    		this.softSpecimen = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_SOFTSPECIMEN, oldValue, newValue, null);
    	}
    }
    
    public TofdToolsMap getTofdToolsMap() {
    	return this.tofdToolsMap;
    }
    
    public void setTofdToolsMap(final TofdToolsMap value) {
    	Object oldValue = this.tofdToolsMap;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_TOFDTOOLSMAP, oldValue, newValue, null);
    	if (_doSet) {
    		this.tofdToolsMap = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_TOFDTOOLSMAP, oldValue, newValue, null);
    	}
    }
    
    public SalvoPaletteMap getSalvoPaletteMap() {
    	return this.salvoPaletteMap;
    }
    
    // Follows the shared setter template; PN_SALVOPALETTEMAP is the key the hooks receive, so it
    // must stay equal to the field name.
    public void setSalvoPaletteMap(final SalvoPaletteMap value) {
    	Object oldValue = this.salvoPaletteMap;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_SALVOPALETTEMAP, oldValue, newValue, null);
    	if (_doSet) {
    		this.salvoPaletteMap = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_SALVOPALETTEMAP, oldValue, newValue, null);
    	}
    }
    
    public GatePaletteMap getGatePaletteMap() {
    	return this.gatePaletteMap;
    }
    
    public void setGatePaletteMap(final GatePaletteMap value) {
    	Object oldValue = this.gatePaletteMap;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_GATEPALETTEMAP, oldValue, newValue, null);
    	if (_doSet) {
    		this.gatePaletteMap = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_GATEPALETTEMAP, oldValue, newValue, null);
    	}
    }
    
    public AnalysisOffset getAnalysisOffset() {
    	return this.analysisOffset;
    }
    
    // Storing null here is possible through this setter, but buildState would then fail when it
    // calls getState on analysisOffset.
    public void setAnalysisOffset(final AnalysisOffset value) {
    	Object oldValue = this.analysisOffset;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_ANALYSISOFFSET, oldValue, newValue, null);
    	if (_doSet) {
    		this.analysisOffset = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_ANALYSISOFFSET, oldValue, newValue, null);
    	}
    }
    
    public EnumMecaLinkType getMecaLinkType() {
    	return this.mecaLinkType;
    }
    
    // Accepts null even though the XML element declares the string default, since the default is
    // not applied by this method.
    public void setMecaLinkType(final EnumMecaLinkType value) {
    	Object oldValue = this.mecaLinkType;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_MECALINKTYPE, oldValue, newValue, null);
    	if (_doSet) {
    		this.mecaLinkType = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_MECALINKTYPE, oldValue, newValue, null);
    	}
    }
    
    public List<Boolean> getGatesDisplay() {
    	if (this.gatesDisplay == null) {
    		this.gatesDisplay = new ObservableListImpact();
    	}
    	return this.gatesDisplay;
    }
    
    public List<Boolean> getDacDisplay() {
    	if (this.dacDisplay == null) {
    		this.dacDisplay = new ObservableListImpact();
    	}
    	return this.dacDisplay;
    }
    
    public List<Boolean> getFftInfoDisplay() {
    	if (this.fftInfoDisplay == null) {
    		this.fftInfoDisplay = new ObservableListImpact();
    	}
    	return this.fftInfoDisplay;
    }
    
    // Reading a primitive flag needs no lazy creation; it reflects the last value assigned by a
    // permitted setter call or by unmarshalling.
    public boolean isCursorInfoDisplayAllSalvo() {
    	return this.cursorInfoDisplayAllSalvo;
    }
    
    // Boxes the boolean so the hooks get Boolean.TRUE or Boolean.FALSE values as Object.
    public void setCursorInfoDisplayAllSalvo(final boolean value) {
    	Object oldValue = this.cursorInfoDisplayAllSalvo;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_CURSORINFODISPLAYALLSALVO, oldValue, newValue, null);
    	if (_doSet) {
    		this.cursorInfoDisplayAllSalvo = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_CURSORINFODISPLAYALLSALVO, oldValue, newValue, null);
    	}
    }
    
    public List<Boolean> getCursorInfoDisplay() {
    	if (this.cursorInfoDisplay == null) {
    		this.cursorInfoDisplay = new ObservableListImpact();
    	}
    	return this.cursorInfoDisplay;
    }
    
    public boolean isDataLossDisplay() {
    	return this.dataLossDisplay;
    }
    
    // Same permission-gated update; when the before hook returns false, the flag stays as it was
    // and no after notification is sent.
    public void setDataLossDisplay(final boolean value) {
    	Object oldValue = this.dataLossDisplay;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_DATALOSSDISPLAY, oldValue, newValue, null);
    	if (_doSet) {
    		this.dataLossDisplay = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_DATALOSSDISPLAY, oldValue, newValue, null);
    	}
    }
    
    public ScanPlanSettings getScanPlanSettings() {
    	return this.scanPlanSettings;
    }
    
    // ScanPlanSettings is shared by reference with the caller; buildState later snapshots it
    // through getState, so it must be non-null by then.
    public void setScanPlanSettings(final ScanPlanSettings value) {
    	Object oldValue = this.scanPlanSettings;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_SCANPLANSETTINGS, oldValue, newValue, null);
    	if (_doSet) {
    		this.scanPlanSettings = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_SCANPLANSETTINGS, oldValue, newValue, null);
    	}
    }
    
    public EnumReflexionDisplay getReflexionDisplay() {
    	return this.reflexionDisplay;
    }
    
    public void setReflexionDisplay(final EnumReflexionDisplay value) {
    	Object oldValue = this.reflexionDisplay;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_REFLEXIONDISPLAY, oldValue, newValue, null);
    	if (_doSet) {
    		this.reflexionDisplay = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_REFLEXIONDISPLAY, oldValue, newValue, null);
    	}
    }
    
    public int getNbSkips() {
    	return this.nbSkips;
    }
    
    // The int is boxed to Integer for the hooks; any value, including zero or negative, is stored
    // when permitted.
    public void setNbSkips(final int value) {
    	Object oldValue = this.nbSkips;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_NBSKIPS, oldValue, newValue, null);
    	if (_doSet) {
    		this.nbSkips = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_NBSKIPS, oldValue, newValue, null);
    	}
    }
    
    public int getCursorsCount() {
    	return this.cursorsCount;
    }
    
    public void setCursorsCount(final int value) {
    	Object oldValue = this.cursorsCount;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_CURSORSCOUNT, oldValue, newValue, null);
    	if (_doSet) {
    		this.cursorsCount = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_CURSORSCOUNT, oldValue, newValue, null);
    	}
    }
    
    public int getCursorsTOFDCount() {
    	return this.cursorsTOFDCount;
    }
    
    // Kept apart from cursorsCount: each has its own PN_ key, so a hook can tell which counter
    // changed.
    public void setCursorsTOFDCount(final int value) {
    	Object oldValue = this.cursorsTOFDCount;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_CURSORSTOFDCOUNT, oldValue, newValue, null);
    	if (_doSet) {
    		this.cursorsTOFDCount = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_CURSORSTOFDCOUNT, oldValue, newValue, null);
    	}
    }
    
    public EnumUnit getAmpUnit() {
    	return this.ampUnit;
    }
    
    public void setAmpUnit(final EnumUnit value) {
    	Object oldValue = this.ampUnit;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_AMPUNIT, oldValue, newValue, null);
    	if (_doSet) {
    		this.ampUnit = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_AMPUNIT, oldValue, newValue, null);
    	}
    }
    
    public EnumUnit getAmpUnitTOFD() {
    	return this.ampUnitTOFD;
    }
    
    // ampUnit and ampUnitTOFD share the EnumUnit type but use separate keys and fields, so
    // updating one never touches the other.
    public void setAmpUnitTOFD(final EnumUnit value) {
    	Object oldValue = this.ampUnitTOFD;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_AMPUNITTOFD, oldValue, newValue, null);
    	if (_doSet) {
    		this.ampUnitTOFD = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_AMPUNITTOFD, oldValue, newValue, null);
    	}
    }
    
    public boolean isCursorLabelDisplayAllSalvo() {
    	return this.cursorLabelDisplayAllSalvo;
    }
    
    public void setCursorLabelDisplayAllSalvo(final boolean value) {
    	Object oldValue = this.cursorLabelDisplayAllSalvo;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_CURSORLABELDISPLAYALLSALVO, oldValue, newValue, null);
    	if (_doSet) {
    		this.cursorLabelDisplayAllSalvo = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_CURSORLABELDISPLAYALLSALVO, oldValue, newValue, null);
    	}
    }
    
    public List<Boolean> getCursorLabelDisplay() {
    	if (this.cursorLabelDisplay == null) {
    		this.cursorLabelDisplay = new ObservableListImpact();
    	}
    	return this.cursorLabelDisplay;
    }
    
    public AssistAnalysisPa getAssistAnalysisPA() {
    	return this.assistAnalysisPA;
    }
    
    // Follows the shared template with key PN_ASSISTANALYSISPA; the mixed-case field name is
    // matched exactly by that constant and by propOrder.
    public void setAssistAnalysisPA(final AssistAnalysisPa value) {
    	Object oldValue = this.assistAnalysisPA;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_ASSISTANALYSISPA, oldValue, newValue, null);
    	if (_doSet) {
    		this.assistAnalysisPA = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_ASSISTANALYSISPA, oldValue, newValue, null);
    	}
    }
    
    public EnumMergeStrategy getMergeStrategy() {
    	return this.mergeStrategy;
    }
    
    // Final setter in the shared pattern; null is stored if permitted, and deepEquals then
    // compares it through the inherited helper.
    public void setMergeStrategy(final EnumMergeStrategy value) {
    	Object oldValue = this.mergeStrategy;
    	Object newValue = value;
    	boolean _doSet = this.doBeforeModelDataChange(LayoutAcquisition.PN_MERGESTRATEGY, oldValue, newValue, null);
    	if (_doSet) {
    		this.mergeStrategy = value;
    		this.doAfterModelDataChange(LayoutAcquisition.PN_MERGESTRATEGY, oldValue, newValue, null);
    	}
    }
    
    // Each PN_ constant spells its field name exactly, which is also the XML element name in
    // propOrder; renaming a field means updating its constant so the key passed to the hooks still
    // matches.
    public static final String PN_INDICATORS = "indicators";
    
    public static final String PN_LAYOUTS = "layouts";
    
    public static final String PN_IDNOM = "idNom";
    
    public static final String PN_GAINSOFT = "gainSoft";
    
    public static final String PN_GAINSOFTALLSALVO = "gainSoftAllSalvo";
    
    public static final String PN_DYNAMIC = "dynamic";
    
    public static final String PN_DYNAMICALLSALVO = "dynamicAllSalvo";
    
    public static final String PN_SIGNALFORM = "signalForm";
    
    public static final String PN_SPLITGAINALGO = "splitGainAlgo";
    
    public static final String PN_SOFTGATEMAP = "softGateMap";
    
    public static final String PN_SOFTSPECIMEN = "softSpecimen";
    
    public static final String PN_TOFDTOOLSMAP = "tofdToolsMap";
    
    public static final String PN_SALVOPALETTEMAP = "salvoPaletteMap";
    
    public static final String PN_GATEPALETTEMAP = "gatePaletteMap";
    
    public static final String PN_ANALYSISOFFSET = "analysisOffset";
    
    public static final String PN_MECALINKTYPE = "mecaLinkType";
    
    public static final String PN_GATESDISPLAY = "gatesDisplay";
    
    public static final String PN_DACDISPLAY = "dacDisplay";
    
    public static final String PN_FFTINFODISPLAY = "fftInfoDisplay";
    
    public static final String PN_CURSORINFODISPLAYALLSALVO = "cursorInfoDisplayAllSalvo";
    
    public static final String PN_CURSORINFODISPLAY = "cursorInfoDisplay";
    
    public static final String PN_DATALOSSDISPLAY = "dataLossDisplay";
    
    public static final String PN_SCANPLANSETTINGS = "scanPlanSettings";
    
    public static final String PN_REFLEXIONDISPLAY = "reflexionDisplay";
    
    public static final String PN_NBSKIPS = "nbSkips";
    
    public static final String PN_CURSORSCOUNT = "cursorsCount";
    
    public static final String PN_CURSORSTOFDCOUNT = "cursorsTOFDCount";
    
    public static final String PN_AMPUNIT = "ampUnit";
    
    public static final String PN_AMPUNITTOFD = "ampUnitTOFD";
    
    public static final String PN_CURSORLABELDISPLAYALLSALVO = "cursorLabelDisplayAllSalvo";
    
    public static final String PN_CURSORLABELDISPLAY = "cursorLabelDisplay";
    
    public static final String PN_ASSISTANALYSISPA = "assistAnalysisPA";
    
    public static final String PN_MERGESTRATEGY = "mergeStrategy";
    
    // Builds a snapshot in three forms: lists through ObservableListImpact.getState, nested
    // objects through their own getState, and enums, Strings and primitives copied directly. The
    // inherited etat field is read last but passed first.
    protected LayoutAcquisitionState buildState() {
    	// The casts assume each list field still holds an ObservableListImpact; a null list field
    	// would throw here, since this method does not go through the lazy getters.
    	List<IndicatorState> indicatorsState = ((ObservableListImpact<Indicator>)this.indicators).getState();
    	List<LayoutState> layoutsState = ((ObservableListImpact<Layout>)this.layouts).getState();
    	String idNomState = this.idNom;
    	List<Double> gainSoftState = ((ObservableListImpact<Double>)this.gainSoft).getState();
    	double gainSoftAllSalvoState = this.gainSoftAllSalvo;
    	List<Double> dynamicState = ((ObservableListImpact<Double>)this.dynamic).getState();
    	double dynamicAllSalvoState = this.dynamicAllSalvo;
    	List<EnumSignalForm> signalFormState = ((ObservableListImpact<EnumSignalForm>)this.signalForm).getState();
    	List<EnumSplitGainAlgo> splitGainAlgoState = ((ObservableListImpact<EnumSplitGainAlgo>)this.splitGainAlgo).getState();
    	// No null check on nested objects: a null softGateMap, softSpecimen, tofdToolsMap,
    	// salvoPaletteMap, gatePaletteMap, analysisOffset, scanPlanSettings or assistAnalysisPA
    	// makes this method throw NullPointerException.
    	SoftGateMapState softGateMapState = this.softGateMap.getState();
    	SoftSpecimenState softSpecimenState = this.softSpecimen.getState();
    	TofdToolsMapState tofdToolsMapState = this.tofdToolsMap.getState();
    	SalvoPaletteMapState salvoPaletteMapState = this.salvoPaletteMap.getState();
    	GatePaletteMapState gatePaletteMapState = this.gatePaletteMap.getState();
    	AnalysisOffsetState analysisOffsetState = this.analysisOffset.getState();
    	EnumMecaLinkType mecaLinkTypeState = this.mecaLinkType;
    	List<Boolean> gatesDisplayState = ((ObservableListImpact<Boolean>)this.gatesDisplay).getState();
    	List<Boolean> dacDisplayState = ((ObservableListImpact<Boolean>)this.dacDisplay).getState();
    	List<Boolean> fftInfoDisplayState = ((ObservableListImpact<Boolean>)this.fftInfoDisplay).getState();
    	boolean cursorInfoDisplayAllSalvoState = this.cursorInfoDisplayAllSalvo;
    	List<Boolean> cursorInfoDisplayState = ((ObservableListImpact<Boolean>)this.cursorInfoDisplay).getState();
    	boolean dataLossDisplayState = this.dataLossDisplay;
    	ScanPlanSettingsState scanPlanSettingsState = this.scanPlanSettings.getState();
    	EnumReflexionDisplay reflexionDisplayState = this.reflexionDisplay;
    	int nbSkipsState = this.nbSkips;
    	int cursorsCountState = this.cursorsCount;
    	int cursorsTOFDCountState = this.cursorsTOFDCount;
    	EnumUnit ampUnitState = this.ampUnit;
    	EnumUnit ampUnitTOFDState = this.ampUnitTOFD;
    	boolean cursorLabelDisplayAllSalvoState = this.cursorLabelDisplayAllSalvo;
    	List<Boolean> cursorLabelDisplayState = ((ObservableListImpact<Boolean>)this.cursorLabelDisplay).getState();
    	AssistAnalysisPaState assistAnalysisPAState = this.assistAnalysisPA.getState();
    	EnumMergeStrategy mergeStrategyState = this.mergeStrategy;
    	// etat is a field inherited from Etape and is the only value here not declared in this
    	// class.
    	EnumEtatEtape etatState = this.etat;
    	// The arguments are positional: etat first, then the fields in propOrder order. Several
    	// neighbours share a type, such as the five List<Boolean> values, so swapping two of them
    	// would still compile while mixing up the snapshot; keep this call in step with the
    	// LayoutAcquisitionState constructor.
    	return new LayoutAcquisitionState(etatState    	,indicatorsState    	,layoutsState    	,idNomState    	,gainSoftState    	,gainSoftAllSalvoState    	,dynamicState    	,dynamicAllSalvoState    	,signalFormState    	,splitGainAlgoState    	,softGateMapState    	,softSpecimenState    	,tofdToolsMapState    	,salvoPaletteMapState    	,gatePaletteMapState    	,analysisOffsetState    	,mecaLinkTypeState    	,gatesDisplayState    	,dacDisplayState    	,fftInfoDisplayState    	,cursorInfoDisplayAllSalvoState    	,cursorInfoDisplayState    	,dataLossDisplayState    	,scanPlanSettingsState    	,reflexionDisplayState    	,nbSkipsState    	,cursorsCountState    	,cursorsTOFDCountState    	,ampUnitState    	,ampUnitTOFDState    	,cursorLabelDisplayAllSalvoState    	,cursorLabelDisplayState    	,assistAnalysisPAState    	,mergeStrategyState    );
    }
    
    // Narrows the inherited result to LayoutAcquisitionState; if the inherited method ever
    // returned another state type, this cast would throw ClassCastException.
    public LayoutAcquisitionState getState() {
    	return (LayoutAcquisitionState) super.getState();
    }
    
    // Starts from the inherited clone and then replaces each reference field with a copy owned by
    // the clone. Primitive fields are not touched here, so their values in the result are whatever
    // super.deepClone produced.
    public LayoutAcquisition deepClone() {
    	// Must run first: it creates the result instance that the nested deepClone calls below
    	// receive as their new owner.
    	LayoutAcquisition result = (LayoutAcquisition) super.deepClone();
    	
    	if (this.indicators != null) {
    		// The list copy is given result rather than this, so the copied list and its entries
    		// are attached to the clone instead of the source object.
    		result.indicators = ((ObservableListImpact<Indicator>)this.indicators).deepClone(result);
    	}
    	if (this.layouts != null) {
    		result.layouts = ((ObservableListImpact<Layout>)this.layouts).deepClone(result);
    	}
    	// Strings are immutable, so sharing the reference is enough; when the source value is null
    	// the guard skips the assignment and result keeps what super.deepClone gave it.
    	if (this.idNom != null) {
    		result.idNom = this.idNom;
    	}
    	if (this.gainSoft != null) {
    		result.gainSoft = ((ObservableListImpact<Double>)this.gainSoft).deepClone(result);
    	}
    	if (this.dynamic != null) {
    		result.dynamic = ((ObservableListImpact<Double>)this.dynamic).deepClone(result);
    	}
    	if (this.signalForm != null) {
    		result.signalForm = ((ObservableListImpact<EnumSignalForm>)this.signalForm).deepClone(result);
    	}
    	if (this.splitGainAlgo != null) {
    		result.splitGainAlgo = ((ObservableListImpact<EnumSplitGainAlgo>)this.splitGainAlgo).deepClone(result);
    	}
    	if (this.softGateMap != null) {
    		// Each nested object is cloned with result as owner, then cast back to its own type,
    		// since the nested deepClone returns a wider type.
    		result.softGateMap = (SoftGateMap) this.softGateMap.deepClone(result);
    	}
    	if (this.softSpecimen != null) {
    		result.softSpecimen = (SoftSpecimen) this.softSpecimen.deepClone(result);
    	}
    	if (this.tofdToolsMap != null) {
    		result.tofdToolsMap = (TofdToolsMap) this.tofdToolsMap.deepClone(result);
    	}
    	if (this.salvoPaletteMap != null) {
    		result.salvoPaletteMap = (SalvoPaletteMap) this.salvoPaletteMap.deepClone(result);
    	}
    	if (this.gatePaletteMap != null) {
    		result.gatePaletteMap = (GatePaletteMap) this.gatePaletteMap.deepClone(result);
    	}
    	if (this.analysisOffset != null) {
    		result.analysisOffset = (AnalysisOffset) this.analysisOffset.deepClone(result);
    	}
    	if (this.mecaLinkType != null) {
    		// Enum constants are singletons, so copying the reference gives an equal value without
    		// cloning.
    		result.mecaLinkType = this.mecaLinkType;
    	}
    	if (this.gatesDisplay != null) {
    		result.gatesDisplay = ((ObservableListImpact<Boolean>)this.gatesDisplay).deepClone(result);
    	}
    	if (this.dacDisplay != null) {
    		result.dacDisplay = ((ObservableListImpact<Boolean>)this.dacDisplay).deepClone(result);
    	}
    	if (this.fftInfoDisplay != null) {
    		result.fftInfoDisplay = ((ObservableListImpact<Boolean>)this.fftInfoDisplay).deepClone(result);
    	}
    	if (this.cursorInfoDisplay != null) {
    		result.cursorInfoDisplay = ((ObservableListImpact<Boolean>)this.cursorInfoDisplay).deepClone(result);
    	}
    	if (this.scanPlanSettings != null) {
    		// Same owner-passing copy as the other nested objects; a null source leaves the field
    		// in result as set by super.deepClone.
    		result.scanPlanSettings = (ScanPlanSettings) this.scanPlanSettings.deepClone(result);
    	}
    	if (this.reflexionDisplay != null) {
    		result.reflexionDisplay = this.reflexionDisplay;
    	}
    	if (this.ampUnit != null) {
    		result.ampUnit = this.ampUnit;
    	}
    	if (this.ampUnitTOFD != null) {
    		result.ampUnitTOFD = this.ampUnitTOFD;
    	}
    	if (this.cursorLabelDisplay != null) {
    		// The last list copied; as with the others, the result list is tied to the clone
    		// through the argument.
    		result.cursorLabelDisplay = ((ObservableListImpact<Boolean>)this.cursorLabelDisplay).deepClone(result);
    	}
    	if (this.assistAnalysisPA != null) {
    		// The final nested object; after this and mergeStrategy every reference field has been
    		// handled and result is returned.
    		result.assistAnalysisPA = (AssistAnalysisPa) this.assistAnalysisPA.deepClone(result);
    	}
    	if (this.mergeStrategy != null) {
    		result.mergeStrategy = this.mergeStrategy;
    	}
    	return result;
    }
    
    // Structural equality: identical reference gives true, null or a different runtime class gives
    // false, otherwise the inherited comparison runs first and then every field in propOrder
    // order, stopping at the first mismatch.
    public boolean deepEquals(Object obj) {
    	boolean isEquals;
    	// Shortcut for the same instance; none of the field checks run in this case.
    	if (obj == this) {
    		isEquals = true;
    	}
    	else if(obj == null || this.getClass() != obj.getClass()) {
    		// getClass inequality rather than instanceof, so an instance of a subclass never
    		// equals a plain LayoutAcquisition even with the same field values.
    		isEquals = false;
    	}
    	else {
    		// Inherited fields are compared before any field of this class; if they differ, the
    		// nested field checks are skipped and false is returned.
    		isEquals = super.deepEquals(obj);
    		if (isEquals) {
    			// Safe only because the class check above guarantees obj has exactly this runtime
    			// class.
    			LayoutAcquisition _cast = (LayoutAcquisition)obj;
    			
    			// Compare attributes
    			isEquals = super.deepEquals(this.indicators, _cast.indicators);
    			if (isEquals) {
    				// Reference fields all go through the inherited two-argument deepEquals, while
    				// primitives use == directly.
    				isEquals = super.deepEquals(this.layouts, _cast.layouts);
    				if (isEquals) {
    					isEquals = super.deepEquals(this.idNom, _cast.idNom);
    					if (isEquals) {
    						isEquals = super.deepEquals(this.gainSoft, _cast.gainSoft);
    						if (isEquals) {
    							// Plain == on doubles: NaN never equals NaN, so two objects both
    							// holding NaN here compare unequal, while 0.0 and -0.0 compare
    							// equal.
    							isEquals = this.gainSoftAllSalvo == _cast.gainSoftAllSalvo;
    							if (isEquals) {
    								isEquals = super.deepEquals(this.dynamic, _cast.dynamic);
    								if (isEquals) {
    									// Same double rule as gainSoftAllSalvo: for example 1.0
    									// against 1.0000001 is a mismatch and stops the chain with
    									// false.
    									isEquals = this.dynamicAllSalvo == _cast.dynamicAllSalvo;
    									if (isEquals) {
    										isEquals = super.deepEquals(this.signalForm, _cast.signalForm);
    										if (isEquals) {
    											isEquals = super.deepEquals(this.splitGainAlgo, _cast.splitGainAlgo);
    											if (isEquals) {
    												// From here the nested setting objects are compared
    												// through the inherited helper; whether that helper
    												// recurses into them depends on its own code.
    												isEquals = super.deepEquals(this.softGateMap, _cast.softGateMap);
    												if (isEquals) {
    													isEquals = super.deepEquals(this.softSpecimen, _cast.softSpecimen);
    													if (isEquals) {
    														isEquals = super.deepEquals(this.tofdToolsMap, _cast.tofdToolsMap);
    														if (isEquals) {
    															isEquals = super.deepEquals(this.salvoPaletteMap, _cast.salvoPaletteMap);
    															if (isEquals) {
    																isEquals = super.deepEquals(this.gatePaletteMap, _cast.gatePaletteMap);
    																if (isEquals) {
    																	isEquals = super.deepEquals(this.analysisOffset, _cast.analysisOffset);
    																	if (isEquals) {
    																		isEquals = super.deepEquals(this.mecaLinkType, _cast.mecaLinkType);
    																		if (isEquals) {
    																			isEquals = super.deepEquals(this.gatesDisplay, _cast.gatesDisplay);
    																			if (isEquals) {
    																				isEquals = super.deepEquals(this.dacDisplay, _cast.dacDisplay);
    																				if (isEquals) {
    																					isEquals = super.deepEquals(this.fftInfoDisplay, _cast.fftInfoDisplay);
    																					if (isEquals) {
    																						// Primitive boolean compared with ==; either both
    																						// true or both false counts as equal.
    																						isEquals = this.cursorInfoDisplayAllSalvo == _cast.cursorInfoDisplayAllSalvo;
    																						if (isEquals) {
    																							isEquals = super.deepEquals(this.cursorInfoDisplay, _cast.cursorInfoDisplay);
    																							if (isEquals) {
    																								isEquals = this.dataLossDisplay == _cast.dataLossDisplay;
    																								if (isEquals) {
    																									isEquals = super.deepEquals(this.scanPlanSettings, _cast.scanPlanSettings);
    																									if (isEquals) {
    																										isEquals = super.deepEquals(this.reflexionDisplay, _cast.reflexionDisplay);
    																										if (isEquals) {
    																											// The three int counters are compared in turn; for
    																											// example nbSkips 2 against 2 continues, then
    																											// cursorsCount 4 against 5 ends with false.
    																											isEquals = this.nbSkips == _cast.nbSkips;
    																											if (isEquals) {
    																												isEquals = this.cursorsCount == _cast.cursorsCount;
    																												if (isEquals) {
    																													isEquals = this.cursorsTOFDCount == _cast.cursorsTOFDCount;
    																													if (isEquals) {
    																														isEquals = super.deepEquals(this.ampUnit, _cast.ampUnit);
    																														if (isEquals) {
    																															isEquals = super.deepEquals(this.ampUnitTOFD, _cast.ampUnitTOFD);
    																															if (isEquals) {
    																																isEquals = this.cursorLabelDisplayAllSalvo == _cast.cursorLabelDisplayAllSalvo;
    																																if (isEquals) {
    																																	isEquals = super.deepEquals(this.cursorLabelDisplay, _cast.cursorLabelDisplay);
    																																	if (isEquals) {
    																																		isEquals = super.deepEquals(this.assistAnalysisPA, _cast.assistAnalysisPA);
    																																		if (isEquals) {
    																																			// Last check in the chain; only when every earlier
    																																			// comparison was true does its result become the
    																																			// final answer.
    																																			isEquals = super.deepEquals(this.mergeStrategy, _cast.mergeStrategy);
    																																		}
    																																	}
    																																}
    																															}
    																														}
    																													}
    																												}
    																											}
    																										}
    																									}
    																								}
    																							}
    																						}
    																					}
    																				}
    																			}
    																		}
    																	}
    																}
    															}
    														}
    													}
    												}
    											}
    										}
    									}
    								}
    							}
    						}
    					}
    				}
    			}
    		}
    	}
    	// Single exit point: isEquals holds false from the first failing check, or true when every
    	// check passed.
    	return isEquals;
    }
    
    // Returns a literal, not getClass().getSimpleName(), so the value stays "LayoutAcquisition"
    // even for a subclass or a renamed class unless this string is edited.
    protected String getClassName() {
    	return "LayoutAcquisition";
    }
}
