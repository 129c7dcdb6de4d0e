package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.LayoutConfigurableNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;

/**
 * Classe mère des presentateurs utilisant des layouts.
 *
 * @param <C> le type de la composant associé au presentateur
 */
abstract class ALayoutsPresenter<C extends CVPanel> extends ACVContextPresenter<C, LayoutsContext> {

    /**
     * Constructeur.
     *
     * @param component le composant associé au presentateur
     */
    public ALayoutsPresenter(final C component) {
        super(component);
    }

    /**
     * @return le node des layouts.
     */
    protected final ListPropertyNode<Layout> getLayoutsNode() {
        return getContext().getLayoutAcquisitionNode().getLayoutsNode();
    }

    /**
     * @return le node de configuration du layout.
     */
    protected final LayoutConfigurableNode getLayoutConfigurableNode() {
        // Depends on the current layout node, so it follows the current cursor index.
        return getCurrentLayoutNode().getLayoutConfigurableNode();
    }

    /**
     * @return le node du layout courant.
     */
    protected final LayoutNode<? extends Layout> getCurrentLayoutNode() {
        return getContext().getCurrentLayoutNode();
    }

    /**
     * @return the count of configurable layouts.
     */
    protected final int getCountOfLayoutConfigurable() {
        // Counts only the layouts that are LayoutConfigurable; an empty list gives 0.
        int result = 0;
        ObservableListCore<Layout> layouts = getLayoutsNode().getValue();
        for (Layout layout : layouts) {
            if (layout instanceof LayoutConfigurable) {
                result++;
            }
        }
        return result;
    }
}
