/*
 * Shows a localized label for the straightening type of the TOFD tools when straightening is
 * activated. setRafaleNode looks up the TofdToolsMapNode in the global context. For a RafaleNode
 * in TOFD mode it attaches the map entry for that salvo index and gate to the private TextNode.
 * IndicatorGrObj displays that text node with the TOFD_TOOLS colour and a position node holding
 * 17. The text node re-registers its dependencies and invalidates on each swap. releaseResources
 * detaches the tools node and closes the text node.
 */
package fr.pelnenia.impact.imagerie.vue.common.indicator;

import priroVio.gui.lang.LocalizationResourceManager;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

public class TofdToolsIndicatorGrObj extends IndicatorGrObj {

    /*
     * nodes
     */
    private final TextNode textNode;

    /*
     * constructors
     */
    public TofdToolsIndicatorGrObj() {
        this(new TextNode());
    }

    /**
     * The colour and position nodes are built inside this constructor, so the public constructor
     * only has to create the TextNode.
     */
    private TofdToolsIndicatorGrObj(final TextNode textNode) {
        super(textNode,
                NodeFactory.getInstance()
                           .createExternalNode(UiColorFactory.General.View.Indicator.TOFD_TOOLS),
                NodeFactory.getInstance()
                           .createExternalNode(17));
        this.textNode = textNode;
    }

    public void setRafaleNode(final RafaleNode rafaleNode) {
        // The map is fetched from the global context on every call rather than kept in a field.
        final TofdToolsMapNode tofdToolsMapNode = DefaultContext.getGlobalContext()
                                                                .getImpactNode()
                                                                .getApplicationNode()
                                                                .getFamilleAppNode()
                                                                .getLayoutAcquisitionNode()
                                                                .getTofdToolsMapNode();

        // When the RafaleNode is null or not in TOFD mode nothing changes, so any tools node
        // attached earlier stays attached.
        if (rafaleNode != null && ImpactTools.isTOFDMode(rafaleNode.getValue())) {
            final int salvoId = rafaleNode.getPropertyIndexNode()
                                          .getValue();
            // The boolean from getEnregistrementPorteNumNode picks the gate: true selects
            // ModelConstants.NUMERIZATION_GATE_ID and false selects 0.
            final int gateId = rafaleNode.getPortesNode()
                                         .getEnregistrementPorteNumNode()
                                         .getValue() ? ModelConstants.NUMERIZATION_GATE_ID : 0; // AQ porte 2 sinon porte 1
            // The tools entry is looked up by the pair of salvo index and gate id.
            textNode.changeTofdToolsNode(tofdToolsMapNode.getElementNodeAt(
                    salvoId,
                    gateId));
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        textNode.changeTofdToolsNode(null);
        textNode.close();
    }

    /*
     * node class
     */
    private static class TextNode extends AComputeNode<String> {

        private TofdToolsNode tofdToolsNode = null;

        public TextNode() {
            super(String.class);
        }

        public void changeTofdToolsNode(final TofdToolsNode tofdToolsNode) {
            // The three nodes added below are removed from the previous source first, keeping the
            // dependency links paired.
            if (this.tofdToolsNode != null) {
                removeDependency(this.tofdToolsNode);
                removeDependency(this.tofdToolsNode.getStraighteningNode().getActivatedNode());
                removeDependency(this.tofdToolsNode.getStraighteningNode().getTypeNode());
            }
            this.tofdToolsNode = tofdToolsNode;
            if (this.tofdToolsNode != null) {
                addDependency(this.tofdToolsNode);
                addDependency(this.tofdToolsNode.getStraighteningNode().getActivatedNode());
                addDependency(this.tofdToolsNode.getStraighteningNode().getTypeNode());
            }
            invalidate();
        }

        @Override
        protected String computePropertyValue() {
            String text = "";
            // Text is shown only when the tools node and its value exist and the activated flag is
            // true. CVLangUtils.getBundleKeyShort turns the straightening type into a short key,
            // which is resolved through the current language bundle.
            if (tofdToolsNode != null && tofdToolsNode.getValue() != null
                && tofdToolsNode.getStraighteningNode().getActivatedNode().getValue())
                text = new LocalizedString(
                        LocalizationResourceManager.getSingleton()
                                                   .getLangManager().getBundle(),
                        CVLangUtils.getBundleKeyShort(
                                tofdToolsNode.getStraighteningNode().getTypeNode().getValue())).getValue();
            return text;
        }
    }
}
