package fr.pelnenia.impact.core.merge;

/**
 * Builds the merge service of each salvo of a data file.
 */
public interface IMergedManager
{
    boolean isServiceEnabled();

    /**
     * One service per salvo. Each service reports its own enabled state.
     */
    IMergedService build(int salvoIndex);
}
