package fr.pelnenia.impact.app;

/**
 * The view factory for creating windows.
 *
 */
public class ViewFactory implements IViewFactory {

    public static final int ALGO_BUFFER_NUMBER = 2;
    /**
     * Shared counter used to make view id names unique; it is static and mutable with no
     * synchronization, so ids are unique only when views are created on one thread.
     */
    public static int VUES_CREEES = 0;

}
