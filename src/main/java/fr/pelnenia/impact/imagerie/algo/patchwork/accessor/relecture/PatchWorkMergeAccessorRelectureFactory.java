/*
 * Builds a MergeAccessor that combines one PatchWorkAccessorRelecture for each active salvo.
 * Per-salvo inputs arrive as maps keyed by salvo id, while the part, salvo list, layout
 * acquisition and reference nodes are fetched from the global context. The constructor records
 * which nodes the result depends on. Then create reads them and builds one color model shared by
 * all salvos, plus a group origin frame. For each active salvo it derives an amplitude reference
 * and a 2D affine transform that places the salvo relative to that frame. The accessor list is
 * handed to the MergeAccessor together with the merge strategy value.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.IListNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MapAnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.common.MergeAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkMergeAccessorFactory;
import fr.pelnenia.impact.uimodel.EnumMergeStrategy;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PatchWorkMergeAccessorRelectureFactory implements IPatchWorkMergeAccessorFactory {
   /**
    * Ids of the salvos to merge; each per-salvo map below is looked up with these ids.
    */
   private final Set<Integer> salvoIds;
   private final Map<Integer,Integer> gateIds;
   /**
    * Each map is expected to hold an entry for every id in salvoIds; create calls getValue on the
    * entries it fetches, so a missing one there throws NullPointerException.
    */
   private final Map<Integer,IRONode<Integer>> frameIdNodeMap;
   private final Map<Integer,IRONode<IRaypathProvider>> raypathProviderNodeMap;
   private final Map<Integer,IRONode<IDataAccess>> dataAccessNodeMap;
   private final Map<Integer, IRONode<Double>> gainSoftNodeMap;
   private final Map<Integer, IRONode<Double>> dynamicNodeMap;
   private final Map<Integer, IRONode<Boolean>> activeNodeMap;
   private final IRONode<EnumReflexionDisplay> reflexionDisplayNode;
   private final IRONode<Integer> skipCountNode;
   private final ColorMapNode colorMapNode;
   /**
    * Part, salvo list, transducer reference map and merge strategy nodes are resolved once from
    * the global context in the constructor, not on each create call.
    */
   private final PieceParametriqueNode pieceNode;
   private final RafalesNode rafalesNode;
   private final MapAnalysisTransducerReferenceNode mapTransducerReferenceNode;
   private final IRONode<EnumMergeStrategy> mergeStrategyNode;
   
   private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<INodeBinding<?>>();
   private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<INodeBinding<?>>();
   
   public PatchWorkMergeAccessorRelectureFactory(Set<Integer> salvoIds, Map<Integer, Integer> gateIds, 
         Map<Integer, IRONode<Integer>> frameIdNodeMap, Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap,
         Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap, Map<Integer, IRONode<Double>> gainSoftNodeMap,
         Map<Integer, IRONode<Double>> dynamicNodeMap, Map<Integer, IRONode<Boolean>> activeNodeMap,
         IRONode<EnumReflexionDisplay> reflexionDisplayNode, IRONode<Integer> skipCountNode, ColorMapNode colorMapNode) {
      super();
      this.salvoIds = salvoIds;
      this.gateIds = gateIds;
      this.frameIdNodeMap = frameIdNodeMap;
      this.raypathProviderNodeMap = raypathProviderNodeMap;
      this.dataAccessNodeMap = dataAccessNodeMap;
      this.gainSoftNodeMap = gainSoftNodeMap;
      this.dynamicNodeMap = dynamicNodeMap;
      this.activeNodeMap = activeNodeMap;
      this.reflexionDisplayNode = reflexionDisplayNode;
      this.skipCountNode = skipCountNode;
      this.colorMapNode = colorMapNode;
      
      // Kept only as a local; it supplies the offset, merge strategy, skip count and reflexion
      // display nodes registered below.
      LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

      this.pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
      this.rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
      this.mapTransducerReferenceNode = layoutAcquisitionNode.getOffsetNode().getMapTransducerReferenceNode();
      this.mergeStrategyNode = layoutAcquisitionNode.getMergeStrategyNode();
      
      // Color map key and bounds only change the shared color model, so they are build
      // dependencies.
      buildDependingNodes.add(colorMapNode.getKeyNode());
      buildDependingNodes.add(colorMapNode.getMinNode());
      buildDependingNodes.add(colorMapNode.getMaxNode());
      
      // The part orientation is registered here because create reads it to decide whether to turn
      // the group frame.
      preBuildDependingNodes.add(mergeStrategyNode);
      preBuildDependingNodes.add(layoutAcquisitionNode.getNbSkipsNode());
      preBuildDependingNodes.add(layoutAcquisitionNode.getEnumReflexionDisplayNode());
      preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
      preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
      
      // For each salvo, gain and dynamic only affect its ampRef and go to the build list; its
      // offsets, frame, data access and active flag go to the pre-build list.
      for (final int salvoId : salvoIds) {
         buildDependingNodes.add(gainSoftNodeMap.get(salvoId));
         buildDependingNodes.add(dynamicNodeMap.get(salvoId));
         
         // The salvo node is looked up in the salvo list with the salvo id; the cast throws
         // ClassCastException if that node is not a RafaleNode.
         RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);
         preBuildDependingNodes.addAll(DependenciesTools.getAnalysisOffsetDependencies(rafaleNode, layoutAcquisitionNode.getOffsetNode()));
         preBuildDependingNodes.add(frameIdNodeMap.get(salvoId));
         preBuildDependingNodes.add(dataAccessNodeMap.get(salvoId));
         preBuildDependingNodes.add(activeNodeMap.get(salvoId));
      }
   }
   
   @Override
   public MergeAccessor<IPatchWorkAccessor> create() {
      
      // Capacity is sized for all salvos, but inactive ones are skipped, so the final list can be
      // shorter or even empty.
      List<IPatchWorkAccessor> accessors = new ArrayList<IPatchWorkAccessor>(salvoIds.size());
      
      // One color model and one threshold pair are built per call and shared by every salvo
      // accessor and by the MergeAccessor, so all salvos use the same palette.
      Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
      IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
      float minColorThreshold = colorMapNode.getMinNode().getValue().floatValue();
      float maxColorThreshold = colorMapNode.getMaxNode().getValue().floatValue();
      EnumMergeStrategy mergeStrategy = mergeStrategyNode.getValue();
            
      CodeurNode codeurNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode();
      IListNode<Transducer> transducerListNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
      SpecimenReferenceNode specimenReferenceNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode();
      GroupReferenceNode groupReferenceNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getGroupReferenceNode();
      MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();
      
      // The group origin frame is computed once per call and shared by all the per-salvo
      // transforms below.
      Repere3D groupOriginReference = ImpactReferenceTools.computeGroupOriginReference(pieceNode.getValue(), specimenReferenceNode.getValue(), trajectoryNode.getValue(), null, 0, 0, 0);
      // For ACROSS orientation the group frame is composed with a quarter turn (π/2) about Z and
      // rebuilt from the absolute frame, so every salvo transform is measured against the turned
      // frame.
      if (pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ACROSS) {
         Transformation3D tr = Transformation3D.repere(groupOriginReference)
               .mult(Transformation3D.rotation(Vecteur3D.VZ, 0.5 * Math.PI));
         groupOriginReference = Repere3D.ABSOLU.transformer(tr);
      }
      
      for (final int salvoId : salvoIds) {
         // Inactive salvos get no accessor, and none of their other nodes are read.
         if (!activeNodeMap.get(salvoId).getValue()) {
            continue;
         }
         IRONode<Integer> frameIdNode = frameIdNodeMap.get(salvoId);
         IRONode<IRaypathProvider> raypathProviderNode = raypathProviderNodeMap.get(salvoId);
         IRONode<IDataAccess> dataAccessNode = dataAccessNodeMap.get(salvoId);
         IRONode<Double> gainSoftNode = gainSoftNodeMap.get(salvoId);
         IRONode<Double> dynamicNode = dynamicNodeMap.get(salvoId);
         
         int frameId = frameIdNode.getValue();
         IRaypathProvider raypathProvider = raypathProviderNode.getValue();
         IDataAccess dataAccess = dataAccessNode.getValue();
         double dynamic = dynamicNode.getValue().doubleValue();
         double gainSoft = gainSoftNode.getValue().doubleValue();
         // The same decibel-to-linear conversion is applied per salvo: 0 dB gives a gain of 1, so
         // ampRef equals the dynamic; 20 dB gives a gain of 10, so ampRef is the dynamic divided
         // by 10.
         double gain = Math.pow(10, gainSoft / 20.0);
         double ampRef = dynamic / gain;
         MagFilter magFilter;

         //========================================================================
         // lecture preferences utilisateurs
         //========================================================================      
         //SmoothMode
         switch(DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue())
         {
         // The smoothing preference is read again for each salvo; modes other than NONE and LINEAR
         // throw UnsupportedOperationException.
         case NONE:
            magFilter = MagFilter.Nearest;
            break;
         case LINEAR:
            magFilter = MagFilter.Linear;
            break;
          default:
             throw new UnsupportedOperationException();
         }

         int skipCount;
         // The skip count is only used for raypath reflexion display; otherwise it is 0 and the
         // skip count node is not read.
         if(reflexionDisplayNode.getValue() == EnumReflexionDisplay.RAYPATH_REFLEXION)
            skipCount = skipCountNode.getValue().intValue();
         else
            skipCount = 0;
         
         // The salvo's emission transducer node is the key used to find its analysis transducer
         // reference.
         RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);
         AnalysisTransducerReferenceNode transducerReferenceNode = mapTransducerReferenceNode.getElementNode(rafaleNode.getTransducerEmissionNode());
         
         Repere3D transducerOriginReference = ImpactReferenceTools.computeTransducerOriginReference(pieceNode.getValue(), codeurNode.getValue(), specimenReferenceNode.getValue(), groupReferenceNode.getValue(), 
               trajectoryNode.getValue(), transducerReferenceNode.getValue(), transducerListNode.getValue(), null, 0, 0, 0);
         // Composes the inverse group-frame transform with the transducer-frame transform, giving
         // the transducer's frame expressed relative to the group origin.
         Transformation3D transform = Transformation3D.repereInv(groupOriginReference).mult(Transformation3D.repere(transducerOriginReference));
         // AffineTransform takes m00, m10, m01, m11, m02, m12, so 3D X becomes image x and 3D Z
         // becomes image y, and the Y row and column are dropped; a pure 3D translation (5, 7, 9)
         // becomes an image translation (5, 9).
         AffineTransform tr = new AffineTransform(transform.getValue(0, 0), transform.getValue(2, 0), transform.getValue(0, 2), 
               transform.getValue(2, 2), transform.getValue(0, 3), transform.getValue(2, 3));
         
         // Every merged accessor is given skew index 0 of a skew count of 1, and its own placement
         // transform instead of the identity used by the single-view factory.
         accessors.add(new PatchWorkAccessorRelecture(raypathProvider, dataAccess, 0, 1, skipCount, frameId, tr, ampRef, colorModel, 
               minColorThreshold, maxColorThreshold, magFilter));
      }

      // The MergeAccessor receives the same color model and thresholds, the merge strategy read at
      // the start of create, and an unmodifiable view of the accessor list.
      return new MergeAccessor<IPatchWorkAccessor>(colorModel, minColorThreshold, maxColorThreshold, mergeStrategy, Collections.unmodifiableList(accessors));
   }

   /**
    * Both getters return unmodifiable views of lists filled only in the constructor, so the
    * dependencies include inactive salvos and do not change between calls.
    */
   @Override
   public List<INodeBinding<?>> getPreBuildDependencies() {
      return Collections.unmodifiableList(preBuildDependingNodes);
   }

   @Override
   public List<INodeBinding<?>> getBuildDependencies() {
      return Collections.unmodifiableList(buildDependingNodes);
   }
}
