/*
 * Runs the report-generation screen. On entry it builds a default report from the global impact
 * node and wraps it in a RapportNode. It fills the item list with one model per report item and
 * renders the report to HTML in htmlGeneratedNode. Listeners on the report, on the screenshot
 * count and on the HTML node re-render the report and push the new HTML to the view, and the
 * export and save buttons come back on once content arrives. Saving resolves a target file,
 * deletes any existing one, and schedules a PDF or Excel build that shows a waiting popup while it
 * runs. Setting the generate flag node to true starts the same build once non-empty HTML exists,
 * and entryRoutine and leaveRoutine must stay paired because they add and remove the screenshot
 * listener.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemList;
import fr.pelnenia.civavisu.us.common.rapport.node.RapportItemListNode;
import fr.pelnenia.civavisu.us.common.rapport.node.RapportNode;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.ScreenshotNode;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.gui.controle.UiAnalysis;
import fr.pelnenia.impact.gui.controle.rapport.RapportItemModel;
import fr.pelnenia.impact.gui.controle.rapport.RapportTypeControl;
import fr.pelnenia.impact.gui.controle.rapport.UiGenerationRapport;
import java.awt.event.ComponentAdapter;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Screenshot;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.m2m.capture.license.LICFeature;

import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter over UiGenerationRapport; every popup, button and list used below is reached through
 * getComponent.
 */
public class UiGenerationRapportPr extends ACVPresenter<UiGenerationRapport> {

	private RapportTypeControl rapportType;
	/**
	 * Wraps the report on screen; it is replaced on each buildRapportListModel call and stays null
	 * until the first one, and while null buildHTMLRapport does nothing.
	 */
	private RapportNode reportNode;
	/** Listener to compute modification on this report, deleting images ect. */
	private ANodeListener rapportChangeListener;
	/** Listener to update the editor with the HTML. */
	private ANodeListener htmlRapportChangeListener;
	/** Listener that builds the report once HTML is generated and a generation is requested. */
	private ANodeListener generateReportChangeListener;

	/** To get the last generated rapport if necessary */
	private IValueNode<Rapport> rapportGeneratedNode;

	/** Container of the generated report. */
	private IValueNode<String> htmlGeneratedNode;

	/**
	 * Reset to false before each PDF build and set to the task result, true, when the build
	 * succeeds; the generate listener reads it to decide whether to close the save popup.
	 */
	private IValueNode<Boolean> pdfCreationNode;

	/**
	 * Holds the workbook from the last successful Excel build.
	 */
	private IValueNode<XSSFWorkbook> excelGeneratedNode;

	/**
	 * Request flag for an automatic build, created lazily with the generate listener attached and
	 * reset to false after that listener writes a report.
	 */
	private IValueNode<Boolean> generateRapportNode;

	/**
	 * Launcher of generation tasks.
	 */
	private final ImpactRapportScheduler scheduler = new ImpactRapportScheduler("Rapport");
	/** Observable filizing screenshot tab size chhanges. */
	private final AMultiInvalidationTrigger screenshotsTrigger = new AMultiInvalidationTrigger() {
		// Runs when a registered screenshot node changes; it rebuilds the list model so the
		// screenshot item gets fresh elements, then re-renders the HTML.
		@Override
		protected void invalidated() {
			/* ignore change when showing another panel */
			if (isPresenterShowing()) {
				resetListModel();
				getComponent().getRapportItemList().repaint();
				buildHTMLRapport(false);
			}
		}
	};

	/** Change image in the report on screenshot tab number of screenshot change. */
	private final ChangeListener<Integer> listener = new ChangeListener<Integer>() {
		@Override
		public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
			// Dependencies are rebuilt from scratch on each count change, so removed screenshots
			// stop triggering refreshes and added ones start.
			screenshotsTrigger.removeAllDependencies();
			// For a count of 3 this registers nine nodes: each screenshot plus its name and
			// visible nodes, so renaming or hiding one screenshot also refreshes the report.
			final int size = getReportJobDetailsNode().getScreenshotsNode().getSizeNode().getValue();
			for (int i = 0; i < size; i++) {
				final ScreenshotNode screenshotNode = (ScreenshotNode) getReportJobDetailsNode().getScreenshotsNode().getNodeAt(Screenshot.class, i);
				screenshotsTrigger.addDependencies(screenshotNode);
				screenshotsTrigger.addDependencies(screenshotNode.getNameNode());
				screenshotsTrigger.addDependencies(screenshotNode.getVisibleNode());
			}
			// Forces one refresh right away, so a change in count alone updates the report even if
			// no dependency fires.
			screenshotsTrigger.invalidate();
		}
	};

	public UiGenerationRapportPr(final UiGenerationRapport cview) {
		super(cview);
	}

	@Override
	protected void entryRoutine() {
		// The name field of the save popup is reset each time the screen is entered.
		this.getComponent().getSaveReportPopup().resetFtfName();
		this.getFrameImpact().getUiImpact().getWorkflowRibbon().show(WorkflowRibbon.StepNavigation.MAIN_STEPS);
		// Clear the interface
		this.getHtmlGeneratedNode().setValue("");
		final UiGenerationRapport generationRapport = this.getComponent();
		generationRapport.setHtmlContent("");
		// Rebuilds the report for the current data file, using its name and modification time.
		this.buildRapportListModel(this.getControlImpactDataFile().getName(), this.getControlImpactDataFile().lastModified(), false);
		this.getFrameImpact().showFirstRibbon();
		this.getFrameImpact().showWorkflowRibbon();
		// The navigation bar stays disabled while this screen is shown; leaveRoutine enables it
		// again and removes the screenshot listener added just below, which keeps the two routines
		// paired.
		this.getFrameImpact().getWorkflowRibbon().setEnabledNavigationBar(false);
		// Screenshot change listening
		this.getReportJobDetailsNode().getScreenshotsNode().getSizeNode().addListener(listener);
	}

	@Override
	protected void leaveRoutine() {
		// Undoes what entryRoutine changed: it clears the HTML view and restores the ribbons and
		// the navigation bar.
		super.leaveRoutine();
		final UiGenerationRapport generationRapport = this.getComponent();
		generationRapport.setHtmlContent("");
		this.getFrameImpact().hideFirstRibbon();
		this.getFrameImpact().hideWorkflowRibbon();
		this.getFrameImpact().getWorkflowRibbon().setEnabledNavigationBar(true);
		// Remove screenshot listening
		this.getReportJobDetailsNode().getScreenshotsNode().getSizeNode().removeListener(listener);
	}

	/**
	 * Get the last generated report, it can be empty or not filled if another panel is on.
	 *
	 * @return node of the last generated report.
	 */
	public IValueNode<Rapport> getRapportGeneratedNode() {
		// Created on first access with no value; buildHTMLRapport sets it to null before rendering
		// and to the rendered report after.
		if (rapportGeneratedNode == null) {
			rapportGeneratedNode = new ValueNode<>();
		}
		return rapportGeneratedNode;
	}

	public IValueNode<String> getHtmlGeneratedNode() {
		if (htmlGeneratedNode == null) {
			// Starts as the empty string, not null, so the isEmpty checks in the save and generate
			// paths work before any render.
			htmlGeneratedNode = new ValueNode<>("");
		}
		return htmlGeneratedNode;
	}

	private IValueNode<Boolean> getPdfCreationNode() {
		if (pdfCreationNode == null) {
			// Starts false, so no PDF counts as created until a build succeeds.
			pdfCreationNode = new ValueNode<>(false);
		}
		return pdfCreationNode;
	}

	public IValueNode<XSSFWorkbook> getExcelGeneratedNode() {
		if (excelGeneratedNode == null) {
			excelGeneratedNode = new ValueNode<>();
		}
		return excelGeneratedNode;
	}

	public RapportTypeControl getRapportType() {
		if (rapportType == null) {
			// Created once against the global context; it supplies the file extension, the export
			// selection node and the icon.
			rapportType = new RapportTypeControl(this.getGlobalContext());
		}
		return rapportType;
	}

	@EventTopicSubscriber(topic = "Analysis_Report_Export")
	public void onExportReport(final String topic, final Object data) {
		// Shows the folder popup for export.
		this.getFrameImpact().putPanel(this.getComponent().getSaveFileFolderPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_Report_Save")
	public void onSaveReport(final String topic, final Object data) {
		// Shows the name popup; its OK button is bound in install to the
		// Analysis_Report_SavePopup_Validate topic.
		this.getFrameImpact().putPanel(this.getComponent().getSaveReportPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_Report_SavePopup_Validate")
	public void onSaveReportValidate(final String topic, final Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getSaveReportPopup());

		// The name the user typed, without the extension.
		final String fileName = this.getComponent().getSaveReportPopup().getFtfName().getText();

		// An empty repository path means the data file's root folder is used, the same rule
		// buildReport applies.
		final String dirPath = this.getAppProperties().getReportRepository().getExternalPath();
		// On mémorise le nom du dernier rapport sauvé
		this.getComponent().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.RAPPORT, fileName);
		// For name r1 and an empty repository path, this checks <rootFolder>/r1 followed by the
		// extension of the selected report type.
		File rapportPathFile = new File(dirPath.isEmpty() ? this.getControlImpactDataFile().getRootFolder() : new File(dirPath), fileName + this.getRapportType().getRapportExt());
		// An existing file triggers an overwrite confirmation instead of a write; the confirm
		// handler then writes without checking again.
		if (rapportPathFile.exists()) {
			this.getFrameImpact().putPanel(this.getComponent().getSaveReportOverridePopup());
		} else if (getHtmlGeneratedNode().getValue() != null && !getHtmlGeneratedNode().getValue().isEmpty()) {
			// Remove save panel to avoid UI locking:
			this.getFrameImpact().removePanel(this.getComponent().getSaveReportPopup());
			// Reached only when HTML has been rendered; with empty HTML nothing is written and no
			// message is shown.
			try {
				this.buildReport(dirPath, fileName, getHtmlGeneratedNode().getValue());
			} catch (CaptureFileLockedException e) {
				// A locked target file shows the "other process" warning popup and is not
				// rethrown.
				e.printStackTrace(); // No need to launch this exception further
				this.getApplication().getFrame().putPanel(WarningMessagePopup.getSingleton());
				WarningMessagePopup.getSingleton().setWarningDescription(createLS(LocalizedResources.General.PopUp.Display.MSG_SAVE_IMPOSSIBLE_BECAUSE_OTHER_PROCESS));
			}
		}
	}

	@EventTopicSubscriber(topic = "Analysis_Report_SavePopup_OverwritePopup_Validate")
	public void onSaveReportOverrideValidate(String topic, Object data) {
		// Closes both popups, then writes; buildReport deletes the old file, so the existence
		// check is not repeated.
		this.getFrameImpact().removePanel(this.getComponent().getSaveReportOverridePopup());
		this.getFrameImpact().removePanel(this.getComponent().getSaveReportPopup());
		final String dirPath = this.getAppProperties().getReportRepository().getExternalPath();
		final String fileName = this.getComponent().getSaveReportPopup().getFtfName().getText();
		try {
			this.buildReport(dirPath, fileName, getHtmlGeneratedNode().getValue());
		} catch (CaptureFileLockedException e) {
			e.printStackTrace(); // No need to launch this exception further
			this.getApplication().getFrame().putPanel(WarningMessagePopup.getSingleton());
			WarningMessagePopup.getSingleton().
			setWarningDescription(createLS(LocalizedResources.General.PopUp.Display.MSG_SAVE_IMPOSSIBLE_BECAUSE_OTHER_PROCESS));
		}
	}

	@EventTopicSubscriber(topic = "Analysis_Report_SavePopup_OverwritePopup_Cancel")
	public void onSaveReportOverrideCancel(String topic, Object data) {
		// Closes only the overwrite popup, leaving the name popup open so another name can be
		// entered.
		this.getFrameImpact().removePanel(this.getComponent().getSaveReportOverridePopup());
	}

	/**
	 * Resolves the target file, clears the way for it and dispatches to the PDF or Excel builder
	 * by export selection; the build itself runs later on the scheduler, so this returns before
	 * the file is written.
	 */
	public void buildReport(final String pathInp, String fileName, String html) throws CaptureFileLockedException {
		File path = new File(pathInp);
		if (pathInp.isEmpty()) {
			// An empty input path falls back to the data file's root folder.
			path = this.getControlImpactDataFile().getRootFolder();
		}
		final File pathFull = new File(path, fileName + this.getRapportType().getRapportExt());
		try {
			Path rapportPathFile = Paths.get(pathFull.getAbsolutePath());
			// Parent folders are created and any old file is deleted before the build; a lock on
			// that file becomes CaptureFileLockedException, and any other IO error becomes an
			// unchecked exception.
			Files.createDirectories(rapportPathFile.getParent());
			Files.deleteIfExists(rapportPathFile);
		} catch (IOException e) {
			if (CaptureFileLockedException.match(e)) {
				throw new CaptureFileLockedException(e);
			}
			throw new RuntimeException(e);
		}
		final INode<EnumRapportSelectExport> select = this.getRapportType().getRapportSelectExportNode();
		// Both builders get the parent folder and the full file name including the extension.
		if (select.getValue() == EnumRapportSelectExport.PDF) {
			buildPDF(pathFull.getParentFile().getPath(), pathFull.getName(), html);
		} else if (select.getValue() == EnumRapportSelectExport.EXCEL) {
			buildEXCEL(pathFull.getParentFile().getPath(), pathFull.getName(), html);
		} else {
			// Any other selection value, null included, ends in an unchecked exception.
			throw new RuntimeException();
		}
	}

	/**
	 * Shared failure handler for both build tasks: full-disk and locked-file errors get their own
	 * popups, and anything else gets the generic writing warning.
	 */
	private void buildRAPPORTInCaseOfError(Throwable t) {
		t.printStackTrace(System.err);
		if (FullDiskException.match(t)) {
			this.getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
		} else if (CaptureFileLockedException.match(t)) {
			this.getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFileLockedWarningPopup());
		} else {
			this.getApplication().getFrame().putPanel(WarningMessagePopup.getSingleton());
			WarningMessagePopup.getSingleton().setWarningDescription(createLS(LocalizedResources.General.PopUp.Display.MSG_WRITING_IMPOSSIBLE));
		}
	}

	private void buildPDF(final String path, final String fileName, final String html) {
		// Reset before scheduling so the flag reads false while a build is pending.
		this.getPdfCreationNode().setValue(false);
		// Null HTML schedules nothing.
		if (html != null) {
			final ImpactRapportTask<Boolean> task = new ImpactRapportTask<Boolean>() {

				@Override
				public void enter() {
					// Add process panel on UI to block user interface while report generation.
					getFrameImpact().putPanel(getComponent().getCopyWaitingPopup());
					getComponent().getCopyWaitingPopup().startAnimation();
				}

				@Override
				public void leave() {
					// Removes the waiting popup that enter added and stops its animation.
					getFrameImpact().removePanel(getComponent().getCopyWaitingPopup());
					getComponent().getCopyWaitingPopup().stopAnimation();
				}

				@Override
				public Boolean call() throws Exception {
					// Returns true only if the write throws nothing; a failure goes to postError
					// and leaves the flag false.
					ImpactRapportPDFBuilder.buildPDFReport(new File(path), fileName, html);
					return true;
				}

				@Override
				public void postProcess(Boolean work) {
					getPdfCreationNode().setValue(work);
				}

				@Override
				public void postError(Throwable t) {
					buildRAPPORTInCaseOfError(t);
				}
			};
			scheduler.runLater(task);
		}
	}

	private void buildEXCEL(final String path, final String fileName, final String html) {
		if (html != null) {
			// The CSS and icon are read at scheduling time, and the task uses these captured
			// values.
			final String cssContent = ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css");
			final URI iconURI = getRapportType().getIcone();
			final ImpactRapportTask<XSSFWorkbook> task = new ImpactRapportTask<XSSFWorkbook>() {

				@Override
				public void enter() {
					// Add process panel on UI to block user interface while report generation.
					getFrameImpact().putPanel(getComponent().getCopyWaitingPopup());
					getComponent().getCopyWaitingPopup().startAnimation();
				}

				@Override
				public void leave() {
					getFrameImpact().removePanel(getComponent().getCopyWaitingPopup());
					getComponent().getCopyWaitingPopup().stopAnimation();
				}

				@Override
				public XSSFWorkbook call() throws Exception {
					// Builds the workbook from the rendered HTML with the report CSS and icon,
					// then writes it; the workbook is returned so postProcess can publish it.
					final XSSFWorkbook workbook = ImpactRapportEXCELBuilder.buildSynchronEXCELReport(html, cssContent, iconURI, false);
					ImpactRapportEXCELBuilder.saveEXCELReport(path, fileName, workbook);
					return workbook;
				}

				@Override
				public void postProcess(XSSFWorkbook workbook) {
					// Publishes the saved workbook for other readers of the node.
					getExcelGeneratedNode().setValue(workbook);
				}

				@Override
				public void postError(Throwable t) {
					buildRAPPORTInCaseOfError(t);
				}
			};
			scheduler.runLater(task);
		}
	}

	@EventTopicSubscriber(topic = "Analysis_Report_SavePopup_Cancel")
	public void onSaveReportCancel(String topic, Object data) {
		// Only closes the name popup; nothing is written.
		this.getFrameImpact().removePanel(this.getComponent().getSaveReportPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_Report_End")
	public void onRapportTerminer(final String topic, final Object data) {
		// Leaves the report step: it shows the analysis process and the 3D view, then sets the
		// global edition mode back to Analysis.
		this.getFrameImpact().getUiAnalysis().showProcess(UiAnalysis.AnalysisType.Analysis, true);
		this.getFrameImpact().hideView3D(false);
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
	}

	/**
	 * Getter of rapportical listener init on first call.
	 * @return Unique instance of listener.
	 */
	private ANodeListener getRapportChangeListener() {
		// Created once and reused; buildRapportListModel clears its targets and points it at each
		// new report.
		if (rapportChangeListener == null) {
			rapportChangeListener = new ANodeListener() {
				@Override
				protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
					// After any change to the report or to an item's inclusion node, the list is
					// repainted and the HTML rendered again.
					getComponent().getRapportItemList().repaint();
					buildHTMLRapport(false);
				}
			};
		}

		return rapportChangeListener;
	}

	/**
	 * Getter of HTML rapport changer listener init on first call.
	 * @return Unique instance of listener.
	 */
	private ANodeListener getHtmlRapportChangeListener() {
		if (htmlRapportChangeListener == null) {
			// Pushes each new HTML value to the view.
			htmlRapportChangeListener = new ANodeListener() {
				@Override
				protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
					updateHTML();
				}
			};
		}
		return htmlRapportChangeListener;
	}

	private IInspectionImpactDataFile getControlImpactDataFile() {
		// The data file comes from the review view provider, shared with the review screens.
		return RelectureViewProvider.getSingleton().getControlImpactDataFile();
	}

	/**
	 * Builds a default report from the impact node, the report job details and the data file, then
	 * wraps it in a new RapportNode.
	 */
	public void buildRapportListModel(final String fileName, long acquiDate, boolean sync) {
		final Rapport report = ImpactRapportTools.buildDefaultRapport(getGlobalContext().getImpactNode().getValue(), fileName, getReportJobDetailsNode().getValue(), false, getControlImpactDataFile(), true, false);
		CVCbbListModel<RapportItemModel> itemsModel = new CVCbbListModel<>();
		// Make persistency node with the report.
		reportNode = new RapportNode(report.getAcquisitionFileName(), report, report.getCreationDate());
		// Init table with the report;
		getRapportChangeListener().stopAllListening();
		getRapportChangeListener().listenTo(reportNode);
		// One model per item, with fields hidden; each item's inclusion node is also listened to,
		// so toggling an item in the list re-renders the report.
		for (int i = 0; i < report.getItems().size(); i++) {
			RapportItemModel element = new RapportItemModel(reportNode.getItemNodeAt(i), false, false);
			itemsModel.addElement(element);
			getRapportChangeListener().listenTo(element.getRapportItemNode().getInclusionNode());
		}

		getComponent().getRapportItemList().setModel(itemsModel);
		// The list is in place before the first render.
		buildHTMLRapport(sync);
	}

	/**
	 * Generate model of rapport field at the list with
	 */
	private void resetListModel() {
		// Rebuilds the list from the current reportNode, keeping each row's show-fields state by
		// index from the old model.
		CVCbbListModel<RapportItemModel> newItemsModel = new CVCbbListModel<>();
		for (int i = 0; i < reportNode.getListNodeManager().getNbNodes(); i++) {
			boolean isShowFields = getComponent().getRapportItemList().getModel().getElementAt(i).isShowFields();
			final ARapportItem<?> item = reportNode.getItemNodeAt(i).getInstance();
			if (RapportItemCategory.SCREENSHOTS == item.getCategory()) {
				final JobDetails jobDetails = this.getReportJobDetailsNode().getValue();
				final IInspectionImpactDataFile impactDataFile = this.getControlImpactDataFile();
				// When the job details or their screenshots are null, the screenshot item is left
				// out of the new model.
				if (jobDetails != null && jobDetails.getScreenshots() != null) {
					final ARapportItem<?> screenshots = RapportItemBuilder.buildScreenshotTableItem(impactDataFile, jobDetails);
					if (reportNode.getItemNodeAt(i) instanceof RapportItemListNode) {
						final RapportItemListNode itemNode = (RapportItemListNode) reportNode.getItemNodeAt(i);
						// clean
						while (itemNode.getInstance().getElements().size() > 0) {
							itemNode.removeElementAtIndex(0);
						}

						// A null table item leaves the screenshot item empty.
						if (screenshots != null) {
							// Add new elements
							for (final ARapportItemElement<?> screenshot : screenshots.getElements()) {
								itemNode.addElement((RapportIndexItemElement) screenshot);
							}
						}
						RapportItemModel element = new RapportItemModel(itemNode, isShowFields, false);
						newItemsModel.addElement(element);
					}
				}
			} else {
				// Items outside the screenshot category are reused as they are.
				RapportItemModel element = new RapportItemModel(reportNode.getItemNodeAt(i), isShowFields, false);
				newItemsModel.addElement(element);
			}
		}
		getComponent().getRapportItemList().setModel(newItemsModel);
	}

	private JobDetailsNode getReportJobDetailsNode() {
		// The job details that feed the report, taken from the settings node of the global impact
		// node.
		return this.getGlobalContext().getImpactNode().getReglageNode().getReportJobDetailsNode();
	}

	private void initListeners() {
		/* add listener to html rapport change */
		getHtmlRapportChangeListener().listenTo(getHtmlGeneratedNode());

		// Refresh the displayed HTML when the view is resized.
		final ComponentAdapter componentListener = new ComponentAdapter() {
			// Pushes the HTML to the view again on each resize, which also re-enables the export
			// and save buttons.
			@Override
			public void componentResized(ComponentEvent e) {
				updateHTML();
			}
		};
		getComponent().addComponentListener(componentListener);
	}

	/**
	 * Renders reportNode to HTML. Buttons are disabled and both nodes cleared first; updateHTML
	 * enables the buttons again once the builder sets the new HTML.
	 */
	private void buildHTMLRapport(boolean sync) {
		assert SwingUtilities.isEventDispatchThread(); // TODO To remove !!
		if (reportNode != null) {
			final UiGenerationRapport generationRapport = this.getComponent();
			generationRapport.getBtnExportReport().setEnabled(false);
			generationRapport.getBtnSaveReport().setEnabled(false);
			this.getHtmlGeneratedNode().setValue("");
			this.getRapportGeneratedNode().setValue(null);
			final Rapport report = reportNode.getInstance();

			String cssContent = ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css");
			// The logo path comes from the job settings and is resolved under the logo repository.
			// An existing a.png becomes its absolute path, while a missing file or an empty or
			// null name falls back to the default logo.
			String iconPath = getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobLogoPathNode().getValue();
			if(iconPath != null && !iconPath.isEmpty()){
				File f = new File(this.getAppProperties().getLogoRepository().getExternalPath(), iconPath);
				if(f.exists()){
					iconPath = f.getAbsolutePath();
				}else {
					iconPath = this.getAppProperties().getLogoRepository().getDefaultLogoPath();
				}
			}else{
				iconPath = this.getAppProperties().getLogoRepository().getDefaultLogoPath();
			}
			// Passed to the builder as a file URI.
			final URI iconURI = Paths.get(iconPath).toUri();
			// The builder writes into htmlGeneratedNode, whose listeners update the view and may
			// start a pending generate request.
			ImpactRapportHTMLBuilder.buildHTMLReport(report, getHtmlGeneratedNode(), cssContent, iconURI);
			// Published only after the HTML render call returns.
			this.getRapportGeneratedNode().setValue(report);
		}
	}

	/**
	 * Plain holder for a data file, a characteristic provider and indications, with no behavior.
	 */
	public static class IndicationStruct {
		public IInspectionImpactDataFile inspectionImpactDataFile;
		public CaptureCharacteristicProvider provider;
		public Indications indications;
	}

	@Override
	public void install() {
		// Binds each button to the event topic handled by the matching subscriber method, links
		// the export selection to the popup, then attaches the HTML and resize listeners.
		super.install();
		addGuiConstraints();
		this.addAction("Analysis_Report_SavePopup_Validate", this.getComponent().getSaveReportPopup().getBtnOk());
		this.addAction("Analysis_Report_SavePopup_Cancel", this.getComponent().getSaveReportPopup().getBtnCancel());
		this.addAction("Analysis_Report_SavePopup_OverwritePopup_Validate", this.getComponent().getSaveReportOverridePopup().getBtnOk());
		this.addAction("Analysis_Report_SavePopup_OverwritePopup_Cancel", this.getComponent().getSaveReportOverridePopup().getBtnCancel());
		this.addAction("Analysis_Report_Save", getComponent().getBtnSaveReport());
		this.addAction("Analysis_Report_Export", this.getComponent().getBtnExportReport());
		this.addAction("Analysis_Report_End", this.getComponent().getBtnTerminer());
		// Ties the export selection node to the popup selector's selectedItem property, so
		// buildReport sees the type the user chose.
		this.addSynchro(getRapportType().getRapportSelectExportNode().createSynchro(getComponent().getSaveReportPopup().getBtnReportExportSelector(), "selectedItem"));
		initListeners();
	}

	/**
	 * Add constraints to manage edition rapport field.
	 */
	private void addGuiConstraints() {
		// Export and save buttons are shown only with the export/save license feature, and list
		// editing requires the report edition feature.
		addGuiConstraint(this.getComponent().getBtnExportReport(), GuiConstraintType.Visible, this.getLicenseFeatureNode(LICFeature.LICF_Analyze_Report_ExportSave));
		addGuiConstraint(this.getComponent().getBtnSaveReport(), GuiConstraintType.Visible, this.getLicenseFeatureNode(LICFeature.LICF_Analyze_Report_ExportSave));
		addGuiConstraint(getComponent().getRapportItemList(), GuiConstraintType.Enabled, this.getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Report));

	}

	@Override
	protected void preInitModel() {
	}

	public void prepareGenerateReport(final String fileName, long acquiDate, boolean sync) {
		// Passes every argument straight to buildRapportListModel.
		this.buildRapportListModel(fileName, acquiDate, sync);
	}

	public ANodeListener getGenerateReportChangeListener() {
		// Created once and attached to the HTML node; getGenerateRapportNode also attaches it to
		// the flag, so whichever of the HTML or the request comes last triggers the build.
		if (generateReportChangeListener == null) {
			generateReportChangeListener = new ANodeListener() {

				@Override
				protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
					// Builds only when the HTML is non-empty and a request is pending.
					if (!getHtmlGeneratedNode().getValue().isEmpty() && generateRapportNode.getValue()) {
						// The save popup is closed only while the PDF flag is false.
						if (!getPdfCreationNode().getValue()) {
							getFrameImpact().removePanel(getComponent().getSaveReportPopup());
						}
						try {
							// The file name comes from UiRelecturePr and the folder from the
							// report repository, with the root-folder fallback inside buildReport.
							buildReport(getAppProperties().getReportRepository().getExternalPath(), UiRelecturePr.getFileName(), getHtmlGeneratedNode().getValue());
						} catch (CaptureFileLockedException e) {
							e.printStackTrace(); // No need to launch this exception further
							getApplication().getFrame().putPanel(WarningMessagePopup.getSingleton());
							WarningMessagePopup.getSingleton().
							setWarningDescription(createLS(LocalizedResources.General.PopUp.Display.MSG_SAVE_IMPOSSIBLE_BECAUSE_OTHER_PROCESS));
						}
						// Clearing the flag stops later HTML re-renders from writing the file
						// again.
						generateRapportNode.setValue(false);
					}
				}
			};
			this.getHtmlGeneratedNode().addPropertyChangeListener(generateReportChangeListener);
		}
		return generateReportChangeListener;
	}
	public IValueNode<Boolean> getGenerateRapportNode() {
		if (generateRapportNode == null) {
			// Starts false, so nothing is generated until a caller sets it.
			generateRapportNode = new ValueNode<>(false);
			generateRapportNode.addPropertyChangeListener(getGenerateReportChangeListener());
		}
		return generateRapportNode;
	}

	private void updateHTML() {
		// Null HTML leaves both the view and the buttons unchanged.
		if(getHtmlGeneratedNode().getValue() != null){
			final UiGenerationRapport generationRapport = this.getComponent();
			try {
				final String html = this.getHtmlGeneratedNode().getValue();
				generationRapport.setHtmlContent(html);
			} finally {
				// In a finally block, the buttons are re-enabled for every non-null value, the
				// empty string included, even if setHtmlContent throws.
				generationRapport.getBtnExportReport().setEnabled(true);
				generationRapport.getBtnSaveReport().setEnabled(true);
			}
		}
	}
}
