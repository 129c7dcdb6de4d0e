package fr.pelnenia.impact.presenter.accueil;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.privenex.capture.repository.IRepository;
import fr.m2m.resources.AcquisitionInfoProperties;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends ACVPresenter<UiAccueil> {


	private String postRepairCommandGUI;
	
	@EventTopicSubscriber(topic = "Home_Repair_Application_Cancel")
	public void onAccueilRepairApplicationAnnuler(String topic, Object data) {
		this.closeResources();
		this.getFrameImpact().removePanel(this.getComponent().getConfirmRepairApplicationPopup());
	}

	@EventTopicSubscriber(topic = "Home_Repair_Application_Validate")
	public void onAccueilRepairApplicationValider(String topic, Object data) {
		// The confirmation popup is closed before the repair starts, so it is gone whether the
		// repair succeeds, fails or throws.
		this.getFrameImpact().removePanel(this.getComponent().getConfirmRepairApplicationPopup());

		// repair impactDataFile
		@SuppressWarnings("rawtypes")
		AImpactDataFileTreeNode fileNode = this.getAccueilFileSelectedNode().getValue();
		// With no file selected this becomes null. That falls through to the
		// UnsupportedOperationException below, as does any data file that is not an inspection.
		IImpactDataFile impactDataFile = fileNode != null
				? fileNode.getImpactDataFile() : null;
		if (impactDataFile instanceof IInspectionImpactDataFile) {
			this.repairInspection((IInspectionImpactDataFile) impactDataFile, this.postRepairCommandGUI);
		} else {
			// Only inspection files can be repaired from here; every other kind of data file is
			// rejected.
			throw new UnsupportedOperationException();
		}

	}

    private void repairInspection(IInspectionImpactDataFile inspectionImpactDataFile, String postRepairCommandGUI) {
        final MessageWaitingPopup waitPopup = this.getComponent().getMessageWaitingPopup();
        // The first block calls recover() under the waiting popup. The second block then checks
        // the result through isCorrupted(), so it must not run before recover() has finished.
        final WaitingTask waitingTask = new WaitingTask(
                waitPopup,
                createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION),
                () -> {
                    waitPopup.setLblProcessing(createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_STARTED));
                    inspectionImpactDataFile.recover();
                },
                () -> {
                	// Success is judged only by the file no longer reporting itself as corrupted,
                	// not by any return value of recover().
                	if (!inspectionImpactDataFile.isCorrupted()) {
                        final CVMessagePopup messagePopupOK = new CVMessagePopup(
                        		"Home_Repair_Inspection_PopupOK",
                                createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION),
                                220,
                                false);
                        messagePopupOK.setMessage(createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_SUCCEED));
                        this.getFrameImpact().putPanel(messagePopupOK);
                        
						// These nodes derive their state from the file's corruption flag.
						// Invalidating them makes the preview, the repair and clean-up buttons and
						// the read button recompute now that the file is repaired.
						this.getPreviewContentNode().invalidate();
						this.getRepairApplicationButtonVisibleNode().invalidate();
						this.getCleanUpInspectionButtonVisibleNode().invalidate();
						this.getWidgetConstraint_btnReadBegin_enabled_node().invalidate();
                		// When a follow-up command topic was stored before the repair, it is
                		// published and resources stay open for it. Resources are closed only when
                		// there is no follow-up.
                		if (postRepairCommandGUI != null) {
                			EventBus.publish(postRepairCommandGUI, null);
                		} else {
                			this.closeResources();
                		}
                	} else {
                		
                		// Resources are closed first, so the file is no longer in use when the
                		// user chooses to delete it.
                		this.closeResources();
                        // Corrupted file detected
                        final CVMessagePopup messagePopupYesNo = new CVMessagePopup(
                                createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION),
                                220);
                        messagePopupYesNo.setMessage(createLS(LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_FAILED));
                        messagePopupYesNo.getBtnOk().addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent arg0) {
                            	// The finally block removes the popup even if delete() throws, so
                            	// the dialog never stays on screen.
                            	try {
                            		inspectionImpactDataFile.delete();
                            	} finally {
                            		UiAccueilPr.this.getFrameImpact().removePanel(messagePopupYesNo);
                            	}
                            }
                            
                        });
                        messagePopupYesNo.getBtnCancel().addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent arg0) {
                            	// Cancel leaves the corrupted file in place and only closes the
                            	// dialog.
                            	UiAccueilPr.this.getFrameImpact().removePanel(messagePopupYesNo);
                            }
                            
                        });
                        this.getFrameImpact().putPanel(messagePopupYesNo);
                	}
                }
        );
        // Nothing is recovered until the task is run here.
        waitingTask.runTask();
    }

	@EventTopicSubscriber(topic = "Home_Reset_Analysis")
	public void onAccueilResetAnalysis(String topic, Object data) {
		// The confirmation is offered only when a file is selected; otherwise the event is
		// ignored.
		if (this.getAccueilFileSelectedNode().getValue() != null) {
			this.getFrameImpact().putPanel(this.getComponent().getConfirmResetAnalysisPopup());
		}
	}

	@EventTopicSubscriber(topic = "Home_Reset_Analysis_Valid")
	public void onAccueilResetAnalysisValider(String topic, Object data) {
		// The order matters: analysis files are deleted first, then the root model is rebuilt on
		// disk, then the shared copy is reset asynchronously from the same absolute path.
		if (this.getAccueilFileSelectedNode().getValue() != null) {

			// delete all analysis
			IInspectionImpactDataFile dataFile = (IInspectionImpactDataFile) this.getAccueilFileSelectedNode().getValue().getImpactDataFile();
			dataFile.deleteAnalysisFiles();

			// reset root softgateMap
			this.resetRootSoftGateMapModel(dataFile);

			CaptureOneDriveUtil.ResetOneDriveAction resetAction = new CaptureOneDriveUtil.ResetOneDriveAction();
			resetAction.absolutePathToReset = dataFile.getAbsolutePath();
			// The reset is queued and not awaited, so this method returns before it completes.
			CaptureOneDrive.getInstance().handleAsync(resetAction);
		}
		// The popup is closed and the button visibility recomputed even when nothing was selected.
		this.getFrameImpact().removePanel(this.getComponent().getConfirmResetAnalysisPopup());
		this.getResetAnalysisButtonVisibleNode().invalidate();
	}

	/**
	 * Rewrites the model entry of the file, but only for models created before application version
	 * 4.1. Newer models are loaded and left untouched on disk.
	 */
	private void resetRootSoftGateMapModel(IInspectionImpactDataFile dataFile) {
		try {

			Impact result = ModelImpactFileHelper.getSingleton().loadImpactModelEntry(dataFile);

			// rebuild the root SoftGateMap for models created before version 4.1
			if (ModelCoherency.isPreviousApplicationCreationVersion(result, "4.1")) {
				AcquisitionInfoProperties acqInfo = new AcquisitionInfoProperties();
				// Acquisition info is read from the file itself, so the coherency check runs
				// against the settings the file was recorded with.
				acqInfo.load(dataFile.getAcqInfoEntry());
				ModelCoherency.checkModelRelecture(
						GekkoUtil.getApplication().getImpactModelFacade().getPaletteManager(),
						this.getAppProperties(),
						acqInfo,
						result
				);
				// The root gate map is replaced by a fresh one built from the model, not merged
				// with the existing gates.
				SoftGateMap softGateMap = new SoftGateMap();
				softGateMap.getSoftGate().addAll(
						GateTools.createSoftGateList(
								result,
								false,
								UiColorFactory.General.Gate.GATE_1.getRGB()
						)
				);
				result.getApplication().getFamilleApp().getLayoutAcquisition().setSoftGateMap(softGateMap);
				// The save is the only write; if an earlier step throws, the file keeps its
				// previous model.
				ModelImpactFileHelper.getSingleton().saveImpactModelEntry(result, dataFile);

			}
		} catch (IOException | InvalidModelException e) {
			// Checked I/O and model errors are rethrown unchecked, so callers of the reset handler
			// see them as runtime failures.
			throw new RuntimeException(e);
		}
	}

	@EventTopicSubscriber(topic = "Home_Reset_Analysis_Cancel")
	public void onAccueilResetAnalysisAnnuler(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmResetAnalysisPopup());
	}
	
	// ***************************************************************
	// * ENUM HOME TAB NODE : APPLICATION TAB / CONTROL TAB / WIZARD
	// **************************************************************

	/* Model */
	private INode<UiHome.EnumHomeTab> enumHomeTabNode = null;
	private INode<UiHome.EnumPreviewTab> previewModeNode;
	private INode<UiHome.EnumInstructionTab> instructionModeNode;

	/**
	 * The tab node is created lazily and starts with a null value until a tab is set. The other
	 * nodes in this presenter depend on this one instance.
	 */
	private INode<UiHome.EnumHomeTab> getEnumHomeTabNode() {
		if (this.enumHomeTabNode == null) {
			this.enumHomeTabNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return this.enumHomeTabNode;
	}

	private INode<UiHome.EnumPreviewTab> getPreviewModeNode() {
		if (previewModeNode == null) {
			previewModeNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return previewModeNode;
	}

	private INode<UiHome.EnumInstructionTab> getInstructionModeNode() {
		if (instructionModeNode == null) {
			instructionModeNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return instructionModeNode;
	}

	// *******************************
	// * FILE SELECTED ON THE TREE TAB
	// *******************************
	private AccueilFileSelectedNode accueilFileSelectedNode = null;

	/**
	 * Resolves the single data-file node selected in the tree of the current home tab. It
	 * recomputes when the tab changes or when any tree toggles multiple-selection display.
	 */
	private static class AccueilFileSelectedNode extends AComputeNode<AImpactDataFileTreeNode<?>> {

		private final IRONode<UiHome.EnumHomeTab> enumHomeTabNode;
		private final UiAccueil uiAccueil;
		public AccueilFileSelectedNode(IRONode<UiHome.EnumHomeTab> enumHomeTabNode, UiAccueil uiAccueil) {
			super(null);
			this.enumHomeTabNode = enumHomeTabNode;
			this.uiAccueil = uiAccueil;

			// connect dependencies
			this.addDependency(this.enumHomeTabNode);
			this.addDependency(uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			this.addDependency(uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			this.addDependency(uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
		}

		@Override
		protected AImpactDataFileTreeNode<?> computePropertyValue() {
			UiHome.EnumHomeTab homeTab = this.enumHomeTabNode.getValue();
			AImpactDataFileTreeNode<?> currentSelectedItem;
			// Only the three known tabs yield a selection; any other tab value yields null, which
			// means no selection.
			switch (homeTab) {
			case APPLICATION:
				currentSelectedItem = (AImpactDataFileTreeNode) this.uiAccueil.getApplicationTree().getImpactTreeModel().getCurrentSelectedItem();
				break;
			case CONTROL:
				currentSelectedItem = (AImpactDataFileTreeNode) this.uiAccueil.getInspectionTree().getImpactTreeModel().getCurrentSelectedItem();
				break;
			case WIZARD:
				currentSelectedItem = (AImpactDataFileTreeNode) this.uiAccueil.getWizardTree().getImpactTreeModel().getCurrentSelectedItem();
				break;
			default:
				currentSelectedItem = null;
				break;
			}
			LogSettings.printLn(String.format("homeTab=%s currentSelectedItem=%s", homeTab, currentSelectedItem));
			return currentSelectedItem;
		}

		public boolean hasSelection() {
			return this.getValue() != null;
		}

		/**
		 * A non-leaf node, or a leaf that is an empty directory, counts as a directory. An empty
		 * folder therefore still counts as a directory.
		 */
		public boolean isDirectory() {
			return hasSelection() && (!this.getValue().isLeaf() || this.getValue().isEmptyDirectory());
		}

		/**
		 * A node is a file only if it can be loaded, so a leaf that cannot be loaded is neither a
		 * file nor necessarily a directory.
		 */
		public boolean isFile() {
			if (!hasSelection()) {
				return false;
			}
			return this.getValue().canBeLoaded();
		}

		/**
		 * Returns false when nothing is selected, so "no selection" never passes as intact.
		 */
		public boolean checkIntegrity() {
			if (!hasSelection()) {
				return false;
			}
			return !this.getValue().isCorrupted();
		}

		/**
		 * Each tab maps to its own repository. The repository is read at call time, so it follows
		 * the current tab.
		 */
		private IRepository getRepository() {
			UiHome.EnumHomeTab homeTab = this.enumHomeTabNode.getValue();
			switch (homeTab) {
			case APPLICATION:
				return GekkoUtil.getApplication().getAppProperties().getApplicationRepository();
			case CONTROL:
				return GekkoUtil.getApplication().getAppProperties().getInspectionRepository();
			case WIZARD:
				return GekkoUtil.getApplication().getAppProperties().getWizardRepository();
			default: throw new UnsupportedOperationException();
			}
		}
		
		/**
		 * Both origin checks return false without a selection; a false value does not mean the
		 * item belongs to the other repository.
		 */
		public boolean fromExternalRepository() {
			if (this.hasSelection()) {
				return this.getRepository().fromExternal(this.getValue().getFile());
			}
			return false;
		}
		public boolean fromInternalRepository() {
			if (this.hasSelection()) {
				return this.getRepository().fromInternal(this.getValue().getFile());
			}
			return false;
		}
		
	}

	private AccueilFileSelectedNode getAccueilFileSelectedNode() {
		if (this.accueilFileSelectedNode == null) {
			this.accueilFileSelectedNode = new AccueilFileSelectedNode(
					this.getEnumHomeTabNode(),
					this.getComponent()
			);
		}
		return this.accueilFileSelectedNode;
	}

	// ********************************
	// * ITEMS SELECTED ON THE TREE TAB
	// ********************************
	private AccueilItemsSelectedNode accueilItemsSelectedNode = null;

	/**
	 * Gives the full multi-item selection of the current tab, unlike the single data-file node
	 * above.
	 */
	private static class AccueilItemsSelectedNode extends AComputeNode<IImpactSelectedItem> {

		private final IRONode<UiHome.EnumHomeTab> enumHomeTabNode;
		private final UiAccueil uiAccueil;
		public AccueilItemsSelectedNode(IRONode<UiHome.EnumHomeTab> enumHomeTabNode, UiAccueil uiAccueil) {
			super(IImpactSelectedItem.class);
			this.enumHomeTabNode = enumHomeTabNode;
			this.uiAccueil = uiAccueil;

			// connect dependencies
			this.addDependency(this.enumHomeTabNode);
			this.addDependency(this.uiAccueil.getApplicationTree().getImpactTreeSelectedModel().getSelectedItemsNode());
			this.addDependency(this.uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			this.addDependency(this.uiAccueil.getInspectionTree().getImpactTreeSelectedModel().getSelectedItemsNode());
			this.addDependency(this.uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
		}

		@Override
		protected IImpactSelectedItem computePropertyValue() {
			UiHome.EnumHomeTab homeTab = this.enumHomeTabNode.getValue();
			switch (homeTab) {
				case APPLICATION:
					return this.uiAccueil.getApplicationTree().getImpactTreeSelectedModel().getSelectedItemsNode().getValue();
				case CONTROL:
					return this.uiAccueil.getInspectionTree().getImpactTreeSelectedModel().getSelectedItemsNode().getValue();
				case WIZARD:
					return this.uiAccueil.getWizardTree().getImpactTreeSelectedModel().getSelectedItemsNode().getValue();
				default:
					throw new UnsupportedOperationException();
			}
		}

		private IRepository getRepository() {
			UiHome.EnumHomeTab homeTab = this.enumHomeTabNode.getValue();
			switch (homeTab) {
				case APPLICATION:
					return GekkoUtil.getApplication().getAppProperties().getApplicationRepository();
				case CONTROL:
					return GekkoUtil.getApplication().getAppProperties().getInspectionRepository();
				case WIZARD:
					return GekkoUtil.getApplication().getAppProperties().getWizardRepository();
				default: throw new UnsupportedOperationException();
			}
		}

		/**
		 * Is items selection includes root from external repository.
		 * 
		 * Null selection means selection by default from external repository 
		 */
		public boolean isItemsIncludedRootFromExternalRepository() {
			// A null selection or an empty node list yields true. The loop stops at the first node
			// found in the internal repository.
			IImpactSelectedItem selectedItem = this.getValue();
			if (selectedItem != null) {
				for (AImpactTreeNode node : selectedItem.getSelectedTreeNodes()) {
					if (node != null && this.getRepository().fromInternal(node.getFile())) {
						return false;
					}
				}
			}
			return true;
		}

		/**
		 * Is items selection excludes root from external repository.
		 *
		 * Null selection means selection by default from external repository
		 */
		public boolean isItemsExcludedRootFromExternalRepository() {
			IImpactSelectedItem selectedItem = this.getValue();
			if (selectedItem != null) {
				for (AImpactTreeNode node : selectedItem.getSelectedTreeNodes()) {
					// This test is stricter than the one above: selecting the external repository
					// root itself also fails it.
					if (node != null && (this.getRepository().fromInternal(node.getFile()) || this.getRepository().getExternalPath().equals(node.getFile().getAbsolutePath()))) {
						return false;
					}
				}
			}
			return true;
		}

		
	}

	private AccueilItemsSelectedNode getAccueilItemsSelectedNode() {
		if (accueilItemsSelectedNode == null) {
			accueilItemsSelectedNode = new AccueilItemsSelectedNode(
					this.getEnumHomeTabNode(),
					this.getComponent()
			);
		}
		return accueilItemsSelectedNode;
	}
	
	
	// *****************************************
	// * MODE MULTI SELECTION
	// *****************************************
	private AccueilModeMultiSelectiondNode accueilModeMultiSelectionNode = null;

	private static class AccueilModeMultiSelectiondNode extends AComputeNode<Boolean> {

		private final IRONode<UiHome.EnumHomeTab> enumHomeTabNode;
		private final UiAccueil uiAccueil;
		public AccueilModeMultiSelectiondNode(IRONode<UiHome.EnumHomeTab> enumHomeTabNode, UiAccueil uiAccueil) {
			super(Boolean.class);
			this.enumHomeTabNode = enumHomeTabNode;
			this.uiAccueil = uiAccueil;

			// connect dependencies
			this.addDependency(this.enumHomeTabNode);
			this.addDependency(this.uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			this.addDependency(this.uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			this.addDependency(this.uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
		}

		@Override
		protected Boolean computePropertyValue() {
			UiHome.EnumHomeTab homeTab = this.enumHomeTabNode.getValue();
			switch (homeTab) {
				case APPLICATION:
					return this.uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
				case CONTROL:
					return this.uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
				case WIZARD:
					return this.uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
				default:
					throw new UnsupportedOperationException();
			}
		}

	}

	private AccueilModeMultiSelectiondNode getAccueilModeMultiSelectionNode() {
		if (accueilModeMultiSelectionNode == null) {
			accueilModeMultiSelectionNode = new AccueilModeMultiSelectiondNode(
					this.getEnumHomeTabNode(),
					this.getComponent()
			);
		}
		return accueilModeMultiSelectionNode;
	}

	private interface IFilesCut {
		int getCountFiles();
		boolean isSameTypeInstance(Class<?> classCheck);
		boolean isAcceptable(AImpactDataFileTreeNode<?> targetNode);
		boolean isAcceptable(String libraryPath);
		AImpactTreeNode[] getCutNodes();
	}

	/**
	 * In multi mode only whole units are kept: file leaves, and folders whose children are all
	 * selected. For example, a folder with two of its three children selected is dropped, and only
	 * those two children are kept. Outside multi mode the selection is taken as is.
	 */
	private FilesCut buildFilesCut(IImpactSelectedItem impactSelectedItem, boolean modeMulti) {
		if (modeMulti) {
			List<AImpactTreeNode> list = new ArrayList<>();
			for (AImpactTreeNode node : impactSelectedItem.getSelectedTreeNodes()) {
				if (node.isLeaf() && !node.isEmptyDirectory()) {
					list.add(node);
				} else if (ImpactTreeNodeUtil.isAllChildNodeSelected(node)) {
					list.add(node);
				}
			}
			return new FilesCut(list.toArray(new AImpactTreeNode[list.size()]));
		}
		return new FilesCut(impactSelectedItem.getSelectedTreeNodes());
	}
	
	/**
	 * Holds the nodes chosen for a cut. The array passed in is stored as given.
	 */
	private static class FilesCut implements IFilesCut {

		final AImpactTreeNode[] nodes;

		public FilesCut(AImpactTreeNode[] nodes) {
			super();
			this.nodes = nodes;
		}

		@Override
		public int getCountFiles() {
			return this.nodes.length;
		}

		@Override
		public AImpactTreeNode[] getCutNodes() {
			return this.nodes;
		}

		@Override
		public boolean isSameTypeInstance(Class<?> classCheck) {
			for (AImpactTreeNode n : this.nodes) {
				if (n.getClass() != classCheck) {
					return false;
				}
			}
			return true;
		}
		
		@Override
		public boolean isAcceptable(AImpactDataFileTreeNode<?> targetNode) {
			for (AImpactTreeNode node : this.nodes) {
				// A target is refused if it is one of the cut nodes or lies beneath one, so
				// nothing can be pasted into itself.
				boolean valid = node != targetNode && !ImpactTreeNodeUtil.getPath(node).isDescendant(ImpactTreeNodeUtil.getPath(targetNode));
				if (!valid) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean isAcceptable(String libraryPath) {
			for (AImpactTreeNode node : this.nodes) {
				// A target library is refused if any cut node's file name already exists there, so
				// a paste never overwrites an existing file.
				boolean valid = !new File(libraryPath, node.getFile().getName()).exists();
				if (!valid) {
					return false;
				}
			}
			return true;
		}
		
	}

	/**
	 * Holds the pending cut. Any change to the multi-selection mode replaces it with an empty cut,
	 * so a cut made in one mode cannot be pasted in the other.
	 */
	private static class AccueilFileCutNode extends ANode<IFilesCut> {

		final InvalidationListener listener = new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				AccueilFileCutNode.this.setValue(new FilesCut(new AImpactTreeNode[0]));
			}
		};

		public AccueilFileCutNode(IRONode<Boolean> multiSelectionNode) {
			super(IFilesCut.class);
			multiSelectionNode.addListener(this.listener);
		}

	}

}
