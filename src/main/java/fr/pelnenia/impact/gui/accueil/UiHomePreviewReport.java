/*
 * Shows an HTML report, rendered by CSSBox, inside a scrollable slider pane that a busy overlay
 * wraps. setHtmlContentAsync queues each request on one background thread and cancels an earlier
 * request that has not started. setHtmlContent then parses the markup, builds the canvas on the
 * event dispatch thread, lays it out at the pane's current size and installs it. The slider pane,
 * busy component and visualizing panel are each created once by their getters, so the overlay
 * always wraps the pane that receives the view.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanelWithRibbon;
import priroVio.gui.slider.CVSliderLayeredPane;

import fr.pelnenia.impact.core.LogSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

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

public class UiHomePreviewReport extends CVPanelWithRibbon {

	/**
	 * One thread runs the rendering jobs in the order they were submitted, so two reports are
	 * never built at the same time. It is a daemon thread, so it does not keep the JVM alive.
	 */
	private static final ExecutorService executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
		private int count = 0;
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setDaemon(true);
			thread.setName("GenerationRapport-Thread-" + count++);
			return thread;
		}
	});

	private CVSliderLayeredPane<BrowserCanvas> sliderLayeredPane;
	private JPanel visualizingPanel;
	private JBusyComponent<CVSliderLayeredPane<BrowserCanvas>> busyComponent;
	private Future<?> future;

	public UiHomePreviewReport() {
		this.getCentralPanel().add(getVisualizingPanel(), BorderLayout.CENTER);
	}

	/**
	 * 
	 * @param busy
	 */
	public void setBusy(final boolean busy) {
		// The change is posted to the event dispatch thread because setHtmlContent calls this from
		// the worker thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getBusyComponent().setBusy(busy);
			}
		});
	}

	/**
	 * 
	 * @param html
	 */
	public synchronized void setHtmlContentAsync(final String html) {
		// The old view is removed at once, so a stale report is not shown while the new one is
		// built.
		this.getSliderLayeredPane().setView(null);
		if (future!=null) {
			// cancel(false) stops a job that is still queued, but a job that is already running is
			// not interrupted.
			future.cancel(false);
			future = null;
		}

		future = executorService.submit(new Runnable() {

			@Override
			public void run() {
				try {
					// Null becomes the empty string, which setHtmlContent treats as a request to
					// clear the view.
					final String content = (html==null? "": html);
					setHtmlContent(content);
				} catch (Exception e) {
					LogSettings.printLn(e);
					e.printStackTrace();
				}
			}
		});
	}

	public String getHtmlContentAsync() {
		throw new UnsupportedOperationException();
	}

	/**
	 * 
	 * @param html
	 */
	public void setHtmlContent(final String html) {
		// This method must run off the event dispatch thread. task.get() below waits for a job
		// that runs on that thread, so on that thread the call would wait forever.
		assert (!SwingUtilities.isEventDispatchThread());

		if (html == null) {
			throw new IllegalArgumentException("html can't be null.");
		}

		/** annulation de l'affichage du rapport */
		if (html.isEmpty()) {
			// Empty text clears the view and returns before the busy overlay is switched on.
			this.getSliderLayeredPane().setView(null);
			return;
		}

		/** lancement de l'animation */
		this.setBusy(true);

		try {
			DOMSource parser;

			/** preparation du rapport en format HTML */
			InputStream is = IOUtils.toInputStream(html, "utf-8");

			// The text is encoded to UTF-8 bytes here, matching the charset the source is told.
			StreamDocumentSource documentSource = new StreamDocumentSource(is, null, "charset=UTF-8");
			parser = new DefaultDOMSource(documentSource);
			Document doc = parser.parse();

			DOMAnalyzer da = new DOMAnalyzer(doc, documentSource.getURL());
			// Presentational HTML attributes become CSS first. The three CSSNorm sheets then add
			// default, user and form styles as agent rules.
			da.attributesToStyles();

			da.addStyleSheet(null, CSSNorm.stdStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.addStyleSheet(null, CSSNorm.userStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.addStyleSheet(null, CSSNorm.formsStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.getStyleSheets();

			Element documentRoot = da.getRoot();

			// The canvas is created on the event dispatch thread, and get() blocks this worker
			// until it exists.
			FutureTask<BrowserCanvas> task = new FutureTask<BrowserCanvas>(() -> {
				return new BrowserCanvas(documentRoot, da, null);
			});

			SwingUtilities.invokeLater(task);
			BrowserCanvas browser = task.get();

			// Layout uses the pane's size at this moment, so a pane that has not been laid out yet
			// reports 0 by 0.
			Dimension dim = this.getSliderLayeredPane().getSize();

			org.fit.cssbox.layout.Dimension size = new org.fit.cssbox.layout.Dimension(dim.width, dim.height);
			browser.createLayout(size);

			// The worker waits here until the view is installed, so busy is cleared only after the
			// report is visible.
			SwingUtilities.invokeAndWait(() -> getSliderLayeredPane().setView(browser));

			// Busy is cleared here on success; on an exception it is cleared in the catch block.
			SwingUtilities.invokeLater(() -> setBusy(false));

		}catch(Exception e) {
			e.printStackTrace();
			// The overlay is switched off before the error is rethrown, so it does not stay on
			// after a failure.
			this.setBusy(false);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * visualizing panel display the report in HTML
	 * 
	 * @return
	 */
	private JPanel getVisualizingPanel() {
		if (visualizingPanel == null) {
			this.visualizingPanel = createNonOpaquePanel();
			this.visualizingPanel.setLayout(new BorderLayout(0, 0));

			final JLabel lblVisualizingTitle = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_VISUALISATION));
			final JPanel visualizationPanel = createBasicPanel();
			visualizationPanel.setLayout(new BorderLayout());
			visualizationPanel.setBackground(Color.WHITE);

			visualizationPanel.add(getBusyComponent(), BorderLayout.CENTER);

			visualizingPanel.add(lblVisualizingTitle, BorderLayout.NORTH);
			visualizingPanel.add(visualizationPanel, BorderLayout.CENTER);
		}

		return visualizingPanel;
	}

	public JBusyComponent<CVSliderLayeredPane<BrowserCanvas>> getBusyComponent() {
		if (busyComponent == null) {
			// The busy component wraps the slider pane, so the animation covers the area where the
			// report appears.
			this.busyComponent = new JBusyComponent<CVSliderLayeredPane<BrowserCanvas>>(getSliderLayeredPane());
		}
		return busyComponent;
	}

	public CVSliderLayeredPane<BrowserCanvas> getSliderLayeredPane() {
		if (sliderLayeredPane == null) {
			this.sliderLayeredPane = new CVSliderLayeredPane<BrowserCanvas>();
			this.sliderLayeredPane.getScrollPane().setPriorityComponent(getFrameImpact().getNumericPopup());
			this.sliderLayeredPane.setOpaque(false);
			this.sliderLayeredPane.getScrollPane().setShowButton(true);
		}
		return sliderLayeredPane;
	}

}
