package priroVio.gui.list;

import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.slider.CVSliderLayeredPane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * List shown in a slider pane: dragging scrolls it, and its mouse events go to its action
 * (selection of the row clicked, by default).
 */
public class CVSliderList<E> extends JList<E> {

    private final CVSliderLayeredPane<CVSliderList<E>> sliderPane;
    private final boolean log;
    private ICVSliderAction action;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public CVSliderList(final CVSliderLayeredPane<?> sliderPane, final boolean log) {
        // Raw cast so the pane is typed for this list.
        this.sliderPane = (CVSliderLayeredPane) sliderPane;
        this.log = log;
        this.sliderPane.setView(this);
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialized.
        final ACVListCellRenderer<E> renderer = createListCellRenderer();
        if (renderer != null) {
            setCellRenderer(renderer);
        }
        final MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                getAction().onAction(e.getX(), e.getY(), e);
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                getAction().onAction(e.getX(), e.getY(), e);
            }
        };
        // The list handles the clicks itself: only the drag scrolls (the list UI's drag selects the row under it).
        for (final java.awt.event.MouseListener l : getMouseListeners()) {
            removeMouseListener(l);
        }
        for (final java.awt.event.MouseMotionListener l : getMouseMotionListeners()) {
            removeMouseMotionListener(l);
        }
        addMouseListener(mouse);
        // The same scroll-pane listener is added for clicks and for motion, so it sees press, drag
        // and release.
        addMouseListener(getScrollPane().getCustomMouseListener());
        addMouseMotionListener(getScrollPane().getCustomMouseListener());
    }

    public CVSliderList(final CVSliderLayeredPane<?> sliderPane) {
        // Logging is on by default.
        this(sliderPane, true);
    }

    /**
     * The slider pane is as high as the list's rows (see {@link CVSliderLayeredPane#getMinimumSize()}),
     * and its scroll pane, a validate root, lays out only itself: the pane is laid out again too.
     */
    @Override
    public void revalidate() {
        super.revalidate();
        // The null check covers calls from the JList constructor, which run before sliderPane is
        // assigned.
        if (sliderPane != null) {
            sliderPane.revalidate();
        }
    }

    public boolean isLog() {
        return log;
    }

    /**
     * Renderer of the cells, set at construction; none (null) keeps the list's default renderer.
     */
    protected ACVListCellRenderer<E> createListCellRenderer() {
        return null;
    }

    protected ICVSliderAction createAction() {
        return new CVListSliderSelectionAction<>(this, log);
    }

    private ICVSliderAction getAction() {
        if (action == null) {
            // Built on the first mouse event, after construction, so an overriding createAction
            // can use subclass fields.
            action = createAction();
        }
        return action;
    }

    public CVScrollPane getScrollPane() {
        return sliderPane.getScrollPane();
    }

    public CVSliderLayeredPane<CVSliderList<E>> getSliderPane() {
        return sliderPane;
    }
}
