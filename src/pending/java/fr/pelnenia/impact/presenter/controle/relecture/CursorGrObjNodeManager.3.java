package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds every cursor node, with its conversion, unit, raypath and graphic provider, each keyed by
 * CursorKey (salvo, gate, skew, cursor type, index 0 to 2). It also holds the global selection
 * nodes; uninstall() closes all of them and empties every map.
 */
public class CursorGrObjNodeManager {

    /** disable node (cursors are neither selectable nor editable when true) */
    private final RefRONode<Boolean> disableNode;

    /** visible cursor count */
    private final RefNode<Integer> visibleCursorCountRefNode;
    /** visible cursor count in TOFD mode */
    private final RefNode<Integer> visibleCursorCountRefTOFDNode;
    /** salvoId */
    private final RefNode<Integer> selectedCursorSalvoIdRefNode;
    /** gateId */
    private final RefNode<Integer> selectedCursorGateIdRefNode;
    /** skewId */
    private final RefNode<Integer> selectedCursorSkewIdRefNode;
    /** EnumDimension */
    private final RefNode<EnumDimension> selectedCursorTypeRefNode;
    /** cursor index */
    private final RefNode<Integer> selectedCursorIndexRefNode;
    /** available cursor types */
    private final RefRONode<Set<EnumDimension>> cursorTypeAvailableSetRefNode;

    /** selected cursor key */
    private final INode<CursorKey> selectedCursorKeyNode;

    /** raw cursor nodes */
    private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
    /** raypath input nodes */
    private final Map<CursorKey, IRONode<Integer>> raypathInputNodeMap;
    /** cursor position along RayPath from raypathInputNode */
    private final Map<CursorKey, IRONode<RayPath3D>> raypathNodeMap;
    /** cursor position along RayPath direct from raypathInputNode */
    private final Map<CursorKey, IRONode<RayPath3D>> raypathDirectNodeMap;
    /** cursor offset with the nodeLink map */
    private final Map<CursorKey, IRONode<Double>> cursorLinkOffsetNodeMap;
    /** cursor converter nodes */
    private final Map<CursorKey, ICursorConverterNode<Double>> cursorConverterNodeMap;
    /** converted cursor nodes */
    private final Map<CursorKey, ConvertedCursorNode<Double, Double>> convertedCursorNodeMap;
    /** cursor unit type */
    private final Map<CursorKey, IImpactUnitNode> cursorUnitNodeMap;
    /** cursor raw unit type */
    private final Map<EnumDimension, EnumUnit> cursorRawUnitNodeMap;
    /** view contexts */
    private final Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;
    /** depth mode Node */
    private final Map<Integer, IRONode<EnumAscanUnit>> mapDepthModeNode;
    /** Map of cursor behaviours */
    private final Map<MapKey4<Integer, Integer, Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;
    /** Map of Gate Range Type */
    private final Map<Integer, IRONode<CaptureGateUtil.EGateRangeType>> mapRangeGateNode;

    /** switched node for selected CursorKey */
    private final SwitchedCursorNode<CursorKey, Double> selectedCursorNode;
    /** switched node for first selected CursorKey */
    private final SwitchedCursorNode<CursorKey, Double> selectedFirstCursorNode;
    /** switched node for second selected CursorKey */
    private final SwitchedCursorNode<CursorKey, Double> selectedSecondCursorNode;
    /** switched node for third selected CursorKey */
    private final SwitchedCursorNode<CursorKey, Double> selectedThirdCursorNode;
    /** SwitchedRONode for selected CursorKey unit type*/
    private final SwitchedRONode<CursorKey, EnumUnit> selectedCursorUnitTypeNode;

    /** gateId cursorType */
    private final Map<CursorKey, ICursorGrObjNodeProvider> cursorNodeProviderMap;
    /** gateId cursorType */
    private final Map<CursorKey, ITofdCursorGrObjNodeProvider> tofdCursorNodeProviderMap;
    /** gateId cursorType */
    private final Map<CursorKey, IRaypathCursorGrObjNodeProvider> raypathCursorNodeProviderMap;

    /** scanId gateId */
    private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathListNodeMap = new HashMap<>();
    /**
     * The same key as the map above (scan id, gate id), but it holds the direct raypath lists.
     */
    private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathDirectListNodeMap = new HashMap<>();

    /** cursor node links */
    private final Map<CursorKey, NodeLink<Double>> nodeLinkMap;
    private final ICursorGrObjNodeContext context;

    /**
     * Lists of skew ids keyed by integer. The map is cleared on uninstall.
     */
    final HashMap<Integer, List<Integer>> skews = new HashMap<>();

    /**
     * Uninstall the data set
     */
    public void uninstall() {
        // Disconnect
        unlinkMecanicalCursors();
        unlinkGateCursors();
        unlinkShotCursors();
        unlinkDepthDistanceCursors();
        // The view contexts are released here. Near the end of this method only the map is
        // emptied, and no context is closed again.
        releaseAllViewContext();

        // Depth mode and gate range nodes are closed before their maps are cleared. Clearing alone
        // would leave the nodes open.
        mapDepthModeNode.values().forEach(m -> m.close());
        mapDepthModeNode.clear();
        mapRangeGateNode.values().forEach(m -> m.close());
        mapRangeGateNode.clear();

        // Reset global RefNodes
        selectedCursorSalvoIdRefNode.resetRefNode();
        selectedCursorGateIdRefNode.resetRefNode();
        selectedCursorTypeRefNode.resetRefNode();
        selectedCursorIndexRefNode.resetRefNode();
        selectedCursorSkewIdRefNode.resetRefNode();
        cursorTypeAvailableSetRefNode.resetRefNode();
        visibleCursorCountRefNode.resetRefNode();
        visibleCursorCountRefTOFDNode.resetRefNode();

        // The context is released before the per-cursor nodes below are closed.
        context.release();

        // Close node link
        for ( NodeLink<Double> nodeLink : nodeLinkMap.values() ) {
            nodeLink.unlink();
        }
        nodeLinkMap.clear();

        // Remove cursors unit type
        for ( IImpactUnitNode cursorUnitNode : cursorUnitNodeMap.values() ) {
            cursorUnitNode.close();
        }
        cursorUnitNodeMap.clear();

        // Remove cursors
        for ( PropertyCursorNode<Double> cursorNode : cursorNodeMap.values() ) {
            // Bidirectional sibling bindings on the index node are removed first, so closing this
            // cursor does not leave bindings in the siblings that still point to it.
            cursorNode.getPropertyIndexNode().unbindBidirectionalSiblings();
            cursorNode.close();
        }
        cursorNodeMap.clear();

        // Remove converted cursors
        for (
            Map.Entry<CursorKey,
            ConvertedCursorNode<Double, Double>> entry : convertedCursorNodeMap.entrySet() ) {
            CursorKey cursorKey = entry.getKey();
            ConvertedCursorNode<Double, Double> convertedCursorNode = entry.getValue();
            // Each key is removed from the four switched cursor nodes and the unit switch before
            // the converted node closes. Otherwise a switched node could still resolve the key to
            // a closed node.
            selectedCursorNode.removeRefNode( cursorKey );
            selectedFirstCursorNode.removeRefNode( cursorKey );
            selectedSecondCursorNode.removeRefNode( cursorKey );
            selectedThirdCursorNode.removeRefNode( cursorKey );
            selectedCursorUnitTypeNode.removeRefNode( cursorKey );
            convertedCursorNode.close();
        }
        convertedCursorNodeMap.clear();

        // Converter nodes are closed only after the converted cursors built on them are gone.
        for ( ICursorConverterNode<Double> cursorConverterNode : cursorConverterNodeMap.values() ) {
            cursorConverterNode.close();
        }
        cursorConverterNodeMap.clear();

        // Remove raypath input offset cursors
        for ( IRONode<?> raypathInputNode : raypathInputNodeMap.values() ) {
            raypathInputNode.close();
        }
        raypathInputNodeMap.clear();

        // scan raypath input list
        for ( IRONode<?> scanRaypathListNode : scanRaypathListNodeMap.values() ) {
            scanRaypathListNode.close();
        }
        scanRaypathListNodeMap.clear();

        // scan raypath input list
        for ( IRONode<?> scanRaypathListNode : scanRaypathDirectListNodeMap.values() ) {
            scanRaypathListNode.close();
        }
        scanRaypathDirectListNodeMap.clear();

        // Remove raypath cursors
        for ( IRONode<?> raypathNode : raypathNodeMap.values() ) {
            raypathNode.close();
        }
        raypathNodeMap.clear();

        // direct path node
        for ( IRONode<?> raypathNode : raypathDirectNodeMap.values() ) {
            raypathNode.close();
        }
        raypathDirectNodeMap.clear();

        // Remove cursor provider nodes
        for ( ICursorGrObjNodeProvider provider : cursorNodeProviderMap.values() ) {
            provider.getSelectedNode().close();
        }

        for ( ICursorGrObjNodeProvider producer : cursorNodeProviderMap.values() ) {
            producer.releaseResources();
        }
        cursorNodeProviderMap.clear();

        for ( ITofdCursorGrObjNodeProvider producer : tofdCursorNodeProviderMap.values() ) {
            producer.releaseResources();
        }
        tofdCursorNodeProviderMap.clear();

        for ( IRaypathCursorGrObjNodeProvider producer : raypathCursorNodeProviderMap.values() ) {
            producer.releaseResources();
        }
        raypathCursorNodeProviderMap.clear();

        // The disable node is reset only after all providers, and the editable nodes that depend
        // on it, are released.
        disableNode.resetRefNode();

        // link offset node
        for ( IRONode<Double> node : cursorLinkOffsetNodeMap.values() ) {
            node.close();
        }
        cursorLinkOffsetNodeMap.clear();

        // Remove Cursor behaviours
        for ( CursorBehaviourUtil.ICursorBehaviour behaviour : mapCursorBehaviour.values() ) {
            behaviour.release();
        }
        mapCursorBehaviour.clear();

        // Remove ViewContexts
        viewContextMap.clear();
        // The skew lists are dropped with the rest, so a new install starts from an empty map.
        skews.clear();
    }

    /**
     * @return cursor key node
     */
    public INode<CursorKey> getSelectedCursorKeyNode() {
        return selectedCursorKeyNode;
    }

    /**
     * @return selected salvo id node
     */
    public INode<Integer> getSelectedCursorSalvoIdNode() {
        return selectedCursorSalvoIdRefNode;
    }

    /**
     * @return selected gate id node
     */
    public INode<Integer> getSelectedCursorGateIdNode() {
        return selectedCursorGateIdRefNode;
    }

    public INode<Integer> getSelectedCursorSkewIdNode() {
        return selectedCursorSkewIdRefNode;
    }

    /**
     * @return selected cursor type node
     */
    public INode<EnumDimension> getSelectedCursorTypeNode() {
        return selectedCursorTypeRefNode;
    }

    /**
     * @return selected cursor index node
     */
    public INode<Integer> getSelectedCursorIndexNode() {
        return selectedCursorIndexRefNode;
    }

    public IRONode<Set<EnumDimension>> getCursorTypeAvailableSetNode() {
        return cursorTypeAvailableSetRefNode;
    }

    /**
     * @return number of visible cursor Node
     */
    public INode<Integer> getVisibleCursorCountNode() {
        return visibleCursorCountRefNode;
    }

    /**
     * @return number of visible cursor Node in TOFD mode
     */
    public INode<Integer> getVisibleCursorCountTOFDNode() {
        return visibleCursorCountRefTOFDNode;
    }

    public ICursorNode<Double> getFirstRawCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType ) {
        // Index 0 is the first cursor. Like the other raw and converted getters, this returns null
        // when nothing is registered for the key.
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 0 );
        return cursorNodeMap.get( cursorKey );
    }

    public ICursorNode<Double> getSecondRawCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType ) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 1 );
        return cursorNodeMap.get( cursorKey );
    }

    public ICursorNode<Double> getThirdRawCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType ) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 2 );
        return cursorNodeMap.get( cursorKey );
    }

    public ConvertedCursorNode<Double, Double> getFirstCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 0 );
        return convertedCursorNodeMap.get( cursorKey );
    }

    public ConvertedCursorNode<Double, Double> getSecondCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 1 );
        return convertedCursorNodeMap.get( cursorKey );
    }

    public ConvertedCursorNode<Double, Double> getThirdCursorNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 2 );
        return convertedCursorNodeMap.get( cursorKey );
    }

    /**
     * @return unit type node of the first cursor, or null if none is registered
     */
    public IRONode<EnumUnit> getCursorUnitTypeNode(
            int salvoId,
            int gateId,
            int skewId,
            EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey( salvoId, gateId, skewId, cursorType, 0 );

        // A key with no unit node gives null rather than an exception.
        if ( cursorUnitNodeMap.get( cursorKey ) != null ) {
            return cursorUnitNodeMap.get( cursorKey ).getUnitTypeNode();
        }

        return null;
    }

    /**
     * Convenience method using the install skew of the salvo.
     */
    public IRONode<EnumUnit> getCursorUnitTypeNode(
            int salvoId,
            int gateId,
            EnumDimension cursorType ) {
        // The skew is taken from getInstallSkew(salvoId), so this matches the four-argument form
        // only for the salvo's install skew.
        return getCursorUnitTypeNode( salvoId, gateId, getInstallSkew( salvoId ), cursorType );
    }

    /**
     * Keyed by dimension alone, so every salvo, gate and index shares one raw unit per cursor
     * type.
     */
    public EnumUnit getCursorRawUnitType(EnumDimension cursorType) {
        return cursorRawUnitNodeMap.get( cursorType );
    }

    /**
     * @return selected cursor node
     */
    public ICursorNode<Double> getSelectedCursorNode() {
        return selectedCursorNode;
    }

    public SwitchedCursorNode<CursorKey, Double> getSelectedFirstCursorNode() {
        return selectedFirstCursorNode;
    }

    public SwitchedCursorNode<CursorKey, Double> getSelectedSecondCursorNode() {
        return selectedSecondCursorNode;
    }

    public SwitchedCursorNode<CursorKey, Double> getSelectedThirdCursorNode() {
        return selectedThirdCursorNode;
    }

    public SwitchedRONode<CursorKey, EnumUnit> getSelectedCursorUnitTypeNode() {
        return selectedCursorUnitTypeNode;
    }

    public ICursorGrObjNodeProvider getFirstCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 0 );
    }

    public ICursorGrObjNodeProvider getSecondCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 1 );
    }

    public ICursorGrObjNodeProvider getThirdCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 2 );
    }

    private ICursorGrObjNodeProvider getCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType,
            int cursorIndex
    ) {
        // numPlan fills the skew position of the key, so it must match the skew id used when the
        // cursor nodes were registered.
        CursorKey cursorKey = new CursorKey( salvoId, gateId, numPlan, cursorType, cursorIndex );
        ICursorGrObjNodeProvider cursorNodeProvider = cursorNodeProviderMap.get( cursorKey );

        // Providers are created lazily and cached. Later calls return the cached instance, and its
        // value and unit nodes are the ones found at first creation, even if the maps change
        // later.
        if ( cursorNodeProvider == null ) {
            // This may be null when no raw cursor exists for the key. The provider is still built
            // and cached with that null.
            IAdjustableNode<Double> valueNode = cursorNodeMap.get( cursorKey );
            IRONode<EnumDimension> cursorTypeNode = NodeFactory.getInstance().createExternalNode( cursorType );
            IImpactUnitNode unitNode = cursorUnitNodeMap.get( cursorKey );
            // Selection is true when the global selected key equals this key. Selecting one cursor
            // therefore deselects the others.
            INode<Boolean> selectedNode = new CursorSelectedNode( selectedCursorKeyNode, cursorKey );
            // Selectable and editable are separate nodes, but both follow the same disable node.
            // When disabled, a cursor can be neither selected nor edited.
            IRONode<Boolean> selectableNode = new EditableNode( disableNode );
            IRONode<Boolean> editableNode = new EditableNode( disableNode );
            IRONode<Color> colorNode;
            IRONode<Color> colorBisNode;

            // Only indices 0, 1 and 2 have colours. Any other index throws before anything is
            // cached, so the map stays unchanged.
            switch ( cursorIndex ) {
                case 0:
                    colorNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_1 );
                    colorBisNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_1_SHADOW );
                    break;
                case 1:
                    colorNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_2 );
                    colorBisNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_2_SHADOW );
                    break;
                case 2:
                    colorNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_3 );
                    colorBisNode = NodeFactory.getInstance().createExternalNode( UiColorFactory.General.View.CURSOR_3_SHADOW );
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            // TOFD mode is read once, from the salvo's current value. A provider already cached
            // keeps the mode it was built with.
            boolean isTofd = ImpactTools.isTOFDMode( context.getRafaleNode(salvoId).getValue() );
            // Visibility compares the cursor index with the visible count. The TOFD count is used
            // instead when the salvo is in TOFD mode.
            INode<Boolean> visibleNode = new VisibleNode( cursorIndex, visibleCursorCountRefNode, visibleCursorCountRefTOFDNode, isTofd);
            cursorNodeProvider = new CursorNodeProvider(
                    valueNode,
                    cursorTypeNode,
                    unitNode,
                    selectedNode,
                    selectableNode,
                    editableNode,
                    colorNode,
                    colorBisNode,
                    visibleNode
            );
            cursorNodeProviderMap.put( cursorKey, cursorNodeProvider );
        }

        return cursorNodeProvider;
    }

    public IRaypathCursorGrObjNodeProvider getFirstRaypathCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getRaypathCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 0 );
    }

    public IRaypathCursorGrObjNodeProvider getSecondRaypathCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getRaypathCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 1 );
    }

    public IRaypathCursorGrObjNodeProvider getThirdRaypathCursorNodeProvider(
            int salvoId,
            int gateId,
            int numPlan,
            EnumDimension cursorType ) {
        return getRaypathCursorNodeProvider( salvoId, gateId, numPlan, cursorType, 2 );
    }


    /**
     * Node editable: true while the disable node is false.
     */
    private static class EditableNode extends AComputeNode<Boolean> {

        /** disable node */
        private final IRONode<Boolean> disableNode;

        /**
         * Constructor
         * @param disableNode
         */
        public EditableNode( IRONode<Boolean> disableNode ) {
            // The disable node is passed as a dependency so the value is computed again whenever
            // disable changes.
            super( Boolean.class, disableNode );
            this.disableNode = disableNode;
        }

        @Override
        protected Boolean computePropertyValue() {
            // Unboxing means a null disable value throws NullPointerException here.
            return !disableNode.getValue();
        }
    }

}
