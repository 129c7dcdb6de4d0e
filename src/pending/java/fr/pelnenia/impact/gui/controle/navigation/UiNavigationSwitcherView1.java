/*
 * Abstract first navigation view. It puts a component from a subclass-supplied IUiNavigation into
 * the inherited navigation panel, and that panel into the centre of the content panel. The
 * navigation object is built once by its getter.
 */
package fr.pelnenia.impact.gui.controle.navigation;

import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigation;

import java.awt.BorderLayout;

public abstract class UiNavigationSwitcherView1 extends UiNavigationSwitcherViewBase {
    
    
	/**
	 * Navigation 
	 */
	private IUiNavigation uiNavigation;
    
    /**
	 * Main constructor
	 */
	public UiNavigationSwitcherView1() {
		// Running initComponents here calls createUiNavigation during construction, before any
		// subclass field initializers.
		initComponents();
	}	
	    
	/**
	 * Composant configuration
	 */
	private void initComponents() {
		this.setOpaque(false);
		// The first getUiNavigation call creates the navigation object, so the factory hook runs
		// exactly here.
		getPanelNavigation().add(getUiNavigation().getComponent());
		getContentPanel().add(getPanelNavigation() , BorderLayout.CENTER);
	}   
    
	/**
	 * @return uiNavigation
	 */
	public IUiNavigation getUiNavigation() {
		if (this.uiNavigation == null) {
			this.uiNavigation = createUiNavigation();
		}
		return this.uiNavigation;
	}	
    protected abstract IUiNavigation createUiNavigation();

}
