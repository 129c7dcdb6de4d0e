package priroVio.gui.bases;

/**
 * Marks a component that belongs to the gui toolkit's debug tree (its name shows in the traces).
 */
public interface IDebug {
}
