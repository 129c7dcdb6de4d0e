/*
 * Hosts a set of enum-keyed cards in a CardPanel that fills both rows of the bar layout, and
 * switches between them. doShow shows the configured default card when one is set and enabled.
 * showProcess selects a card, optionally wrapped in a fade-out transition, and registers this
 * panel as the frame's current state card.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.effect.TransitionEffectFactory;

import java.awt.Component;

@SuppressWarnings("serial")
public abstract class AStateCardPanelEx<T extends Enum<T>> extends AStatePanelEx {

	private CardPanel<T> cardPanel;
	/**
	 * Pack policy passed unchanged to the CardPanel; the no-argument constructor uses 0.
	 */
	private final int pack;
	private T defaultPanelId;
	private boolean defaultPanelIdEnabled = true;
	private T selectedItem;
	
	public AStateCardPanelEx() {
		this(0);
	}

	public AStateCardPanelEx(int pack) {
		this.pack = pack;
	}

	protected final void addToCardPanel(Component comp, T panelId) {
		getCardPanel().add(comp, panelId);
	}

	@Override
	protected final ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] { getCardPanel() };
	}

	protected CardPanel<T> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CardPanel<>(pack);
			cardPanel.setOpaque(false);
			fillTopAndContentPanel(cardPanel);
		}
		return cardPanel;
	}

	protected final void setDefaultPanelCode(T defaultPanelId) {
		this.defaultPanelId = defaultPanelId;
	}

	public void setDefaultPanelCodeEnabled(boolean defaultPanelIdEnabled) {
		this.defaultPanelIdEnabled = defaultPanelIdEnabled;
	}

	@Override
	public void doShow() {
		if (defaultPanelIdEnabled) {
			if (defaultPanelId != null) {
				// Entry and leave dispatch is switched off while the parent shows, then switched
				// back on just before the default card is selected.
				getCardPanel().setDispatchEntryLeaveEvents(false);
			}
			super.doShow();
			if (defaultPanelId != null) {
				getCardPanel().setDispatchEntryLeaveEvents(true);
				showProcess(defaultPanelId, false);
				getCardPanel().doShow();
			}
		} else {
			super.doShow();
		}
	}

	public void loadGUI() {
		// NOP
	}

	public void nextProcess() {
		// Moves the card panel only; getSelectedItem keeps the key from the last showProcess call.
		getCardPanel().next();
	}

	public void showProcess(T panelId, boolean withEffect, Runnable... runnables) {
		if (withEffect) {
			launchTransition(TransitionEffectFactory.getTransitionEffectFadeOut(), runnables);
		}
		getCardPanel().setSelectedItem(panelId);
		selectedItem=panelId;
		getFrameImpact().getUiImpact().setCurrentStateCardEx(this);
		if (withEffect) {
			startAnimation();
		}
	}
	public T getSelectedItem() {
		return selectedItem;
	}

}
