/*
 * Supplies the coder editing context: derived nodes that combine the edited CodeurNode and its
 * mechanical node with the global context, the reset positions in the hard parameters and the
 * preferred distance unit. Axis positions, coder positions and the current coder axis cursor are
 * all read from DefaultContext's global context. Each derived node is built on first request and
 * then reused, either from a field or from a map keyed by axis index, and it registers its inputs
 * as dependencies. The unit node of an axis feeds both its converter node and its format node.
 * Getters for groups, transducers, trajectories, triggers, geometry, welds and PRF throw
 * UnsupportedOperationException.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.OffsetedPositionExtractor;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TransducerReference;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

public class CodeurContext extends AImpactContext<Codeur> 
implements IScannerPositionIndicatorContext, IPositionIndicatorContext {
   /**
    * The four fields below stay null until their getter first runs; after that they hold the
    * single node that every later call returns.
    */
   private AxeCodeurNode currentAxeCodeurNode;
   private EnumInspectionFaceNode inspectionFaceNode;
   private IRONode<IPositionExtractor> scanningPositionExtractorNode;
   private IRONode<IPositionExtractor> incrementPositionExtractorNode;

   public CodeurContext(CodeurNode codeurNode) {
      super(codeurNode, Codeur.class);
   }

   /**
    * The cast relies on getCloneNode yielding a CodeurNode, since the constructor hands a
    * CodeurNode to the superclass.
    */
   public CodeurNode getCodeurNode() {
      return (CodeurNode) getCloneNode();
   }

   @Override
   public INode<Double> getAxisPositionNode(Integer idx) {
      return DefaultContext.getGlobalContext().getAxisPositionNode(idx);
   }

   /**
    * A coder context has no specimen reference axes, so callers must not ask for them here.
    */
   @Override
   public INode<Double> getSpecimenReferenceAxisPositionNode(Integer idx) {
      throw new UnsupportedOperationException();
   }

   @Override
   public INode<Double> getCoderPositionNode(Integer idx) {
      return DefaultContext.getGlobalContext().getCoderPositionNode(idx);
   }

   public PieceParametriqueNode getPieceNode() {
      return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
   }

   /**
    * The axis node is built from the coder's axis list and the cursor shared through the global
    * context, and that one instance is returned from then on.
    */
   public AxeCodeurNode getCurrentCoderAxisNode() {
      if (currentAxeCodeurNode == null) {
         currentAxeCodeurNode = new AxeCodeurNode(
            getCodeurNode().getAxeListNode(),
            getCurrentCoderAxisNodeProperty(),
            AxeCodeur.class);
      }
      return currentAxeCodeurNode;
   }

   public ContextCursor getCurrentCoderAxisNodeProperty() {
      return DefaultContext.getGlobalContext().getCurrentCoderAxisNodeProperty();
   }

   @Override
   public CodeurMecaNode getCodeurMecaNode() {
      return getCodeurNode().getCodeurMecaNode();
   }

   /**
    * The int overload and the Integer overload both delegate to the global context, so they give
    * the same node for the same index.
    */
   @Override
   public INode<Double> getCoderPositionNode(int idx) {
      return DefaultContext.getGlobalContext().getCoderPositionNode(idx);
   }

   @Override
   public EnumInspectionFaceNode getInspectionFaceNode() {
      // The node is created with no parent and no property name and starts at P_1_A; nothing here
      // links it to the coder node.
      if (inspectionFaceNode == null) {
         inspectionFaceNode = (EnumInspectionFaceNode) NodeFactory.getInstance().createPropertyNode(null, null, EnumInspectionFace.class);
         inspectionFaceNode.setValue(EnumInspectionFace.P_1_A);
      }
      return inspectionFaceNode;
   }

   @Override
   public IRONode<IPositionExtractor> getScanningPositionExtractorNode() {
      // Built once: the mechanical node and slot 0 of the reset position list are looked up now
      // and captured by the computed node, which lists both as dependencies.
      if (scanningPositionExtractorNode == null) {
         final CodeurMecaNode codeurMecaNode = getCodeurNode().getCodeurMecaNode();
         final ListPropertyNode<Double> positionListNode = getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode();
         // scanning
         final ANode<Double> scanningPositionNode = positionListNode.getNodeAt(Double.class, 0);
         scanningPositionExtractorNode = new AComputeNode<IPositionExtractor>(IPositionExtractor.class) {
            {
               addDependency(codeurMecaNode.getScanningPositionExtractorNode());
               addDependency(scanningPositionNode);
            }

            @Override
            protected IPositionExtractor computePropertyValue() {
               // With no mechanical coder value the extractor is fixed at 0, whatever the reset
               // position holds.
               if (codeurMecaNode.getValue() == null) return new FixedPositionExtractor(0d);
               // valeur nulle par défaut
               Double offset = scanningPositionNode.getValue();
               // An unset reset position counts as 0.
               double offsetScanning = offset == null ? 0d : offset;
               
               // The reset position is passed negated; for example, a scanning reset position of
               // 12.5 gives OffsetedPositionExtractor(-12.5, the mechanical scanning extractor).
               return new OffsetedPositionExtractor(-offsetScanning, 
                     codeurMecaNode.getScanningPositionExtractorNode().getValue());
            }

         };
      }
      return scanningPositionExtractorNode;
   }
   
   @Override
   public IRONode<IPositionExtractor> getIncrementPositionExtractorNode() {
      // This is built the same way as the scanning extractor, but it reads slot 1 of the reset
      // position list and uses the mechanical increment extractor.
      if (incrementPositionExtractorNode == null) {
         final CodeurMecaNode codeurMecaNode = getCodeurNode().getCodeurMecaNode();
         final ListPropertyNode<Double> positionListNode = getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode();
         // increment
         final ANode<Double> incrementPositionNode = positionListNode.getNodeAt(Double.class, 1);
         incrementPositionExtractorNode = new AComputeNode<IPositionExtractor>(IPositionExtractor.class) {
            {
               addDependency(codeurMecaNode.getIncrementPositionExtractorNode());
               addDependency(incrementPositionNode);
            }

            @Override
            protected IPositionExtractor computePropertyValue() {
               if (codeurMecaNode.getValue() == null) return new FixedPositionExtractor(0d);
               // valeur nulle par défaut
               Double offset = incrementPositionNode.getValue();
               double offsetIncrement = offset == null ? 0d : offset;
               
               return new OffsetedPositionExtractor(-offsetIncrement, 
                     codeurMecaNode.getIncrementPositionExtractorNode().getValue());
            }

         };
      }
      return incrementPositionExtractorNode;
   }
   
   @Override
   public IRONode<IPositionExtractor> getPositionExtractorNode(Integer idx) {
      // Index 0 selects scanning, 1 selects increment, and any other index yields null. The switch
      // unboxes idx, so it must not be null.
      switch (idx) {
      case 0:
         return getScanningPositionExtractorNode();
      case 1:
         return getIncrementPositionExtractorNode();
      default:
         return null;
      }
   }

   /**
    * From here to getPrfNode, each getter throws UnsupportedOperationException, because a coder
    * context provides none of these nodes.
    */
   @Override
   public GroupReferenceNode getGroupReferenceNode() {
      throw new UnsupportedOperationException();
   }

   @Override
   public ATransducerReferenceNode<? extends TransducerReference> getTransducerReferenceNode(RafaleNode rafaleNode) {
      throw new UnsupportedOperationException();
   }

   @Override
   public MotionTrajectoryNode getTrajectoryNode() {
      throw new UnsupportedOperationException();
   }

   @Override
   public MotionTriggerNode getTriggerNode() {
      throw new UnsupportedOperationException();
   }

   @Override
   public TrajectoryAxisNode getFirstAxisNode() {
      throw new UnsupportedOperationException();
   }

   @Override
   public TrajectoryAxisNode getSecondAxisNode() {
      throw new UnsupportedOperationException();
   }

   @Override
   public GeometrieNode getGeometrieNode() {
      throw new UnsupportedOperationException();
   }

   @Override
   public WeldSTSNode getWeldNode() {
      throw new UnsupportedOperationException();
   }

   @Override
   public IRONode<Double> getPrfNode() {
      throw new UnsupportedOperationException();
   }
   
   /**
    * Holds one unit node per axis index, created on the first request and kept for the life of
    * this context.
    */
   private final Map<Integer, IRONode<EnumUnit>> axisUnitNodeMap = new HashMap<>();
   @Override
   public IRONode<EnumUnit> getAxisUnitNode(Integer idx) {
      IRONode<EnumUnit> axisUnitNode = axisUnitNodeMap.get(idx);
      if (axisUnitNode == null) {
         // Both inputs are captured when the node is first built for this index, and the computed
         // unit depends on both.
         final IRONode<EnumUnit> coderUnitNode = getCodeurMecaNode().getAxeNode(idx).getAxisTypeNode().getEnumUnitNode();
         final IRONode<EnumUnit> prefDistanceUnitNode = getPreferencesNode().getDistanceUnitNode();
         axisUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class) {
            {
               addDependency(coderUnitNode);
               addDependency(prefDistanceUnitNode);
            }

            @Override
            protected EnumUnit computePropertyValue() {
               // A missing coder unit gives NONE. A MILIMETER axis takes the preferred distance
               // unit, so a MILIMETER coder with an INCH preference yields INCH. Any other coder
               // unit is returned unchanged.
               if (coderUnitNode.getValue() == null) return EnumUnit.NONE;
               switch (coderUnitNode.getValue()) {
               case MILIMETER:
                  return prefDistanceUnitNode.getValue();
               default:
                  return coderUnitNode.getValue();
               }
            }
         };
         axisUnitNodeMap.put(idx, axisUnitNode);
      }
      return axisUnitNode;
   }

   /**
    * Cached per axis index like the unit nodes; it reads and depends on getAxisUnitNode(idx), so
    * it reuses that cached unit node.
    */
   private final Map<Integer, IRONode<Converter<Double, Double>>> axisUnitConverterNodeMap = new HashMap<>();
   @Override
   public IRONode<Converter<Double, Double>> getAxisUnitConverterNode(Integer idx) {
      IRONode<Converter<Double, Double>> axisUnitConverterNode = axisUnitConverterNodeMap.get(idx);
      if (axisUnitConverterNode == null) {
         axisUnitConverterNode = new AComputeNode<Converter<Double, Double>>(null) {
            {
               addDependency(getAxisUnitNode(idx));
            }

            @Override
            protected Converter<Double, Double> computePropertyValue() {
               EnumUnit axisUnit = getAxisUnitNode(idx).getValue();
               // Only INCH selects MmInchConverter. NONE, and MILIMETER resolved to a non-inch
               // preference, use NoneDoubleConverter.
               switch (axisUnit) {
               case INCH:
                  return MmInchConverter.get();
               default:
                  return NoneDoubleConverter.get();
               }
            }
         };
         axisUnitConverterNodeMap.put(idx, axisUnitConverterNode);
      }
      return axisUnitConverterNode;
   }

   /**
    * Cached per axis index, and driven by the same unit node as the converter.
    */
   private final Map<Integer, IRONode<DecimalFormat>> axisUnitFormatNodeMap = new HashMap<>();
   @Override
   public IRONode<DecimalFormat> getAxisUnitFormatNode(Integer idx) {
      IRONode<DecimalFormat> axisUnitFormatNode = axisUnitFormatNodeMap.get(idx);
      if (axisUnitFormatNode == null) {
         axisUnitFormatNode = new AComputeNode<DecimalFormat>(null) {
            {
               addDependency(getAxisUnitNode(idx));
            }

            @Override
            protected DecimalFormat computePropertyValue() {
               EnumUnit axisUnit = getAxisUnitNode(idx).getValue();
               // INCH values keep up to three decimals and all other units up to two, so 1.23456
               // prints as 1.235 or 1.23. Trailing zeros are dropped, so 2.0 prints as 2.
               switch (axisUnit) {
               case INCH:
                  return new DecimalFormat("0.###");
               default:
                  return new DecimalFormat("0.##");
               }
            }
         };
         axisUnitFormatNodeMap.put(idx, axisUnitFormatNode);
      }
      return axisUnitFormatNode;
   }

}
