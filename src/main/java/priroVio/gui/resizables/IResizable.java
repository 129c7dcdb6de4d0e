package priroVio.gui.resizables;

/**
 * Component that recomputes its size from the current screen and theme sizes.
 */
public interface IResizable {

    /**
     * Reads the sizes afresh on each call, so a change since the last call is applied.
     */
    void updateSize();
}
