/*
 * Builds a report preview for the inspection file under review and shows it as HTML. entryRoutine
 * disables navigation and calls generateHtml, which goes through a worker thread to the Swing
 * event thread, where buildRapportListModel assembles a default report, wraps it in a report node,
 * fills the item list and calls buildHTMLRapport. The HTML is written into a shared string node,
 * and a listener attached in install pushes each non-null value into the component. Changes to the
 * report node or an item's inclusion node rebuild the HTML, and a PDF flag node calls buildPDF
 * once HTML is present.
 */
package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.civavisu.us.common.rapport.node.RapportNode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.accueil.UiHomePreviewReport;
import fr.pelnenia.impact.gui.controle.rapport.RapportItemModel;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportHTMLBuilder;
import fr.pelnenia.impact.presenter.controle.rapport.RapportItemBuilder;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

public class UiHomePreviewReportPr extends APresenter<UiHomePreviewReport> {

    /**
     * Report being previewed; it is replaced on each buildRapportListModel call and stays null
     * before the first one, in which case buildHTMLRapport does nothing.
     */
    private RapportNode reportNode;

    private ANodeListener rapportChangeListener;
    private ANodeListener htmlRapportChangeListener;
    private ANodeListener pdfCreationNodeListener;
    private ANodeListener excelGenerateNodeListener;
    /**
     * Holds the latest HTML; an empty string is written on entry and before every build, and the
     * PDF listener treats empty as not ready.
     */
    private IValueNode<String> htmlGeneratedNode;
    private IValueNode<Boolean> pdfCreationNode;
    private IValueNode<Boolean> excelGenerateNode;
    private ANodeListener generateReportChangeListener;
    private IValueNode<Boolean> generatePdfNode;


    public UiHomePreviewReportPr(IGlobalContext context, UiHomePreviewReport component) {
        super(context, component);
    }

    @Override
    protected void entryRoutine() {

        // Navigation stays disabled while the preview is shown; leaveRoutine enables it again and
        // shows the system preferences button hidden here.
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(false);
        getFrameImpact().getUiImpact().getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.MAIN_STEPS);

        if (getFrameImpact().getUiImpact().getImpactNavigationPanel().getBtnPrefSystem().isVisible())
            getFrameImpact().getUiImpact().getImpactNavigationPanel().getBtnPrefSystem().setVisible(false);        
        
        // Clears both the node and the view so the previous report is not shown while the new one
        // is built.
        getHtmlGeneratedNode().setValue("");
        UiHomePreviewReport generationRapport = getComponent();
        generationRapport.setHtmlContent("");
        generationRapport.setBusy(false);
        
        // Asynchronous build: the HTML lands in the node later and reaches the view through the
        // listener attached by initListeners.
        generateHtml(false);
    }

    public void generateHtml(final boolean sync) {

        // The thread only reads the current file's name and modification time, then queues the
        // real work on the event thread, where buildHTMLRapport asserts it runs.
        Thread thread = new Thread() {

            public void run() {
                prepareGenerateReport(UiRelecturePr.getCurrentControlImpactDataFile().getName(), UiRelecturePr.getCurrentControlImpactDataFile().lastModified(), sync);
            }

        };
        thread.start();
    }

    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();
        UiHomePreviewReport generationRapport = getComponent();
        generationRapport.setHtmlContent("");
        if (!getFrameImpact().getUiImpact().getImpactNavigationPanel().getBtnPrefSystem().isVisible())
            getFrameImpact().getUiImpact().getImpactNavigationPanel().getBtnPrefSystem().setVisible(true);
        
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(true);       
        
    }

    public IValueNode<String> getHtmlGeneratedNode() {
        if (htmlGeneratedNode == null) {
            // Starts as an empty string rather than null, so the isEmpty check in the
            // generate-report listener has a value before any build.
            htmlGeneratedNode = (IValueNode<String>) new ValueNode("");
        }
        return htmlGeneratedNode;
    }

    public IValueNode<Boolean> getPdfCreationNode() {
        if (pdfCreationNode == null) {
            pdfCreationNode = (IValueNode<Boolean>) new ValueNode(false);
            pdfCreationNode.addPropertyChangeListener(getPdfCreationNodeListener());
        }
        return pdfCreationNode;
    }

    public IValueNode<Boolean> getExcelGeneratedNode() {
        if (excelGenerateNode == null) {
            excelGenerateNode = (IValueNode<Boolean>) new ValueNode(false);
            excelGenerateNode.addPropertyChangeListener(getPdfCreationNodeListener());
        }
        return excelGenerateNode;
    }


    private ANodeListener getPdfCreationNodeListener() {
        if (pdfCreationNodeListener == null) {
            pdfCreationNodeListener = new ANodeListener() {
                @Override
                protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
                    // Forwards only content changes, and only while the PDF flag is true; other
                    // property names and changes made with the flag false are dropped.
                    if (evt.getPropertyName().equals("DataNodeContent") && getPdfCreationNode().getValue()) {
                        super.handlePropertyChangeEvent(evt);
                    }
                }
            };
        }
        return pdfCreationNodeListener;
    }

    private ANodeListener getExcelGenerateNodeListener() {
        if (excelGenerateNodeListener == null) {
            excelGenerateNodeListener = new ANodeListener() {
                @Override
                protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
                    // Same filter as the PDF listener, but gated on the Excel flag.
                    if (evt.getPropertyName().equals("DataNodeContent") && getExcelGeneratedNode().getValue()) {
                        super.handlePropertyChangeEvent(evt);
                    }
                }
            };
        }
        return excelGenerateNodeListener;
    }

    public void buildPDF(String path, String fileName, boolean export) {
        throw new RuntimeException();
    }

    private ANodeListener getRapportChangeListener() {
        if (this.rapportChangeListener == null) {
            this.rapportChangeListener = new ANodeListener() {

                @Override
                protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                    // Runs after a transaction on the report node or any item's inclusion node, so
                    // changing an item repaints the list and rebuilds the HTML asynchronously.
                    getComponent().getRapportItemList().repaint();
                    buildHTMLRapport(false);
                }

            };
        }

        return this.rapportChangeListener;
    }

    private ANodeListener getHtmlRapportChangeListener() {
        if (this.htmlRapportChangeListener == null) {
            this.htmlRapportChangeListener = new ANodeListener() {

                @Override
                protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                    // Busy is raised around setHtmlContent and cleared in finally, so an exception
                    // while rendering does not leave the view marked busy.
                    if (getHtmlGeneratedNode().getValue() != null) {
                        UiHomePreviewReport generationRapport = getComponent();
                        generationRapport.setBusy(true);

                        try {
                            String html = getHtmlGeneratedNode().getValue();
                            generationRapport.setHtmlContent(html);
                        } finally {
                            generationRapport.setBusy(false);
                        }
                    }
                }

            };
        }

        return this.htmlRapportChangeListener;
    }

    private JobRecordingNode getJobRecordingNode() {
        return getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode();
    }

    public void generatePdf() {
        // The inspection directory comes from the job's destination; when it resolves to null or
        // empty, the inspection library path is used instead.
        String path = getAppProperties().getInspectionDirPath(Paths.get(getJobRecordingNode().getDestinationNode().getValue()).toString());
        String fileName = getUiAcquisitionDepartPr().getLastSavedFileName();

        // Nothing is built until an acquisition has been saved, that is while the last saved file
        // name is null or empty; the final path is directory, backslash, file name and data file
        // extension.
        if (fileName != null && !fileName.isEmpty()) {
            if (path == null || path.isEmpty()) {
                path = getAppProperties().getInspectionLibraryPath();
            }
            path = path + "\\" + fileName + InspectionImpactDataFileController.EXTENSION;
            buildPDF(path, fileName, true);
        }
    }

    private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
        return (UiAcquisitionDepartPr) getFrameImpact().getUiAcquisitionDepart().getPresenter();
    }

    private UiRelecturePr getUiRelecturePr() {
        return (UiRelecturePr) getFrameImpact().getUiAnalysis().getUiRelecture().getPresenter();
    }

    public void buildRapportListModel(String fileName, long acquiDate, boolean sync) {
        // Rebuilds the list from scratch each call: the new report node and every item's inclusion
        // node all get the same change listener.
        DefaultListModel<RapportItemModel> itemsModel = new DefaultListModel<>();

        Rapport rapport = buildDefaultRapport(fileName, getGlobalContext().getImpactNode().getReglageNode().getReportJobDetailsNode().getValue());
        reportNode = new RapportNode(fileName, rapport, new Date(acquiDate));
        getRapportChangeListener().listenTo(reportNode);

        for (int i = 0; i < rapport.getItems().size(); i++) {
            // Entry i wraps item node i of the report node, created with both flags false;
            // listening to its inclusion node makes a change to it trigger a rebuild.
            RapportItemModel element = new RapportItemModel(reportNode.getItemNodeAt(i), false, false);
            itemsModel.addElement(element);
            getRapportChangeListener().listenTo(element.getRapportItemNode().getInclusionNode());
        }

        getComponent().getRapportItemList().setModel(itemsModel);
        // With sync false the HTML arrives later through the node; with sync true this call waits
        // until the HTML is set.
        buildHTMLRapport(sync);
    }

    private void initListeners() {
        getHtmlRapportChangeListener().listenTo(getHtmlGeneratedNode());
    }

    public void buildHTMLRapport(boolean sync) {
        // Must run on the event thread, since it changes the component; callers reach it through
        // invokeLater or node listeners.
        assert SwingUtilities.isEventDispatchThread();

        if (reportNode != null) {
            UiHomePreviewReport generationRapport = getComponent();
            generationRapport.setBusy(true);

            // Clearing first makes the generate-report listener see empty HTML and wait until the
            // new content is set.
            getHtmlGeneratedNode().setValue("");
            Rapport report = reportNode.getInstance();
            String cssContent = ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css");
            String iconPath = getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobLogoPathNode().getValue();
            
            // The logo is looked up by its configured name under the logo library; a null, empty
            // or nonexistent entry falls back to the default logo path.
            File f = new File(getAppProperties().getLogoLibraryPath() + "\\" + iconPath);
            
            if (iconPath == null || iconPath.isEmpty() || !f.exists()) {
                iconPath = getAppProperties().getDefaultLogoPath();
            } else {
                iconPath = f.getAbsolutePath();
            }

            // Converted to a file URI so the HTML can refer to the image by absolute location.
            URI iconURI = Paths.get(iconPath).toUri();

            if (sync) {
                try {
                    // The synchronous builder returns the HTML, which is set directly; an
                    // interrupt is printed and leaves the node empty.
                    getHtmlGeneratedNode().setValue(ImpactRapportHTMLBuilder.buildSynchronHTMLReport(report, cssContent, iconURI));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // The asynchronous builder is given the node itself and fills it, instead of
                // returning the HTML.
                ImpactRapportHTMLBuilder.buildHTMLReport(report, getHtmlGeneratedNode(), cssContent, iconURI);
            }
        }
    }

    public static Rapport buildDefaultRapport(String fileName, JobDetails jobDetails) {
        // Uses the impact held by the global context, with preview mode off.
        return buildDefaultRapport(getGlobalContext().getImpactNode().getValue(), fileName, jobDetails, false);
    }

    public static Rapport buildDefaultRapport(Impact impact, String fileName, JobDetails jobDetails, boolean previewMode) {

        // Items are appended in a fixed order: inspection context only when job details and their
        // fields exist, then specimen, transducers, scanning setup and ultrasound setup, then
        // screenshots and indications only when their builders return non-null.
        List<ARapportItem<?>> items = new ArrayList<>();

        if (jobDetails != null) {
            if (jobDetails.getJobFields() != null) {
                items.add(RapportItemBuilder.buildInspectionContextItem(jobDetails));
            }
        }
        items.add(RapportItemBuilder.buildSpecimenItem(impact));
        items.add(RapportItemBuilder.buildTransducersItem(impact, jobDetails));
        items.add(RapportItemBuilder.buildScanningSetupItem(impact, true));
        items.add(RapportItemBuilder.buildUltrasoundSetupItem(impact, jobDetails, previewMode));

        List<String> screenshotNameList = new ArrayList<>();

        // Screenshot names come from the review file's report folder, sorted by last modification
        // when files exist; without a review file the name list stays empty.
        if (RelectureViewProvider.getSingleton().getControlImpactDataFile() != null) {
            File screenshotFolder = RelectureViewProvider.getSingleton().getControlImpactDataFile().getScreenshotReportFolder();
            File[] files = screenshotFolder.listFiles();
            if (files != null && files.length > 0) {
                files = ImpactIOUtils.sortFilesByLastModified(files);
            }

            screenshotNameList = ImpactIOUtils.toNameList(files);
        }

        ARapportItem<?> screenshots = RapportItemBuilder.buildScreenshotTableItem(screenshotNameList, (AImpactDataFile) RelectureViewProvider.getSingleton().getControlImpactDataFile());
        if (screenshots != null) {
            items.add(screenshots);
        }

        ARapportItem<?> indications = RapportItemBuilder.buildIndicationTableItem(RelectureViewProvider.getSingleton().getUtilities().getManagerIndications());
        if (indications != null) {
            items.add(indications);
        }

        // The report's own date is the moment of generation, separate from the acquisition date
        // given to the report node.
        Rapport result = new Rapport(fileName, getAppProperties().getSoftwareFullNameNode().getValue(), new Date(System.currentTimeMillis()), items);

        return result;
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    protected void validateModel() {

    }

    @Override
    public void install() {
        super.install();

        // Attaches the display listener to the HTML node; without it, generated HTML never reaches
        // the component.
        initListeners();
    }


    public void prepareGenerateReport(final String fileName, final long acquiDate, final boolean sync) {
        // Queued on the event thread because buildRapportListModel and buildHTMLRapport change
        // Swing state.
        SwingUtilities
                .invokeLater(new Runnable() {
                    public void run() {
                        buildRapportListModel(fileName, acquiDate, sync);
                    }
                });
    }

    public ANodeListener getGenerateReportChangeListener() {
        if (generateReportChangeListener == null) {
            generateReportChangeListener = new ANodeListener() {
                @Override
                protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                    // Builds the PDF only when the HTML is non-empty and the flag is set, then
                    // clears the flag so a later HTML change does not build it again.
                    if (!getHtmlGeneratedNode().getValue().isEmpty() && generatePdfNode.getValue()) {
                        getUiRelecturePr();
                        buildPDF(getUiRelecturePr().getPath(), UiRelecturePr.getFileName(), getPdfCreationNode().getValue());

                        generatePdfNode.setValue(false);
                    }
                }
            };
            // Also registered on the HTML node, so the check reruns both when the flag is set and
            // when HTML arrives, whichever comes first.
            getHtmlGeneratedNode().addPropertyChangeListener(generateReportChangeListener);

        }
        return generateReportChangeListener;
    }

    public IValueNode<Boolean> getGeneratePdfNode() {
        if (generatePdfNode == null) {
            generatePdfNode = (IValueNode<Boolean>) new ValueNode(false);
            // Setting this flag to true starts a PDF build as soon as non-empty HTML is present.
            generatePdfNode.addPropertyChangeListener(getGenerateReportChangeListener());
        }
        return generatePdfNode;
    }
}
