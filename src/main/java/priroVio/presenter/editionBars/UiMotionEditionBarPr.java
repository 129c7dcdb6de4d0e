/*
 * Presenter for the motion edition bar. It keeps its own edition-mode node, two-way bound to the
 * mode selector and pushed into the bar's "mode" property. The selector's choices are rebuilt from
 * the global model mode. Closing the bar maps the model mode to a global edition mode, first
 * applying any pending acquisition-area edit.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.UiMotionEditionBar;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.EmptyEditionBarContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiMotionEditionBarPr extends ACVEditionBarPr<UiMotionEditionBar, EmptyEditionBarContext> {

	/**
	 * Local to this presenter and separate from the global edition mode node. It only records
	 * which motion sub-mode the bar shows.
	 */
	private INode<EditionMode> currentModeNode;
	private IRONode<CVCbbListModel<EditionMode>> listModelEditionsNode;

	public UiMotionEditionBarPr(UiMotionEditionBar component) {
		super(component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();

		addAction("Motion_Edition_Close", getComponent().getOkButton());

		// Two-way synchro, so the user's pick in the selector updates currentModeNode, which the
		// next line pushes to the bar.
		addSynchro(getCurrentModeNode().createSynchro(getComponent().getMotionModeSelector(), "selectedItem"));
		addSynchro(getCurrentModeNode().createUniSynchro(getComponent(), "mode"));
		addSynchro(getListModelEditionsNode().createUniSynchro(getComponent().getMotionModeSelector(), "listModel"));
	}

	@EventTopicSubscriber(topic = "Motion_Edition_Close")
	public void onMotionEditionClose(String topic, Object data) {
		EditionMode editionMode;
		// Relecture is tested before acquisition, so a model mode reporting both maps to Analysis.
		// Neither maps to None.
		if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isRelecture()) {
			editionMode = EditionMode.Analysis;
		} else if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isAcquisition()) {
			editionMode = EditionMode.Scan;
			if (getCurrentModeNode().getValue() == EditionMode.AcquisitionArea) {
				// Apply the pending area edition before leaving
				UiAreaEditionBarPr pr = ACVPresenter.getPresenter(UiAreaEditionBarPr.class);
				pr.onAreaEditionSettingsValidate(null, null);
			}
		} else {
			editionMode = EditionMode.None;
		}
		// The global mode is written only after the area edit is applied, so the area presenter
		// validates while the area mode is still active.
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(editionMode);
	}

	public INode<EditionMode> getCurrentModeNode() {
		if (currentModeNode == null) {
			// The first value is AnalysisArea whatever the model mode is, so in acquisition it can
			// differ from the listed choices until the user picks one.
			currentModeNode = NodeFactory.getInstance().createExternalNode(EditionMode.AnalysisArea);
		}
		return currentModeNode;
	}

	private IRONode<CVCbbListModel<EditionMode>> getListModelEditionsNode() {
		if (listModelEditionsNode == null) {
			listModelEditionsNode = new AComputeNode<CVCbbListModel<EditionMode>>(null, this) {
				{
					addActivityUpdate(this);
					// A change of current rafale also rebuilds the list, even though
					// computePropertyValue reads only the model mode.
					addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode()});
					addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getModelModeNode()});
				}
	
				@Override
				protected CVCbbListModel<EditionMode> computePropertyValue() {
					// A new list model is built on each recompute, so the selector receives a
					// fresh model rather than an edited one.
					CVCbbListModel<EditionMode> listModel = new CVCbbListModel<>();
					final ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
					if (modelMode.isAcquisition()) {
						listModel.addElement(EditionMode.AcquisitionArea);
						listModel.addElement(EditionMode.AcquisitionOffsets);
					} else if (modelMode.isRelecture()) {
						listModel.addElement(EditionMode.AnalysisArea);
						listModel.addElement(EditionMode.AnalysisOffsets);
					} else {
						// Any model mode that is neither acquisition nor relecture makes the
						// recompute throw.
						throw new UnsupportedOperationException();
					}
					return listModel;
				}
			};
		}
		return listModelEditionsNode;
	}

	@Override
	public EmptyEditionBarContext createContext() {
		return new EmptyEditionBarContext();
	}

}
