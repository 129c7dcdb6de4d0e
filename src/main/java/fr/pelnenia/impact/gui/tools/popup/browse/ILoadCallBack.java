package fr.pelnenia.impact.gui.tools.popup.browse;

/**
 * Callback that receives the path of the file to load.
 */
public interface ILoadCallBack {

    /**
     * Load file
     *
     * @param path
     */
    void load(String path);
}
