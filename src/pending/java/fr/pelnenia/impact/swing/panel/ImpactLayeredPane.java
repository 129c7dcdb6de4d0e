package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.effect.ComponentWithEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffectSupport;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.swing.RequestService;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public class ImpactLayeredPane extends JLayeredPane implements ITransitionEffectSupport{
	private int currentLayer;
	private final Map<Object, Component> layers;
	private final JComponent navigationPanel;
	private final ScanLayeredPane fullScreenScanLayeredPane;
	private ITransitionEffect transitionEffect = null;
	private boolean withEffects;
	private Component lastComponentShown;
	private Object currentKey;
	



	/**
	 * Key passed to the last showProcess(key, ...) call; null until then.
	 */
	public Object getCurrentKey() {
		return currentKey;
	}

	/**
	 * Create a new impact layared pane
	 * @param navigationPanel the navigation panel component
	 */
	public ImpactLayeredPane(JComponent navigationPanel) {
		this(navigationPanel, true);
	}

	/**
	 * Create a new impact layared pane
	 * @param navigationPanel the navigation panel component
	 * @param withEffects true to use transitional effects
	 */
	public ImpactLayeredPane(JComponent navigationPanel, boolean withEffects) {
		super();
		this.withEffects = withEffects;
		this.navigationPanel = navigationPanel;
		layers = new Hashtable<Object, Component>();
		// The scan pane sits on MODAL_LAYER, above every process, and starts hidden.
		this.fullScreenScanLayeredPane = UiPanelFactory.createEmptyScanPane();
		add(fullScreenScanLayeredPane, JLayeredPane.MODAL_LAYER);
		fullScreenScanLayeredPane.setVisible(false);
		add(navigationPanel, JLayeredPane.DEFAULT_LAYER);
	}

	/**
	 * Add an editable component in the layared pane
	 * @param comp the component 
	 * @param key The key associated with the component to show
	 */
	public void addProcess(Component comp, Object key) {
		layers.put(key, comp);
		super.add(comp, new Integer(layers.size()));
	}

	@Override
	public JComponent getComponentTransiting() {
		return this;
	}

	@Override
	public Runnable getIntermediateCommand() {
		return null;
	}

	public ScanLayeredPane getScanLayeredPane() {
		return this.fullScreenScanLayeredPane;
	}

	@Override
	public Area getScreenshotClippingArea() {
		return null;
	}

	public boolean isWithEffect() {
		return withEffects;
	}

	/**
	 * A busy effect starts no new transition; the actions are queued on it and run when it ends. A null effect
	 * completes the pending request at once without running the actions.
	 */
	@Override
	public void launchTransition(ITransitionEffect transitionEffect, Runnable... actions) {
		if ((transitionEffect != null) && (!transitionEffect.isTransitionBusy())) {
			setTransitionEffect(transitionEffect);
			this.transitionEffect.setAnimationTriggeredManually(true);
			this.transitionEffect.beginEffect(this, actions);
		} else if (transitionEffect == null) {
			RequestService.instance().complete();
		} else {
			transitionEffect.addAction(actions);
		}
	}

	/**
	 * Set the new transition effect.
	 * @param transitionEffect the new effect, or null to clear it
	 */
	private void setTransitionEffect(ITransitionEffect transitionEffect) {
		// The property change fires only when the effect really changes.
		if (this.transitionEffect != transitionEffect) {
			ITransitionEffect oldTransitionEffect = this.transitionEffect;
			this.transitionEffect = transitionEffect;
			firePropertyChange("transitionEffect", oldTransitionEffect, transitionEffect);
		}
	}

	/**
	 * Moves to the process on the next layer; past the last component it returns to the home menu.
	 */
	public void nextProcess() {
		if (currentLayer < layers.size()) {
			showProcess(getComponentsInLayer(currentLayer + 1)[0]);
		} else {
			showProcess(EnumNavigationMenu.HOME);
		}
	}

	@Override
	public void paint(Graphics grphcs) {
		// While an effect paints the frame itself, normal painting is skipped.
		if (!paintEffects(grphcs)) {
			super.paint(grphcs);
		}
	}

	public boolean paintEffects(Graphics g) {
		if (transitionEffect == null) {
			return false;
		} else {
			return transitionEffect.paintEffects(g);
		}
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		// The scan pane is inset 63 px from the top and leaves 63+63+20 px below it. It is 2 px
		// wider on each side. Example: h 800 gives height 654 starting at y 63.
		this.fullScreenScanLayeredPane.setBounds(-2, 63, w+4, h-63-63-20);
	}

	protected Component getLastComponentShown() {
		return lastComponentShown;
	}

	public void setWithEffect(boolean b) {
		this.withEffects = b;
	}

	/**
	 * Show the navigation panel
	 */
	public void showNavigationPanel() {
		for (Component comp : getComponents()) {
			// Hides every other component, including the scan pane, but leaves lastComponentShown
			// unchanged.
			if (comp !=	navigationPanel) {
				comp.setVisible(false);
			}
		}
		currentLayer = getLayer(navigationPanel);
	}

	/**
	 *
	 * @param c the panel to show
	 */
	public void showProcess(final Component c) {
		// Showing the same component again skips both leave() and doShow().
		if (componentAlreadyShown(c)) {
			return;
		}
		// The previous panel's presenter is told it is left before the new one is shown.
		if ((lastComponentShown != null) && (IPanel.class.isAssignableFrom(lastComponentShown.getClass()))) {
			((IPanel) lastComponentShown).getPresenter().leave();
		}
		lastComponentShown = c;
		for (Component comp : getComponents()) {
			if ((comp != navigationPanel) && (comp != c)) {
				// Components on PALETTE_LAYER and above, such as the modal scan pane, keep their
				// visibility.
				if(getLayer(comp) < PALETTE_LAYER){
					comp.setVisible(false);
				}
			}
		}
		c.setVisible(true);
		if (c instanceof APanel) {
			((APanel) c).doShow();
		}
		else if (c instanceof APanelEx) {
			((APanelEx) c).doShow();
		}
		currentLayer = getLayer(c);
	}

	/**
	 * Check if the component is already shown
	 * @param c
	 * @return 
	 */
	protected boolean componentAlreadyShown(Component c) {
		return (lastComponentShown != null) && (lastComponentShown.equals(c)) ? true : false;
	}

	/**
	 * Initialize a process
	 * @param key the key of the process
	 */
	public void initProcess(Object key) {
		// Unknown keys are ignored; only APanel instances are initialised and then hidden.
		Component c = layers.get(key);
		if (c != null) {
			if (c instanceof APanel) {
				((APanel) c).initDisplay();
				c.setVisible(false);
			}
		}
	}

	/**
	 * Show the specified process, with a transitional effect if effects are enabled
	 * @param key the key associated to the process
	 */
	public void showProcess(final Object key, Runnable... runnables) {
		showProcess(key, (String) null, runnables);

	}

	public void showProcess(final Object key, String topic, Runnable... runnables) {
		showProcess(key, withEffects, topic, runnables);
	}

	/**
	 * Show the specified process with or not a transition effect
	 * @param key the key associated to the process
	 * @param withEffect if the system do not change of window, it use this flag to launch the runnable when the action is finish
	 */
	public void showProcess(final Object key, boolean withEffect, String topic, Runnable... runnables) {
		
		// Mouse input is blocked while the switch happens.
		ComponentWithEffect.blockMouseEvent(true);
		
		if (withEffect) {
			// A completion task is appended after the caller's runnables, so the request completes
			// only after they have run.
			final ArrayList<Runnable> tasks = new ArrayList<Runnable>(Arrays.asList(runnables));
			tasks.add(() -> {
				if (topic == null) {
					RequestService.instance().complete();
				} else {
					RequestService.instance().complete(topic);
				}
			});
			// The fade-out is started before the new process is shown, and the animation is
			// started only after it.
			launchTransition(TransitionEffectFactory.getTransitionEffectFadeOut(), tasks.toArray(new Runnable[tasks.size()]));
		}
		this.currentKey = key;
		// An unknown key yields null here.
		showProcess(layers.get(key));
		if (withEffect) {
			startAnimation();
		}
		ComponentWithEffect.blockMouseEvent(false);
		
	}

	public void startAnimation() {
		if (transitionEffect == null) {
			return;
		}
		transitionEffect.startAnimation();

	}

	@Override
	public void	transitionEnded() {
		setTransitionEffect(null);
	}

}
