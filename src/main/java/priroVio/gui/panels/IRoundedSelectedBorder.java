package priroVio.gui.panels;

/**
 * Component drawn with a rounded border when it is selected.
 */
public interface IRoundedSelectedBorder {
}
