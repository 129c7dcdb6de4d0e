/*
 * Renders each ControlModelElement of a list as one row: a selection check box on the left, the
 * control name in the centre and a report image on the right. One renderer instance reuses the
 * same three components for every row, and update resets all of their state for the cell being
 * drawn. The image panel calls this renderer back when an image finishes loading, and the renderer
 * then repaints the whole list. main is a standalone demo that fills such a list from the
 * inspection library folder and adds a button that toggles single and multiple selection.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.application.GekkoUtil;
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
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ControlCellRenderer extends ADefaultSliderCellRenderer<ControlModelElement>
		implements ImageAdviserListener {

	private Image unselectedFileEnclosedImage;

	private Image selectedFileEnclosedImage;

	private JLabel lblControlName;

	private JCheckBox selectControlCheckBox;

	private ImpactImagePanel rapportIncludedImagePanel;

	/**
	 * Constructeur de la classe ControlCellRenderer.
	 *
	 */
	public ControlCellRenderer() {
		initComponents();
	}

	/**
	 * The gray background only shows when the renderer is opaque, and update turns that on only
	 * for selected rows.
	 */
	private void initComponents() {
		setBorder(new EmptyBorder(10, 14, 10, 14));
		setOpaque(false);
		setLayout(new BorderLayout(0, 0));
		setBackground(new Color(200, 200, 200));
		add(getLblControlName(), BorderLayout.CENTER);
		add(getSelectControlCheckBox(), BorderLayout.WEST);
		add(getRapportIncludedImagePanel(), BorderLayout.EAST);
	}

	/**
	 * @return the selectControlCheckBox
	 */
	private JCheckBox getSelectControlCheckBox() {
		if (selectControlCheckBox == null) {
			selectControlCheckBox = UiFactory.createCheckBox("");
			selectControlCheckBox.setMargin(new Insets(0, 0, 0, 0));
			selectControlCheckBox.setBorder(null);
		}
		return selectControlCheckBox;
	}

	private ImpactImagePanel getRapportIncludedImagePanel() {
		if (rapportIncludedImagePanel == null) {
			rapportIncludedImagePanel = UiPanelFactoryUtils.createImagePanel();
			// The listener is registered before the first setImage so the load callbacks below
			// already reach this renderer.
			rapportIncludedImagePanel.addImageAdviserListener(this);
			rapportIncludedImagePanel.setOpaque(false);
			rapportIncludedImagePanel.setBorder(null);
			rapportIncludedImagePanel.setPreferredSize(new Dimension(30, 30));
			rapportIncludedImagePanel.setImage(getUnselectedFileEnclosedImage());
		}

		return rapportIncludedImagePanel;
	}

	private JLabel getLblControlName() {
		if (lblControlName == null) {
			lblControlName = UiLabelFactory.createUnlocalizedLabelLibelleAccueil("New label");
			lblControlName.setBorder(new EmptyBorder(0, 0, 0, 0));
			lblControlName.setPreferredSize(new Dimension(30, 30));
			lblControlName.setHorizontalAlignment(JLabel.LEFT);
		}
		return lblControlName;
	}

	/**
	 * Loaded once and cached per renderer. update switches between this image and the selected one
	 * on every cell.
	 */
	private Image getUnselectedFileEnclosedImage() {
		if (unselectedFileEnclosedImage == null) {
			unselectedFileEnclosedImage = ResourceService.getImageFor("unselectedFileEnclosedImage.png");

		}
		return unselectedFileEnclosedImage;
	}

	private Image getSelectedFileEnclosedImage() {
		if (selectedFileEnclosedImage == null) {
			selectedFileEnclosedImage = ResourceService.getImageFor("selectedFileEnclosedImage.png");

		}
		return selectedFileEnclosedImage;
	}

	@Override
	protected void update(JList<? extends ControlModelElement> list, ControlModelElement value, int index,
			boolean isSelected, boolean cellHasFocus) {

		// Selected rows become opaque so the gray background marks them. Unselected rows stay
		// transparent over the list.
		setOpaque(isSelected);
		getLblControlName().setText(value.getImpactRepositoryName());
		getLblControlName().setForeground(isSelected ? Color.BLACK : Color.DARK_GRAY);
		// The selection mode is read on each paint, so the check box appears as soon as the list
		// leaves SINGLE_SELECTION. It then simply mirrors the row's selected state.
		getSelectControlCheckBox().setVisible(list.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION);
		if (getSelectControlCheckBox().isVisible()) {
			getSelectControlCheckBox().setSelected(isSelected);
		}
		// The image must be set for every cell, because the panel is shared and still holds the
		// previous row's image.
		getRapportIncludedImagePanel()
				.setImage(isSelected ? getSelectedFileEnclosedImage() : getUnselectedFileEnclosedImage());
		// Hidden for directories with no ".ind" file.
		getRapportIncludedImagePanel().setVisible(value.isReportEnclosed());
	}

	@Override
	protected boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index) {

		// Returns false whatever the event, point or cell.
		return false;
	}

	@Override
	public void imageFullyLoaded(Image image, int width, int height) {
		// The renderer is only stamped onto the list and never shown itself. The list must repaint
		// to show the loaded image.
		getList().repaint();
	}

	/**
	 * Size and properties notices need no redraw, so they are ignored.
	 */
	@Override
	public void imageSizeLoaded(Image image, int width, int height) {
	}

	@Override
	public void imagePropertiesLoaded(Image image, int width, int height) {
	}

	@Override
	public void imageScaledLoaded(Image scaledImage, Image originalImage, int width, int height) {
		// A newly scaled image also needs the list redrawn.
		getList().repaint();

	}

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setSize(1024, 768);
		JPanel contentPane = UiPanelFactoryUtils.createBasicPanel();
		contentPane.setBackground(Color.GRAY);
		JPanel listPanel = UiPanelFactory.createGradientPanel();
		listPanel.setBorder(new LineBorder(Color.WHITE, 1));
		listPanel.setPreferredSize(new Dimension(400, 500));
		listPanel.setLayout(new BorderLayout());

		final JList<ControlModelElement> list = UiFactory.createSliderList();
		// The folder comes from the application properties, so the demo needs the application to
		// be set up first.
		File acquisitionFolder = new File(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath());
		DefaultListModel<ControlModelElement> applicationModel = new DefaultListModel<>();
		FileFilter filterXML = new FileFilter() {
			@Override
			public boolean accept(File file) {
				String fileName = file.getName();
				int lastPointOccurence = fileName.lastIndexOf('.');
				String extension = fileName.substring(lastPointOccurence + 1);
				return (extension.equals("xml"));
			}
		};
		FileFilter filterBin = new FileFilter() {
			@Override
			public boolean accept(File file) {
				String fileName = file.getName();
				int lastPointOccurence = fileName.lastIndexOf('.');
				String extension = fileName.substring(lastPointOccurence + 1);
				return (extension.equals("bin"));
			}
		};

		// Accepts a directory whose name ends in ".impact" only if it holds at least one ".xml"
		// file and one ".bin" file. For a plain file, listFiles returns null, which rejects it.
		FileFilter filter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				String fileName = file.getName();
				int lastPointOccurence = fileName.lastIndexOf('.');
				String extension = fileName.substring(lastPointOccurence + 1);
				File[] xmlFiles = file.listFiles(filterXML);
				File[] binFiles = file.listFiles(filterBin);

				return (xmlFiles != null && xmlFiles.length > 0 && binFiles != null && binFiles.length > 0)
						&& (file.isDirectory() && (extension.equals("impact")));
			}
		};

		File[] files = acquisitionFolder.listFiles(filter);

		if (acquisitionFolder.isDirectory() && files != null) {
			for (File impactRepository : files) {
				ControlModelElement modelElement = new ControlModelElement(impactRepository);
				applicationModel.addElement(modelElement);
			}
		}
		list.setModel(applicationModel);
		list.setCellRenderer(new ControlCellRenderer());
		// With an empty model, index 0 is out of range and nothing is selected.
		list.setSelectedIndex(0);

		JSliderLayeredPane<JList<ControlModelElement>> pane = UiFactory.createSliderPane(list);
		listPanel.add(pane, BorderLayout.CENTER);

		JButton multipleSingleModeButton = new JButton("Multiple mode");
		multipleSingleModeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				ListSelectionModel selectionModel = list.getSelectionModel();
				int selectionMode = selectionModel.getSelectionMode();
				// Flips between SINGLE_SELECTION and MULTIPLE_INTERVAL_SELECTION. On a return to
				// single mode the selection is cleared, so several rows are not left selected.
				selectionModel.setSelectionMode((selectionMode == ListSelectionModel.SINGLE_SELECTION)
						? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
				if (selectionModel.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
					list.clearSelection();
				}
				// Repainting lets the renderer show or hide the check boxes for the new mode.
				list.repaint();

			}
		});

		listPanel.add(multipleSingleModeButton, BorderLayout.SOUTH);

		contentPane.add(listPanel);
		frame.setContentPane(contentPane);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
