/*
 * Presents the analysis edition bar. On install it ties each toolbar button to a named action,
 * shows or enables buttons through boolean nodes, and binds the link-cursor selector to the review
 * presenter's link-cursor node. Each boolean node is a compute node built on first use and cached
 * in a field. Each depends on license feature nodes, the globally selected view, the salvo list
 * size or the snapshot node, so button states are recomputed when those change. The review
 * presenter and the end-popup presenter are looked up on each call rather than stored, and several
 * nodes come from them.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiAnalysisEditionBar;

import fr.pelnenia.impact.context.EmptyEditionBarContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.gui.controle.relecture.UiRelectureEndPopup;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelectureEndPopupPr;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.scanServices.ExportTxtScanService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.privenex.impact.analysisassist.CaptureAssistValidationPA;
import fr.m2m.capture.license.LICFeature;

public class UiAnalysisEditionBarPr extends ACVEditionBarPr<UiAnalysisEditionBar,EmptyEditionBarContext> {

	public UiAnalysisEditionBarPr(UiAnalysisEditionBar component) {
		super(component);
	}
    
    @Override
	public void install() {
		super.install();
		addGuiConstraints();
        // The strings are action identifiers handed to the base class. The button passed with each
        // one is the control that triggers that action.
        addAction("Analysis_ExportTxt", getComponent().getBtnExportTxt());
        addAction("Analysis_Report", getComponent().getBtnReport());
        addAction("Analysis_Layouts", getComponent().getBtnLayouts());
        addAction("_Screenshot", getComponent().getBtnCamera());
        addAction("Configuration_SaveAs", getComponent().getBtnSave());
        
        addAction("Analysis_Segmentation_Settings", getComponent().getBtnAASettings());
        
        addAction("Analysis_End", getComponent().getBtnBack());
        
        // The selector's selectedItem property is bound to the link-cursor node held by the review
        // presenter, so the choice is stored there and not in this bar.
        addSynchro(getLinkCursorsNode().createSynchro(getComponent().getLinkCursorTypeSelector(), "selectedItem"));
        
        
	}
	
	private INode<EnumMecaLinkType> getLinkCursorsNode() {
		return getUiRelecturePr().getLinkCursorsNode();
	}

	/**
	 * The text-export button gets two constraints. Visibility asks whether the selected view's
	 * pane offers the export service. Enablement asks for the export license and a salvo id other
	 * than -1.
	 */
	private void addGuiConstraints() {
		addGuiConstraint(getComponent().getBtnSave(), GuiConstraintType.Visible, getReturnToApplicationVisibleNode());
		addGuiConstraint(getComponent().getBtnCamera(), GuiConstraintType.Visible, getLicenseFeatureNode(LICFeature.LICF_Analyze_ScreenShot));
		addGuiConstraint(getComponent().getBtnLayouts(), GuiConstraintType.Visible, getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Layout));
		addGuiConstraint(getComponent().getLinkCursorTypeSelector(), GuiConstraintType.Visible, getCursorsLinkButtonVisibilityNode());
		addGuiConstraint(getComponent().getBtnExportTxt(), GuiConstraintType.Visible, getExportTxtButtonVisibilityNode());
		addGuiConstraint(getComponent().getBtnExportTxt(), GuiConstraintType.Enabled, getExportTxtButtonEnableNode());
		addGuiConstraint(getComponent().getBtnAASettings(), GuiConstraintType.Visible, getAAButtonVisibleNode());
	}
	
	/**
	 * Built on first call to the getter below and then reused, so every constraint shares one node
	 * instance.
	 */
	private IRONode<Boolean> exportTxtButtonEnableNode;
	private IRONode<Boolean> getExportTxtButtonEnableNode() {
		if (exportTxtButtonEnableNode == null) {
			exportTxtButtonEnableNode = new AComputeNode<Boolean>(Boolean.class) {

				{
					// These dependencies make the node recompute when the selected view or the
					// export license changes. The node also registers itself for activity updates.
					addDependency(DefaultContext.getGlobalContext().getSelectedViewNode());
					addDependency(getLicenseFeatureNode(LICFeature.LICF_View_Service_Export));
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
					boolean licenseFeatureOk = getLicenseFeatureNode(LICFeature.LICF_View_Service_Export).getValue();
					// The license is checked first, so without it the result is false whatever
					// view is selected.
					if( !licenseFeatureOk ) {
						return false;
					}
					IView viewSelected = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
					// For example, with the license granted, a selected view whose salvo id is 3
					// gives true. A view with salvo id -1, or no selected view, gives false.
					return (viewSelected != null && viewSelected.getSalvoId() != -1);
				}
				
			};
		}
		return exportTxtButtonEnableNode;
	}
	
	private IRONode<Boolean> exportTxtButtonVisibilityNode;
	private IRONode<Boolean> getExportTxtButtonVisibilityNode() {
		if (exportTxtButtonVisibilityNode == null) {
			exportTxtButtonVisibilityNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(DefaultContext.getGlobalContext().getSelectedViewNode());
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					final IView viewSelected = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();

					// A view with no essentials, or whose scan type is VIEW_3_D, skips the pane
					// lookup and ends at false below.
					if (viewSelected != null && viewSelected.getViewEssentials() != null && !(viewSelected.getViewEssentials().getViewType().getScanType() == EnumScanType.VIEW_3_D) ) {
				        // The pane comes from the review presenter's view-to-pane map. A view
				        // missing from that map leaves the button hidden.
				        ScanEssentials scanEssentials = getUiRelecturePr().getPaneViewsMap().get(viewSelected);
				        if( scanEssentials != null ) {
				        	IScanLayeredPane selectedScanPane = scanEssentials.scanPane;
				        	ExportTxtScanService exportService = (ExportTxtScanService) selectedScanPane.findService(ExportTxtScanService.class);
				        	// The button is visible only when the selected pane provides an
				        	// ExportTxtScanService.
				        	return exportService != null;
				        }
					}
					return false;
				}
			};
		}
		return exportTxtButtonVisibilityNode;
	}
	
	private IRONode<Boolean> cursorsLinkButtonVisibilityNode;
	
	public IRONode<Boolean> getCursorsLinkButtonVisibilityNode() {
		if( cursorsLinkButtonVisibilityNode == null ) {
			// This node tracks the size of the salvo list, so its value is the number of salvos.
			IRONode<Integer> sizeNode = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode();			
			IValidatorNode<Boolean> licfAnalyzeEditionCursorsLinkNode = getLicenseFeatureNode( LICFeature.LICF_Analyze_Edition_Cursors_Link ).getValidatorNode();
			// Unlike the other nodes here, this one gets its dependencies after construction
			// instead of in an initializer block.
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class, this) {

				@Override
				protected Boolean computePropertyValue() {
					// For example, two salvos, snapshot off and the license granted give true. One
					// salvo, or snapshot on, gives false.
					boolean multiSalvo = sizeNode.getValue() > 1;
					return multiSalvo && !getSnapshotNode().getValue() && licfAnalyzeEditionCursorsLinkNode.getValue();
				}
				
			};

			node.addDependency(sizeNode);
			node.addDependency(licfAnalyzeEditionCursorsLinkNode);
			node.addDependency(getSnapshotNode());

			addActivityUpdate(node);
			cursorsLinkButtonVisibilityNode = node;
		}
		
		return cursorsLinkButtonVisibilityNode;
	}

	private INodeBinding<Boolean> getSnapshotNode() {
		return getUiRelecturePr().getSnapshotNode();
	}

	private IRONode<Boolean> assitButtonVisibleNode;

	/**
	 * The assist-settings button shows only when the advanced-analysis license is granted and the
	 * capture assist validation node is true. Without the license the result is false even if
	 * validation holds.
	 */
	private IRONode<Boolean> getAAButtonVisibleNode() {
		if(assitButtonVisibleNode==null) {
			assitButtonVisibleNode = new AComputeNode<Boolean>(Boolean.class, this) {

				{
					addDependencies(getLicenseFeatureNode(LICFeature.LICF_Analyze_Advanced));
					addDependencies(CaptureAssistValidationPA.getInstance().getValidNode());
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
					boolean advancedVisible = false;
					if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Advanced).getValue()) {
						return CaptureAssistValidationPA.getInstance().getValidNode().getValue();
					}
					return advancedVisible;
				}
			};
		}
		return assitButtonVisibleNode;
	}

	/**
	 * The save button's visibility uses the end popup presenter's node, so it follows the popup's
	 * return-to-application rule.
	 */
	private IRONode<Boolean> getReturnToApplicationVisibleNode() {
		return getUiRelectureEndPopupPr().getReturnToApplicationVisibleNode();
	}
	
	UiRelectureEndPopup getUiRelectureEndPopup() {
		// The popup is reached from the main frame through the analysis and review views.
		return getFrameImpact().getUiAnalysis().getUiRelecture().getUiRelectureEndPopup();
	}
	
	UiRelectureEndPopupPr getUiRelectureEndPopupPr() {
		return getUiPresenter(getUiRelectureEndPopup(), UiRelectureEndPopupPr.class);
	}
	
	private UiRelecturePr getUiRelecturePr() {
		return getPresenter(UiRelecturePr.class);
	}

	@Override
	public EmptyEditionBarContext createContext() {
		// This bar keeps no context state of its own.
		return new EmptyEditionBarContext();
	}

	@Override
	protected void preInitModel() {
	}

}
