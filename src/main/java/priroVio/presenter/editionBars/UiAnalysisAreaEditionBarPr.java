/*
 * Acts as the master presenter of the analysis-area edition bar, creating the
 * AnalysisAreaEditionBarMotionContext that the two axis bar presenters also use. install binds the
 * axis index to the selector and to the visibility of the two axis panels, and keeps four step
 * fields disabled. The Validate, Cancel and Close event topics validate or undo the context, then
 * set the global edition mode back to Analysis. Axis names are built from the trajectory type and
 * cached; preInitModel keeps the axis index inside their range and entryRoutine relabels the
 * selector buttons from them.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiAnalysisAreaEditionBar;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiAdvancedTrajectoryPopupBasePr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAnalysisAreaEditionBarPr extends ACVContextPresenter<UiAnalysisAreaEditionBar, AnalysisAreaEditionBarMotionContext> {

	private IRONode<List<EnumAxisName>> axisNameListNode;

	private IMultiValidatorNode validatorNode;
	
	public UiAnalysisAreaEditionBarPr(UiAnalysisAreaEditionBar component) {
		super(component);
	}
	
	@Override
	public void install() {
		super.install();
		
		// Two-way link: picking a selector item changes the axis index, and setting the index
		// updates the selected item.
		addSynchro(getContext().getAxisIndexNode().createSynchro(getComponent().getAxisSelector(), "selectedItem"));
		
		// Index 0 shows only the first panel and index 1 only the second; any other index hides
		// both.
		addSynchro(getContext().getAxisIndexNode().createUniSynchro(getComponent().getFirstAxisPanel(), "visible", new ForwardConverter<Integer, Boolean>() {
			@Override
			public Boolean convertForward(Integer axisIndex) {
				return axisIndex == 0;
			}
		}));
		addSynchro(getContext().getAxisIndexNode().createUniSynchro(getComponent().getSecondAxisPanel(), "visible", new ForwardConverter<Integer, Boolean>() {
			@Override
			public Boolean convertForward(Integer axisIndex) {
				return axisIndex == 1;
			}
		}));
		
		// Bound to a constant false node, so the time and encoded step fields of the first axis
		// and the increment and encoded step fields of the second axis stay read-only.
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getFirstAxisPanel().getTimeStepField(), "enabled"));
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getFirstAxisPanel().getEncodedStepField(), "enabled"));

		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getSecondAxisPanel().getIncrementStepField(), "enabled"));
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getSecondAxisPanel().getEncodedStepField(), "enabled"));

	}

	/********** EVENT METHODS ***********/
	
	@EventTopicSubscriber(topic = "Analysis_Area_Edition_Settings_Validate")
	public void onAnalysisAreaEditionSettingsValidate(String topic, Object obj) {
		// Validation runs before the mode switch, so edits are committed while the bar is still in
		// its edition mode.
		getContext().validate();
		end();
	}
	
	@EventTopicSubscriber(topic = "Analysis_Area_Edition_Settings_Cancel")
	public void onAnalysisAreaEditionSettingsCancel(String topic, Object obj) {
		// Reverts the context's edits before leaving.
		getContext().undo();
		end();
	}
	
	@EventTopicSubscriber(topic = "Analysis_Area_Edition_Settings_Close")
	public void onAnalysisAreaEditionSettingsClose(String topic, Object obj) {
		// Closing is treated as validating, so edits are kept rather than undone.
		onAnalysisAreaEditionSettingsValidate(null, null);
	}
	
	private void end() {
		// Setting the global mode to Analysis is what ends this edition bar.
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
	}
	
	/*****************************************/
	/******** Implementation de ACVContextPresenter ***********/
	/*****************************************/

	@Override
	public AnalysisAreaEditionBarMotionContext createContext() {
		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
		// The context wraps the motion node, the encoder node and the trajectory node of the
		// acquisition layout offset, all taken from the global ImpactNode.
		return new AnalysisAreaEditionBarMotionContext(	impactNode.getReglageNode().getMotionNode(),
														impactNode.getPrepVerifNode().getCodeurNode(),
														impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode());
	}
	
	@Override
	protected void preInitModel() {
		// Si l'axe sélectionné n'est pas encore valide on prend le premier axe
		INode<Integer> axisIndexNode = getContext().getAxisIndexNode();
		// Example: with a stored index of 2 and only two axis names (indices 0 and 1), the index
		// is reset to 0.
		if (axisIndexNode.getValue() >= getAxisNameListNode().getValue().size())
			axisIndexNode.setValue(0);
	};
	
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Runs after the superclass routine, so labels match the trajectory type that is current
		// when the bar opens.
		updateAxisSelectorButtons();
	};
	
	@Override
	protected boolean isMaster() {
		// Marks this presenter as the owner of the context that the first- and second-axis
		// presenters fetch through getPresenter.
		return true;
	}

	//retourne le noeud de validation (stockee et crée au besoin)
	private IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			// The validator always uses the salvo at index 0, not the current salvo.
			RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
					.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
			validatorNode.addValidatorNode(UiReferencesPr.buildValidatorNode(getContext().getPieceParametriqueNode(),
					getContext().getTrajectoryNode(), getContext().getCodeurNode(),
					getContext().getMapAnalysisTransducerReferenceNode(), rafaleNode,
					getContext().getSpecimenReferenceNode().getOriginNode(),
					getContext().getTransducerListNode(),
					this));
		}
		return validatorNode;
	}

	/*****************************************/
	/*********** Private Method ***********/
	/*****************************************/

	
	// On met à jour les titres des boutons axes en fonction du type de trajectoire
	private void updateAxisSelectorButtons() {
		List<EnumAxisName> axisNames = getAxisNameListNode().getValue();
		CVSelectorGroup<Integer> axisSelector = getComponent().getAxisSelector();

		// Button i gets the localized name of axis i, so button order matches the axis index used
		// by the selector.
		for (int i : MathUtil.count(axisNames.size())) {
			EnumAxisName axisName = axisNames.get(i);
			axisSelector.setLocalizedString(new LocalizedString(getBundle(), CVLangUtils.getBundleKeyAxisName(axisName)), i);	
		}
		
		// Example: two axis names leave two visible buttons and hide the rest.
		axisSelector.setNbVisibleButtons(axisNames.size());

	}
	
	
	private IRONode<List<EnumAxisName>> getAxisNameListNode() {
		// Built once from the trajectory type node and passed this presenter as owner.
		if (axisNameListNode == null)
			axisNameListNode = UiAdvancedTrajectoryPopupBasePr.buildAxisNameListNode(this,
					getContext().getTrajectoryNode().getTypeTrajectoryNode());
		return axisNameListNode;
	}

}
