/*
 * Builds a PatchWorkAccessorRelecture for one view from a set of read-only nodes. The constructor
 * stores those nodes and sorts them into two dependency lists. Pre-build nodes choose which data
 * is read: raypath provider, data access, frame, reflexion display, skip count and analysis
 * offsets. Build nodes only change amplitude scaling and coloring: soft gain, dynamic, and the
 * color map key and bounds. On each call, create reads the current node values and the global
 * smoothing preference, so every returned accessor is a snapshot of them.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.util.palette.PaletteUtil;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatchWorkAccessorRelectureFactory implements IPatchWorkAccessorFactory {
   
   private final ColorMapNode colorMapNode;
   /**
    * Nodes that decide which data the accessor reads; filled once in the constructor and only
    * handed out as read-only views.
    */
   private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<INodeBinding<?>>();
   private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<INodeBinding<?>>();
   private final IRONode<IRaypathProvider> raypathProviderNode;
   private final IRONode<IDataAccess> dataAccessNode;
   private final IRONode<Integer> frameIdNode;
   /**
    * Skew index and count are fixed at construction and passed unchanged to every accessor that
    * create returns.
    */
   private final int skewIndex;
   private final int skewCount;
   private final IRONode<EnumReflexionDisplay> reflexionDisplayNode;
   private final IRONode<Integer> skipCountNode;
   private final IRONode<Double> gainSoftNode;
   private final IRONode<Double> dynamicNode;

   public PatchWorkAccessorRelectureFactory(ViewType viewType, IIbstViewContext viewContext, int salvoId, int gateId,
         int skewIndex, int skewCount, IRONode<IRaypathProvider> raypathProviderNode, IRONode<IDataAccess> dataAccessNode,
         IRONode<Integer> frameIdNode, IRONode<EnumReflexionDisplay> reflexionDisplayNode, IRONode<Integer> skipCountNode,
         ColorMapNode colorMapNode, RafaleNode rafaleNode, AnalysisOffsetNode analysisOffsetNode,
         IRONode<Double> gainSoftNode, IRONode<Double> dynamicNode) {
      super();
      
      this.skewIndex = skewIndex;
      this.skewCount = skewCount;
      this.raypathProviderNode =  raypathProviderNode;
      this.dataAccessNode = dataAccessNode;
      this.frameIdNode = frameIdNode;
      this.reflexionDisplayNode = reflexionDisplayNode;
      this.skipCountNode = skipCountNode;
      this.gainSoftNode = gainSoftNode;
      this.dynamicNode = dynamicNode;
      this.colorMapNode = colorMapNode;
      
      // Gain, dynamic and color map settings only feed ampRef and the color model in create, so
      // they go in the build list rather than the pre-build list.
      buildDependingNodes.add(gainSoftNode);
      buildDependingNodes.add(dynamicNode);
      buildDependingNodes.add(colorMapNode.getKeyNode());
      buildDependingNodes.add(colorMapNode.getMinNode());
      buildDependingNodes.add(colorMapNode.getMaxNode());

      // The salvo's analysis offset dependencies come first, followed by the nodes create reads to
      // pick the data.
      preBuildDependingNodes.addAll(DependenciesTools.getAnalysisOffsetDependencies(rafaleNode, analysisOffsetNode));
      preBuildDependingNodes.add(raypathProviderNode);
      preBuildDependingNodes.add(dataAccessNode);
      preBuildDependingNodes.add(frameIdNode);
      preBuildDependingNodes.add(reflexionDisplayNode);
      preBuildDependingNodes.add(skipCountNode);
   }

   @Override
   public IPatchWorkAccessor create() {
      IRaypathProvider raypathProvider = raypathProviderNode.getValue();
      IDataAccess dataAccess = dataAccessNode.getValue();
      int frameId = frameIdNode.getValue().intValue();
      // Soft gain is in decibels and is turned into a linear amplitude factor: 6 dB gives
      // 10^(6/20) ≈ 1.995.
      double gain = Math.pow(10, gainSoftNode.getValue() / 20.0);
      double dynamic = dynamicNode.getValue().doubleValue();
      // The reference amplitude is the dynamic divided by the linear gain, so raising the gain
      // lowers ampRef: a dynamic of 100 at 6 dB gives ampRef ≈ 100 / 1.995 ≈ 50.1.
      double ampRef = dynamic / gain;
      
      // The palette and its IndexColorModel come from the current color map value, while the min
      // and max thresholds are read from its separate bound nodes.
      Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
      IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
      float minColorThreshold = colorMapNode.getMinNode().getValue().floatValue();
      float maxColorThreshold = colorMapNode.getMaxNode().getValue().floatValue();
      MagFilter magFilter;

      //========================================================================
      // lecture preferences utilisateurs
      //========================================================================      
      //SmoothMode
      switch(DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue())
      {
      // The global smoothing preference selects nearest or linear magnification; any other mode
      // throws UnsupportedOperationException, so a new smoothing mode needs its own case here.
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
      // The skip count only applies when reflexions are drawn along the raypath; in every other
      // display mode it is forced to 0 and the skip count node is not read.
      if(reflexionDisplayNode.getValue() == EnumReflexionDisplay.RAYPATH_REFLEXION)
         skipCount = skipCountNode.getValue().intValue();
      else
         skipCount = 0;
      
      // TODO : A VOIR SUR LES VISUALISATIONS CLASSIQUES COMMENT UTILISER LE SKEW
      return new PatchWorkAccessorRelecture(raypathProvider, dataAccess, skewIndex, skewCount, skipCount, frameId,
            new AffineTransform(), ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter);
   
   }
   
   /**
    * Both getters return unmodifiable views over the internal lists, so callers can read the
    * dependencies but cannot add or remove any.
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
