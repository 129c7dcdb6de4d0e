/*
 * Supplies the color-scale nodes for a 2D view whose colour map follows a data type node. Each
 * getter builds its node on first call and caches it in a field. Switched nodes pick one reference
 * per data type from the colorMapNodes map, or one per dimension from the zoom manager and unit
 * tools. The dimension node is the pivot: the external bounds and the unit both switch on it, and
 * it derives from the data type, TOFD and carto flags. releaseResources closes whichever of these
 * nodes were built.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.Color;
import java.util.Map;

public class MultiColorMapScaleGrObjNodeProvider implements IColorScaleGrObjNodeProvider {

    /**
     * Selector for the per-data-type switched nodes and an input to the dimension, colour and text
     * computations.
     */
    private final IRONode<EnumDataType> dataTypeNode;
    private IRONode<EnumDimension> dimensionNode;
    /**
     * One colour map node per data type; its entries become the references of the colour map, min,
     * max and key switched nodes.
     */
    private final Map<EnumDataType, ColorMapNode> colorMapNodes;
    /**
     * This and the other non-final node fields stay null until their getter runs, which is why
     * releaseResources null-checks each one before closing it.
     */
    private SwitchedRONode<EnumDataType, ColorMap> colorMapNode;
    private SwitchedRONode<EnumDataType, Double> minNode;
    private SwitchedRONode<EnumDataType, Double> maxNode;
    private SwitchedRONode<EnumDataType, String> keyNode;
    private final INode<Boolean> paletteShowedNode;
    private final ZoomNodeManager zoomManager;
    private final IRONode<Boolean> isTofdNode;
    private final IRONode<Boolean> isCartoNode;
    /**
     * Salvo and gate indexes select which zoom bounds and unit nodes are fetched for the dimension
     * switches.
     */
    private final int salvoId;
    private final int gateId;
    private final CursorGrObjNodeManager cursorNodeManager;
    private IRONode<Color> dimBackgroundColorNode;
    private IRONode<Color> dimForegroundColorNode;
    private IRONode<String> dimTextNode;
    private IRONode<Interval> externalBoundsNode;
    private SwitchedRONode<EnumDimension, Interval> externalBoundsLocalNode;
    private SwitchedRONode<EnumDimension, IUnit> unitNode;

    public MultiColorMapScaleGrObjNodeProvider(final IRONode<EnumDataType> dataTypeNode,
                                               final Map<EnumDataType, ColorMapNode> colorMapNodes,
                                               INode<Boolean> paletteShowedNode,
                                               final IRONode<Boolean> isTofdNode,
                                               final ZoomNodeManager zoomManager,
                                               final IRONode<Boolean> isCartoNode,
                                               final int salvoId,
                                               final int gateId,
                                               final CursorGrObjNodeManager cursorNodeManager) {
        this.dataTypeNode = dataTypeNode;
        this.colorMapNodes = colorMapNodes;
        this.paletteShowedNode = paletteShowedNode;
        this.isTofdNode = isTofdNode;
        this.isCartoNode = isCartoNode;
        this.zoomManager = zoomManager;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.cursorNodeManager = cursorNodeManager;
    }

    @Override
    public IRONode<ColorMap> getColorMapNode() {
        // Built once: each map entry registers its ColorMapNode under its data type, so the
        // returned node follows the colour map of the current data type. The map is read only on
        // this first call.
        if (this.colorMapNode == null) {
            this.colorMapNode = new SwitchedRONode<>(ColorMap.class, this.dataTypeNode);
            this.colorMapNodes.forEach(this.colorMapNode::addRefNode);
        }
        return this.colorMapNode;
    }

    @Override
    public INode<Double> getMinNode() {
        // Same pattern as the colour map node, but each reference is the min sub-node of that data
        // type's map, so the minimum tracks the active data type.
        if (this.minNode == null) {
            this.minNode = new SwitchedRONode<>(Double.class, this.dataTypeNode);
            this.colorMapNodes.forEach((selector, node) ->
                this.minNode.addRefNode(selector, node.getMinNode())
            );
        }
        return this.minNode;
    }

    @Override
    public INode<Double> getMaxNode() {
        // Mirrors getMinNode, using each map's max sub-node.
        if (this.maxNode == null) {
            this.maxNode = new SwitchedRONode<>(Double.class, this.dataTypeNode);
            this.colorMapNodes.forEach((selector, node) ->
                this.maxNode.addRefNode(selector, node.getMaxNode())
            );
        }
        return this.maxNode;
    }

    @Override
    public IRONode<String> getKeyNode() {
        // Mirrors getMinNode, using each map's key sub-node.
        if (this.keyNode == null) {
            this.keyNode = new SwitchedRONode<>(String.class, this.dataTypeNode);
            this.colorMapNodes.forEach((selector, node) ->
                this.keyNode.addRefNode(selector, node.getKeyNode())
            );
        }
        return this.keyNode;
    }

    @Override
    public IRONode<Color> getDimBackgroundColorNode() {
        if (dimBackgroundColorNode == null) {
            // The global A-scan unit preference is a dependency alongside the data type because
            // time-of-flight colours depend on it; listing it lets the node recompute when the
            // unit changes.
            this.dimBackgroundColorNode = new AComputeNode<Color>(Color.class, dataTypeNode, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode()) {
                @Override
                protected Color computePropertyValue() {
                    final Color result;

                    // No data type yet falls back to black.
                    if (dataTypeNode.getValue() == null) {
                        result = Color.black;
                    } else {
                        switch (dataTypeNode.getValue()) {
                            case AMPLITUDE:
                                result = ImpactView2DTools.getColorMapDimensionColor(EnumDimension.Amplitude, true);
                                break;
                            // Time of flight takes the depth colour when the unit preference is
                            // TRUEDEPTH, otherwise the sound path colour. The background node
                            // passes true to getColorMapDimensionColor, where the foreground node
                            // passes false.
                            case TIME_OF_FLIGHT:
                                if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH) {
                                    result = ImpactView2DTools.getColorMapDimensionColor(EnumDimension.Depth, true);
                                } else {
                                    result = ImpactView2DTools.getColorMapDimensionColor(EnumDimension.Soundpath, true);
                                }
                                break;
                            case DEPTH:
                                result = ImpactView2DTools.getColorMapDimensionColor(EnumDimension.Depth, true);
                                break;
                            // Any other enum constant throws UnsupportedOperationException from
                            // the computation.
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    return result;
                }
            };
        }
        return dimBackgroundColorNode;
    }

    @Override
    public IRONode<Color> getDimForegroundColorNode() {
        if (dimForegroundColorNode == null) {
            // Same selection as the background node, including the black fallback for a null data
            // type, differing only in passing false to getColorMapDimensionColor.
            this.dimForegroundColorNode = new AComputeNode<Color>(Color.class, dataTypeNode, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode()) {
                @Override
                protected Color computePropertyValue() {
                    final Color result;

                    if (dataTypeNode.getValue() == null) {
                        result = Color.black;
                    } else {
                        switch (dataTypeNode.getValue()) {
                            case AMPLITUDE:
                                result = ImpactView2DTools.getColorMapDimensionColor(EnumDimension.Amplitude, false);
                                break;
                            case TIME_OF_FLIGHT:
                                if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH) {
                                    result = ImpactView2DTools.getColorMapDimensionColor(EnumDimension.Depth, false);
                                } else {
                                    result = ImpactView2DTools.getColorMapDimensionColor(EnumDimension.Soundpath, false);
                                }
                                break;
                            case DEPTH:
                                result = ImpactView2DTools.getColorMapDimensionColor(EnumDimension.Depth, false);
                                break;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    return result;
                }
            };
        }
        return dimForegroundColorNode;
    }

    @Override
    public IRONode<String> getDimTextNode() {
        if (dimTextNode == null) {
            // Only the data type is a dependency: the label does not consult the A-scan unit, so
            // time of flight reads "SP" even when the colour nodes switch to depth.
            this.dimTextNode = new AComputeNode<String>(String.class, dataTypeNode) {
                @Override
                protected String computePropertyValue() {
                    final String result;

                    // A null data type is labelled as amplitude, unlike the colour nodes, which
                    // fall back to black.
                    if (dataTypeNode.getValue() == null) {
                        result = "Amp";
                    } else {
                        switch (dataTypeNode.getValue()) {
                            case AMPLITUDE:
                                result = "Amp";
                                break;
                            case TIME_OF_FLIGHT:
                                result = "SP";
                                break;
                            case DEPTH:
                                result = "Dep";
                                break;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    return result;
                }
            };
        }
        return dimTextNode;
    }

    @Override
    public void releaseResources() {
        // Only nodes this provider built are closed. dataTypeNode, paletteShowedNode, isTofdNode,
        // isCartoNode and the colorMapNodes entries come from the caller and are left open.
        if(this.colorMapNode!=null){
            this.colorMapNode.close();
        }
        if(this.minNode!=null){
            this.minNode.close();
        }
        if(this.maxNode!=null){
            this.maxNode.close();
        }
        if(this.keyNode!=null){
            this.keyNode.close();
        }
        if (this.dimBackgroundColorNode != null)
            this.dimBackgroundColorNode.close();
        if (this.dimForegroundColorNode != null)
            this.dimForegroundColorNode.close();
        if (this.dimTextNode != null)
            this.dimTextNode.close();
        if (this.dimensionNode != null)
            this.dimensionNode.close();
        if (this.unitNode != null)
            this.unitNode.close();
        if (this.externalBoundsLocalNode != null)
            this.externalBoundsLocalNode.close();
        if (this.externalBoundsNode != null)
            this.externalBoundsNode.close();
    }

    @Override
    public INode<Boolean> getPaletteShowedNode() {
        return this.paletteShowedNode;
    }

    @Override
    public IRONode<Boolean> isTofdNode() {
        return this.isTofdNode;
    }

    @Override
    public IRONode<EnumDataType> getDataTypeNode() {
        return this.dataTypeNode;
    }

    @Override
    public IRONode<Interval> getExternalBoundsNode() {
        if (this.externalBoundsNode == null) {
            // Recomputes whenever the dimension, the TOFD flag or the selected zoom bounds change.
            // The getters are called here so the dimension and local bounds nodes exist before
            // this node depends on them.
            this.externalBoundsNode = new AComputeNode<Interval>(Interval.class, this.getDimensionNode(), this.isTofdNode(), this.getExternalBoundsLocalNode()) {
                @Override
                protected Interval computePropertyValue() {
                    final EnumDimension dimension = MultiColorMapScaleGrObjNodeProvider.this.getDimensionNode().getValue();
                    // Unboxed directly, so isTofdNode must hold a non-null value when this runs.
                    final boolean isTofd = MultiColorMapScaleGrObjNodeProvider.this.isTofdNode().getValue();
                    final Interval interval = MultiColorMapScaleGrObjNodeProvider.this.getExternalBoundsLocalNode().getValue();

                    // Amplitude bounds depend on the TOFD flag, other dimensions are inversed
                    if (dimension == EnumDimension.Amplitude) {
                        // Example: local bounds [-20, 80] on Amplitude stay [-20, 80] in TOFD mode
                        // and become [0, 80] otherwise; Soundpath and Depth always take the
                        // inversed interval.
                        if (isTofd) {
                            return interval;
                        } else {
                            return new Interval(0., interval.getMax());
                        }
                    } else {
                        return interval.getInversed();
                    }
                }
            };
        }
        return this.externalBoundsNode;
    }

    private IRONode<Interval> getExternalBoundsLocalNode() {
        // Switches on the dimension node between the zoom manager's external bounds for this salvo
        // and gate. The three references cover every value the dimension node can produce.
        if (this.externalBoundsLocalNode == null) {
            this.externalBoundsLocalNode = new SwitchedRONode<>(Interval.class, this.getDimensionNode());
            this.externalBoundsLocalNode.addRefNode(EnumDimension.Amplitude, this.zoomManager.getExternalBoundsNode(this.salvoId, this.gateId, EnumDimension.Amplitude));
            this.externalBoundsLocalNode.addRefNode(EnumDimension.Soundpath, this.zoomManager.getExternalBoundsNode(this.salvoId, this.gateId, EnumDimension.Soundpath));
            this.externalBoundsLocalNode.addRefNode(EnumDimension.Depth, this.zoomManager.getExternalBoundsNode(this.salvoId, this.gateId, EnumDimension.Depth));
        }
        return this.externalBoundsLocalNode;
    }

    @Override
    public IRONode<EnumDimension> getDimensionNode() {
        if (dimensionNode == null) {
            // Recomputes when the data type, TOFD or carto flag changes.
            this.dimensionNode = new AComputeNode<EnumDimension>(EnumDimension.class, this.dataTypeNode, this.isTofdNode, this.isCartoNode) {
                @Override
                protected EnumDimension computePropertyValue() {
                    final EnumDimension result;

                    // TOFD mode, or no data type yet, yields Amplitude. isCartoNode is read only
                    // when both tests pass. Example: DEPTH gives Soundpath in carto mode and Depth
                    // outside it, while TIME_OF_FLIGHT gives Soundpath either way.
                    if ((!isTofdNode.getValue()) && (dataTypeNode.getValue() != null)) {
                        if (isCartoNode.getValue() && dataTypeNode.getValue() == EnumDataType.DEPTH)
                            result = EnumDimension.Soundpath;
                        else {
                            switch (dataTypeNode.getValue()) {
                                case AMPLITUDE:
                                    result = EnumDimension.Amplitude;
                                    break;
                                case TIME_OF_FLIGHT:
                                    result = EnumDimension.Soundpath;
                                    break;
                                case DEPTH:
                                    result = EnumDimension.Depth;
                                    break;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        }
                    } else {
                        result = EnumDimension.Amplitude;
                    }

                    return result;
                }
            };
        }
        return this.dimensionNode;
    }

    @Override
    public IRONode<IUnit> getUnitNode() {
        if (this.unitNode == null) {
            // Switches the unit on the dimension node, with one reference per dimension from
            // ImpactView2DTools for this salvo, gate and cursor manager, matching the three values
            // the dimension node yields.
            this.unitNode = new SwitchedRONode<>(IUnit.class, this.getDimensionNode());
            this.unitNode.addRefNode(EnumDimension.Amplitude, ImpactView2DTools.getUnitNode(this.salvoId, this.gateId, EnumDimension.Amplitude, this.cursorNodeManager));
            this.unitNode.addRefNode(EnumDimension.Soundpath, ImpactView2DTools.getUnitNode(this.salvoId, this.gateId, EnumDimension.Soundpath, this.cursorNodeManager));
            this.unitNode.addRefNode(EnumDimension.Depth, ImpactView2DTools.getUnitNode(this.salvoId, this.gateId, EnumDimension.Depth,this.cursorNodeManager));
        }
        return this.unitNode;
    }
}
