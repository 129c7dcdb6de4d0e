/*
 * Shows the AVG result as a text indicator in the top right corner of a view, with a TextNode
 * supplying the string to IndicatorGrObj. The public constructor creates the TextNode, a color
 * node and a RIGHT | UP position node. The private constructor then attaches the AVG node, which
 * registers the dependencies of the TextNode; releaseResources detaches it again by passing null.
 * Depending on two display flags, TextNode formats either a calibration line (label, amplitude,
 * EFBH result) or an indicator line (report label, colon, EFBH result), and returns an empty
 * string when text display is off.
 */
package fr.pelnenia.impact.imagerie.vue.common.indicator;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgTools;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;

public class AvgIndicatorGrObj extends IndicatorGrObj {

    private final TextNode textNode;

    public AvgIndicatorGrObj(AVGNode avgNode, final IUnitFormatter unitFormatterAmp,
                             final IRONode<AvgTools.AvgResult> avgScanResultNode) {
        this(avgNode, new TextNode(unitFormatterAmp, avgScanResultNode),
                NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.AVG),
                NodeFactory.getInstance().createExternalNode(RIGHT | UP));

        // Replaces the plain 14-point font set by IndicatorGrObj; setFont also refreshes the
        // metrics used to measure and place the text.
        setFont(new Font("EurostileT", Font.BOLD, 12));
    }

    private AvgIndicatorGrObj(AVGNode avgNode, TextNode textNode, IRONode<Color> colorNode, IRONode<Integer> positionNode) {
        super(textNode, colorNode, positionNode);

        this.textNode = textNode;
        this.textNode.changeAvgNode(avgNode);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Passing null drops every dependency the TextNode registered for the AVG node.
        textNode.changeAvgNode(null);
    }

    public TextNode getTextNode() {
        return textNode;
    }

    /**
     * Invalidates the cached text and notifies, so the indicator is redrawn with the recomputed
     * string.
     */
    public void updateText() {
        textNode.update();
        notifyUpdate();
    }

    public static class TextNode extends AComputeNode<String> {

        private AVGNode avgNode = null;
        /**
         * The number format is read once from preferences when the TextNode is built, so later
         * changes to that preference are not picked up here.
         */
        private final NumberFormat dm = GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
        private INode<Boolean> displayTxtNode;
        private INode<Boolean> displayAmpNode;

        private final IUnitFormatter unitFormatterAmp;
        private final IRONode<AvgTools.AvgResult> avgScanResultNode;


        public TextNode(final IUnitFormatter unitFormatterAmp,
                        final IRONode<AvgTools.AvgResult> avgScanResultNode) {
            super(String.class);
            this.unitFormatterAmp = unitFormatterAmp;
            this.avgScanResultNode = avgScanResultNode;
        }


        /**
         * Does nothing when the same node is passed again. Otherwise the five dependencies tied to
         * the old node are removed and re-added for the new one; with null the TextNode ends up
         * watching nothing. The display flags are registered through their getters, which create
         * the default nodes if none were set.
         */
        public void changeAvgNode(AVGNode avgNode) {
            if (this.avgNode != avgNode) {
                if (this.avgNode != null) {
                    removeDependency(this.avgNode);
                    removeDependency(avgScanResultNode);
                    removeDependency(getLanguageIdNode());
                    removeDependency(getDisplayTxtNode());
                    removeDependency(getDisplayAmpNode());
                }

                this.avgNode = avgNode;

                if (this.avgNode != null) {
                    addDependency(this.avgNode);
                    addDependency(avgScanResultNode);
                    addDependency(getLanguageIdNode());
                    addDependency(getDisplayTxtNode());
                    addDependency(getDisplayAmpNode());
                }
            }
        }


        private IRONode<String> getLanguageIdNode() {
            return DefaultContext.getGlobalContext().getPreferencesNode().getLanguageIdNode();
        }


        /**
         * Created on first access with a default of true. Dependencies are registered only in
         * changeAvgNode through this getter, so a node set later through the setter is read but
         * not registered until the AVG node changes.
         */
        public INode<Boolean> getDisplayTxtNode() {
            if (displayTxtNode == null) {
                displayTxtNode = NodeFactory.getInstance().createExternalNode(true);
            }
            return displayTxtNode;
        }

        public void setDisplayTxtNode(INode<Boolean> displayTxtNode) {
            this.displayTxtNode = displayTxtNode;
        }

        /**
         * Same default of true, created on first access, as the text flag.
         */
        public INode<Boolean> getDisplayAmpNode() {
            if (displayAmpNode == null) {
                displayAmpNode = NodeFactory.getInstance().createExternalNode(true);
            }
            return displayAmpNode;
        }

        public void setDisplayAmpNode(INode<Boolean> displayAmpNode) {
            this.displayAmpNode = displayAmpNode;
        }


        public void update() {
            invalidate();
        }

        @Override
        protected String computePropertyValue() {
            // Text display off gives an empty string; otherwise the amplitude flag picks the
            // calibration text over the indicator text.
            if (getDisplayTxtNode().getValue()) {
                if (getDisplayAmpNode().getValue()) {
                    return getTxtForCalibration();
                }

                return getTxtForIndicator();
            }

            return "";
        }

        private String getTxtForCalibration() {
            StringBuilder sb = new StringBuilder("");

            if (getDisplayTxtNode().getValue()) {
                // Only when the AVG reference calibration has a value; otherwise the string stays
                // empty.
                if (avgNode.getCalibrationAVGRefNode().getValue() != null) {
                    sb.append(GekkoUtil.getApplication().getLangManager().getBundle().getString(LocalizedResources.General.Views.Indicators.AVG));

                    // Amplitude part: a question mark and the decibel unit when the result has no
                    // amplitude, else the amplitude formatted with its unit, followed by a space;
                    // nothing at all when there is no result yet.
                    if (avgScanResultNode.getValue() != null) {
                        if (avgScanResultNode.getValue().getAmp() == null) {
                            sb.append("?");
                            sb.append(" ");
                            sb.append(GekkoUtil.getApplication().getLangManager().getBundle().getString(LocalizedResources.General.Units.LBL_DECIBEL));
                        } else {
                            sb.append(unitFormatterAmp.formatWithUnit(avgScanResultNode.getValue().getAmp()));
                        }

                        sb.append(" ");
                    }
                    // getTxtResult appends only the unit while avgScanResultNode holds no
                    // result.
                    getTxtResult(sb);
                }
            }

            return sb.toString();
        }

        private String getTxtForIndicator() {
            StringBuilder sb = new StringBuilder("");

            if (getDisplayTxtNode().getValue()) {
                if (avgNode.getCalibrationAVGRefNode().getValue() != null) {
                    sb.append(GekkoUtil.getApplication().getLangManager().getBundle().getString(
                            LocalizedResources.Specific.Analysis.Rapport.Generation.AVG));
                    sb.append(": ");
                    getTxtResult(sb);
                }
            }

            return sb.toString();
        }
        /**
         * Appends the EFBH value according to the result status, then the EFBH unit label in every
         * case, even with no result or a status that matches none of the branches.
         */
        public void getTxtResult(StringBuilder sb){
            if (avgScanResultNode.getValue() == null) {
                // No result yet: only the unit is appended.
            } else if (avgScanResultNode.getValue().getStatus() == AvgTools.AvgResultStatus.WAITING) {
                sb.append(". . . ");
            } else if (avgScanResultNode.getValue().getStatus() == AvgTools.AvgResultStatus.INVALID) {
                sb.append("? ");
            } else if (avgScanResultNode.getValue().getStatus() == AvgTools.AvgResultStatus.GREATER_ELEVATION) {
                // Greater elevation shows the converted elevation after " > " in place of an EFBH
                // value.
                sb.append(" > ");
                // Conversion mm / pouce de la valeur
                sb.append(dm.format(MmInchConverter.get().convertForward(avgScanResultNode.getValue().getElevation())));
                sb.append(" ");
            } else if (avgScanResultNode.getValue().getStatus() == AvgTools.AvgResultStatus.VALID) {
                Double efbh = avgScanResultNode.getValue().getEfbh();
                // A negative EFBH is shown as a lower bound, its absolute value after a "> "
                // prefix, e.g. -2.5 gives "> " followed by 2.5 converted and formatted.
                if (efbh < 0) {
                    efbh = -1 * efbh;
                    sb.append("> ");
                }
                // Conversion mm / pouce de la valeur
                sb.append(dm.format(MmInchConverter.get().convertForward(efbh)));
                sb.append(" ");
            }
            sb.append(GekkoUtil.getApplication().getLangManager().getBundle().getString(LocalizedResources.General.Units.LBL_EFBH));

        }

    }

}
