/*
 * Shows an HTML report preview in an 800 by 600 popup whose only added footer action is an export
 * button, with the Cancel button hidden. setHtmlContent parses the HTML with CSSBox and applies
 * the default style sheets. It then builds a BrowserCanvas on the Swing event thread, lays it out
 * to the current size of the slider pane and installs it as that pane's view. The busy overlay
 * wraps the same lazily created slider pane, so it is shown while the canvas is built and cleared
 * once the view is set.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.ACVPopup;

import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.InputStream;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JPanel;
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

/**
 * The Class PreviewReportPopup.
 */
public class PreviewReportPopup extends ACVPopup {

	// COMPONENTS DECLARATION
	// ***********************
	private JSliderLayeredPane<BrowserCanvas> sliderLayeredPane;
	/**
	 * Wraps the slider pane so a busy indicator can cover it. It is created lazily around the
	 * single pane that getSliderLayeredPane returns.
	 */
	private JBusyComponent<JSliderLayeredPane<BrowserCanvas>> busyComponent;

	private MessageWaitingPopup processingPopup;
	private JButton btnExportReport;

	// CONSTRUCTORS
	// ************
	/**
	 * Instantiates a new preview report popup.
	 *
	 * @param localizedString the localized string
	 */
	public PreviewReportPopup(ILocalizedString localizedString) {
		super(localizedString, 800, 600);
		initComponents();
	}

	// INITIALIZATION
	// **************
	protected void initComponents() {

		// central panel
		this.getCentralPanel().setLayout(new BorderLayout());
		this.getCentralPanel().setBorder(null);
		this.getCentralPanel().add(createPreviewPanel(), BorderLayout.CENTER);

		// bottom-left panel
		this.getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, 18, 20));
		this.getBottomLeftButtonBand().add(getBtnExportReport());

		this.getBtnCancel().setVisible(false);
	}

	private JPanel createPreviewPanel() {
		JPanel visualizingPanel = this.createNonOpaquePanel();

		visualizingPanel.setLayout(new BorderLayout(0, 10));

		JPanel visualizationPanel = this.createBasicPanel();
		visualizationPanel.setLayout(new BorderLayout());
		visualizationPanel.setBackground(Color.WHITE);
		visualizationPanel.setBorder(new LineBorder(Color.LIGHT_GRAY, 1));
		visualizationPanel.add(getBusyComponent(), BorderLayout.CENTER);

		visualizingPanel.add(visualizationPanel, BorderLayout.CENTER);

		return visualizingPanel;
	}

	/**
	 * Created on the first call only, when the PDF creation label is set, so later calls return
	 * the same popup with that label.
	 */
	public MessageWaitingPopup getCopyWaitingPopup() {
		if (processingPopup == null) {
			processingPopup = new MessageWaitingPopup();
			processingPopup.setLblProcessing(createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_PDF_CREATION));
		}
		return processingPopup;
	}

	public void setBusy(boolean busy) {
		this.getBusyComponent().setBusy(busy);
	}

	/**
	 * A null argument throws, an empty string clears the view without touching the busy state, and
	 * any other text is rendered. Parse or render failures are caught and only printed, so setView
	 * is never reached and the previous view stays in place.
	 */
	public void setHtmlContent(String html) {
		if (html != null) {

			if (html.isEmpty()) {
				this.getSliderLayeredPane().setView(null);
			} else {
				try {
					// Preparing input stream
					InputStream is = IOUtils.toInputStream(html, "utf-8");
					StreamDocumentSource documentSource = new StreamDocumentSource(is, null, "charset=UTF-8");

					// Parse the input document
					DOMSource parser = new DefaultDOMSource(documentSource);
					Document doc = parser.parse();

					DOMAnalyzer da = new DOMAnalyzer(doc, documentSource.getURL());
					// Turns presentational HTML attributes into style rules before the style
					// sheets are applied.
					da.attributesToStyles();
					// CSSBox's standard, user and forms style sheets are added with agent origin,
					// the lowest place in the CSS cascade, so the report's own styles can override
					// them.
					da.addStyleSheet(null, CSSNorm.stdStyleSheet(), DOMAnalyzer.Origin.AGENT);
					da.addStyleSheet(null, CSSNorm.userStyleSheet(), DOMAnalyzer.Origin.AGENT);
					da.addStyleSheet(null, CSSNorm.formsStyleSheet(), DOMAnalyzer.Origin.AGENT);
					da.getStyleSheets();

					// Render the document with a BrowserCanvas built on the EDT
					Element documentRoot = da.getRoot();

					// The canvas is built inside a FutureTask so that it is created on the event
					// thread. From another thread the task is queued with invokeLater; on the
					// event thread it runs at once. The busy overlay is switched on just before
					// the canvas is constructed.
					FutureTask<BrowserCanvas> task = new FutureTask<>(() -> {
						setBusy(true);
						return new BrowserCanvas(documentRoot, da, null);
					});
					if (!SwingUtilities.isEventDispatchThread()) {
						SwingUtilities.invokeLater(task);
					} else {
						task.run();
					}
					// Blocks until the task has run. An exception thrown while building the canvas
					// comes back wrapped and reaches the catch below.
					BrowserCanvas browser = task.get();

					// Layout uses the pane's size at this moment, converted to CSSBox's own
					// Dimension type; a pane not yet laid out reports 0 by 0.
					Dimension dim = this.getSliderLayeredPane().getSize();
					org.fit.cssbox.layout.Dimension size = new org.fit.cssbox.layout.Dimension(dim.width, dim.height);

					browser.createLayout(size);

					Runnable doRun = () -> {
						getSliderLayeredPane().setView(browser);
						setBusy(false);
					};
					if (!SwingUtilities.isEventDispatchThread()) {
						// invokeAndWait makes the method return only after the view is set and the
						// overlay is cleared.
						SwingUtilities.invokeAndWait(doRun);
					} else {
						doRun.run();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			throw new IllegalArgumentException("html can't be null.");
		}
	}

	// GETTERS AND SETTERS
	// ********************
	public JBusyComponent<JSliderLayeredPane<BrowserCanvas>> getBusyComponent() {
		if (busyComponent == null) {
			busyComponent = new JBusyComponent<JSliderLayeredPane<BrowserCanvas>>(getSliderLayeredPane());
		}
		return busyComponent;
	}

	public JSliderLayeredPane<BrowserCanvas> getSliderLayeredPane() {
		if (sliderLayeredPane == null) {
			sliderLayeredPane = new JSliderLayeredPane<BrowserCanvas>();
		}
		return sliderLayeredPane;
	}

	/**
	 * Gets the btn export report.
	 *
	 * @return the btn export report
	 */
	public JButton getBtnExportReport() {
		if (btnExportReport == null) {
			btnExportReport = createCentralIconButton(IconResources.FileFolderPopup.Export);
		}
		return btnExportReport;
	}

    /**
     * Sets the shared save popup to report mode on every call before returning it, so a popup last
     * used in another mode is switched back.
     */
    public SaveFileFolderPopup getSaveFileFolderPopup(){

		getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.RAPPORT);
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }
}
