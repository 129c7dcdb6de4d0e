/*
 * Shows every page of a PDF file as an image, stacked in one column. The constructor loads the
 * file with PDFBox and hands the document to addAllPages. addAllPages renders each page at the
 * fixed dpi into a PagePanel, then closes the document. Any I/O failure is rethrown as a
 * RuntimeException.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.GeneralInfo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Panel affichant les pages d'un fichier PDF sous forme d'images, les unes sous les autres
 */
public class CapturePdfPanel extends JPanel
{

	private GridLayout gridLayout;

	/**
	 * PDFBox works at 72 points per inch, so 150 dpi turns a 612 x 792 point page into 1275 x 1650
	 * pixels.
	 */
	private static final float dpi = 150;

	public CapturePdfPanel(final String filePathPDF)
	{
		final File file = new File(filePathPDF);
		try
		{
			final PDDocument document = Loader.loadPDF(file);
			addAllPages(document);
		}
		catch (final IOException e)
		{
			System.err.println("Error while trying to load file");
			throw new RuntimeException(e);
		}
	}

	public void addAllPages(final PDDocument document)
	{
		removeAll();
		// One row per page with a 5-pixel vertical gap; a document with no pages leaves the panel
		// empty.
		gridLayout = new GridLayout(document.getNumberOfPages(), 1);
		gridLayout.setVgap(5);
		setLayout(gridLayout);
		for (int i = 0; i < document.getNumberOfPages(); ++i)
		{
			add(createPagePanel(document, i, dpi));
		}
		try
		{
			// The document is closed once all pages are rendered, so it cannot be rendered again
			// afterwards.
			document.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static JPanel createPagePanel(final PDDocument document, final int pageIndex, final float dpi)
	{
		final PDFRenderer renderer = new PDFRenderer(document);
		try
		{
			final BufferedImage image = renderer.renderImageWithDPI(pageIndex, dpi);
			return new PagePanel(image);
		}
		catch (final IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static class PagePanel extends JPanel
	{
		private final BufferedImage image;

		public PagePanel(final BufferedImage image)
		{
			this.image = image;

			setMinimumSize(new Dimension(GeneralInfo.WIDTH, image.getHeight()));
			setPreferredSize(new Dimension(GeneralInfo.WIDTH, image.getHeight()));
			// The width is the application constant whatever the page size, while the height
			// follows the rendered image.
			setBounds(new Rectangle(GeneralInfo.WIDTH, image.getHeight()));
		}

		@Override
		public void paintComponent(final Graphics g)
		{
			super.paintComponent(g);
			// Centres the image horizontally; if the image is wider than the panel, the offset is
			// negative and both sides are clipped.
			g.drawImage(image, (getWidth() - image.getWidth()) / 2, 0, null);
		}
	}

	public void setGridLayout(final GridLayout gridLayout)
	{
		this.gridLayout = gridLayout;
	}
}
