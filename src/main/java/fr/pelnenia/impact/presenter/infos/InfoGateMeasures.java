/*
 * Builds an HTML tooltip listing the amplitude, RMS amplitude and time of flight measured on each
 * gate of a map of gate measure nodes. The constructor creates an external Pojo node as the model,
 * but neither body method reads the pojo, so both build the same tables from the injected nodes.
 * listen registers each gate's five measure nodes plus the reference-amplitude and channel-mode
 * nodes. createInfoParameters reads their current values at render time.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.presenter.calibration.bart.GateMeasureNode;
import fr.pelnenia.impact.util.GateKey;

import java.util.Map;

import javax.swing.JComponent;

/**
 * Class used to display tool tip information with measures calculated on a gate.
 *
 */
public class InfoGateMeasures extends AInfoTool<INode<Pojo>, Pojo> {

    /** ressource du label. */
    private static final IResourceBundle resourceBundle;

    static {
        resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
    }

    /* The Ref db node. */
    private final IRONode<Double> ampRefNode;

    /* node describing if conventionnal channel mode is active. */
    private final IRONode<Boolean> convChannelNode;

    /* The gate measure nodes. */
    private final Map<GateKey, GateMeasureNode> gateMeasureNodes;

    /**
     * This constructor takes the gate map and two extra nodes. Its parameter list therefore does
     * not match the (IActivity, node, JComponent) form that InfoFactory.createInfo looks up, and
     * listen has to be called separately.
     */
    public InfoGateMeasures(final IActivity activity, final JComponent componentOwner, final Map<GateKey, GateMeasureNode> gateMeasureNodes, final IRONode<Double> ampRefNode,
            final IRONode<Boolean> convChannelNode) {
        super(activity, NodeFactory.getInstance().createExternalNode(Pojo.class), componentOwner);
        this.ampRefNode = ampRefNode;
        this.convChannelNode = convChannelNode;
        this.gateMeasureNodes = gateMeasureNodes;
    }

    /**
     * listen is public here. removeAll is called before anything is registered, and the gate nodes
     * are then taken from the map's entries as they are at the time of the call.
     */
    @Override
    public void listen() {
        // remove previous node
        this.removeAll();
        for (Map.Entry<GateKey, GateMeasureNode> entry : gateMeasureNodes.entrySet()) {
            // listen nodes
            add(entry.getValue().getAmpNode());
            add(entry.getValue().getAmpRmsNode());
            add(entry.getValue().getTofNode());
            add(entry.getValue().getGateIdNode());
            add(entry.getValue().getSalvoIdNode());
        }

        // The reference and mode nodes are registered once, after the loop, because every gate's
        // rendering reads them.
        add(ampRefNode);
        add(convChannelNode);
    }

    /**
     * Method to create html content to display gate measures informations.
     *
     * @param builder
     */
    private void createInfoParameters(final HTMLInfoBuilder builder) {
        // useful unit formater
        IUnitFormatter decibelFormater = UnitFormatterBuilder.buildForBart(new AmpDecibelUnit(ampRefNode.getValue()));
        // The formatters are rebuilt on every render from the current reference amplitude, so the
        // dB and percent columns always use the reference value read at that moment.
        IUnitFormatter percentFormater = UnitFormatterBuilder.buildForBart(new AmpPercentUnit(ampRefNode.getValue()));
        IUnitFormatter microSecFormater = UnitFormatterBuilder.buildForBart(MicrosecondUnit.get());

        // One table is produced per map entry, in the map's iteration order.
        gateMeasureNodes.forEach((k, v) -> {
            Double tofValue = v.getTofNode().getValue();
            Double ampValue = v.getAmpNode().getValue();
            Double ampRmsValue = v.getAmpRmsNode().getValue();
            // A gate with a null time of flight, amplitude or RMS amplitude is left out entirely
            // rather than shown in part.
            if (tofValue != null && ampValue != null && ampRmsValue != null) {
                double tof = tofValue;
                double amp = ampValue;
                double ampRms = ampRmsValue;

                // Each gate forms a three-row table with zero cell spacing and padding. The first
                // row carries the gate label and Amax; the Tof and ARMS rows start with an empty
                // column so their labels line up under Amax.
                builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", false);
                // Display ref et gate id/ channel id
                builder.addRow();
                // set indent text
                if (convChannelNode.getValue()) {
                    // In conventional channel mode the label is the salvo id counted from one, so
                    // salvo id 0 gives "Ch1". Otherwise it is the localized gate label followed by
                    // the gate name.
                    builder.addPIVIndentText("Ch" + (v.getSalvoIdNode().getValue() + 1));
                } else {
                    builder.addPIVIndentText(
                            resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_GATE) + " "
                                    + CVModelUtilities.getGateName(v.getGateIdNode().getValue()).getValue());
                }
                builder.addColumnSeparatorLarge();
                // Display amplitude maximum
                builder.addColumn("Amax");
                builder.addColumnSeparator();
                // The same amplitude appears twice, once in dB and once in percent, both relative
                // to the reference amplitude used to build the formatters.
                builder.addColumn(decibelFormater.formatWithUnit(amp));
                builder.addColumnSeparator();
                builder.addColumn(percentFormater.formatWithUnit(amp));
                builder.addEndRow();

                // Display tof
                builder.addRow();
                builder.addColumn("");
                builder.addColumnSeparatorLarge();
                builder.addColumn("Tof");
                builder.addColumnSeparator();
                builder.addColumn(microSecFormater.formatWithUnit(tof));
                builder.addEndRow();
                // Display ARMS
                builder.addRow();
                builder.addColumn("");
                builder.addColumnSeparatorLarge();
                builder.addColumn("ARMS");
                builder.addColumnSeparator();
                builder.addColumn(decibelFormater.formatWithUnit(ampRms));
                builder.addColumnSeparator();
                builder.addColumn(percentFormater.formatWithUnit(ampRms));
                builder.addEndRow();

                builder.finishTable();/* !End Table */
            }

        });

    }

    @Override
    protected void createBodyResume(StringBuffer sb, Pojo pojo, int maxLength) {
        // on crée un generateur de code html...
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        createInfoParameters(builder);
    }

    /**
     * The source is never read, so a null source renders exactly the same gate tables as
     * createBodyResume.
     */
    @Override
    protected void createBodyResumeForNullSource(final StringBuffer sb, final int maxLength) {
        // on crée un generateur de code html...
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        createInfoParameters(builder);
    }
}
