package priroVio.gui.sliderButtons;

import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Page pane of the gui toolkit: pages slid into view (animated unless the transition is turned
 * off), with a margin between the pages shown together.
 */
public class CVPageLayeredPane extends JPageLayeredPane {

    /**
     * Margin between two pages shown side by side.
     */
    public static int contentMargin = 18;

    private boolean withoutTransition;

    public CVPageLayeredPane(final int nbPageVisible, final boolean userInteractionEnabled) {
        super(nbPageVisible, userInteractionEnabled);
    }

    /**
     * @param marginless         pages stand side by side with no margin
     * @param blockLeftRightKeys the left and right keys do not turn the pages
     */
    public CVPageLayeredPane(final int nbPageVisible, final boolean userInteractionEnabled, final boolean marginless,
            final boolean blockLeftRightKeys) {
        // contentMargin is read only here, so changing it later does not affect panes already
        // built.
        super(nbPageVisible, userInteractionEnabled, marginless ? 0 : contentMargin, blockLeftRightKeys);
    }

    /**
     * Index of the first page in view.
     */
    public int getFirstNavigationElementActive() {
        return getPageNavigationViewer().getFirstNavigationElementActive();
    }

    /**
     * When true, pages are shown without the sliding animation.
     */
    public void setWithoutTransition(final boolean withoutTransition) {
        this.withoutTransition = withoutTransition;
    }

    @Override
    public void showPage(final int page, final boolean animated) {
        // Animates only when the caller asks for it and transitions are on.
        super.showPage(page, animated && !withoutTransition);
    }

    @Override
    public void showPage(final JComponent p, final boolean animated) {
        super.showPage(p, animated && !withoutTransition);
    }

    /**
     * Size of the area the visible pages are shown in.
     */
    public void setViewPortSize(final Dimension size) {
        // Revalidates so the parent lays out again with the new size.
        setPreferredSize(size);
        revalidate();
    }
}
