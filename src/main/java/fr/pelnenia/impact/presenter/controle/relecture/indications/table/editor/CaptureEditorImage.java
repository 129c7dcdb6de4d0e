/*
 * Supplies the read-only table column that shows a thumbnail of an indication's first screenshot.
 * customizeTable installs only a renderer. The cell value is a ';'-separated string of file names,
 * which the renderer turns into an ImageEditable each time it paints. ImageEditable loads the
 * first file from the screenshots folder and scales it to a 32x32 icon, and the renderer shows the
 * default image icon when none can be built. Clicks go through getExtendedBehaviour, which
 * publishes the row on an EventBus topic rather than editing the cell.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.privenex.impact.table.ICaptureTableSizingProvider;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.FlexImgIconLabel;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureCharacteristicTableEditorProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JTable;

import org.bushe.swing.event.EventBus;

public class CaptureEditorImage implements ICaptureCharaEditor {

	final ICaptureIndicationSelectableAccessor accessor;


	public CaptureEditorImage(ICaptureIndicationSelectableAccessor _accessor) {
		this.accessor = _accessor;
	}

	@Override
	public final String getIdentifiant() {
		return CaptureCharacteristicUtil.CaptureCharacteristic.id_images.getIdentifiant();
	}

	@Override
	public boolean isEditable() {
		// No cell editor is installed for this column; getExtendedBehaviour handles clicks
		// instead.
		return false;
	}
	/**
	 * Built from a cell string such as "a.png;b.png": only a.png is resolved, against the
	 * screenshots folder. If that file is missing, the file is kept but the icon is null, and if
	 * reading fails both are null.
	 */
	public static class ImageEditable {
		final File file;
		private ImageIcon smallPhoto;

		public ImageEditable(String value) {
			File fileTmp = null;
			ImageIcon smallPhotoTmp = null;
			try {
				// only the first of the ';'-separated screenshots is shown
				String[] photos = value.split(";");
				if (photos != null && photos.length > 0) {
					fileTmp = new File(ImageChooserPopup.ImageChooserMode.SCREENSHOTS.getFolderContainsImages(), photos[0]);
					if (fileTmp.exists()) {
						// A file that exists but is not a readable image makes ImageIO.read return
						// null, which is handled like any other unreadable file.
						BufferedImage image = ImageIO.read(fileTmp);
						if (image == null) {
							throw new IOException("Unreadable image");
						}
						// Scales the whole source image into a 32x32 ARGB canvas with bilinear
						// interpolation, ignoring aspect ratio, so a 640x480 screenshot is
						// squeezed to 32x32.
						BufferedImage bufferedImage = new BufferedImage(
																32, 32,
																BufferedImage.TYPE_INT_ARGB);
						Graphics2D gr = (Graphics2D) bufferedImage.getGraphics();
						gr.setRenderingHint(	RenderingHints.KEY_INTERPOLATION,
												RenderingHints.VALUE_INTERPOLATION_BILINEAR);
						gr.drawImage(	image,
										0,
										0,
										32, 32,
										0,
										0,
										image.getWidth(),
										image.getHeight(),
										null);
						smallPhotoTmp = new ImageIcon(bufferedImage);
						gr.dispose();
					}
				}
			}catch(IOException e) {
				// Any read failure leaves neither a file nor an icon.
				fileTmp = null;
				smallPhotoTmp = null;
			} finally {
				// The final fields are assigned in finally so they are set on every path the try
				// can take.
				file = fileTmp;
				smallPhoto = smallPhotoTmp;
			}
		}


		public ImageIcon getImageIcon() {
			return smallPhoto;
		}

		public File getFirstFile() {
			return file;
		}


	}

	@Override
	public Class<?> getType() {
		return ImageEditable.class;
	}

	@Override
	public void customizeTable(CVSliderTable table, ICaptureTableModel captureTableModel, ICaptureTableSizingProvider captureProviderTableSizing) {
		table.setDefaultRenderer(getType(), new SelectionImageRenderer(captureTableModel, captureProviderTableSizing));
	}

	/**
	 * Nothing to commit, since the column has no editor.
	 */
	@Override
	public void notifyCommit() {
	}


	final private class SelectionImageRenderer extends ACVTableCellRenderer {

		final ICaptureTableModel			captureTableModel;
		final ICaptureTableSizingProvider	captureProviderTableSizing;
		private final ACVIconLabel	iconLabel;

		public SelectionImageRenderer(ICaptureTableModel _captureTableModel, ICaptureTableSizingProvider _captureProviderTableSizing) {
			super();
			this.captureTableModel = _captureTableModel;
			this.captureProviderTableSizing = _captureProviderTableSizing;
			// The renderer owns one 32x32 icon label, placed once here and updated for each cell
			// painted.
			iconLabel = new FlexImgIconLabel(	32,
											32,
											IconResources.IndicationEditionBar.Image);
			this.setLayout(1, 1);
			this.setDefaultInsets(new Insets(
												0,
												0,
												0,
												0));
			this.addComponent(
								iconLabel,
								0,
								0);
			this.setPanelState(ACVPanel.EnumPanelState.BORDER_DOWN);
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setBackground(backgroundColor);
			// A new ImageEditable is built on every paint, so the file is read and scaled each
			// time the cell is drawn.
			final ImageEditable imageEditable = new ImageEditable((String)value);
			if (imageEditable.getImageIcon() != null) {
				iconLabel.setIcon(imageEditable.getImageIcon());
			} else {
				iconLabel.setIconName(IconResources.IndicationEditionBar.Image);
			}
			return this;
		}
	}

	@Override
	public ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour getExtendedBehaviour() {
		return new ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour() {
			
			@Override
			public void actionHeader() {
				// nothing to do
			}
			
			@Override
			public void action(int col, int row, int[] selectedRows) {
				// Row -1 is ignored. Any other row index is published on
				// "Analysis_IndicationsPopup_Add".
				if (row == -1) return;
				EventBus.publish("Analysis_IndicationsPopup_Add", row);
			}
		};
	}


}
