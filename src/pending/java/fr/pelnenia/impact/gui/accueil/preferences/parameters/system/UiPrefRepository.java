/*
 * Builds a transparent settings panel with a bold heading row and an equipment row that holds a
 * single reinit button, and keeps a yes/no/cancel confirmation popup for that action. initIHM
 * hands off to initComponent, which places components taken from lazily creating getters, so each
 * component is built once on first request and reused afterwards. The public getters give callers
 * the labels, the button and the popup. The popup is built only on demand and is kept in step with
 * language changes by updateI18n.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters.system;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.JPanelWithConstraint;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNoCancel;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class UiPrefRepository extends APanelEx {

    /**
     * Resolved once when the class is loaded, so ResourceService must be ready before this class
     * is first used; the button and popup getters instead fetch the bundle at the moment they
     * create their component.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Created lazily by its getter and never added to this panel; inside this class only
     * updateI18n reaches it.
     */
    private MessagePopupYesNoCancel repositoryEquipmentReinitPopup;

    private ImpactLabel repositoryLabel    = null; //10; 10; 10; 0
    private ImpactLabel equipmentLabel     = null; // 0; 0; 5; 15

    private JPanelWithConstraint equipmentButtonsPanel = null;

    private JShapedButton equipmentReinitButton = null;

    @Override
    public void initIHM() {
        initComponent();
    }   /* Methode : initIHM */


    /**
     * Row 0 holds the heading across all three columns; row 1 holds the equipment label
     * right-aligned in column 0 and the button panel spanning columns 1 and 2.
     */
    private void initComponent() {
        this.setOpaque(false);

        GridBagLayout repositoryPanelLayout = new GridBagLayout();
        // Minimum widths are 120, 0 and 60 pixels, and only the middle column has weight, so any
        // extra width goes there while the label column keeps its size.
        repositoryPanelLayout.columnWidths = new int[] {120, 0, 60};
        repositoryPanelLayout.columnWeights = new double[] {0.0, 1.0, 0.0};
        repositoryPanelLayout.rowHeights = new int[] {0, 0};
        repositoryPanelLayout.rowWeights = new double[] {0.0, 0.0};
        this.setLayout(repositoryPanelLayout);

        GridBagConstraints cst = new GridBagConstraints();
        cst.anchor = GridBagConstraints.WEST;
        cst.insets = new Insets(10, 10, 10, 0);
        cst.gridx = 0;
        cst.gridy = 0;
        // The heading spans all three columns, so its width is spread over them rather than
        // forcing column 0 wider on its own.
        cst.gridwidth = 3;
        this.add(getRepositoryLabel(), cst);

        // A fresh constraints object for each component keeps settings such as gridwidth 3 from
        // carrying over into the next placement.
        cst = new GridBagConstraints();
        cst.anchor = GridBagConstraints.EAST;
        cst.insets = new Insets(0, 0, 5, 15);
        cst.gridx = 0;
        cst.gridy = 1;
        this.add(getEquipmentLabel(), cst);

        cst = new GridBagConstraints();
        cst.anchor = GridBagConstraints.WEST;
        cst.insets = new Insets(0, 0, 5, 0);
        cst.gridx = 1;
        cst.gridy = 1;
        cst.gridwidth = 2;
        this.add(getEquipmentButtonsPanel(), cst);
        // FlowLayout with a 5 pixel gap puts gaps between the buttons and also before the first
        // and after the last one.
        getEquipmentButtonsPanel().setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        // The -5 left and right insets cancel those outer gaps: a single button 80 pixels wide
        // gives a preferred width of 80 + 5 + 5 - 5 - 5 = 80.
        getEquipmentButtonsPanel().setBorder(new EmptyBorder(0, -5, 0, -5));
        getEquipmentButtonsPanel().add(getEquipmentReinitButton());
    }   /* Methode : initComponent */


    private JPanelWithConstraint getEquipmentButtonsPanel() {
        if (equipmentButtonsPanel == null) {
            equipmentButtonsPanel = new JPanelWithConstraint();
            equipmentButtonsPanel.setOpaque(false);
        }
        return equipmentButtonsPanel;
    }   /* Methode : getEquipmentButtonsPanel */


    public ImpactLabel getRepositoryLabel() {
        if (repositoryLabel == null) {
            repositoryLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.SystemParameters.LBL_REPOSITORY));
        }
        return repositoryLabel;
    }   /* Methode : getRepositoryLabel */


    public ImpactLabel getEquipmentLabel() {
        if (equipmentLabel == null) {
            equipmentLabel = UiLabelFactory.createLabelParametre(new LocalizedString (resourceBundle, LocalizedResources.Specific.Home.Preferences.SystemParameters.Repository.LBL_EQUIPMENT_LABEL));
        }
        return equipmentLabel;
    }   /* Methode : getEquipmentLabel */


    public JShapedButton getEquipmentReinitButton() {
        if (equipmentReinitButton == null) {
            equipmentReinitButton = UiButtonFactory.createImpactButton(new LocalizedString (ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.SystemParameters.Repository.BTN_EQUIPMENT_REINIT));
        }
        return equipmentReinitButton;
    }   /* Methode : getEquipmentReinitButton */


    /**
     * The first call builds the popup with a localized title and message; later calls return the
     * same instance.
     */
    public MessagePopupYesNoCancel getRepositoryEquipmentReinitPopup() {
        if (repositoryEquipmentReinitPopup == null) {
            repositoryEquipmentReinitPopup = new MessagePopupYesNoCancel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpEquipmentReinit.MSG_TITLE_EQUIMENT_REINIT));
            repositoryEquipmentReinitPopup.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpEquipmentReinit.MSG_EQUIMENT_REINIT));
        }
        return repositoryEquipmentReinitPopup;
    }   /* Methode : getRepositoryEquipmentReinitPopup */


    @Override
    public void updateI18n() {
        // The popup is refreshed by this explicit call as well; if it does not exist yet, the
        // getter creates it here.
        super.updateI18n();
        getRepositoryEquipmentReinitPopup().updateI18n();
    }   /* Methode : updateI18n */

}
