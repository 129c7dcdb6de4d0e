/*
 * Shows a destination line: a caption, the chosen path and a folder button. The only state is the
 * path label's text, which starts as the localized "no destination" message; setPath overwrites it
 * and getPath returns it. isPathSet compares that text with the same bundle entry, so a path equal
 * to that message counts as unset. The button is public and has no action here, so a caller must
 * attach the folder chooser and feed its result back through setPath.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class UiControlInfoPanel extends JPanel
{
	//UI fields
	private ImpactLabel lblDestinationPath;
	private JShapedButton btnChooseFolder;

	public UiControlInfoPanel()
	{
		this.initComponents();
	}

	private void initComponents()
	{
		this.setBorder(new LineBorder(Color.DARK_GRAY));

		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0};
		// Column 2 holds no component but takes all extra width, pushing the button to the right
		// edge; rows 0 and 2 share the extra height so row 1 stays vertically centered.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		final ImpactLabel lblDestination = UiLabelFactory.createClassicLabel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.LBL_DESTINATION), IFontFactory.FontType.FONT_LIBELLE_ACCEUIL);
		lblDestination.setForeground(Color.DARK_GRAY);
		final GridBagConstraints gbc_lblDestination = new GridBagConstraints();
		gbc_lblDestination.insets = new Insets(0, 14, 0, 5);
		gbc_lblDestination.gridx = 0;
		gbc_lblDestination.gridy = 1;
		add(lblDestination, gbc_lblDestination);

		final GridBagConstraints gbc_lblDestinationPath = new GridBagConstraints();
		gbc_lblDestinationPath.insets = new Insets(0, 0, 0, 5);
		gbc_lblDestinationPath.gridx = 1;
		gbc_lblDestinationPath.gridy = 1;
		add(getLblDestinationPath(), gbc_lblDestinationPath);

		final GridBagConstraints gbc_btnChooseFolder = new GridBagConstraints();
		gbc_btnChooseFolder.insets = new Insets(0, 0, 0, 10);
		gbc_btnChooseFolder.gridx = 3;
		gbc_btnChooseFolder.gridy = 1;
		add(getBtnChooseFolder(), gbc_btnChooseFolder);
	}

	public JShapedButton getBtnChooseFolder()
	{
		if(btnChooseFolder == null)
		{
			btnChooseFolder = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("folderIcon.png");
			btnChooseFolder.setHauteur(48);
		}
		return btnChooseFolder;
	}

	private ImpactLabel getLblDestinationPath()
	{
		if(lblDestinationPath == null)
		{
			lblDestinationPath = UiLabelFactory.createClassicLabel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.LBL_NO_DESTINATION), IFontFactory.FontType.FONT_LIBELLE_ACCEUIL);
			lblDestinationPath.setForeground(Color.GRAY);
		}
		return lblDestinationPath;
	}

	public boolean isPathSet()
	{
		// Must use the same bundle key as the initial label text in getLblDestinationPath,
		// otherwise the panel would always report a path as set.
		return !this.getLblDestinationPath().getText().equals(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.LBL_NO_DESTINATION));
	}

	public void setPath(final String path)
	{
		// After this call isPathSet returns true unless the given text equals the "no destination"
		// message.
		this.getLblDestinationPath().setText(path);
	}

	public String getPath()
	{
		// Returns the "no destination" message while no path is set, so callers should check
		// isPathSet first.
		return this.getLblDestinationPath().getText();
	}
}
