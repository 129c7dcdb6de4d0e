package priroVio.gui.tabs;

import priroVio.gui.bases.IDebug;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.resizables.IResizable;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ICVPresenter;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.presenter.tools.IPresenterSupport;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class CVCardPanel<E extends Enum<E>> extends CVResizablePanel
		implements ILazyPanel, IPresenterSupport, I18nSupport, IDebug {

	/**
	 * Layout associé !
	 */
	private final CVCardLayout layout;

	/**
	 * Elément sélectionné !
	 */
	private E selectedItem = null;

	/**
	 * Notification de fermeture des tous les présenters
	 */
	private boolean childPresentersLeaving = false;

	/**
	 * Clé de chaque carte ajoutée
	 */
	private final Map<Component, E> cardKeys = new HashMap<>();

	/**
	 * Equal keys and null keys are ignored, so re-selecting the current item never sends its card
	 * an entry event.
	 */
	public void setSelectedItem(E key) {
		E oldSelectedItem = getSelectedItem();
		// Si c'est le même, on ne fait rien, l'état est déjà à jour !
		if (oldSelectedItem != key) {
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
		// Constraints must be an enum; its name becomes the card name that showProcess shows.
		super.add(comp, ((Enum<?>) constraints).name());
		cardKeys.put(comp, (E) constraints);
	}

	public void setDispatchEntryLeaveEvents(boolean dispatchEntryLeaveEvents) {
		getCardLayout().setDispatchEntryLeaveEvents(dispatchEntryLeaveEvents);
	}

	public CVCardLayout getCardLayout() {
		return layout;
	}

	/**
	 * Constructeur de la classe. L'affichage est réglé sur BOTH par défaut pour
	 * le {@link CVCardLayout}.
	 */
	public CVCardPanel() {
		this(CVCardLayout.PACK_BOTH);
	}

	/**
	 * Constructeur de la classe.
	 * 
	 * @param packPolicy
	 *            la politique d'affichage du {@link CVCardLayout}
	 */
	public CVCardPanel(int packPolicy) {

		super(ACVPanel.EnumPanelState.BORDERLESS);
		this.layout = new CVCardLayout(packPolicy);
		setLayout(layout);
	}

	/**
	 * Appelle la méthode show du {@link CVCardLayout}.
	 */
	private void showProcess() {

		layout.show(this, selectedItem.name());
		updateSize();
	}

	/**
	 * Appelle la méthode first du {@link CVCardLayout}.
	 */
	public void first() {

		layout.first(this);
		setSelectedItem(cardKeys.get(getCurrentCard()));
	}

	/**
	 * Appelle la méthode next du {@link CVCardLayout}.
	 */
	public void next() {

		layout.next(this);
		setSelectedItem(cardKeys.get(getCurrentCard()));
	}

	/**
	 * Appelle la méthode previous du {@link CVCardLayout}.
	 */
	public void previous() {

		layout.previous(this);
		setSelectedItem(cardKeys.get(getCurrentCard()));
	}

	/**
	 * Appelle la méthode last du {@link CVCardLayout}.
	 */
	public void last() {

		layout.last(this);
		setSelectedItem(cardKeys.get(getCurrentCard()));
	}

	/**
	 * 
	 * Appelle la méthode getCurrentComponent du {@link CVCardLayout}.
	 * 
	 * @return Le composant actuellement affiché
	 */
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

		return childPresentersLeaving;
	}

	/**
	 * The flag is pushed down one level only, to direct CVPanel children that have a presenter.
	 */
	@Override
	public void setPresenterLeaving(boolean presenterLeaving) {
		childPresentersLeaving = presenterLeaving;

		for (Component c : this.getComponents()) {
			if (c instanceof CVPanel) {
				final ICVPresenter<CVPanel> pr = ((CVPanel) c).getPresenter();
				if (pr != null) {
					pr.setPresenterLeaving(presenterLeaving);

				}
			}
		}

	}

	@Override
	public void updateI18n() {

		for (final Component child : getComponents()) {
			if (child instanceof JComponent) {
				ACVPresenter.recursiveI18nReload((JComponent) child);
			}
		}
	}

	/**
	 * Met à jour la taille du parent, celle des composants, puis les bornes
	 * selon la taille préférée du layout.
	 */
	public void updateSize() {

		if (this.getParent() instanceof IResizable) {
			((IResizable) this.getParent()).updateSize();
		}

		// Children are resized after the parent and before the bounds are set, so the preferred
		// size read from the layout reflects the new sizes.
		for (Component child : this.getComponents()) {

			if (child instanceof Container) {

				CVMatrixPanel.recursiveChangeSize((Container) child);

			}
		}

		// Only the size is set here, taken from the layout's preferred size.
		this.setBounds(toRectangle(layout.preferredLayoutSize(this)));
	}

}
