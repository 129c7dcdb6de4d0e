/*
 * Computes a range converter that spans the projected positions of one skew's ray paths. The flat
 * ray-path, start-time and end-time lists are split into skewCount equal blocks, and the block at
 * skewIndex is used. Each valid shot's path is moved into the first scan frame, trimmed to its
 * time window and projected. The x coordinates of the projected path feed a running min and max.
 * All five inputs go through addToInternal and addDependencies, so the value is recomputed when
 * any of them changes.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.util.List;

public class IncrementCursorConverterNode extends ACursorConverterNode<Double> {
   private final IListRONode<RayPath3D> raypathListNode;
   private final IListRONode<Repere3D> repereScanNode;
   private final IListRONode<Double> startTimeListNode;
   private final IListRONode<Double> endTimeListNode;
   private final IRONode<IRaypathProjector> raypathProjectorNode;
   /**
    * Zero-based block index; it must be below skewCount so the subList bounds stay inside the
    * lists.
    */
   private final int skewIndex;
   private final int skewCount;

   public IncrementCursorConverterNode(IListRONode<RayPath3D> raypathListNode, IListRONode<Repere3D> repereScanNode,
         IRONode<IRaypathProjector> raypathProjectorNode, IListRONode<Double> startListNode, IListRONode<Double> endListNode,
         int skewIndex, int skewCount) {
      this.raypathListNode = raypathListNode;
      addToInternal(raypathListNode);
      this.repereScanNode = repereScanNode;
      addToInternal(repereScanNode);
      this.raypathProjectorNode = raypathProjectorNode;
      addToInternal(raypathProjectorNode);
      startTimeListNode = startListNode;
      addToInternal(startListNode);
      endTimeListNode = endListNode;
      addToInternal(endListNode);
      this.skewIndex = skewIndex;
      this.skewCount = skewCount;

      addDependencies(raypathListNode);
      addDependencies(repereScanNode);
      addDependencies(raypathProjectorNode);
      addDependencies(raypathProjectorNode);
      addDependencies(startTimeListNode);
      addDependencies(endTimeListNode);
   }

   @Override
   protected RangeCursorConverter computePropertyValue() {
      double minTmp = Double.POSITIVE_INFINITY;
      double maxTmp = Double.NEGATIVE_INFINITY;

      IRaypathProjector projector = raypathProjectorNode.getValue();
      List<Repere3D> repereList = repereScanNode.getValue();
      List<RayPath3D> raypath3DList = raypathListNode.getValue();
      List<Double> startList = startTimeListNode.getValue();
      List<Double> endList = endTimeListNode.getValue();

      // Example: 12 ray paths with skewCount 3 give shotCount 4, and skewIndex 1 selects indices 4
      // to 8 exclusive. Integer division drops any remainder paths. A skewCount of 0 throws
      // ArithmeticException. The start and end lists need at least toIndexSk entries or subList
      // throws.
      int shotCount = raypath3DList.size() / skewCount;
      int fromIndexSk = skewIndex * shotCount;
      int toIndexSk = skewIndex * shotCount + shotCount;

      // TODO : Check if it is the correct repere
      Repere3D repere3d = repereList.get(0);

      // The three sublists share the same bounds, so index i refers to the same shot in each of
      // them.
      List<RayPath3D> subRaypath3DList = raypath3DList.subList(fromIndexSk, toIndexSk);
      List<Double> subStartList = startList.subList(fromIndexSk, toIndexSk);
      List<Double> subEndList = endList.subList(fromIndexSk, toIndexSk);
      for (int i = 0; i < shotCount; i++) {
         Double startValue = subStartList.get(i);
         Double endValue = subEndList.get(i);
         // A shot is skipped when either time is null, when the end is not strictly after the
         // start, or when its path is null.
         if (startValue != null && endValue != null && !(endValue <= startValue) && subRaypath3DList.get(i) != null) {
            RayPath3D rayPath3D = transform(subRaypath3DList.get(i), repere3d);
            rayPath3D = rayPath3D.limit(startValue, endValue);
            RayPath rayPath = projector.project(rayPath3D);
            // Every segment contributes its start x. The end x of the last segment is added after
            // the loop, so the far edge of the path is counted too.
            for (int j = 0; j < rayPath.getNbSegments(); j++) {
               double position = rayPath.startX(j);
               if (position < minTmp) {
                  minTmp = position;
               }
               if (position > maxTmp) {
                  maxTmp = position;
               }
            }
            double position = rayPath.endX(rayPath.getNbSegments() - 1);
            if (position < minTmp) {
               minTmp = position;
            }
            if (position > maxTmp) {
               maxTmp = position;
            }
         }
      }

      // If no shot qualifies, min stays +infinity and max stays -infinity, and those values reach
      // the converter unchanged. The step is fixed at 0.01.
      return new RangeCursorConverter(minTmp, maxTmp, 0.01);
   }

   /**
    * The trajectory and time arrays are cloned so the frame transformation does not alter the
    * RayPath3D held in the input list.
    */
   private static RayPath3D transform(RayPath3D rayPath3D, Repere3D repere3D) {
      double[] trajectory = rayPath3D.trajectoires.clone();
      double[] time = rayPath3D.tps.clone();
      Transformation3D.repere(repere3D).applyOnPoints(trajectory, 0, 3, 3);
      return new RayPath3D(trajectory, time);
   }
}
