/*
 * Relecture subtype of UiNavigationParameters that adds no behaviour of its own; its constructor
 * only hands the global context to the superclass.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

/**
 * Page de paramètre des indicateurs en relecture
 * 
 */
public class UiNavigationRelectureParameters extends UiNavigationParameters
{
    /**
     * Only a global context is needed here, since the superclass does all the work with it.
     */
    public UiNavigationRelectureParameters(final IGlobalContext p_globalContext)
    {
        super(p_globalContext);
    }
}
