package priroVio.gui.scrollPane;

import java.awt.Component;

/**
 * Builds the gui toolkit scroll panes.
 */
public class ScrollPaneFactory {

    private static final ScrollPaneFactory SINGLETON = new ScrollPaneFactory();

    public static ScrollPaneFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * Empty scroll pane hiding the given overlay when it scrolls.
     */
    public CVScrollPane createScrollPane(final Component overlay) {
        // Empty pane with no view; a view can be set later with setViewportView, as
        // CVSliderLayeredPane does.
        return createScrollPane(null, overlay);
    }

    public CVScrollPane createScrollPane(final Component view, final Component overlay) {
        // showButton defaults to true; only the three-argument form can turn it off.
        return createScrollPane(view, overlay, true);
    }

    public CVScrollPane createScrollPane(final Component view, final Component overlay, final boolean showButton) {
        return new CVScrollPane(view, overlay, showButton);
    }
}
