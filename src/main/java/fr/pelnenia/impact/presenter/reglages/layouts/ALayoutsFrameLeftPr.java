package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.lang.localized.LocalizedStringConstant;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ObservableListSingleAdapter;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameLeft;

import java.beans.PropertyChangeEvent;

/***
 * classe abstraite présentateur de la partie gauche {@link ALayoutsFrameLeft}
 * 
 * @param <C>
 *            C
 */
public abstract class ALayoutsFrameLeftPr<C extends ALayoutsFrameLeft> extends ALayoutsPresenter<C> {

    /** Le Presenter Lsitener pour le changement du nom du layout */
    PresenterPropertyChangeListener pclLayoutName;

    /**
     * Constructeur
     * 
     * @param component
     *            le composant associé à la présentation
     */
    ALayoutsFrameLeftPr(final C component) {
        super(component);
    }

    public IMultiValidatorNode getValidatorLocalNode() {
        IMultiValidatorNode validatorLocal = NodeFactory.getInstance().createMultiValidatorNode();

        return validatorLocal;
    }

    @Override
    public void install() {
        super.install();
        // Any change to the layout list rebuilds the tabs, and the call below builds them once for
        // the initial state.
        getLayoutsNode().addObservableListListener(new ObservableListSingleAdapter() {
            @Override
            public void routine() {
                updateTabLayouts();
            }
        });

        // Mise a jour de l'IHM à l'apparition
        updateTabLayouts();

        // Keeps the selected tab's title equal to the current layout name; getSelectedIndex
        // returns -1 when no tab is selected, and nothing is renamed then.
        pclLayoutName = new PresenterPropertyChangeListener(this) {
            @Override
            protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                int idx = getComponent().getTabbedCardPanel().getSelectedIndex();
                if (idx != -1) {
                    getComponent().getTabbedCardPanel().setTabTitle(idx,
                                                               new LocalizedStringConstant(getCurrentLayoutNode().getNomNode()
                                                                                                                 .getValue()));
                }
            }
        };

        getContext().getCurrentLayoutNode().getNomNode().addPropertyChangeListener("value",
                                                                                                      pclLayoutName);
    }

    /**
     * Mets a jour les onglets des layouts affiches
     */
    abstract void updateTabLayouts();

    /** Permet de mettre à jour la propriété enabled du bouton de création de layout */
    protected void updateAddButtonEnabledProperty() {
        // The last tab is the add button. It stays visible while the tab count is at most 4 and is
        // hidden above that.
        boolean addBtnVisible = getComponent().getTabbedCardPanel().getTabCount() <= 4;
        getComponent().getTabbedCardPanel().setTabVisible(getComponent().getTabbedCardPanel().getTabCount() - 1, addBtnVisible);
    }

    @Override
    protected void preInitModel() {
        // S'il y a une erreur, se placer sur le premier layout
        if (((ObservableListCore<?>) getLayoutsNode().getValue()).size() <= getContext().getCurrentLayoutIndexNode().getValue()) {
            getContext().getCurrentLayoutIndexNode().setValue(0);
        }
        updateTabLayouts();
    }
}
