package fr.pelnenia.impact.swing.panel;

import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.resizables.IResizable;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.effect.AEffectActionsHandler;
import fr.pelnenia.impact.core.effect.ComponentWithEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffectSupport;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.swing.RequestServiceProvider;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * Fenêtre régie par des protocoles d'effets graphiques et charge des identifiants associés à chaque composant contenu.
 */
public class CVLayeredPane extends JLayeredPane implements ITransitionEffectSupport, IResizable, I18nSupport {
	/**
	 * Indice de couche principale dans le conteneur graphique JLayeredPane.
	 */
	private int currentLayer;
	
	/**
	 * Interface associé à chaque couche qui régi son comportement plus facilement.
	 */
	private final Map<Object, Component> layers;
	
	
	/**
	 * Composant graphique qui contient tous les composants graphique 
	 * exécutant des fonction de manière responsive.
	 */
	private final ScanLayeredPane fullScreenScanLayeredPane;
	
	/**
	 * Protocole d'effets graphiques entre 2 IHM. 
	 */
	private ITransitionEffect transitionEffect= null;

	
	/**
	 * Validation d'effets d'animation.
	 */
	private boolean withEffects;
	
	/**
	 * Dernier composant graphique représenté dans cet interface visuelle.
	 */
	private Component lastComponentShown;
	
	/**
	 * Identifiant de la couche principale utilisée.
	 */
	private Object currentKey;

	private boolean isWaitMode;

	/**
	 * Read once at construction; later changes to the resources do not move the scan pane.
	 */
	private final int firstRibbonHeight = (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.Height);
	private final int secondRibbonHeight = (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Height);
	private final int fourthRibbonHeight = (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight);

	/**
	 * @return the currentKey
	 */
	public Object getCurrentKey() {
		return currentKey;
	}

	/**
	 * Fénêtre par défaut.
	 */
	public CVLayeredPane() {
		this(true);
	}

	/**
	 * Fénêtre avec effets graphiques optionnels
	 * 
	 * @param withEffects validation d'effets graphiques.
	 */
	@SuppressWarnings("boxing")
	public CVLayeredPane(boolean withEffects) {
		this.withEffects = withEffects;
		layers = new Hashtable<>();
		/*
		 * La responsabilité d'uniformiser et réaliser les animations (fond
		 * a partir d'un screenshot)
		 */
		fullScreenScanLayeredPane = CVPanel.createEmptyScanPane();
		// The scan pane sits on the modal layer above every content layer and stays hidden until
		// an animation uses it.
		add(fullScreenScanLayeredPane, JLayeredPane.MODAL_LAYER);
		fullScreenScanLayeredPane.setVisible(false);
	}

	/**
	 * Ajoute une couche, associe le composant à son ID puis lui attribue l'ordre d'affichage.
	 * 
	 * @param comp couche a représente dans cette interface visuelle.
	 * @param key identifiant de la couche qui régit des méthodes associé à celle-ci.
	 */
	public void addProcess(Component comp, Object key) {
		// Each new component gets the next layer index, so the first added is layer 0; adding a
		// key twice replaces the map entry but still adds another component.
		int layer = layers.size();//Level layer auto-increment
				
		layers.put(key, comp);
		super.add(comp);
		setLayer(comp, layer);
	}

	/*
	 * La responsabilité d'uniformiser et réaliser les animations (fond a
	 * partir d'un screenshot)
	 */
	public JComponent getComponentTransiting() {
		return this;
	}

	/*
	 * La responsabilité d'uniformiser et réaliser les animations (fond a
	 * partir d'un screenshot)
	 */
	public Runnable getIntermediateCommand() {
		return null;
	}

	/*
	 * La responsabilité d'uniformiser et réaliser les animations (fond a
	 * partir d'un screenshot)
	 */
	public ScanLayeredPane getScanLayeredPane() {
		return fullScreenScanLayeredPane;
	}

	/*
	 * La responsabilité d'uniformiser et réaliser les animations (fond a
	 * partir d'un screenshot)
	 */
	public Area getScreenshotClippingArea() {
		return null;
	}

	/**
	 * Indique si les effets d'animation sont activés.
	 */
	public boolean isWithEffect() {
		return withEffects;
	}

	/**
	 * Lance la transition entre les représentations affichées
	 *
	 * @see ITransitionEffect#isTransitionBusy()
	 * @see ITransitionEffectSupport#launchTransition(ITransitionEffect, Runnable[])
	 * @see ITransitionEffect#addAction(Runnable[])
	 * @see ITransitionEffect#setAnimationTriggeredManually(boolean)
	 * @see ITransitionEffect#beginEffect(ITransitionEffectSupport, Runnable[])
	 */
	public void launchTransition(ITransitionEffect transitionEffect, Runnable ...actions) {
		// Saved so that transitionEnded uses the wait mode in effect when the transition began.
		isWaitMode = GekkoUtil.getFrame().isWaitMode();
		
		
		// With no effect, the pending request is completed (outside wait mode) and the actions run
		// immediately.
		if (transitionEffect == null) {
			if(!isWaitMode) RequestServiceProvider.getInstance().complete();
			AEffectActionsHandler.launchRunnableCommands(new ArrayList<Runnable>(Arrays.asList(actions)));
			return;
		}
		
		// While a transition is busy, the actions are queued on it instead of starting a new one.
		if (transitionEffect.isTransitionBusy()) {
			transitionEffect.addAction( actions);
			return;
		}
		
		setTransitionEffect(transitionEffect);
		// The effect waits for an explicit startAnimation call, so the caller can change the view
		// in between.
		this.transitionEffect.setAnimationTriggeredManually(true);
		this.transitionEffect.beginEffect(this, actions);
	}

	/**
	 * Modifie le protocole d'effets graphiques.
	 * @param transitionEffect protocole d'effets graphiques.
	 */
	private void setTransitionEffect(ITransitionEffect transitionEffect) {
		if (this.transitionEffect == transitionEffect) {
			return;
		}
		 ITransitionEffect oldTransitionEffect = this.transitionEffect;
		 this.transitionEffect = transitionEffect;
		 firePropertyChange("transitionEffect", oldTransitionEffect, transitionEffect);
	}

	/**
	 * Affiche la couche IHM du code suivant, ou l'accueil après la dernière couche.
	 */
	public void nextProcess() {
		// Content layers are numbered from the layer map, which excludes the scan pane; after the
		// last layer navigation goes to HOME.
		if(currentLayer < layers.size() -1)
			showProcess(getComponentsInLayer(currentLayer+1)[0]);
		else 
			showProcess(EnumNavigationMenu.HOME);
	}

	/**
	 * Voir {@link #paintEffects(Graphics)}.
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		// While an effect is drawing, normal painting is skipped.
		if (paintEffects(g)) {
			return;
		}
		super.paint(g);
	}

	/**
	 * Dessine l'effet de transition en cours, s'il y en a un.
	 *
	 * @see ITransitionEffectSupport#paintEffects(Graphics)
	 */
	public boolean paintEffects(Graphics g) {
		if (transitionEffect == null) {
			return false;
		}
		return transitionEffect.paintEffects(g);
	}

	/**
	 * Modifie la longueur et la hauteur du composant
	 * @see javax.swing.JComponent#setBounds(int, int, int, int)
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		// The scan pane covers the area between the first two ribbons and the fourth, overlapping
		// two pixels on each side; for 1000x800 with ribbons 60, 40 and 50 it gets bounds (-2,
		// 100, 1004, 650).
		fullScreenScanLayeredPane.setBounds(-2,firstRibbonHeight+secondRibbonHeight, w + 4, h - firstRibbonHeight - secondRibbonHeight-fourthRibbonHeight);
	}
	

	/**
	 * @see priroVio.gui.resizables.IResizable#updateSize()
	 */
	@Override
	public void updateSize() {}

	
	/**
	 * Renvoie le dernier composant graphique représenté dans cette interface visuelle.
	 * @return lastComponentShown dernier composant graphique représenté
	 */
	protected Component getLastComponentShown() {
		return lastComponentShown;
	}

	/**
	 * Active ou désactive le protocole d'effets.
	 */
	public void setWithEffect(boolean b) {
		withEffects = b;
	}


	/**
	 * Représente la couche associé à cet composant graphique et dont la couche N-1 est désactiver.
	 * @param c composant graphique de la couche principale
	 */
	public void showProcess(Component c) {
		if (componentAlreadyShown(c))
			return;

		// The previous panel's presenter leaves before the new one is shown.
		if (lastComponentShown != null && lastComponentShown instanceof CVPanel)
			((CVPanel)lastComponentShown).getPresenter().leave();
		
		lastComponentShown = c;
		
		for (Component comp : getComponents()) {
			// Only components below the palette layer are hidden, so the modal scan pane and
			// overlays keep their visibility.
			if (comp != c && getLayer(comp) < JLayeredPane.PALETTE_LAYER) {
				comp.setVisible(false);
			}
		}
		c.setVisible(true);
		
		if (c instanceof CVPanel)
			((CVPanel)c).doShow();
		
		
		// Records the layer of the shown component so nextProcess can step from it.
		currentLayer = getLayer(c);
	}

	/**
	 * Teste si le composant graphique est déjà le dernier représenté.
	 *
	 * @param c composant graphique de la couche principale
	 * @return Renvoie vrai si le composant graphique est déjà représenté sinon faux. 
	 */
	protected boolean componentAlreadyShown(Component c) {
		// Uses equals, so showing the current component again does nothing and doShow is not
		// repeated.
		return lastComponentShown != null && lastComponentShown.equals(c);
	}

	/**
	 * Réinitialise l'affichage de la couche associée à l'identifiant puis la masque.
	 */
	public void initProcess(Object key) {
		Component c = layers.get(key);
		if (c != null && c instanceof CVPanel) {
			((CVPanel) c).initDisplay();
			c.setVisible(false);
		}
	}

	/**
	 * Représente la couche associé à son idientifiant et dont la couche N-1 est désactiver.
	 * 
	 * @param key identifiant de la couche graphique a représenter.
	 * @param runnables liste d'actions oprionnels utilisées pour effectuer d'autres méthodes.
	 */
	public void showProcess(Object key, Runnable ...runnables) {
		// The null cast chooses the String-topic overload rather than the boolean one.
		showProcess(key, (String)null, runnables);
	}

	/**
	 * Représente la couche associé à son idientifiant et dont la couche N-1 est désactiver.
	 * Encapsule la méthode {@link CVLayeredPane#showProcess(Object, boolean, String, Runnable[])}
	 * 
	 * @param key identifiant de la couche graphique a représenter.
	 * @param topic identifiant de protocole a effectuer, régular
	 * @param runnables liste d'actions oprionnels utilisées pour effectuer d'autres méthodes.
	 */
	public void showProcess(Object key, String topic, Runnable ...runnables) {
		showProcess(key, withEffects, topic, runnables);
	}

	/**
	 * Représente la couche associé à son idientifiant et dont la couche N-1 est désactiver.
	 * 
	 * @param key identifiant de la couche principale à représenter.
	 * @param withEffect active ou désactive les effets d'animation.
	 * @param topic identifiant de protocole a effectuer, régular
	 * @param runnables liste d'actions oprionnels utilisées pour effectuer d'autres méthodes.
	 */
	public void showProcess(Object key, boolean withEffect, String topic, Runnable ...runnables) {
		// Mouse events are blocked while the layer switches and released at the end; an exception
		// in between leaves them blocked.
		ComponentWithEffect.blockMouseEvent(true);
		if(withEffect) {
			// The fade starts before the switch so the old view is captured first.
			launchTransition(TransitionEffectFactory.getTransitionEffectFadeOut(), runnables);
		}

		currentKey = key;
		// An unknown key gives null here, and showing it fails.
		showProcess(layers.get(key));

		if(withEffect) startAnimation();
		else launchTransition(null, runnables);
		ComponentWithEffect.blockMouseEvent(false);
	}

	/**
	 * Démarre l'animation.
	 */
	public void startAnimation() {
		if (transitionEffect == null) {
			return;
		}
		
		transitionEffect.startAnimation();
	}

	/**
	 * Termine l'animation.
	 *
	 * @see ITransitionEffectSupport#transitionEnded()
	 */
	public void transitionEnded() {
		// Clearing the effect lets paint fall back to normal drawing.
		setTransitionEffect(null);
		if(!isWaitMode) RequestServiceProvider.getInstance().complete();
	}

	@Override
	public void updateI18n() {
	}
}
