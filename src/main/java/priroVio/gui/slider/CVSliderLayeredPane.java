package priroVio.gui.slider;

import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Panel showing a view (list, table, text…) in a drag-scrolled {@link CVScrollPane}; while busy
 * the view is disabled and the wait cursor shows.
 */
public class CVSliderLayeredPane<T extends Component> extends JPanel {

    /**
     * No view, no overlay and no button on this scroll pane.
     */
    private final CVScrollPane scrollPane = ScrollPaneFactory.getSingleton().createScrollPane(null, null, false);
    private T view;
    private boolean busy;

    public CVSliderLayeredPane() {
        this(null);
    }

    public CVSliderLayeredPane(final T view) {
        super(new BorderLayout());
        setOpaque(false);
        add(scrollPane, BorderLayout.CENTER);
        setView(view);
    }

    public CVScrollPane getScrollPane() {
        return scrollPane;
    }

    public T getView() {
        return view;
    }

    public void setView(final T view) {
        this.view = view;
        scrollPane.setViewportView(view);
        // Keeps the viewport's opacity in step with this panel.
        scrollPane.getViewport().setOpaque(isOpaque());
    }

    @Override
    public void setOpaque(final boolean isOpaque) {
        super.setOpaque(isOpaque);
        // JPanel's constructor can call setOpaque while installing its look and feel, before this
        // field is initialised.
        if (scrollPane != null) {
            scrollPane.setOpaque(isOpaque);
            scrollPane.getViewport().setOpaque(isOpaque);
        }
    }

    /**
     * A list keeps the height of its visible rows (the scroll pane's own minimum is 4 px, which
     * hides every row where the pane is laid out at its minimum size), unless a minimum is set.
     */
    @Override
    public Dimension getMinimumSize() {
        final Dimension size = super.getMinimumSize();
        if (view instanceof JList && !isMinimumSizeSet()) {
            size.height = Math.max(size.height, getPreferredSize().height);
        }
        return size;
    }

    public void setMouseEntered(final boolean mouseEntered) {
        scrollPane.setMouseEntered(mouseEntered);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(final boolean busy) {
        this.busy = busy;
        if (view != null) {
            // Disabling the view stops input to it while busy. A view set later does not get the
            // busy state until setBusy is called again.
            view.setEnabled(!busy);
        }
        // A null cursor takes the parent's cursor again.
        setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }
}
