/*
 * Places a small generated PNG on a fresh XSSF sheet with the given column and row, a width and
 * height in millimetres and a placement mode, then checks the picture's anchor or the sheet's
 * widened column and raised row. The expected numbers come from the sheet's default sizes,
 * converted with the same width-unit helper the code under test exposes.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Assert;
import org.junit.Test;

/**
 * A report image of a given size in millimetres placed on an Excel sheet.
 */
public class AddDimensionedImageTest {

	/**
	 * Encodes a 4 by 4 RGB image, all black since a new BufferedImage starts zeroed, as PNG bytes
	 * for the picture to embed.
	 */
	private static byte[] png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void overlayImageSpansTheColumnsAndRowsItNeeds() throws IOException {
		try (Workbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet();
			// Column width 2560 units = 70 pixels, about 18.5 mm; rows of 15 points, about 5.3 mm.
			sheet.setDefaultColumnWidth(10);
			sheet.setDefaultRowHeightInPoints(15f);
			double columnMM = AddDimensionedImage.ConvertImageUnits.widthUnits2Millimetres((short) sheet.getColumnWidth(1));
			Assert.assertEquals(70 / 3.78, columnMM, 1e-9);

			// 2.5 column widths is about 46.3 mm. From column 1 the picture should end half a
			// column into column 3, with that half column given in EMU (36000 per millimetre).
			Picture picture = new AddDimensionedImage().addImageToSheet(1, 2, sheet, sheet.createDrawingPatriarch(), png(),
				Workbook.PICTURE_TYPE_PNG, 2.5 * columnMM, 12.0, AddDimensionedImage.OVERLAY_ROW_AND_COLUMN);

			ClientAnchor anchor = picture.getClientAnchor();
			Assert.assertEquals(1, anchor.getCol1());
			Assert.assertEquals(3, anchor.getCol2());
			Assert.assertEquals((int) (0.5 * columnMM * 36000), anchor.getDx2(), 1);
			// Rows of 15 points are about 5.29 mm each, so 12 mm from row 2 fills rows 2 and 3
			// (10.58 mm) and ends about 1.42 mm, roughly 51000 EMU, into row 4.
			double rowMM = 15 * 25.4 / 72;
			Assert.assertEquals(2 + 2, anchor.getRow2());
			Assert.assertEquals((int) ((12.0 - 2 * rowMM) * 36000), anchor.getDy2(), 1);
		}
	}

	@Test
	public void expandingWidensANarrowColumnToTheImage() throws IOException {
		try (Workbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet();
			// A width of 256 units is one character, far narrower than the 30 mm image, so
			// expanding must widen the column.
			sheet.setColumnWidth(0, 256);
			new AddDimensionedImage().addImageToSheet(0, 0, sheet, sheet.createDrawingPatriarch(), png(),
				Workbook.PICTURE_TYPE_PNG, 30.0, 12.0, AddDimensionedImage.EXPAND_ROW_AND_COLUMN);

			Assert.assertEquals(30.0, AddDimensionedImage.ConvertImageUnits.widthUnits2Millimetres((short) sheet.getColumnWidth(0)), 0.5);
			Assert.assertEquals(12.0, sheet.getRow(0).getHeightInPoints() * 25.4 / 72, 0.1);
		}
	}
}
