/*
 * Builds an HTML summary of one gate for an info tool and registers the model nodes whose changes
 * should refresh it. listen() subscribes to the gate model, to the synchronisation gate and the
 * indexed gates of the current rafale, and to preference, sabot, TOFD calibration, balayage,
 * material and reference-depth nodes. createBodyResume renders either an instruction text when no
 * gate is given, or a table with type, detection, threshold, width, synchronising and synchronised
 * rows. The private getters resolve through getFacade() and the current rafale on every call, so
 * they follow whichever rafale is current at that moment.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.pelnenia.xtools.dn.IValueNode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.beansbinding.Converter;

public class InfoPorte extends AInfoTool<INode<Porte>, Porte> {

    /**
     * Resolved once at class load and shared by every label lookup in the summary.
     */
    private static final IResourceBundle RESOURCE_BUNDLE = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    /**
     * Fallback format with at most one decimal, chosen in createModelContent for TOFD,
     * time-of-flight or imported-law display instead of the preference-based format.
     */
    private static final DecimalFormat FORMATTER = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");

    /**
     * Read only when the title is rendered, so the displayed gate name follows the node's current
     * value rather than a value captured at construction.
     */
    private final IRONode<Integer> gateIdNode;

    public InfoPorte(IActivity activity, INode<Porte> gateNode, IRONode<Integer> gateIdNode, JComponent componentOwner) {
        super(activity, gateNode, componentOwner);
        this.gateIdNode = gateIdNode;
    }

    @Override
    public void listen() {
        add(getModel());
        // Capacity is the maximum gate count plus one slot for the synchronisation gate, which is
        // added first.
        List<PorteNode> porteNodes = new ArrayList<>(HardwarePropertiesManager.getCountOfGateMax() + 1);
        porteNodes.add(getPorteSynchroNode());
        for (int id : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax()))
            porteNodes.add(getPorteNode(id));
        // Both soundpath and depth bounds are listened to for each gate, because the range type of
        // a gate decides which pair the summary reads.
        for (PorteNode porteNode : porteNodes) {
            add(porteNode.getDetectionNode());
            add(porteNode.getEnregistrementNode());
            add(porteNode.getThresholdNode().getTypeNode());
            add(porteNode.getThresholdNode().getLevelNode());
            add(porteNode.getSynchronizationNode());
            add(porteNode.getRangeNode().getSoundpathRangeNode().getStartNode());
            add(porteNode.getRangeNode().getSoundpathRangeNode().getEndNode());
            add(porteNode.getRangeNode().getDepthRangeNode().getStartNode());
            add(porteNode.getRangeNode().getDepthRangeNode().getEndNode());
        }

        //Preferences
        add(getPreferencesNode().getEnumUnitNode());
        // The A-scan unit decides the decimal format and whether MmInchConverter is applied, so
        // changing it must refresh the text.
        add(getPreferencesNode().getEnumAScanUnitNode());
        add(getPreferencesNode().getAmpUnitNode());

        // Sabot
        add(getSabotNode().getGeometrieSabotNode());
        // These sabot values are not read directly in this code; listening to them makes any
        // change to them refresh the summary.
        add(getSabotNode().getGeometrieSabotNode().getVitesseNode());
        add(getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHaNode());
        add(getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode());
        add(getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getHauteurNode());

        // Calibration TOFD
        add(getCalibrationTofdConvNode());

        // Raypath
        add(getBalayageNode().getRaypathsNode());

        // Balayage
        add(getBalayageNode().getBalayageSectorielNode().getTypeOndeNode());
        add(getBalayageNode().getBalayageElectroniqueNode().getTypeOndeNode());

        // Materiau
        add(getPieceNode().getMateriauNode().getVitesseOndeLNode());
        add(getPieceNode().getMateriauNode().getVitesseOndeTNode());

        // Profondeur de reference
        add(getRafaleNode().getPortesNode().getDepartNode());
        add(getRafaleNode().getPortesNode().getProfondeurNode());

    }

    private PreferencesNode getPreferencesNode() {
        return getFacade().getPreferencesNode();
    }

    private RafaleNode getRafaleNode() {
        return getFacade().getGlobalContext().getCurrentRafaleNode();
    }

    private PorteNode getPorteSynchroNode() {
        return getRafaleNode().getPortesNode().getPorteSynchroNode();
    }

    /**
     * The entry returned by getNodeAt is cast to PorteNode; an entry of any other node type would
     * raise ClassCastException here.
     */
    private PorteNode getPorteNode(int index) {
        return (PorteNode) getRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, index);

    }

    private SabotNode getSabotNode() {
        return getRafaleNode().getTransducerEmissionNode().getSabotNode();
    }

    private CalibrationTofdConvNode getCalibrationTofdConvNode() {
        return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
    }

    private BalayageNode<Balayage> getBalayageNode() {
        return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
    }

    private PieceParametriqueNode getPieceNode() {
        return getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    /**
     * Lets a caller add an external value node, wrapped in XToolsValueNode, to the nodes that
     * trigger a refresh, then clears the cache so the next render does not reuse older content.
     */
    public <V> void listenTo(IValueNode<V> civaNode, Class<V> type) {
        XToolsValueNode<V> xtoolNode = new XToolsValueNode<>(civaNode, type);
        add(xtoolNode);
        doClearCache();
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Porte model, int maxLength) {
        // A null model stands for no selected gate and yields only the instruction text.
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        if (model != null)
            createModelContent(model, builder);
        else
            createEmptyContent(builder);
    }

    private void createEmptyContent(HTMLInfoBuilder builder) {
        builder.addText(RESOURCE_BUNDLE.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_INSTRUCTIONS));
    }

    private void createModelContent(Porte model, HTMLInfoBuilder builder) {

        // The rafale is read once so all rows below are built from the same rafale value.
        Rafale rafale = getRafaleNode().getValue();

        boolean isTOFD = ImpactTools.isTOFDMode(rafale);
        boolean isTOF = getFacade().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;
        boolean isImportLaw = ImpactTools.isBalayageImportCivaLaws(rafale);

        // The preference format with 2 or 3 digits applies only when TOFD, TOF and imported laws
        // are all off; for example with TOF on, FORMATTER renders 12.34 as 12.3.
        DecimalFormat df = !isTOFD && !isTOF && !isImportLaw ? getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue() : FORMATTER;

        // title
        builder.addPIVText(RESOURCE_BUNDLE.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_GATE) + " " + CVModelUtilities.getGateName(gateIdNode.getValue()).getValue());
        builder.addBreak();
        builder.startTable("cellspacing=\"0\" cellpadding=\"2px\"", true);

        // type [spatial synchro]
        if (!ImpactTools.isBalayageL0(rafale) && !ImpactTools.isMono(rafale)) {
            builder.addRow();
            builder.addColumn(RESOURCE_BUNDLE.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_TYPE));
            builder.addColumnSeparator();
            // A soundpath range shows the soundpath label; any other range shows the true-depth
            // label.
            IResourcePropertyKey gateTypeKey = model.getRange() instanceof SoundpathRange ?
                    LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_SOUNDPATH // Range soundpath
                    : LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_TRUEDEPTH; // Range depth
            builder.addColumn(RESOURCE_BUNDLE.getString(CVLangUtils.getBundleKey(gateTypeKey)));
            builder.addEndRow();
        }

        // detection
        builder.addRow();
        builder.addColumn(RESOURCE_BUNDLE.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_DETECTION));
        builder.addColumnSeparator();
        builder.addColumn(RESOURCE_BUNDLE.getString(CVLangUtils.getBundleKey(model.getDetection())));
        builder.addEndRow();

        // threshold
        IUnitFormatter ampUnitFormatter = UnitFormatterBuilder.build(ImpactUnitTools.get().getAmpUnitNode(1.0));
        // level
        builder.addRow();
        builder.addColumn(RESOURCE_BUNDLE.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_THRESHOLD));
        builder.addColumnSeparator();
        builder.addColumn(ampUnitFormatter.formatWithUnit(model.getThreshold().getLevel()));
        builder.addEndRow();

        double start, end;
        Converter<Double, Double> depthUnitConverter;
        double min, max;
        String depthUnitSuffix = ImpactUnitTools.get().getDepthUnitSuffix(rafale);

        // Soundpath bounds are converted to depth along the central path, taking into account
        // whether the gate is synchronised; depth bounds pass through NoneDoubleConverter
        // unchanged; any other range class throws UnsupportedOperationException, so a new range
        // type needs its own branch here.
        if (model.getRange() instanceof SoundpathRange) {

            SoundpathRange sp = (SoundpathRange) model.getRange();
            start = sp.getStart();
            end = sp.getEnd();
            depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(
                    getFacade().getImpactNode().getValue(),
                    getPreferencesNode().getEnumUnitNode().getValue(),
                    rafale,
                    model.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE);
        } else if (model.getRange() instanceof DepthRange) {
            DepthRange dr = (DepthRange) model.getRange();
            start = dr.getStart();
            end = dr.getEnd();
            depthUnitConverter = NoneDoubleConverter.get();
        } else {
            throw new UnsupportedOperationException();
        }

        // Both bounds are converted before the width is taken, so the width is max minus min in
        // converted units: bounds converting to 10 and 25 give a width of 15.
        min = depthUnitConverter.convertForward(start);
        max = depthUnitConverter.convertForward(end);

        // width
        builder.addRow();
        builder.addColumn(RESOURCE_BUNDLE.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_WIDTH));
        builder.addColumnSeparator();

        // Outside TOF and imported-law modes the width and both bounds also pass through
        // MmInchConverter before formatting; otherwise the converted values are formatted as is,
        // e.g. "15 suffix [10 - 25 suffix]" with the one-decimal format.
        if (!isTOF && !isImportLaw)

            builder.addColumn(df.format(MmInchConverter.get().convertForward((max - min))) + " " + depthUnitSuffix + " [" + df.format(MmInchConverter.get().convertForward(min)) + " - " + df.format(MmInchConverter.get().convertForward(max)) + " " + depthUnitSuffix + "]");

        else

            builder.addColumn(df.format((max - min)) + " " + depthUnitSuffix + " [" + df.format(min) + " - " + df.format(max) + " " + depthUnitSuffix + "]");

        builder.addEndRow();

        builder.addRow();
        builder.addColumn(RESOURCE_BUNDLE.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISANTE));
        builder.addColumnSeparator();
        // Whether this gate synchronises others is decided by GateTools from the rafale and the
        // gate id, shown as a yes or no label.
        if (GateTools.isSynchronizing(rafale, model.getId()))
            builder.addColumn(RESOURCE_BUNDLE.getString(LocalizedResources.General.LBL_YES));
        else
            builder.addColumn(RESOURCE_BUNDLE.getString(LocalizedResources.General.LBL_NO));
        builder.addEndRow();

        // The synchronised row appears only for SYNCHRONISEE gates; a synchro id equal to the
        // gate's own id shows the localized none label instead of the gate's own name.
        if (model.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
            builder.addRow();
            builder.addColumn(RESOURCE_BUNDLE.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE));
            builder.addColumnSeparator();
            if (model.getSynchroId() != model.getId())
                builder.addColumn(CVModelUtilities.getGateName(model.getSynchroId()).getValue());
            else
                builder.addColumn(RESOURCE_BUNDLE.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.AxisType.NONE));
            builder.addEndRow();
        }

        // end
        builder.finishTable();
    }
}
