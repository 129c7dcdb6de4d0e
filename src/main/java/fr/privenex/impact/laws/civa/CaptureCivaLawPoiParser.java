/*
 * Loads a table of law entries from the first sheet of a spreadsheet workbook into a
 * five-dimensional array of QuatroCell values, indexed by the numR, numS, numT, numL and numV
 * columns. build checks the fixed header cells and only then calls the private constructor. The
 * constructor reads the data rows twice: once to find the largest index in each column and size
 * the array, and once to store a copy of each row's four values. The workbook is closed once the
 * array is filled, so the getters only serve in-memory data.
 */
package fr.privenex.impact.laws.civa;

import java.io.File;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public final class CaptureCivaLawPoiParser implements ICaptureCivaLawParser {

	/**
	 * Thrown by both parsers when a header cell or header line does not hold the exact expected
	 * text; the message names that text.
	 */
	public static class FileStructInvalid extends Exception {
		public FileStructInvalid(String message) {
			super(message);
		}
	}

	/**
	 * Returns null when file is null or does not exist, so callers must check the result.
	 * Otherwise the first sheet must hold the title in A1, the version in A2 and the nine column
	 * names in order across the third row; the first mismatch throws FileStructInvalid.
	 */
	public static CaptureCivaLawPoiParser build(File file) throws Exception {
		if (file != null && file.exists()) {

			Workbook workBook = WorkbookFactory.create(file);
			Sheet sheet = workBook.getSheetAt(0);

			// headers

			Cell cell = sheet.getRow(0).getCell(0);
			if (!cell.getStringCellValue().equals("# LOIS DE RETARD"))
				throw new FileStructInvalid("# LOIS DE RETARD expected");

			cell = sheet.getRow(1).getCell(0);
			if (!cell.getStringCellValue().equals("Version 1.0"))
				throw new FileStructInvalid("Version 1.0 expected");

			cell = sheet.getRow(2).getCell(0);
			if (!cell.getStringCellValue().equals("numR"))
				throw new FileStructInvalid("numR expected");

			cell = sheet.getRow(2).getCell(1);
			if (!cell.getStringCellValue().equals("numS"))
				throw new FileStructInvalid("numS expected");

			cell = sheet.getRow(2).getCell(2);
			if (!cell.getStringCellValue().equals("numT"))
				throw new FileStructInvalid("numT expected");

			cell = sheet.getRow(2).getCell(3);
			if (!cell.getStringCellValue().equals("numL"))
				throw new FileStructInvalid("numL expected");

			cell = sheet.getRow(2).getCell(4);
			if (!cell.getStringCellValue().equals("numV"))
				throw new FileStructInvalid("numV expected");
			cell = sheet.getRow(2).getCell(5);
			if (!cell.getStringCellValue().equals("retE"))
				throw new FileStructInvalid("retE expected");
			cell = sheet.getRow(2).getCell(6);
			if (!cell.getStringCellValue().equals("ampE"))
				throw new FileStructInvalid("ampE expected");
			cell = sheet.getRow(2).getCell(7);
			if (!cell.getStringCellValue().equals("retR"))
				throw new FileStructInvalid("retR expected");
			cell = sheet.getRow(2).getCell(8);
			if (!cell.getStringCellValue().equals("ampR"))
				throw new FileStructInvalid("ampR expected");

			return new CaptureCivaLawPoiParser(workBook, sheet);
		}

		return null;
	}

	private final StuctInfo stuctInfo = new StuctInfo();
	/**
	 * Indexed [numR][numS][numT][numL][numV]. Each dimension is one more than the largest index
	 * found, and positions that no row names stay null.
	 */
	QuatroCell[][][][][] tab;

	private CaptureCivaLawPoiParser(Workbook workBook, Sheet sheet) throws IOException {
		buildInternal(sheet);
		// Closing here is possible because buildInternal has already copied every value into tab,
		// so nothing later reads the sheet.
		workBook.close();
	}

	private void buildInternal(Sheet sheet) {

		Stuct struct = new Stuct();

		// Data starts at row index 3, just below the three header rows, and ends at the first
		// missing row, since getRow returns null there; a blank row therefore ends the table.
		int rowIndex = 3;
		Row row = sheet.getRow(rowIndex++);
		int numR = 0;
		int numS = 0;
		int numT = 0;
		int numL = 0;
		int numV = 0;
		// The first pass keeps only the running maximum of each index column; the values read into
		// struct.cellule are discarded.
		while (row != null) {

			struct.fillThis(row);

			if (struct.numR > numR)
				numR = struct.numR;
			if (struct.numS > numS)
				numS = struct.numS;
			if (struct.numT > numT)
				numT = struct.numT;
			if (struct.numL > numL)
				numL = struct.numL;
			if (struct.numV > numV)
				numV = struct.numV;

			row = sheet.getRow(rowIndex++);
		}

		// Adding one turns a largest index into a length: numR values 0, 1 and 2 give a maximum of
		// 2 and a first dimension of 3. With no data rows every maximum stays 0, and the array is
		// 1x1x1x1x1 holding one null.
		tab = new QuatroCell[numR + 1][numS + 1][numT + 1][numL + 1][numV + 1];
		// Must run after allocation; it reads tab2[0] down each dimension, which exists because
		// every length is at least 1.
		stuctInfo.fillThis(tab);

		// The second pass rereads the same rows and stores each row at its five indices; a later
		// row with the same indices replaces the earlier one.
		rowIndex = 3;

		row = sheet.getRow(rowIndex++);
		while (row != null) {

			struct.fillThis(row, tab);

			row = sheet.getRow(rowIndex++);
		}

	}

	@Override
	public int getCountMaxBalayage() {
		return stuctInfo.countR;
	}

	@Override
	public int getCountMaxSequence() {
		return stuctInfo.countS;
	}

	@Override
	public int getCountMaxShot() {
		return stuctInfo.countT;
	}

	@Override
	public int getCountMaxLawReception() {
		return stuctInfo.countL;
	}

	@Override
	public int getCountMaxChannel() {
		return stuctInfo.countV;
	}

	@Override
	public QuatroCell getValues(int numR, int numS, int numT, int numL, int numV) {
		return tab[numR][numS][numT][numL][numV];
	}

	@Override
	public QuatroCell[][][][][] getValues() {
		return tab;
	}

	private class StuctInfo {

		public int countR;
		public int countS;
		public int countT;
		public int countL;
		public int countV;

		private void fillThis(QuatroCell[][][][][] tab2) {
			countR = tab2.length;
			countS = tab2[0].length;
			countT = tab2[0][0].length;
			countL = tab2[0][0][0].length;
			countV = tab2[0][0][0][0].length;
		}
	}

	// Emission and reception delay and amplitude of one law entry
	public static class QuatroCell {
		public float retE;
		public float ampE;
		public float retR;
		public float ampR;

		/**
		 * The copy is needed because Stuct reuses one QuatroCell for every row; storing that
		 * instance would leave every entry holding the last row's values.
		 */
		public QuatroCell cloneValue() {
			QuatroCell cell = new QuatroCell();
			cell.retE = retE;
			cell.ampE = ampE;
			cell.retR = retR;
			cell.ampR = ampR;
			return cell;
		}

		/**
		 * An entry counts as valid for emission only when its amplitude is non-zero; the delay is
		 * not checked.
		 */
		public boolean isValidEmission() {
			return ampE != 0f;
		}

		public boolean isValidReception() {
			return ampR != 0f;
		}
	}

	/**
	 * A scratch holder reused for each row: fillThis overwrites the five indices and the four
	 * values on every call.
	 */
	private class Stuct {

		public int numR;
		public int numS;
		public int numT;
		public int numL;
		public int numV;
		public final QuatroCell cellule = new QuatroCell();

		private void fillThis(Row row) {

			// Index cells are read as numbers and truncated toward zero by the cast, so 2.7
			// becomes index 2.
			numR = (int) row.getCell(0).getNumericCellValue();
			numS = (int) row.getCell(1).getNumericCellValue();
			numT = (int) row.getCell(2).getNumericCellValue();
			numL = (int) row.getCell(3).getNumericCellValue();
			numV = (int) row.getCell(4).getNumericCellValue();
			cellule.retE = (float) row.getCell(5).getNumericCellValue();
			cellule.ampE = (float) row.getCell(6).getNumericCellValue();
			cellule.retR = (float) row.getCell(7).getNumericCellValue();
			cellule.ampR = (float) row.getCell(8).getNumericCellValue();
		}

		private void fillThis(Row row, QuatroCell[][][][][] tab2) {

			fillThis(row);
			tab2[numR][numS][numT][numL][numV] = cellule.cloneValue();
		}

	}

}
