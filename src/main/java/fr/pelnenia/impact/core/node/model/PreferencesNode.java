/*
 * Gives typed access to the user preferences held in the model: each getter looks up a named child
 * and, for enum, colour map and similar children, casts it to its specific node class. On top of
 * these stored values it builds derived nodes that are created once and reused. These are timezone
 * lookups fed by the stored timezone id, and number formats and resolutions whose millimetre or
 * inch variant is chosen by the distance unit node. The report export choice is the one getter
 * that can write, filling in PDF when no value is set.
 */
package fr.pelnenia.impact.core.node.model;

import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IColorMapNodeProvider;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.TimezoneFromIDNode;
import fr.pelnenia.impact.core.node.TimezoneGroupFromIDNode;
import fr.pelnenia.impact.core.node.TimezonesNode;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSmoothMode;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.EnumWorkflow;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;
import fr.pelnenia.impact.uimodel.Timezones;
import fr.pelnenia.impact.util.ResolutionFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("Duplicates")
public class PreferencesNode extends EtapeNode<Preferences> implements IColorMapNodeProvider{

    public PreferencesNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Preferences> cl) {
        super(parentNode, keyProperty, cl);
    }

    public StringPropertyNode getLanguageIdNode() {
        return getStringNode("languageId");
    }

    /**
     * Built on the first call from the stored timezone id node and the shared timezones node, then
     * returned on every later call.
     */
    private IRONode<Timezone> timezoneFromIDNode;
    public IRONode<Timezone> getTimezoneFromIDNode() {
        if(timezoneFromIDNode == null){
            timezoneFromIDNode =  new TimezoneFromIDNode(getTimezoneIDNode(), getTimezonesNode());
        }
        return timezoneFromIDNode;
    }
    
    /**
     * Same lazy pattern as the timezone lookup and fed by the same id and timezones nodes, but
     * typed to yield a TimezoneGroup.
     */
    private IRONode<TimezoneGroup> timezoneGroupFromIDNode;
    public IRONode<TimezoneGroup> getTimezoneGroupFromIDNode() {
        if(timezoneGroupFromIDNode == null){
            timezoneGroupFromIDNode =  new TimezoneGroupFromIDNode(getTimezoneIDNode(), getTimezonesNode());
        }
        return timezoneGroupFromIDNode;
    }
    
    /**
     * One instance per preferences node, so both lookups above share the same timezones node.
     */
    private IRONode<Timezones> timezonesNode;
    public IRONode<Timezones> getTimezonesNode() {
        if(timezonesNode == null){
            timezonesNode =  new TimezonesNode();
        }
        return timezonesNode;
    }
    
    public BooleanPropertyNode getHideItemWithoutLicenseNode() {
        return getBooleanNode("hideItemWithoutLicense");
    }

    public DoublePropertyNode getSeuilGainNode() {
        return getDoubleNode("seuilGain");
    }

    public DoublePropertyNode getPrecisionGainNode() {
        return getDoubleNode("precisionGain");
    }

    /**
     * The cast expects the node built for key "timeMode" to be an EnumTimeModeNode; any other
     * class throws ClassCastException at this call, and the same holds for the other casting
     * getters.
     */
    public EnumTimeModeNode getEnumTimeModeNode() {
        return (EnumTimeModeNode) getChildNode("timeMode", EnumTimeMode.class);
    }

    public StringPropertyNode getThemeNode() {
        return getStringNode("theme");
    }

    public BooleanPropertyNode getWifiNode() {
        return getBooleanNode("wifi");
    }
    
    public EnumCleanUpDataFileNode getEnumCleanUpDataFileNode() {
        return (EnumCleanUpDataFileNode) getChildNode("cleanUpDataFile", EnumCleanUpDataFile.class);
    }
    
    public StringPropertyNode getUserNameNode() {
        return getStringNode("userName");
    }

    public StringPropertyNode getSocietyNameNode() {
        return getStringNode("societyName");
    }

    public StringPropertyNode getPlaceNameNode() {
        return getStringNode("placeName");
    }

    public EnumUnitNode getAmpUnitNode() {
        return (EnumUnitNode) getChildNode("ampUnit", EnumUnit.class);
    }
    
    public EnumUnitNode getTofdAmpUnitNode() {
        return (EnumUnitNode) getChildNode("tofdAmpUnit", EnumUnit.class);
    }

    public EnumSignalFormNode getSignalFormNode() {
        return (EnumSignalFormNode) getChildNode("signalForm", EnumSignalForm.class);
    }

    public EnumUnitNode getEnumUnitNode() {
        return (EnumUnitNode) getChildNode("unit", EnumUnit.class);
    }

    /**
     * Every switched format and resolution node below is built on this node: its MILIMETER or INCH
     * value selects which variant they expose.
     */
    public EnumUnitNode getDistanceUnitNode() {
        return (EnumUnitNode) getChildNode("distanceUnit", EnumUnit.class);
    }

    public EnumAscanUnitNode getEnumAScanUnitNode() {
        return (EnumAscanUnitNode) getChildNode("ascanUnit", EnumAscanUnit.class);
    }

    @Override
    public ColorMapNode getAmpColorMapNode() {
        return (ColorMapNode) getChildNode("ampColorMap", ColorMap.class);
    }

    @Override
    public ColorMapNode getTofColorMapNode() {
        return (ColorMapNode) getChildNode("tofColorMap", ColorMap.class);
    }

    @Override
    public ColorMapNode getDepthColorMapNode() {
        return (ColorMapNode) getChildNode("depthColorMap", ColorMap.class);
    }
    
    @Override
    public ColorMapNode getTofdAmpColorMapNode() {
        return (ColorMapNode) getChildNode("tofdAmpColorMap", ColorMap.class);
    }

    public final IntegerPropertyNode getOverlayColorNode() {
        return getIntegerNode("overlayColor");
    }

    public final EnumSmoothModeNode getSmoothModeNode() {
        return (EnumSmoothModeNode) getChildNode("smoothMode", EnumSmoothMode.class);
    }

    public BooleanPropertyNode getAuthentificationNode() {
        return getBooleanNode("authentification");
    }

    /**
     * Both timezone lookups above read their id from this node.
     */
    public IntegerPropertyNode getTimezoneIDNode() {
        return getIntegerNode("timezoneID");
    }
    
    public EnumWorkflowNode getEnumWorkflowNode(){
        return (EnumWorkflowNode) getChildNode("workflow", EnumWorkflow.class);
    }
    
    /**
     * Cache of decimal-format switch nodes keyed by ResolutionFactory's hash of the two decimal
     * counts, so repeated calls with the same pair return the same node instead of a new one.
     */
    private final Map<Integer,  SwitchedNode<EnumUnit, DecimalFormat>> mapDfNode = new HashMap<>();
    public SwitchedNode<EnumUnit, DecimalFormat> getDecimalFormatNode(int decimal4Mm, int decimal4Inch) {
        SwitchedNode<EnumUnit, DecimalFormat> dfNode;
        // The key comes from ResolutionFactory rather than from the pair itself; the lookup and
        // the put below must use this same value.
        Integer hashcodeDecimal = ResolutionFactory.get().getHashCodeDecimal(decimal4Mm, decimal4Inch);
        dfNode = mapDfNode.get(hashcodeDecimal);
        if(dfNode == null)
        {
            // MILIMETER maps to the format built for decimal4Mm and INCH to the one for
            // decimal4Inch, each wrapped as an external node from NodeFactory.
            dfNode = new SwitchedNode<>(DecimalFormat.class, getDistanceUnitNode());
            dfNode.addRefNode(EnumUnit.MILIMETER, createDFNode(decimal4Mm));
            dfNode.addRefNode(EnumUnit.INCH,      createDFNode(decimal4Inch));
            mapDfNode.put(hashcodeDecimal, dfNode);
        }
        return  dfNode;
    }

    /**
     * Same caching as the format map, but holding read-only resolution switches.
     */
    private final Map<Integer, SwitchedRONode<EnumUnit, Double>> mapResolutionNode = new HashMap<>();
    public IRONode<Double> getResolutionNode( int decimal4Mm, int decimal4Inch) {
        SwitchedRONode<EnumUnit, Double> resolutionNode;
        Integer hashcodeDecimal = ResolutionFactory.get().getHashCodeDecimal(decimal4Mm, decimal4Inch);
        resolutionNode = mapResolutionNode.get(hashcodeDecimal);
        if(resolutionNode== null) {
            // Built like the format switch, with each unit's resolution value taken from
            // ResolutionFactory for its decimal count.
            resolutionNode = new SwitchedRONode<>(Double.class, getDistanceUnitNode());
            resolutionNode.addRefNode(EnumUnit.MILIMETER, createResolutionNode(decimal4Mm));
            resolutionNode.addRefNode(EnumUnit.INCH,      createResolutionNode(decimal4Inch));
            mapResolutionNode.put(hashcodeDecimal, resolutionNode);
        }
        return  resolutionNode;
    }   
    
    /**
     * Default pair is 2 for millimetres and 3 for inches; since the key is the same each time,
     * every call returns the one node cached by the two-argument version.
     */
    public IRONode<Double> getResolutionNode() {
        return  getResolutionNode(2, 3);
    } 
    
    /**
     * Uses the same 2 and 3 defaults as getResolutionNode(), so the default format and the default
     * resolution come from the same decimal counts.
     */
    public INode<DecimalFormat> getDecimalFormatNode() {
        return getDecimalFormatNode(2, 3);
    }
    
    private INode<DecimalFormat> createDFNode(Integer nb){
        return NodeFactory.getInstance().createExternalNode(ResolutionFactory.get().getDecimalFormat(nb));
    }
    
    private INode<Double> createResolutionNode(Integer nb){
        return NodeFactory.getInstance().createExternalNode(ResolutionFactory.get().getResolution(nb));
    }

    /**
     * Built once on the first call; the localized unit labels are read at that moment and kept
     * afterwards.
     */
    private SwitchedNode<EnumUnit, DecimalFormat> speedDfNode;
    public SwitchedNode<EnumUnit, DecimalFormat> getSpeedDFNode() {
        if (speedDfNode == null) {
            speedDfNode = new SwitchedNode<>( DecimalFormat.class, getDistanceUnitNode() );
            // The millimetre side uses pattern "0", with no fraction digits, followed by the
            // localized metre-per-second label.
            speedDfNode.addRefNode( EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode( GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat( "0 " + CVUnitStringUtilities.createLocalizedUnit (EnumUnit.METER_PER_SECOND).getValue() ) ) );
            // The inch side uses "0.###", which allows up to three fraction digits and drops
            // trailing zeros, followed by the localized inch-per-microsecond label.
            speedDfNode.addRefNode( EnumUnit.INCH,      NodeFactory.getInstance().createExternalNode( GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat( "0.### " + CVUnitStringUtilities.createLocalizedUnit (EnumUnit.INCH_PER_MICROSECOND).getValue() ) ) );
        }
        return speedDfNode;
    }
    
    public EnumRapportSelectExportNode getRapportSelectExportNode() {
        EnumRapportSelectExportNode node = (EnumRapportSelectExportNode) getChildNode("rapportSelectExport", EnumRapportSelectExport.class);
        // A missing export choice is replaced by PDF and written into the node, so merely reading
        // this getter can change the preferences model.
        if (node.getValue()==null)
        {
            node.setValue(EnumRapportSelectExport.PDF);
        }
        return node;
    }

    public StringPropertyNode getLastOpenedFileNode() {
        return getStringNode("lastOpenedFile");
    }

    public IntegerPropertyNode getTimeHrOffsetNode() {
        return getIntegerNode("timeHrOffset");
    }
    
    public IntegerPropertyNode getTimeMnOffsetNode() {
        return getIntegerNode("timeMnOffset");
    }

    public BooleanPropertyNode getHidePlatformSelectionPopupNode() {
        return getBooleanNode("hidePlatformSelectionPopup");
    }

}
