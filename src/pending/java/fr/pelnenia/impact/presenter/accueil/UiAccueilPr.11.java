package fr.pelnenia.impact.presenter.accueil;
import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.inspection.CaptureCleanUp;
import priroVio.presenter.inspection.CaptureCleanUpManager;
import priroVio.presenter.inspection.CaptureConvertFile;
import priroVio.presenter.inspection.CaptureConvertFileManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactDataFileCorruptSupport;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.WriteTransaction;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WizardImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.m2m.resources.IEntry;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends ACVPresenter<UiAccueil> {

	private static final IResourceBundle resourceBundle = getBundle();

	private String postRepairCommandGUI;

	private CVMessagePopup touchScreenMsgPopup;

	@EventTopicSubscriber(topic = "Home_RemovePopup_Validate")
	public void onAccueilRemoveValider(String topic, UiAccueilPr data) {
		final IImpactSelectedItem itemsSelected = this.getAccueilItemsSelectedNode().getValue();
		final boolean modeMultiSelection = this.getAccueilModeMultiSelectionNode().getValue().booleanValue();

		// An empty selection ends here, before any transaction or cloud action is created.
		if (itemsSelected.getSelectedTreeNodes().length == 0) {
			LogSettings.printLn("No file selected; Can not remove !");
			return;
		}

		CaptureOneDriveUtil.DeleteOneDriveAction deletedAction = new CaptureOneDriveUtil.DeleteOneDriveAction();

		for (final AImpactTreeNode treeNodes : itemsSelected.getSelectedTreeNodes()) {
			// In multi-selection mode a node is deleted only when all of its children are selected
			// too; in single mode every selected node is deleted.
			if (!modeMultiSelection || ImpactTreeNodeUtil.isAllChildNodeSelected(treeNodes)) {
				// Each node gets its own transaction, so a failure on one entry is logged and
				// skipped while the others are still deleted and committed.
				try (WriteTransaction transaction = new WriteTransaction()) {
					final File file = treeNodes.getFile();
					// The corrupted flag is cleared before the file disappears, inside the same
					// transaction, so the flag never outlives a deleted file once the commit
					// succeeds.
					ImpactDataFileCorruptSupport.clearCorruptedFlag(file, transaction);
					ImpactIOUtils.deleteDirOrFile(file);
					transaction.commit();

					// Only paths whose deletion committed without an IOException are passed on to
					// the cloud sync action.
					deletedAction.absolutePathToDeleted.add(file.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


		// The cloud deletion runs asynchronously and is issued even if the list of paths is empty.
		CaptureOneDrive.getInstance().handleAsync(deletedAction);
		this.getFrameImpact().removePanel(this.getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "Home_RemovePopup_Cancel")
	public void onAccueilRemoveAnnuler(String topic, UiAccueilPr data) {
		this.getFrameImpact().removePanel(this.getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "Home_Show_Preview")
	public void onAccueilShowPreview(String topic, UiAccueilPr data) {
		this.getPreviewModeNode().setValue(UiHome.EnumPreviewTab.PREVIEW);
	}

	@EventTopicSubscriber(topic = "Home_Show_Report")
	public void onAccueilShowReport(String topic, UiAccueilPr data) {
		this.getPreviewModeNode().setValue(UiHome.EnumPreviewTab.REPORT);
	}

	@EventTopicSubscriber(topic = "Home_Edit_Logo")
	public void onAccueilEditLogo(String topic, Object data) {
		this.getComponent().getImageChooserPopup().setMode(ImageChooserPopup.ImageChooserMode.APPLICATION_IMAGES);
		this.getFrameImpact().putPanel(this.getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Home_Edit_Logo_Validate")
	public void onAccueilEditLogoValider(String topic, Object data) {
		final ImageChooserPopup imageChooserPopup = this.getComponent().getImageChooserPopup();
		final File sourceFile = imageChooserPopup.getSelectedFileAbsolutePath();
		// The cast assumes the selected node is a data-file node; the copied image goes to that
		// node's image entry.
		final IEntry targetEntry = getImageEntry((AImpactDataFileTreeNode<?>) this.getAccueilFileSelectedNode().getValue());

		try {
			ImpactIOUtils.copyStream(sourceFile, targetEntry);
			LogSettings.printLn(String.format("File %s successfully copied to %s", sourceFile, targetEntry.getEntryName()));
			// The displayed image node is invalidated after a successful copy so the new logo is
			// loaded again.
			this.getDisplayedImageNode().invalidate();

			// The chooser stays open if the copy fails, so the user can pick another file.
			this.getFrameImpact().removePanel(imageChooserPopup);
		} catch (Exception e) {
			LogSettings.printLn(String.format("Failed to copy file %s to %s: %s", sourceFile, targetEntry.getEntryName(),
					e));
			e.printStackTrace();
		}
	}

	@EventTopicSubscriber(topic = "Home_Edit_Logo_Cancel")
	public void onAccueilditLogoAnnuler(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Home_TouchScreenActivation")
	public void onAccueilTouchScreenToggleActivation(String topic, Object data) {
		boolean isEnabled;
		ILocalizedString msg;
		final CVMessagePopup msgPopup = this.getTouchScreenMsgPopup();

		try {
			// The new state is the inverse of the current hardware state, and it is written to the
			// hardware, the platform property node and the global status node in that order.
			isEnabled = this.getApplication().getHAL().getHCMSystem().isTouchScreenEnabled();
			this.getApplication().getHAL().getHCMSystem().setTouchScreenEnable(!isEnabled);
			DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getTouchscreenEnabledNode().setValue(!isEnabled);
			this.getGlobalContext().getTouchscreenStatusNode().setValue(!isEnabled);

			final IResourcePropertyKey lsKey = !isEnabled
					? LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_ENABLE
					: LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_DISABLE;

			// Any earlier touch-screen warning is removed first, so the warning and the
			// confirmation are never shown together.
			this.getFrameImpact().removeErrorPanel(WarningMessagePopup.getSingleton());

			this.getFrameImpact().putPanel(msgPopup);
			msg = new LocalizedString(resourceBundle, lsKey);
			msgPopup.setMessage(msg);
		} catch (final Exception e) {
			e.printStackTrace();

			this.getFrameImpact().removePanel(msgPopup);
			this.getFrameImpact().putErrorPanel(WarningMessagePopup.getSingleton());
			WarningMessagePopup.getSingleton().setWarningDescription(
					createLS(LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_WARNING));
		}
	}

	/**
	 * The popup is created once and reused; the size 220 and the flag are fixed at first use.
	 */
	private CVMessagePopup getTouchScreenMsgPopup() {
		if (touchScreenMsgPopup == null) {
			touchScreenMsgPopup = new CVMessagePopup("Home_TouchScreenActivation_PopupOK",
					new LocalizedString(resourceBundle,
							LocalizedResources.General.PopUp.TouchScreen.LBL_TOUCHSCREEN_TITLE),
					220, false);
		}

		return touchScreenMsgPopup;
	}

	private void checkTouchScreenState() {

		// On a PC target the touch-screen check is skipped completely.
		if ((Boolean)this.getApplication().getAppPropertyNodesProvider().getIsPCTargetNode().getValue()) {
			return;
		}
		
		boolean isEnabled;
		try {
			isEnabled = this.getApplication().getHAL().getHCMSystem().isTouchScreenEnabled();
			this.getGlobalContext().getTouchscreenStatusNode().setValue(isEnabled);

			// The popup is shown only when the screen is off; an enabled screen only updates the
			// status node.
			if (!isEnabled) {
				final IResourcePropertyKey lsKey = LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_DISABLE;
				this.getFrameImpact().putPanel(this.getTouchScreenMsgPopup());
				this.getTouchScreenMsgPopup().setMessage(new LocalizedString(resourceBundle, lsKey));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@EventTopicSubscriber(topic = "Home_Repair_Application")
	public void onAccueilRepairApplication(String topic, Object data) {
		// Review resources are reset before the repair prompt is built.
		this.closeResources();

		// A string payload is kept as the command to run after the repair; any other payload
		// clears it.
		this.postRepairCommandGUI = data instanceof String ? (String)data : null;

		final CVMessagePopup popup = ((UiAccueil) this.getComponent()).getConfirmRepairApplicationPopup();
		final AImpactDataFileTreeNode<?> fileNode = (AImpactDataFileTreeNode<?>) this.getAccueilFileSelectedNode().getValue();

		final IImpactDataFile impactDataFile = fileNode != null ? fileNode.getImpactDataFile() : null;
		final ArrayList<String> corruptedPaths = new ArrayList<>();

		// Corrupted paths are looked up only for inspection files, so every other file type gets
		// the plain confirmation message.
		if (impactDataFile instanceof IInspectionImpactDataFile) {
			final List<Path> paths = ImpactDataFileCorruptSupport.getCorruptedPaths(impactDataFile.getRootFolder());

			if (paths != null) {
				paths.forEach(
						(path) -> {
							corruptedPaths.add(path.toString());
						});
			}
		}

		final ILocalizedString popupMessage;

		// With at least one corrupted path, the detailed message is formatted with the file name;
		// in this case impactDataFile is known to be non-null.
		if (corruptedPaths.size() > 0) {
			final IResourcePropertyKey key = LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_DETAILED_CONFIRM;
			popupMessage = new LocalizedStringConstant(String.format(resourceBundle.getString(key), impactDataFile.getName()));
		} else {
			popupMessage = new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_CONFIRM);
		}

		popup.setMessage(popupMessage);

		this.getFrameImpact().putPanel(popup);
	}

	@EventTopicSubscriber(topic = "Home_Convert_File")
	public void onAccueilConvertFile(String topic, Object data) {
		if (this.getAccueilFileSelectedNode().getValue() != null)
			this.getFrameImpact().putPanel(this.getComponent().getConfirmConvertFilePopup());
	}

	@EventTopicSubscriber(topic = "Home_Convert_File_Cancel")
	public void onAccueilConvertFileAnnuler(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmConvertFilePopup());
	}

	private void removeSelectionPaths(final AImpactDataFileTreeNode nodeToRemove) {
		if (nodeToRemove instanceof InspectionImpactTreeNode) {
			this.getComponent().getInspectionTree().clearSelection();
		} else if (nodeToRemove instanceof ApplicationImpactTreeNode) {
			this.getComponent().getApplicationTree().clearSelection();
		} else if (nodeToRemove instanceof WizardImpactTreeNode) {
			this.getComponent().getWizardTree().clearSelection();
		}

	}

	@EventTopicSubscriber(topic = "Home_Convert_File_Valid")
	public void onAccueilConvertFileValider(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmConvertFilePopup());

		final AImpactDataFileTreeNode<?> fileNode = (AImpactDataFileTreeNode<?>) this.getAccueilFileSelectedNode().getValue();
		final List<CaptureConvertFile.IConvertFileException> exceptions = new ArrayList<>();

		final CaptureConvertFile.IConvertFileException convertFileException = new CaptureConvertFile.IConvertFileException() {
			@Override
			public synchronized void push(CaptureConvertFile.IConvertFileException exception) {
				exceptions.add(exception);
			}
		};

		List<CaptureConvertFile> listConvertFiles = new ArrayList<>();
		final List<IImpactDataFile> files = new ArrayList<>();

		if (fileNode != null) {
			if (fileNode.isLeaf() || fileNode.isEmptyDirectory()) {
				listConvertFiles
						.add(new CaptureConvertFile(fileNode.getImpactDataFile(), convertFileException));
				files.add(fileNode.getImpactDataFile());
				// Selection is cleared in the tree that matches the node type, so the node being
				// converted no longer stays selected.
				this.removeSelectionPaths(fileNode);
			} else {
				final List<AImpactDataFileTreeNode> listToFill = new ArrayList<>();
				ImpactTreeNodeUtil.getFilterNodes(fileNode, new ImpactTreeNodeUtil.INodeFilter<AImpactDataFileTreeNode>() {

					@Override
					public boolean filter(AImpactDataFileTreeNode node) {
						// Only readable leaves in the old format are collected; corrupted nodes
						// and nodes that are not leaves are skipped.
						if (node != null && !node.isCorrupted() && node.isLeaf()) {
							return node.getImpactDataFile().isOldFormatFile();
						}
						return false;
					}
				}, listToFill);

				for (AImpactDataFileTreeNode nodeFilters : listToFill) {
					listConvertFiles
							.add(new CaptureConvertFile(nodeFilters.getImpactDataFile(), convertFileException));
					files.add(nodeFilters.getImpactDataFile());
					this.removeSelectionPaths(nodeFilters);
				}
			}

			// files.get(0) assumes at least one file was collected; a directory whose filter
			// matches no old-format leaf leaves the list empty and this call throws.
			if (!listFileHasEnoughDisk(files.get(0).getRootFolder(), files)) {
				this.getFrameImpact().putPanel(this.getFrameImpact().getUiImpact().getFullDiskWarningPopup());
			} else {
				// The start and end callbacks are posted with invokeLater so that entering and
				// leaving processing mode happens on the Swing event thread.
				CaptureConvertFileManager.getInstance().launch(listConvertFiles,
						() -> SwingUtilities.invokeLater(() -> GekkoUtil.getFrame().enterProcessingMode()),
						() -> SwingUtilities.invokeLater(() -> {
							GekkoUtil.getFrame().exitProcessingMode();
							// One overwrite popup is shown per ConvertFileOverWriteException;
							// other exception kinds pushed here are ignored.
							if (!exceptions.isEmpty()) {
								for (final CaptureConvertFile.IConvertFileException exception : exceptions) {
									if (exception instanceof CaptureConvertFile.IConvertFileException.ConvertFileOverWriteException) {
										String fileName = ((CaptureConvertFile.IConvertFileException.ConvertFileOverWriteException) exception).getName();
										ILocalizedString msg = createLSFCA(LocalizedResources.Specific.Configuration.MSG_OVERWRITE, fileName);
										((UiAccueil)this.getComponent()).getConvertOverwritePopup().setMessage(msg);
										this.getFrameImpact().putPanel(((UiAccueil)this.getComponent()).getConvertOverwritePopup());
									}
								}
							}
						}));
			}
		}
	}

	@EventTopicSubscriber(topic = "Home_Convert_OverwritePopup_Validate")
	public void onAccueilConvertOverwriteApplication(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConvertOverwritePopup());

		final AImpactDataFileTreeNode<?> fileNode = (AImpactDataFileTreeNode<?>) this.getAccueilFileSelectedNode().getValue();
		final List<CaptureConvertFile.IConvertFileException> exceptions = new ArrayList<>();

		final CaptureConvertFile.IConvertFileException convertFileException = new CaptureConvertFile.IConvertFileException() {
			@Override
			public synchronized void push(CaptureConvertFile.IConvertFileException exception) {
				exceptions.add(exception);
			}
		};

		// Unlike the first conversion, no free-disk check is made and no overwrite exceptions are
		// collected here.
		if (fileNode != null) {
			List<CaptureConvertFile> listConvertFiles = new ArrayList<>();

			if (fileNode.isLeaf() || fileNode.isEmptyDirectory()) {
				listConvertFiles
						.add(new CaptureConvertFile(fileNode.getImpactDataFile(), convertFileException, true));
			} else {
				final List<AImpactDataFileTreeNode> listToFill = new ArrayList<>();
				ImpactTreeNodeUtil.getFilterNodes(fileNode, new ImpactTreeNodeUtil.INodeFilter<AImpactDataFileTreeNode>() {

					@Override
					public boolean filter(AImpactDataFileTreeNode node) {
						if (node != null && !node.isCorrupted() && node.isLeaf()) {
							return node.getImpactDataFile().isOldFormatFile();
						}
						return false;
					}
				}, listToFill);

				for (AImpactDataFileTreeNode nodeFilters : listToFill) {
					listConvertFiles
							.add(new CaptureConvertFile(nodeFilters.getImpactDataFile(), convertFileException, true));
				}
			}

			CaptureConvertFileManager.getInstance().launch(listConvertFiles,
					() -> SwingUtilities.invokeLater(() -> GekkoUtil.getFrame().enterProcessingMode()),
					() -> SwingUtilities.invokeLater(() -> {
						GekkoUtil.getFrame().exitProcessingMode();
					}));
		}
	}

	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection")
	public void onAccueilCleanUpInspection(String topic, Object data) {
		if (this.getAccueilFileSelectedNode().getValue() != null)
			this.getFrameImpact().putPanel(this.getComponent().getConfirmCleanUpInspectionPopup());

	}

	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection_Cancel")
	public void onAccueilCleanUpInspectionAnnuler(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmCleanUpInspectionPopup());
	}

	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection_Valid")
	public void onAccueilCleanUpInspectionValider(String topic, Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getConfirmCleanUpInspectionPopup());
		final AImpactDataFileTreeNode<?> fileNode = (AImpactDataFileTreeNode<?>) this.getAccueilFileSelectedNode().getValue();

		if (fileNode instanceof InspectionImpactTreeNode) {
			final List<CaptureCleanUp> listCleanUp = new ArrayList<>();
			final List<CaptureCleanUp.ICleanUpException.InspectException> exceptions = new ArrayList<>();
			CaptureCleanUp.ICleanUpException cleanUpException = new CaptureCleanUp.ICleanUpException() {
				@Override
				public synchronized void push(final CaptureCleanUp.ICleanUpException.InspectException exception) {
					exceptions.add(exception);
				}
			};
			final InspectionImpactTreeNode impactTreeeNode = (InspectionImpactTreeNode) fileNode;
			if (impactTreeeNode.isLeaf() || impactTreeeNode.isEmptyDirectory()) {
				final IImpactDataFile impactDataFile = impactTreeeNode.getImpactDataFile();
				listCleanUp
						.add(new CaptureCleanUp((IInspectionImpactDataFile) impactDataFile, cleanUpException));
			} else {
				final List<InspectionImpactTreeNode> listToFill = new ArrayList<>();
				ImpactTreeNodeUtil.getFilterNodes(impactTreeeNode,
						new ImpactTreeNodeUtil.INodeFilter<InspectionImpactTreeNode>() {

							@Override
							public boolean filter(InspectionImpactTreeNode node) {
								// Leaves already cleaned up and empty directories are excluded, so
								// only inspections that still need cleaning are queued.
								if (node != null && !node.isCorrupted() && node.isLeaf()) {
									if (node.isInspectionCleanUp())
										return false;
									else if (node.isEmptyDirectory())
										return false;
									return true;
								}
								return false;
							}
						}, listToFill);

				for (InspectionImpactTreeNode nodeFilters : listToFill) {
					listCleanUp
							.add(new CaptureCleanUp(nodeFilters.getImpactDataFile(), cleanUpException));
				}
			}
			CaptureCleanUpManager.getInstance().launch(listCleanUp,
					() -> SwingUtilities.invokeLater(() -> GekkoUtil.getFrame().enterProcessingMode()),
					() -> SwingUtilities.invokeLater(() -> {
						GekkoUtil.getFrame().exitProcessingMode();
						// If any inspection failed, a single popup lists every failed name and no
						// cloud cleanup is sent for any of them, including those that succeeded.
						if (!exceptions.isEmpty()) {
							StringBuilder builder = new StringBuilder();
							builder.append(getBundle().getString(LocalizedResources.Specific.Home.PopupCleanUpInspection.LBL_CLEANUP_INSPECTION_MESSAGE_EXCEPTION)).append(" : ").append("\n");
							for (CaptureCleanUp.ICleanUpException.InspectException inspectException : exceptions) {

								builder.append(inspectException.getName()).append("  ").append("\n");
							}
							((UiAccueil) this.getComponent()).getInformationCleanUpExceptionPopup().setMessage( new LocalizedStringConstant(builder.toString()));
							this.getFrameImpact().putPanel(((UiAccueil) this.getComponent()).getInformationCleanUpExceptionPopup());

						}
						else {
							// Post-cleanup work and cloud cleanup run only when the whole batch
							// finished without a reported exception.
							for (CaptureCleanUp cleanUp : listCleanUp) {
								cleanUp.CaptureAfterCleanUp();
								CaptureOneDriveUtil.CleanOneDriveAction cleanAction = new CaptureOneDriveUtil.CleanOneDriveAction();
								cleanAction.absolutePathToClean = cleanUp.getAbsolutePath();
								CaptureOneDrive.getInstance().handleAsync(cleanAction);
							}
						}
					}));

		}
	}

	private void closeResources() {
		RelectureViewProvider.getSingleton().reset();
	}
}
