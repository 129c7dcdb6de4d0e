/*
 * Drives the edition bar that edits an analysis area. It builds a motion context from the global
 * impact node's motion, encoder and trajectory nodes. install binds the OK and Cancel buttons to
 * event topics and gates OK on a lazily built multi-validator. It also ties the axis selector to
 * the context's axis index, which picks the visible axis panel. Validate, Cancel and Close each
 * either commit or undo the context and then return the application to Scan mode. Entering and
 * leaving the bar registers and then removes the trajectory's dependencies on the shared offset
 * trigger.
 */
package fr.pelnenia.impact.presenter.editionBars;
import priroVio.presenter.editionBars.AnalysisAreaEditionBarMotionContext;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisAreaEditionBar;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiAdvancedTrajectoryPopupBasePr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAnalysisAreaEditionBarPr
	extends AEditionBarPr<UiAnalysisAreaEditionBar, AnalysisAreaEditionBarMotionContext>
{
	/**
	 * One bundle shared by every instance; it supplies the localized axis labels set in
	 * updateAxisSelectorButtons.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	/**
	 * Built lazily from the trajectory type, because the context only exists after the presenter
	 * is created.
	 */
	private IRONode<List<EnumAxisName>> axisNameListNode;
	/**
	 * Lazily built by getValidatorNode; the OK button's enabled and validMode properties follow
	 * it.
	 */
	private IMultiValidatorNode validatorNode;
	
	public UiAnalysisAreaEditionBarPr(UiAnalysisAreaEditionBar component)
	{
		super(component);
	}
	
	@Override
	public void install()
	{
		super.install();
		
		// Each button publishes its topic, which is handled by the matching @EventTopicSubscriber
		// method below.
		addAction("Analysis_Area_Edition_Settings_Validate", getComponent().getOkButton());
		addAction("Analysis_Area_Edition_Settings_Cancel", getComponent().getCancelButton());

		// Both bindings are one-way, from the validator to the button, so the button cannot change
		// the validation state.
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "enabled"));
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "validMode"));
		
		// contexte
		addSynchro(getContext().getAxisIndexNode().createSynchro(getComponent().getAxisSelector(), "selectedItem"));
		// Each axis panel is visible only for its own index: 0 shows the first panel and 1 the
		// second, and the other panel is hidden.
		addSynchro(getContext().getAxisIndexNode().createUniSynchro(getComponent().getFirstAxisPanel(), "visible", new ForwardConverter<Integer, Boolean>()
		{
			@Override public Boolean convertForward(Integer axisIndex)
			{
				return axisIndex == 0;
			}
		}));
		addSynchro(getContext().getAxisIndexNode().createUniSynchro(getComponent().getSecondAxisPanel(), "visible", new ForwardConverter<Integer, Boolean>()
		{
			@Override public Boolean convertForward(Integer axisIndex)
			{
				return axisIndex == 1;
			}
		}));
		
		// désactive les champs de pas dans les deux panneaux
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getFirstAxisPanel().getTimeStepField(), "enabled"));
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getFirstAxisPanel().getEncodedStepField(), "enabled"));
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getSecondAxisPanel().getIncrementStepField(), "enabled"));
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getSecondAxisPanel().getEncodedStepField(), "enabled"));
	}
	
	@Override
	public ModificationNode getModificationNode()
	{
		ModificationNode modificationNode = super.getModificationNode();
		// Registers the node in the global reset-offset map under the current model mode,
		// replacing any earlier entry for that mode on each call.
		DefaultContext.getGlobalContext().getResetOffsetMapNode().put(DefaultContext.getGlobalContext().getModelModeNode().getValue(), modificationNode);
		return modificationNode;
	}
	
	@EventTopicSubscriber(topic="Analysis_Area_Edition_Settings_Validate")
	public void onAnalysisAreaEditionSettingsValidate(String topic, Object data)
	{
		// The context is committed before end() switches the mode away from this bar.
		getContext().validate();
		end();
	}
	
	@EventTopicSubscriber(topic="Analysis_Area_Edition_Settings_Cancel")
	public void onAnalysisAreaEditionSettingsCancel(String topic, Object data)
	{
		// Rolls back the edits made in the context, then leaves the bar the same way as validating
		// does.
		getContext().undo();
		end();
	}
	
	@EventTopicSubscriber(topic="Analysis_Area_Edition_Settings_Close")
	public void onAnalysisAreaEditionSettingsClose(String topic, Object data)
	{
		// Closing the bar keeps the edits, because it runs exactly the validate path.
		onAnalysisAreaEditionSettingsValidate(null, null);
	}
	
	private void end()
	{
		// The mode is set in both the global context and the menu popup's current-mode node, so
		// that the two stay in agreement.
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
		getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Scan);
	}
	
	@Override
	protected AnalysisAreaEditionBarMotionContext createContext()
	{
		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
		// The context wraps the reglage motion node, the prep-verif encoder node and the
		// layout-acquisition trajectory node.
		return new AnalysisAreaEditionBarMotionContext(
				impactNode.getReglageNode().getMotionNode(),
				impactNode.getPrepVerifNode().getCodeurNode(),
				impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode());
	}
	
	@Override
	protected void preInitModel()
	{
		// Recalage de l'axe d'édition si l'index dépasse le nombre d'axes disponibles
		INode<Integer> axisIndexNode = getContext().getAxisIndexNode();
		// Example: if the trajectory has only one axis name and the stored index is 1, then 1 >= 1
		// is true and the index is reset to 0.
		if (axisIndexNode.getValue() >= getAxisNameListNode().getValue().size())
			axisIndexNode.setValue(0);
	}
	
	@Override protected void entryRoutine()
	{
		super.entryRoutine();
		
		// The labels are refreshed on every entry, because the axis names depend on the trajectory
		// type and may have changed.
		updateAxisSelectorButtons();
		
		RelectureViewProvider relectureViewProvider = RelectureViewProvider.getSingleton();
		// This must be paired with the removal in leaveRoutine, or the offset trigger would keep
		// listening to this trajectory after the bar is left.
		relectureViewProvider.getUtilities().getOffsetTrigger().addDependencies(DependenciesTools.getTrajectoryDependencies(getContext().getTrajectoryNode()));
	}
	
	@Override protected void leaveRoutine()
	{
		RelectureViewProvider relectureViewProvider = RelectureViewProvider.getSingleton();
		// Uses the same dependency set that entryRoutine added.
		relectureViewProvider.getUtilities().getOffsetTrigger().removeDependencies(DependenciesTools.getTrajectoryDependencies(getContext().getTrajectoryNode()));
	}
	
	private IMultiValidatorNode getValidatorNode()
	{
		if (validatorNode == null)
		{
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			// The calibration's rafale list is queried at index 0 and the result is cast to
			// RafaleNode; only that first rafale takes part in validation.
			RafaleNode rafaleNode = (RafaleNode)DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
			// The validation rules come from the references presenter and are applied to this
			// context's part, trajectory, encoder, transducer reference, origin and transducer
			// nodes.
			validatorNode.addValidatorNode(UiReferencesPr.buildValidatorNode(
					getContext().getPieceParametriqueNode(),
					getContext().getTrajectoryNode(),
					getContext().getCodeurNode(),
					getContext().getMapAnalysisTransducerReferenceNode(),
					rafaleNode,
					getContext().getSpecimenReferenceNode().getOriginNode(),
					getContext().getTransducerListNode(), this
					));
		}
		return validatorNode;
	}
	
	private void updateAxisSelectorButtons()
	{
		// mise à jour des boutons
		List<EnumAxisName> axisNames = getAxisNameListNode().getValue();
		DynamicSelectOneButton axisSelector = getComponent().getAxisSelector();
		// i serves both as the list index and as the button index, so button i carries the label
		// of axis name i.
		for (int i : MathUtil.count(axisNames.size()))
		{
			EnumAxisName axisName = axisNames.get(i);
			axisSelector.setLabel(new LocalizedString(resourceBundle, LangUtils.getBundleKeyAxisName(axisName)), i);
		}
		// The selector shows one button per axis name, which matches the range that preInitModel
		// enforces on the axis index.
		axisSelector.setNbVisibleButtons(axisNames.size());
	}
	
	private IRONode<List<EnumAxisName>> getAxisNameListNode()
	{
		// The list is derived from the context trajectory's type node and is owned by this
		// presenter.
		if (axisNameListNode == null)
			axisNameListNode = UiAdvancedTrajectoryPopupBasePr.buildAxisNameListNode(this, getContext().getTrajectoryNode().getTypeTrajectoryNode());
		return axisNameListNode;
	}
}
