/*
 * Builds a fixed-size nozzle configuration popup whose central panel holds a single tab card panel
 * with three tabs: first cylinder, second cylinder and fillet, each backed by its own panel. The
 * constructor passes the localized title and a 796 by 510 size to the base popup, then lays out
 * the central panel around getCVTab(). The tab panel, the three sub-panels and the six numeric
 * fields are each built by their getter on first access and reused afterwards, so callers may
 * reach them in any order. Tab visibility and tab buttons are read through the tab panel, keyed by
 * EnumTab.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.EnumCVTabCardPanel;

import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.GridBagConstraints;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;

public class UiNozzleConfigurationPopup extends ACVPopup
{
	//*************************************************************
	// INNER CLASS
	//*************************************************************
	public enum EnumTab implements IResourcePropertyKey
	{
		FIRST_CYLINDER(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_FIRST_CYLINDER), 
		SECOND_CYLINDER(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_SECOND_CYLINDER), 
		FILLET(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_FILLET);
		
		/**
		 * Each constant wraps a localized key, and getResourceKey forwards to it, so the tab label
		 * text comes from the wrapped key and not from the constant's name.
		 */
		private final IResourcePropertyKey bundleKey;

		private EnumTab(IResourcePropertyKey bundleKey) { this.bundleKey = bundleKey; }

		@Override
		public String getResourceKey() { return bundleKey.getResourceKey(); }
	} 
	//*************************************************************
	// MEMBERS
	//*************************************************************
	private EnumCVTabCardPanel<EnumTab> nozzleTabs;
	private UiFirstCylinder uiFirstCylinder ;
	private UiSecondCylinder uiSecondCylinder;
	private UiFillet uiFillet;
	private JFormattedTextField ftfInnerConeAngle;
	private JFormattedTextField ftfInnerConeLength;
	private JFormattedTextField ftfOuterConeAngle;
	private JFormattedTextField ftfOuterConeLength;
	private JFormattedTextField ftfInnerConnectionLength;
	private JFormattedTextField ftfOuterConnectionLength;
	
	//******************************************************************
	// CONSTRUCTORS
	//******************************************************************
	private static int popupWidth = 780 + 16;
	/**
	 * Default Constructor
	 */
	public UiNozzleConfigurationPopup()
	{
		// popupWidth (780 + 16 = 796) is also used by initComponents as the single layout column
		// width, so changing it changes both the popup size and the tab panel's column.
		super(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_NOZZLE_CONFIGURATION), popupWidth, 510);
		initComponents();
	}
	
    //******************************************************************
    // OTHER METHODS
    //******************************************************************
	
    public boolean isFilletTabVisible()
    { return getCVTab().isTabVisible(EnumTab.FILLET); }

    /**
     * Showing or hiding goes through getCVTab(), which builds the tab panel first if needed. Only
     * the fillet tab has such a toggle here.
     */
    public void setFilletTabVisible (boolean filletTabVisible)
    { getCVTab().setTabVisible(EnumTab.FILLET, filletTabVisible); }
      
    public UiFirstCylinder getUiFirstCylinder()
    {
    	// Created once and cached, so this is the same instance that getCVTab() places in the
    	// FIRST_CYLINDER tab.
    	if (uiFirstCylinder == null)
    		uiFirstCylinder = new UiFirstCylinder();
        
    	return uiFirstCylinder;
    }
    
    public UiSecondCylinder getUiSecondCylinder()
    {
    	// Same lazy pattern. The cached instance is the one shown in the SECOND_CYLINDER tab.
    	if (uiSecondCylinder == null)
    		uiSecondCylinder = new UiSecondCylinder();
        
    	return uiSecondCylinder;
    }
    
    public UiFillet getUiFillet()
    {
    	// Same lazy pattern. The cached instance is the one shown in the FILLET tab, whose
    	// visibility setFilletTabVisible controls.
    	if (uiFillet == null)
    		uiFillet = new UiFillet();
        
    	return uiFillet;
    }
    
	/**
	 * Gets groups of swing buttons tabs.
	 * <p>
	 * @return the swing buttons tabs.
	 */
    public EnumCVTabCardPanel<EnumTab> getCVTab() 
    {
        // Built only on the first call. Tab buttons are right-aligned and use Gray050 from the
        // shared color dictionary. setWidthMax is given 220. The three addTab calls fix the tab
        // order as first cylinder, second cylinder, fillet.
        if ( nozzleTabs == null) 
        {
        	nozzleTabs = new EnumCVTabCardPanel<EnumTab>(getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT,
    		ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray050));

        	nozzleTabs.setWidthMax(220);
        	nozzleTabs.addTab(getUiFirstCylinder(), EnumTab.FIRST_CYLINDER);
        	nozzleTabs.addTab(getUiSecondCylinder(), EnumTab.SECOND_CYLINDER);
        	nozzleTabs.addTab(getUiFillet(), EnumTab.FILLET);            
        }
        
        return nozzleTabs;
    }
  
	/**
	 * Returns the tab panel's button group typed by EnumTab, so tab selection is handled in terms
	 * of EnumTab keys.
	 */
	public ICVButtonGroup<EnumTab> getEnumTab() 
	{
		return getCVTab().getButtonGroup();
	}
	
	private void initComponents()
    {
        // Border and insets are cleared so the tab panel is not framed or padded inside the
        // central panel.
        getCentralPanel().setBorder(null);        
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setTopView(true);

        // One column of popupWidth and one row. The tab panel takes the only cell and fills it in
        // both directions.
        int[] cols = {popupWidth};
        int[] rows = {0};
        getCentralPanel().setLayout(cols, rows);
        getCentralPanel().addComponent(getCVTab(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        
        
    }
    
    /**
     * The tab panel is the only lazy component handed to the base popup.
     */
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() 
    { return new ILazyPanel[] { getCVTab() }; }
    

	/**
	 * Each of the six cone and connection field getters creates its field with createDoubleField()
	 * on the first call. Later calls return the cached field.
	 */
	public JFormattedTextField getFtfInnerConeAngle() 
	{
        if ( ftfInnerConeAngle == null) 
        {
        	ftfInnerConeAngle = createDoubleField();
        }
        
        return ftfInnerConeAngle;
    }

	public JFormattedTextField getFtfInnerConeLength() 
	{
        if ( ftfInnerConeLength == null) 
        {
        	ftfInnerConeLength = createDoubleField();
        }
        
        return ftfInnerConeLength;
    }

	public JFormattedTextField getFtfOuterConeAngle() 
	{
        if ( ftfOuterConeAngle == null) 
        {
        	ftfOuterConeAngle = createDoubleField();
        }
        
        return ftfOuterConeAngle;
    }

	public JFormattedTextField getFtfOuterConeLength()
	{
        if ( ftfOuterConeLength == null) 
        {
        	ftfOuterConeLength = createDoubleField();
        }
        
        return ftfOuterConeLength;
    }

	public JFormattedTextField getFtfInnerConnectionLength() 
	{
        if ( ftfInnerConnectionLength == null) 
        {
        	ftfInnerConnectionLength = createDoubleField();
        }
        
        return ftfInnerConnectionLength;
    }
  
	public JFormattedTextField getFtfOuterConnectionLength() 
	{
        if ( ftfOuterConnectionLength == null) 
        {
        	ftfOuterConnectionLength = createDoubleField();
        }
        
        return ftfOuterConnectionLength;
    }

	/**
	 * Each button getter looks up the tab button for its EnumTab key, building the tab panel first
	 * if needed.
	 */
	public AbstractButton getFirstCylinderButton()
	{ return getCVTab().getButtonForKey(EnumTab.FIRST_CYLINDER); }
	
	public AbstractButton getSecondCylinderButton()
	{ return getCVTab().getButtonForKey(EnumTab.SECOND_CYLINDER); }
	
	public AbstractButton getFilletButton()
	{ return getCVTab().getButtonForKey(EnumTab.FILLET); }	

}
