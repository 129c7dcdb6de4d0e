/*
 * Presenter of a popup that edits a custom sectorial angle range for a TFM sweep. It creates a
 * TFMSectorialSweepContext over the sectorial sweep node of the current salvo's FTP emission
 * sweep. Install binds the start angle, end angle, angle step, auto flag and shot count fields to
 * that context. The shot-count validator and the two angle validators feed one multi-validator
 * that drives the OK button. OK closes the panel, flags the modification and validates the
 * context; Cancel undoes the context and closes the panel. Each validator is built on its first
 * getter call, so install may ask for them in any order.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp;

import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.ISectorialSweepContext;
import fr.pelnenia.impact.context.TFMSectorialSweepContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiCustomSectorialTFMPopup;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.SectorialFinalAngleValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.SectorialInitialAngleValidatorNode;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;

import java.text.DecimalFormat;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCustomSectorialTFMPopupPr extends ACVContextPresenter<UiCustomSectorialTFMPopup, ISectorialSweepContext>  {
	//Formateurs pour la précision
	private static final DecimalFormat twoDecimalFormatter = getApplication().getLangManager().createLocalizedDecimalFormat("0.##");
	
	/** le validateur noeud principal (repose sur les autres) */
	private IMultiValidatorNode validatorNode;
	
	/** un validateur noeud (pour controler le nombre de tirs) */
	private IValidityNode nbShotValidatorNode;
	
	/** un validateur noeud (pour controler la validité de l'angle de début) */
	private AValidatorNode<Double> startAngleValidatorNode;
	/** un validateur noeud (pour controler la validité de l'angle de fin) */
	private AValidatorNode<Double> endAngleValidatorNode;
	
	/**
	 * Constructeur
	 * @param component
	 */
	public UiCustomSectorialTFMPopupPr(UiCustomSectorialTFMPopup component) {
		super(component);
	}
	
	/**
	 * Accesseur vers le validateur noeud principal
	 * @return le validateur noeud principal
	 */
	public IMultiValidatorNode getValidatorNode() {
		// Created lazily and only once. The shot count, start angle and end angle validators take part.
		if(validatorNode==null){
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			validatorNode.addValidatorNode(getNbShotValidatorNode());
			validatorNode.addValidatorNode(getStartAngleValidatorNode());
			validatorNode.addValidatorNode(getEndAngleValidatorNode());
		}
		return validatorNode;
	}
	
	@Override
	protected boolean isMaster() {
		return true;
	}
	
	@Override
	public void install() {
		super.install();
		// The shot count field only receives values from the context through the one-way synchro
		// below, so it is made non-editable.
		getComponent().getFtfNbTir().setEnabled(false);
		getComponent().getFtfPasAngulaire().setDecimalFormat(twoDecimalFormatter);
		
		// click sur boutons
		addAction("Settings_TFMSettings_ConfigurationTab_CustomSectorialAngle_Valid", getComponent().getBtnOk());
		addAction("Settings_TFMSettings_ConfigurationTab_CustomSectorialAngle_Cancel", getComponent().getBtnCancel());
		
		// Start and end angles are two-way bindings that also carry their validator nodes. Step
		// and auto flag are bound without a validator.
		addSynchro(getContext().getInitialAngleNode().createSynchro(getComponent().getFtfAngleDebut(), "value", getStartAngleValidatorNode()));
		addSynchro(getContext().getFinalAngleNode().createSynchro(getComponent().getFtfAngleFin(), "value", getEndAngleValidatorNode()));
		addSynchro(getContext().getAngleStepNode().createSynchro(getComponent().getFtfPasAngulaire(), "value"));
		addSynchro(getContext().getAutoNode().createSynchro(getComponent().getAutoAngleCheckbox(), "selected"));
		addSynchro(getContext().getShotCountNode().createUniSynchro(getComponent().getFtfNbTir(), "value"));
		// The shot-count field gets only a colour binding from its validator, since the user
		// cannot type into it.
		addSynchro(getNbShotValidatorNode().createUniColorSynchro(getComponent().getFtfNbTir()));
		// The enabled state of both angle fields follows the auto node through
		// ForwardBooleanInvertionConverter.
		addSynchro(getContext().getAutoNode().createUniSynchro(getComponent().getFtfAngleDebut(), "enabled", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getContext().getAutoNode().createUniSynchro(getComponent().getFtfAngleFin(), "enabled", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getStartAngleValidatorNode().createUniColorSynchro(getComponent().getFtfAngleDebut()));
		addSynchro(getEndAngleValidatorNode().createUniColorSynchro(getComponent().getFtfAngleFin()));
		// The OK button's enabled state is bound to the combined validity of the shot count, start
		// angle and end angle.
		addSynchro(getValidatorNode().createSynchro(getComponent().getBtnOk(), "enabled"));
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "todo"));
	}
	
	@EventTopicSubscriber(topic="Settings_TFMSettings_ConfigurationTab_CustomSectorialAngle_Valid")
	public void onFTPCustomSectorialAngleValid(String topic, Object value){
		// The panel is removed first and the modification node set to true before the frame is
		// revalidated and the context finally validated.
		getFrameImpact().removePanel(getComponent());
		getContext().getModificationNode().setValue(true);
		
		getFrameImpact().doRevalidate();
		getContext().validate();
	}
	
	@EventTopicSubscriber(topic="Settings_TFMSettings_ConfigurationTab_CustomSectorialAngle_Cancel")
	public void onFTPCustomSectorialAngleCancel(String topic, Object value){
		// The context changes are undone before the panel goes away. Unlike OK, the modification
		// node is not touched.
		getContext().undo();
		
		getFrameImpact().removePanel(getComponent());
		getFrameImpact().doRevalidate();
	}
	
	/**
	 * Accesseur vers le validateur noeud permettant de controler le nombre de tir de la séquence
	 * @return le validateur noeud
	 */
	public IValidityNode getNbShotValidatorNode(){
		if(nbShotValidatorNode==null){
			// Built by the UiFTPOptionsPr helper from the FTP node of the global context's current
			// salvo, not from this presenter's context.
			nbShotValidatorNode= UiFTPOptionsPr.buildNbShotPWIValidatorNode(DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode());
		}
		return nbShotValidatorNode;
	}

	@Override
	protected void preInitModel() {
		// Resets the modification flag through init() before the model is set up, so a previous
		// session's flag does not carry over.
		getContext().getModificationNode().init();
	}

	@Override
	public ISectorialSweepContext createContext() {
		// getContext() returns this context; the angle, step, auto, shot-count and modification
		// nodes used above all come from it.
		return new TFMSectorialSweepContext(DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getEmissionSweepNode().getSectorialSweepNode());
	}
	
	/**
	 * Accesseur vers le validateur noeud permettant de controler la validité de l'angle de début
	 * @return le validateur noeud
	 */
	public AValidatorNode<Double> getStartAngleValidatorNode(){
		if(startAngleValidatorNode==null){
			// Each angle validator gets its own node first and the opposite bound second. The
			// end-angle validator below receives the same two nodes in reverse order.
			startAngleValidatorNode = new SectorialInitialAngleValidatorNode(getContext().getInitialAngleNode(), getContext().getFinalAngleNode(), this);
		}
		return startAngleValidatorNode;
	}
	
	public AValidatorNode<Double> getEndAngleValidatorNode(){
		if(endAngleValidatorNode==null){
			endAngleValidatorNode = new SectorialFinalAngleValidatorNode(getContext().getFinalAngleNode(), getContext().getInitialAngleNode(), this);
		}
		return endAngleValidatorNode;
	}
}
