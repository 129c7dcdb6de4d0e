/*
 * Renders each user of a Swing list as one row, with the user's name on the left and a localized
 * text for the user's level on the right. The constructor builds the two labels once through the
 * lazy getters and places them in a three-column layout. Each render call lets the base class
 * prepare the cell and then only swaps the two label texts, so one renderer instance serves every
 * row.
 */
package fr.pelnenia.impact.gui.userManager;

import priroVio.gui.labels.ACVLabel;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.lang.localized._S;
import priroVio.gui.list.ACVListCellRenderer;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.tools.CVLangUtils;

import fr.m2m.capture.authentification.IUser;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.border.EmptyBorder;

/**
 *Renderer pour la JList par défaut d'User au sens UserManager
 *
 */
public final class UiUserListRenderer extends ACVListCellRenderer<IUser>
{
	/** Label présentant le texte de la ligne */
	private ACVLabel lblTxt;
	/** Label de droite (donnée complémentaire) */
	private ACVLabel lblRight;
	
	/**
	 * Fetched once per renderer from the localization singleton; each level text is looked up in
	 * this bundle with a key derived from the user's level.
	 */
	private final IResourceBundle resourceBundle = LocalizationResourceManager
			.getSingleton().getLangManager().getBundle();
	
	
    /**
     * Constructeur.
     */
    public UiUserListRenderer()
    {
        super(true);
        
        initComponents();
    }
    

    /**
     * Initialise les composantes graphiques.
     */
    private void initComponents()
    {   
        // Padding of the inherited gap on the top, bottom and right and none on the left; the
        // per-component left inset set next supplies the left spacing instead.
        this.setBorder(new EmptyBorder(new Insets(gap, 0, gap,  gap)));
        this.setDefaultInsets(new Insets(0, gap, 0, 0));
        
        // Column 1 holds no component and is the only column with a non-zero weight, so it takes
        // up any extra width and pushes the level label in column 2 to the right edge, while its
        // width of 100 reserves space between the two labels.
        int[] columnWidths = { 0, 100, 0 };
        int[] rowHeights = { 0 };
        double[] columnWeights = { 0D, 1D, 0D };
        double[] rowWeights = { 0D };
        this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        
        this.addComponent(this.getLblTxt(), 0, 0);
        this.addComponent(this.getLblRight(), 2, 0);
    }
    
    @Override
    public Component getListCellRendererComponent(JList<? extends IUser> list, IUser value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The base call runs first with all arguments; the component it returns is passed back
        // unchanged once both label texts have been set for this row.
        final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        final IUser user = value;
        
        this.getLblTxt().setLocalizedString(new _C(user.getName()));
        this.getLblRight().setLocalizedString(new _S(resourceBundle, 
        		CVLangUtils.getBundleKey(user.getLevel())));

        return component;
    }
    
    //--------------------------------------------------------------------------
    //--------------------------           --------------------------------------
    //-------------------------- GETTEURS   --------------------------------------
    //--------------------------           --------------------------------------
    //--------------------------------------------------------------------------
    
    public ACVLabel getLblTxt()
    {
        if (this.lblTxt == null)
        {
            // Created on first request and kept, so initComponents and every later render call
            // work on the same label.
            this.lblTxt = ComponentFactory.getSingleton().createLabelParameter();
        }
        
        return this.lblTxt;
    }
    
    public ACVLabel getLblRight()
    {
        if (this.lblRight == null)
        {
            this.lblRight = ComponentFactory.getSingleton().createLabelParameterBold(_E.MPTY);
        }
        
        return this.lblRight;
    }
}
