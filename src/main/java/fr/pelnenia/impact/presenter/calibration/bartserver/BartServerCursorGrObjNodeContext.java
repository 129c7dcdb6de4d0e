/*
 * Supplies the cursor and graphics node context for the bart server screen, where most acquisition
 * parameters are fixed: the gate, the skew and the dynamic are constant, and the salvo ids depend
 * only on the bart mode. Model nodes (salvo, motion, preferences, piece, analysis offset) are
 * created on first request and shared until release drops them. Shot start and end time lists are
 * built from the model's digit delay and range nodes, with one copy per shot, where the shot count
 * is the model's sequence count. Raypath input nodes and per-view cursor type sets are cached in
 * maps that release empties. After release, the next getter calls build fresh nodes.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.controle.RaypathInputNode;
import fr.pelnenia.impact.presenter.controle.StraightRaypathListNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorGrObjNodeContext;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class BartServerCursorGrObjNodeContext implements ICursorGrObjNodeContext {
        /**
         * Each of these five nodes stays null until its getter first runs, and release sets it
         * back to null so the next call builds a new one.
         */
        private RafaleNode             rafaleNode;
        private MotionNode             motionNode;
        private PreferencesNode        preferencesNode;
        private PieceParametriqueNode  pieceNode;
        private AnalysisOffsetNode     analysisOffsetNode;

        /**
         * Built once on first request and kept afterwards, because release does not reset it.
         */
        private AComputeNode<Set<EnumDimension>> selectedSalvoCursorTypeAvailableSetNode;
        
        /**
         * Keyed by the (salvo id, gate id) pair; release closes every stored node before emptying
         * the map.
         */
        private final Map<MapKey2<Integer, Integer>, IRONode<Integer>> raypathInputNodeMap = new HashMap<>(); 
        /**
         * The set stored for a view is the same mutable instance that getCurrentCursorTypeSet
         * returns, so changes a caller makes to it are seen by later calls for that view.
         */
        private final Map<IView, Set<EnumDimension>> cursorTypeSetMap = new HashMap<>();
        private final IModelImpact bartModelImpact; 
        private final UiBartServer.EnumBartMode bartMode;
        private final IRONode<EnumUnit> ampUnitNode;
        private final INode<Integer> cursorsCountNode;
        private final IRONode<EnumSignalForm> signalFormNode;


        // ==============================================================
        // INITIALISEURS / CONSTRUCTEURS
        // ==============================================================

        
		public BartServerCursorGrObjNodeContext(final IModelImpact bartModelImpact, final UiBartServer.EnumBartMode bartMode, 				
				final INode<EnumUnit> ampUnitNode, final INode<Integer> cursorsCountNode,
				final INode<EnumSignalForm> signalFormNode) {
			// The given nodes are stored as passed and returned directly by their getters, so
			// callers share them with whoever created them.
			this.bartModelImpact= bartModelImpact;
			this.bartMode= bartMode;		
			this.ampUnitNode= ampUnitNode;
			this.cursorsCountNode= cursorsCountNode;
			this.signalFormNode= signalFormNode;
		}
        
        
        // ==============================================================
        // PRIVATE
        // ==============================================================
        
		private IModelImpact getBartModelImpact() {
			return bartModelImpact;
		}


        public RafaleNode getBartServerRafaleNode() {
            if(rafaleNode == null) {
                rafaleNode = new RafaleNode(null, null, Rafale.class);
            }
            return rafaleNode;
        }

		// ==============================================================
		// METHODES PUBLIQUES
		// ==============================================================


        @Override
        public MotionNode getMotionNode() {
            if(motionNode == null) {
                motionNode = new MotionNode(null, null, Motion.class);
            }
            return motionNode;
        }

        /**
         * Does nothing: getModelModeNode always reports BartServer whatever is passed here.
         */
        @Override
        public void setModelMode(final ModelMode modelMode) {
        }

        @Override
        public IRONode<ModelMode> getModelModeNode() {
            // Each call asks the factory for a node holding BartServer rather than returning a
            // stored one.
            return NodeFactory.getInstance().createExternalNode(ModelMode.BartServer);
        }

        @Override
        public void install(AcquisitionInfoProperties acqProperties) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Integer> getSalvoIdSet() {
        	Set<Integer> salvoIdSet;
        	
			// In TEST_CONV mode the ids run from 0 to the platform's maximum conventional channel
			// count minus one; a maximum of 4 gives {0, 1, 2, 3}, and a maximum of 0 gives
			// rangeClosed(0, -1), which is an empty set.
			if (bartMode == UiBartServer.EnumBartMode.TEST_CONV) {
				final int salvoCount= GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax();
				salvoIdSet= IntStream.rangeClosed(0, salvoCount-1).boxed().collect(Collectors.toSet());
			}
			else {
				// Every other mode has exactly one salvo, with id 0.
				final int salvoCount= 1;
				salvoIdSet= new LinkedHashSet<>(salvoCount);
				salvoIdSet.add(Integer.valueOf(0));
			}
			
			// Both branches are wrapped read-only, so callers cannot add or remove ids.
			return Collections.unmodifiableSet(salvoIdSet);
        }

        @Override
        public Set<Integer> getGateIdSet(int salvoId) {
            // Every salvo has the same single gate, the ASCAN_DISPLAY gate, whatever salvoId is.
            return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
        }
        
        @Override
        public Set<Integer> getSkewsIdSet(int salvoId, int gateId) {
            return Collections.singleton(0);
        }

        @Override
        public INode<Integer> getSelectedSalvoIdNode() {
            // The selected salvo and gate come from the global context properties, so selection
            // here and in the rest of the application share one value.
            return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
        }

        @Override
        public INode<Integer> getSelectedGateIdNode() {
            return DefaultContext.getGlobalContext().getCurrentPorteIndexProperty();
        }

        @Override
        public INode<Integer> getSelectedSkewIdNode() {
            // Skew 0 and cursor type Shot are fixed, and each call asks the factory for a new node
            // instead of keeping one.
            return NodeFactory.getInstance().createExternalNode(0);
        }

        @Override
        public INode<EnumDimension> getSelectedCursorTypeNode() {
            return NodeFactory.getInstance().createExternalNode(EnumDimension.Shot);
        }
        
        @Override
        public INode<Integer> getSelectedCursorIndexNode() {
            // Built from the type alone, with no starting index passed.
            return NodeFactory.getInstance().createExternalNode(Integer.class);
        }

        @Override
        public INode<Integer> getVisibleCursorCountNode() {
            // Returns the injected count node itself, so a value set through it reaches the node's
            // owner.
            return cursorsCountNode;
        }

        @Override
        public INode<Integer> getVisibleCursorCountTOFDNode() {
            return NodeFactory.getInstance().createExternalNode(1);
        }
        
        @Override
        public INode<EditionMode> getEditionModeNode() {
            throw new UnsupportedOperationException();
        }

        @Override
        public AnalysisOffsetNode getAnalysisOffsetNode() {
            if(analysisOffsetNode == null) {
                analysisOffsetNode = new AnalysisOffsetNode(null, null, AnalysisOffset.class);
            }
            return analysisOffsetNode;
        }
        
        @Override
        public PieceParametriqueNode getPieceNode() {
            if(pieceNode == null) {
                pieceNode = new PieceParametriqueNode(null, null, PieceParametrique.class);
            }
            return pieceNode;
        }

        @Override
        public BalayageNode<Balayage> getBalayageNode(int indexSalvo) {
            throw new UnsupportedOperationException();
        }

        @Override
        public CodeurNode getCodeurNode() {
            throw new UnsupportedOperationException();
        }

        @Override
        public PreferencesNode getPreferencesNode() {
            if(preferencesNode == null) {
                preferencesNode = new PreferencesNode(null, null, Preferences.class);
            }
            return preferencesNode;
        }

        @Override
        public RafaleNode getRafaleNode(final int salvoId) {
            return getBartServerRafaleNode();
        }

        @Override
        public PorteNode getPorteNode(int salvoId, int gateId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public TransducerPositionningNode getPositionningNode(final int salvoId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode(final int salvoId, final int gateId) {
            return null;
        }

        @Override
        public IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode(final int salvoId, final int gateId) {
            return null;
        }

        @Override
        public IRONode<Double> getAmpRefNode(int salvoId) {
            // The model's amplitude reference is read when this method runs and passed to the
            // factory as a plain value rather than as a node.
            return NodeFactory.getInstance().createExternalNode(Double.valueOf(getBartModelImpact().getAmplitudeRefValue()));
        }
        
        @Override
        public IRONode<Double> getDynamicNode(int salvoId) {
            // The dynamic is fixed at 1.0 for every salvo.
            return NodeFactory.getInstance().createExternalNode(Double.valueOf(1.0));
        }
        
        @Override
        public IRONode<EnumSignalForm> getEnumSignalFormNode(int salvoId) {
            return signalFormNode;
        }

        @Override
        public TofdToolsNode getTofdToolsNode(final int salvoId, final int gateId) {
            throw new UnsupportedOperationException();
        }

		@Override
		public IRONode<Integer> getRaypathInputNode(final int salvoId, final int gateId) {
			// computeIfAbsent returns the same node for repeated calls with the same pair. Because
			// getRafaleNode ignores salvoId, every entry wraps the same shared RafaleNode.
			return raypathInputNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), 
					          key -> new RaypathInputNode(getRafaleNode(salvoId)));
		}

        @Override
        public IRONode<Boolean> getLinearizedNode(int salvoId, int gateId) {
            throw new UnsupportedOperationException();
        }        
        

        /**
         * The sequence count is read from the model at call time. An InterruptedException raised
         * by that read is rethrown wrapped in a RuntimeException.
         */
        public IRONode<Integer> getShotCountNode() {
			try {
				return NodeFactory.getInstance().createExternalNode(getBartModelImpact().getNbSequences());
			}
			catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
        }
        
		@Override
        public IListRONode<RayPath3D> getShotRaypathListNode(final int salvoId, final int gateId, final boolean direct) {            
            // Every salvo, gate and direct flag gets straight raypaths sized by the shot count, in
            // a new list on each call.
            return new StraightRaypathListNode(getShotCountNode());
        }

        @Override
        public IListRONode<Double> createShotStartTimeListNode(final int salvoId, final int gateId, final boolean direct) {
            // Each shot starts at the model's digit delay: the same delay node is repeated
            // shot-count times.
            return new NCopyListRONode<>(getBartModelImpact().getDigitDelayNode(), getShotCountNode());
        }

        @Override
        public IListRONode<Double> createShotEndTimeListNode(final int salvoId, final int gateId, final boolean direct) {
            // Each shot ends at the digit delay plus the range, both read from the model's nodes
            // and passed as this node's inputs. For example, a delay of 5 and a range of 20 give
            // 25.
            AComputeNode<Double> bartServerEndNode = new AComputeNode<Double>(
            		Double.class, getBartModelImpact().getDigitDelayNode(), getBartModelImpact().getRangeNode()) {
                    @Override
                    protected Double computePropertyValue() {
                        return getBartModelImpact().getDigitDelayNode().getValue() + getBartModelImpact().getRangeNode().getValue();
                    }
                };
            
            // The initializer of the anonymous subclass registers the end node through
            // addToInternal. With 3 sequences the list holds the value 25 three times.
            IListRONode<Double> list = new NCopyListRONode<Double>(bartServerEndNode, getShotCountNode()) {
                {addToInternal(bartServerEndNode);};
            };
            
            return list;
        }

        @Override
        public IRONode<Double> createPeriodNode(int salvoId, int gateId) {
            // The sampling period is read from the model once, when this method runs.
            return NodeFactory.getInstance().createExternalNode(getBartModelImpact().getSamplingPeriod());
        }
        
        @Override
        public Set<EnumDimension> getCurrentCursorTypeSet(final IView view) {
            // A view seen for the first time gets a new empty EnumSet, which is stored so later
            // calls return that same set.
            Set<EnumDimension> cts = cursorTypeSetMap.get(view);
            if(cts == null) {
                cts = EnumSet.noneOf(EnumDimension.class);
                cursorTypeSetMap.put(view, cts);
            }
            return cts;
        }

        private void clearCursorTypeSetMap() {
            // Each set is emptied before the map is cleared, so callers still holding a set also
            // see it become empty.
            for(Set<EnumDimension> cts : cursorTypeSetMap.values()) {
                cts.clear();
            }
            cursorTypeSetMap.clear();
        }

        @Override
        public AComputeNode<Set<EnumDimension>> getSelectedSalvoCursorTypeSetNode() {
            throw new UnsupportedOperationException();
        }

        @Override
        public AComputeNode<Set<EnumDimension>> getSelectedSalvoCursorTypeAvailableSetNode() {
            // Created on first call with a null argument. Its value comes from the available
            // cursor types for BartServer, computed with salvo 0 and null for the other inputs.
            if(selectedSalvoCursorTypeAvailableSetNode == null) {
                selectedSalvoCursorTypeAvailableSetNode = new AComputeNode<Set<EnumDimension>>(null) {
                            @Override
                            protected Set<EnumDimension> computePropertyValue() {
                                return ImpactView2DTools.getCursorTypeAvailableList(ModelMode.BartServer, null, 0, null, null);
                            }
                        };
            }
            return selectedSalvoCursorTypeAvailableSetNode;
        }

        @Override
        public void release() {
            // Nulling the lazy fields makes the next getter calls build new nodes.
            rafaleNode = null;
            motionNode = null;
            preferencesNode = null;
            pieceNode = null;
            analysisOffsetNode = null;
            // The nodes are closed while the map still holds them, because clearing the map first
            // would leave nothing to close.
            raypathInputNodeMap.values().forEach(n -> n.close());
            raypathInputNodeMap.clear();
            clearCursorTypeSetMap();
        }

        @Override
        public boolean isSnapshot() {
            return false;
        }

        @Override
        public INode<List<ViewType>> getCurrentDisplayedTypeViewNode() {
            // Each call gets a new node over a new empty list, so no view types are ever reported
            // as displayed.
            return NodeFactory.getInstance().createExternalNode(new ArrayList<>());
        }

        @Override
        public IRONode<Transformation3D> getMergedTransformNode(final int subSalvoId) {
           throw new UnsupportedOperationException();
        }
        
        @Override
        public int getCurrentRafaleIndex() {
             // The global index is unboxed, so a null value in the property throws
             // NullPointerException.
             return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
        }
        
        public IRONode<EnumUnit> getAmpUnitNode() {
        	return ampUnitNode;
        }
 
}
