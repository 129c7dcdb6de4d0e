/*
 * Implements IFrameImpact with every method throwing UnsupportedOperationException, so it holds no
 * state and needs no order of calls. A subclass overrides only the methods its caller uses. Any
 * method left alone fails at its first call instead of returning a default such as null, false or
 * zero. Even plain queries such as isVisible, getWidth or isProcessing throw, so a partial frame
 * must override each method it touches.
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

public class FrameImpactAdapter implements IFrameImpact
{
	/**
	 * Returns another IFrameImpact, so an override must supply a working frame; the adapter itself
	 * cannot serve, since all of its own methods throw.
	 */
	@Override
	public IFrameImpact getExternalIndicationFrame()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void hideView3D(boolean hideView3D)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Frame size is exposed both as a read-only node here and as a plain Dimension in
	 * getFrameSize; overriding only one leaves the other throwing.
	 */
	@Override
	public IRONode<Dimension> getFrameSizeNode()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void doRevalidate()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public BufferedImage createScreenShot()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void diffuseMessage(String msg)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void doShow()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void stopSplash()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isLightweight()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void setProgress(float progress)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public float getProgress()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Processing mode comes as an enter call, two exit overloads and an isProcessing query. Each
	 * of these throws on its own, so a subclass that overrides enterProcessingMode and only one
	 * exit still fails on the other exit.
	 */
	@Override
	public void enterProcessingMode()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void exitProcessingMode()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * This overload takes a topic string, the same first parameter as the other event handlers
	 * here, and overriding the no-argument exit does not cover it.
	 */
	@Override
	public void exitProcessingMode(String topic)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isProcessing()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Wait mode pairs enter, exit and isWaitMode in the same way, and the three must be overridden
	 * together to track one state.
	 */
	@Override
	public void enterWaitMode()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void exitWaitMode()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isWaitMode()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public FrameImpact.MaskLoadComponent getGradientComponent()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public TaskLoadSupport getTaskLoadSupport()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateTaskLoadSupportBounds(Dimension size)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiAnalysis getUiAnalysis()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiCalibration getUiCalibration()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiImpact getUiImpact()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiEquipment getUiEquipment()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiReglage getUiReglage()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Each edition bar getter returns its own concrete bar type, and each throws until a subclass
	 * overrides that specific getter.
	 */
	@Override
	public UiSoftGateEditionBar getUiSoftGateEditionBar()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiCursorEditionBar getUiCursorEditionBar()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiTofdToolsEditionBar getUiTofdToolsEditionBar()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiUTEditionBar getUiUTEditionBar()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiSpecimenEditionBar getUiSpecimenEditionBar()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiMotionEditionBar getUiMotionEditionBar()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiIndicationEditionBar getUiIndicationEditionBar()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public JPanel getBackgroundPanel()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateMouseBlockerBounds(int x, int y, Dimension bounds)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Dimension getFrameSize()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void createUiContext()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void initUiDisplay()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * These handlers take a topic and a payload, the same shape as the keyboard handlers further
	 * down, so one subclass can receive them all alike.
	 */
	@Override
	public void onHidePanelOnModalLayer(String topic, JPanel data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void onShowPanelOnModalLayer(String topic, JPanel data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void onWheelOK(String topic, AWTEvent data)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The three putPanel overloads throw independently, so overriding the widest one does not
	 * route the shorter calls to it. A subclass must override all three or make the shorter ones
	 * delegate.
	 */
	@Override
	public void putPanel(JComponent comp)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void putPanel(JComponent comp, boolean stopAcqIfRunning)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void putPanel(JComponent comp, boolean stopAcqIfRunnig, boolean blockMouse)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateEditionBarSize()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public JComponent getEditionBarMouseBlocker()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public EditionMode getCurrentEditionMode()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void showEditionBar(EditionMode mode)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void hideEditionBar(EditionMode mode)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isPopupOver()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Component getPopupOver()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void putErrorPanel(JComponent comp)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Both removal methods return a boolean, so an override has to report a result rather than
	 * only act.
	 */
	@Override
	public boolean removePanel(JComponent comp)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeErrorPanel(JComponent comp)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateDiffuseMessage(Dimension size)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isFullScreen()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The setter and isFullScreen throw separately, and a subclass that stores the flag must
	 * override both.
	 */
	@Override
	public void setFullScreen(boolean isFullScreen)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void stopKeyboard()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Point getLocalLocationOnScreen()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isVisible()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Container getContentPane()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getWidth()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Container asContainer()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiViewToolsEditionBar getUiViewToolsEditionBar()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiGateEditionBar getUiGateEditionBar()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The IProcessingMode returned here is the value exitProcessingAdvancedMode takes back.
	 * Overriding one without the other breaks the hand-off, and isAdvancedProcessing throws on its
	 * own as well.
	 */
	@Override
	public IProcessingMode enterProcessingAdvancedMode()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void exitProcessingAdvancedMode(IProcessingMode processingMode)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAdvancedProcessing()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateSize()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The first ribbon has a getter with separate show and hide calls, and the workflow ribbon
	 * further down repeats that pattern.
	 */
	@Override
	public UiFirstRibbon getUiFirstRibbon()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void showFirstRibbon()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void hideFirstRibbon()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public CVKeyboard getCVKeyBoard()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void onCVKeyboardGlassPaneEnter(String topic, CVTextField data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void onCVKeyboardGlassPaneExit(String topic, AWTEvent data)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * These generic methods bound N by Number and Comparable of N. An override must declare the
	 * same bound to override rather than overload, or the adapter's throwing version stays in
	 * force.
	 */
	@Override
	public <N extends Number & Comparable<N>> void onCVNumericPadGlassPaneEnter(String topic, CVNumberTextField<N> data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void onCVNumericPadGlassPaneExit(String topic, AWTEvent data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void onCVKeyboardPasswordFieldEnter(String topic, CVPasswordField data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void onCVKeyboardPasswordFieldExit(String topic, AWTEvent data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public <N extends Number & Comparable<N>> void startNumericPopup(CVNumberTextField<N> data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void stopNumericPopup()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public <N extends Number & Comparable<N>> void onNumericPopupEnter(String topic, CVNumberTextField<N> data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public <N extends Number & Comparable<N>> void onNumericPopupExit(String topic, AWTEvent data)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The numeric popup getter and isNumericPopupOpen throw independently of startNumericPopup and
	 * stopNumericPopup.
	 */
	@Override
	public CVNumericPopup getNumericPopup()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isNumericPopupOpen()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void showWorkflowRibbon()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void hideWorkflowRibbon()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public WorkflowRibbon getWorkflowRibbon()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public UiAcquisitionDepart getUiAcquisitionDepart()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * This last keyboard pair carries a TextAreaPanel on entry and an AWTEvent on exit, matching
	 * the text field and password field pairs above.
	 */
	@Override
	public void onCVKeyboardTextAreaEnter(String topic, TextAreaPanel data)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void onCVKeyboardTextAreaExit(String topic, AWTEvent data)
	{
		throw new UnsupportedOperationException();
	}
}
