package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.impact.presenter.controle.rapport.excel.ImpactEXCELParser;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImpactRapportEXCELBuilder {
	/**
	 * Global switches for the report parser; they are shared by all threads and all reports.
	 */
	public static boolean useCheckPositionItem = false;
	public static boolean showExcelParserStep = false;
	public static boolean showExcelParserInfo = false;
	public static boolean showExcelParserWarning = true;
	public static boolean showExcelParserError = true;
	public static boolean showExcelHtml = false;
	public static boolean showExcelItemBlock = false;
	public static boolean showExcelItemTrace = false;
	/**
	 * Layout offsets shared by every report produced.
	 */
	public static int itemRapport_NbrCaseShift=0;
	public static int itemImage_NbrCaseHalfBox=2;
	public static int itemBlock_nbrSeparateCaseOnY=1;

	/**
	 * Construit un classeur EXCEL à partir du code HTML.
	 *
	 * @param html            file containing HTML content. Must be not null.
	 * @param cssContent      file containing CSS content. Must be not null.
	 * @param productIconPath file containing URI icon location.
	 */
	public static XSSFWorkbook buildSynchronEXCELReport(String html, String cssContent, URI productIconPath) throws InterruptedException {
		// Uses preview mode set to false.
		return buildSynchronEXCELReport(html, cssContent, productIconPath, false);
	}

	/**
	 * Construit un classeur EXCEL à partir du code HTML.
	 *
	 *
	 * @param html           fichier contenant le code HTML. Not null
	 * @param cssContent     fichier contenant le code CSS. Not null
	 * @param productIconURI URI de l'icône du produit. Not null
	 * @param previewMode    mode aperçu transmis au parseur.
	 */
	public static XSSFWorkbook buildSynchronEXCELReport(String html, String cssContent, URI productIconURI, boolean previewMode) throws InterruptedException {
		if (html == null) {
			throw new IllegalArgumentException("html can't be null.");
		}

		if (cssContent == null) {
			throw new IllegalArgumentException("cssContent can't be null.");
		}

		if (productIconURI == null) {
			throw new IllegalArgumentException("productIconURI can't be null.");
		}

		// Writes the complete HTML to standard output when this flag is on, which can be large.
		if(showExcelHtml) {
			ExcelItemTools.print(System.out, "======== html =======\n");
			ExcelItemTools.print(System.out, html);
			ExcelItemTools.print(System.out, "=====================\n");
		}

		// Arguments are checked above so the parser never receives a null value.
		ImpactEXCELParser rapportBuilder = new ImpactEXCELParser(html, cssContent, productIconURI, previewMode);

		return rapportBuilder.generate();
	}

	/**
	 * Sauve le rapport EXCEL dans un fichier au nom indiqué, et dans le répertoire indiqué.
	 */

	public static void saveEXCELReport(String path, String filename, XSSFWorkbook aWorkBook) throws FileNotFoundException, IOException {
		// Any existing file with this name is overwritten; a missing directory causes a
		// FileNotFoundException.
		File f = new File(path, filename);

		ExcelItemTools.printStep("--------------------------< 11 - Start Write To File >");
		// The stream is closed even if writing fails; the workbook itself stays open.
		try (FileOutputStream out = new FileOutputStream(f)) {
			aWorkBook.write(out);
		}
		ExcelItemTools.printStep("--------------------------< 12 - End   Write To File >");
		
	}
}
