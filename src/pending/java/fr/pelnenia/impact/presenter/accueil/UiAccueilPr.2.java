package fr.pelnenia.impact.presenter.accueil;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.ApplicationEditionActivationNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WizardImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumHomeTab;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.exceptions.HALException;
import java.util.List;

import m2m.capture.PlatformTools;

public class UiAccueilPr extends ACVPresenter<UiAccueil>
{
	/**
	 * Describes the set of cut tree nodes waiting to be pasted: how many there are, where they may
	 * go and which node type they hold.
	 */
	private interface IFilesCut
	{
		public int getCountFiles();
		
		public boolean isAcceptable(String path);

		public boolean isAcceptable(AImpactDataFileTreeNode<?> node);

		public AImpactTreeNode[] getCutNodes();

		public boolean isSameTypeInstance(Class<?> type);
	}

	private INode<Boolean> widgetConstraint_btnRemove_enabled_node = null;

	private INode<Boolean> getWidgetConstraint_btnRemove_enabled_node()
	{
		// Built once on first access and cached; later calls return the same node.
		if (widgetConstraint_btnRemove_enabled_node == null)
		{
			final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			
			// The instance initialiser registers this node for activity updates as soon as it is
			// built, before its dependencies are added below.
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// Only the APPLICATION and CONTROL tabs support removal; the WIZARD tab and
					// any other tab always give false.
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.APPLICATION && UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.CONTROL)
						return false;
					
					// Each tab is gated by its own management activation node; a null enabled
					// value counts as disabled.
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					IImpactSelectedItem selectedItems = UiAccueilPr.this.getAccueilItemsSelectedNode().getValue();
					// The uploaded-files node value is cast unchecked to a list of paths; the
					// dependency on that node below keeps this result current after uploads.
					boolean isAvailable = CaptureOneDriveUtil.isActionAvailable((List<String>) CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), selectedItems);

					// Remove is enabled only for a non-empty selection that excludes roots from an
					// external repository and for which the OneDrive state allows the action.
					return selectedItems != null && selectedItems.getSelectedTreeNodes().length > 0 && UiAccueilPr.this.getAccueilItemsSelectedNode().isItemsExcludedRootFromExternalRepository() && isAvailable;
				}
			};
			
			// Every node read inside computePropertyValue is listed here so the result is
			// recomputed when any of them changes.
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());

			widgetConstraint_btnRemove_enabled_node = result;
		}
		
		return widgetConstraint_btnRemove_enabled_node;
	}

	private INode<Boolean> widgetConstraint_btnCut_enabled_node = null;

	private INode<Boolean> getWidgetConstraint_btnCut_enabled_node()
	{
		if (widgetConstraint_btnCut_enabled_node == null)
		{
			final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.APPLICATION && UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.CONTROL)
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					IImpactSelectedItem selectedItems = UiAccueilPr.this.getAccueilItemsSelectedNode().getValue();
					
					boolean isAvailable = CaptureOneDriveUtil.isActionAvailable((List<String>) CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), selectedItems);

					// Cut shares the same rules as remove: a non-empty, non-root selection on an
					// enabled APPLICATION or CONTROL tab allowed by the OneDrive state.
					return selectedItems != null && selectedItems.getSelectedTreeNodes().length > 0 && UiAccueilPr.this.getAccueilItemsSelectedNode().isItemsExcludedRootFromExternalRepository() && isAvailable;
				}	
			};
			
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());

			widgetConstraint_btnCut_enabled_node = result;
		}
		return widgetConstraint_btnCut_enabled_node;
	}

	private INode<Boolean> widgetConstraint_btnPaste_enabled_node = null;

	private INode<Boolean> getWidgetConstraint_btnPaste_enabled_node()
	{
		if (widgetConstraint_btnPaste_enabled_node == null)
		{
			final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();

			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{	
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					IFilesCut filesCut = UiAccueilPr.this.getAccueilFileCutNode().getValue();
					
					// Nothing to paste when no cut set exists or it holds zero files.
					if (filesCut == null || filesCut.getCountFiles() == 0)
						return false;
					
					EnumHomeTab accueilMode = UiAccueilPr.this.getEnumHomeTabNode().getValue();
						
					if (accueilMode == EnumHomeTab.WIZARD)
						return false;
					
					if (accueilMode == EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					if (accueilMode == EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					Class<?> instanceExpected = null;
					
					switch (accueilMode)
					{
						case APPLICATION:
							instanceExpected = ApplicationImpactTreeNode.class ;
							break;
						case CONTROL:
							instanceExpected = InspectionImpactTreeNode.class;
							break;
						// Not reachable at run time since WIZARD returns false above, but listed
						// so the default branch only throws for unknown tabs.
						case WIZARD:
							instanceExpected = WizardImpactTreeNode.class;
							break;
						// Any tab other than APPLICATION, CONTROL or WIZARD reaching this point
						// fails loudly instead of leaving the expected type null.
						default:
							throw new RuntimeException();
					}
					
					// Pasting is only allowed into the tab whose tree node type matches the cut
					// nodes, e.g. application nodes cannot be pasted into the CONTROL tab.
					if (!filesCut.isSameTypeInstance(instanceExpected))
						return false;
					
					AImpactDataFileTreeNode<?> targetNode = UiAccueilPr.this.getAccueilFileSelectedNode().getValue();
					
					if (targetNode != null)
					{
						// A valid target node or one from the internal repository is never a paste
						// target, even when the cut set would accept it.
						if (targetNode.isValid() || UiAccueilPr.this.getAccueilFileSelectedNode().fromInternalRepository())
							return false;	
							
						return filesCut.isAcceptable(targetNode);
					}
					
					// With no file selected, the paste goes to the tab's library path, so
					// acceptance is checked against that path.
					return filesCut.isAcceptable(accueilMode.getLibraryPath());
				}
			};
			
			// The paste state depends on the cut set, selection and tab but not on the OneDrive
			// list, so OneDrive changes do not recompute it.
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(getAccueilFileCutNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			
			widgetConstraint_btnPaste_enabled_node = result;
		}
		return widgetConstraint_btnPaste_enabled_node;
	}

	private INode<Boolean> widgetConstraint_btnRename_enabled_node = null;

	private INode<Boolean> getWidgetConstraint_btnRename_enabled_node()
	{
		if (widgetConstraint_btnRename_enabled_node == null)
		{
			final ModuleActivationNode applicationManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.APPLICATION && UiAccueilPr.this.getEnumHomeTabNode().getValue() != EnumHomeTab.CONTROL)
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					if (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()))
						return false;
					
					IImpactSelectedItem selectedItems = UiAccueilPr.this.getAccueilItemsSelectedNode().getValue();
					boolean isAvailable = CaptureOneDriveUtil.isActionAvailable((List<String>) CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), selectedItems);

					// Rename requires exactly one selected node, unlike cut and remove which
					// accept one or more.
					return selectedItems != null && selectedItems.getSelectedTreeNodes().length == 1 && UiAccueilPr.this.getAccueilItemsSelectedNode().isItemsExcludedRootFromExternalRepository() && isAvailable;
				}
			};
			
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());
			
			widgetConstraint_btnRename_enabled_node = result;
		}
		return widgetConstraint_btnRename_enabled_node;
	}

	private INode<Boolean> widgetConstraint_btnReadBegin_enabled_node = null;
	
	/**
	 * Returns null when there is no HAL or when querying it throws a HALException; callers must
	 * treat null as "platform unknown" and skip platform checks.
	 */
	private static EProductType getProductType()
	{
		EProductType product = null;
		
		try
		{
			IHAL hal = GekkoUtil.getApplication().getHAL();
			
			if (hal != null)
				product = PlatformTools.convert(hal.getPlatform(), hal.getMuxUS());
		}
		catch (HALException e)
		{
			LogSettings.printLn(e);
		}
		
		return product;
	}

	/**
	 * External node set from outside the graph; while true, the read button stays disabled.
	 */
	private final INode<Boolean> loadingAcquisitionNode = NodeFactory.getInstance().createExternalNode(false);

	private INode<Boolean> getWidgetConstraint_btnReadBegin_enabled_node()
	{
		if (widgetConstraint_btnReadBegin_enabled_node == null)
		{
			final ApplicationEditionActivationNode applicationEditionActivationNode = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode();
			
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// In multi-selection mode, reading is disabled as soon as one item is checked,
					// so it only applies to a single focused file.
					if (UiAccueilPr.this.getAccueilModeMultiSelectionNode().getValue() && UiAccueilPr.this.getAccueilItemsSelectedNode().getValue() != null && UiAccueilPr.this.getAccueilItemsSelectedNode().getValue().getCountItemSelected() > 0)
						return false;
					
					AImpactDataFileTreeNode<?> nodeSelected = UiAccueilPr.this.getAccueilFileSelectedNode().getValue();
					
					EProductType product = UiAccueilPr.getProductType();
					
					// Platform incompatibility only blocks reading on the APPLICATION and CONTROL
					// tabs; when no HAL is available the product is null and this check is
					// skipped.
					if (product != null && nodeSelected != null && nodeSelected.isIncompatiblePlatform(product) && (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.APPLICATION || UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.CONTROL))
						return false;
					
					// These checks run after the platform check, which guards nodeSelected itself,
					// so the file, existence and corruption tests are only reached here.
					if (nodeSelected == null || nodeSelected.getFile() == null || !nodeSelected.getFile().exists() || nodeSelected.isCorrupted())
						return false;
					
					if ((nodeSelected.isIncompatibleVersion() || nodeSelected.isIncompatibleAnalysisVersion()) && (UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.APPLICATION || UiAccueilPr.this.getEnumHomeTabNode().getValue() == EnumHomeTab.CONTROL))
						return false;
					
					List<String> list = (List<String>) CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue();

					// A file already in the OneDrive uploaded list cannot be opened for reading; a
					// null or empty list lets every selection through this check.
					if (list != null && !list.isEmpty() && nodeSelected != null && list.contains(nodeSelected.getFile().getAbsolutePath()))
						return false;	
					
					boolean devMode = ACVPresenter.getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue();

					if (devMode)
						devMode &= nodeSelected != null ? !nodeSelected.getFile().isDirectory() : false;

					return nodeSelected != null && (devMode || UiAccueilPr.this.getAccueilFileSelectedNode().isFile()) && !loadingAcquisitionNode.getValue() && Boolean.TRUE.equals(applicationEditionActivationNode.getEnabledNode().getValue());
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			// loadingAcquisitionNode is read in the computation, so it must stay a dependency or
			// the button would not re-enable once loading ends.
			result.addDependency(loadingAcquisitionNode);
			result.addDependency(applicationEditionActivationNode);
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());
			
			widgetConstraint_btnReadBegin_enabled_node = result;
		}
		return widgetConstraint_btnReadBegin_enabled_node;
	}


	private INode<Boolean> widgetConstraint_btnReadBegin_visible_node = null;

	private INode<Boolean> getWidgetConstraint_btnReadBegin_visible_node()
	{
		if (widgetConstraint_btnReadBegin_visible_node == null)
		{
			final IRONode<Boolean> licfWizardUsableNode = getLicenseFeatureNode(LICFeature.LICF_Wizard_Usable);
			final IRONode<Boolean> licfApplicationUsableNode = getLicenseFeatureNode(LICFeature.LICF_Application_Usable);
			final IRONode<Boolean> licfInspectionUsableNode = getLicenseFeatureNode(LICFeature.LICF_Inspection_Usable);
			final IRONode<Boolean> licfBartNode = getLicenseBartMode();
			
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// In BART license mode the button is always visible, whatever the tab or
					// feature licenses.
					if (licfBartNode.getValue() == true)
						return true;
					
					EnumHomeTab mode = UiAccueilPr.this.getEnumHomeTabNode().getValue();

					switch (mode)
					{
						case APPLICATION:
							// Each tab needs its own usable license feature; without it the read
							// button is hidden.
							if (!licfApplicationUsableNode.getValue() == true)
								return false;
							
							break;
						case CONTROL:
							if (!licfInspectionUsableNode.getValue() == true)
								return false;
							
							break;
						case WIZARD:
							if (!licfWizardUsableNode.getValue() == true)
								return false;
							
							break;
						default:
							// Tabs other than the three handled ones are not supported and fail
							// loudly.
							throw new UnsupportedOperationException();
					}

					// When merging is available, reading is hidden once two or more items are
					// selected, leaving the merge button as the action.
					if (UiAccueilPr.this.getActionMergeAvailableNode().getValue())
					{
						IImpactSelectedItem impactSelectedItem = UiAccueilPr.this.getAccueilItemsSelectedNode().getValue();
						return impactSelectedItem.getCountItemSelected() < 2;
					}
					
					return true;
				}
			};
			
			// licfBartNode is read above but not listed as a dependency, so a change of BART mode
			// alone does not recompute visibility.
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(licfWizardUsableNode);
			result.addDependency(licfApplicationUsableNode);
			result.addDependency(licfInspectionUsableNode);
			result.addDependency(getActionMergeAvailableNode());
			result.addDependency(getAccueilItemsSelectedNode());
			
			widgetConstraint_btnReadBegin_visible_node = result;
		}
		return widgetConstraint_btnReadBegin_visible_node;
	}

	private INode<Boolean> widgetConstraint_cBoxSelectAll_visible_node = null;

	private INode<Boolean> getWidgetConstraint_cBoxSelectAll_visible_node()
	{
		if (widgetConstraint_cBoxSelectAll_visible_node == null)
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// The select-all box is shown exactly when multi-selection mode is on.
					if (UiAccueilPr.this.getAccueilModeMultiSelectionNode().getValue())
						return true;
					
					return false;
				}
			};
			
			result.addDependency(getAccueilModeMultiSelectionNode());
			
			widgetConstraint_cBoxSelectAll_visible_node = result;
		}
		return widgetConstraint_cBoxSelectAll_visible_node;
	}

	private INode<Boolean> widgetConstraint_btnMerge_enabled_node = null;

	private INode<Boolean> getWidgetConstraint_btnMerge_enabled_node()
	{
		if (widgetConstraint_btnMerge_enabled_node == null)
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// When merging is not available, the selection is never inspected.
					if (!UiAccueilPr.this.getActionMergeAvailableNode().getValue())
						return false;
					
					IImpactSelectedItem selected = UiAccueilPr.this.getAccueilItemsSelectedNode().getValue();
					
					// Merge needs at least two selected items, all compatible with each other;
					// with fewer, the button stays disabled.
					return (selected.getCountItemSelected() > 1) && ImpactTreeNodeUtil.checkAllSelectedNodeAreCompatibility(UiAccueilPr.this.getAccueilItemsSelectedNode().getValue(), true);						
				}
			};
			
			result.addDependency(getActionMergeAvailableNode());
			result.addDependency(getAccueilItemsSelectedNode());
			
			widgetConstraint_btnMerge_enabled_node = result;
		}
		
		return widgetConstraint_btnMerge_enabled_node;
	}
}
