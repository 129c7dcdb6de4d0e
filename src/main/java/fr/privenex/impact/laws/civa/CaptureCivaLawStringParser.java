/*
 * Loads the same table of law entries as the spreadsheet parser from a tab-separated text file
 * into the same five-dimensional QuatroCell array. build does all the work with a fresh reader for
 * each of three passes. The first pass checks the title, the version and the nine column names in
 * the first three lines. The second scans the data lines for the largest value of each index
 * column, then allocates the array one larger in each dimension. The third rereads the lines and
 * stores a copy of each line's values, so the getters never touch the file again.
 */
package fr.privenex.impact.laws.civa;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import fr.privenex.impact.laws.civa.CaptureCivaLawPoiParser.FileStructInvalid;
import fr.privenex.impact.laws.civa.CaptureCivaLawPoiParser.QuatroCell;

public final class CaptureCivaLawStringParser implements ICaptureCivaLawParser {

	/**
	 * Compared exactly with the first field of lines one and two and with the nine fields of line
	 * three; the spreadsheet parser expects the same texts.
	 */
	public static final String NAME_FIXED = "# LOIS DE RETARD";
	public static final String VERSION_FIXED = "Version 1.0";
	public static final String COL_NUMR = "numR";
	public static final String COL_NUMS = "numS";
	public static final String COL_NUMT = "numT";
	public static final String COL_NUML = "numL";
	public static final String COL_NUMV = "numV";
	public static final String COL_RETE = "retE";
	public static final String COL_AMPE = "ampE";
	public static final String COL_RETR = "retR";
	public static final String COL_AMPR = "ampR";

	public static final int START_ROW = 3;

	/**
	 * Returns null when file is null or missing. Any header mismatch closes the reader and throws
	 * FileStructInvalid. A data line that does not split into nine fields, or that holds text that
	 * does not parse as a number, throws an unchecked exception instead.
	 */
	public static CaptureCivaLawStringParser build(File file) throws Exception {

		if (file != null && file.exists()) {

			/**
			 * Read
			 */

			BufferedReader br = new BufferedReader(new FileReader(file));
			// Only the text before the first tab is compared, so a title line followed by extra
			// tab-separated fields still passes.
			String line = processLine(br.readLine());
			if (!line.equals(NAME_FIXED)) {
				br.close();
				throw new FileStructInvalid("Attribut " + NAME_FIXED + " expected");
			}

			line = processLine(br.readLine());
			if (!line.equals(VERSION_FIXED)) {
				br.close();
				throw new FileStructInvalid("Attribut " + VERSION_FIXED + " expected");
			}

			String[] ids = processMultiLines(br.readLine());
			// Extra or missing columns fail this length check before any name is compared.
			if (ids.length != 9) {
				br.close();
				throw new FileStructInvalid("9 columns expected");
			}

			if (!ids[0].equals(COL_NUMR)) {
				br.close();
				throw new FileStructInvalid("Attribut " + COL_NUMR + " expected");
			}

			if (!ids[1].equals(COL_NUMS)) {
				br.close();
				throw new FileStructInvalid("Attribut " + COL_NUMS + " expected");
			}

			if (!ids[2].equals(COL_NUMT)) {
				br.close();
				throw new FileStructInvalid("Attribut " + COL_NUMT + " expected");
			}
			if (!ids[3].equals(COL_NUML)) {
				br.close();
				throw new FileStructInvalid("Attribut " + COL_NUML + " expected");
			}
			if (!ids[4].equals(COL_NUMV)) {
				br.close();
				throw new FileStructInvalid("Attribut " + COL_NUMV + " expected");
			}

			if (!ids[5].equals(COL_RETE)) {
				br.close();
				throw new FileStructInvalid("Attribut " + COL_RETE + " expected");
			}

			if (!ids[6].equals(COL_AMPE)) {
				br.close();
				throw new FileStructInvalid("Attribut " + COL_AMPE + " expected");
			}

			if (!ids[7].equals(COL_RETR)) {
				br.close();
				throw new FileStructInvalid("Attribut " + COL_RETR + " expected");
			}

			if (!ids[8].equals(COL_AMPR)) {
				br.close();
				throw new FileStructInvalid("Attribut " + COL_AMPR + " expected");
			}

			br.close();

			/**
			 * Countings ids
			 */

			Stuct struct = new Stuct();

			// A new reader restarts at the top of the file, because the first one was closed after
			// the header check.
			br = new BufferedReader(new FileReader(file));

			String row = null;
			// skip the header lines and read the first data line
			for (int i = 0; i < 4; i++)
				row = br.readLine();

			int numR = 0;
			int numS = 0;
			int numT = 0;
			int numL = 0;
			int numV = 0;
			// The counting pass keeps only the running maximum of each index; the loop ends when
			// readLine returns null at end of file.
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

				row = br.readLine();
			}

			/**
			 * Memory allocate
			 */

			StructInfo stuctInfo = new StructInfo();
			// Each dimension is the largest index plus one: numV values 0 to 95 give a last
			// dimension of 96. With no data lines the array is 1x1x1x1x1 holding one null.
			QuatroCell[][][][][] tab = new CaptureCivaLawPoiParser.QuatroCell[numR + 1][numS + 1][numT + 1][numL
					+ 1][numV + 1];
			// Reads tab2[0] down each dimension, which exists because every length is at least 1.
			stuctInfo.fillThis(tab);

			br.close();

			/**
			 * Fill data
			 */

			br = new BufferedReader(new FileReader(file));
			// skip the header lines and read the first data line
			for (int i = 0; i < 4; i++)
				row = br.readLine();

			// In the fill pass a repeated index combination keeps the last line's values, and
			// combinations that no line names stay null.
			while (row != null) {

				struct.fillThis(row, tab);

				row = br.readLine();
			}

			br.close();

			return new CaptureCivaLawStringParser(file, stuctInfo, tab);
		}

		return null;
	}

	private static String processLine(String readLine) {
		// Gives the text before the first tab, or the whole line when it has no tab.
		return processMultiLines(readLine)[0];
	}

	private static String[] processMultiLines(String readLine) {
		// String.split drops trailing empty strings, so "1\t2\t\t" yields two fields, not four,
		// and a line ending in empty fields fails the nine-field check.
		return readLine.split("\t");
	}

	/**
	 * Set once by build and not changed by this class afterwards.
	 */
	final StructInfo stuctInfo;
	final QuatroCell[][][][][] tab;
	final File file;

	private CaptureCivaLawStringParser(File file, StructInfo stuctInfo, QuatroCell[][][][][] tab) throws IOException {

		this.stuctInfo = stuctInfo;
		this.file = file;
		this.tab = tab;
	}

	@Override
	public int getCountMaxBalayage() {
		// The length of the first dimension, that is the largest numR plus one.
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

	private static class StructInfo {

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

	private static class Stuct {

		public int numR;
		public int numS;
		public int numT;
		public int numL;
		public int numV;
		public final QuatroCell cellule = new QuatroCell();

		private void fillThis(String row) {

			String[] vals = processMultiLines(row);

			// A blank line splits into one empty field, so it fails here and stops the load with a
			// RuntimeException that carries no message.
			if (vals.length != 9)
				throw new RuntimeException();

			// Indices must be plain integers: "2.0" throws NumberFormatException here, whereas the
			// spreadsheet parser truncates numeric cells. Negative values parse but fail when used
			// as array indices.
			numR = Integer.parseInt(vals[0]);
			numS = Integer.parseInt(vals[1]);
			numT = Integer.parseInt(vals[2]);
			numL = Integer.parseInt(vals[3]);
			numV = Integer.parseInt(vals[4]);
			cellule.retE = Float.parseFloat(vals[5]);
			cellule.ampE = Float.parseFloat(vals[6]);
			cellule.retR = Float.parseFloat(vals[7]);
			cellule.ampR = Float.parseFloat(vals[8]);
		}

		private void fillThis(String row, QuatroCell[][][][][] tab2) {

			fillThis(row);
			// A copy is stored because cellule is refilled by the next line.
			tab2[numR][numS][numT][numL][numV] = cellule.cloneValue();
		}

	}

	/**
	 * Builds a parser from a fixed file and prints its channel count. Any failure, including a
	 * null result from build, is rethrown unchecked.
	 */
	public static void main(String[] args) {

		try {
			CaptureCivaLawStringParser t = build(new File("I:/Importable-SemblableClient-96L5.law"));
			System.out.println(t.getCountMaxChannel());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
