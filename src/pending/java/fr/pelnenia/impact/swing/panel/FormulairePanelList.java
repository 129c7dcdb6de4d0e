/*
 * Builds a three-row form. The top row is a title bar of two labels, the middle row holds a hidden
 * tools panel above a slider pane of a JList drawn by the given renderer, and the bottom row is a
 * right-aligned strip holding a trash button. The slider pane and the trash button are created
 * lazily by their getters, which initComponent calls. A listener on the button's visibility keeps
 * the strip's visibility in step with the button.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

public class FormulairePanelList<T> extends JPanel {
	
	private static final long serialVersionUID = 61297643970723930L;
	
	private final JLabel lblTitre1;
	private final JLabel lblTitre2;
	private JPanel panelOutils;
	private JSliderLayeredPane<JList<T>> cellPane;
	private final ADefaultSliderCellRenderer<T> renderer;
	private AbstractButton  btnDeleteRendered;
	private JPanel panelTrashButton;

	/**
	 * FormulairePanelList constructor.
	 * @param lsTitle1
	 * @param lsTitle2
	 * @param renderer
	 */
	public FormulairePanelList(ILocalizedString lsTitle1, ILocalizedString lsTitle2, 
			ADefaultSliderCellRenderer<T> renderer) {
		this.lblTitre1 = UiLabelFactory.createLabelTitre1Formulaire(lsTitle1);
		this.lblTitre2 = UiLabelFactory.createLabelTitre3Formulaire(lsTitle2);
		// Must be set before initComponent, which builds the slider pane from this renderer
		// through getCellPane.
		this.renderer = renderer;
		this.initComponent();
	}
	
	private void initComponent() {
		this.panelOutils = UiPanelFactory.createGradientPanel();

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{100};
		gridBagLayout.rowHeights = new int[]{49, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// The title row has weight 0, so it keeps its 49 px height. Of the extra height, the
		// middle row gets 100 parts in 101 and the bottom row gets 1. For example, 101 spare
		// pixels become 100 for the information area and 1 for the trash strip.
		gridBagLayout.rowWeights = new double[]{0.0, 100.0, 1.0};
		this.setLayout(gridBagLayout);
		
		JPanel panelTitre = UiPanelFactory.createTopTitlePanel();

		GridBagLayout gridBagLayoutTitre = new GridBagLayout();
		gridBagLayoutTitre.columnWidths = new int[]{50, 50};
		gridBagLayoutTitre.rowHeights = new int[]{49};
		// Only the second title column absorbs extra width, so the first label stays at its
		// preferred width of at least 50 px.
		gridBagLayoutTitre.columnWeights = new double[]{0.0, 1.0};
		gridBagLayoutTitre.rowWeights = new double[]{0.0};
		panelTitre.setLayout(gridBagLayoutTitre);

		GridBagConstraints gbc_lblTitre1 = new GridBagConstraints();
		gbc_lblTitre1.fill = GridBagConstraints.BOTH;
		gbc_lblTitre1.insets = new Insets(0, 18, 0, 0);
		gbc_lblTitre1.gridx = 0;
		gbc_lblTitre1.gridy = 0;
		panelTitre.add(this.lblTitre1, gbc_lblTitre1);

		GridBagConstraints gbc_lblTitre2 = new GridBagConstraints();
		gbc_lblTitre2.fill = GridBagConstraints.BOTH;
		gbc_lblTitre2.insets = new Insets(0, 5, 0, 36);
		gbc_lblTitre2.gridx = 1;
		gbc_lblTitre2.gridy = 0;
		panelTitre.add(this.lblTitre2, gbc_lblTitre2);

		GridBagConstraints gbc_panelTitre = new GridBagConstraints();
		gbc_panelTitre.fill = GridBagConstraints.BOTH;
		gbc_panelTitre.gridx = 0;
		gbc_panelTitre.gridy = 0;
		add(panelTitre, gbc_panelTitre);

		JPanel panelInformation = UiPanelFactory.createGradientPanel();

		GridBagLayout gridBagLayoutInformation = new GridBagLayout();
		gridBagLayoutInformation.columnWidths = new int[]{100};
		// The tools row has no minimum height and no weight, so it is only as tall as the tools
		// panel needs. The list row has a 121 px minimum and takes all extra height.
		gridBagLayoutInformation.rowHeights = new int[]{0, 121};
		gridBagLayoutInformation.columnWeights = new double[]{100.0};
		gridBagLayoutInformation.rowWeights = new double[]{0.0, 1.0};
		panelInformation.setLayout(gridBagLayoutInformation);

		Border whiteBorder = BorderFactory.createMatteBorder(0, 1, 0, 0, UiColorFactory.IMPACT_WHITE);

		//Compound the former Border to add a border to the right of the panel

		Border compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, UiColorFactory.BORDER_PANEL),whiteBorder);

		panelInformation.setBorder(compoundBorder);

		GridBagConstraints gbc_panelOutils = new GridBagConstraints();
		gbc_panelOutils.insets = new Insets(0, 20, 5, 0);
		gbc_panelOutils.fill = GridBagConstraints.BOTH;
		gbc_panelOutils.gridx = 0;
		gbc_panelOutils.gridy = 0;
		// The tools panel starts hidden and disabled, and callers reveal it through
		// getPanelOutils. Until then GridBagLayout skips it, so its row takes no space.
		this.panelOutils.setVisible(false);
		this.panelOutils.setEnabled(false);
		this.panelOutils.setBackground(UiColorFactory.IMPACT_WHITE);
		this.panelOutils.setBorder(BorderFactory.createLineBorder(UiColorFactory.BORDER_PANEL));		
		panelInformation.add(this.panelOutils, gbc_panelOutils);

		GridBagConstraints gbc_panelInformation = new GridBagConstraints();
		gbc_panelInformation.fill = GridBagConstraints.BOTH;
		gbc_panelInformation.gridx = 0;
		gbc_panelInformation.gridy = 1;
		add(panelInformation, gbc_panelInformation);

		GridBagConstraints gbc_sliderPane = new GridBagConstraints();
		gbc_sliderPane.fill = GridBagConstraints.BOTH;
		gbc_sliderPane.gridx = 0;
		gbc_sliderPane.gridy = 1;
		panelInformation.add(this.getCellPane(),gbc_sliderPane);
		this.panelTrashButton = UiPanelFactoryUtils.createBasicPanel();
        this.panelTrashButton.setBackground(UiColorFactory.PAINT2_PANEL);
        this.panelTrashButton.setBorder(new MatteBorder(0, 0, 0, 1, UiColorFactory.BORDER_PANEL));
        // Relies on createBasicPanel returning a panel with a FlowLayout; any other layout makes
        // this cast throw a ClassCastException.
        FlowLayout flowLayout = (FlowLayout)this.panelTrashButton.getLayout();
        flowLayout.setHgap(18);
        flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 2;
		add(this.panelTrashButton, gbc_panel);
		// Added last, after panelTrashButton has been assigned, because the button's visibility
		// listener acts on that field.
		this.panelTrashButton.add(this.getBtnDeleteRendered());
	}

	public JLabel getLblTitre1() {
		return lblTitre1;
	}

	public JLabel getLblTitre2() {
		return lblTitre2;
	}

	public JPanel getPanelOutils() {
		return panelOutils;
	}

	public JSliderLayeredPane<JList<T>> getCellPane() {
		if (cellPane == null) {
			// The pane is non-opaque so that the gradient of the information panel behind it shows
			// through.
			cellPane = UiFactory.createSliderPane(renderer);
			cellPane.setOpaque(false);
		}
		return cellPane;
	}
	
	public ADefaultSliderCellRenderer<T> getCellRenderer() {
		return renderer;
	}
	
	public AbstractButton getBtnDeleteRendered() {
    	if (btnDeleteRendered == null) {
    		btnDeleteRendered = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
    		// Whenever the button reports a change to its "visible" property, the whole strip
    		// takes the new value, so hiding the button also hides the bottom row. The listener
    		// reads panelTrashButton at the time of the event.
    		this.btnDeleteRendered.addPropertyChangeListener("visible", new PropertyChangeListener() {
				
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					panelTrashButton.setVisible((Boolean) evt.getNewValue());
				}
			}) ;
    	}
    	return btnDeleteRendered;
    }
}
