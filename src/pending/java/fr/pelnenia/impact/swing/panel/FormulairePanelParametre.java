package fr.pelnenia.impact.swing.panel;

import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * This class is the super class for all parameter panels of the application.  It provides the generic layout for pratically all parameter panels to display informations in two labeled sections in the top, name and table name for examples, and the lower one to display all informations linked to that parameters like attributes and so on.
 */
public abstract class FormulairePanelParametre extends APanel {
    private final ILocalizedString title1;
    private final ILocalizedString title2;

    private JPanel panelInformation;
    private JButton btnModifier;

    private JLabel lblTitre1;
    private JLabel lblTitre2;
    
    /**
     * With this argument you can choose to initialize it with objects only.
     */
    protected FormulairePanelParametre(Void voidToInitObjectOnly) {
        super(voidToInitObjectOnly);
        this.title1 = new LocalizedStringConstant("Title 1");
        this.title2 = new LocalizedStringConstant("Title 2");
        initComponents();
    }
    
    /**
     * Same as above, but with the two title localized strings given.
     * @param voidToInitObjectOnly 
     * @param title1 
     * @param title2 
     */
    protected FormulairePanelParametre(Void voidToInitObjectOnly, ILocalizedString title1, ILocalizedString title2) {
        super(voidToInitObjectOnly);
        this.title1 = title1;
        this.title2 = title2;
        initComponents();
    }

    /**
     * Stores the titles; the components are built by {@link #initIHM()}.
     *
     * @param title1 the first title.
     * @param title2 the second title.
     */
    public FormulairePanelParametre(ILocalizedString title1, ILocalizedString title2) {
        this.title1 = title1;
        this.title2 = title2;
    }

    @Override
    public void initIHM() {
        initComponents();
    }

    private void initComponents() {
        GridBagLayout gridBagLayout_parametres = new GridBagLayout();
        gridBagLayout_parametres.columnWidths = new int[]{100};
        // Title row of 49 px, then the information area; only the second row grows when the panel
        // is resized.
        gridBagLayout_parametres.rowHeights = new int[]{49, 456};
        gridBagLayout_parametres.columnWeights = new double[]{100.0};
        gridBagLayout_parametres.rowWeights = new double[]{0.0, 100};
        setLayout(gridBagLayout_parametres);

        JPanel panelTitre = UiPanelFactory.createTopTitlePanel();

        GridBagLayout gridBagLayoutTitre = new GridBagLayout();
        gridBagLayoutTitre.columnWidths = new int[]{50, 50};
        gridBagLayoutTitre.rowHeights = new int[]{49};
        gridBagLayoutTitre.columnWeights = new double[]{0.0, 1.0};
        gridBagLayoutTitre.rowWeights = new double[]{0.0};
        panelTitre.setLayout(gridBagLayoutTitre);

        GridBagConstraints gbc_lblTitre1 = new GridBagConstraints();
        gbc_lblTitre1.fill = GridBagConstraints.BOTH;
        gbc_lblTitre1.insets = new Insets(0, 10, 0, 0);
        gbc_lblTitre1.gridx = 0;
        gbc_lblTitre1.gridy = 0;
        panelTitre.add(getLblTitre1(), gbc_lblTitre1);

        GridBagConstraints gbc_lblTitre2 = new GridBagConstraints();
        gbc_lblTitre2.fill = GridBagConstraints.BOTH;
        gbc_lblTitre2.insets = new Insets(0, 5, 0, 0);
        gbc_lblTitre2.gridx = 1;
        gbc_lblTitre2.gridy = 0;
        panelTitre.add(getLblTitre2(), gbc_lblTitre2);

        GridBagConstraints gbc_panelTitre = new GridBagConstraints();
        gbc_panelTitre.fill = GridBagConstraints.BOTH;
        gbc_panelTitre.gridx = 0;
        gbc_panelTitre.gridy = 0;
        add(panelTitre, gbc_panelTitre);

        GridBagConstraints gbc_panelInformation = new GridBagConstraints();
        gbc_panelInformation.fill = GridBagConstraints.BOTH;
        gbc_panelInformation.gridx = 0;
        gbc_panelInformation.gridy = 1;
        add(getPanelInformation(), gbc_panelInformation);

        // Subclasses place their own content in the information panel, which starts with an empty
        // GridBagLayout.
        getPanelInformation().setLayout(new GridBagLayout());
    }

    /**
     * The labels and the information panel are created on first use and then reused, so
     * initComponents and subclasses share the same instances.
     */
    public JLabel getLblTitre1() {
        if (this.lblTitre1 == null)
            this.lblTitre1 = UiLabelFactory.createLabelTitre1Formulaire(this.title1);
        return this.lblTitre1;
    }


    public JLabel getLblTitre2() {
        if (this.lblTitre2 == null)
            this.lblTitre2 = UiLabelFactory.createLabelTitre2Formulaire(this.title2);
        return this.lblTitre2;
    }

    public JPanel getPanelInformation() {
        if (this.panelInformation == null)
            this.panelInformation = UiPanelFactory.createGradientPanel();

        return panelInformation;
    }

    /**
     * Give you the modification button, meaning the one to make the parameters editable.
     * @return The modification JButton
     */
    public JButton getBtnModifier() {
        if (this.btnModifier == null)
            this.btnModifier = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.BTN_MODIFY_PARAMETERS));
        return this.btnModifier;
    }
    
    /**
     * Redirects the border to the information panel; the title row keeps no border of its own.
     */
    @Override
    public void setBorder(Border border) {
        getPanelInformation().setBorder(border);
    }
}
