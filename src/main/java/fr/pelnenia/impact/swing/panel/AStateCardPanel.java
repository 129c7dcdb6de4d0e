package fr.pelnenia.impact.swing.panel;

import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.core.effect.TransitionEffectFactory;

import java.awt.Component;

/**
 * Panel d'état divisé en plusieurs fenêtres sous forme d'une pile de fenêtres.
 *
 *
 * @param <T> code du panel demandé
 */
public abstract class AStateCardPanel<T extends Enum<T>> extends AStatePanel{

	/**
	 * Pile de cartes (panels)
	 */
	private CVCardPanel<T> cardPanel;
	
	
	/**
	 * Pack id utilisé par le Layout
	 */
	private final int pack;

	/**
	 * Code du panel par défaut
	 */
	private T defaultPanelId;

	/**
	 * Booléen d'affichage du panel par défaut
	 */
	private boolean defaultPanelIdEnabled = true;

	/**
	 * Booléen de chargement de GUI
	 */
	private boolean loadedGUI = false;

	/**
	 * Code du dernier panel demandé.
	 */
	private T selectedItem;
	
	/**
	 * Constructeur par défaut
	 */
	public AStateCardPanel() {
		// Pack 0 is the default display priority passed to the card stack.
		this(0);
	}

	/**
	 * Constructeur avec priorité d'affichage.
	 * 
	 * @param pack indique la priorité d'affichage des Layouts
	 */
	public AStateCardPanel(int pack) {
		this.pack = pack;
	}

	
	/**
	 * Permet d'associer un code avec un panel. 
	 *
	 * @param comp panel à afficher
	 * @param panelId code du panel
	 */
	protected final void addToCardPanel(Component comp, T panelId) {
		getCardPanel().add(comp, panelId);
	}
	

	@Override
	protected final ILazyPanel[] getRegisteredLazyComponents() {
		// The card stack is created here if needed, so registering it as lazy also builds it.
		return new ILazyPanel[] { getCardPanel() };
	}

	/**
	 * Renvoie la pile de fénêtres (panels)
	 */
	protected CVCardPanel<T> getCardPanel() {
		// Lazily created so that the pack set in the constructor is available; creation also
		// places the stack in the panel once.
		if (cardPanel == null) {
			cardPanel = new CVCardPanel<T>(pack);
			cardPanel.setOpaque(false);
			fillTopAndContentPanel(cardPanel);
		}
		return cardPanel;
	}

	/**
	 * Définit le code du panel affiché par défaut
	 *
	 * @param defaultPanelId code du panel par défaut
	 */
	protected final void setDefaultPanelCode(T defaultPanelId) {
		this.defaultPanelId = defaultPanelId;
	}

	/**
	 * Active ou désactive l'affichage du panel par défaut
	 *
	 * @param defaultPanelCodeEnabled booléen d'affichage du panel par défaut
	 */
	public void setDefaultPanelCodeEnabled(boolean defaultPanelCodeEnabled) {
		this.defaultPanelIdEnabled = defaultPanelCodeEnabled;
	}
	
	/**
	 * Affiche le panel puis, s'il est défini et activé, le panel par défaut.
	 */
	@Override
	public void doShow() {
		// When a default card is set, entry and leave events are turned off during the parent show
		// so they are not dispatched for the wrong card, then turned back on before switching to
		// the default card.
		if(defaultPanelIdEnabled) {
			if(defaultPanelId != null) getCardPanel().setDispatchEntryLeaveEvents(false);
			super.doShow();
			if(defaultPanelId != null) {
				getCardPanel().setDispatchEntryLeaveEvents(true);
				// Shown without effect so no transition runs while the panel itself is appearing.
				showProcess(defaultPanelId, false);
				getCardPanel().doShow();
			}
		}
		else super.doShow();
	}
	

	/**
	 * Booléen de chargement de GUI.
	 */
	public void loadGUI() {
		this.loadedGUI = true;
	}


	/**
	 * Renvoi le booléen de chargement de GUI.
	 */
	public boolean isLoadedGUI() {
		return loadedGUI;
	}


	/**
	 * @see CVCardPanel#next()
	 */
	public void nextProcess() {
		getCardPanel().next();
	}
	
	/**
	 * Affiche l'interface visuelle demandée par son code.
	 *
	 * @param panelId code du panel à afficher
	 * @param withEffect booléen de transition graphique
	 * @param runnables fonction associé à la transition
	 */
	public void showProcess(T panelId, boolean withEffect,  Runnable ...runnables) {
		// The transition must start before the card changes, so the fade captures the old view.
		if(withEffect) {
			launchTransition( TransitionEffectFactory.getTransitionEffectFadeOut(), runnables);
		}
		getCardPanel().setSelectedItem(panelId);
		selectedItem = panelId;
		// Registers this panel as the current state card in the main frame on every switch.
		getFrameImpact().getUiImpact().setCurrentStateCard(this);

		// The animation starts only after the new card is selected.
		if(withEffect) startAnimation();
	}

	/**
	 * Renvoi le code du panel demandé.
	 */
	public T getSelectedItem() {
		return selectedItem;
	}
}
