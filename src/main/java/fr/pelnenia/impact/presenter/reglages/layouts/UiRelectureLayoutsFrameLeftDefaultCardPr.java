package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayoutsFrameLeftDefaultCard;

/**
 * Présenter de l'ecran des coté gauche de Layouts
 * 
 * 
 */
public class UiRelectureLayoutsFrameLeftDefaultCardPr extends
        ALayoutsFrameLeftDefaultCardPr<UiRelectureLayoutsFrameLeftDefaultCard> {

    /**
     * Constructeur par défaut.
     * 
     * @param component
     *            le composant concerné.
     */
    public UiRelectureLayoutsFrameLeftDefaultCardPr(UiRelectureLayoutsFrameLeftDefaultCard component) {
        super(component);
    }

    /**
     * Créer le contexte du présenteur
     * 
     * @return Le nouveau contexte
     */
    @Override
    public LayoutsContext createContext() {
        // Shares the context of the UiRelectureLayoutsPr presenter instead of creating its own, so
        // every relecture layout presenter sees the same state.
        return ACVPresenter.getPresenter(UiRelectureLayoutsPr.class).getContext();
    }

    @Override
    protected void addLayoutActions() {
        // This card contributes only the delete action; the add action is reached through the "+"
        // tab of the left frame.
        addAction("Configuration_Relecture_Display_Delete", getComponent().getBtnDeleteLayout());
    }
}
