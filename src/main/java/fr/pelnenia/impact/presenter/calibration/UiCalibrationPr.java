/*
 * Presenter for the calibration screen. Each subscribed settings-edit topic calls save() on the
 * nodes that the chosen calibration step touches, taken from the current rafale or from the impact
 * node, and then opens the matching wizard on the UiCalibration view. preInitModel walks every
 * rafale of the calibration list. It replaces any amplitude or shot calibration object whose type
 * does not fit the rafale's reception probe. entryRoutine refreshes the application's acquisition
 * information.
 */
package fr.pelnenia.impact.presenter.calibration;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCalibrationPr extends ACVPresenter<UiCalibration> {
  
  public UiCalibrationPr(UiCalibration component) {
    super(component);
  }

  /**
   * The mono/multi and TOFD checks in this presenter read the reception transducer, not the
   * emission one.
   */
  private TransducerNode getTransducerNode(RafaleNode rafNode){
	  return rafNode.getTransducerReceptionNode();
  }
  
  // processus etal de balayage sectoriel
  @EventTopicSubscriber(topic = "Settings_SweepCalibrationEdit")
  public void onModifierCalibrationBalayage(final String topic, final Object data) {  	  
	  // The saves run before showProcess, so every node the sweep wizard edits has been saved when
	  // it opens. The amplitude node is saved here but not in the ATFM variant below.
	  getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().save();
	  getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getTransducerPositionningNode().save();
	  getGlobalContext().getCurrentRafaleNode().getEnumSignalFormNode().save();
	  getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().save();

	  getFrameImpact().getUiCalibration().showProcess( UiCalibration.CalibrationWizardType.CalibrationBalayage, true);
  }

  // processus ETAL balayage sectoriel ATFM
  @EventTopicSubscriber(topic = "Settings_ATFMSettingsEdit")
  public void onModifierCalibrationBalayageATFM(final String topic, final Object data) {  	  
	  getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().save();
	  getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getTransducerPositionningNode().save();
	  getGlobalContext().getCurrentRafaleNode().getEnumSignalFormNode().save();

	  getFrameImpact().getUiCalibration().showProcess( UiCalibration.CalibrationWizardType.CalibrationBalayageATFM, true);
  }
  
  // processus etalonnage amplitude
  @EventTopicSubscriber(topic = "Settings_AmplitudeCalibrationEdit")
  public void onModifierCalibrationAmplitude(final String topic, final Object data) {
	  getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().save();
	  getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().save();
	  getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getAVGNode().save();
	  getGlobalContext().getCurrentRafaleNode().getEnumSignalFormNode().save();
	  getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().save();

	  // A mono-element reception probe goes straight to the mono amplitude wizard. Any other
	  // cutting opens the CalibAmpHome step instead.
	  if (getTransducerNode(getGlobalContext().getCurrentRafaleNode()).getSondeNode().getDecoupageNode().isMonoElem())
		  getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibrationAmplitudeMono, true);
	  else
		  getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibAmpHome, true);

  }

  // processus ETAL oblique TOFD
  @EventTopicSubscriber(topic = "Settings_TOFDSettingsEdit")
  public void onModifierCalibrationTofdConv(final String topic, final Object data) {  	  
	  getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().save();
	  // Unlike the other saves, the piece node is reached from the impact node's preparation step
	  // rather than from the current rafale.
	  getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().save();

	  getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibrationTofdConv, true);
  }
  
 // Processus etalonnage BART
 @EventTopicSubscriber(topic = "Settings_BartEdit")
 public void onResumeCalibrationModifierCalibrationBart(final String topic, final Object data) {
	  // Only the impact-level BART node is saved here; no rafale node is saved.
	  getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode().save();

	 // Lancer le processus d'etalonnage BART
	  getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibrationBart, true);
 }

	// processus etalonnage enregistrement portes
  @EventTopicSubscriber(topic = "Settings_GatesEdit")
  public void onResumeCalibrationModifierPortes(final String topic, final Object data) {  	  
	  getGlobalContext().getCurrentRafaleNode().getEnumSignalFormNode().save();
	  getGlobalContext().getCurrentRafaleNode().getPortesNode().save();
		  
		  // isMultiElem is the negation of isMonoElem, so this test reduces to mono or one-shot. A
		  // multi-element rafale with a single shot also gets PortesMono, while a multi-element
		  // rafale without one shot gets Portes.
		  if (isMonoElem() || (isMultiElem() && hasOneShot()))
			  getComponent().showProcess(UiCalibration.CalibrationWizardType.PortesMono, true);
		  else
			  getComponent().showProcess(UiCalibration.CalibrationWizardType.Portes, true);
  }
 	  
 	  
 	   
  private boolean isMultiElem() {
	return !isMonoElem();
}

private boolean hasOneShot() {
	return ImpactTools.hasOneShot(getCurrentRafaleNode().getValue());
}
@Override
  protected void preInitModel() {
     // First pass: a mono-element probe must carry CalibrationAmplitudeMono, and any other probe
     // must carry CalibrationAmplitudeMulti. A value of the wrong kind is replaced by a fresh
     // factory object. A value of the right kind, a null value, or a value of neither kind is left
     // unchanged.
     final ListPropertyNode<Rafale> listNode = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
     for (int i = 0; i < listNode.size(); ++i) {
    	 final RafaleNode rafaleNode = (RafaleNode) listNode.getNodeAt(Rafale.class, i);
    	 if (getTransducerNode(rafaleNode).getSondeNode().getDecoupageNode().isMonoElem()) {
   	    if (rafaleNode.getCalibrationAmplitudeNode().getValue() instanceof CalibrationAmplitudeMulti)
   	       rafaleNode.getCalibrationAmplitudeNode().setValue(this.getFacade().getFactoryModel().createCalibrationAmplitudeMono());
     	} else {
   	    if (rafaleNode.getCalibrationAmplitudeNode().getValue() instanceof CalibrationAmplitudeMono)
   	       rafaleNode.getCalibrationAmplitudeNode().setValue(this.getFacade().getFactoryModel().createCalibrationAmplitudeMulti());
   	 }
      }
     // Second pass picks the shot calibration type. TOFD mode is tested first, so a TOFD probe
     // gets CalibrationTofdConv even when it is mono-element. Otherwise a mono-element probe gets
     // CalibrationPE and every other probe gets CalibrationBalayage. An existing value of the
     // right type is kept as is.
     for (int i = 0; i < listNode.size(); ++i) {
    	 final RafaleNode rafaleNode = (RafaleNode) listNode.getNodeAt(Rafale.class, i);
    	 if (getTransducerNode(rafaleNode).getSondeNode().getConfigurationSondeNode().isTofdMode()) {
    		 if (rafaleNode.getCalibrationTirsNode().getValue() == null || !(rafaleNode.getCalibrationTirsNode().getValue() instanceof CalibrationTofdConv)) {
    			 rafaleNode.getCalibrationTirsNode().setValue(this.getFacade().getFactoryModel().createCalibrationTofdConv());
    		 }
    	 } else if (getTransducerNode(rafaleNode).getSondeNode().getDecoupageNode().isMonoElem()) {
    		 if (rafaleNode.getCalibrationTirsNode().getValue() == null || !(rafaleNode.getCalibrationTirsNode().getValue() instanceof CalibrationPE)) {
    			 rafaleNode.getCalibrationTirsNode().setValue(this.getFacade().getFactoryModel().createCalibrationPE());
    		 }
    	 } else {
    		 if (rafaleNode.getCalibrationTirsNode().getValue() == null || !(rafaleNode.getCalibrationTirsNode().getValue() instanceof CalibrationBalayage)) {
    	    	 CalibrationBalayage calBal = this.getFacade().getFactoryModel().createCalibrationBalayage();
    	    	 // A newly created sweep calibration gets a sectorial sweep built from the
    	    	 // reception transducer's value before it is stored on the rafale.
    	    	 calBal.setBalayage(ObjectFactoryEx.createBalayageSectoriel(rafaleNode.getTransducerReceptionNode().getValue()));
	    		 rafaleNode.getCalibrationTirsNode().setValue(calBal);
    	     }
    	 }
      }
  }

private boolean isMonoElem() {
	// Reads the current rafale from the global context, not the rafale being iterated in
	// preInitModel.
	return getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode().getSondeNode().getDecoupageNode().isMonoElem();
}

  @Override
  protected void entryRoutine() {
     getApplication().updateAcquisitionInformation();
  }

}
