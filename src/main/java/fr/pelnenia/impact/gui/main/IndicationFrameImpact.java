/*
 * Runs a separate JFrame that shows panels on top of its content and signals busy work through
 * popups and the cursor. Panels put with putPanel are stacked on layers above
 * JLayeredPane.PALETTE_LAYER and counted in nbLayersAdded. One shared translucent blocker is moved
 * just under the top panel to catch mouse clicks aimed at anything below. The processing modes
 * reuse that stack: they put a lazily created waiting popup, start its animation and switch to the
 * wait cursor. The exit methods undo those steps only when the popup was really on the frame.
 * Closing the window publishes an EventBus topic.
 */
package fr.pelnenia.impact.gui.main;

import priroVio.gui.panels.assistants.CVPanelWithRibbon;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.tools.ICVPresenter;

import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.effect.ComponentWithEffect;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.swing.panel.BlockerComponent;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.resources.SizeResources;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.m2m.capture.license.ProductType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.bushe.swing.event.EventBus;

public class IndicationFrameImpact extends FrameImpactAdapter
{
	private boolean isFullScreen = false;
	
	/**
	 * The real window; this class wraps it rather than extending it, so each frame operation is
	 * forwarded to it.
	 */
	private final JFrame jframe;
	
	private final boolean errorPopupDisplayed = false;
	
	private final ComponentWithEffect componentEffect;
	
	private final JPanel contentPane;
	
	/**
	 * A single blocker serves all stacked panels; it is moved to the top panel's layer rather than
	 * one being created per panel.
	 */
	private final JComponent mouseBlockerComponent;
	
	/**
	 * Number of panels now stacked; the top panel sits on layer PALETTE_LAYER + nbLayersAdded.
	 */
	private int nbLayersAdded = 0;
	
	private final UiImpact uiImpact;
	
	private final UiEquipment getUiPrepVerif;
	
	MessageWaitingPopup processingPopup;
	
	private MessageWaitingPopup processingPopupCancel;
	
	
	public IndicationFrameImpact(final boolean windowDecorated, final UiImpact uiImpact, final UiEquipment getUiPrepVerif)
	{
		jframe = new JFrame();
		this.uiImpact = uiImpact;
		this.getUiPrepVerif = getUiPrepVerif;
		
		jframe.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		jframe.setIconImage(ImageProviderManager.getImageFor(
						GekkoUtil.getApplication().getAppProperties().getInternalRepositoryPath() + "/CaptureIcon.png"));
		
		jframe.setTitle(FrameImpact.getProductName((ProductType)GekkoUtil.getApplication().getLicenseManager().getProductTypeNode().getValue()));
		
		//bloqueur evenement souris
		
		mouseBlockerComponent = new BlockerComponent();
		// Black with alpha 50 of 255, so the content under a popup stays visible but dimmed.
		mouseBlockerComponent.setBackground(new Color(0, 0, 0, 50));
		mouseBlockerComponent.setVisible(false);
		
		//le contentPane
		
		contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout(0, 0));
		jframe.setMinimumSize(new Dimension(SizeResources.General.Frame.GEKKO_FRAME_MIN_WIDTH,
											SizeResources.General.Frame.GEKKO_FRAME_MIN_HEIGHT));
		
		// setUndecorated is only allowed before the frame becomes displayable, which is why it
		// runs here in the constructor.
		jframe.setUndecorated(!windowDecorated);
		jframe.setContentPane(contentPane);
		if (windowDecorated)
		{
			jframe.setResizable(true);
		}
		
		// Position -1 puts the blocker at the back of its layer; it stays hidden until putPanel
		// needs it.
		jframe.getLayeredPane().add(mouseBlockerComponent, JLayeredPane.PALETTE_LAYER, -1);
		
		//les effets de chargement 3D
		{
			componentEffect = ComponentWithEffect.getComponentWithEffect();
			componentEffect.addComponentClassForbidden(CvView.class);
			jframe.setGlassPane(componentEffect);
			componentEffect.setVisible(false);
		}
		
		jframe.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing only broadcasts the topic with a null payload; DISPOSE_ON_CLOSE still
				// has Swing dispose the frame afterwards.
				EventBus.publish("Analysis_IndicationsPopup_Validate", null);
			}
		});
	}
	
	
	private MessageWaitingPopup getProcessingPopup()
	{
		if (processingPopup == null)
			processingPopup = new MessageWaitingPopup();
		return processingPopup;
	}
	
	
	private MessageWaitingPopup getProcessingPopupCancel()
	{
		if (processingPopupCancel == null)
		{
			processingPopupCancel = new MessageWaitingPopup(true);
			// The cancellable popup gets this frame stored in its frame node, tying it to this
			// window.
			processingPopupCancel.getFrameImpactNode().setValue(this);
		}
		return processingPopupCancel;
	}
	
	
	@Override
	public void enterProcessingMode()
	{
		// putPanel with its defaults stacks the popup and shows the mouse blocker, so the frame
		// takes no clicks while processing.
		putPanel(getProcessingPopup());
		getProcessingPopup().startAnimation();
		enterWaitMode();
	}
	
	
	@Override
	public void exitProcessingMode()
	{
		// Animation and cursor are reset only if the popup was on the frame; the request
		// completion below runs in every case.
		if (removePanel(getProcessingPopup()))
		{
			getProcessingPopup().stopAnimation();
			exitWaitMode();
		}
		RequestServiceProvider.getInstance().complete();
	}
	
	
	@Override
	public void exitProcessingMode(final String topic)
	{
		if (removePanel(getProcessingPopup()))
		{
			getProcessingPopup().stopAnimation();
			exitWaitMode();
		}
		if (topic != null)
		{
			RequestServiceProvider.getInstance().complete(topic);
		}
	}
	
	
	@Override
	public IProcessingMode enterProcessingAdvancedMode()
	{
		putPanel(getProcessingPopupCancel());
		getProcessingPopupCancel().startAnimation();
		enterWaitMode();
		return getProcessingPopupCancel();
	}
	
	
	@Override
	public void exitProcessingAdvancedMode(final IProcessingMode processingMode)
	{
		// Identity check: a null or foreign handle throws. Because the popup is created on demand,
		// the comparison never sees a null popup.
		if (getProcessingPopupCancel() != processingMode)
		{
			throw new RuntimeException("exitProcessingAdvancedMode");
		}
		if (removePanel(getProcessingPopupCancel()))
		{
			getProcessingPopupCancel().stopAnimation();
			exitWaitMode();
		}
	}
	
	
	@Override
	public boolean isAdvancedProcessing()
	{
		// Calling this before any advanced mode has started creates the cancellable popup as a
		// side effect.
		return getProcessingPopupCancel().isAnimationRunning();
	}
	
	
	@Override
	public void exitWaitMode()
	{
		jframe.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	
	@Override
	public boolean isProcessing()
	{
		return getProcessingPopup().isAnimationRunning();
	}
	
	
	@Override
	public void enterWaitMode()
	{
		jframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	
	
	@Override
	public void doRevalidate()
	{
		jframe.revalidate();
	}
	
	
	@Override
	public UiImpact getUiImpact()
	{
		return uiImpact;
	}
	
	
	@Override
	public UiEquipment getUiEquipment()
	{
		return getUiPrepVerif;
	}
	
	
	/**
	 * Unwinds the layer counter to zero and hides the blocker before the whole frame is disposed.
	 */
	private void doDispose()
	{
		while (isPopupOver())
		{
			final int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
			Component[] cp = jframe.getLayeredPane().getComponentsInLayer(layerToSet);
			for (Component comp: cp)
			{
				if (comp == mouseBlockerComponent)
				{
					
				}
			}
			this.nbLayersAdded--;
		}
		this.nbLayersAdded = 0;
		mouseBlockerComponent.setVisible(false);
	}
	
	
	@Override
	public void doShow()
	{
		jframe.pack();
		jframe.setVisible(true);
		jframe.toFront();
		// JLayeredPane positions children by their bounds. After pack fixes the frame size, the
		// pane and the blocker are sized by hand to cover the whole frame.
		jframe.getLayeredPane().setSize(jframe.getSize());
		mouseBlockerComponent.setBounds(0, 0, jframe.getWidth(), jframe.getHeight());
	}
	
	
	@Override
	public Point getLocalLocationOnScreen()
	{
		return jframe.getLocationOnScreen();
	}
	
	
	@Override
	public JPanel getBackgroundPanel()
	{
		return contentPane;
	}
	
	
	@Override
	public Dimension getFrameSize()
	{
		return jframe.getSize();
	}
	
	
	@Override
	public Container getContentPane()
	{
		return jframe.getContentPane();
	}
	
	
	@Override
	public void putPanel(final JComponent comp)
	{
		putPanel(comp, true);
	}
	
	
	@Override
	public void putPanel(final JComponent comp, final boolean stopAcqIfRunning)
	{
		putPanel(comp, stopAcqIfRunning, true);
	}
	
	
	@Override
	public void putPanel(final JComponent comp, final boolean stopAcqIfRunnig, final boolean blockMouse)
	{
		// A panel already on the layered pane is ignored, so putting it twice does not bump the
		// counter.
		if (comp.getParent() == jframe.getLayeredPane())
		{
			return;
		}
		if (comp instanceof CVPanelWithRibbon)
		{
			((CVPanelWithRibbon)comp).doShow();
			if (comp instanceof ACVPopup)
			{
				((ACVPopup)comp).updateSize();
			}
		}
		this.nbLayersAdded++;
		// Example: with PALETTE_LAYER at 100, the first panel goes on layer 101 and a second on
		// 102.
		final int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
		jframe.getLayeredPane().add(comp, layerToSet);
		if (blockMouse)
		{
			mouseBlockerComponent.setVisible(true);
			mouseBlockerComponent.setBounds(0, 0, jframe.getWidth(), jframe.getHeight());
			// Within a layer, position 0 is frontmost and -1 backmost. The blocker therefore lies
			// under comp but above every lower layer and the panels on it. When blockMouse is
			// false, the blocker stays where it was.
			jframe.getLayeredPane().setLayer(mouseBlockerComponent, layerToSet, -1);
		}
		jframe.getLayeredPane().setLayer(comp, layerToSet, 0);
		jframe.invalidate();
		jframe.getContentPane().repaint();
	}
	
	
	@Override
	public boolean isPopupOver()
	{
		return nbLayersAdded > 0;
	}
	
	
	@Override
	public boolean removePanel(final JComponent comp)
	{
		// When comp is the only child of the content pane, removing it closes the whole window
		// instead of a stacked panel.
		if ((contentPane.getComponentCount() == 1) && (comp == contentPane.getComponent(0)))
		{
			doDispose();
			jframe.dispose();
			return true;
		}
		if (comp.getParent() != jframe.getLayeredPane())
		{
			return false;
		}
		
		// The layer arithmetic assumes comp is the top panel, so panels must come off in reverse
		// order of putPanel. Example: with panels on 101 and 102, removing the top one leaves the
		// count at 1, so the blocker drops to layer 101 behind the remaining panel.
		this.nbLayersAdded--;
		final int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
		final boolean blockerVisible = nbLayersAdded > 0;
		if (comp instanceof CVPanelWithRibbon)
		{
			final ICVPresenter<?> pr = ((CVPanelWithRibbon)comp).getPresenter();
			if (pr != null)
			{
				// The presenter is told to leave before its panel is detached from the layered
				// pane.
				pr.leave();
			}
		}
		jframe.getLayeredPane().remove(comp);
		mouseBlockerComponent.setVisible(blockerVisible);
		if (blockerVisible)
		{
			jframe.getLayeredPane().setLayer(mouseBlockerComponent, layerToSet, -1);
		}
		jframe.invalidate();
		jframe.getContentPane().repaint();
		return true;
	}
	
	
	@Override
	public boolean isFullScreen()
	{
		return isFullScreen;
	}
	
	
	@Override
	public void setFullScreen(final boolean isFullScreen)
	{
		// Only records the flag; the window's size and decoration are not changed here.
		this.isFullScreen = isFullScreen;
	}
	
	
	@Override
	public boolean isVisible()
	{
		return jframe.isVisible();
	}
	
	
	@Override
	public Container asContainer()
	{
		return jframe;
	}
}
