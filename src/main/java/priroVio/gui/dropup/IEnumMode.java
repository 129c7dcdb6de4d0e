package priroVio.gui.dropup;

/**
 * Marks an enum whose constants are modes offered in a drop-up menu.
 */
public interface IEnumMode {
}
