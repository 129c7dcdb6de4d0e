/*
 * Node for a LayoutAcquisition step that exposes its display and analysis settings as typed child
 * nodes: lists, scalars and nested map or settings nodes. Each getter looks a child up by property
 * name. The name does not always match the getter: getOffsetNode reads "analysisOffset",
 * getGainSoftListNode reads "gainSoft", getEnumSplitGainAlgoNode reads "splitGainAlgo". Several
 * settings come as a scalar "...AllSalvo" node beside a list of the same kind, which this class
 * keeps as independent children.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumMergeStrategy;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.impact.uimodel.TofdToolsMap;

/**
 * Impact metamodel node representation of an {@link LayoutAcquisition}
 *
 */
public class LayoutAcquisitionNode extends EtapeNode<LayoutAcquisition> {

    public LayoutAcquisitionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<LayoutAcquisition> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The list elements are Indicator objects.
     */
    public final ListPropertyNode<Indicator> getIndicatorsNode() {
        return getChildListNode("indicators", Indicator.class);
    }

    /**
     * The layouts list is typed by the Layout base class, so its elements can be any Layout
     * subclass.
     */
    public final ListPropertyNode<Layout> getLayoutsNode() {
        return getChildListNode("layouts", Layout.class);
    }

    /**
     * Scalar gain that sits beside the gainSoft list below; no link between the two is kept here.
     */
    public final DoublePropertyNode getGainSoftAllSalvoNode() {
        return getDoubleNode("gainSoftAllSalvo");
    }

    /**
     * The property name is "gainSoft", not "gainSoftList"; the getter name adds "List".
     */
    public final ListPropertyNode<Double> getGainSoftListNode() {
        return getChildListNode("gainSoft", Double.class);
    }

    public final EnumMergeStrategyNode getMergeStrategyNode() {
        return (EnumMergeStrategyNode) getChildNode("mergeStrategy", EnumMergeStrategy.class);
    }

    /**
     * Reads the "analysisOffset" property, which differs from the getter name, and casts the child
     * to AnalysisOffsetNode.
     */
    public final AnalysisOffsetNode getOffsetNode() {
        return (AnalysisOffsetNode) getChildNode("analysisOffset", AnalysisOffset.class);
    }

    public final AssistAnalysisPaNode getAssistAnalysisPaNode() {
        // The property name is spelled "assistAnalysisPA" with both letters upper case, while the
        // model class is AssistAnalysisPa; the lookup needs this exact spelling.
        return (AssistAnalysisPaNode) getChildNode("assistAnalysisPA", AssistAnalysisPa.class);
    }

    public EnumMecaLinkTypeNode getMecaLinkTypeNode() {
        // This getter is not final, unlike the others here, so a subclass may override it.
        return (EnumMecaLinkTypeNode) getChildNode("mecaLinkType", EnumMecaLinkType.class);
    }

    public final SoftGateMapNode getSoftGateMapNode() {
        // The nested map nodes are fetched by name and model class, then cast to their node class;
        // the nodes built for these properties must be of those classes.
        return (SoftGateMapNode) getChildNode("softGateMap", SoftGateMap.class);
    }

    public final SoftSpecimenNode getSoftSpecimenNode() {
        return (SoftSpecimenNode) getChildNode("softSpecimen", SoftSpecimen.class);
    }

    public final TofdToolsMapNode getTofdToolsMapNode() {
        return (TofdToolsMapNode) getChildNode("tofdToolsMap", TofdToolsMap.class);
    }

    /**
     * Works like the gain pair: a scalar "dynamicAllSalvo" node beside the "dynamic" list of
     * doubles.
     */
    public final DoublePropertyNode getDynamicAllSalvoNode() {
        return getDoubleNode("dynamicAllSalvo");
    }

    public final ListPropertyNode<Double> getDynamicListNode() {
        return getChildListNode("dynamic", Double.class);
    }

    /**
     * The list holds enum values rather than child nodes, one EnumSplitGainAlgo per element.
     */
    public final ListPropertyNode<EnumSplitGainAlgo> getEnumSplitGainAlgoNode() {
        return getChildListNode("splitGainAlgo", EnumSplitGainAlgo.class);
    }

    /**
     * Reads the "signalForm" property, a list of EnumSignalForm values.
     */
    public final ListPropertyNode<EnumSignalForm> getEnumSignalFormListNode() {
        return getChildListNode("signalForm", EnumSignalForm.class);
    }

    public final GatePaletteMapNode getGatePaletteMapNode() {
        return (GatePaletteMapNode) getChildNode("gatePaletteMap", GatePaletteMap.class);
    }

    public final SalvoPaletteMapNode getSalvoPaletteMapNode() {
        return (SalvoPaletteMapNode) getChildNode("salvoPaletteMap", SalvoPaletteMap.class);
    }

    /**
     * Returns the "idNom" string child.
     */
    public final StringPropertyNode getIdNomNode() {
        return getStringNode("idNom");
    }

    /**
     * The gatesDisplay, dacDisplay and fftInfoDisplay flags are lists of Boolean, not single
     * boolean nodes.
     */
    public final ListPropertyNode<Boolean> getGatesDisplayNode() {
        return getChildListNode("gatesDisplay", Boolean.class);
    }

    public final ListPropertyNode<Boolean> getDacDisplayNode() {
        return getChildListNode("dacDisplay", Boolean.class);
    }

    public final ListPropertyNode<Boolean> getFftInfoDisplayNode() {
        return getChildListNode("fftInfoDisplay", Boolean.class);
    }

    /**
     * Scalar flag kept beside the cursorInfoDisplay list below; no link between them is kept here.
     */
    public final BooleanPropertyNode getCursorInfoDisplayAllSalvoNode() {
        return getBooleanNode("cursorInfoDisplayAllSalvo");
    }

    public final ListPropertyNode<Boolean> getCursorInfoDisplayNode() {
        return getChildListNode("cursorInfoDisplay", Boolean.class);
    }

    public final BooleanPropertyNode getDataLossDisplayNode() {
        return getBooleanNode("dataLossDisplay");
    }

    /**
     * Cast to ScanPlanSettingsNode, so the node built for scanPlanSettings must be of that class.
     */
    public final ScanPlanSettingsNode getScanPlanSettingsNode() {
        return (ScanPlanSettingsNode) getChildNode("scanPlanSettings", ScanPlanSettings.class);
    }

    public final EnumReflexionDisplayNode getEnumReflexionDisplayNode() {
        return (EnumReflexionDisplayNode) getChildNode("reflexionDisplay", EnumReflexionDisplay.class);
    }

    public final IntegerPropertyNode getNbSkipsNode() {
        // Uses the generic child lookup with Integer.class and a cast instead of getIntegerNode,
        // so the child must be an IntegerPropertyNode.
        return (IntegerPropertyNode) getChildNode("nbSkips", Integer.class);
    }

    /**
     * There are separate cursor counts for the regular and the TOFD case, held as two integer
     * properties.
     */
    public final IntegerPropertyNode getCursorsCountNode() {
        return getIntegerNode("cursorsCount");
    }

    public final IntegerPropertyNode getCursorsTOFDCountNode() {
        return getIntegerNode("cursorsTOFDCount");
    }

    /**
     * The amplitude units for the regular and the TOFD case both use EnumUnit and are cast to
     * EnumUnitNode.
     */
    public final EnumUnitNode getAmpUnitNode() {
        return (EnumUnitNode) getChildNode("ampUnit", EnumUnit.class);
    }

    public final EnumUnitNode getAmpUnitTOFDNode() {
        return (EnumUnitNode) getChildNode("ampUnitTOFD", EnumUnit.class);
    }

    public final BooleanPropertyNode getCursorLabelDisplayAllSalvoNode() {
        return getBooleanNode("cursorLabelDisplayAllSalvo");
    }

    /**
     * Like the other display flags, the cursor label setting has a scalar "AllSalvo" node and a
     * Boolean list.
     */
    public final ListPropertyNode<Boolean> getCursorLabelDisplayNode() {
        return getChildListNode("cursorLabelDisplay", Boolean.class);
    }

}
