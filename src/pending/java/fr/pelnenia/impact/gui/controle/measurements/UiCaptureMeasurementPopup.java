/*
 * Popup that holds a capture measurement panel with load and save buttons, and keeps itself and
 * the frame's mouse blocker placed below a parent indicator display. The measurement panel and the
 * indicator chooser come from overridable factory methods, which the getters call on first use. In
 * the base class these give a plain UiCaptureMeasurement and a null chooser. setParent hooks a
 * resize listener onto the parent and a "value" listener onto the frame size node. Both lead to
 * update, which works out the blocked area and the popup position from the frame size and the last
 * known parent height.
 */
package fr.pelnenia.impact.gui.controle.measurements;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicators;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class UiCaptureMeasurementPopup extends EmptyImpactPopupCancelValid {

	/**
	 * Capture measurement
	 */
	private UiCaptureMeasurement uiMeasurement;

	/**
	 * SAVE button class
	 */
	private JShapedButton btnSave;

	/**
	 * LOAD button class
	 */
	private JShapedButton btnLoad;

	private UiChoixIndicators choixIndicators;

	/**
	 * Constructor
	 */
	public UiCaptureMeasurementPopup() {
		// The title is the localized indicator label; the 400 and false arguments go unchanged to
		// the base popup constructor.
		super(new LocalizedString(
                    ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Inspection.Indicator.LBL_INDICATOR),
                    400, false);

	}

	/*============================================*/
	/* region : initialization */
	/*============================================*/

	@Override
	public void initIHM() {
		// initComponents adds into the content and button panels that the base class exposes, so
		// it runs after the base initialization.
		super.initIHM();

		initComponents();
	}

	/**
	 * Placement des composants dans la ihm
	 */
	private void initComponents() {
		// Fixed width of the popup in pixels; the height is left to the content.
		setFixedWidth(750);

		// The first call to getCaptureMeasurement creates the panel through the subclass hook.
		getContentPanel().add(getCaptureMeasurement(), BorderLayout.CENTER);

		// A transparent holder so the load and save buttons sit side by side, load first, in the
		// centre of the button panel.
		JPanel panelSaveLoad = new JPanel();
		panelSaveLoad.setOpaque(false);
		panelSaveLoad.add(getBtnLoad());
		panelSaveLoad.add(getBtnSave());

		getButtonPanel().add(panelSaveLoad, BorderLayout.CENTER);

		super.getHeadbandPanel().setVisible(false);
	}
	/*============================================*/
	/* endregion : */
	/*============================================*/

	/*============================================*/
	/* region : properties */
	/*============================================*/

	/**
	 * @return the captureMeasurement
	 */
	public final UiCaptureMeasurement getCaptureMeasurement() {
		// The factory hook is called from this getter and not from the constructor, so an override
		// may rely on the subclass being fully built. The result is made transparent so the popup
		// background shows through.
		if (this.uiMeasurement == null) {
			this.uiMeasurement = buildUiCaptureMeasurement();
			this.uiMeasurement.setOpaque(false);
		}
		return this.uiMeasurement;
	}
    protected UiCaptureMeasurement buildUiCaptureMeasurement(){ return new UiCaptureMeasurement(); }

	/**
	 * Listener
	 */
	final ComponentAdapter adapter = new ComponentAdapter() {
		@Override
		public void componentResized(final ComponentEvent e) {
			heightComponent= component.getHeight();
			update();
		}
	};

	/**
	 * Last known parent height in pixels: the vertical offset where the blocked area and the popup
	 * start.
	 */
	int heightComponent;

	/**
	 * Updates the mouse blocker bounds and the popup location below the parent component
	 */
	private void update() {

		// Worked example: a 1280x800 frame with a 63 px parent blocks the area from (0,63) sized
		// 1280x737, and the popup centre point passed is (640, 63 + half the preferred height).
		// With no parent the whole 1280x800 frame is blocked. The int casts truncate fractional
		// sizes.
		final double width = this.getFrameImpact().getFrameSize().getWidth();
		final double height = this.getFrameImpact().getFrameSize().getHeight();

		if (this.component == null) {
			this.getFrameImpact().updateMouseBlockerBounds(0, 0, new Dimension((int)width, (int)height));
		} else {
			this.getFrameImpact().updateMouseBlockerBounds(0, heightComponent, new Dimension((int) width, (int) (height - heightComponent)));
			this.getCenterPopup().setLocation(width / 2,  heightComponent + (getPreferredSize().height / 2));
			this.resizePreferredParameters();
		}
	}

	/**
	 * Property change listener
	 */
	private final PropertyChangeListener changeListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			//Placement puis deplacement auto : il faut laisser le temps au swing de reagir
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// update reads the frame size and the popup's preferred size, so it runs after
					// the pending events that follow the frame size change.
					update();
				}
			});
		}
	};

	/**
	 * Hold the current parent component
	 */
	UiIndicatorDisplay component;

	/**
	 * @param component parent component to set
	 */
	public void setParent(final UiIndicatorDisplay component) {
		// The method acts only when the current parent or the new one is null. Switching straight
		// from one non-null parent to another is ignored, so a caller must pass null first to
		// detach the old parent.
		if ((this.component == null) || (component == null)) {
			if (this.component != null) {
				// Both listeners come off before the reference is dropped, so the old parent and
				// the frame size node stop calling update.
				this.component.removeComponentListener(adapter);
				this.getFrameImpact().getFrameSizeNode().removePropertyChangeListener("value", changeListener);
				this.component = null;
			}
			this.component = component;
			if (this.component != null) {
                // The height is seeded now because the adapter only reports later resizes.
                heightComponent=this.component.getHeight();
				this.component.addComponentListener(adapter);
				this.getFrameImpact().getFrameSizeNode().addPropertyChangeListener("value", changeListener);
			}
			// update runs on every accepted call, including null to null, which resets the blocker
			// to the full frame.
			update();
		}
	}

	/**
	 * 
	 * @return SAVE BUTTON
	 */
	public final JShapedButton getBtnSave() {
		if (this.btnSave == null) {
			// The button is created once with its icon; this getter adds no action.
			this.btnSave = UiButtonFactory.createImpactButtonIcon("save.png");
		}
		return this.btnSave;
	}

	/**
	 * 
	 * @return LOAD BUTTON
	 */
	public final JShapedButton getBtnLoad() {
		if (this.btnLoad == null) {
			// Created once, like the save button, with the library folder icon.
			this.btnLoad = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
		}
		return this.btnLoad;
	}

	/**
	 * 
	 * @return SaveFileFolderPopup for indicators save
	 */
	public SaveFileFolderPopup getIndicatorsSaveFileFolderPopup() {
		// The popup comes from the frame's UI object. On every call it is set to indicators mode
		// and given the capture measurement save title.
		final SaveFileFolderPopup popup = this.getFrameImpact().getUiImpact().getSaveFileFolderPopup();
		popup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.INDICATORS);
		popup.setPopupTitle(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Delete.LBL_SAVE_CAPTURE_MEASUREMENT));
		return popup;
	}

	public UiChoixIndicators getLoadContextPopup() {
		// In the base class the builder returns null, so the field stays null and the builder is
		// called again on every request.
		if (this.choixIndicators == null) {
			this.choixIndicators = buildUiChoixIndicators();
		}
		return this.choixIndicators;
	}
	/**
	 * Default hook with no chooser; the acquisition and relecture popups override it.
	 */
	protected UiChoixIndicators buildUiChoixIndicators() {
		return null;
	}
	/*============================================*/
	/* endregion : */
	/*============================================*/

}
