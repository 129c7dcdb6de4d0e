/*
 * Shared base for capture indications. It keeps identity data (source, salvo, gate, identifier)
 * and passes comment, selection, lock, id and visibility through to a graphics control object.
 * Tag, images, sizing type and data lock are held in observable nodes. Most mutating setters wrap
 * their change between a PreCompute status set at once and a PostCompute status queued on the
 * Swing event thread. A ROI resize, or a change of the interval node, resets sizing to manual
 * unless the data are locked. close() removes the interval listener and releases the operator
 * service and graphics object.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.civa.prefs.IIndicationType;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.SizingType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.StateIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorService;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ICaptureOperatorService;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureInterval;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.pelnenia.impact.uimodel.Sizing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.SwingUtilities;

/**
 * Base class for all indications.
 */
public abstract class ACaptureIndication implements ICaptureIndication {
   final IIbstViewContextImpact viewContext;
   final ICaptureIndicationCtrlGrObj ctrlGrObj;
   final String source;
   final int salvoId;
   final int gateId;
   final ICaptureUnitNodeProvider unitNodeProvider;
   final INode<NodeStatus> statusNode;
   final ICaptureOperatorService captureOperatorService;
   final INode<List<String>> imagesNode;
   final INode<String> tagNode;
   final INode<Boolean> lockedDataNode;
   final INode<SizingType> autoSizingNode;
   final ICaptureIndicationManager indicationManager;
   /**
    * Starts as Pending and changes only through setStateIndication.
    */
   private StateIndication stateIndication = StateIndication.Pending;

   /**
    * Empty criteria string; notifyAuto uses it to reset the criteria.
    */
   public static final String EMPTY_CRITERIA = "";
   private String autoSizingCriteria = EMPTY_CRITERIA;

   /**
    * Null means no consign; the getters turn null into Optional.empty().
    */
   private Sizing sizingConsign = null;
   private SegmentConsign segmentConsign = null;

   /**
    * One listener instance serves both the ROI resize callback and the interval value listener,
    * and close() uses the same instance to remove it from the interval node.
    */
   private final RoiChanged roiChanged;
   private final IRONode<ICaptureInterval> intervalNode;
   private final String identifiant;

   public ACaptureIndication(ICaptureIndicationManager indicationManager, IIbstViewContextImpact viewContext, String source, int salvoId,
         int gateId, ICaptureIndicationCtrlGrObj ctrlCiva, String tag, String identifiant) {
      this.identifiant = identifiant;
      this.indicationManager = indicationManager;
      this.unitNodeProvider = indicationManager.getUnitNodeProvider();
      this.ctrlGrObj = ctrlCiva;
      this.source = source;
      this.salvoId = salvoId;
      this.gateId = gateId;
      this.viewContext = viewContext;
      // Each indication gets its own nodes. They start as Idle, an empty image list, the given
      // tag, Manual sizing and unlocked data.
      statusNode = NodeFactory.getInstance().createExternalNode(NodeStatus.Idle);
      imagesNode = NodeFactory.getInstance().createExternalNode(new ArrayList<>());
      tagNode = NodeFactory.getInstance().createExternalNode(tag);
      autoSizingNode = NodeFactory.getInstance().createExternalNode(SizingType.Manual);
      lockedDataNode = NodeFactory.getInstance().createExternalNode(false);
      captureOperatorService = new CaptureOperatorService();

      // Every field is assigned before this is passed to CaptureIndicationTools. The interval node
      // must exist before the listener can be attached to its value property.
      roiChanged = new RoiChanged();
      ctrlCiva.notifyOnRoiResizing(roiChanged);
      intervalNode = CaptureIndicationTools.buildIndicationIntervalTimeNode(this);
      intervalNode.addPropertyChangeListener("value", roiChanged);
   }

   private class RoiChanged implements PropertyChangeListener, ICaptureIndicationCtrlGrObj.IRoiResizingCB {
      @Override
      public void notifyResizing() {
         notifyAuto();
      }

      @Override
      public void propertyChange(PropertyChangeEvent evt) {
         notifyAuto();
      }

      private void notifyAuto() {
         // While the data are locked, resizes and interval changes leave sizing and consigns
         // untouched.
         if (lockedDataNode.getValue()) {
            return;
         }

         // For these sizing types the indication is first removed from its group, and the group is
         // refreshed, before the orphan check runs. Any CaptureIndicationDuplicate that no longer
         // has a parent in the group is then removed from the manager.
         if (ACaptureIndication.this.getSizingType() == SizingType.AA_Weld
               || ACaptureIndication.this.getSizingType() == SizingType.Manual_Merged) {

            ACaptureIndication.this.getIndicationManager().getIndicationGroup().removeIndication(ACaptureIndication.this);
            ACaptureIndication.this.getIndicationManager().getIndicationGroup()
                  .refresh(ACaptureIndication.this.getIndicationManager().getIndications());

            // Orphans are collected first and removed in one call after the loop, so the list
            // being iterated is not changed during iteration.
            List<ICaptureIndication> toDelete = new ArrayList<>();
            for (ICaptureIndication impactIndication : ACaptureIndication.this.getIndicationManager().getIndications()) {
               if (impactIndication instanceof CaptureIndicationDuplicate) {
                  if (!ACaptureIndication.this.getIndicationManager().getIndicationGroup().hasParent(impactIndication))
                     toDelete.add(impactIndication);
               }
            }
            ACaptureIndication.this.getIndicationManager().removeIndications(toDelete);
         }

         // Every unlocked notification ends here. Sizing goes back to Manual, and criteria and
         // both consigns are cleared. Only setSizingType fires status changes.
         ACaptureIndication.this.setSizingType(SizingType.Manual);
         ACaptureIndication.this.setSizingCriteria(EMPTY_CRITERIA);
         ACaptureIndication.this.setAutoSizingConsign(null);
         ACaptureIndication.this.setSegmentationConsign(null);
      }
   }

   @Override
   public final String getIdentifiant() {
      return identifiant;
   }

   @Override
   public ICaptureIndicationManager getIndicationManager() {
      return indicationManager;
   }

   @Override
   public ICaptureUnitNodeProvider getProviderUnitNode() {
      return unitNodeProvider;
   }

   @Override
   public final int getGateId() {
      return gateId;
   }

   @Override
   public final int getSalvoId() {
      return salvoId;
   }

   @Override
   public String getSourceNameId() {
      return source;
   }

   @Override
   public final ICaptureOperatorService getOperatorService() {
      return captureOperatorService;
   }

   @Override
   public final INode<NodeStatus> getIndicationStatusNode() {
      return statusNode;
   }

   @Override
   public ICaptureIndicationCtrlGrObj getIndicationCtrlGrObj() {
      return ctrlGrObj;
   }

   @Override
   public StateIndication getStateIndication() {
      return stateIndication;
   }

   @Override
   public void setStateIndication(StateIndication stateIndication) {
      // The PreCompute status is set before the field changes, and the PostCompute status is
      // queued after it.
      notifyPreDataChanged();
      this.stateIndication = stateIndication;
      notifyPostDataChanged();
   }

   @Override
   public final void setNotes(String notes) {
      notifyPreDataChanged();
      ctrlGrObj.setComment(notes);
      notifyPostDataChanged();
   }

   @Override
   public String getNotes() {
      return ctrlGrObj.getComment();
   }

   @Override
   public final void setTag(String typeIndication) {
      notifyPreDataChanged();

      // The tag is translated into an indication type that supplies the rendered name and colors.
      // tagNode itself stores the untranslated string passed in.
      IIndicationType indicationType = CaptureIndicationTypeUtil.buildCaptureIndicationTypeTranslated(typeIndication);

      ctrlGrObj.getRoiViewContext().getRoiRenderingContext().getTagNode().setValue(indicationType.getTypeName());
      ctrlGrObj.getRoiViewContext().getRoiRenderingContext().getForegroundColorNode().setValue(indicationType.getTypeForegroundColor());
      ctrlGrObj.getRoiViewContext().getRoiRenderingContext().getBackgroundColorNode().setValue(indicationType.getTypeBackgroundColor());
      tagNode.setValue(typeIndication);
      notifyPostDataChanged();
   }

   @Override
   public IRONode<String> getTagNode() {
      return tagNode;
   }

   @Override
   public String getTag() {
      return tagNode.getValue();
   }

   @Override
   public final void setImages(List<String> images) {
      notifyPreDataChanged();
      // The caller's list is copied, so later changes to it do not reach the node; a null list
      // throws NullPointerException from addAll.
      List<String> imagesToPush = new ArrayList<>();
      imagesToPush.addAll(images);
      imagesNode.setValue(imagesToPush);
      notifyPostDataChanged();
   }

   @Override
   public List<String> getImages() {
      // Returns a fresh copy, so callers cannot change the node's list through the result.
      List<String> images = new ArrayList<>();
      images.addAll(imagesNode.getValue());
      return images;
   }

   @Override
   public IIbstViewContextImpact getIbstViewContext() {
      return viewContext;
   }

   @Override
   public void setSelected(boolean selected) {
      ctrlGrObj.setSelected(selected);
   }

   @Override
   public boolean isSelected() {
      return ctrlGrObj.isSelected();
   }

   @Override
   public final void setLocked(boolean locked) {
      // The requested lock is applied only to an indication that is neither a G-segment indication
      // nor a child in the group. Otherwise it is forced to locked, so setLocked(false) on a
      // grouped child still leaves it locked.
      if (!CaptureIndicationTools.isGSegmentIndication(this) && !indicationManager.getIndicationGroup().hasParent(this)) {
         ctrlGrObj.setLocked(locked);
      } else {
         ctrlGrObj.setLocked(true);
      }
   }

   @Override
   public boolean isLocked() {
      return ctrlGrObj.isLocked();
   }

   @Override
   public final void setId(int id) {
      notifyPreDataChanged();
      ctrlGrObj.setId(id);
      notifyPostDataChanged();
   }

   @Override
   public int getId() {
      return ctrlGrObj.getId();
   }

   @Override
   public boolean isVisible() {
      return ctrlGrObj.isVisible();
   }

   @Override
   public void setVisible(boolean visible) {
      ctrlGrObj.setVisible(visible);
   }

   @Override
   public void close() {
      // Removing the listener first stops interval changes from resetting sizing while resources
      // are being released.
      intervalNode.removePropertyChangeListener("value", roiChanged);
      captureOperatorService.releaseService();
      ctrlGrObj.release();
   }

   private void notifyPreDataChanged() {
      // Runs synchronously on the caller's thread.
      statusNode.setValue(NodeStatus.PreCompute);
   }

   private void notifyPostDataChanged() {
      // Posted to the Swing event thread, so PostCompute arrives after the current event finishes
      // even when the caller is already on that thread.
      SwingUtilities.invokeLater(new Runnable() {

         @Override
         public void run() {
            statusNode.setValue(NodeStatus.PostCompute);
         }

      });
   }

   @Override
   public SizingType getSizingType() {
      return autoSizingNode.getValue();
   }

   @Override
   public void setSizingType(SizingType sizingType) {
      notifyPreDataChanged();
      autoSizingNode.setValue(sizingType);
      notifyPostDataChanged();
   }

   @Override
   public IRONode<SizingType> getAutoSizingNode() {
      return autoSizingNode;
   }

   @Override
   public String getAutoSizingCriteria() {
      return autoSizingCriteria;
   }

   @Override
   public void setSizingCriteria(String sizingCriteria) {
      // Unlike setSizingType, this setter and the two consign setters below fire no status change.
      this.autoSizingCriteria = sizingCriteria;

   }

   @Override
   public void setAutoSizingConsign(Sizing sizing) {
      this.sizingConsign = sizing;

   }

   @Override
   public Optional<Sizing> getAutoSizingConsign() {
      if (sizingConsign == null) {
         return Optional.empty();
      }
      return Optional.of(sizingConsign);
   }

   @Override
   public void setSegmentationConsign(SegmentConsign consign) {
      this.segmentConsign = consign;
   }

   @Override
   public Optional<SegmentConsign> getSegmentationConsign() {
      if (segmentConsign == null) {
         return Optional.empty();
      }
      return Optional.of(segmentConsign);
   }

}
