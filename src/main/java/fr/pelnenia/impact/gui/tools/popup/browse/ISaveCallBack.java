package fr.pelnenia.impact.gui.tools.popup.browse;

/**
 * Callback that receives the path to save to.
 */
public interface ISaveCallBack {

    /**
     * Save file
     *
     * @param path
     */
    void save(String path);
}
