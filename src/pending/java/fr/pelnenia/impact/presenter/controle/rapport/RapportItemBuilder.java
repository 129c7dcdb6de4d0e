package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedString;
import priroVio.gui.panels.assistants.specimen.UiGeometry;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemList;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.DecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.KiloherzUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MegaherzUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.PercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.SecondUnit;
import fr.pelnenia.impact.presenter.controle.rapport.calibration.CalibratedBasicDoubleEntry;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the report items for the inspection context, the specimen and the transducers. All
 * methods are static, and every label is resolved through the localization bundle when the item is
 * built.
 */
public class RapportItemBuilder {

	/**
	 * This method builds a report item which represent the inspection context
	 * through the given job details.
	 * 
	 * @param jobDetails the inspection context definitions of the inspection
	 * @return a reporting item containing all job fields except the comments.
	 */
	public static ARapportItem<?> buildInspectionContextItem(JobDetails jobDetails) {
		// init elements list
		final List<ARapportItemElement<?>> elements = new ArrayList<ARapportItemElement<?>>();
		for (final JobField jobField : jobDetails.getJobFields().getFields()) {
			// Comment fields are left out of the context item on purpose. Every other field
			// becomes a single string row.
			if(jobField.getFieldType() != EnumJobFieldType.COMMENTS) {
				final String name = jobField.getLocalizedName();
				final String defaultValue = jobField.getFieldValue();
				boolean editable = true;
				// The calibration date is shown as read-only, while all other context fields stay
				// editable in the report.
				if(jobField.getFieldType() == EnumJobFieldType.SYSTEM_CALIBRATION_DATE) {
					editable = false;
				}
				elements.add(new RapportItemElement<String>(name,new BasicStringEntry(defaultValue), false, editable));
			}
		}

		// create final item
		return new RapportItem(RapportItemCategory.INSPECTION_CONTEXT, elements);
	}

	/**
	 * This method builds a report item which represent the specimen through the
	 * given impact.
	 * 
	 * @param impact the verification parameters of the inspection
	 * @return a reporting item containing all items associated to the sample part
	 *         mainly used.
	 */
	public static ARapportItem<?> buildSpecimenItem(Impact impact) {
		// init elements list
		final List<ARapportItemElement<?>> elements = new ArrayList<ARapportItemElement<?>>();
		// add item specimen dimensions item
		final PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		buildGeometrieItem(elements, piece);

		// weld item
		final Weld weld = piece.getWeld();
		// Only STS welds and nozzle welds add a weld row. For any other weld, or no weld at all,
		// no row is added.
		if (weld instanceof WeldSTS weldSTS) {
			ILocalizedString localizedString = new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_WELD);
			final Chamfer chamfer = weldSTS.getChamfer();
			final LocalizedString lsChamfer = new LocalizedString(resourceBundle, CVLangUtils.getBundleKey(chamfer));
			elements.add(new RapportItemElement<String>(localizedString.getValue(),
					new BasicStringEntry(lsChamfer.getValue()), false, false));
		} else if (weld instanceof NozzleWeld nozzleWeld) {
			ILocalizedString localizedString = new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_WELD);
			final LocalizedString lsNozzleWeld = new LocalizedString(resourceBundle,
					CVLangUtils.getBundleKey(nozzleWeld));
			elements.add(new RapportItemElement<String>(localizedString.getValue(),
					new BasicStringEntry(lsNozzleWeld.getValue()), false, false));
		}

		// velocity longitudinal
		ILocalizedString localizedString = new LocalizedString(resourceBundle,
				LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_LW_VELOCITY);
		// The calibrated flag travels with the value, so each velocity is marked as calibrated or
		// not on its own.
		elements.add(new RapportItemElement<Double>(
				localizedString.getValue(), new CalibratedBasicDoubleEntry(
						Double.valueOf(piece.getMateriau().getVitesseOndeL()),
						speedMmInchConverter,
						EEntryValueUnit.NONE,
						piece.getMateriau().isVitesseOndeLCalibrated()
				), false, false));

		// velocity transverse
		localizedString = new LocalizedString(resourceBundle,
				LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY);
		elements.add(new RapportItemElement<Double>(
				localizedString.getValue(), new CalibratedBasicDoubleEntry(
						Double.valueOf(piece.getMateriau().getVitesseOndeT()),
						speedMmInchConverter,
						EEntryValueUnit.NONE,
						piece.getMateriau().isVitesseOndeTCalibrated()
				), false, false));

		// material
		localizedString = new LocalizedString(resourceBundle,
				LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_MATERIAL);
		elements.add(new RapportItemElement<String>(localizedString.getValue(),
				new BasicStringEntry(piece.getMateriau().getIdNom()), false, false));

		// density
		localizedString = new LocalizedString(resourceBundle,
				LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_DENSITY);
		elements.add(new RapportItemElement<Double>(localizedString.getValue(),
				new BasicDoubleEntry(Double.valueOf(piece.getMateriau().getDensity()), densityConverter, EEntryValueUnit.NONE), false,
				false));

		// dxf images
		localizedString = new LocalizedString(resourceBundle,
				LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_DXF_IMAGE);
		final PieceParametrique pp = (PieceParametrique) impact.getPrepVerif().getPiece();
		// Each DXF file adds one row, and all of these rows share the same label. When the list is
		// empty, no DXF row is added.
		for (int i=0; i<pp.getDxf().size(); i++) {
			elements.add(new RapportItemElement<String>(localizedString.getValue(), new BasicStringEntry(((Dxf) pp.getDxf().get(i)).getName()), false , false));
		}
		// create final item
		return new RapportItem(RapportItemCategory.SPECIMEN,
				elements,
				new File(ResourceService.getDefault().getSpecimenImagePath(piece)).toURI().toString()
				);
	}

	/**
	 * This method adds the geometrie items (name and dimensions) of the given
	 * specimen to the given elements.
	 * 
	 * @param elements the list to which the items are added
	 * @param piece    the specimen
	 */
	private static void buildGeometrieItem(final List<ARapportItemElement<?>> elements, final PieceParametrique piece) {
		// The name row must come before the dimension rows, because the report lists elements in
		// insertion order.
		buildGeometrieNameItem(elements, piece);
		buildGeometrieDimensionItem(elements, piece.getGeometrie());
	}

	private static void buildGeometrieNameItem(final List<ARapportItemElement<?>> elements,
			final PieceParametrique piece) {
		// add geometrie item
		elements.add(new RapportItemElement<String>(ImpactRapportTextResourceProvider.getSpecimenGeometrieLabel(),
				new BasicStringEntry(UiGeometry.getGeometryName(piece)), false, false));
		// add sub item for specific geometrie
		final Geometrie geometrie = piece.getGeometrie();
		if (geometrie instanceof Cao2D5) {
			if (geometrie instanceof Cao2D5Plane) {
				elements.add(
						new RapportItemElement<String>(
								LocalizationResourceManager.getSingleton().getLangManager().getBundle()
										.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_TYPE_EXTRUSION),
								new BasicStringEntry(LocalizationResourceManager.getSingleton().getLangManager().getBundle()
										.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_PLANAR)),
								false, false));
			} else if (geometrie instanceof Cao2D5Cyl) {
				elements.add(
						new RapportItemElement<String>(
								LocalizationResourceManager.getSingleton().getLangManager().getBundle()
										.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_TYPE_EXTRUSION),
								new BasicStringEntry(LocalizationResourceManager.getSingleton().getLangManager().getBundle()
										.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_REVOLUTION)),
								false, false));
			} else {
				// Only planar and revolution extrusions are described. Any other Cao2D5 subtype
				// aborts the build, and shapes that are not Cao2D5 get only the name row.
				throw new UnsupportedOperationException();
			}
		}
	}

	private static void buildGeometrieDimensionItem(final List<ARapportItemElement<?>> elements,
 final Geometrie geometrie) {

		// determine all classes
		final boolean isCylindreExterne = geometrie instanceof CylindreExterne;
		final boolean isParallelepipede = geometrie instanceof Parallelepipede;
		final boolean isNozzle = geometrie instanceof Nozzle;
		final boolean isPieceTeeWeld = geometrie instanceof PieceTeeWeld;


		// formatted sizing
		double length = 0;
		double diameter = 0;
		double width = 0;
		double thickness = 0;

		if (isCylindreExterne) {
			final CylindreExterne cylExt = (CylindreExterne) geometrie;
			length = formatDouble(CylindreExterne.class, "longueur", cylExt.getLongueur());
			// The formatted radius is doubled, so any rounding from formatDouble applies to the
			// radius and not to the diameter. For example, a radius of 10 gives a diameter of 20.
			diameter = formatDouble(CylindreExterne.class, "rayonExterne", cylExt.getRayonExterne()) * 2;
			thickness = formatDouble(CylindreExterne.class, "epaisseur", cylExt.getEpaisseur());
		} else if (isParallelepipede) {
			final Parallelepipede pp = (Parallelepipede) geometrie;
			length = formatDouble(Parallelepipede.class, "longueur", pp.getLargeur());
			width = formatDouble(Parallelepipede.class, "largeur", pp.getLongueur());
			thickness = formatDouble(Parallelepipede.class, "epaisseur", pp.getEpaisseur());
		} else if (isNozzle) {
			final Nozzle nozzle = (Nozzle) geometrie;
			// A nozzle produces two dimension tables, one for each cylinder. Each cylinder goes
			// back through the same type dispatch, so a cylinder of an unsupported type throws
			// here as well.
			buildGeometrieDimensionItem(elements, nozzle.getFirstCylinder());
			buildGeometrieDimensionItem(elements, nozzle.getSecondCylinder());
			// Returning here skips the shared length/width/thickness table built below, which
			// would otherwise add a third table of zeros.
			return;
		} else if (isPieceTeeWeld) {
			final PieceTeeWeld pp = (PieceTeeWeld) geometrie;
			length = formatDouble(PieceTeeWeld.class, "l1", pp.getL1());
			width = formatDouble(PieceTeeWeld.class, "l3", pp.getL3());
			thickness = formatDouble(PieceTeeWeld.class, "e1", pp.getE1());
		}else if (geometrie instanceof Cao2D5) {
			if (geometrie instanceof Cao2D5Plane) {
				final Cao2D5Plane cao2D5Plane = (Cao2D5Plane) geometrie;
				final BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(
						LocalizationResourceManager.getSingleton().getLangManager().getBundle()
								.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Planar.LBL_LENGTH),
						new BasicDoubleEntry(
								Double.valueOf(cao2D5Plane.getDimExtrusion()),
								mmInchConverter,
								EEntryValueUnit.NONE));

				final ElementTab elementTab = new ElementTab(lengthColumn);
				elements.add(new RapportTabItemElement(ImpactRapportTextResourceProvider.getSpecimenDimensionsLabel(),
						elementTab, false, false));
				// A planar extrusion has a single length column, so the generic three-column table
				// is skipped.
				return;
			} else if (geometrie instanceof Cao2D5Cyl) {
				final Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl) geometrie;
				final BasicDoubleTabColumn radiusColumn = new BasicDoubleTabColumn(
						LocalizationResourceManager.getSingleton().getLangManager().getBundle()
								.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Revolution.LBL_RADIUS),
						new BasicDoubleEntry(
								Double.valueOf(cao2D5Cyl.getRayonRevol()),
								mmInchConverter,
								EEntryValueUnit.NONE));
				final BasicDoubleTabColumn angularSectorColumn = new BasicDoubleTabColumn(
						LocalizationResourceManager.getSingleton().getLangManager().getBundle()
								.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Revolution.LBL_ANGULAR_SECTOR),
						new BasicDoubleEntry(
								Double.valueOf(cao2D5Cyl.getSecteurAngulaire()),
								degreeConverter,
								EEntryValueUnit.NONE));

				final ElementTab elementTab = new ElementTab(radiusColumn, angularSectorColumn);
				elements.add(new RapportTabItemElement(ImpactRapportTextResourceProvider.getSpecimenDimensionsLabel(),
						elementTab, false, false));
				return;
			} else {
				// The same rule as in buildGeometrieNameItem applies: a Cao2D5 subtype other than
				// plane or cylinder cannot be reported.
				throw new UnsupportedOperationException();
			}

		} else {
			// Report generation stops for an unsupported geometry instead of emitting a table
			// whose values stayed at zero.
			throw new UnsupportedOperationException();
		}

		final BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(
				ImpactRapportTextResourceProvider.getSpecimenLengthLabel(),
				new BasicDoubleEntry(
						Double.valueOf(length),
									mmInchConverter,
									EEntryValueUnit.NONE)
				);

		// Only a Parallelepipede gets the width label and the width value. Every other shape that
		// reaches this point gets the diameter label and the diameter value.
		final BasicDoubleTabColumn radiusWidthColumn = new BasicDoubleTabColumn(
				isParallelepipede ? ImpactRapportTextResourceProvider.getSpecimenWidthLabel()
						: ImpactRapportTextResourceProvider.getSpecimenDiameterLabel(),
				new BasicDoubleEntry(
						Double.valueOf(isParallelepipede ? width : diameter),
									mmInchConverter,
									EEntryValueUnit.NONE)	
			);

		final BasicDoubleTabColumn thicknessColumn = new BasicDoubleTabColumn(
			ImpactRapportTextResourceProvider.getSpecimenThicknessLabel(),
				new BasicDoubleEntry(
						Double.valueOf(thickness),
									mmInchConverter,
									EEntryValueUnit.NONE)
			);

		final ElementTab elementTab = new ElementTab(lengthColumn, radiusWidthColumn, thicknessColumn);
		elements.add(new RapportTabItemElement(ImpactRapportTextResourceProvider.getSpecimenDimensionsLabel(),
				elementTab, false, false));
	}

	/**
	 * This method builds a transducer item which represent the transducers
	 * through the given impact.
	 * 
	 * @param impact     the verification parameters of the inspection
	 * @param jobDetails the inspection context definitions of the inspection
	 * @return the transducer item
	 */
	public static ARapportItem<?> buildTransducersItem(Impact impact, JobDetails jobDetails) {
		final List<RapportIndexItemElement> elementsIndex  = new ArrayList<RapportIndexItemElement>();

		final List<Transducer> transducers = impact.getPrepVerif().getTransducers().getTransducer();
		for (int index = 0; index < transducers.size(); index++) {
			final Transducer transducer = transducers.get(index);
			// init elements list
			final List<ARapportItemElement<?>> transducerElements = new ArrayList<ARapportItemElement<?>>();

			// The order of these calls sets the order of the probe, wedge and calibration sections
			// within each transducer.
			buildProbeSubElement(impact, transducer, transducerElements);
			buildWedgeSubElement(transducer, transducerElements);
			buildCalibrationSubElement(impact, transducer, jobDetails, transducerElements);

			final PieceParametrique pieceParametrique = (PieceParametrique) impact.getPrepVerif().getPiece();

			

			// Transducers are numbered starting at 1, following list order. For example, the first
			// transducer is labelled "#1".
			final RapportIndexItemElement transducerFinalElement = new RapportIndexItemElement(ImpactRapportTextResourceProvider.getTransducersTransducerLabel()
					+ " #" + (index + 1), new MultipleElement(transducerElements), false, false,
					new File(ResourceService.getDefault().getTransducerImagePath(transducer, pieceParametrique))
							.toURI().toString()
				);
			
			elementsIndex.add(transducerFinalElement);
			
		}			

		// global container
		return new RapportItemList(RapportItemCategory.TRANSDUCERS, elementsIndex);
	}

	/**
	 * These formats are created once, when the class loads, using the locale active at that
	 * moment. A later change of language does not affect them.
	 */
	protected static final DecimalFormat formatterOneDecimal = GekkoUtil.getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.#");
	protected static final DecimalFormat formatterTwoDecimal = GekkoUtil.getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.##");

	/**
	 * The bundle is captured once at class load. It is initialized before any static method can
	 * run, even though it is declared after the methods.
	 */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager()
			.getBundle();

	private static final IToStringConverter mmInchConverter = new ReportMmInchConverter();
	private static final IToStringConverter speedMmInchConverter = new ReportSpeedMeterInchConverter();
	private static final IToStringConverter densityConverter = new ReportDensityCmInchConverter();
	private static final IToStringConverter kilohertzConverter = new RapportUnitConverter(KiloherzUnit.get());
	private static final IToStringConverter megahertzConverter = new RapportUnitConverter(MegaherzUnit.get());
	private static final IToStringConverter secondConverter = new RapportUnitConverter(SecondUnit.get());
	private static final IToStringConverter microsecondConveter = new RapportUnitConverter(MicrosecondUnit.get());
	private static final IToStringConverter milimeterConveter = new RapportUnitConverter(MilimeterUnit.get());
	private static final IToStringConverter degreeConverter = new RapportUnitConverter(DegreeUnit.get());
	private static final IToStringConverter percentConverter = new RapportUnitConverter(PercentUnit.get());
	private static final IToStringConverter decibelConverter = new RapportUnitConverter(DecibelUnit.get());
	private static final IToStringConverter elementsConverter = new IToStringConverter() {

		@Override
		public String valueToString(Object value) {
			// The value is concatenated as it is. A null value therefore prints as "null",
			// followed by the localized elements unit.
			return value + " " + CVUnitStringUtilities.createLocalizedElmtsUnit().getValue();
		}
	};

	@SuppressWarnings("ucd")
	private static final IToStringConverter twoDecimalDegreeConverter = new IToStringConverter() {

		@Override
		public String valueToString(Object value) {
			// No rounding is applied here. The value's own toString is followed by the localized
			// degree unit.
			return value + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
		}
	};

	@SuppressWarnings("ucd")
	private static final IToStringConverter resolutionMmInchConverter = new ReportResolutionMmInchConverter();
	private static final IToStringConverter resolutionDegreeConverter = new ReportResolutionDegreeConverter();

	@SuppressWarnings("ucd")
	private static final IToStringConverter defaultConverter = new IToStringConverter() {

		@Override
		public String valueToString(Object value) {

			// A null value stays null instead of becoming the text "null", unlike the unit
			// converters above.
			if (value == null) {
				return null;
			}

			return "" + value;
		}
	};

}
