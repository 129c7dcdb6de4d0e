/*
 * Relecture variant of UiNavigationSwitcher that overrides the three createAcq factory methods so
 * that each page is created as its relecture subclass: the parameters page first, then the two
 * indicator pages.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView1;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView2;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView3;

/**
 * Fenêtre d'affichage des trois pages de la relecture 
 */
public class UiNavigationSwitcherRelecture extends UiNavigationSwitcher
{
    /**
     * The Void parameter carries no value and is passed unchanged to the matching superclass
     * constructor.
     */
    protected UiNavigationSwitcherRelecture(final Void p_noOp)
    {
        super(p_noOp);
    }
    
    /**
     * Implicitly calls the superclass no-argument constructor.
     */
    public UiNavigationSwitcherRelecture()
    {
    }
    
    @Override
    protected UiNavigationSwitcherView1 createAcq1()
    {
        return new UiNavigationSwitcherView1Relecture();
    }
    
    @Override
    protected UiNavigationSwitcherView2 createAcq2()
    {
        return new UiNavigationSwitcherView2Relecture();
    }
    
    @Override
    protected UiNavigationSwitcherView3 createAcq3()
    {
        return new UiNavigationSwitcherView3Relecture();
    }
}
