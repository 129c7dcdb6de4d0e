package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.DepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.tools.graphic.node.LimitedRaypathListNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Color;

public class CursorGrObjNodeManager {
   private final INode<ModelMode> modelModeNode;
   private final ICursorGrObjNodeContext context;
   private final RefRONode<Boolean> disableNode;


/**
 * Two-way view of the selected cursor: reading combines five separate nodes into one CursorKey,
 * and writing splits a key back into them.
 */
private static class SelectedCursorKeyNode extends ANode<CursorKey>
   {
      private final INode<Integer> salvoIdNode;
      private final INode<Integer> gateIdNode;
      private final INode<EnumDimension> cursorTypeNode;
      private final INode<Integer> cursorIndexNode;
      private final INode<Integer> skewIdNode;

      protected SelectedCursorKeyNode(INode<Integer> salvoIdNode,
                                      INode<Integer> gateIdNode,
                                      INode<Integer> skewIdNode,
                                      INode<EnumDimension> cursorTypeNode,
                                      INode<Integer> cursorIndexNode)
      {
         super(CursorKey.class);
         this.salvoIdNode = salvoIdNode;
         this.gateIdNode = gateIdNode;
         this.cursorTypeNode = cursorTypeNode;
         this.cursorIndexNode = cursorIndexNode;
         this.skewIdNode = skewIdNode;
         // Registering all five inputs as dependencies makes the key recompute whenever any one of
         // them changes.
         addDependency(salvoIdNode);
         addDependency(gateIdNode);
         addDependency(cursorTypeNode);
         addDependency(cursorIndexNode);
         addDependency(skewIdNode);
      }

      @Override
      protected IPropertyManager<CursorKey> createPropertyManager()
      {
         return new IPropertyManager<CursorKey>()
         {
            @Override
            public CursorKey getPropertyValue()
            {
               Integer salvoId = SelectedCursorKeyNode.this.salvoIdNode.getValue();
               Integer gateId = SelectedCursorKeyNode.this.gateIdNode.getValue();
               EnumDimension cursorType = SelectedCursorKeyNode.this.cursorTypeNode.getValue();
               Integer cursorIndex = SelectedCursorKeyNode.this.cursorIndexNode.getValue();
               Integer skewIndex = SelectedCursorKeyNode.this.skewIdNode.getValue();

               // Every part must be non-null to build a key; if any one is missing the node yields
               // null, meaning no cursor is selected.
               if ((salvoId != null) && (gateId != null) && (cursorType != null)
                     && (cursorIndex != null)&& (skewIndex != null))
               {
                  return new CursorKey(salvoId, gateId,skewIndex, cursorType, cursorIndex);
               }
               return null;
            }

            @Override
            public void setPropertyValue(CursorKey cursorKey)
            {
               if (cursorKey != null)
               {
                  SelectedCursorKeyNode.this.salvoIdNode.setValue(cursorKey.getSalvoId());
                  SelectedCursorKeyNode.this.gateIdNode.setValue(cursorKey.getGateId());
                  SelectedCursorKeyNode.this.cursorTypeNode.setValue(cursorKey.getCursorType());
                  SelectedCursorKeyNode.this.cursorIndexNode.setValue(cursorKey.getCursorIndex());
                  SelectedCursorKeyNode.this.skewIdNode.setValue(cursorKey.getSkewId());
               }
               else
               {
                  SelectedCursorKeyNode.this.cursorIndexNode.setValue(null);
               }
            }
         };
      }

      @Override
      public void close()
      {
         super.close();
      }
   }

   /**
    * True exactly when the disable node is false.
    */
   private static class EditableNode extends AComputeNode<Boolean>
   {
      private final IRONode<Boolean> disableNode;

      public EditableNode(IRONode<Boolean> disableNode)
      {
         super(Boolean.class, disableNode);
         this.disableNode = disableNode;
      }

      @Override
      protected Boolean computePropertyValue()
      {
         // Unboxing throws if the disable node holds null, so that node must always carry a value.
         return !(disableNode.getValue());
      }
   }

   /**
    * A cursor is visible only while its index is below the current cursor count, so lowering the
    * count hides the trailing cursors without removing them.
    */
   private static class VisibleNode extends AComputeNode<Boolean>
   {
      private final int cursorIndex;
      private final IRONode<Integer> cursorCountNode;
      private final IRONode<Integer> cursorCountTOFDNode;
      private final boolean isTofd;

      public VisibleNode(int cursorIndex,
                         IRONode<Integer> cursorCountNode,
                         IRONode<Integer> cursorCountTOFDNode,
                         boolean isTofd)
      {
         super(Boolean.class, cursorCountNode,cursorCountTOFDNode);
         this.cursorIndex = cursorIndex;
         this.cursorCountNode = cursorCountNode;
         this.cursorCountTOFDNode = cursorCountTOFDNode;
         this.isTofd = isTofd;
      }

      @Override
      protected Boolean computePropertyValue()
      {
         // Only the standard count is null-checked, even in TOFD mode; in that mode a null TOFD
         // count throws on unboxing. Example: index 2 with a count of 3 is visible, and with a
         // count of 2 it is hidden.
         if ( cursorCountNode.getValue()!=null)
         {
        	 if ( isTofd)
        		 return cursorIndex < cursorCountTOFDNode.getValue();
        	 else
        		 return cursorIndex < cursorCountNode.getValue();
         }
     	  else
     		  return false;
      }
   }

   /**
    * Holds the nodes that drive one cursor graphic.
    */
   private static class CursorNodeProvider implements ICursorGrObjNodeProvider
   {
      private final IAdjustableNode<Double> valueNode;
      private final IRONode<EnumDimension> cursorTypeNode;
      private final IImpactUnitNode unitNode;
      private final INode<Boolean> selectedNode;
      private final IRONode<Boolean> selectableNode;
      private final IRONode<Boolean> editableNode;
      private final IRONode<Color> colorNode;
      private final INode<Boolean> visibleNode;
      private final IRONode<Color> colorBisNode;

      public CursorNodeProvider(IAdjustableNode<Double> valueNode,
                                IRONode<EnumDimension> cursorTypeNode,
                                IImpactUnitNode unitNode,
                                INode<Boolean> selectedNode,
                                IRONode<Boolean> selectableNode,
                                IRONode<Boolean> editableNode,
                                IRONode<Color> colorNode,
                                IRONode<Color> colorBisNode,
                                INode<Boolean> visibleNode)
      {
         this.valueNode = valueNode;
         this.cursorTypeNode = cursorTypeNode;
         this.unitNode = unitNode;
         this.selectedNode = selectedNode;
         this.selectableNode = selectableNode;
         this.editableNode = editableNode;
         this.colorNode = colorNode;
         this.colorBisNode = colorBisNode;
         this.visibleNode = visibleNode;
      }

      @Override
      public IAdjustableNode<Double> getValueNode()
      {
         return valueNode;
      }

      @Override
      public IRONode<EnumDimension> getCursorTypeNode()
      {
         return cursorTypeNode;
      }

      @Override
      public IImpactUnitNode getUnitNode()
      {
         return unitNode;
      }

      @Override
      public INode<Boolean> getSelectedNode()
      {
         return selectedNode;
      }

      @Override
      public IRONode<Boolean> getSelectableNode()
      {
         return selectableNode;
      }

      @Override
      public IRONode<Boolean> getEditableNode()
      {
         return editableNode;
      }

      @Override
      public IRONode<Color> getColorNode()
      {
         return colorNode;
      }

      @Override
      public IRONode<Color> getColorBisNode()
      {
    	 return colorBisNode;
      }

      @Override
      public INode<Boolean> getVisibleNode()
      {
         return visibleNode;
      }

      /**
       * Only the selected, selectable, editable and visible nodes are closed here; the value,
       * type, unit and color nodes are not.
       */
      @Override
      public void releaseResources()
      {
         selectedNode.close();
         selectableNode.close();
         editableNode.close();
         visibleNode.close();
      }

   }

   /**
    * Holds the nodes for a TOFD cursor curve.
    */
   private static class TofdCursorNodeProvider implements ITofdCursorGrObjNodeProvider
   {
      private final IRONode<Boolean> curveDisplayedNode;
      private final IRONode<Double> orientationNode;
      private final IRONode<Double> tdNode;
      private final IRONode<Double> pcsNode;
      private final IRONode<Double> speedNode;
      private final IRONode<Color> colorNode;

      public TofdCursorNodeProvider(IRONode<Boolean> curveDisplayedNode,
                                    IRONode<Double> orientationNode,
                                    IRONode<Double> tdNode,
                                    IRONode<Double> pcsNode,
                                    IRONode<Double> speedNode,
                                    IRONode<Color> colorNode)
      {
         this.curveDisplayedNode = curveDisplayedNode;
         this.orientationNode = orientationNode;
         this.tdNode = tdNode;
         this.pcsNode = pcsNode;
         this.speedNode = speedNode;
         this.colorNode = colorNode;
      }

      @Override
      public IRONode<Boolean> getCurveDisplayedNode()
      {
         return curveDisplayedNode;
      }

      @Override
      public IRONode<Double> getOrientationNode()
      {
         return orientationNode;
      }

      @Override
      public IRONode<Double> getTDNode()
      {
         return tdNode;
      }

      @Override
      public IRONode<Double> getPCSNode()
      {
         return pcsNode;
      }

      @Override
      public IRONode<Double> getSpeedNode()
      {
         return speedNode;
      }

      @Override
      public IRONode<Color> getColorNode()
      {
         return colorNode;
      }

      /**
       * Only the speed node is closed; the other nodes are left open.
       */
      @Override
      public void releaseResources()
      {
         speedNode.close();
      }
   }

   /**
    * Holds the raypath nodes for a cursor. The limited lists, the single raypath node and the
    * true-depth unit node are built on first request and then reused.
    */
   private static class RaypathCursorNodeProvider implements IRaypathCursorGrObjNodeProvider
   {
      private final IListRONode<RayPath3D> raypathListNode;
      private final IListRONode<RayPath3D> raypathDirectListNode;
      private final INode<Integer> raypathIndexNode;
      private final IListRONode<Double> startListNode;
      private final IListRONode<Double> endListNode;
      /**
       * These are not final because they are created lazily; null means the node has not been
       * built yet.
       */
      private IListRONode<RayPath3D> limitedRaypathListNode;
      private IListRONode<RayPath3D> limitedRaypathDirectListNode;
      private final IRONode<Color> colorNode;
      private final IRONode<Color> colorBisNode;
      private final INode<Boolean> visibleNode;
      private IRONode<RayPath3D> raypathNode;
      private IImpactUnitNode trueDepthUnitNode;
      private final PieceParametriqueNode pieceNode;
      private final IRONode<EnumUnit> distanceUnitNode;
      private final IRONode<Integer> inputIndexNode;

      public RaypathCursorNodeProvider(IListRONode<RayPath3D> raypathListNode,
                                       IListRONode<RayPath3D> raypathDirectListNode,
                                       INode<Integer> raypathIndexNode,
                                       IListRONode<Double> startListNode,
                                       IListRONode<Double> endListNode,
                                       IRONode<Color> colorNode,
                                       IRONode<Color> colorBisNode,
                                       INode<Boolean> visibleNode,
                                       PieceParametriqueNode pieceNode,
                                       IRONode<EnumUnit> distanceUnitNode,
                                       IRONode<Integer> inputIndexNode)
      {
         this.raypathListNode = raypathListNode;
         this.raypathDirectListNode = raypathDirectListNode;
         this.raypathIndexNode = raypathIndexNode;
         this.startListNode = startListNode;
         this.endListNode = endListNode;
         this.colorNode = colorNode;
         this.colorBisNode = colorBisNode;
         this.visibleNode = visibleNode;
         this.pieceNode = pieceNode;
         this.distanceUnitNode = distanceUnitNode;
         this.inputIndexNode = inputIndexNode;
      }

      @Override
      public IListRONode<RayPath3D> getRaypathListNode()
      {
         return raypathListNode;
      }

      @Override
      public IListRONode<RayPath3D> getRaypathDirectListNode()
      {
         return raypathDirectListNode;
      }

      /**
       * The limited list trims the full raypath list using the start and end lists.
       */
      @Override
      public IListRONode<RayPath3D> getLimitedRaypathListNode()
      {
         if (limitedRaypathListNode == null)
         {
            limitedRaypathListNode = new LimitedRaypathListNode(raypathListNode, startListNode, endListNode);
         }
         return limitedRaypathListNode;
      }

      @Override
      public IListRONode<RayPath3D> getLimitedRaypathDirectListNode()
      {
         if (limitedRaypathDirectListNode == null)
         {
            limitedRaypathDirectListNode = new LimitedRaypathListNode(raypathDirectListNode, startListNode, endListNode);
         }
         return limitedRaypathDirectListNode;
      }

      @Override
      public INode<Integer> getRaypathIndexNode()
      {
         return raypathIndexNode;
      }

      /**
       * Picks the raypath at the current raypath index from the full raypath list, not from the
       * direct list.
       */
      private IRONode<RayPath3D> getRaypathNode()
      {
         if (raypathNode == null)
         {
            raypathNode = new ListElementRONode<>(RayPath3D.class,
                                                  raypathListNode,
                                                  raypathIndexNode);
         }
         return raypathNode;
      }

      /**
       * Uses the lazily built raypath node, so asking for this node also creates that one.
       */
      @Override
      public IImpactUnitNode getTrueDepthUnitNode()
      {
         if (trueDepthUnitNode == null)
         {
            trueDepthUnitNode = new DepthImpactUnitNode(pieceNode,
                                                        NodeFactory.getInstance().createExternalNode(EnumAscanUnit.TRUEDEPTH),
                                                        distanceUnitNode,
                                                        getRaypathNode(),
                                                        inputIndexNode);
         }
         return trueDepthUnitNode;
      }

      @Override
      public IListRONode<Double> getStartListNode()
      {
         return startListNode;
      }

      @Override
      public IListRONode<Double> getEndListNode()
      {
         return endListNode;
      }

      @Override
      public IRONode<Color> getColorNode()
      {
         return colorNode;
      }

      @Override
      public IRONode<Color> getColorBisNode()
      {
         return colorBisNode;
      }

      @Override
      public INode<Boolean> getVisibleNode()
      {
         return visibleNode;
      }
      
      /**
       * Every field is null-checked before closing, because the lazily built nodes exist only if
       * their getters were called. The raypath list, direct list, index, color and visible nodes
       * are not closed here.
       */
      @Override
      public void releaseResources()
      {
         if (startListNode != null)
         {
            startListNode.close();
         }
         if (endListNode != null)
         {
            endListNode.close();
         }
         if (limitedRaypathListNode != null)
         {
            limitedRaypathListNode.close();
         }
         if (limitedRaypathDirectListNode != null)
         {
            limitedRaypathDirectListNode.close();
         }
         if (raypathNode != null)
         {
            raypathNode.close();
         }
         if (trueDepthUnitNode != null)
         {
            trueDepthUnitNode.close();
         }
      }
   }

   /**
    * Identifies one cursor by salvo, gate, skew, cursor type and cursor index. Keys with equal
    * fields are equal and hash alike, so they can be used as map keys.
    */
   public static class CursorKey
   {
      private final int salvoId;
      private final int gateId;
      private final EnumDimension cursorType;
      private final int cursorIndex;
      private final int skewId;

      public CursorKey(int salvoId, int gateId,int skewId, EnumDimension cursorType, int cursorIndex)
      {
         super();
         this.salvoId = salvoId;
         this.gateId = gateId;
         this.cursorType = cursorType;
         this.cursorIndex = cursorIndex;
         this.skewId=skewId;
      }

      public int getSalvoId()
      {
         return salvoId;
      }

      public int getGateId()
      {
         return gateId;
      }
      
      public int getSkewId()
      {
         return skewId;
      }

      public EnumDimension getCursorType()
      {
         return cursorType;
      }

      public int getCursorIndex()
      {
         return cursorIndex;
      }

      @Override
      public int hashCode()
      {
         final int prime = 31;
         int result = 1;
         result = prime * result + cursorIndex;
         result = prime * result + ((cursorType == null) ? 0 : cursorType.hashCode());
         result = prime * result + gateId;
         result = prime * result + salvoId;
         result = prime * result + skewId;
         return result;
      }

      @Override
      public boolean equals(Object obj)
      {
         if (this == obj)
            return true;
         if (obj == null)
            return false;
         if (getClass() != obj.getClass())
            return false;

         CursorKey other = (CursorKey) obj;
         if (cursorIndex != other.cursorIndex)
            return false;
         // The cursor type is compared by reference, which is correct for enum constants.
         if (cursorType != other.cursorType)
            return false;
         if (gateId != other.gateId)
            return false;
         if (skewId != other.skewId)
             return false;
         if (salvoId != other.salvoId)
            return false;

         return true;
      }
   }

   public static interface ITypeSynchroSrc
   {
      EnumTypeSynchronisation getSynchronisation();
   }

   /**
    * True only for the equipment-check modes listed; every other mode returns false.
    */
   private boolean isEquipment()
   {
      // A switch on an enum throws if the mode node holds null; the same applies to isBart.
      switch (modelModeNode.getValue())
      {
         case PrepVerif_Equilibrage: 
         case PrepVerif_VerificationCaleVitesse:
         case PrepVerif_VerificationSabotVitesse:
         case PrepVerif_VerificationSabotAngleHauteur:
         case PrepVerif_ZeroCalibration: 
            return true;
      default:
         break;
      }
      return false;
   }
   
   private boolean isBart()
   {
      switch (modelModeNode.getValue())
      {
         case Calibration_Bart_Conv:
         case Calibration_Bart_ExRy:
         case Calibration_Bart_IO:
         case Calibration_Bart_PA:
         case Calibration_Bart_AutoTest:
         	return true;
         default:
            break;
      }
      return false;
   }
   
   private boolean isRelecture()
   {
      return modelModeNode.getValue() == ModelMode.Relecture ;
   }

   /**
    * Uses one skew at index 0 out of a count of 1.
    */
   public void setAssistantCursorGrObj(IView view, ViewType viewType, ScanTransformNode scanTransformNode)
   {
      setAssistantCursorGrObj(view, viewType, 0, 1, scanTransformNode);
   }

   public void setAssistantCursorGrObj(IView view, ViewType viewType,
                                        int skewIndex, int skewCount, ScanTransformNode scanTransformNode)
   {
      // Takes the first gate id of set 0 from the context. This fails if that set is empty.
      int salvoId = context.getCurrentRafaleIndex();
      // Cursors are always visible here, and the delta-box and label visibility come from the
      // global cursor display nodes rather than from per-salvo nodes.
      setCursorGrObj(view, viewType, salvoId, (Integer) context.getGateIdSet(0).iterator().next(), skewIndex, skewCount,
                     NodeFactory.getInstance().getTrueConstNode(),
                     DefaultContext.getGlobalContext().getCursorInfoDisplayNode(),
                     scanTransformNode,
                     DefaultContext.getGlobalContext().getCursorLabelDisplayNode());
   }

   public void setCursorGrObj(IView view, ViewType viewType,
         int salvoId, int gateId, int skewIndex, int skewCount,
         ScanTransformNode scanTransformNode)
   {
	   // Gets the delta-box visibility from the layout acquisition settings.
	   IRONode<Boolean> deltaBoxVisibleNode;
	   // a salvo id of -1 selects the setting shared by all salvos
	   if(salvoId == -1)
		   deltaBoxVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorInfoDisplayAllSalvoNode();
	   else
		   deltaBoxVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorInfoDisplayNode().getNodeAt(Boolean.class, salvoId);
      // Cursors are always visible with this overload.
      setCursorGrObj(view, viewType, salvoId, gateId, skewIndex, skewCount,
    		  NodeFactory.getInstance().getTrueConstNode(), deltaBoxVisibleNode, scanTransformNode);
   }

   public void setCursorGrObj(IView view, ViewType viewType,
         int salvoId, int gateId, 
         int skewIndex, int skewCount,
         IRONode<Boolean> visibleNode,
         IRONode<Boolean> deltaBoxVisibleNode,
         ScanTransformNode scanTransformNode)
   {
	   // The cursor label visibility follows the same rule: -1 uses the node shared by all salvos,
	   // and any other id uses the node for that salvo.
	   IRONode<Boolean> cursorLabelVisibleNode;
	   if(salvoId == -1)
		   cursorLabelVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorLabelDisplayAllSalvoNode();
	   else
		   cursorLabelVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorLabelDisplayNode().getNodeAt(Boolean.class, salvoId);
      setCursorGrObj(view, viewType, salvoId, gateId, skewIndex, skewCount, visibleNode, deltaBoxVisibleNode, scanTransformNode, cursorLabelVisibleNode);
   }
}
