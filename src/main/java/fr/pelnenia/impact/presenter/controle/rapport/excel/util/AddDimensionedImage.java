/*
 * Anchors a picture sized in millimetres at a sheet cell through Apache POI. The URL overload
 * reads the bytes and picks the picture type. The byte overload then builds a move-and-resize
 * anchor from the cell's top-left corner. fitColumns and fitRows set its far corner, either by
 * enlarging the first column or row and offsetting inside it, or by walking over the following
 * columns or rows until the size is used up. ConvertImageUnits turns column width units into
 * millimetres and back.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Places an image of a given size in millimetres on a sheet, starting at a cell. Depending on the
 * resize behaviour, the first column and row are enlarged to hold the image, or the image overlays
 * as many cells as it needs. Anchor offsets are in EMU (XSSF sheets).
 */
public class AddDimensionedImage {

	public static final int EXPAND_ROW = 1;
	public static final int EXPAND_COLUMN = 2;
	public static final int EXPAND_ROW_AND_COLUMN = 3;
	/**
	 * Columns expand only for EXPAND_COLUMN and EXPAND_ROW_AND_COLUMN, and rows only for
	 * EXPAND_ROW and EXPAND_ROW_AND_COLUMN; any other value, such as this one, overlays on that
	 * axis.
	 */
	public static final int OVERLAY_ROW_AND_COLUMN = 7;

	/**
	 * One millimetre is 36000 EMU, so a 30 mm offset is 1080000.
	 */
	private static final int EMU_PER_MILLIMETRE = 36000;
	/**
	 * A point is 1/72 of an inch of 25.4 mm, about 0.353 mm.
	 */
	private static final double MILLIMETRES_PER_POINT = 25.4 / 72.0;

	public Picture addImageToSheet(int colNumber, int rowNumber, Sheet sheet, Drawing<?> drawing, URL imageFile,
			double reqImageWidthMM, double reqImageHeightMM, int resizeBehaviour) throws IOException {
		final byte[] bytes;
		try (InputStream in = imageFile.openStream()) {
			bytes = in.readAllBytes();
		}
		final String path = imageFile.getPath().toLowerCase();
		// Any name not ending in .png, whatever its real format, is registered as JPEG.
		final int type = path.endsWith(".png") ? Workbook.PICTURE_TYPE_PNG : Workbook.PICTURE_TYPE_JPEG;
		return addImageToSheet(colNumber, rowNumber, sheet, drawing, bytes, type, reqImageWidthMM, reqImageHeightMM, resizeBehaviour);
	}

	public Picture addImageToSheet(int colNumber, int rowNumber, Sheet sheet, Drawing<?> drawing, byte[] imageBytes,
			int imageType, double reqImageWidthMM, double reqImageHeightMM, int resizeBehaviour) {
		final ClientAnchor anchor = sheet.getWorkbook().getCreationHelper().createClientAnchor();
		anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
		anchor.setCol1(colNumber);
		anchor.setRow1(rowNumber);
		anchor.setDx1(0);
		anchor.setDy1(0);
		fitColumns(sheet, colNumber, reqImageWidthMM, resizeBehaviour, anchor);
		fitRows(sheet, rowNumber, reqImageHeightMM, resizeBehaviour, anchor);
		// The bytes are stored in the workbook, and the returned index ties the drawing's picture
		// to them.
		final int index = sheet.getWorkbook().addPicture(imageBytes, imageType);
		return drawing.createPicture(anchor, index);
	}

	private static void fitColumns(Sheet sheet, int colNumber, double reqWidthMM, int resizeBehaviour, ClientAnchor anchor) {
		if (resizeBehaviour == EXPAND_COLUMN || resizeBehaviour == EXPAND_ROW_AND_COLUMN) {
			if (ConvertImageUnits.widthUnits2Millimetres((short) sheet.getColumnWidth(colNumber)) < reqWidthMM) {
				sheet.setColumnWidth(colNumber, ConvertImageUnits.millimetres2WidthUnits(reqWidthMM));
			}
			// The far corner stays in the start column, reqWidthMM into it, which the widening
			// above makes room for.
			anchor.setCol2(colNumber);
			anchor.setDx2((int) (reqWidthMM * EMU_PER_MILLIMETRE));
			return;
		}
		// The image spans the columns it needs; the last one holds the remainder.
		int col = colNumber;
		// With columns 20 mm wide and 50 mm requested, 50 > 20 leaves 30 for the next column, and
		// 30 > 20 leaves 10 for the one after. col2 is then colNumber + 2 with dx2 360000. A
		// remainder equal to a column's width stays in that column.
		double remaining = reqWidthMM;
		double width = ConvertImageUnits.widthUnits2Millimetres((short) sheet.getColumnWidth(col));
		while (remaining > width) {
			remaining -= width;
			col++;
			width = ConvertImageUnits.widthUnits2Millimetres((short) sheet.getColumnWidth(col));
		}
		anchor.setCol2(col);
		anchor.setDx2((int) (remaining * EMU_PER_MILLIMETRE));
	}

	private static void fitRows(Sheet sheet, int rowNumber, double reqHeightMM, int resizeBehaviour, ClientAnchor anchor) {
		if (resizeBehaviour == EXPAND_ROW || resizeBehaviour == EXPAND_ROW_AND_COLUMN) {
			Row row = sheet.getRow(rowNumber);
			if (row == null) {
				// The row is created so that its height can be raised.
				row = sheet.createRow(rowNumber);
			}
			if (row.getHeightInPoints() * MILLIMETRES_PER_POINT < reqHeightMM) {
				// A 15 pt row is about 5.29 mm; a 20 mm request sets it to about 56.7 pt.
				row.setHeightInPoints((float) (reqHeightMM / MILLIMETRES_PER_POINT));
			}
			anchor.setRow2(rowNumber);
			anchor.setDy2((int) (reqHeightMM * EMU_PER_MILLIMETRE));
			return;
		}
		int rowIndex = rowNumber;
		double remaining = reqHeightMM;
		// Same walk as for columns, over row heights.
		double height = rowHeightMM(sheet, rowIndex);
		while (remaining > height) {
			remaining -= height;
			rowIndex++;
			height = rowHeightMM(sheet, rowIndex);
		}
		anchor.setRow2(rowIndex);
		anchor.setDy2((int) (remaining * EMU_PER_MILLIMETRE));
	}

	private static double rowHeightMM(Sheet sheet, int rowIndex) {
		final Row row = sheet.getRow(rowIndex);
		// Absent rows count at the sheet's default height and are not created by the walk.
		final float points = row == null ? sheet.getDefaultRowHeightInPoints() : row.getHeightInPoints();
		return points * MILLIMETRES_PER_POINT;
	}

	/**
	 * Conversions between Excel column width units (1/256 of a character), pixels and millimetres.
	 */
	public static class ConvertImageUnits {
		public static final int EXCEL_COLUMN_WIDTH_FACTOR = 256;
		public static final int UNIT_OFFSET_LENGTH = 7;
		/**
		 * Entry k is k * 256 / 7 rounded down: the width units of k pixels past the last whole
		 * character.
		 */
		private static final int[] UNIT_OFFSET_MAP = { 0, 36, 73, 109, 146, 182, 219 };
		public static final double PIXELS_PER_MILLIMETRES = 3.78;

		public static int widthUnits2Pixel(short widthUnits) {
			// For 2100 units, 8 whole characters give 56 pixels, and the 52 units left over,
			// divided by about 36.57, round to 1, so the result is 57 pixels.
			int pixels = (widthUnits / EXCEL_COLUMN_WIDTH_FACTOR) * UNIT_OFFSET_LENGTH;
			final int offsetWidthUnits = widthUnits % EXCEL_COLUMN_WIDTH_FACTOR;
			pixels += Math.round(offsetWidthUnits / ((float) EXCEL_COLUMN_WIDTH_FACTOR / UNIT_OFFSET_LENGTH));
			return pixels;
		}

		public static double widthUnits2Millimetres(short widthUnits) {
			// 57 pixels give 57 / 3.78, about 15.08 mm.
			return widthUnits2Pixel(widthUnits) / PIXELS_PER_MILLIMETRES;
		}

		public static int pixel2WidthUnits(int pixels) {
			// 57 pixels give 256 * 8 + 36 = 2084, so a round trip from 2100 does not come back
			// exactly.
			return EXCEL_COLUMN_WIDTH_FACTOR * (pixels / UNIT_OFFSET_LENGTH) + UNIT_OFFSET_MAP[pixels % UNIT_OFFSET_LENGTH];
		}

		public static int millimetres2WidthUnits(double millimetres) {
			// 30 mm gives 113.4 pixels, truncated to 113, then 256 * 16 + 36 = 4132 units.
			return pixel2WidthUnits((int) (millimetres * PIXELS_PER_MILLIMETRES));
		}
	}
}
