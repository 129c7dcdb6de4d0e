/*
 * Presents the area edition bar, which edits motion settings along one or two axes. Its context,
 * built from the impact node's motion and encoder nodes, holds an axis index. That index drives
 * the axis selector and shows either the first-axis panel or the second-axis panel. Validate,
 * cancel and close event topics either commit or undo the context, then set the global edition
 * mode back to Scan, and close acts like validate. Selector labels and the number of visible
 * buttons follow an axis-name list derived from the trajectory type. preInitModel resets an axis
 * index that is out of range to 0.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiAreaEditionBar;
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

public class UiAreaEditionBarPr extends ACVContextPresenter<UiAreaEditionBar, AreaEditionBarMotionContext> {

    public UiAreaEditionBarPr(UiAreaEditionBar component) {
        super(component);
    }
    
    @Override
    public void install() {
    	super.install();
        addSynchro(getContext().getAxisIndexNode().createSynchro(getComponent().getAxisSelector(), "selectedItem"));
        // With index 0 only the first panel is visible, and with index 1 only the second. Any
        // other index hides both panels.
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
    }
    
    @EventTopicSubscriber(topic = "Area_Edition_Settings_Validate")
    public void onAreaEditionSettingsValidate(String topic, Object data) {
    	// The context is validated before the mode switch, so edits are committed before the bar
    	// leaves area edition.
    	getContext().validate();
    	end();
    }

    @EventTopicSubscriber(topic = "Area_Edition_Settings_Cancel")
    public void onAreaEditionSettingsCancel(String topic, Object data) {
    	// Undo restores the context before leaving, so cancelled edits are not kept.
    	getContext().undo();
		end();
    }

    @EventTopicSubscriber(topic = "Area_Edition_Settings_Close")
    public void onAreaEditionSettingsClose(String topic, Object data) {
    	// The arguments are passed as null because the validate handler ignores topic and data.
    	onAreaEditionSettingsValidate(null, null);
    }
    
    private void end() {
    	DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
    }
    @Override
    public AreaEditionBarMotionContext createContext() {
        // The two axis presenters return this same context from their own createContext, so all
        // three presenters share one state.
        ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
        return new AreaEditionBarMotionContext(impactNode.getReglageNode().getMotionNode(), impactNode.getPrepVerifNode().getCodeurNode());
    }

    @Override
	protected void preInitModel() {
		INode<Integer> axisIndexNode = getContext().getAxisIndexNode();
		// For example, a stored index of 1 when the trajectory yields a single axis name falls
		// back to 0, which keeps the selector and panels on an existing axis.
		if (axisIndexNode.getValue() >= getAxisNameListNode().getValue().size()) 
			axisIndexNode.setValue(0);
	}
    
    @Override
	protected void entryRoutine() {
		super.entryRoutine();
		updateAxisSelectorButtons();
	}
    
	private IMultiValidatorNode validatorNode;

	private IMultiValidatorNode getValidatorNode() {
		if( validatorNode == null ) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			// The salvo passed to the reference validator is the one at index 0 of the salvo list.
			RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);

			validatorNode.addValidatorNode(UiReferencesPr.buildValidatorNode(getContext().getPieceParametriqueNode(), getContext().getTrajectoryNode(), getContext().getCodeurNode(), 
					getContext().getMapTransducerReferenceNode(), rafaleNode, getContext().getSpecimenReferenceNode().getOriginNode(), getContext().getTransducerListNode(), this));
		}
		return validatorNode;
	}

	private void updateAxisSelectorButtons() {
		final List<EnumAxisName> axisNames = getAxisNameListNode().getValue();
		final CVSelectorGroup<Integer> axisSelector = getComponent().getAxisSelector();
		
		// For each axis name, the selector button at the same index gets that axis's localized
		// label.
		for (int i : MathUtil.count(axisNames.size())) {
			final EnumAxisName axisName = axisNames.get(i);
			axisSelector.setLocalizedString(new LocalizedString(getBundle(), CVLangUtils.getBundleKeyAxisName(axisName)), i);
		}
		// Only as many buttons are shown as there are names. For example, two axis names show two
		// buttons.
		axisSelector.setNbVisibleButtons(axisNames.size());
	}
	

	private IRONode<List<EnumAxisName>> axisNameListNode;
	private IRONode<List<EnumAxisName>> getAxisNameListNode() {
		if( axisNameListNode == null ) {
			// Built once from the trajectory type node, so later calls reuse the same derived list
			// node.
			axisNameListNode = UiAdvancedTrajectoryPopupBasePr.buildAxisNameListNode(this, getContext().getTrajectoryNode().getTypeTrajectoryNode());
		}
		return axisNameListNode;
	}
	
	@Override
	protected boolean isMaster() {
		return true;
	}
	

}
