/*
 * Defines what the rest of the interface code needs from a top-level application window. It covers
 * busy and processing states (including a cancellable variant), a stack of panels laid over the
 * main content, edition bars chosen by EditionMode, ribbons, and hooks that open the on-screen
 * keyboard, numeric pad and numeric popup for text fields. Enter and exit calls for the modes come
 * in pairs, and panels put with putPanel are taken off with removePanel. IProcessingMode is the
 * handle that links the start and end of one advanced processing session.
 */
package fr.pelnenia.impact.gui.main;

import priroVio.gui.editionBars.UiCursorEditionBar;
import priroVio.gui.editionBars.UiGateEditionBar;
import priroVio.gui.editionBars.UiMotionEditionBar;
import priroVio.gui.editionBars.UiSoftGateEditionBar;
import priroVio.gui.editionBars.UiSpecimenEditionBar;
import priroVio.gui.editionBars.UiTofdToolsEditionBar;
import priroVio.gui.editionBars.UiUTEditionBar;
import priroVio.gui.editionBars.UiViewToolsEditionBar;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.passwordField.CVPasswordField;
import priroVio.gui.popups.CVNumericPopup;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.textFields.CVTextField;
import priroVio.gui.toolbar.UiFirstRibbon;
import priroVio.gui.tools.CVKeyboard;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.controle.UiAnalysis;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.jobdetails.TextAreaPanel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

public interface IFrameImpact
{
	
	void hideView3D(boolean show);


	BufferedImage createScreenShot();


	void diffuseMessage(String message);


	void doRevalidate();


	void doShow();


	void stopSplash();


	boolean isLightweight();


	void setProgress(final float progress);


	float getProgress();


	/**
	 * Pairs with one of the exitProcessingMode overloads; IndicationFrameImpact shows a waiting
	 * popup and a wait cursor between the two calls.
	 */
	void enterProcessingMode();


	void exitProcessingMode();


	/**
	 * In IndicationFrameImpact a null topic skips the request completion that the no-argument
	 * overload always performs.
	 */
	void exitProcessingMode(String topic);


	boolean isProcessing();


	/**
	 * The returned handle must be passed back unchanged to exitProcessingAdvancedMode;
	 * IndicationFrameImpact throws a RuntimeException for any other handle.
	 */
	IProcessingMode enterProcessingAdvancedMode();


	void exitProcessingAdvancedMode(IProcessingMode processingMode);


	boolean isAdvancedProcessing();


	/**
	 * In IndicationFrameImpact wait mode only switches the cursor, and the processing modes call
	 * it as one of their steps.
	 */
	void enterWaitMode();


	void exitWaitMode();


	boolean isWaitMode();


	FrameImpact.MaskLoadComponent getGradientComponent();


	TaskLoadSupport getTaskLoadSupport();


	void updateTaskLoadSupportBounds(Dimension dim);


	UiFirstRibbon getUiFirstRibbon();


	void showFirstRibbon();


	void hideFirstRibbon();


	void showWorkflowRibbon();


	void hideWorkflowRibbon();


	WorkflowRibbon getWorkflowRibbon();


	UiAnalysis getUiAnalysis();


	UiAcquisitionDepart getUiAcquisitionDepart();


	UiCalibration getUiCalibration();


	UiImpact getUiImpact();


	CVKeyboard getCVKeyBoard();


	CVNumericPopup getNumericPopup();


	UiEquipment getUiEquipment();


	UiReglage getUiReglage();


	UiGateEditionBar getUiGateEditionBar();


	UiSoftGateEditionBar getUiSoftGateEditionBar();


	UiCursorEditionBar getUiCursorEditionBar();


	UiViewToolsEditionBar getUiViewToolsEditionBar();


	UiTofdToolsEditionBar getUiTofdToolsEditionBar();


	UiUTEditionBar getUiUTEditionBar();


	UiSpecimenEditionBar getUiSpecimenEditionBar();


	UiMotionEditionBar getUiMotionEditionBar();


	UiIndicationEditionBar getUiIndicationEditionBar();


	JPanel getBackgroundPanel();


	void updateSize();


	void updateMouseBlockerBounds(int x, int y, Dimension size);


	Dimension getFrameSize();


	IRONode<Dimension> getFrameSizeNode();


	void createUiContext();


	void initUiDisplay();


	void onHidePanelOnModalLayer(String name, JPanel panel);


	void onCVKeyboardGlassPaneEnter(String name, CVTextField field);


	void onCVKeyboardGlassPaneExit(String name, AWTEvent e);


	void onCVKeyboardTextAreaEnter(String name, TextAreaPanel panel);


	void onCVKeyboardTextAreaExit(String name, AWTEvent e);


	void onCVKeyboardPasswordFieldEnter(String name, CVPasswordField field);


	void onCVKeyboardPasswordFieldExit(String name, AWTEvent e);


	<N extends Number & Comparable<N>> void onCVNumericPadGlassPaneEnter(String name, CVNumberTextField<N> field);


	/**
	 * Each keyboard, numeric pad and popup enter hook has an exit counterpart that receives the
	 * event ending the input. The bound N extends Number & Comparable<N> lets one hook serve
	 * number fields of any numeric type.
	 */
	void onCVNumericPadGlassPaneExit(String name, AWTEvent e);


	void onShowPanelOnModalLayer(String name, JPanel panel);


	<N extends Number & Comparable<N>> void onNumericPopupEnter(String name, CVNumberTextField<N> field);


	<N extends Number & Comparable<N>> void onNumericPopupExit(String name, AWTEvent e);


	void onWheelOK(String object, AWTEvent wheelEvent);


	/**
	 * In IndicationFrameImpact the shorter overloads pass true for each missing flag, so a plain
	 * putPanel also blocks the mouse.
	 */
	void putPanel(JComponent comp);


	void putPanel(JComponent comp, boolean stopAcqIfRunning);


	void putPanel(JComponent comp, boolean stopAcqIfRunning, boolean blockMouse);


	void updateEditionBarSize();


	JComponent getEditionBarMouseBlocker();


	EditionMode getCurrentEditionMode();


	void showEditionBar(EditionMode ed);


	void hideEditionBar(EditionMode ed);


	/**
	 * True while at least one panel put with putPanel is still shown; IndicationFrameImpact tracks
	 * this with a counter of stacked panels.
	 */
	boolean isPopupOver();


	Component getPopupOver();


	void putErrorPanel(JComponent comp);


	/**
	 * Returns false when comp was not put on the frame, so callers can tell whether anything
	 * changed.
	 */
	boolean removePanel(JComponent comp);


	boolean removeErrorPanel(JComponent comp);


	<N extends Number & Comparable<N>> void startNumericPopup(CVNumberTextField<N> tf);


	void stopNumericPopup();


	void updateDiffuseMessage(Dimension size);


	boolean isFullScreen();


	void setFullScreen(boolean isFullScreen);


	void stopKeyboard();


	/**
	 * Returns another frame under this same contract, so panels and processing modes can be driven
	 * on it the same way.
	 */
	IFrameImpact getExternalIndicationFrame();


	Point getLocalLocationOnScreen();


	boolean isVisible();


	Container getContentPane();


	int getWidth();


	Container asContainer();


	boolean isNumericPopupOpen();

	
	
	/**
	 * Handle for one advanced processing session. Callers can poll isCancel or register a Runnable
	 * to learn of a cancellation, and can change the label shown while work runs.
	 */
	interface IProcessingMode
	{
		void registerCancellationCallback(Runnable method);
		
		
		boolean isCancel();


		void setLblProcessing(ILocalizedString localizedString);
	}
}
