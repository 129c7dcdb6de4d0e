package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.DataResultState;
import fr.pelnenia.impact.uimodel.state.IndicationState;
import fr.pelnenia.impact.uimodel.state.OperatorPeakResultState;
import fr.pelnenia.impact.uimodel.state.OperatorSegmentationResultState;
import fr.pelnenia.impact.uimodel.state.RoiDefinitionState;
import fr.pelnenia.impact.uimodel.state.SegmentConsignState;
import fr.pelnenia.impact.uimodel.state.SizingState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Pojo of Indication.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indication", propOrder = {
    "identifiant",
    "gateId",
    "salvoId",
    "skewId",
    "sourceNameId",
    "selected",
    "locked",
    "visible",
    "gateName",
    "salvoName",
    "stateIndication",
    "length",
    "width",
    "height",
    "autoSizing",
    "notes",
    "tag",
    "images",
    "id",
    "autoSizingCriteria",
    "measurementType",
    "depthPic",
    "ampPic",
    "scan",
    "index",
    "soundpath",
    "tof",
    "angle",
    "ampTcg",
    "ampDac",
    "x",
    "y",
    "z",
    "depthMinArea",
    "depthMaxArea",
    "depthAverageArea",
    "ampAverageArea",
    "soundPathAverageArea",
    "tofAverageArea",
    "materialLoss",
    "depthStart",
    "depthEnd",
    "indexStart",
    "indexEnd",
    "scanStart",
    "scanEnd",
    "dtePeak",
    "ersPeak",
    "rpdPeak",
    "wcdPeak",
    "trueDepthPic",
    "deltaTof",
    "tofStart",
    "tofEnd",
    "trueDepthStart",
    "trueDepthEnd",
    "shot",
    "diagonalDistance",
    "deltaSoundpath",
    "soundpathStart",
    "soundpathEnd",
    "roiDefinition",
    "operatorPeakResult",
    "operatorSizingConsign",
    "operatorSegmentationConsign",
    "operatorSegmentationResult"
})
public class Indication
    extends Pojo
{

    // The fields are bound through direct field access (XmlAccessType.FIELD), so JAXB reads and
    // writes them without going through the setters. Unmarshalling therefore fires no change
    // hooks. required = true only marks the element as mandatory in the schema.
    @XmlElement(required = true)
    protected String identifiant;
    protected int gateId;
    protected int salvoId;
    protected int skewId;
    @XmlElement(required = true)
    protected String sourceNameId;
    protected boolean selected;
    protected boolean locked;
    protected boolean visible;
    @XmlElement(required = true)
    protected String gateName;
    @XmlElement(required = true)
    protected String salvoName;
    // defaultValue applies to the XML element only. In Java this enum field starts as null until
    // it is set or unmarshalled.
    @XmlElement(required = true, defaultValue = "Accept")
    @XmlSchemaType(name = "string")
    protected EnumStateIndication stateIndication;
    @XmlElement(required = true)
    protected DataResult length;
    @XmlElement(required = true)
    protected DataResult width;
    @XmlElement(required = true)
    protected DataResult height;
    // As with stateIndication, "Manual" is a schema default. The Java field starts as null.
    @XmlElement(required = true, defaultValue = "Manual")
    @XmlSchemaType(name = "string")
    protected EnumSizingTypeIndication autoSizing;
    @XmlElement(required = true)
    protected String notes;
    @XmlElement(required = true)
    protected String tag;
    // Created at construction so the constructor can bind it to this instance. It has no required
    // flag, so an empty list is allowed in XML.
    protected List<String> images = new ObservableListImpact();
    // id is a plain int. It defaults to 0 and is compared with ==.
    protected int id;
    @XmlElement(required = true)
    protected String autoSizingCriteria;
    @XmlElement(required = true)
    protected String measurementType;
    @XmlElement(required = true)
    protected DataResult depthPic;
    @XmlElement(required = true)
    protected DataResult ampPic;
    @XmlElement(required = true)
    protected DataResult scan;
    @XmlElement(required = true)
    protected DataResult index;
    @XmlElement(required = true)
    protected DataResult soundpath;
    @XmlElement(required = true)
    protected DataResult tof;
    @XmlElement(required = true)
    protected DataResult angle;
    @XmlElement(required = true)
    protected DataResult ampTcg;
    @XmlElement(required = true)
    protected DataResult ampDac;
    @XmlElement(required = true)
    protected DataResult x;
    @XmlElement(required = true)
    protected DataResult y;
    @XmlElement(required = true)
    protected DataResult z;
    @XmlElement(required = true)
    protected DataResult depthMinArea;
    @XmlElement(required = true)
    protected DataResult depthMaxArea;
    @XmlElement(required = true)
    protected DataResult depthAverageArea;
    @XmlElement(required = true)
    protected DataResult ampAverageArea;
    @XmlElement(required = true)
    protected DataResult soundPathAverageArea;
    @XmlElement(required = true)
    protected DataResult tofAverageArea;
    @XmlElement(required = true)
    protected DataResult materialLoss;
    @XmlElement(required = true)
    protected DataResult depthStart;
    @XmlElement(required = true)
    protected DataResult depthEnd;
    @XmlElement(required = true)
    protected DataResult indexStart;
    @XmlElement(required = true)
    protected DataResult indexEnd;
    @XmlElement(required = true)
    protected DataResult scanStart;
    @XmlElement(required = true)
    protected DataResult scanEnd;
    @XmlElement(required = true)
    protected DataResult dtePeak;
    @XmlElement(required = true)
    protected DataResult ersPeak;
    @XmlElement(required = true)
    protected DataResult rpdPeak;
    @XmlElement(required = true)
    protected DataResult wcdPeak;
    @XmlElement(required = true)
    protected DataResult trueDepthPic;
    @XmlElement(required = true)
    protected DataResult deltaTof;
    @XmlElement(required = true)
    protected DataResult tofStart;
    @XmlElement(required = true)
    protected DataResult tofEnd;
    @XmlElement(required = true)
    protected DataResult trueDepthStart;
    @XmlElement(required = true)
    protected DataResult trueDepthEnd;
    // shot is a plain int, like id. It is copied by super.deepClone() and compared with ==.
    protected int shot;
    @XmlElement(required = true)
    protected DataResult diagonalDistance;
    @XmlElement(required = true)
    protected DataResult deltaSoundpath;
    @XmlElement(required = true)
    protected DataResult soundpathStart;
    @XmlElement(required = true)
    protected DataResult soundpathEnd;
    @XmlElement(required = true)
    protected RoiDefinition roiDefinition;
    @XmlElement(required = true)
    protected OperatorPeakResult operatorPeakResult;
    @XmlElement(required = true)
    protected Sizing operatorSizingConsign;
    @XmlElement(required = true)
    protected SegmentConsign operatorSegmentationConsign;
    @XmlElement(required = true)
    protected OperatorSegmentationResult operatorSegmentationResult;
    // Property names passed to the change hooks. Each one equals its field name and its propOrder
    // entry. Renaming a field without renaming its constant would make listeners and the XML order
    // refer to different names.
    public static final String PN_IDENTIFIANT = "identifiant";
    public static final String PN_GATEID = "gateId";
    public static final String PN_SALVOID = "salvoId";
    public static final String PN_SKEWID = "skewId";
    public static final String PN_SOURCENAMEID = "sourceNameId";
    public static final String PN_SELECTED = "selected";
    public static final String PN_LOCKED = "locked";
    public static final String PN_VISIBLE = "visible";
    public static final String PN_GATENAME = "gateName";
    public static final String PN_SALVONAME = "salvoName";
    public static final String PN_STATEINDICATION = "stateIndication";
    public static final String PN_LENGTH = "length";
    public static final String PN_WIDTH = "width";
    public static final String PN_HEIGHT = "height";
    public static final String PN_AUTOSIZING = "autoSizing";
    public static final String PN_NOTES = "notes";
    public static final String PN_TAG = "tag";
    public static final String PN_IMAGES = "images";
    public static final String PN_ID = "id";
    public static final String PN_AUTOSIZINGCRITERIA = "autoSizingCriteria";
    public static final String PN_MEASUREMENTTYPE = "measurementType";
    public static final String PN_DEPTHPIC = "depthPic";
    public static final String PN_AMPPIC = "ampPic";
    public static final String PN_SCAN = "scan";
    public static final String PN_INDEX = "index";
    public static final String PN_SOUNDPATH = "soundpath";
    public static final String PN_TOF = "tof";
    public static final String PN_ANGLE = "angle";
    public static final String PN_AMPTCG = "ampTcg";
    public static final String PN_AMPDAC = "ampDac";
    public static final String PN_X = "x";
    public static final String PN_Y = "y";
    public static final String PN_Z = "z";
    public static final String PN_DEPTHMINAREA = "depthMinArea";
    public static final String PN_DEPTHMAXAREA = "depthMaxArea";
    public static final String PN_DEPTHAVERAGEAREA = "depthAverageArea";
    public static final String PN_AMPAVERAGEAREA = "ampAverageArea";
    public static final String PN_SOUNDPATHAVERAGEAREA = "soundPathAverageArea";
    public static final String PN_TOFAVERAGEAREA = "tofAverageArea";
    public static final String PN_MATERIALLOSS = "materialLoss";
    public static final String PN_DEPTHSTART = "depthStart";
    public static final String PN_DEPTHEND = "depthEnd";
    public static final String PN_INDEXSTART = "indexStart";
    public static final String PN_INDEXEND = "indexEnd";
    public static final String PN_SCANSTART = "scanStart";
    public static final String PN_SCANEND = "scanEnd";
    public static final String PN_DTEPEAK = "dtePeak";
    public static final String PN_ERSPEAK = "ersPeak";
    public static final String PN_RPDPEAK = "rpdPeak";
    public static final String PN_WCDPEAK = "wcdPeak";
    public static final String PN_TRUEDEPTHPIC = "trueDepthPic";
    public static final String PN_DELTATOF = "deltaTof";
    public static final String PN_TOFSTART = "tofStart";
    public static final String PN_TOFEND = "tofEnd";
    public static final String PN_TRUEDEPTHSTART = "trueDepthStart";
    public static final String PN_TRUEDEPTHEND = "trueDepthEnd";
    public static final String PN_SHOT = "shot";
    public static final String PN_DIAGONALDISTANCE = "diagonalDistance";
    public static final String PN_DELTASOUNDPATH = "deltaSoundpath";
    public static final String PN_SOUNDPATHSTART = "soundpathStart";
    public static final String PN_SOUNDPATHEND = "soundpathEnd";
    public static final String PN_ROIDEFINITION = "roiDefinition";
    public static final String PN_OPERATORPEAKRESULT = "operatorPeakResult";
    public static final String PN_OPERATORSIZINGCONSIGN = "operatorSizingConsign";
    public static final String PN_OPERATORSEGMENTATIONCONSIGN = "operatorSegmentationConsign";
    public static final String PN_OPERATORSEGMENTATIONRESULT = "operatorSegmentationResult";

    // The images field is given its list by its initializer before this body runs. The list is
    // then bound to this instance as its parent. The null check only matters if that initializer
    // is removed.
    public Indication() {
        super();
        if (this.images!= null) {
            // The cast requires the field initializer to keep creating an ObservableListImpact.
            ObservableListImpact<String>_images = ((ObservableListImpact<String> ) this.images);
            _images.initParent(this);
        }
    }

    /**
     * Gets the value of the identifiant property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdentifiant() {
        return identifiant;
    }

    /**
     * Sets the value of the identifiant property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentifiant(String value) {
        // Every setter follows this pattern. The old and new values are captured as Object, and
        // primitives are boxed for ints and booleans. The field is written only if
        // doBeforeModelDataChange returns true. doAfterModelDataChange is then called with the
        // same values. If the before hook returns false, the field keeps its old value and no
        // after notification is sent.
        Object oldValue = this.identifiant;
        Object newValue = value;
        // PN_IDENTIFIANT names the property in the change hooks. The last argument is null here,
        // as in every setter of this class.
        if (doBeforeModelDataChange(PN_IDENTIFIANT, oldValue, newValue, null)) {
            this.identifiant = value;
            doAfterModelDataChange(PN_IDENTIFIANT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the gateId property.
     * 
     */
    public int getGateId() {
        return gateId;
    }

    /**
     * Sets the value of the gateId property.
     * 
     */
    public void setGateId(int value) {
        // Boxing the int lets the hooks get old and new values through the same Object signature
        // used by the reference-typed setters.
        Object oldValue = this.gateId;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GATEID, oldValue, newValue, null)) {
            this.gateId = value;
            doAfterModelDataChange(PN_GATEID, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the salvoId property.
     * 
     */
    public int getSalvoId() {
        return salvoId;
    }

    /**
     * Sets the value of the salvoId property.
     * 
     */
    public void setSalvoId(int value) {
        Object oldValue = this.salvoId;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SALVOID, oldValue, newValue, null)) {
            this.salvoId = value;
            doAfterModelDataChange(PN_SALVOID, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the skewId property.
     * 
     */
    public int getSkewId() {
        return skewId;
    }

    /**
     * Sets the value of the skewId property.
     * 
     */
    public void setSkewId(int value) {
        Object oldValue = this.skewId;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SKEWID, oldValue, newValue, null)) {
            this.skewId = value;
            doAfterModelDataChange(PN_SKEWID, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the sourceNameId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSourceNameId() {
        return sourceNameId;
    }

    /**
     * Sets the value of the sourceNameId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSourceNameId(String value) {
        Object oldValue = this.sourceNameId;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SOURCENAMEID, oldValue, newValue, null)) {
            this.sourceNameId = value;
            doAfterModelDataChange(PN_SOURCENAMEID, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the selected property.
     * 
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the value of the selected property.
     * 
     */
    public void setSelected(boolean value) {
        Object oldValue = this.selected;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SELECTED, oldValue, newValue, null)) {
            this.selected = value;
            doAfterModelDataChange(PN_SELECTED, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the locked property.
     * 
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Sets the value of the locked property.
     * 
     */
    public void setLocked(boolean value) {
        Object oldValue = this.locked;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LOCKED, oldValue, newValue, null)) {
            this.locked = value;
            doAfterModelDataChange(PN_LOCKED, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the visible property.
     * 
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the value of the visible property.
     * 
     */
    public void setVisible(boolean value) {
        Object oldValue = this.visible;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_VISIBLE, oldValue, newValue, null)) {
            this.visible = value;
            doAfterModelDataChange(PN_VISIBLE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the gateName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGateName() {
        return gateName;
    }

    /**
     * Sets the value of the gateName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGateName(String value) {
        Object oldValue = this.gateName;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GATENAME, oldValue, newValue, null)) {
            this.gateName = value;
            doAfterModelDataChange(PN_GATENAME, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the salvoName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSalvoName() {
        return salvoName;
    }

    /**
     * Sets the value of the salvoName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSalvoName(String value) {
        Object oldValue = this.salvoName;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SALVONAME, oldValue, newValue, null)) {
            this.salvoName = value;
            doAfterModelDataChange(PN_SALVONAME, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the stateIndication property.
     * 
     * @return
     *     possible object is
     *     {@link EnumStateIndication }
     *     
     */
    public EnumStateIndication getStateIndication() {
        return stateIndication;
    }

    /**
     * Sets the value of the stateIndication property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumStateIndication }
     *     
     */
    public void setStateIndication(EnumStateIndication value) {
        Object oldValue = this.stateIndication;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_STATEINDICATION, oldValue, newValue, null)) {
            this.stateIndication = value;
            doAfterModelDataChange(PN_STATEINDICATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the length property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getLength() {
        return length;
    }

    /**
     * Sets the value of the length property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setLength(DataResult value) {
        Object oldValue = this.length;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LENGTH, oldValue, newValue, null)) {
            this.length = value;
            doAfterModelDataChange(PN_LENGTH, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the width property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setWidth(DataResult value) {
        Object oldValue = this.width;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_WIDTH, oldValue, newValue, null)) {
            this.width = value;
            doAfterModelDataChange(PN_WIDTH, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the height property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setHeight(DataResult value) {
        Object oldValue = this.height;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_HEIGHT, oldValue, newValue, null)) {
            this.height = value;
            doAfterModelDataChange(PN_HEIGHT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the autoSizing property.
     * 
     * @return
     *     possible object is
     *     {@link EnumSizingTypeIndication }
     *     
     */
    public EnumSizingTypeIndication getAutoSizing() {
        return autoSizing;
    }

    /**
     * Sets the value of the autoSizing property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumSizingTypeIndication }
     *     
     */
    public void setAutoSizing(EnumSizingTypeIndication value) {
        Object oldValue = this.autoSizing;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AUTOSIZING, oldValue, newValue, null)) {
            this.autoSizing = value;
            doAfterModelDataChange(PN_AUTOSIZING, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the notes property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotes(String value) {
        Object oldValue = this.notes;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NOTES, oldValue, newValue, null)) {
            this.notes = value;
            doAfterModelDataChange(PN_NOTES, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTag(String value) {
        Object oldValue = this.tag;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TAG, oldValue, newValue, null)) {
            this.tag = value;
            doAfterModelDataChange(PN_TAG, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the images property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the images property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getImages().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getImages() {
        // Creates a list when the field is null and keeps it, so repeated calls return the same
        // live list. Callers change images through this list. There is no setter, so no before or
        // after change hooks fire for replacing the list itself.
        if (this.images == null) {
            this.images = new ObservableListImpact<String>();
        }
        return this.images;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        Object oldValue = this.id;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ID, oldValue, newValue, null)) {
            this.id = value;
            doAfterModelDataChange(PN_ID, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the autoSizingCriteria property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAutoSizingCriteria() {
        return autoSizingCriteria;
    }

    /**
     * Sets the value of the autoSizingCriteria property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAutoSizingCriteria(String value) {
        Object oldValue = this.autoSizingCriteria;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AUTOSIZINGCRITERIA, oldValue, newValue, null)) {
            this.autoSizingCriteria = value;
            doAfterModelDataChange(PN_AUTOSIZINGCRITERIA, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the measurementType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMeasurementType() {
        return measurementType;
    }

    /**
     * Sets the value of the measurementType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMeasurementType(String value) {
        Object oldValue = this.measurementType;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MEASUREMENTTYPE, oldValue, newValue, null)) {
            this.measurementType = value;
            doAfterModelDataChange(PN_MEASUREMENTTYPE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the depthPic property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getDepthPic() {
        return depthPic;
    }

    /**
     * Sets the value of the depthPic property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setDepthPic(DataResult value) {
        Object oldValue = this.depthPic;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPTHPIC, oldValue, newValue, null)) {
            this.depthPic = value;
            doAfterModelDataChange(PN_DEPTHPIC, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the ampPic property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getAmpPic() {
        return ampPic;
    }

    /**
     * Sets the value of the ampPic property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setAmpPic(DataResult value) {
        Object oldValue = this.ampPic;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AMPPIC, oldValue, newValue, null)) {
            this.ampPic = value;
            doAfterModelDataChange(PN_AMPPIC, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the scan property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getScan() {
        return scan;
    }

    /**
     * Sets the value of the scan property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setScan(DataResult value) {
        Object oldValue = this.scan;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SCAN, oldValue, newValue, null)) {
            this.scan = value;
            doAfterModelDataChange(PN_SCAN, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setIndex(DataResult value) {
        Object oldValue = this.index;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INDEX, oldValue, newValue, null)) {
            this.index = value;
            doAfterModelDataChange(PN_INDEX, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the soundpath property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getSoundpath() {
        return soundpath;
    }

    /**
     * Sets the value of the soundpath property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setSoundpath(DataResult value) {
        Object oldValue = this.soundpath;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SOUNDPATH, oldValue, newValue, null)) {
            this.soundpath = value;
            doAfterModelDataChange(PN_SOUNDPATH, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tof property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getTof() {
        return tof;
    }

    /**
     * Sets the value of the tof property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setTof(DataResult value) {
        Object oldValue = this.tof;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOF, oldValue, newValue, null)) {
            this.tof = value;
            doAfterModelDataChange(PN_TOF, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the angle property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getAngle() {
        return angle;
    }

    /**
     * Sets the value of the angle property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setAngle(DataResult value) {
        Object oldValue = this.angle;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ANGLE, oldValue, newValue, null)) {
            this.angle = value;
            doAfterModelDataChange(PN_ANGLE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the ampTcg property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getAmpTcg() {
        return ampTcg;
    }

    /**
     * Sets the value of the ampTcg property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setAmpTcg(DataResult value) {
        Object oldValue = this.ampTcg;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AMPTCG, oldValue, newValue, null)) {
            this.ampTcg = value;
            doAfterModelDataChange(PN_AMPTCG, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the ampDac property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getAmpDac() {
        return ampDac;
    }

    /**
     * Sets the value of the ampDac property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setAmpDac(DataResult value) {
        Object oldValue = this.ampDac;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AMPDAC, oldValue, newValue, null)) {
            this.ampDac = value;
            doAfterModelDataChange(PN_AMPDAC, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the x property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getX() {
        return x;
    }

    /**
     * Sets the value of the x property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setX(DataResult value) {
        Object oldValue = this.x;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_X, oldValue, newValue, null)) {
            this.x = value;
            doAfterModelDataChange(PN_X, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the y property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getY() {
        return y;
    }

    /**
     * Sets the value of the y property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setY(DataResult value) {
        Object oldValue = this.y;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_Y, oldValue, newValue, null)) {
            this.y = value;
            doAfterModelDataChange(PN_Y, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the z property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getZ() {
        return z;
    }

    /**
     * Sets the value of the z property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setZ(DataResult value) {
        Object oldValue = this.z;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_Z, oldValue, newValue, null)) {
            this.z = value;
            doAfterModelDataChange(PN_Z, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the depthMinArea property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getDepthMinArea() {
        return depthMinArea;
    }

    /**
     * Sets the value of the depthMinArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setDepthMinArea(DataResult value) {
        Object oldValue = this.depthMinArea;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPTHMINAREA, oldValue, newValue, null)) {
            this.depthMinArea = value;
            doAfterModelDataChange(PN_DEPTHMINAREA, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the depthMaxArea property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getDepthMaxArea() {
        return depthMaxArea;
    }

    /**
     * Sets the value of the depthMaxArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setDepthMaxArea(DataResult value) {
        Object oldValue = this.depthMaxArea;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPTHMAXAREA, oldValue, newValue, null)) {
            this.depthMaxArea = value;
            doAfterModelDataChange(PN_DEPTHMAXAREA, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the depthAverageArea property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getDepthAverageArea() {
        return depthAverageArea;
    }

    /**
     * Sets the value of the depthAverageArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setDepthAverageArea(DataResult value) {
        Object oldValue = this.depthAverageArea;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPTHAVERAGEAREA, oldValue, newValue, null)) {
            this.depthAverageArea = value;
            doAfterModelDataChange(PN_DEPTHAVERAGEAREA, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the ampAverageArea property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getAmpAverageArea() {
        return ampAverageArea;
    }

    /**
     * Sets the value of the ampAverageArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setAmpAverageArea(DataResult value) {
        Object oldValue = this.ampAverageArea;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AMPAVERAGEAREA, oldValue, newValue, null)) {
            this.ampAverageArea = value;
            doAfterModelDataChange(PN_AMPAVERAGEAREA, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the soundPathAverageArea property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getSoundPathAverageArea() {
        return soundPathAverageArea;
    }

    /**
     * Sets the value of the soundPathAverageArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setSoundPathAverageArea(DataResult value) {
        Object oldValue = this.soundPathAverageArea;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SOUNDPATHAVERAGEAREA, oldValue, newValue, null)) {
            this.soundPathAverageArea = value;
            doAfterModelDataChange(PN_SOUNDPATHAVERAGEAREA, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tofAverageArea property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getTofAverageArea() {
        return tofAverageArea;
    }

    /**
     * Sets the value of the tofAverageArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setTofAverageArea(DataResult value) {
        Object oldValue = this.tofAverageArea;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFAVERAGEAREA, oldValue, newValue, null)) {
            this.tofAverageArea = value;
            doAfterModelDataChange(PN_TOFAVERAGEAREA, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the materialLoss property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getMaterialLoss() {
        return materialLoss;
    }

    /**
     * Sets the value of the materialLoss property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setMaterialLoss(DataResult value) {
        Object oldValue = this.materialLoss;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MATERIALLOSS, oldValue, newValue, null)) {
            this.materialLoss = value;
            doAfterModelDataChange(PN_MATERIALLOSS, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the depthStart property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getDepthStart() {
        return depthStart;
    }

    /**
     * Sets the value of the depthStart property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setDepthStart(DataResult value) {
        Object oldValue = this.depthStart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPTHSTART, oldValue, newValue, null)) {
            this.depthStart = value;
            doAfterModelDataChange(PN_DEPTHSTART, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the depthEnd property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getDepthEnd() {
        return depthEnd;
    }

    /**
     * Sets the value of the depthEnd property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setDepthEnd(DataResult value) {
        Object oldValue = this.depthEnd;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPTHEND, oldValue, newValue, null)) {
            this.depthEnd = value;
            doAfterModelDataChange(PN_DEPTHEND, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the indexStart property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getIndexStart() {
        return indexStart;
    }

    /**
     * Sets the value of the indexStart property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setIndexStart(DataResult value) {
        Object oldValue = this.indexStart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INDEXSTART, oldValue, newValue, null)) {
            this.indexStart = value;
            doAfterModelDataChange(PN_INDEXSTART, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the indexEnd property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getIndexEnd() {
        return indexEnd;
    }

    /**
     * Sets the value of the indexEnd property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setIndexEnd(DataResult value) {
        Object oldValue = this.indexEnd;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INDEXEND, oldValue, newValue, null)) {
            this.indexEnd = value;
            doAfterModelDataChange(PN_INDEXEND, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the scanStart property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getScanStart() {
        return scanStart;
    }

    /**
     * Sets the value of the scanStart property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setScanStart(DataResult value) {
        Object oldValue = this.scanStart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SCANSTART, oldValue, newValue, null)) {
            this.scanStart = value;
            doAfterModelDataChange(PN_SCANSTART, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the scanEnd property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getScanEnd() {
        return scanEnd;
    }

    /**
     * Sets the value of the scanEnd property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setScanEnd(DataResult value) {
        Object oldValue = this.scanEnd;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SCANEND, oldValue, newValue, null)) {
            this.scanEnd = value;
            doAfterModelDataChange(PN_SCANEND, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the dtePeak property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getDtePeak() {
        return dtePeak;
    }

    /**
     * Sets the value of the dtePeak property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setDtePeak(DataResult value) {
        Object oldValue = this.dtePeak;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DTEPEAK, oldValue, newValue, null)) {
            this.dtePeak = value;
            doAfterModelDataChange(PN_DTEPEAK, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the ersPeak property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getErsPeak() {
        return ersPeak;
    }

    /**
     * Sets the value of the ersPeak property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setErsPeak(DataResult value) {
        Object oldValue = this.ersPeak;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ERSPEAK, oldValue, newValue, null)) {
            this.ersPeak = value;
            doAfterModelDataChange(PN_ERSPEAK, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the rpdPeak property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getRpdPeak() {
        return rpdPeak;
    }

    /**
     * Sets the value of the rpdPeak property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setRpdPeak(DataResult value) {
        Object oldValue = this.rpdPeak;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RPDPEAK, oldValue, newValue, null)) {
            this.rpdPeak = value;
            doAfterModelDataChange(PN_RPDPEAK, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the wcdPeak property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getWcdPeak() {
        return wcdPeak;
    }

    /**
     * Sets the value of the wcdPeak property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setWcdPeak(DataResult value) {
        Object oldValue = this.wcdPeak;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_WCDPEAK, oldValue, newValue, null)) {
            this.wcdPeak = value;
            doAfterModelDataChange(PN_WCDPEAK, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the trueDepthPic property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getTrueDepthPic() {
        return trueDepthPic;
    }

    /**
     * Sets the value of the trueDepthPic property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setTrueDepthPic(DataResult value) {
        Object oldValue = this.trueDepthPic;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRUEDEPTHPIC, oldValue, newValue, null)) {
            this.trueDepthPic = value;
            doAfterModelDataChange(PN_TRUEDEPTHPIC, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the deltaTof property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getDeltaTof() {
        return deltaTof;
    }

    /**
     * Sets the value of the deltaTof property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setDeltaTof(DataResult value) {
        Object oldValue = this.deltaTof;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DELTATOF, oldValue, newValue, null)) {
            this.deltaTof = value;
            doAfterModelDataChange(PN_DELTATOF, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tofStart property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getTofStart() {
        return tofStart;
    }

    /**
     * Sets the value of the tofStart property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setTofStart(DataResult value) {
        Object oldValue = this.tofStart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFSTART, oldValue, newValue, null)) {
            this.tofStart = value;
            doAfterModelDataChange(PN_TOFSTART, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tofEnd property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getTofEnd() {
        return tofEnd;
    }

    /**
     * Sets the value of the tofEnd property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setTofEnd(DataResult value) {
        Object oldValue = this.tofEnd;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TOFEND, oldValue, newValue, null)) {
            this.tofEnd = value;
            doAfterModelDataChange(PN_TOFEND, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the trueDepthStart property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getTrueDepthStart() {
        return trueDepthStart;
    }

    /**
     * Sets the value of the trueDepthStart property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setTrueDepthStart(DataResult value) {
        Object oldValue = this.trueDepthStart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRUEDEPTHSTART, oldValue, newValue, null)) {
            this.trueDepthStart = value;
            doAfterModelDataChange(PN_TRUEDEPTHSTART, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the trueDepthEnd property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getTrueDepthEnd() {
        return trueDepthEnd;
    }

    /**
     * Sets the value of the trueDepthEnd property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setTrueDepthEnd(DataResult value) {
        Object oldValue = this.trueDepthEnd;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRUEDEPTHEND, oldValue, newValue, null)) {
            this.trueDepthEnd = value;
            doAfterModelDataChange(PN_TRUEDEPTHEND, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the shot property.
     * 
     */
    public int getShot() {
        return shot;
    }

    /**
     * Sets the value of the shot property.
     * 
     */
    public void setShot(int value) {
        Object oldValue = this.shot;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SHOT, oldValue, newValue, null)) {
            this.shot = value;
            doAfterModelDataChange(PN_SHOT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the diagonalDistance property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getDiagonalDistance() {
        return diagonalDistance;
    }

    /**
     * Sets the value of the diagonalDistance property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setDiagonalDistance(DataResult value) {
        Object oldValue = this.diagonalDistance;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DIAGONALDISTANCE, oldValue, newValue, null)) {
            this.diagonalDistance = value;
            doAfterModelDataChange(PN_DIAGONALDISTANCE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the deltaSoundpath property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getDeltaSoundpath() {
        return deltaSoundpath;
    }

    /**
     * Sets the value of the deltaSoundpath property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setDeltaSoundpath(DataResult value) {
        Object oldValue = this.deltaSoundpath;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DELTASOUNDPATH, oldValue, newValue, null)) {
            this.deltaSoundpath = value;
            doAfterModelDataChange(PN_DELTASOUNDPATH, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the soundpathStart property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getSoundpathStart() {
        return soundpathStart;
    }

    /**
     * Sets the value of the soundpathStart property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setSoundpathStart(DataResult value) {
        Object oldValue = this.soundpathStart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SOUNDPATHSTART, oldValue, newValue, null)) {
            this.soundpathStart = value;
            doAfterModelDataChange(PN_SOUNDPATHSTART, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the soundpathEnd property.
     * 
     * @return
     *     possible object is
     *     {@link DataResult }
     *     
     */
    public DataResult getSoundpathEnd() {
        return soundpathEnd;
    }

    /**
     * Sets the value of the soundpathEnd property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataResult }
     *     
     */
    public void setSoundpathEnd(DataResult value) {
        Object oldValue = this.soundpathEnd;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SOUNDPATHEND, oldValue, newValue, null)) {
            this.soundpathEnd = value;
            doAfterModelDataChange(PN_SOUNDPATHEND, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the roiDefinition property.
     * 
     * @return
     *     possible object is
     *     {@link RoiDefinition }
     *     
     */
    public RoiDefinition getRoiDefinition() {
        return roiDefinition;
    }

    /**
     * Sets the value of the roiDefinition property.
     * 
     * @param value
     *     allowed object is
     *     {@link RoiDefinition }
     *     
     */
    public void setRoiDefinition(RoiDefinition value) {
        Object oldValue = this.roiDefinition;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ROIDEFINITION, oldValue, newValue, null)) {
            this.roiDefinition = value;
            doAfterModelDataChange(PN_ROIDEFINITION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the operatorPeakResult property.
     * 
     * @return
     *     possible object is
     *     {@link OperatorPeakResult }
     *     
     */
    public OperatorPeakResult getOperatorPeakResult() {
        return operatorPeakResult;
    }

    /**
     * Sets the value of the operatorPeakResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link OperatorPeakResult }
     *     
     */
    public void setOperatorPeakResult(OperatorPeakResult value) {
        Object oldValue = this.operatorPeakResult;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OPERATORPEAKRESULT, oldValue, newValue, null)) {
            this.operatorPeakResult = value;
            doAfterModelDataChange(PN_OPERATORPEAKRESULT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the operatorSizingConsign property.
     * 
     * @return
     *     possible object is
     *     {@link Sizing }
     *     
     */
    public Sizing getOperatorSizingConsign() {
        return operatorSizingConsign;
    }

    /**
     * Sets the value of the operatorSizingConsign property.
     * 
     * @param value
     *     allowed object is
     *     {@link Sizing }
     *     
     */
    public void setOperatorSizingConsign(Sizing value) {
        Object oldValue = this.operatorSizingConsign;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OPERATORSIZINGCONSIGN, oldValue, newValue, null)) {
            this.operatorSizingConsign = value;
            doAfterModelDataChange(PN_OPERATORSIZINGCONSIGN, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the operatorSegmentationConsign property.
     * 
     * @return
     *     possible object is
     *     {@link SegmentConsign }
     *     
     */
    public SegmentConsign getOperatorSegmentationConsign() {
        return operatorSegmentationConsign;
    }

    /**
     * Sets the value of the operatorSegmentationConsign property.
     * 
     * @param value
     *     allowed object is
     *     {@link SegmentConsign }
     *     
     */
    public void setOperatorSegmentationConsign(SegmentConsign value) {
        Object oldValue = this.operatorSegmentationConsign;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OPERATORSEGMENTATIONCONSIGN, oldValue, newValue, null)) {
            this.operatorSegmentationConsign = value;
            doAfterModelDataChange(PN_OPERATORSEGMENTATIONCONSIGN, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the operatorSegmentationResult property.
     * 
     * @return
     *     possible object is
     *     {@link OperatorSegmentationResult }
     *     
     */
    public OperatorSegmentationResult getOperatorSegmentationResult() {
        return operatorSegmentationResult;
    }

    /**
     * Sets the value of the operatorSegmentationResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link OperatorSegmentationResult }
     *     
     */
    public void setOperatorSegmentationResult(OperatorSegmentationResult value) {
        Object oldValue = this.operatorSegmentationResult;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OPERATORSEGMENTATIONRESULT, oldValue, newValue, null)) {
            this.operatorSegmentationResult = value;
            doAfterModelDataChange(PN_OPERATORSEGMENTATIONRESULT, oldValue, newValue, null);
        }
    }

    // Builds an immutable snapshot of every property. Each DataResult and composite child is read
    // through getState() with no null check, so every one of them must be set before this runs, or
    // it throws a NullPointerException. Strings, enums and primitives go into the snapshot as they
    // are.
    @Override
    protected IndicationState buildState() {
        final String identifiantState = this.identifiant;
        final int gateIdState = this.gateId;
        final int salvoIdState = this.salvoId;
        final int skewIdState = this.skewId;
        final String sourceNameIdState = this.sourceNameId;
        final boolean selectedState = this.selected;
        final boolean lockedState = this.locked;
        final boolean visibleState = this.visible;
        final String gateNameState = this.gateName;
        final String salvoNameState = this.salvoName;
        final EnumStateIndication stateIndicationState = this.stateIndication;
        final DataResultState lengthState = this.length.getState();
        final DataResultState widthState = this.width.getState();
        final DataResultState heightState = this.height.getState();
        final EnumSizingTypeIndication autoSizingState = this.autoSizing;
        final String notesState = this.notes;
        final String tagState = this.tag;
        // The images field must hold an ObservableListImpact, or this cast throws a
        // ClassCastException. The field initializer and getImages() both create that type, but a
        // list assigned by other means must match it.
        final List<String> imagesState = ((ObservableListImpact<String> ) this.images).getState();
        final int idState = this.id;
        final String autoSizingCriteriaState = this.autoSizingCriteria;
        final String measurementTypeState = this.measurementType;
        final DataResultState depthPicState = this.depthPic.getState();
        final DataResultState ampPicState = this.ampPic.getState();
        final DataResultState scanState = this.scan.getState();
        final DataResultState indexState = this.index.getState();
        final DataResultState soundpathState = this.soundpath.getState();
        final DataResultState tofState = this.tof.getState();
        final DataResultState angleState = this.angle.getState();
        final DataResultState ampTcgState = this.ampTcg.getState();
        final DataResultState ampDacState = this.ampDac.getState();
        final DataResultState xState = this.x.getState();
        final DataResultState yState = this.y.getState();
        final DataResultState zState = this.z.getState();
        final DataResultState depthMinAreaState = this.depthMinArea.getState();
        final DataResultState depthMaxAreaState = this.depthMaxArea.getState();
        final DataResultState depthAverageAreaState = this.depthAverageArea.getState();
        final DataResultState ampAverageAreaState = this.ampAverageArea.getState();
        final DataResultState soundPathAverageAreaState = this.soundPathAverageArea.getState();
        final DataResultState tofAverageAreaState = this.tofAverageArea.getState();
        final DataResultState materialLossState = this.materialLoss.getState();
        final DataResultState depthStartState = this.depthStart.getState();
        final DataResultState depthEndState = this.depthEnd.getState();
        final DataResultState indexStartState = this.indexStart.getState();
        final DataResultState indexEndState = this.indexEnd.getState();
        final DataResultState scanStartState = this.scanStart.getState();
        final DataResultState scanEndState = this.scanEnd.getState();
        final DataResultState dtePeakState = this.dtePeak.getState();
        final DataResultState ersPeakState = this.ersPeak.getState();
        final DataResultState rpdPeakState = this.rpdPeak.getState();
        final DataResultState wcdPeakState = this.wcdPeak.getState();
        final DataResultState trueDepthPicState = this.trueDepthPic.getState();
        final DataResultState deltaTofState = this.deltaTof.getState();
        final DataResultState tofStartState = this.tofStart.getState();
        final DataResultState tofEndState = this.tofEnd.getState();
        final DataResultState trueDepthStartState = this.trueDepthStart.getState();
        final DataResultState trueDepthEndState = this.trueDepthEnd.getState();
        final int shotState = this.shot;
        final DataResultState diagonalDistanceState = this.diagonalDistance.getState();
        final DataResultState deltaSoundpathState = this.deltaSoundpath.getState();
        final DataResultState soundpathStartState = this.soundpathStart.getState();
        final DataResultState soundpathEndState = this.soundpathEnd.getState();
        final RoiDefinitionState roiDefinitionState = this.roiDefinition.getState();
        final OperatorPeakResultState operatorPeakResultState = this.operatorPeakResult.getState();
        final SizingState operatorSizingConsignState = this.operatorSizingConsign.getState();
        final SegmentConsignState operatorSegmentationConsignState = this.operatorSegmentationConsign.getState();
        final OperatorSegmentationResultState operatorSegmentationResultState = this.operatorSegmentationResult.getState();
        // Arguments follow the field declaration order. This order must stay in step with the
        // IndicationState constructor's parameter order. Swapping two values of the same type,
        // such as two DataResultState or two int values, would still compile but would produce a
        // wrong snapshot.
        return new IndicationState(identifiantState, gateIdState, salvoIdState, skewIdState, sourceNameIdState, selectedState, lockedState, visibleState, gateNameState, salvoNameState, stateIndicationState, lengthState, widthState, heightState, autoSizingState, notesState, tagState, imagesState, idState, autoSizingCriteriaState, measurementTypeState, depthPicState, ampPicState, scanState, indexState, soundpathState, tofState, angleState, ampTcgState, ampDacState, xState, yState, zState, depthMinAreaState, depthMaxAreaState, depthAverageAreaState, ampAverageAreaState, soundPathAverageAreaState, tofAverageAreaState, materialLossState, depthStartState, depthEndState, indexStartState, indexEndState, scanStartState, scanEndState, dtePeakState, ersPeakState, rpdPeakState, wcdPeakState, trueDepthPicState, deltaTofState, tofStartState, tofEndState, trueDepthStartState, trueDepthEndState, shotState, diagonalDistanceState, deltaSoundpathState, soundpathStartState, soundpathEndState, roiDefinitionState, operatorPeakResultState, operatorSizingConsignState, operatorSegmentationConsignState, operatorSegmentationResultState);
    }

    // Narrows the base class's state to IndicationState. The value built by buildState here is of
    // that type.
    @Override
    public IndicationState getState() {
        // The cast holds for states produced by buildState above.
        return ((IndicationState) super.getState());
    }

    // Starts from super.deepClone() and then overwrites each reference field that is non-null in
    // this instance. Strings and enum values are shared by reference. DataResult, list and
    // composite children are cloned with result passed in, so the copies hang off the clone rather
    // than the source. A field that is null here is not touched, so its value in result is
    // whatever super.deepClone() produced.
    @Override
    public Indication deepClone() {
        // The int and boolean fields (gateId, salvoId, skewId, selected, locked, visible, id,
        // shot) are never reassigned below. Their values in the clone come only from
        // super.deepClone().
        Indication result = ((Indication) super.deepClone());
        if (this.identifiant!= null) {
            result.identifiant = this.identifiant;
        }
        if (this.sourceNameId!= null) {
            result.sourceNameId = this.sourceNameId;
        }
        if (this.gateName!= null) {
            result.gateName = this.gateName;
        }
        if (this.salvoName!= null) {
            result.salvoName = this.salvoName;
        }
        if (this.stateIndication!= null) {
            result.stateIndication = this.stateIndication;
        }
        if (this.length!= null) {
            DataResult _length = this.length;
            // Passing result rather than this ties the cloned child to the clone. The same pattern
            // is used for every DataResult and composite child below.
            result.length = ((DataResult) _length.deepClone(result));
        }
        if (this.width!= null) {
            DataResult _width = this.width;
            result.width = ((DataResult) _width.deepClone(result));
        }
        if (this.height!= null) {
            DataResult _height = this.height;
            result.height = ((DataResult) _height.deepClone(result));
        }
        if (this.autoSizing!= null) {
            result.autoSizing = this.autoSizing;
        }
        if (this.notes!= null) {
            result.notes = this.notes;
        }
        if (this.tag!= null) {
            result.tag = this.tag;
        }
        if (this.images!= null) {
            ObservableListImpact<String>_images = ((ObservableListImpact<String> ) this.images);
            // The list is cloned with result as its owner, so later edits to one list never appear
            // in the other instance's list.
            result.images = ((List<String> ) _images.deepClone(result));
        }
        if (this.autoSizingCriteria!= null) {
            result.autoSizingCriteria = this.autoSizingCriteria;
        }
        if (this.measurementType!= null) {
            result.measurementType = this.measurementType;
        }
        if (this.depthPic!= null) {
            DataResult _depthPic = this.depthPic;
            result.depthPic = ((DataResult) _depthPic.deepClone(result));
        }
        if (this.ampPic!= null) {
            DataResult _ampPic = this.ampPic;
            result.ampPic = ((DataResult) _ampPic.deepClone(result));
        }
        if (this.scan!= null) {
            DataResult _scan = this.scan;
            result.scan = ((DataResult) _scan.deepClone(result));
        }
        if (this.index!= null) {
            DataResult _index = this.index;
            result.index = ((DataResult) _index.deepClone(result));
        }
        if (this.soundpath!= null) {
            DataResult _soundpath = this.soundpath;
            result.soundpath = ((DataResult) _soundpath.deepClone(result));
        }
        if (this.tof!= null) {
            DataResult _tof = this.tof;
            result.tof = ((DataResult) _tof.deepClone(result));
        }
        if (this.angle!= null) {
            DataResult _angle = this.angle;
            result.angle = ((DataResult) _angle.deepClone(result));
        }
        if (this.ampTcg!= null) {
            DataResult _ampTcg = this.ampTcg;
            result.ampTcg = ((DataResult) _ampTcg.deepClone(result));
        }
        if (this.ampDac!= null) {
            DataResult _ampDac = this.ampDac;
            result.ampDac = ((DataResult) _ampDac.deepClone(result));
        }
        if (this.x!= null) {
            DataResult _x = this.x;
            result.x = ((DataResult) _x.deepClone(result));
        }
        if (this.y!= null) {
            DataResult _y = this.y;
            result.y = ((DataResult) _y.deepClone(result));
        }
        if (this.z!= null) {
            DataResult _z = this.z;
            result.z = ((DataResult) _z.deepClone(result));
        }
        if (this.depthMinArea!= null) {
            DataResult _depthMinArea = this.depthMinArea;
            result.depthMinArea = ((DataResult) _depthMinArea.deepClone(result));
        }
        if (this.depthMaxArea!= null) {
            DataResult _depthMaxArea = this.depthMaxArea;
            result.depthMaxArea = ((DataResult) _depthMaxArea.deepClone(result));
        }
        if (this.depthAverageArea!= null) {
            DataResult _depthAverageArea = this.depthAverageArea;
            result.depthAverageArea = ((DataResult) _depthAverageArea.deepClone(result));
        }
        if (this.ampAverageArea!= null) {
            DataResult _ampAverageArea = this.ampAverageArea;
            result.ampAverageArea = ((DataResult) _ampAverageArea.deepClone(result));
        }
        if (this.soundPathAverageArea!= null) {
            DataResult _soundPathAverageArea = this.soundPathAverageArea;
            result.soundPathAverageArea = ((DataResult) _soundPathAverageArea.deepClone(result));
        }
        if (this.tofAverageArea!= null) {
            DataResult _tofAverageArea = this.tofAverageArea;
            result.tofAverageArea = ((DataResult) _tofAverageArea.deepClone(result));
        }
        if (this.materialLoss!= null) {
            DataResult _materialLoss = this.materialLoss;
            result.materialLoss = ((DataResult) _materialLoss.deepClone(result));
        }
        if (this.depthStart!= null) {
            DataResult _depthStart = this.depthStart;
            result.depthStart = ((DataResult) _depthStart.deepClone(result));
        }
        if (this.depthEnd!= null) {
            DataResult _depthEnd = this.depthEnd;
            result.depthEnd = ((DataResult) _depthEnd.deepClone(result));
        }
        if (this.indexStart!= null) {
            DataResult _indexStart = this.indexStart;
            result.indexStart = ((DataResult) _indexStart.deepClone(result));
        }
        if (this.indexEnd!= null) {
            DataResult _indexEnd = this.indexEnd;
            result.indexEnd = ((DataResult) _indexEnd.deepClone(result));
        }
        if (this.scanStart!= null) {
            DataResult _scanStart = this.scanStart;
            result.scanStart = ((DataResult) _scanStart.deepClone(result));
        }
        if (this.scanEnd!= null) {
            DataResult _scanEnd = this.scanEnd;
            result.scanEnd = ((DataResult) _scanEnd.deepClone(result));
        }
        if (this.dtePeak!= null) {
            DataResult _dtePeak = this.dtePeak;
            result.dtePeak = ((DataResult) _dtePeak.deepClone(result));
        }
        if (this.ersPeak!= null) {
            DataResult _ersPeak = this.ersPeak;
            result.ersPeak = ((DataResult) _ersPeak.deepClone(result));
        }
        if (this.rpdPeak!= null) {
            DataResult _rpdPeak = this.rpdPeak;
            result.rpdPeak = ((DataResult) _rpdPeak.deepClone(result));
        }
        if (this.wcdPeak!= null) {
            DataResult _wcdPeak = this.wcdPeak;
            result.wcdPeak = ((DataResult) _wcdPeak.deepClone(result));
        }
        if (this.trueDepthPic!= null) {
            DataResult _trueDepthPic = this.trueDepthPic;
            result.trueDepthPic = ((DataResult) _trueDepthPic.deepClone(result));
        }
        if (this.deltaTof!= null) {
            DataResult _deltaTof = this.deltaTof;
            result.deltaTof = ((DataResult) _deltaTof.deepClone(result));
        }
        if (this.tofStart!= null) {
            DataResult _tofStart = this.tofStart;
            result.tofStart = ((DataResult) _tofStart.deepClone(result));
        }
        if (this.tofEnd!= null) {
            DataResult _tofEnd = this.tofEnd;
            result.tofEnd = ((DataResult) _tofEnd.deepClone(result));
        }
        if (this.trueDepthStart!= null) {
            DataResult _trueDepthStart = this.trueDepthStart;
            result.trueDepthStart = ((DataResult) _trueDepthStart.deepClone(result));
        }
        if (this.trueDepthEnd!= null) {
            DataResult _trueDepthEnd = this.trueDepthEnd;
            result.trueDepthEnd = ((DataResult) _trueDepthEnd.deepClone(result));
        }
        if (this.diagonalDistance!= null) {
            DataResult _diagonalDistance = this.diagonalDistance;
            result.diagonalDistance = ((DataResult) _diagonalDistance.deepClone(result));
        }
        if (this.deltaSoundpath!= null) {
            DataResult _deltaSoundpath = this.deltaSoundpath;
            result.deltaSoundpath = ((DataResult) _deltaSoundpath.deepClone(result));
        }
        if (this.soundpathStart!= null) {
            DataResult _soundpathStart = this.soundpathStart;
            result.soundpathStart = ((DataResult) _soundpathStart.deepClone(result));
        }
        if (this.soundpathEnd!= null) {
            DataResult _soundpathEnd = this.soundpathEnd;
            result.soundpathEnd = ((DataResult) _soundpathEnd.deepClone(result));
        }
        if (this.roiDefinition!= null) {
            RoiDefinition _roiDefinition = this.roiDefinition;
            result.roiDefinition = ((RoiDefinition) _roiDefinition.deepClone(result));
        }
        if (this.operatorPeakResult!= null) {
            OperatorPeakResult _operatorPeakResult = this.operatorPeakResult;
            result.operatorPeakResult = ((OperatorPeakResult) _operatorPeakResult.deepClone(result));
        }
        if (this.operatorSizingConsign!= null) {
            Sizing _operatorSizingConsign = this.operatorSizingConsign;
            result.operatorSizingConsign = ((Sizing) _operatorSizingConsign.deepClone(result));
        }
        if (this.operatorSegmentationConsign!= null) {
            SegmentConsign _operatorSegmentationConsign = this.operatorSegmentationConsign;
            result.operatorSegmentationConsign = ((SegmentConsign) _operatorSegmentationConsign.deepClone(result));
        }
        if (this.operatorSegmentationResult!= null) {
            OperatorSegmentationResult _operatorSegmentationResult = this.operatorSegmentationResult;
            result.operatorSegmentationResult = ((OperatorSegmentationResult) _operatorSegmentationResult.deepClone(result));
        }
        return result;
    }

    // Checks run in a fixed order. Identity returns true first. Then null or any class mismatch
    // returns false, so a subclass instance is never equal to an Indication. Then the base class
    // state is compared, and only if that matches are the fields compared. The && chain stops at
    // the first difference.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // getClass() is compared exactly rather than with instanceof. This keeps equality
        // symmetric between Indication and any subclass.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // Base state is compared before the cast below. The cast relies on the class check above
        // having passed.
        boolean result = super.deepEquals(other);
        if (result) {
            Indication o = ((Indication) other);
            // Primitives are compared with == and references through deepEquals(a, b). Every
            // declared field takes part, including images, which is compared by content through
            // deepEquals. A new field must be added here, in deepClone and in buildState to take
            // part in equality, copying and snapshots.
            result = this.deepEquals(this.identifiant, o.identifiant) && (this.gateId == o.gateId)
                    && (this.salvoId == o.salvoId) && (this.skewId == o.skewId)
                    && this.deepEquals(this.sourceNameId, o.sourceNameId) && (this.selected == o.selected)
                    && (this.locked == o.locked) && (this.visible == o.visible)
                    && this.deepEquals(this.gateName, o.gateName) && this.deepEquals(this.salvoName, o.salvoName)
                    && this.deepEquals(this.stateIndication, o.stateIndication)
                    && this.deepEquals(this.length, o.length) && this.deepEquals(this.width, o.width)
                    && this.deepEquals(this.height, o.height) && this.deepEquals(this.autoSizing, o.autoSizing)
                    && this.deepEquals(this.notes, o.notes) && this.deepEquals(this.tag, o.tag)
                    && this.deepEquals(this.images, o.images) && (this.id == o.id)
                    && this.deepEquals(this.autoSizingCriteria, o.autoSizingCriteria)
                    && this.deepEquals(this.measurementType, o.measurementType)
                    && this.deepEquals(this.depthPic, o.depthPic) && this.deepEquals(this.ampPic, o.ampPic)
                    && this.deepEquals(this.scan, o.scan) && this.deepEquals(this.index, o.index)
                    && this.deepEquals(this.soundpath, o.soundpath) && this.deepEquals(this.tof, o.tof)
                    && this.deepEquals(this.angle, o.angle) && this.deepEquals(this.ampTcg, o.ampTcg)
                    && this.deepEquals(this.ampDac, o.ampDac) && this.deepEquals(this.x, o.x)
                    && this.deepEquals(this.y, o.y) && this.deepEquals(this.z, o.z)
                    && this.deepEquals(this.depthMinArea, o.depthMinArea)
                    && this.deepEquals(this.depthMaxArea, o.depthMaxArea)
                    && this.deepEquals(this.depthAverageArea, o.depthAverageArea)
                    && this.deepEquals(this.ampAverageArea, o.ampAverageArea)
                    && this.deepEquals(this.soundPathAverageArea, o.soundPathAverageArea)
                    && this.deepEquals(this.tofAverageArea, o.tofAverageArea)
                    && this.deepEquals(this.materialLoss, o.materialLoss)
                    && this.deepEquals(this.depthStart, o.depthStart) && this.deepEquals(this.depthEnd, o.depthEnd)
                    && this.deepEquals(this.indexStart, o.indexStart) && this.deepEquals(this.indexEnd, o.indexEnd)
                    && this.deepEquals(this.scanStart, o.scanStart) && this.deepEquals(this.scanEnd, o.scanEnd)
                    && this.deepEquals(this.dtePeak, o.dtePeak) && this.deepEquals(this.ersPeak, o.ersPeak)
                    && this.deepEquals(this.rpdPeak, o.rpdPeak) && this.deepEquals(this.wcdPeak, o.wcdPeak)
                    && this.deepEquals(this.trueDepthPic, o.trueDepthPic)
                    && this.deepEquals(this.deltaTof, o.deltaTof) && this.deepEquals(this.tofStart, o.tofStart)
                    && this.deepEquals(this.tofEnd, o.tofEnd)
                    && this.deepEquals(this.trueDepthStart, o.trueDepthStart)
                    && this.deepEquals(this.trueDepthEnd, o.trueDepthEnd) && (this.shot == o.shot)
                    && this.deepEquals(this.diagonalDistance, o.diagonalDistance)
                    && this.deepEquals(this.deltaSoundpath, o.deltaSoundpath)
                    && this.deepEquals(this.soundpathStart, o.soundpathStart)
                    && this.deepEquals(this.soundpathEnd, o.soundpathEnd)
                    && this.deepEquals(this.roiDefinition, o.roiDefinition)
                    && this.deepEquals(this.operatorPeakResult, o.operatorPeakResult)
                    && this.deepEquals(this.operatorSizingConsign, o.operatorSizingConsign)
                    && this.deepEquals(this.operatorSegmentationConsign, o.operatorSegmentationConsign)
                    && this.deepEquals(this.operatorSegmentationResult, o.operatorSegmentationResult);
        }
        return result;
    }

    // Returns a fixed name for this class. A subclass that does not override it would report the
    // same name.
    protected String getClassName() {
        return "Indication";
    }

}
