package fr.pelnenia.impact.presenter.controle.rapport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.m2m.resources.LangManager;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureAmpPeak;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureErsPeak;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.Preferences;
import jakarta.validation.Validation;
import m2m.capture.application.IApplication;

/**
 * The Excel and PDF reports of a review, built the way the report screen builds them: the saved
 * indications become the report's indication table, the report becomes HTML with the job logo,
 * and the HTML becomes the workbook or the PDF, where each indication's measured value appears.
 */
public class IndicationReportTest {

	/** The application's language and default preferences, which the report's formats follow. */
	@BeforeClass
	public static void application() throws Exception {
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
		LangManager lang = new LangManager();
		PreferencesNode preferences = NodeFactory.getInstance().createPropertyNode(null, null, Preferences.class);
		SwingUtilities.invokeAndWait(() -> preferences.setValue(new Preferences()));
		// The facade answers only getPreferencesNode. Every other call returns the default of its
		// return type, so primitive-returning calls get zero or false instead of a null that would
		// fail on unboxing.
		IFacade facade = (IFacade) Proxy.newProxyInstance(IndicationReportTest.class.getClassLoader(), new Class<?>[] { IFacade.class },
				(p, m, a) -> m.getName().equals("getPreferencesNode") ? preferences : defaultValue(m.getReturnType()));
		// The PDF embeds the fonts of the application's font folder.
		IAppProperties properties = (IAppProperties) Proxy.newProxyInstance(IndicationReportTest.class.getClassLoader(), new Class<?>[] { IAppProperties.class },
				(p, m, a) -> m.getName().equals("getFontDirPath") ? new File(System.getenv("GEK_APP_HOME"), "fonts").getAbsolutePath() : defaultValue(m.getReturnType()));
		// Only language, facade and properties are given. Every other call on the application
		// returns the default of its return type.
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(IndicationReportTest.class.getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "getLangManager": return lang;
					case "getImpactModelFacade": return facade;
					case "getAppProperties": return properties;
					default: return defaultValue(m.getReturnType());
					}
				}));
	}

	@AfterClass
	public static void forgetApplication() {
		GekkoUtil.initialize(null);
	}

	private static final ICaptureCharacteristic PEAK_AMPLITUDE = CaptureTableMeasureAmpPeak.INSTANCE.buildDefaultCaptureCharacteristic();

	/** The report of the review's saved indication, its peak amplitude shown in the indication table. */
	private String html() throws Exception {
		// Identifier 7 is what appears in the report as "Indication #7".
		Indication indication = new Indication();
		indication.setId(7);
		DataResult amplitude = new DataResult();
		amplitude.setValue(42.5);
		indication.setAmpPic(amplitude);
		return html(indication, PEAK_AMPLITUDE);
	}

	/** The report of one saved indication, with one column in the indication table. */
	private String html(Indication indication, ICaptureCharacteristic column) throws Exception {
		Indications indications = new Indications();
		indications.getIndication().add(indication);

		UiGenerationRapportPr.IndicationStruct struct = new UiGenerationRapportPr.IndicationStruct();
		struct.indications = indications;
		struct.provider = new CaptureCharacteristicProvider(Collections.singletonList(column));
		// The inspection data file answers every call with the default of its return type.
		struct.inspectionImpactDataFile = (IInspectionImpactDataFile) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IInspectionImpactDataFile.class }, (p, m, a) -> defaultValue(m.getReturnType()));
		ARapportItem<?> table = RapportItemBuilder.buildIndicationTableItem(struct, true);
		Rapport rapport = new Rapport("inspection.gek", "Capture", new Date(), Collections.singletonList(table));
		// These tests need GEK_APP_HOME to point at a folder that holds this icon and the fonts
		// folder used by the PDF.
		URI logo = new File(System.getenv("GEK_APP_HOME"), "resources/icons/CalibrationButton/WedgeVelocity.png").getAbsoluteFile().toURI();
		return ImpactRapportHTMLBuilder.buildSynchronHTMLReport(rapport, "", logo);
	}

	@Test
	public void theWorkbookHoldsTheLogoAndTheIndicationsValueInACell() throws Exception {
		XSSFWorkbook workbook = ImpactRapportEXCELBuilder.buildSynchronEXCELReport(html(), "", new URI("file:///icon.png"));

		// The indication's block, its table column header, and under the header the value as a number with its unit beside it.
		Cell header = find(workbook, PEAK_AMPLITUDE.getLocalizedLabel());
		// The value sits in the row right under the column header, in the same column, and its
		// unit is in the next column.
		Row below = workbook.getSheetAt(0).getRow(header.getRowIndex() + 1);
		Cell value = below.getCell(header.getColumnIndex());
		assertEquals(CellType.NUMERIC, value.getCellType());
		assertEquals(42.5, value.getNumericCellValue(), 0);
		assertEquals(PEAK_AMPLITUDE.getLocalizedUnit(), below.getCell(header.getColumnIndex() + 1).getStringCellValue());
		// The indication's heading comes in an earlier row than its table's column header.
		assertTrue(find(workbook, "Indication #7").getRowIndex() < header.getRowIndex());
		// The job logo of the report's header is drawn on the sheet from its file.
		assertEquals(1, workbook.getAllPictures().size());
	}

	@Test
	public void thePdfReportCarriesTheIndicationsValue() throws Exception {
		File folder = Files.createTempDirectory("report").toFile();
		ImpactRapportPDFBuilder.buildPDFReport(folder, "report.pdf", html());

		try (PDDocument pdf = Loader.loadPDF(new File(folder, "report.pdf"))) {
			String text = new PDFTextStripper().getText(pdf);
			assertTrue(text, text.contains("Indication #7"));
			// The value is written as its number, then one space, then the unit.
			assertTrue(text, text.contains("42.5 " + PEAK_AMPLITUDE.getLocalizedUnit()));
		}
	}

	/** An indication saved while the ERS peak column was off holds no ERS peak; its report shows NA there. */
	@Test
	public void anIndicationSavedWithoutItsErsPeakIsReportedAsNA() throws Exception {
		Indication indication = new Indication();
		indication.setId(8);
		ICaptureCharacteristic ersPeak = new CaptureTableMeasureErsPeak().buildDefaultCaptureCharacteristic();
		String html = html(indication, ersPeak);

		// The missing value is written as NA, and the column's unit still follows it.
		assertTrue(html, html.contains("NA " + ersPeak.getLocalizedUnit()));
	}

	/**
	 * Only the first sheet is searched, row by row, and the first string cell with exactly that
	 * text is returned. Numeric cells never match.
	 */
	private static Cell find(XSSFWorkbook workbook, String text) {
		for (Row row : workbook.getSheetAt(0))
			for (Cell cell : row)
				if (cell.getCellType() == CellType.STRING && cell.getStringCellValue().equals(text))
					return cell;
		// Throwing an AssertionError here fails the test and names the text that is missing.
		throw new AssertionError("no cell " + text);
	}

	/** The value an unset field of that type holds. */
	private static Object defaultValue(Class<?> type) {
		// A new primitive array of length 1 holds that type's zero or false. void is left out
		// because no array of void can be made, and reference types get null.
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
