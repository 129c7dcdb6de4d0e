/*
 * Keeps a combo box list of salvo entries in step with the salvo list, the selected salvo number,
 * the scan limitation list, the license and one preferences flag. A multi-invalidation trigger
 * registered with the activity watches those nodes; when it fires, it rebuilds the entries and
 * then reselects the one matching the current salvo number and limitations. The constructor calls
 * the trigger's update once. Choosing an entry writes its salvo number and limitations back into
 * the same nodes, so data flows both ways between the nodes and the combo box. There is one entry
 * per salvo, or one per plane when a salvo's sectorial scan has several planes, plus an optional
 * all-salvos entry first.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.comboBox.CVCbbListModel;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.license.LicenseNode;

import java.util.List;

public class SalvoComboBoxModel extends CVCbbListModel<SalvoCellItem> {

   /**
    * Static, so one bundle is shared by every instance and handed to each SalvoCellItem built in
    * updateModel.
    */
   static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

   private final RafalesNode rafalesNode;
   private final TransducersNode transducerNode;
   private final IntegerPropertyNode numRafaleNode;
   private final ListPropertyNode<ScanLimitation> scanLimitationListNode;
   private final AMultiInvalidationTrigger modelInvalidationTriggerNode;
   private final LicenseNode licenseNode;
   private final boolean isRelecture;

   public SalvoComboBoxModel(IActivity activity, RafalesNode rafalesNode, TransducersNode transducerNode, IntegerPropertyNode numRafaleNode,
                             ListPropertyNode<ScanLimitation> scanLimitationListNode, LicenseNode licenseNode,
                             PreferencesNode preferencesNode, boolean isRelecture) {
      this.rafalesNode = rafalesNode;
      this.numRafaleNode = numRafaleNode;
      this.transducerNode = transducerNode;
      this.scanLimitationListNode = scanLimitationListNode;
      this.licenseNode = licenseNode;
      this.isRelecture = isRelecture;

      // updateModel must run before updateSelection, because the selection is searched among the
      // entries just rebuilt; in the other order it would match against the previous list.
      modelInvalidationTriggerNode = new AMultiInvalidationTrigger(activity) {
         @Override
         protected void invalidated() {
            updateModel();
            updateSelection();
         }
      };

      modelInvalidationTriggerNode.addDependencies(rafalesNode);
      modelInvalidationTriggerNode.addDependencies(numRafaleNode);
      modelInvalidationTriggerNode.addDependencies(scanLimitationListNode);
      modelInvalidationTriggerNode.addDependencies(licenseNode);

      // Only the hide-item-without-license flag of the preferences is watched; the preferences
      // node itself is not kept in a field.
      modelInvalidationTriggerNode.addDependencies(preferencesNode.getHideItemWithoutLicenseNode());

      activity.addActivityUpdate(modelInvalidationTriggerNode);

      modelInvalidationTriggerNode.update(activity);
   }

   /**
    * Picks the first entry whose salvo number equals numRafaleNode and whose limitation list
    * matches the current one; a null salvo number or no match leaves the selection null.
    */
   private void updateSelection() {
      SalvoCellItem selection = null;
      if (this.numRafaleNode.getValue() != null) {
         int numRafale = this.numRafaleNode.getValue();
         ObservableListCore<ScanLimitation> scanLimitations = this.scanLimitationListNode.getValue();

         for (Object item : getAvailableItems()) {
            SalvoCellItem salvoCellItem = (SalvoCellItem) item;
            if (salvoCellItem.getNumRafale() == numRafale && equals(salvoCellItem.getScanLimitationList(), scanLimitations)) {
               selection = salvoCellItem;
               break;
            }
         }
      }
      // With null, the overridden setSelectedItem writes nothing back to the nodes, so clearing
      // the selection leaves the salvo number and limitations unchanged.
      setSelectedItem(selection);
   }

   /**
    * Order-sensitive comparison on type, min and max only. Two null lists are equal, a single null
    * list is not, and lists of different sizes are unequal before any element is read.
    */
   private boolean equals(List<ScanLimitation> scanLimitations1, List<ScanLimitation> scanLimitations2) {
      if (scanLimitations1 == null && scanLimitations2 == null) {
         return true;
      } else if (scanLimitations1 == null || scanLimitations2 == null) {
         return false;
      } else {
         int n = scanLimitations1.size();
         if (n != scanLimitations2.size()) {
            return false;
         } else {
            for (int i = 0; i < n; i++) {
               ScanLimitation scanLimitation1 = scanLimitations1.get(i);
               ScanLimitation scanLimitation2 = scanLimitations2.get(i);

               if (scanLimitation1.getType() != scanLimitation2.getType() ||
                     scanLimitation1.getMin() != scanLimitation2.getMin() ||
                     scanLimitation1.getMax() != scanLimitation2.getMax()) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   private void updateModel() {
      // Every entry is dropped and rebuilt from scratch on each invalidation.
      removeAllElements();

      ListPropertyNode<Rafale> rafaleListNode = rafalesNode.getListRafaleNode();

      // Counts the salvos whose emission transducer ImpactTools.isPA accepts; only this count
      // decides whether the all-salvos entry is offered.
      int paSalvoCount = 0;
      for (int rafaleIndex : MathUtil.count(rafaleListNode.getSizeNode().getValue())) {
         RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);
         if (ImpactTools.isPA(rafaleNode.getTransducerEmissionNode().getValue()) ||
               ImpactTools.isPA(rafaleNode.getTransducerEmissionNode().getValue()))
            ++paSalvoCount;
      }

      // The all-salvos entry requires all three conditions: relecture mode, at least two PA
      // salvos, and the multi-salvo 3D license feature. For example, three salvos with two PA ones
      // give a count of 2, so the entry is added when licensed.
      if (isRelecture && paSalvoCount > 1 && this.licenseNode.getFeatureNode(LICFeature.LICF_Analyze_3D_MultiSalvoes).getValue()) {
         addElement(new SalvoCellItem(ModelConstants.ALL_SALVOS_ID, rafalesNode, transducerNode, licenseNode, resourceBundle));
      }

      for (int rafaleIndex : MathUtil.count(rafaleListNode.getSizeNode().getValue())) {
         RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);

         BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

         // Defaults to one plane; the plane count from the sectorial desorientation is used only
         // when the sectorial node has a value and that count is non-null.
         int nbPlan = 1;
         if (balayageNode.getBalayageSectorielNode().getValue() != null)  {
            Integer value = balayageNode.getBalayageSectorielNode().getDesorientationNode().getNbPlanNode().getValue();
            if (value != null)
               nbPlan = value;
         }

         for (int planIdx=0; planIdx<nbPlan; planIdx++) {
            ScanLimitation scanLimitation = null;
            // A single plane gets a null limitation. With several planes, each gets a SEQUENCE
            // limitation with min = max = plane index; nbPlan 3 yields three entries for the same
            // salvo, limited to 0..0, 1..1 and 2..2.
            if (nbPlan>1) {
               scanLimitation = GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel().createScanLimitation();
               scanLimitation.setType(EnumScanLimitationType.SEQUENCE);
               scanLimitation.setMin(planIdx);
               scanLimitation.setMax(planIdx);
            }
            addElement(new SalvoCellItem(rafaleIndex, rafalesNode, transducerNode, licenseNode, resourceBundle, scanLimitation));
         }
      }
   }

   /**
    * Calls super first, then pushes the entry's salvo number into numRafaleNode and brings the
    * shared limitation list in line. A non-empty item list is copied in only when its content
    * differs, and an empty one clears the shared list.
    */
   @Override
   public void setSelectedItem(Object anObject) {
      SalvoCellItem rafaleCellItem = (SalvoCellItem) anObject;

      super.setSelectedItem(anObject);

      if (rafaleCellItem != null) {
         this.numRafaleNode.setValue(rafaleCellItem.getNumRafale());

         List<ScanLimitation> rafaleScanLimitations = rafaleCellItem.getScanLimitationList();
         ObservableListCore<ScanLimitation> scanLimitations = scanLimitationListNode.getValue();
         if (rafaleScanLimitations.size()>0) {
            if (!equals(rafaleScanLimitations, scanLimitations)) {
               scanLimitations.replaceAll(rafaleScanLimitations);
            }
         } else {
            scanLimitations.clear();
         }
      }
   }
}
