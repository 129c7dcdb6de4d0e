/*
 * Presenter for the gate edition bar, tying a GateContext to the bar's widgets through synchros.
 * The linearize label and selector are shown only when a computed flag says so. The gap fields,
 * threshold field and settings button are enabled only once a rafale is loaded and it is not TFM.
 * A trigger picks the selected gate id whenever the current rafale index or the list of available
 * edition modes changes. The Close button returns the global edition mode to Scan and clears the
 * selection, and the settings button opens the settings popup.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiGateEditionBar;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.inspection.ViewScanProvider;

import fr.pelnenia.impact.context.GateContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.uimodel.Porte;

import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiGateEditionBarPr extends AGateEditionBarPr<UiGateEditionBar, GateContext> {
	
	/**
	 * Built lazily by getShowLinearizeNode and drives the "visible" property of the linearize
	 * label and selector.
	 */
	private IRONode<Boolean> showLinearizeNode;
	/**
	 * Built lazily by getGateSelectionTrigger and reruns setSelecteGateKey on each invalidation.
	 */
	private AMultiInvalidationTrigger gateSelectionTrigger;
	/**
	 * Built lazily by getFieldEnabledNode and shared by every field synchro below, so one value
	 * switches all of them together.
	 */
	private IRONode<Boolean> fieldEnabledNode;

	public UiGateEditionBarPr(UiGateEditionBar component) {
		super(component);
	}
	
	@Override
	public void install() {
		super.install();
		// This is a two-way synchro, so a choice in the selector writes back to the context's
		// linearized node, while the uni synchros below only push node values into the widgets.
		addSynchro(getContext().getLinearizedNode().createSynchro(getComponent().getLinearizedSelector(), "selectedItem"));
		
		addSynchro(getShowLinearizeNode().createUniSynchro(getComponent().getLinearizedLabel(), "visible"));
		addSynchro(getShowLinearizeNode().createUniSynchro(getComponent().getLinearizedSelector(), "visible"));
		
		//Ecarts
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSoundpathStartField(), "enabled"));
		// Each field is bound on both "enabled" and "editable", so a disabled field can be neither
		// focused nor typed into.
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSoundpathStartField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSoundpathEndField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSoundpathEndField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepthStartField(), "enabled")); 
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepthStartField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepthEndField(), "enabled")); 
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepthEndField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDistance2DStartField(), "enabled")); 
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDistance2DStartField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDistance2DEndField(), "enabled")); 
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDistance2DEndField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepth2DStartField(), "enabled")); 
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepth2DStartField(), "editable"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepth2DEndField(), "enabled")); 
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getDepth2DEndField(), "editable"));
		
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getThresholdField(), "enabled")); 
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getThresholdField(), "editable"));
		// The settings button only has an "enabled" property to bind, so it gets a single synchro.
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSettingsButton(), "enabled"));
		
		//Boutons
		addAction("Acquisition_GateEdition_Close", getComponent().getApplyButton());
		// This topic is handled by onGateEditionSettings, which opens the settings popup.
		addAction("Acquisition_GateEditionSettings", getComponent().getSettingsButton());
		
		addActivityUpdate(getGateSelectionTrigger());
		// The trigger is invalidated once right away so a gate is selected at install time,
		// without waiting for the rafale index or the mode list to change.
		getGateSelectionTrigger().invalidate();
		
	}

	public void setSelecteGateKey(){
		
		int currentGateId= DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();		
		
		Set<Integer> gateIds = getContext().getSelectedSalvoGateIdSetNode().getValue();
		
		// The current global gate is kept if it belongs to the selected rafale. Otherwise the
		// first id from the set's iterator is taken. For example, current 3 and set {0, 1} selects
		// whichever of 0 or 1 the set yields first. An empty set makes iterator().next() throw
		// NoSuchElementException.
		if(gateIds.contains(currentGateId)){			
			getContext().getSelectedGateIdNode().setValue(currentGateId);
		}else {
			getContext().getSelectedGateIdNode().setValue(gateIds.iterator().next());
		}
	}
	
	public void resetSelectedGateKey(){
		// A null id means no gate is selected. onGateEditionClose calls this after switching back
		// to Scan.
		getContext().getSelectedGateIdNode().setValue(null);
	}
	
	public IRONode<Boolean> getShowLinearizeNode() {
		if (showLinearizeNode == null) {
			final RafaleNode rafaleNode = getContext().getRafaleNode();
			final PortesNode portesNode = rafaleNode.getPortesNode();
			final IRONode<Double> angleNode=rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getAngleNode();
			showLinearizeNode = new AComputeNode<Boolean>(Boolean.class, this) {			
				{
					// Recompute when any gate's synchronization or the scan angle changes
					final ListPropertyNode<Porte> listPortesNode = portesNode.getListPorteNode();
					// The dependency indices come from the hardware maximum gate count, not the
					// current list size, so each slot's synchronization node is watched.
					for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
						PorteNode porteNode = listPortesNode.getNodeAt(Porte.class, i);
						addDependency(porteNode.getSynchronizationNode());
					}
					addDependency(angleNode);
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// The visibility rule itself is computed by ImpactView2DTools from the rafale
					// node. The dependencies above only decide when it is re-evaluated.
					return ImpactView2DTools.getShowLinearize(rafaleNode);
				}
			};
		}
		return showLinearizeNode;
	}
	
	@EventTopicSubscriber(topic = "Acquisition_GateEdition_Close")
	public void onGateEditionClose(String topic, Object data) {
		// The edition mode is set first, then the selection is cleared, so leaving edition never
		// keeps a stale gate id.
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
		resetSelectedGateKey();
	}

	@EventTopicSubscriber(topic = "Acquisition_GateEditionSettings")
	public void onGateEditionSettings(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getSettingsPopup());
	}
	
	@Override
	protected void leaveRoutine() {
		// Leaving the bar commits the pending context changes through validate.
		getContext().validate();
	}

	@Override
	public GateContext createContext() {
		// The context uses the cursor and gate node managers of the acquisition-start presenter's
		// view scan provider, so that presenter must be available before this context is created.
		ViewScanProvider viewScanProvider = ACVPresenter.getPresenter(UiAcquisitionDepartPr.class).getViewScanProvider();
		return new GateContext(viewScanProvider.getCursorNodeManager(), viewScanProvider.getGateNodeManager(), this);
	}

	
	public AMultiInvalidationTrigger getGateSelectionTrigger(){
		if (gateSelectionTrigger == null) {
			
			gateSelectionTrigger = new AMultiInvalidationTrigger(this) {
				{ 
					// A change of rafale index or of the available edition mode list invalidates
					// the trigger, which re-picks the selected gate.
					addDependency(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
					addDependency(getSelectorAvailableEditionModeListNode());
				}

				@Override
				protected void invalidated() {
					setSelecteGateKey();				
				}
			};		
			
		}
		
		return gateSelectionTrigger;
	}
	
	private IRONode<Boolean> getFieldEnabledNode() {
		if (fieldEnabledNode == null) { 
			// The selected gate id is a dependency so the flag is recomputed on each gate change,
			// even though computePropertyValue never reads it.
			fieldEnabledNode = new AComputeNode<Boolean>(Boolean.class, getContext().getRafaleNode(), getContext().getSelectedGateIdNode()) {
				@Override
				protected Boolean computePropertyValue() {
					// Don't activate fields on start
					if (getContext().getRafaleNode().getValue() == null) {
						return false;
					}
					// For example, a loaded TFM rafale gives false and locks every field, while a
					// loaded non-TFM rafale gives true.
					if (getContext().getRafaleNode().getIsTfmNode().getValue()) {
						return false;
					}
					return true;
				}
			};
		}
		return fieldEnabledNode;
	}
}
