/*
 * Renders a File in a slider list as a fixed disk image next to the name the platform's
 * FileSystemView gives it, recolouring text, background and border to show selection. The
 * constructor builds the component tree once, and the getters create the content panel and label
 * lazily. update changes only text and colours for each cell. As an image-adviser listener on the
 * disk image panel, the renderer repaints the list when that image finishes loading or scaling.
 * main opens a demo frame listing the directory roots from File.listRoots().
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileSystemView;

/**
 * Renderer d'une destination (racine du systeme de fichiers) : une image de disque
 * suivie du nom d'affichage systeme du disque.
 */
public class DestinationCellRenderer extends ADefaultSliderCellRenderer<File> implements ImageAdviserListener {
	/** The _content panel. */
	private JPanel _contentPanel;
	
	/** The _lbl disk name. */
	private JLabel _lblDiskName;
	
	/**
	 * Instancie un(e) destination cell renderer.
	 */
	public DestinationCellRenderer() {
		initComponents();
	}

	/**
	 * Méthode de positionnement des composants de la vue.
	 */
	private void initComponents() {
		setOpaque(false);
		setDrawSeparator(false);
		// Empty insets of 5 px top and bottom and 20 px on the right surround the content panel.
		setBorder(new EmptyBorder(5, 0, 5, 20));
		
		setLayout(new BorderLayout());
		
		GridBagLayout gbl__contentPanel = new GridBagLayout();
		// Column 0 is at least 50 px wide for the disk image, and column 1 takes all spare width.
		gbl__contentPanel.columnWidths = new int[]{50, 0, 0};
		// Rows 0 and 2 stay empty and split spare height equally (weights 1.0 each), which keeps
		// the 45 px row 1, holding image and name, vertically centred.
		gbl__contentPanel.rowHeights = new int[]{0, 45, 0, 0};
		gbl__contentPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl__contentPanel.rowWeights = new double[]{1.0, 0.0, 1.0, Double.MIN_VALUE};
		getContentPanel().setLayout(gbl__contentPanel);
		
		//-------------------------------------------------------------
		ImpactImagePanel pnlDiskImage = UiPanelFactoryUtils.createImagePanel();
		// Registering before setImage lets the load callbacks for this image reach the repaint
		// handlers below.
		pnlDiskImage.addImageAdviserListener(this);
		// Every root shows this same image; update never replaces it.
		pnlDiskImage.setImage(ResourceService.getImageFor("diskImage.png"));
		pnlDiskImage.setOpaque(false);
		pnlDiskImage.setBorder(null);
		
		GridBagConstraints gbc_pnlDiskImage = new GridBagConstraints();
		gbc_pnlDiskImage.insets = new Insets(0, 5, 0, 5);
		gbc_pnlDiskImage.fill = GridBagConstraints.BOTH;
		gbc_pnlDiskImage.gridx = 0;
		gbc_pnlDiskImage.gridy = 1;
		getContentPanel().add(pnlDiskImage, gbc_pnlDiskImage);
		
		//-------------------------------------------------------------
		GridBagConstraints gbc_lblDiskName = new GridBagConstraints();
		// With no fill, the label keeps its preferred size at the left edge of column 1.
		gbc_lblDiskName.anchor = GridBagConstraints.WEST;
		gbc_lblDiskName.gridx = 1;
		gbc_lblDiskName.gridy = 1;
		getContentPanel().add(getLblDiskName(), gbc_lblDiskName);

		add(getContentPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * @return the lblDiskName (lazy init).
	 */
	private JLabel getLblDiskName() {
		if(_lblDiskName == null) {
			// update overwrites this placeholder text for each cell.
			_lblDiskName = UiLabelFactory.createUnlocalizedLabelData("Path");
			_lblDiskName.setForeground(Color.GRAY);
		}
		return _lblDiskName;
	}

	/**
	 * @return the contentPanel (lazy init).
	 */
	private JPanel getContentPanel() {
		if(_contentPanel == null) {
			_contentPanel = UiPanelFactoryUtils.createBasicPanel();
			_contentPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		}
			
		return _contentPanel;
	}

	protected boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index) { return false; }

	@Override
	protected void update(JList<? extends File> list, File value, int index, boolean isSelected, boolean cellHasFocus) {
		getLblDiskName().setText(FileSystemView.getFileSystemView().getSystemDisplayName(value));
		// Text colour, panel background and border are all set on every call from isSelected
		// alone, so nothing from the previously drawn cell carries over. Selected cells get white
		// text, a light-gray panel and a white border; other cells get gray text, a white panel
		// and a light-gray border.
		getLblDiskName().setForeground(isSelected?Color.WHITE:Color.GRAY);
		
		getContentPanel().setBackground(isSelected?Color.LIGHT_GRAY:Color.WHITE);
		getContentPanel().setBorder(new LineBorder(isSelected?Color.WHITE:Color.LIGHT_GRAY));
	}
	
	/** {@inheritDoc} */
	public void imageSizeLoaded(Image img, int loadedWidth, int loadedHeight) { }

	/** {@inheritDoc} */
	public void imagePropertiesLoaded(Image scaledImg, int loadedWidth, int loadedHeight) { }

	/** {@inheritDoc} */
	public void imageFullyLoaded(Image scaledImg, int loadedWidth, int loadedHeight) {
		// Repaints the list so cells drawn before the image was ready are drawn again with it.
		getList().repaint();
	}

	/** {@inheritDoc} */
	public void imageScaledLoaded(Image scaledImg, Image img, int loadedWidth, int loadedHeight) {
		getList().repaint();
	}

	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setSize(1024, 768);
		
		JPanel contentPane = UiPanelFactoryUtils.createBasicPanel();
		contentPane.setBackground(Color.GRAY);
		
		
		JPanel listPanel = UiPanelFactory.createGradientPanel();
		listPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		listPanel.setPreferredSize(new Dimension(400, 500));
		listPanel.setLayout(new BorderLayout());
		
		
		File[] allRoots = File.listRoots();
		JList<File> list = UiFactory.createSliderList();
		DefaultListModel<File> applicationModel = new DefaultListModel<>();
		for (File file : allRoots) {
			// Only roots for which isDirectory is true are listed; a root that does not exist or
			// is not a directory is skipped.
			if(file.isDirectory())
				applicationModel.addElement(file);
		}
		list.setModel(applicationModel);
		list.setCellRenderer(new DestinationCellRenderer());
		// On an empty model, JList ignores this index.
		list.setSelectedIndex(0);
		
		JSliderLayeredPane<JList<File>> pane = UiFactory.createSliderPane(list);
		listPanel.add(pane, BorderLayout.CENTER);
		contentPane.add(listPanel);
		
		f.setContentPane(contentPane);
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
