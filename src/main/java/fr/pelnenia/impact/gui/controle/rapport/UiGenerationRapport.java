/*
 * Builds a report-generation step panel with a single-selection list of report items on the left
 * and an HTML preview on the right. The preview is rendered with CSSBox into a scrollable slider
 * pane wrapped by a busy indicator. Most child components are created lazily by their getters on
 * first call and reused afterwards. setHtmlContentAsync queues work on one shared daemon thread,
 * which parses and styles the HTML, has the canvas built on the event dispatch thread, lays it out
 * and installs it in the pane. Save and export buttons sit in the bottom band, and the popups are
 * built on first request.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.list.CVSliderList;
import priroVio.gui.panels.assistants.StepParameterPanel;
import priroVio.gui.ribbons.ACVRibbon;
import priroVio.gui.slider.CVSliderLayeredPane;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.SaveReportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.resources.SizeResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.apache.commons.io.IOUtils;
import org.divxdede.swing.busy.JBusyComponent;
import org.fit.cssbox.awt.BrowserCanvas;
import org.fit.cssbox.css.CSSNorm;
import org.fit.cssbox.css.DOMAnalyzer;
import org.fit.cssbox.io.DOMSource;
import org.fit.cssbox.io.DefaultDOMSource;
import org.fit.cssbox.io.StreamDocumentSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UiGenerationRapport extends StepParameterPanel {

	/* --------------------------------------------------
	 Fields
	   -------------------------------------------------- */
    private final static ExecutorService executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        // Starts at 0 and grows by one for each thread this factory makes, so the first worker is
        // named with suffix 0.
        private int count;

        @Override
        public Thread newThread(Runnable r) {
            Thread thread;
            thread = new Thread(r);
            // A daemon thread does not keep the JVM running, so a queued or running render cannot
            // block application exit.
            thread.setDaemon(true);
            thread.setName("GenerationRapport-Thread-" + count++);
            return thread;
        }
    });

    private JButton btnSaveReport;
    private JButton btnExportReport;
    private CVSliderList<RapportItemModel> rapportItemList;
    private UiSaveReportPopup saveReportPopup;
    private MessageWaitingPopup processingPopup;
    private CVSliderLayeredPane<BrowserCanvas> sliderLayeredPane;
    private JBusyComponent<CVSliderLayeredPane<BrowserCanvas>> busyComponent;
    /**
     * Handle to the last render submitted by setHtmlContentAsync; each new call replaces it.
     */
    private Future<?> future;
    private SaveReportOverridePopup saveReportOverridePopup;
    private CVSliderLayeredPane<JList<RapportItemModel>> reportSlider;

    /* --------------------------------------------------
    Constructor
      -------------------------------------------------- */
    public UiGenerationRapport() {
        super(createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_TITLE));
        initComponents();
    }

    /* --------------------------------------------------
       Overrides
       -------------------------------------------------- */
 	@Override
	protected void initBars() {

 		final int[] cols = new int[]{0};
 		final int firstRibbonHeight = getFirstRibbonHeight();
 		final int secondRibbonHeight = getSecondRibbonHeight2();
 		final int thirdRibbonHeight = getThirdRibbonHeight();
 		final int fourthRibbonHeight = getFourthRibbonHeight();
		// The fourth row takes the height left over from the frame minimum, plus 2; for example a
		// minimum of 800 with ribbons of 40, 60, 50 and 70 gives 800 - 220 + 2 = 582.
		final int rows[] = new int[] {
        		firstRibbonHeight,
        		secondRibbonHeight,
        		thirdRibbonHeight,
        		SizeResources.General.Frame.GEKKO_FRAME_MIN_HEIGHT - firstRibbonHeight - secondRibbonHeight - thirdRibbonHeight - fourthRibbonHeight + 2,
        		fourthRibbonHeight
        };
 		final double[] colWeights = new double[]{1};
        // The weight of 1000 on the central row gives it almost all extra vertical space, so the
        // ribbons keep their fixed heights as the frame grows.
        final double[] rowWeights = new double[]{1, 1, 1, 1000d, 1};
        setLayout(cols, rows, colWeights, rowWeights);
        setEmptyInsets();

        // --- First Ribbon ---//
        addComponent(getUiFactory().getPanelFactory().createNonOpaquePanel(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        // --- Second Ribbon ---//
        addComponent(getSecondRibbon(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        // --- Third Ribbon ---//
        addComponent(getThirdRibbon(), 0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        // --- Central Panel ---//
        addComponent(getCentralPanel(), 0, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        // --- Fourth Ribbon ---//
        addComponent(getFourthRibbon(), 0, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
 	}
 	
 	@Override
 	public ACVRibbon getThirdRibbon() {
		// The ribbon is built once with the panel title, aligned left, and reused on later calls.
		if (thirdRibbon == null){
			thirdRibbon = getRibbonFactory().createThirdRibbon(title, IGui.EAlignment.LEFT, getThirdRibbonHeight());
		}
    	return thirdRibbon;
 	}

    /* --------------------------------------------------
       Initializers
       -------------------------------------------------- */
    
    private void initComponents() {
        setOpaque(false);

        // Central Panel
        getCentralPanel().setDefaultInsets(getCentralInsets());
         // The left column has a fixed width and the preview gets the rest of GeneralInfo.WIDTH;
         // weights of 0 and 1 mean only the preview column widens.
         int[] columnWidths = {getFixedWidth(), GeneralInfo.WIDTH - getFixedWidth()};
         int[] rowHeights = {0, 0};
         double[] columnWeights = {0., 1.};
         double[] rowWeights = {1., 0.};

         getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

		 // 1st content panel | Choice of configuration
		 getCentralPanel().addComponent(createConfigurationPanel(), 0, 0);

		 // 2nd content panel | Visualization
		 getCentralPanel().addComponent(createVisualizingPanel(), 1, 0);

         // Fourth Ribbon
        getBottomLeftButtonBand().setDefaultInsets(new Insets(12, 12, 12, 12));
		// Both buttons go on the right of row 0 of the bottom-left band, save first, then export.
		getBottomLeftButtonBand().getRow(0).addRight(getBtnSaveReport());
        getBottomLeftButtonBand().getRow(0).addRight(getBtnExportReport());

        // The OK button is relabelled as the end action; getBtnTerminer returns this same button.
        getBtnOk().setLocalizedString(createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_END));
    }

    /* --------------------------------------------------
       Getters
       -------------------------------------------------- */
    public MessageWaitingPopup getCopyWaitingPopup() {
        // Built once with the PDF-creation label and reused on later calls.
        if (processingPopup == null) {
            processingPopup = new MessageWaitingPopup();
            processingPopup.setLblProcessing(createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_PDF_CREATION));
        }
        return processingPopup;
    }

    public UiSaveReportPopup getSaveReportPopup() {
        if (saveReportPopup == null) {
            saveReportPopup = new UiSaveReportPopup();
        }
        return saveReportPopup;
    }

    public SaveReportOverridePopup getSaveReportOverridePopup() {
        if (saveReportOverridePopup == null) {
            saveReportOverridePopup = new SaveReportOverridePopup();
        }
        return saveReportOverridePopup;
    }


    /* --------------------------------------------------
       Method
       -------------------------------------------------- */  

    public void setBusy(boolean busy) {
        getBusyComponent().setBusy(busy);
    }

    /**
     * Synchronized so that cancelling the old future and storing the new one happen as one step
     * when several threads call this.
     */
    public synchronized void setHtmlContentAsync(final String html) {
        // The old preview is cleared at once, before the new render is queued.
        getSliderLayeredPane().setView(null);
        
        if (future != null) {
            // cancel(false) only stops a render that has not started yet; one already running is
            // not interrupted and still installs its canvas when it finishes.
            future.cancel(false);
            future = null;
        }

        future = executorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // null becomes an empty string, so setHtmlContent does not throw and instead
                    // just clears the view.
                    String content = html == null ? "" : html;
                    setHtmlContent(content);
                }
                catch (Exception e) {
                    // Errors are logged and swallowed, so the worker thread survives and later
                    // renders still run.
                    LogSettings.printLn(e);
                    e.printStackTrace();
                }
            }
        });
    }

    public String getHtmlContentAsync() {
        // Always throws; the HTML is not kept, so there is nothing to read back.
        throw new UnsupportedOperationException();
    }

    public void setHtmlContent(final String html) {
        // Callers that can pass null should use setHtmlContentAsync, which maps null to an empty
        // string.
        if(html == null) {
            throw new IllegalArgumentException("html can't be null.");
        }

        if (html.isEmpty()) {
            // Empty input clears the view and returns without touching the busy indicator.
            getSliderLayeredPane().setView(null);
            return;
        }

        try {
            InputStream is = IOUtils.toInputStream(html, "utf-16");
            StreamDocumentSource documentSource = new StreamDocumentSource(is, null, "charset=UTF-8");

            // Parse the input document
            DOMSource parser = new DefaultDOMSource(documentSource);
            Document doc = parser.parse();

            // Create the CSS analyzer
            final DOMAnalyzer da = new DOMAnalyzer(doc, documentSource.getURL());
            // attributesToStyles turns HTML presentation attributes into style rules, and the next
            // three calls add the standard, user and form default sheets at agent origin.
            da.attributesToStyles();
            da.addStyleSheet(null, CSSNorm.stdStyleSheet(), DOMAnalyzer.Origin.AGENT);
            da.addStyleSheet(null, CSSNorm.userStyleSheet(), DOMAnalyzer.Origin.AGENT);
            da.addStyleSheet(null, CSSNorm.formsStyleSheet(), DOMAnalyzer.Origin.AGENT);
            da.getStyleSheets(); //load the author style sheets

            // Display the document
            final Element documentRoot = da.getRoot();
            // The canvas is built inside a FutureTask so the calling thread can wait for its
            // result; the busy indicator is switched on in the same task just before construction.
            FutureTask<BrowserCanvas> task = new FutureTask<>(() -> {
                setBusy(true);
                return new BrowserCanvas(documentRoot, da, null);
            });

            // The canvas is created on the EDT; this thread waits for it
            if (!SwingUtilities.isEventDispatchThread()) {
                // Off the EDT the task is queued there, and task.get below blocks this thread
                // until the EDT has run it.
                SwingUtilities
                        .invokeLater(task);
            } else {
                // On the EDT the task runs directly, because queuing it and then waiting with get
                // on the same thread would never return.
                task.run();
            }
            // If construction failed, get rethrows the error wrapped in an ExecutionException,
            // which the catch below handles.
            final BrowserCanvas browser = task.get();

            // Layout uses the pane's current size, so a pane that has not been laid out yet gives
            // a 0 by 0 size.
            Dimension dim = getSliderLayeredPane().getSize();
            org.fit.cssbox.layout.Dimension size = new org.fit.cssbox.layout.Dimension(dim.width, dim.height);
            browser.createLayout(size);

            Runnable doRun = () -> getSliderLayeredPane().setView(browser);

            if (!SwingUtilities.isEventDispatchThread()) {
                // invokeAndWait makes sure the view is installed before the busy indicator is
                // cleared below.
                SwingUtilities.invokeAndWait(doRun);
            } else {
                doRun.run();
            }
            // Clearing the busy indicator is queued on the EDT after the view change.
            SwingUtilities.invokeLater(()-> setBusy(false));
        }

        catch (Exception e) {
            // Any failure leaves the view empty and clears the busy indicator.
            e.printStackTrace();
            SwingUtilities.invokeLater(()-> setBusy(false));
        }
    }

    /* --------------------------------------------------
       Private Methods
       -------------------------------------------------- */

    private JPanel createConfigurationPanel() {

        // Title label goes north and the bordered list panel fills the centre.
        JPanel configurationPanel = createNonOpaquePanel();
        configurationPanel.setLayout(new BorderLayout(0, 0));

        JLabel lblConfigurationTitle = createLabelParameterBold(createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_CONFIGURATION));

        JPanel configurationListPanel = createBasicPanel();
        configurationListPanel.setBorder(new LineBorder(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075), 1));
        configurationListPanel.setLayout(new BorderLayout());
        configurationListPanel.add(getReportSlider());

        configurationPanel.add(lblConfigurationTitle, BorderLayout.NORTH);
        configurationPanel.add(configurationListPanel, BorderLayout.CENTER);

        return configurationPanel;
    }

    public CVSliderLayeredPane<JList<RapportItemModel>> getReportSlider() {
		if (reportSlider == null) {
			// The field is assigned before getRapportItemList is called, because the list
			// constructor calls back into getReportSlider and must get this instance rather than
			// build another.
			reportSlider = new CVSliderLayeredPane<>();
        reportSlider.getScrollPane().setPriorityComponent(getFrameImpact().getNumericPopup());
			reportSlider.setView(getRapportItemList());
        reportSlider.setOpaque(false);
		}

		return reportSlider;
	}

    public JList<RapportItemModel> getRapportItemList() {
        if (rapportItemList == null) {
			rapportItemList = new CVSliderList<>(getReportSlider());
            // Only one report item can be selected at a time.
            rapportItemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            RapportItemCellRenderer rapportItemListCellRenderer = new RapportItemCellRenderer(rapportItemList);
            rapportItemList.setCellRenderer(rapportItemListCellRenderer);

        }
        return rapportItemList;
    }
    private JPanel createVisualizingPanel() {
        JPanel visualizingPanel = createNonOpaquePanel();
        visualizingPanel.setLayout(new BorderLayout(0, 0));

		JLabel lblVisualizingTitle = createLabelParameterBold(createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_VISUALISATION));

        JPanel visualizationPanel = createBasicPanel();
        visualizationPanel.setLayout(new BorderLayout());
        visualizationPanel.setBorder(new LineBorder(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075), 1));
        // The busy component wraps the preview slider pane so its overlay covers the preview.
        visualizationPanel.add(getBusyComponent(), BorderLayout.CENTER);

        visualizingPanel.add(lblVisualizingTitle, BorderLayout.NORTH);
        visualizingPanel.add(visualizationPanel, BorderLayout.CENTER);

        return visualizingPanel;
    }

    public JButton getBtnTerminer() {
		return getBtnOk();
	}

	public JButton getBtnSaveReport() {
		if (btnSaveReport == null) {
			btnSaveReport = createLargeIconButton(IconResources.CentralPanel.Button.Save);
		}
		return btnSaveReport;
	}

    public JButton getBtnExportReport() {
        if (btnExportReport == null) {
            btnExportReport = createLargeIconButton(IconResources.FileFolderPopup.Export);
        }
        return btnExportReport;
    }

    public JBusyComponent<CVSliderLayeredPane<BrowserCanvas>> getBusyComponent() {
        if(busyComponent == null) {
            // The first call also creates the slider pane through its getter.
            busyComponent = new JBusyComponent<>(getSliderLayeredPane());
        }
        return busyComponent;
    }

    public CVSliderLayeredPane<BrowserCanvas> getSliderLayeredPane() {
        if (sliderLayeredPane == null) {
            sliderLayeredPane = new CVSliderLayeredPane<>();
            sliderLayeredPane.getScrollPane().setPriorityComponent(getFrameImpact().getNumericPopup());
            sliderLayeredPane.setOpaque(false);
            sliderLayeredPane.getScrollPane().setShowButton(true);
        }
        return sliderLayeredPane;
    }
    public SaveFileFolderPopup getSaveFileFolderPopup() {
        // The popup belongs to the frame's main UI, so its save mode is set to RAPPORT on every
        // call, not only once.
        getFrameImpact()
                .getUiImpact()
                .getSaveFileFolderPopup()
                .setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.RAPPORT);
        return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }
}
