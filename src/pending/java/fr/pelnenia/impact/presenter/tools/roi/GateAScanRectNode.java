/*
 * Models an A-scan gate as a rectangle node. Its x extent runs from the start value over the
 * range, and its y extent is the threshold level scaled by the reference amplitude: both sides of
 * zero, below it or above it, according to the threshold type. build reads the source nodes once
 * for the initial rectangle and gives RectNode a factory for the support object. The support
 * rebuilds the rectangle whenever a source node changes and detaches its listeners when the
 * rectangle node is closed. Its two corner adapters turn a dragged corner back into a rectangle of
 * the same gate shape, rounding range and threshold through the source nodes' validators, while
 * the static compute methods read start, range and threshold back from a rectangle.
 */
package fr.pelnenia.impact.presenter.tools.roi;

import fr.pelnenia.civa.dn.pt2d.IPoint2dValueNode;
import fr.pelnenia.civa.dn.rect.ABasicRectNodeSupport;
import fr.pelnenia.civa.dn.rect.IRectValueNode;
import fr.pelnenia.civa.dn.rect.Rect;
import fr.pelnenia.civa.dn.rect.RectNode;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class GateAScanRectNode extends RectNode
{
   /**
    * All five source nodes are read at once, so each must already hold a value; a null is unboxed
    * into a double and throws NullPointerException. The same nodes are captured by the factory, so
    * any support it builds observes exactly these nodes.
    */
   public static GateAScanRectNode build(
         final INumberNode<Double> startNode, final INumberNode<Double> rangeNode, final INumberNode<Double> thresholdLevelNode, 
         final IRONode<EnumThresholdType> thresholdTypeNode, final IROValueNode<Double> ampRefNode, final IActivity activity)
   {
      //-- valeur par défaut -------------------
      final double start = startNode.getValue();
      final double range = rangeNode.getValue();
      final double thresholdLevel = thresholdLevelNode.getValue();
      final EnumThresholdType thresholdType = thresholdTypeNode.getValue();
      final double ampRef = ampRefNode.getValue();
      // For example start 10, range 5, level 0.5, ABSOLUTE and ampRef 100 give the rectangle from
      // (10, -50) to (15, 50).
      final Rect defaultRect = computeRect(start, range, thresholdLevel, thresholdType, ampRef);

      //-- déclaration du recopieur -------------
      final ISupportFactory supportFactory = new ISupportFactory()
      {
         @Override
         public ABasicRectNodeSupport buildSupport(final IRectValueNode rectNode)
         {
            // The support is given the rectangle node it is built for and writes its recomputed
            // rectangles back into that node.
            return new GateAScanRectNodeSupport(rectNode, startNode, rangeNode, thresholdLevelNode, thresholdTypeNode, ampRefNode, activity);
         }
      };

      //-- instanciation du noeud de la boîte ---
      return new GateAScanRectNode(supportFactory, defaultRect);
   }

   private GateAScanRectNode(final ISupportFactory supportFactory, final Rect defaultRect)
   {
      super(supportFactory, defaultRect);
   }

   //===============================================================
   private static class GateAScanRectNodeSupport extends ABasicRectNodeSupport implements IReleaseResources
   {
      private final IRectValueNode rectNode;
      private final INumberNode<Double> startNode;
      private final INumberNode<Double> rangeNode;
      private final INumberNode<Double> thresholdLevelNode;
      private final IRONode<EnumThresholdType> thresholdTypeNode;
      private final IROValueNode<Double> ampRefNode;
      /**
       * When invalidated, the trigger reads all five sources again and replaces the whole
       * rectangle through computeRect.
       */
      private final AMultiInvalidationTrigger trigger;
      private final PropertyChangeListener ampRefListener;
      private final PropertyChangeListener closeListener;

      public GateAScanRectNodeSupport(
            final IRectValueNode rectNode, final INumberNode<Double> startNode, final INumberNode<Double> rangeNode, final INumberNode<Double> thresholdLevelNode, 
            final IRONode<EnumThresholdType> thresholdTypeNode, final IROValueNode<Double> ampRefNode, final IActivity activity)
      {
         super(rectNode);
         this.rectNode = rectNode;
         this.startNode = startNode;
         this.rangeNode = rangeNode;
         this.thresholdTypeNode = thresholdTypeNode;
         this.thresholdLevelNode = thresholdLevelNode;
         this.ampRefNode = ampRefNode;

         this.trigger = new AMultiInvalidationTrigger(activity)
         {
            @Override
            protected void invalidated()
            {
               //-- valeurs courantes -------------------
               final double start = GateAScanRectNodeSupport.this.startNode.getValue();
               final double range = GateAScanRectNodeSupport.this.rangeNode.getValue();
               final double thresholdLevel = GateAScanRectNodeSupport.this.thresholdLevelNode.getValue();
               final EnumThresholdType thresholdType = GateAScanRectNodeSupport.this.thresholdTypeNode.getValue();
               final double ampRef = GateAScanRectNodeSupport.this.ampRefNode.getValue();
               // The rectangle is overwritten completely, so a shape set earlier through a corner
               // adapter is lost as soon as any source node changes.
               GateAScanRectNodeSupport.this.rectNode.setValue(computeRect(start, range, thresholdLevel, thresholdType, ampRef));
            }
         };
         // The four bindings are registered one per call; releaseResources removes them the same
         // way, one per node.
         this.trigger.addDependencies(new INodeBinding[]{startNode});
         this.trigger.addDependencies(new INodeBinding[]{rangeNode});
         this.trigger.addDependencies(new INodeBinding[]{thresholdLevelNode});
         this.trigger.addDependencies(new INodeBinding[]{thresholdTypeNode});
         // ampRefNode is a data node, not a node binding: its content changes recompute the
         // rectangle through the trigger.
         this.ampRefListener = new PropertyChangeListener()
         {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
               GateAScanRectNodeSupport.this.trigger.invalidate();
            }
         };
         // The property names used here must match the ones in releaseResources exactly, or the
         // listener stays attached.
         this.ampRefNode.addPropertyChangeListener("DataNodeContent", this.ampRefListener);
         this.closeListener = new PropertyChangeListener()
         {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
               GateAScanRectNodeSupport.this.releaseResources();
            }
         };
         // Closing the rectangle node calls releaseResources, so the support detaches itself
         // without an explicit call from the owner.
         this.rectNode.addPropertyChangeListener("DataNodeClosed", this.closeListener);
      }

      @Override
      protected IPoint2dValueNode buildPoint1Node(final IRectValueNode rectNode)
      {
         // The two corner nodes are views on the one rectangle node: they read a corner from it
         // and write back a whole new rectangle.
         return new GateAScanPoint1Node(rectNode);
      }

      @Override
      protected IPoint2dValueNode buildPoint2Node(final IRectValueNode rectNode)
      {
         return new GateAScanPoint2Node(rectNode);
      }

      /**
       * Must remove exactly the dependencies added in the constructor, plus the ampRef and close
       * listeners, or the trigger keeps firing on a released node.
       */
      @Override
      public void releaseResources()
      {
         this.trigger.removeDependencies(new INodeBinding[]{this.startNode});
         this.trigger.removeDependencies(new INodeBinding[]{this.rangeNode});
         this.trigger.removeDependencies(new INodeBinding[]{this.thresholdLevelNode});
         this.trigger.removeDependencies(new INodeBinding[]{this.thresholdTypeNode});
         this.ampRefNode.removePropertyChangeListener("DataNodeContent", this.ampRefListener);
         this.rectNode.removePropertyChangeListener("DataNodeClosed", this.closeListener);
      }

      //=============================================================
      private class GateAScanPoint1Node extends ABasicRectNodeSupport.APointAdapterNode
      {
         public GateAScanPoint1Node(final IRectValueNode rectNode)
         {
            super(rectNode);
         }

         @Override
         protected Point2d getPoint(final Rect rect)
         {
            return rect.getPoint1();
         }

         /**
          * The opposite corner's x stays fixed. The dragged range is rounded by the range
          * validator, and the new x is point2.x minus that rounded range, so the start moves in
          * the validator's steps.
          */
         @Override
         protected void setPoint(final IRectValueNode rectNode, final Point2d point1)
         {
            final Point2d point2 = rectNode.getValue().getPoint2();

            double range = point2.getX() - point1.getX();
            range = GateAScanRectNodeSupport.this.rangeNode.getDefaultValidator().formatValue(range);

            final EnumThresholdType thresholdType = GateAScanRectNodeSupport.this.thresholdTypeNode.getValue();
            final double ampRef = GateAScanRectNodeSupport.this.ampRefNode.getValue();
            double thresholdLevel;
            // Only ABSOLUTE and NEGATIVE gates take their level from this corner. For POSITIVE the
            // level is 0, which pins this corner's y at zero and ignores vertical drags.
            switch (thresholdType)
            {
               case ABSOLUTE:
               case NEGATIVE:
                  // Example: ampRef 100 and a drag to y = -42 give a level of 0.42 before
                  // rounding. An ampRef of zero makes this an infinity or NaN, which reaches the
                  // validator as is.
                  thresholdLevel = -point1.getY() / ampRef;
                  break;
               case POSITIVE:
                  thresholdLevel = 0.;
                  break;
               default:
                  throw new UnsupportedOperationException();
            }
            thresholdLevel = GateAScanRectNodeSupport.this.thresholdLevelNode.getDefaultValidator().formatValue(thresholdLevel);

            // The y is rebuilt from the rounded level, so it snaps to the level's steps rather
            // than following the mouse exactly.
            final Point2d newPoint1 = new Point2d(point2.getX() - range, -thresholdLevel * ampRef);
            Point2d newPoint2;
            // An ABSOLUTE gate stays symmetric about zero, so the other corner's y is mirrored.
            // With point2 at (15, 50) and a drag of point1 to (12, -42), the result runs from (12,
            // -42) to (15, 42) if the validators leave the values unchanged.
            if (thresholdType == EnumThresholdType.ABSOLUTE)
            {
               newPoint2 = new Point2d(point2.getX(), thresholdLevel * ampRef);
            }
            else
            {
               newPoint2 = point2;
            }
            rectNode.setValue(new Rect(newPoint1, newPoint2));
         }

      }

      /**
       * Adapter for the corner whose x ends the range and whose y carries the level of ABSOLUTE
       * and POSITIVE gates.
       */
      private class GateAScanPoint2Node extends ABasicRectNodeSupport.APointAdapterNode
      {
         public GateAScanPoint2Node(final IRectValueNode rectNode)
         {
            super(rectNode);
         }

         @Override
         protected Point2d getPoint(final Rect rect)
         {
            return rect.getPoint2();
         }

         @Override
         protected void setPoint(final IRectValueNode rectNode, final Point2d point2)
         {
            final Point2d point1 = rectNode.getValue().getPoint1();

            double range = point2.getX() - point1.getX();
            range = GateAScanRectNodeSupport.this.rangeNode.getDefaultValidator().formatValue(range);

            final EnumThresholdType thresholdType = GateAScanRectNodeSupport.this.thresholdTypeNode.getValue();
            final double ampRef = GateAScanRectNodeSupport.this.ampRefNode.getValue();
            double thresholdLevel;
            // A NEGATIVE gate pins this corner's y at zero, so vertical drags are ignored.
            // ABSOLUTE and POSITIVE take the level from the dragged y divided by ampRef.
            switch (thresholdType)
            {
               case ABSOLUTE:
               case POSITIVE:
                  thresholdLevel = point2.getY() / ampRef;
                  break;
               case NEGATIVE:
                  thresholdLevel = 0.;
                  break;
               default:
                  throw new UnsupportedOperationException();
            }
            thresholdLevel = GateAScanRectNodeSupport.this.thresholdLevelNode.getDefaultValidator().formatValue(thresholdLevel);

            final Point2d newPoint2 = new Point2d(point1.getX() + range, thresholdLevel * ampRef);
            Point2d newPoint1;
            // For ABSOLUTE the lower corner is mirrored to keep the symmetry. Otherwise point1 is
            // kept as it was, including its x, which only shifts the end of the range.
            if (thresholdType == EnumThresholdType.ABSOLUTE)
            {
               newPoint1 = new Point2d(point1.getX(), -thresholdLevel * ampRef);
            }
            else
            {
               newPoint1 = point1;
            }
            rectNode.setValue(new Rect(newPoint1, newPoint2));
         }
      }
   }

   /**
    * Inverse of computeRect for x. With the example rectangle from (10, -50) to (15, 50), the
    * start is 10 and the range is 5.
    */
   public static double computeStart(final Rect value)
   {
      return value.getPoint1().getX();
   }

   public static double computeRange(final Rect value)
   {
      return value.getPoint2().getX() - value.getPoint1().getX();
   }

   /**
    * An ABSOLUTE gate is read from its upper edge only, so the example rectangle with ampRef 100
    * gives 0.5. A NEGATIVE gate is read from the negated lower edge. An ampRef of zero yields an
    * infinity or NaN.
    */
   public static double computeThresholdLevel(final Rect value, final EnumThresholdType _thresholdType, final double _ampRef)
   {
      switch (_thresholdType)
      {
         case ABSOLUTE:
         case POSITIVE:
            return value.getPoint2().getY() / _ampRef;
         case NEGATIVE:
            return -value.getPoint1().getY() / _ampRef;
         default:
            throw new UnsupportedOperationException();
      }
   }

   /**
    * Nothing here rejects a negative range or level; they go straight into the corner values. The
    * upper edge is always 0 for NEGATIVE and the lower edge is always 0 for POSITIVE, matching
    * what the corner adapters pin.
    */
   private static Rect computeRect(final double start, final double range, final double thresholdLevel, final EnumThresholdType thresholdType, final double ampRef)
   {
      final double xmin = start;
      final double xmax = start + range;
      double ymin, ymax;
      switch (thresholdType)
      {
         case ABSOLUTE:
            ymin = -ampRef * thresholdLevel;
            ymax = ampRef * thresholdLevel;
            break;
         case NEGATIVE:
            ymin = -ampRef * thresholdLevel;
            ymax = 0.;
            break;
         case POSITIVE:
            ymin = 0.;
            ymax = ampRef * thresholdLevel;
            break;
         default:
            throw new UnsupportedOperationException();
      }
      return new Rect(xmin, ymin, xmax, ymax);
   }
}
