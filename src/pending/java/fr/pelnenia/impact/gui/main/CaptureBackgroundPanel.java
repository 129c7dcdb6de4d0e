/*
 * Paints a cached gradient background with a striped lower area and a splitter band, then draws a
 * one-line status text along the panel's bottom edge. The text comes from a chain of lazily
 * created compute nodes: one picks the inspection data file over the application data file, two
 * format frame-rate and memory values from the capture monitoring model, and the info node joins
 * them with the software name according to two monitoring flags. The constructor listens to the
 * info node and repaints whenever its value changes. setBounds drops the cached image on a size
 * change so the next paint rebuilds it at the new size.
 */
package fr.pelnenia.impact.gui.main;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ICaptureMonitoring;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;

import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.JPanel;

/**
 * Background Panel, also show some stats
 * 
 */
public class CaptureBackgroundPanel extends JPanel {

	/** Reference to Capture Monitoring Info */
	final ICaptureMonitoring captureMonitoring;
	/** Node Reference for the current data file */
	private AComputeNode<AImpactDataFile> currentImpactDataFileNode;
	/** Node Reference for FPS Stats */
	private AComputeNode<String> fpsStatNode;
	/** Node Reference for Memory Stats */
	private AComputeNode<String> memStatNode;
	/** Node Reference for Info of this panel */
	private AComputeNode<String> infoNode;

	/** Cache Image of background */
	protected BufferedImage backgroundImage;

	/**
	 * Creates a new Background Panel
	 * 
	 * @param captureModel
	 *            Model of (capture) application
	 */
	public CaptureBackgroundPanel(ICaptureMonitoring captureModel) {
		super();
		// The field must be set before getInfoNode runs, because building the info node also
		// builds the FPS and memory nodes, whose initializers read captureMonitoring.
		this.captureMonitoring = captureModel;

		// Creating the info node here also creates the data-file, FPS and memory nodes through its
		// initializer, so the whole chain exists from construction on.
		getInfoNode().addListener(new ChangeListener<String>() {
			@Override public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				repaint();
			}
		});
	}

	/**
	 * Created on first call and then reused, so the info node and buildApplicationInfo read the
	 * same node instance.
	 */
	private AComputeNode<AImpactDataFile> getCurrentImpactDataFileNode() {
		if (this.currentImpactDataFileNode == null) {
			this.currentImpactDataFileNode = new AComputeNode<AImpactDataFile>(AImpactDataFile.class) {
				{
					addDependency(DefaultContext.getGlobalContext().getApplicationImpactDataFileNode());
					addDependency(DefaultContext.getGlobalContext().getInspectionImpactDataFileNode());
				}

				@Override protected AImpactDataFile computePropertyValue() {
					// The inspection file takes precedence; the application file is returned only
					// when no inspection file is set, and the result is null when neither is set.
					if (DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue() != null) {
						return DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue();
					}
					return DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue();
				}
			};
		}
		return this.currentImpactDataFileNode;
	}

	private AComputeNode<String> getFPSStatNode() {
		if (this.fpsStatNode == null) {
			this.fpsStatNode = new AComputeNode<String>(String.class) {
				{
					addDependency(captureMonitoring.getFPSStatCurrentNode());
					addDependency(captureMonitoring.getFPSStatMinNode());
					addDependency(captureMonitoring.getFPSStatMaxNode());
				}

				// With current 29.97, min 25 and max 30 this gives "FPS=29.97  FPSMin=25.00
				// FPSMax=30.00"; String.format uses the default locale, so the decimal separator
				// may be a comma.
				@Override protected String computePropertyValue() {
					return String.format("FPS=%.2f  FPSMin=%.2f  FPSMax=%.2f", captureMonitoring.getFPSStatCurrentNode().getValue(), captureMonitoring.getFPSStatMinNode().getValue(), captureMonitoring.getFPSStatMaxNode().getValue());
				}
			};
		}
		return this.fpsStatNode;
	}

	private AComputeNode<String> getMemStatNode() {
		if (this.memStatNode == null) {
			this.memStatNode = new AComputeNode<String>(String.class) {
				{
					addDependency(captureMonitoring.getFreeMemMaxNode());
					addDependency(captureMonitoring.getFreeMemMinNode());
					addDependency(captureMonitoring.getFreeMemNode());
					addDependency(captureMonitoring.getTotalMemNode());
					addDependency(captureMonitoring.getUsedMemNode());
				}

				/** @return value in MB (mega bytes) */
				private double toMB(long valueB) {
					// Dividing by double literals avoids integer truncation: 268435456 bytes gives
					// 256.00 and 1572864 bytes gives 1.50.
					return valueB / 1024. / 1024.;
				}

				@Override protected String computePropertyValue() {
					// The text order (Total, Used, Free, Min, Max) differs from the dependency
					// order; Min and Max are the free-memory extremes.
					return String.format("Mem [Total=%.2f Used=%.2f Free=%.2f Min=%.2f Max=%.2f]", toMB(captureMonitoring.getTotalMemNode().getValue()), toMB(captureMonitoring.getUsedMemNode().getValue()), toMB(captureMonitoring.getFreeMemNode().getValue()), toMB(captureMonitoring.getFreeMemMinNode().getValue()), toMB(captureMonitoring.getFreeMemMaxNode().getValue()));
				}
			};
		}
		return this.memStatNode;
	}

	/**
	 * Its dependencies include both monitoring flags as well as both stat nodes, so switching a
	 * flag also changes the info text.
	 */
	private AComputeNode<String> getInfoNode() {
		if (this.infoNode == null) {
			this.infoNode = new AComputeNode<String>(String.class) {
				{
					addDependency(getCurrentImpactDataFileNode()); // current data file
					addDependency(getFPSStatNode()); // fps info
					addDependency(captureMonitoring.getFPSMonitoredNode()); // is fps are monitored
					addDependency(getMemStatNode()); // mem info
					addDependency(captureMonitoring.getMemInfoMonitoredNode()); // true if mem info needs to be printed
				}

				@Override protected String computePropertyValue() {
					return buildApplicationInfo();
				}

				/**
				 * Build the application information string to display on the background window
				 * 
				 * @return the string to display
				 */
				private String buildApplicationInfo() {
					StringBuilder sb = new StringBuilder();
					// The software name always comes first, then " - " and the file name, then a "
					// | " segment for each enabled stat, e.g. "Name - file | FPS=... | Mem [...]".
					sb.append(GekkoUtil.getApplication().getAppProperties().getSoftwareFullNameNode().getValue());

					if (getCurrentImpactDataFileNode().getValue() != null) {
						sb.append(" - ");
						sb.append(getCurrentImpactDataFileNode().getValue().getName());
					}

					if (captureMonitoring.getFPSMonitoredNode().getValue()) {
						sb.append(" | ");
						sb.append(getFPSStatNode().getValue());
					}

					if (captureMonitoring.getMemInfoMonitoredNode().getValue()) {
						sb.append(" | ");
						sb.append(getMemStatNode().getValue());
					}

					return sb.toString();
				}
			};
		}
		return this.infoNode;
	}

	/** {@inheritDoc} */
	@Override protected void paintComponent(Graphics g) {
		// The image is rebuilt lazily here after resetBackground cleared it, so resizing costs
		// nothing until the next paint.
		if (backgroundImage == null) {
			backgroundImage = createBackgroundImage();
		}

		g.drawImage(backgroundImage, 0, 0, null);

		String info = getInfoNode().getValue();
		g.setFont(new Font("Arial", Font.BOLD, 12));
		g.setColor(UiColorFactory.IMPACT_WHITE);
		// The baseline sits 2 px above the bottom edge and 10 px from the left, inside the striped
		// area.
		g.drawString(info, 10, getHeight() - 2);
	}

	/** {@inheritDoc} */
	@Override public void setBounds(int x, int y, int width, int height) {
		// The comparison uses the size before super.setBounds applies the new one; a move without
		// a resize keeps the cached image.
		if (getWidth() != width || getHeight() != height) {
			resetBackground();
		}
		super.setBounds(x, y, width, height);
	}

	/**
	 * Reset the background image
	 */
	private void resetBackground() {
		backgroundImage = null;
	}

	/**
	 * Create the background image
	 * 
	 * @return the background image
	 */
	protected BufferedImage createBackgroundImage() {

		// The image matches the panel size at paint time, which is why a resize has to invalidate
		// it.
		BufferedImage bufferedImage = ImageFactory.createCompatibleImage(getWidth(), getHeight(), Transparency.TRANSLUCENT);
		Graphics2D g = bufferedImage.createGraphics();

		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// Background
		g.setPaint(new GradientPaint(new Point(0, 0), UiColorFactory.Specific.Background.DARKER_GRADIENT, new Point(0, getHeight()), UiColorFactory.Specific.Background.BRIGHTER_GRADIENT));
		g.fillRect(0, 0, getWidth(), getHeight());

		// Stripes
		BufferedImage bi = new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB);
		Graphics2D big = bi.createGraphics();
		big.setColor(UiColorFactory.Specific.Background.STRIPED_PATTERN);
		big.drawLine(0, 4, 4, 0);
		g.setPaint(new TexturePaint(bi, new Rectangle(0, 0, 5, 5)));
		// Stripes start at y=67, just below the splitter; the requested height runs past the image
		// bottom and is clipped to it.
		g.fillRect(0, 67, getWidth(), getHeight());

		// Splitter
		g.setColor(UiColorFactory.Specific.Background.SPLITTER);
		// The 4 px splitter covers rows 63 to 66, between the plain gradient top and the striped
		// area.
		g.fillRect(0, 63, getWidth(), 4);

		g.dispose();
		return bufferedImage;
	}
}
