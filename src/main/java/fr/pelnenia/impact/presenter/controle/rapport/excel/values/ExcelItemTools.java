/*
 * Static helpers shared by the Excel report parser and its items: console logging by level, gated
 * by flags on ImpactRapportEXCELBuilder, marking parsed lines as errors, building item paths and
 * drawing debug borders. Every log helper goes through print, which writes the message on the
 * Swing event thread and flushes both standard streams around it. debugItemBlock adds a decorator
 * that boxes and colors an item during export, picking the color with getIndexedColorsDebug.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportEXCELBuilder;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.AnalyseSubLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.ParserTypeLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.IndexedColors;

public class ExcelItemTools {

	public static void printStep(String mess) {
		if (ImpactRapportEXCELBuilder.showExcelParserStep)
			print(System.out, "   Step - " + mess);
	}
	
	public static void printMessage(String mess) {
		if (ImpactRapportEXCELBuilder.showExcelParserInfo)
			print(System.out, "   Info - " + mess);
	}
	
	public static void printWarning(String mess) {
		if (ImpactRapportEXCELBuilder.showExcelParserWarning)
			print(System.err, "Warning - " + mess);
	}
	
	public static void printError(String mess) {
		if (ImpactRapportEXCELBuilder.showExcelParserError)
			print(System.err, "  Error - " + mess);
	}
	
	/**
	 * The other error helpers end here: the two setException overloads add the exception marker,
	 * and this method adds the parser prefix, so the message prints only when the error flag is
	 * set.
	 */
	public static void setError(String err) {
		ExcelItemTools.printError("Parser EXCEL Error : " + err);
	}
	
	public static void setException(String err) {
		setError(err + " - (EXCEPTION)");
	}
	
	public static void setException(Exception e) {
		// The stack trace prints even when error messages are switched off; only the summary line
		// depends on the flag.
		e.printStackTrace(System.err);
		setError(e.getMessage() + " - (EXCEPTION)");
	}
	
	/**
	 * Logs the error, sets the line's type to Error and returns that same line, so a caller can
	 * report and return in one statement.
	 */
	public static AnalyseSubLine setError(AnalyseSubLine line, String err) {
		setError(err);
		line.setType(ParserTypeLine.Error);
		return line;
	}

	/**
	 * Prints a line holding a single dot for each traced item while item tracing is on, as a
	 * progress mark.
	 */
	public static void checkTrace(IExcelItem item) {
		if (ImpactRapportEXCELBuilder.showExcelItemTrace && item.isTraced())
			print(System.out, ".");
	}

	/**
	 * Walks parent links up to the root and puts the separator and each ancestor's tag at the
	 * front, so the result reads from the root down. With root a, child b, leaf c and sep "/":
	 * "c", then "b/c", then "a/b/c".
	 */
	public static String getPath(IExcelItem item, String sep) {
		StringBuilder sb = new StringBuilder();
		sb.append(item.getTagName());
		while (item.getItemParent() != null) {
			item = item.getItemParent();
			sb.insert(0, sep);
			sb.insert(0, item.getTagName());
		}
		return sb.toString();
	}

	/**
	 * try to synchronize the messages with swing ui message
	 * 
	 * @param stream
	 * @param mess
	 */
	public static void print(final PrintStream stream, final String mess) {

		// flush before waiting
		System.out.flush();
		System.err.flush();
		
		try {
			// invokeAndWait blocks the caller until println has run on the event thread, which
			// keeps messages in call order; any exception from it is printed to stderr instead of
			// being passed on.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {

					System.out.flush();
					System.err.flush();
					stream.println(mess);
					System.out.flush();
					System.err.flush();
				}
			});
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		// flush after waiting
		System.out.flush();
		System.err.flush();
	}

	// create custom wheel
	private static IndexedColors[] debugBoxBlockColor = { IndexedColors.DARK_BLUE, IndexedColors.MAROON, IndexedColors.TURQUOISE, IndexedColors.VIOLET, IndexedColors.YELLOW1, IndexedColors.PINK1 };
	
	private static IndexedColors[] debugBoxBlockColor2 = { IndexedColors.BLACK1, IndexedColors.WHITE1, IndexedColors.RED1, IndexedColors.BRIGHT_GREEN1, IndexedColors.BLUE1,
			IndexedColors.YELLOW1, IndexedColors.PINK1, IndexedColors.TURQUOISE1, IndexedColors.BLACK, IndexedColors.WHITE, IndexedColors.RED, IndexedColors.BRIGHT_GREEN, IndexedColors.BLUE,
			IndexedColors.YELLOW, IndexedColors.PINK, IndexedColors.TURQUOISE, IndexedColors.DARK_RED, IndexedColors.GREEN, IndexedColors.DARK_BLUE, IndexedColors.DARK_YELLOW,
			IndexedColors.VIOLET, IndexedColors.TEAL, IndexedColors.GREY_25_PERCENT, IndexedColors.GREY_50_PERCENT, IndexedColors.CORNFLOWER_BLUE, IndexedColors.MAROON,
			IndexedColors.LEMON_CHIFFON, IndexedColors.LIGHT_TURQUOISE1, IndexedColors.ORCHID, IndexedColors.CORAL, IndexedColors.ROYAL_BLUE, IndexedColors.LIGHT_CORNFLOWER_BLUE,
			IndexedColors.SKY_BLUE, IndexedColors.LIGHT_TURQUOISE, IndexedColors.LIGHT_GREEN, IndexedColors.LIGHT_YELLOW, IndexedColors.PALE_BLUE, IndexedColors.ROSE, IndexedColors.LAVENDER,
			IndexedColors.TAN, IndexedColors.LIGHT_BLUE, IndexedColors.AQUA, IndexedColors.LIME, IndexedColors.GOLD, IndexedColors.LIGHT_ORANGE, IndexedColors.ORANGE, IndexedColors.BLUE_GREY,
			IndexedColors.GREY_40_PERCENT, IndexedColors.DARK_TEAL, IndexedColors.SEA_GREEN, IndexedColors.DARK_GREEN, IndexedColors.OLIVE_GREEN, IndexedColors.BROWN, IndexedColors.PLUM,
			IndexedColors.INDIGO, IndexedColors.GREY_80_PERCENT };
	
	/**
	 * The item's depth picks a color from the six-entry wheel: depth 0 gives DARK_BLUE, depth 5
	 * gives PINK1, and depth 6 or deeper falls back to INDIGO.
	 */
	public static IndexedColors getIndexedColorsDebug(IExcelItem item) {
		int d = item.getDepthIndex();
		if( d >= debugBoxBlockColor.length )
			return IndexedColors.INDIGO;
		return debugBoxBlockColor[d];
	}
	
	/**
	 * DEBUG : show border for each item block <br>
	 * -- decoration
	 * 
	 * @param item
	 */
	public static IExcelItem debugItemBlock(IExcelItem item) {
		// Only adds a decorator when the block debug flag is on; the item is returned in every
		// case, so the call can wrap an item creation inline.
		if (ImpactRapportEXCELBuilder.showExcelItemBlock && item != null) {
			item.addDecorator(new IExcelExporterDecoratorAny() {
				@Override
				public void decor(ExcelExporterDecoratorContext decoratorContext) {
					// Any failure while drawing becomes a warning, so a debug decoration never
					// stops the export.
					try {
						IExcelItem item = decoratorContext.getItem();
						IndexedColors ic = getIndexedColorsDebug(item);
						ExcelItemContainerTools.makeBox(item, BorderStyle.THIN, decoratorContext.getExporter());
						ExcelItemContainerTools.makeColor(item, ic, ic, decoratorContext.getExporter());
					} catch (Exception e) {
						printWarning("debug item fail : " + item.getNameFull());
					}
				}
			});
		}
		return item;
	}
}
