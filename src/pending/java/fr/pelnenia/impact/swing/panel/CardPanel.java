/*
 * Shows one child at a time through an ImpactCardLayout, keyed by enum constants. add registers
 * each card under its constant's name() and records the constant per component, so first, next,
 * previous and last can map the card the layout reaches back to its key. Entry, leave and show
 * calls are forwarded to the layout, and the presenter-leaving flag and i18n reload are pushed to
 * direct children.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.IPresenterSupport;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Card container keyed by enum constants: cards are registered and shown by name().
 */
public class CardPanel<E extends Enum<E>> extends JPanel implements ILazyPanel, IPresenterSupport, I18nSupport {
	private final ImpactCardLayout layout;
	private E selectedItem = null;
	private boolean childPresentersLeaving =false;
	private final Map<Component, E> cardKeys = new HashMap<>();

	public void setSelectedItem(E key) {

		final E		oldSelectedItem	= getSelectedItem();
		// Null keys and the already-selected key are ignored; enum constants are singletons, so
		// reference comparison is enough.
		if (oldSelectedItem!=key) {
			if (key != null) {

				selectedItem = key;
				showProcess();

			}
		}

	}

	public E getSelectedItem() {
		return selectedItem;

	}

	@SuppressWarnings("unchecked")
	@Override
	public void add(Component comp, Object constraints) {

		// Constraints must be enum constants; a null or any other type throws here.
		super.add(comp, ((Enum<?>) constraints).name());
		cardKeys.put(comp, (E) constraints);

	}

	public void setDispatchEntryLeaveEvents(boolean dispatchEntryLeaveEvents) {
		getCardLayout().setDispatchEntryLeaveEvents(dispatchEntryLeaveEvents);
	}

	public ImpactCardLayout getCardLayout() {
		return layout;
	}

	public CardPanel() {
		this(3);
	}

	public CardPanel(int packPolicy) {
		layout = new ImpactCardLayout(packPolicy);
		setLayout(layout);
	}

	private void showProcess() {
		// Uses name(), the same key that add registers the card under.
		layout.show(this, selectedItem.name());
	}

	/**
	 * first, next, previous and last select the key of the card they reach, so the selected item
	 * and the layout's record follow them.
	 */
	public void first() {
		layout.first(this);
		// A card with no recorded key maps to null, which leaves the selection unchanged.
		setSelectedItem(cardKeys.get(getCurrentCard()));
	}

	public void next() {
		layout.next(this);
		setSelectedItem(cardKeys.get(getCurrentCard()));
	}

	public void previous() {
		layout.previous(this);
		setSelectedItem(cardKeys.get(getCurrentCard()));
	}

	public void last() {
		layout.last(this);
		setSelectedItem(cardKeys.get(getCurrentCard()));
	}

	public Component getCurrentCard() {
		return layout.getCurrentComponent(this);
	}

	@Override
	public void entry() {
		layout.updateEntryStatus();
	}

	@Override
	public void leave() {
		layout.updateLeaveStatus();
	}

	@Override
	public void doShow() {
		layout.updateShowStatus();
	}

	@Override
	public boolean isPresenterLeaving() {
		// Returns the last flag given to setPresenterLeaving; it starts false.
		return childPresentersLeaving;
	}
	@Override
	public void setPresenterLeaving(boolean presenterLeaving) {
		this.childPresentersLeaving = presenterLeaving;
		// Only direct children are visited. Each one that is an IPanel has its presenter cast to
		// IPresenterSupport and given the same flag.
		for(Component c :getComponents()) {
			if (IPanel.class.isAssignableFrom(c.getClass()) ) {
				((IPresenterSupport)((IPanel)c).getPresenter()).setPresenterLeaving(presenterLeaving);
			}
		}
	}
	@Override
	public void updateI18n() {
		for (Component child : getComponents()) {
			if (child instanceof JComponent) {
				APresenter.recursiveI18nReload((JComponent) child);
			}
		}
	}
}
