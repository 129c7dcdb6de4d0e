package fr.pelnenia.util.progresstools;

import javax.swing.JPanel;

/**
 * Monitor to get a graph panel.
 * 
 */
public interface IGraphMonitor
{

    /**
     * Return JPanel associate to this IGraphMonitor.
     * 
     * @return JPanel associate to this IGraphMonitor.
     */
    JPanel getJPanel();
}
