/*
 * Turns the inspection model (Impact, JobDetails, indications and screenshots) into report items:
 * tables, labelled values and nested groups ready to render. Each public build method returns one
 * report section, such as inspection context, specimen, transducers, scanning setup, ultrasound
 * setup, screenshots, indications or remarks. The private helpers fill lists passed in by their
 * caller, so the order of calls is the order of rows in the report. All of them share the static
 * converters, localized formats and resource bundle declared mid-class. Numbers pass through
 * formatDouble or formatInteger, which round them using the facade's validator for a model class
 * and property name.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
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
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElementProperty;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicNumberEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTabColumn;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.presenter.controle.rapport.calibration.CalibratedBasicStringEntry;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.util.ImpactTools;
import java.util.Arrays;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.presenter.accueil.ImpactModelPreviewBuilder;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.AxisTrigger;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TimeTrigger;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import org.jdesktop.beansbinding.Converter;
import priroVio.gui.tools.CVModelUtilities;
import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitorSupport;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.gainAccess.IGainDataAccess;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.util.DataFileTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import java.io.IOException;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleImage;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicImageEntry;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Screenshot;
import fr.privenex.capture.repository.IRepository;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;
import java.io.InputStream;
import java.util.Base64;
import java.util.stream.Collectors;
import org.apache.commons.io.IOUtils;

/**
 * Holds only static members, so callers use it as a toolbox of builders and never keep an
 * instance; all shared state sits in the static final converter and format fields, created once
 * when the class initializes.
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
		// Fields come out in the order the job field list gives them; the comments field is left
		// out here because buildRemarksItem reports it as its own section.
		for (final JobField jobField : jobDetails.getJobFields().getFields()) {
			// Each field that passes this test adds exactly one string row, so N fields of which
			// one is COMMENTS give N - 1 rows.
			if(jobField.getFieldType() != EnumJobFieldType.COMMENTS) {
				final String name = jobField.getLocalizedName();
				final String defaultValue = jobField.getFieldValue();
				boolean editable = true;
				// The system calibration date is the only field type locked against editing in the
				// report; every other field keeps editable set to true.
				if(jobField.getFieldType() == EnumJobFieldType.SYSTEM_CALIBRATION_DATE) {
					editable = false;
				}
				// The fourth constructor argument is the editable flag computed above, so a report
				// editor can change every value except the calibration date; the value is always
				// reported as a plain string, whatever the field type.
				elements.add(new RapportItemElement<>(name,new BasicStringEntry(defaultValue), false, editable));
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
		// Geometry name and dimension rows come first, so they head the specimen section before
		// the weld, velocity, material, density and DXF rows added below.
		buildGeometrieItem(elements, piece);

		// weld item
		final Weld weld = piece.getWeld();
		// Only two weld kinds add a row: a WeldSTS reports its chamfer, a NozzleWeld reports its
		// own bundle key; any other weld value, including null, adds nothing.
		if (weld instanceof WeldSTS weldSTS) {
			ILocalizedString localizedString = new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_WELD);
			final Chamfer chamfer = weldSTS.getChamfer();
			final LocalizedString lsChamfer = new LocalizedString(resourceBundle, CVLangUtils.getBundleKey(chamfer));
			elements.add(new RapportItemElement<>(localizedString.getValue(),
					new BasicStringEntry(lsChamfer.getValue()), false, false));
		} else if (weld instanceof NozzleWeld nozzleWeld) {
			// Uses the same weld label as the chamfer case above, so the reader sees a single weld
			// row whichever weld kind applies.
			ILocalizedString localizedString = new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_WELD);
			final LocalizedString lsNozzleWeld = new LocalizedString(resourceBundle,
					CVLangUtils.getBundleKey(nozzleWeld));
			elements.add(new RapportItemElement<>(localizedString.getValue(),
					new BasicStringEntry(lsNozzleWeld.getValue()), false, false));
		}

		// velocity longitudinal
		ILocalizedString localizedString = new LocalizedString(resourceBundle,
				LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_LW_VELOCITY);
		// The longitudinal velocity is shown through the speed converter (metric or inch per user
		// units) and carries the material's calibrated flag, so a calibrated value can be marked
		// as such in the report.
		elements.add(new RapportItemElement<>(
				localizedString.getValue(), new CalibratedBasicDoubleEntry(
						Double.valueOf(piece.getMateriau().getVitesseOndeL()),
						speedMmInchConverter,
						EEntryValueUnit.NONE,
						piece.getMateriau().isVitesseOndeLCalibrated()
				), false, false));

		// velocity transverse
		localizedString = new LocalizedString(resourceBundle,
				LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY);
		// Mirrors the longitudinal row for the transverse wave, with its own calibrated flag read
		// from the material.
		elements.add(new RapportItemElement<>(
				localizedString.getValue(), new CalibratedBasicDoubleEntry(
						Double.valueOf(piece.getMateriau().getVitesseOndeT()),
						speedMmInchConverter,
						EEntryValueUnit.NONE,
						piece.getMateriau().isVitesseOndeTCalibrated()
				), false, false));

		// material
		localizedString = new LocalizedString(resourceBundle,
				LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_MATERIAL);
		// The material is reported by its identifier name as a plain string, with no unit
		// conversion.
		elements.add(new RapportItemElement<>(localizedString.getValue(),
				new BasicStringEntry(piece.getMateriau().getIdNom()), false, false));

		// density
		localizedString = new LocalizedString(resourceBundle,
				LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_DENSITY);
		// Density is a plain double entry rather than a calibrated one, converted by the density
		// converter for the active unit system.
		elements.add(new RapportItemElement<>(localizedString.getValue(),
				new BasicDoubleEntry(Double.valueOf(piece.getMateriau().getDensity()), densityConverter, EEntryValueUnit.NONE), false,
				false));

		// dxf images
		localizedString = new LocalizedString(resourceBundle,
				LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_DXF_IMAGE);
		// Reads the same piece again through a second cast; it is the same object as piece above,
		// used here only for the DXF list.
		final PieceParametrique pp = (PieceParametrique) impact.getPrepVerif().getPiece();
		// Each DXF attachment becomes its own row with the same localized label, so three DXF
		// files give three rows with that label and their file names as values.
		for (int i=0; i<pp.getDxf().size(); i++) {
			elements.add(new RapportItemElement<>(localizedString.getValue(), new BasicStringEntry(pp.getDxf().get(i).getName()), false , false));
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
		// Name rows must come before dimension rows, because the report shows them in the order
		// they were appended to elements.
		buildGeometrieNameItem(elements, piece);
		buildGeometrieDimensionItem(elements, piece.getGeometrie());
	}

	/**
	 * Adds the geometry name row and, for 2.5D CAD geometries only, an extra row telling whether
	 * the extrusion is planar or a revolution.
	 */
	private static void buildGeometrieNameItem(final List<ARapportItemElement<?>> elements,
			final PieceParametrique piece) {
		// add geometrie item
		elements.add(new RapportItemElement<>(ImpactRapportTextResourceProvider.getSpecimenGeometrieLabel(),
				new BasicStringEntry(UiGeometry.getGeometryName(piece)), false, false));
		// add sub item for specific geometrie
		final Geometrie geometrie = piece.getGeometrie();
		// The outer test catches any 2.5D CAD geometry; the inner tests then pick the planar or
		// revolution label.
		if (geometrie instanceof Cao2D5) {
			if (geometrie instanceof Cao2D5Plane) {
				elements.add(
						new RapportItemElement<>(
								LocalizationResourceManager.getSingleton().getLangManager().getBundle()
										.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_TYPE_EXTRUSION),
								new BasicStringEntry(LocalizationResourceManager.getSingleton().getLangManager().getBundle()
										.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_PLANAR)),
								false, false));
			} else if (geometrie instanceof Cao2D5Cyl) {
				elements.add(
						new RapportItemElement<>(
								LocalizationResourceManager.getSingleton().getLangManager().getBundle()
										.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_TYPE_EXTRUSION),
								new BasicStringEntry(LocalizationResourceManager.getSingleton().getLangManager().getBundle()
										.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_REVOLUTION)),
								false, false));
			} else {
				// A 2.5D CAD geometry that is neither planar nor cylindrical stops report building
				// with an exception rather than giving a partial specimen section.
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * Appends a dimension table for the geometry: three columns (length, width or diameter,
	 * thickness) for the simple shapes, one or two CAD-specific columns for 2.5D geometries, and
	 * one table per cylinder for a nozzle.
	 */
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

		// The boolean flags above choose the branch here and later pick the label and value of the
		// second column, so the two places must stay in agreement.
		if (isCylindreExterne) {
			final CylindreExterne cylExt = (CylindreExterne) geometrie;
			length = formatDouble(CylindreExterne.class, "longueur", cylExt.getLongueur());
			// The external radius is rounded by its own validator first and then doubled, so a
			// radius of 50 gives a diameter of 100, and any rounding of the radius is doubled too.
			diameter = formatDouble(CylindreExterne.class, "rayonExterne", cylExt.getRayonExterne()) * 2;
			thickness = formatDouble(CylindreExterne.class, "epaisseur", cylExt.getEpaisseur());
		} else if (isParallelepipede) {
			final Parallelepipede pp = (Parallelepipede) geometrie;
			// The length and width values are formatted against the Parallelepipede "longueur" and
			// "largeur" validators and stored into length and width for the common table built
			// after the branches.
			length = formatDouble(Parallelepipede.class, "longueur", pp.getLargeur());
			width = formatDouble(Parallelepipede.class, "largeur", pp.getLongueur());
			thickness = formatDouble(Parallelepipede.class, "epaisseur", pp.getEpaisseur());
		} else if (isNozzle) {
			final Nozzle nozzle = (Nozzle) geometrie;
			// A nozzle is reported as two full dimension tables, one per cylinder, by calling this
			// method again for each; each cylinder goes through the same type tests.
			buildGeometrieDimensionItem(elements, nozzle.getFirstCylinder());
			buildGeometrieDimensionItem(elements, nozzle.getSecondCylinder());
			// Returns straight away so the three-column table at the end is not built again with
			// the zero defaults.
			return;
		} else if (isPieceTeeWeld) {
			final PieceTeeWeld pp = (PieceTeeWeld) geometrie;
			length = formatDouble(PieceTeeWeld.class, "l1", pp.getL1());
			width = formatDouble(PieceTeeWeld.class, "l3", pp.getL3());
			thickness = formatDouble(PieceTeeWeld.class, "e1", pp.getE1());
		}else if (geometrie instanceof Cao2D5) {
			if (geometrie instanceof Cao2D5Plane) {
				final Cao2D5Plane cao2D5Plane = (Cao2D5Plane) geometrie;
				// A planar extrusion has a single dimension, its extrusion length, shown through
				// the millimetre/inch converter.
				final BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(
						LocalizationResourceManager.getSingleton().getLangManager().getBundle()
								.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Planar.LBL_LENGTH),
						new BasicDoubleEntry(
								Double.valueOf(cao2D5Plane.getDimExtrusion()),
								mmInchConverter,
								EEntryValueUnit.NONE));

				// The table holds one column whose single entry is the extrusion length.
				final ElementTab elementTab = new ElementTab(lengthColumn);
				elements.add(new RapportTabItemElement(ImpactRapportTextResourceProvider.getSpecimenDimensionsLabel(),
						elementTab, false, false));
				// Leaves before the generic three-column table, which would otherwise be appended
				// with zero values.
				return;
			} else if (geometrie instanceof Cao2D5Cyl) {
				final Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl) geometrie;
				// A revolution profile is described by its revolution radius in length units and
				// its angular sector in degrees, each with the matching converter.
				final BasicDoubleTabColumn radiusColumn = new BasicDoubleTabColumn(
						LocalizationResourceManager.getSingleton().getLangManager().getBundle()
								.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Revolution.LBL_RADIUS),
						new BasicDoubleEntry(
								Double.valueOf(cao2D5Cyl.getRayonRevol()),
								mmInchConverter,
								EEntryValueUnit.NONE));
				// The angular sector uses the degree converter, unlike the radius, so the two
				// columns can show different units in one table.
				final BasicDoubleTabColumn angularSectorColumn = new BasicDoubleTabColumn(
						LocalizationResourceManager.getSingleton().getLangManager().getBundle()
								.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Revolution.LBL_ANGULAR_SECTOR),
						new BasicDoubleEntry(
								Double.valueOf(cao2D5Cyl.getSecteurAngulaire()),
								degreeConverter,
								EEntryValueUnit.NONE));

				// The table has two columns: radius then angular sector.
				final ElementTab elementTab = new ElementTab(radiusColumn, angularSectorColumn);
				elements.add(new RapportTabItemElement(ImpactRapportTextResourceProvider.getSpecimenDimensionsLabel(),
						elementTab, false, false));
				return;
			} else {
				// A 2.5D CAD subtype other than planar or cylindrical is rejected, matching the
				// same rule in buildGeometrieNameItem.
				throw new UnsupportedOperationException();
			}

		} else {
			// Any geometry type not handled above, for example one added to the model later,
			// aborts the report with an exception rather than printing zeros.
			throw new UnsupportedOperationException();
		}

		// Only the simple shapes reach this point; length holds their formatted length, or 0 if
		// the branch did not set it.
		final BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(
				ImpactRapportTextResourceProvider.getSpecimenLengthLabel(),
				new BasicDoubleEntry(
						Double.valueOf(length),
									mmInchConverter,
									EEntryValueUnit.NONE)
				);

		// The second column is labelled width only for a parallelepiped and diameter for every
		// other shape that reaches here, and its value is taken from width or diameter by the same
		// test.
		final BasicDoubleTabColumn radiusWidthColumn = new BasicDoubleTabColumn(
				isParallelepipede ? ImpactRapportTextResourceProvider.getSpecimenWidthLabel()
						: ImpactRapportTextResourceProvider.getSpecimenDiameterLabel(),
				new BasicDoubleEntry(
						Double.valueOf(isParallelepipede ? width : diameter),
									mmInchConverter,
									EEntryValueUnit.NONE)	
			);

		// Thickness is set by every branch that reaches this point, taken from epaisseur or e1.
		final BasicDoubleTabColumn thicknessColumn = new BasicDoubleTabColumn(
			ImpactRapportTextResourceProvider.getSpecimenThicknessLabel(),
				new BasicDoubleEntry(
						Double.valueOf(thickness),
									mmInchConverter,
									EEntryValueUnit.NONE)
			);

		// The three columns are placed in the fixed order length, width or diameter, thickness.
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
		// Each transducer becomes one indexed element whose label ends in " #" and its 1-based
		// position.
		final List<RapportIndexItemElement> elementsIndex  = new ArrayList<RapportIndexItemElement>();

		final List<Transducer> transducers = impact.getPrepVerif().getTransducers().getTransducer();
		// Transducers are numbered from their position in the preparation list, so the first is
		// "#1" and the order follows the model list.
		for (int index = 0; index < transducers.size(); index++) {
			final Transducer transducer = transducers.get(index);
			// init elements list
			final List<ARapportItemElement<?>> transducerElements = new ArrayList<ARapportItemElement<?>>();

			// The three helpers append in the order probe, wedge, calibration; the wedge and
			// calibration helpers may add nothing, so a transducer can have one to three groups.
			buildProbeSubElement(impact, transducer, transducerElements);
			buildWedgeSubElement(transducer, transducerElements);
			buildCalibrationSubElement(impact, transducer, jobDetails, transducerElements);

			final PieceParametrique pieceParametrique = (PieceParametrique) impact.getPrepVerif().getPiece();

			

			// The index element carries the transducer picture as a file URI built from the
			// transducer and the specimen, so the picture depends on both.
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
	 * A localized decimal format with at most one decimal, created once when the class
	 * initializes, so it follows the language active at that time; for example 2.46 becomes "2.5"
	 * in an English locale.
	 */
	protected static final DecimalFormat formatterOneDecimal = GekkoUtil.getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.#");
	/**
	 * Localized format with at most 2 decimals.
	 */
	protected static final DecimalFormat formatterTwoDecimal = GekkoUtil.getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.##");

	/**
	 * Bundle read once at class initialization and used by most label lookups below; other lookups
	 * fetch the bundle again from the singleton each time.
	 */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager()
			.getBundle();

	/**
	 * Converter for millimeter inch conversion.
	 */
	private static final IToStringConverter mmInchConverter = new ReportMmInchConverter();
	/**
	 * Converter for speeds in metric or inch units.
	 */
	private static final IToStringConverter speedMmInchConverter = new ReportSpeedMeterInchConverter();
	/**
	 * Converts densities for the report in the active unit system, used only by the specimen
	 * density row.
	 */
	private static final IToStringConverter densityConverter = new ReportDensityCmInchConverter();
	/**
	 * Each RapportUnitConverter wraps one unit object and turns a value into its display string;
	 * kilohertz is used for the PRF column, which is divided by 1000 before display.
	 */
	private static final IToStringConverter kilohertzConverter = new RapportUnitConverter(KiloherzUnit.get());
	/**
	 * Converter for megahertz values.
	 */
	private static final IToStringConverter megahertzConverter = new RapportUnitConverter(MegaherzUnit.get());
	/**
	 * Time unit converter.
	 */
	private static final IToStringConverter secondConverter = new RapportUnitConverter(SecondUnit.get());
	/**
	 * Converter Microseconds
	 */
	private static final IToStringConverter microsecondConveter = new RapportUnitConverter(MicrosecondUnit.get());
	/**
	 * Converter mm
	 */
	private static final IToStringConverter milimeterConveter = new RapportUnitConverter(MilimeterUnit.get());
	/**
	 * Converter for degree values.
	 */
	private static final IToStringConverter degreeConverter = new RapportUnitConverter(DegreeUnit.get());
	/**
	 * Used in DAC mono amplitude rows, where the gains are shown as percentages.
	 */
	private static final IToStringConverter percentConverter = new RapportUnitConverter(PercentUnit.get());
	/**
	 * Used for every gain, compensation and calibration amplitude shown in decibels.
	 */
	private static final IToStringConverter decibelConverter = new RapportUnitConverter(DecibelUnit.get());
	/**
	 * Converter for number of elements.
	 */
	private static final IToStringConverter elementsConverter = new IToStringConverter() {

		@Override
		public String valueToString(Object value) {
			// String concatenation means a null value prints as "null" followed by the unit.
			return value + " " + CVUnitStringUtilities.createLocalizedElmtsUnit().getValue();
		}
	};

	/**
	 * Writes the value as Java prints it with the localized degree unit, so a step of 0.25 shows
	 * as "0.25" and the unit; the field name suggests two decimals but no rounding happens here.
	 */
	@SuppressWarnings("ucd")
	private static final IToStringConverter twoDecimalDegreeConverter = new IToStringConverter() {

		@Override
		public String valueToString(Object value) {
			// The decimals shown depend on the value handed in; the sectorial scan passes a step
			// already rounded by formatDouble.
			return value + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
		}
	};

	/**
	 * Resolution unit converter.
	 */
	@SuppressWarnings("ucd")
	private static final IToStringConverter resolutionMmInchConverter = new ReportResolutionMmInchConverter();
	/**
	 * Chosen in the scanning setup when an encoded axis is not in millimetres, so a rotary
	 * encoder's resolution is printed in angular units.
	 */
	private static final IToStringConverter resolutionDegreeConverter = new ReportResolutionDegreeConverter();

	/**
	 * Plain converter that prints a number as-is with no unit: null stays null and 3.0 becomes
	 * "3.0".
	 */
	@SuppressWarnings("ucd")
	private static final IToStringConverter defaultConverter = new IToStringConverter() {

		@Override
		public String valueToString(Object value) {

			// Returning null lets the entry render with no text rather than the word "null".
			if (value == null) {
				return null;
			}

			// String concatenation uses the value's toString, so a Double prints with at least one
			// decimal, for example 2.0 as "2.0".
			return "" + value;
		}
	};


    /**
     * Build the probe sub element.
     *
     * @param impact             project
     * @param transducer         transducer to treat
     * @param transducerElements list of transducer's elements in which the probe element must be added
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void buildProbeSubElement(Impact impact, Transducer transducer,
                                             List<ARapportItemElement<?>> transducerElements) {
        // Build the probe group
        String probeName = ImpactRapportTextResourceProvider.getTransducersProbeLabel();

        // Building name
        ARapportItemElement<?> probeNameEntry = new RapportItemElement(
                ImpactRapportTextResourceProvider.getTransducersNameLabel(),
                new BasicStringEntry(transducer.getIdNom()), false, false);

        // Building configuration
        ARapportItemElement<?> probeConfigurationEntry = new RapportItemElement(
                ImpactRapportTextResourceProvider.getTransducersConfigurationLabel(),
                new BasicStringEntry(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(
                        EnumConfigSonde.getEnumConfigSonde(transducer.getSonde().getConfigurationSonde()))), false, false);

        // Building geometry (linear, matrix, etc.)
        ARapportItemElement<?> probeGeometryEntry = new RapportItemElement(
                ImpactRapportTextResourceProvider.getTransducersGeometryLabel(),
                new BasicStringEntry(resourceBundle.getString(CVLangUtils.getBundleKey(transducer.getSonde().getDecoupage()))), false, false);

        // Columns are appended in order (frequency, elements, pitches, size, PCS, sampling
        // frequency, filter), and that order is the order of the single row shown in the report.
        List<BasicTabColumn<?, ?>> columns = new ArrayList<>();

        // Rebuilding tab's values
        // frequency
        double freqCentrale = formatDouble(Sonde.class, "freqCentrale",
                transducer.getSonde().getFreqCentrale());
        // The central frequency is rounded by the Sonde "freqCentrale" validator before being
        // shown in megahertz.
        BasicDoubleTabColumn frequencyColumn = new BasicDoubleTabColumn(
                ImpactRapportTextResourceProvider.getTransducersFrequencyLabel(),
                new BasicDoubleEntry(freqCentrale, megahertzConverter, EEntryValueUnit.NONE));
        columns.add(frequencyColumn);

        // number of elements
        BasicIntegerTabColumn eltNumber = new BasicIntegerTabColumn(
                ImpactRapportTextResourceProvider.getTransducersEltNumberLabel(),
                new BasicIntegerEntry(
                        ImpactTools.computeNbElements(transducer),
                        elementsConverter,
                        EEntryValueUnit.NONE));
        // The element count comes from ImpactTools and is shown with the elements converter.
        columns.add(eltNumber);

        // computePitches gives no pitch (null), one pitch for a linear array, or at least two for
        // a matrix array; only the first two values are read in the matrix case.
        double[] pitches;
        pitches = ImpactTools.computePitches(transducer.getSonde().getDecoupage());

        // A null result, for a probe cutting with no pitch, adds no pitch column at all.
        if (pitches != null) {
            // A single value is the linear pitch; any longer array is read as length pitch then
            // width pitch.
            if (pitches.length == 1) {
                // pitch
                BasicDoubleTabColumn pitchColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersPitchLabel(),
                        new BasicDoubleEntry(formatDouble(DecMultiLineaire.class, "pitch", pitches[0]),
                                mmInchConverter, EEntryValueUnit.NONE));
                columns.add(pitchColumn);
            } else {
                // pitch length
                BasicDoubleTabColumn pitchLengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersPitchLengthLabel(),
                        new BasicDoubleEntry(formatDouble(DecMultiMatriciel.class, "pitchLongueur", pitches[0]),
                                mmInchConverter, EEntryValueUnit.NONE));
                columns.add(pitchLengthColumn);

                // pitch width
                BasicDoubleTabColumn pitchWidthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersPitchWidthLabel(),
                        new BasicDoubleEntry(formatDouble(DecMultiMatriciel.class, "pitchLargeur", pitches[1]),
                                mmInchConverter, EEntryValueUnit.NONE));
                columns.add(pitchWidthColumn);
            }
        }

        // The cutting decides below whether size is shown as a diameter or as length and width,
        // and later whether connector and channel rows are added.
        Decoupage decoupage = transducer.getSonde().getDecoupage();

        // A circular single-element probe is described by one diameter; every other cutting gets
        // both a length and a width column.
        if (decoupage instanceof DecMonoCirculaire) {
            // diameter
            BasicDoubleTabColumn diameterColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersDiameterLabel(),
                    new BasicDoubleEntry(ImpactTools.computeDecoupageLength(decoupage), mmInchConverter, EEntryValueUnit.NONE));
            columns.add(diameterColumn);
        } else {
            // length
            BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersLengthLabel(),
                    new BasicDoubleEntry(ImpactTools.computeDecoupageLength(decoupage), mmInchConverter, EEntryValueUnit.NONE));
            columns.add(lengthColumn);

            // width
            BasicDoubleTabColumn widthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersWidthLabel(),
                    new BasicDoubleEntry(ImpactTools.computeDecoupageWidth(decoupage), mmInchConverter, EEntryValueUnit.NONE));
            columns.add(widthColumn);
        }
        // Probe-centre spacing is added only for a TOFD probe configuration; other probes skip
        // this column.
        if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD) {
            // The PCS value is computed from the whole impact and the transducer, then rounded
            // with the CalibrationTofdConv "computedPCS" rule.
            double pcs = ImpactTools.getPcsTofd(impact, transducer);

            // PCS
            BasicDoubleTabColumn pcsColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersPCSLabel(),
                    new BasicDoubleEntry(formatDouble(CalibrationTofdConv.class, "computedPCS", pcs),
                            mmInchConverter,
                            EEntryValueUnit.NONE));
            columns.add(pcsColumn);
        }
        // ultrasound setup frequency
        double frqEchant = formatDouble(ReglageHardTransducer.class, "freqEch",
                1000d / transducer.getReglageHardTransducer().getSamplingPeriod());
        BasicDoubleTabColumn frqColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFrequencyLabel(),
                new BasicDoubleEntry(frqEchant, megahertzConverter,
                        EEntryValueUnit.NONE));
        columns.add(frqColumn);

        // The filter cell holds the transducer's filter description when the filter is on and a
        // localized "off" label otherwise.
        String isFIRPresent;
        if (transducer.getSonde().isFilterOn()) {
            isFIRPresent = (InfoTransducer.getFirInfoTransducer(transducer.getSonde()).getValue());
        } else {
            isFIRPresent = ImpactRapportTextResourceProvider.getUltrasoundSetupFIROffLabel();
        }
        BasicStringTabColumn FIROnOffColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFIRLabel(),
                new BasicStringEntry(isFIRPresent));
        columns.add(FIROnOffColumn);

        // The characteristics table has an empty title, so it shows as an unlabelled table under
        // the probe group.
        ARapportItemElement<?> probeCaracteristics = new RapportTabItemElement("", new ElementTab(columns), false, false);

        // Creating the list
        ArrayList<ARapportItemElement<?>> rapportItemElements = new ArrayList<>();
        // Name, configuration, geometry and the characteristics table always come first;
        // single-element rows, when present, follow.
        rapportItemElements.addAll(Arrays.asList(probeNameEntry, probeConfigurationEntry, probeGeometryEntry,
                probeCaracteristics));

        // case single-element probe
        if (decoupage instanceof DecMono decMono) {
            // For a single-element cutting the connector is reported through its bundle key.
            ARapportItemElement<?> probeConnectorEntry = new RapportItemElement(
                    ImpactRapportTextResourceProvider.getTransducersConnectorLabel(),
                    new BasicStringEntry(resourceBundle.getString(CVLangUtils.getBundleKey(decMono.getConnector()))),
                    false, false);

            rapportItemElements.add(probeConnectorEntry);

            // Channels are stored 0-based and printed 1-based, so stored channel 0 is shown as 1.
            ARapportItemElement<?> probeEmissionChannelEntry = new RapportItemElement(
                    ImpactRapportTextResourceProvider.getTransducersEmissionChannelLabel(),
                    new BasicIntegerEntry(decMono.getEmissionChannel() + 1, EEntryValueUnit.NONE),
                    false, false);

            rapportItemElements.add(probeEmissionChannelEntry);

            // A separate reception channel row appears only for TRL or TOFD transducers.
            if (ImpactTools.isTRL(transducer) || ImpactTools.isTOFD(transducer)) {
                ARapportItemElement<?> probeReceptionChannelEntry = new RapportItemElement(
                        ImpactRapportTextResourceProvider.getTransducersReceptionChannelLabel(),
                        new BasicIntegerEntry(decMono.getReceptionChannel() + 1, EEntryValueUnit.NONE),
                        false, false);

                rapportItemElements.add(probeReceptionChannelEntry);
            }
        }

        // Wraps all probe rows into one named group appended to the transducer's element list.
        ARapportItemElement<?> probeGroup = new RapportItemElementProperty(probeName,
                new MultipleElement(rapportItemElements),
                false, false);
        transducerElements.add(probeGroup);
    }

    /**
     * Build the wedge sub element.
     *
     * @param transducer         transducer to treat
     * @param transducerElements list of transducer's elements in which the wedge element must be added
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void buildWedgeSubElement(Transducer transducer, List<ARapportItemElement<?>> transducerElements) {
        // Build the wedge group
        String wedgeName;

        // Without a wedge (getSabot() null) the whole wedge group is left out, and the transducer
        // section goes straight from probe to calibration.
        if (transducer.getSabot() != null) {
            wedgeName = ImpactRapportTextResourceProvider.getTransducersWedgeLabel();

            // wedge name
            ARapportItemElement<?> wedgeNameEntry = new RapportItemElement(
                    ImpactRapportTextResourceProvider.getTransducersNameLabel(),
                    new BasicStringEntry(transducer.getSabot().getIdNom()), false, false);

            // Column order is angle (inclined wedge only), height, length, width, velocity, then
            // balancing and TRL columns when present.
            List<BasicTabColumn<?, ?>> columns = new ArrayList<>();

            // 'angle' parameter (only in case of inclined wedge)
            boolean angleHeightCalibrated = false;
            // The angle column is added only when the wedge geometry is a SabotIncline or a
            // subclass of it.
            if (SabotIncline.class.isAssignableFrom(transducer.getSabot().getGeometrieSabot().getClass())) {
                angleHeightCalibrated = ((SabotIncline) transducer.getSabot().getGeometrieSabot())
                        .isAngleHeightCalibrated();

                BasicDoubleTabColumn wedgeAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersAngleLabel(),
                        new CalibratedBasicDoubleEntry(formatDouble(SabotIncline.class, "angle",
                                ((SabotIncline) transducer.getSabot().getGeometrieSabot()).getAngle()), degreeConverter,
                                EEntryValueUnit.NONE, angleHeightCalibrated));
                columns.add(wedgeAngleColumn);
            }

            // 'height' parameter (useful for inclined and straight wedges)
            EnumRepereConvention enumRepere = ImpactTools.getRepereConventionSabotIncline(transducer.getSabot());

            // The convention suffix starts empty so the height label is left unchanged when the
            // wedge has no convention.
            String strRepere = "";
            // A non-null convention is appended in parentheses, so a convention whose toString is
            // "A" turns the label into "Height (A)".
            if (enumRepere != null) {
                strRepere = " (" + enumRepere.toString() + ")";
            }

            // Height is marked calibrated when either the zero or the angle-height calibration is
            // done; for a straight wedge angleHeightCalibrated stays false, so only the zero flag
            // counts.
            BasicDoubleTabColumn wedgeHeightColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersHeightLabel() + strRepere,
                    new CalibratedBasicDoubleEntry(formatDouble(SabotIncline.class, "ha",
                            ImpactTools.computeHauteurSabot(transducer.getSabot())), mmInchConverter,
                            EEntryValueUnit.NONE,
                            transducer.getSabot().getGeometrieSabot().isZeroCalibrated() || angleHeightCalibrated));
            columns.add(wedgeHeightColumn);

            // 'length' parameter
            BasicDoubleTabColumn wedgeLengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersLengthLabel(),
                    new BasicDoubleEntry(formatDouble(SabotIncline.class, "longueur",
                            transducer.getSabot().getGeometrieSabot().getLongueur()), mmInchConverter, EEntryValueUnit.NONE));
            columns.add(wedgeLengthColumn);

            // 'width' parameter
            BasicDoubleTabColumn wedgeWidthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersWidthLabel(),
                    new BasicDoubleEntry(formatDouble(SabotIncline.class, "largeur",
                            transducer.getSabot().getGeometrieSabot().getLargeur()), mmInchConverter, EEntryValueUnit.NONE));
            columns.add(wedgeWidthColumn);

            // 'speed' parameter
            double speed = transducer.getSabot().getGeometrieSabot().getVitesse();
            // The velocity is shown unrounded through the speed converter and carries the wedge's
            // own calibrated flag.
            BasicDoubleTabColumn speedColumn = new BasicDoubleTabColumn(
                    resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_VELOCITY),
                    new CalibratedBasicDoubleEntry(speed, speedMmInchConverter, EEntryValueUnit.NONE,
                            transducer.getSabot().getGeometrieSabot().isVitesseCalibrated()));
            columns.add(speedColumn);

            // Amplitude balancing
            Equilibrage equilibrage = transducer.getEquilibrage();
            // Amplitude balancing adds a column only when an Equilibrage exists and is calibrated;
            // otherwise no column at all.
            if (equilibrage != null) {
                if (equilibrage.isCalibrated()) {
                    // The entry holds an empty string flagged as calibrated; its calibrated label
                    // is overridden below so the cell shows the localized OK text.
                    BasicStringTabColumn amplitudeBalancingCalibratedColumn = new BasicStringTabColumn(
                            new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_AMPLITUDE_BALANCING).getValue(),
                            new CalibratedBasicStringEntry("", true) {

                                // Overriding getCalibratedLabel makes the cell read as the OK text
                                // instead of the default calibrated marking.
                                @Override
                                public String getCalibratedLabel() {
                                    return resourceBundle.getString(
                                            LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_OK);
                                }
                            });
                    columns.add(amplitudeBalancingCalibratedColumn);
                }
            }

            // TRL
            if (transducer.getSabot().getGeometrieSabot().getTrl() != null) {
                // TRL roof angle, gap and squint are appended at the end of the same wedge table
                // when the wedge geometry has TRL data.
                buildTRLWedge(transducer.getSabot().getGeometrieSabot().getTrl(), columns);
            }

            // The wedge table has an empty title, so it appears untitled under the wedge group.
            ARapportItemElement<?> wedgeCharacteristics = new RapportTabItemElement("", new ElementTab(columns),
                    false, false);

            // The wedge group holds two children, the name row then the characteristics table.
            ARapportItemElement<?> wedgeGroup = new RapportItemElementProperty(wedgeName,
                    new MultipleElement(wedgeNameEntry, wedgeCharacteristics), false, false);

            transducerElements.add(wedgeGroup);
        }
    }

    /**
     * Build the calibrated channels sub element.
     *
     * @param impact             project
     * @param transducer         transducer to treat
     * @param jobDetails         job to treat (useful to get recording informations)
     * @param transducerElements list of transducer's elements in which the calibration element must be added
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void buildCalibrationSubElement(Impact impact, Transducer transducer, JobDetails jobDetails,
                                                   List<ARapportItemElement<?>> transducerElements) {
        // The channel table appears only when some salvo has a TCG or balanced beam; this flag is
        // the same for every transducer.
        boolean isCalibTCG = (getVisibleInsertTCGTable(impact));
        // The job recording's insert-calibration-table setting gates this table as well.
        boolean isInsertCalibTab = jobDetails.getJobRecording().isInsertCalibTable();

        // Channel calibration group
        Equilibrage equilibrage = transducer.getEquilibrage();
        // All three conditions must hold (calibrated balancing, TCG or balanced beam, insert-table
        // setting) before a calibration group is added.
        if (equilibrage != null) {
            if (equilibrage.isCalibrated() && isCalibTCG && isInsertCalibTab) {
                List<Double> coeffs = transducer.getEquilibrage().getAmplicationParVoie();
                List<Integer> disabledChannels = transducer.getEquilibrage().getDisabledChannels();

                // One row per amplification coefficient, so eight coefficients give eight channel
                // rows.
                int size = coeffs.size();

                BasicIntegerEntry[] channelStringEntry = new BasicIntegerEntry[size];
                BasicStringEntry[] gainStringEntry = new BasicStringEntry[size];
                BasicStringEntry[] activatedStringEntry = new BasicStringEntry[size];
                // Gains print with up to two decimals and no padding, for example 6.0206 as "6.02"
                // and 6.0 as "6".
                DecimalFormat format = new DecimalFormat("#.##");
                // Channels are printed 1-based while disabledChannels is checked with the 0-based
                // index i.
                for (int i = 0; i <coeffs.size();i++) {
                    channelStringEntry[i] = new BasicIntegerEntry(i + 1, EEntryValueUnit.NONE);
                    // Converts a linear amplitude ratio to decibels: a coefficient of 2 gives
                    // about 6.02 dB, 1 gives 0 dB, 0.5 gives about -6.02 dB.
                    double gainValue = 20 * Math.log10((coeffs.get(i)));
                    String formattedValue = format.format(gainValue);

                    // A zero coefficient makes log10 return negative infinity, and the cell then
                    // shows "NA" instead of the formatted infinity.
                    if (Double.isInfinite(gainValue)) {
                        formattedValue = "NA";
                    } 
                    
                    gainStringEntry[i] = new BasicStringEntry(formattedValue);

                    // contains(i) autoboxes i to an Integer, so the list is matched on channel
                    // index values, not on positions in the list.
                    if (disabledChannels.contains(i)) {
                        activatedStringEntry[i] = new BasicStringEntry("No");
                    } else {
                        activatedStringEntry[i] = new BasicStringEntry("Yes");
                    }
                }

                // The three columns (channel, gain, activated) share the row order of the
                // coefficient list.
                ElementTab calibrationTab = new ElementTab(
                        new BasicIntegerTabColumn(
                                ImpactRapportTextResourceProvider.getTransducersCalibrationChannelLabel(),
                                channelStringEntry),
                        new BasicStringTabColumn(ImpactRapportTextResourceProvider.getTransducersCalibrationGainLabel(),
                                gainStringEntry),
                        new BasicStringTabColumn(
                                ImpactRapportTextResourceProvider.getTransducersCalibrationActivatedLabel(),
                                activatedStringEntry));

                String calibrationName = ImpactRapportTextResourceProvider.getTransducersCalibrationLabel();

                ARapportItemElement<?> calibrationCharacteristics = new RapportTabItemElement("", calibrationTab, false,
                        false);

                ARapportItemElement<?> calibrationGroup = new RapportItemElementProperty(calibrationName,
                        new MultipleElement(calibrationCharacteristics), false, false);

                // The calibration group is the last child of the transducer, after probe and
                // wedge.
                transducerElements.add(calibrationGroup);
            }
        }
    }

	/**
	 * Test si la construction du tableau de calibration TCG calculé doit être visible.
	 *
	 * @return True si la construction du tableau de calibration TCG doit être visible.
	 */
	private static boolean getVisibleInsertTCGTable(final Impact impact) {
		// The loop stops at the first salvo with a TCG calibration or a balanced beam; if there is
		// none, or no salvos, the result is false.
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		boolean isCalibTcg = false;
		// The !isCalibTcg condition ends the loop as soon as one salvo matches, so later salvos
		// are not inspected.
		for (int i = 0, size = rafales.size(); i < size && !isCalibTcg; i++) {
			Rafale rafale = rafales.get(i);
			// Either condition is enough; a salvo with only beam balancing counts the same as one
			// with TCG.
			if (ImpactCalibrationTools.hasTCG(rafale.getCalibAmplitude()) || ImpactCalibrationTools.hasBalancedBeam(rafale)) {
				isCalibTcg = true;
			}
		}
		return isCalibTcg;
	}

	/************************************************************************************************/
	/***************************************** RC - TRL *****************************************/
	/************************************************************************************************/

	/**
	 * Construction de la partie wedge du TRL
	 *
	 * @param wedgeTRL La sonde wedge TRL
	 * @param columns la liste des colonnes
	 */
	public static void buildTRLWedge(final WedgeTRL wedgeTRL, final List<BasicTabColumn<?, ?>> columns) {

		// Roof Angle
		final double roofAngle = wedgeTRL.getRoofAngle();
		// Roof angle and squint use the degree converter while the gap uses millimetres or inches;
		// the three columns are added in that order at the end of the caller's list.
		BasicDoubleTabColumn roofAngleColumn = new BasicDoubleTabColumn(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_ROOF_ANGLE),
				new BasicDoubleEntry(roofAngle, degreeConverter, EEntryValueUnit.NONE));
		columns.add(roofAngleColumn);

		// Gap
		final double gap = wedgeTRL.getGap();
		// The gap is a length and goes through the same millimetre/inch converter as the other
		// wedge sizes.
		BasicDoubleTabColumn gapColumn = new BasicDoubleTabColumn(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_GAP),
				new BasicDoubleEntry(gap, mmInchConverter, EEntryValueUnit.NONE));
		columns.add(gapColumn);

		// Squint
		final double squint = wedgeTRL.getSquint();
		// Squint is the last TRL column appended.
		BasicDoubleTabColumn squintColumn = new BasicDoubleTabColumn(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_SQUINT),
				new BasicDoubleEntry(squint, degreeConverter, EEntryValueUnit.NONE));
		columns.add(squintColumn);
	}

    /**
     * Builds scanning setup item.
     * 
     * @param impact The impact.
     * @param relecture True in case of relecture mode.
     * @return Built item.
     */
    public static ARapportItem<?> buildScanningSetupItem(Impact impact, boolean relecture) {
        // In review mode the trajectory comes from the analysis offset stored with the layout;
        // during acquisition it comes from the motion settings.
        MotionTrajectory trajectory;
        Motion motion = impact.getReglage().getMotion();
        // The same flag later picks which offsets are reported per transducer.
        if (relecture) {
            trajectory = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset()
                    .getTrajectory();
        } else {
            trajectory = motion.getTrajectory();
        }
        PieceParametrique pp = (PieceParametrique) impact.getPrepVerif().getPiece();
        Geometrie geometrie = pp.getGeometrie();
        // The preferred distance unit decides the unit of encoded and increment axes.
        EnumUnit prefDistanceUnit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
        Codeur codeur = impact.getPrepVerif().getCodeur();
        String codeurImage = null;

        List<ARapportItemElement<?>> elements = new ArrayList<>();

        // General items
        String sTrajectory = resourceBundle
                .getString(LocalizedResources.Specific.Configuration.Motion.Interior.LBL_TRAJECTORY);
        // The trajectory type is computed from the trajectory and the encoder, then localized
        // through its bundle key.
        BasicStringEntry trajectoryTypeEntry = new BasicStringEntry(
                resourceBundle.getString(CVLangUtils.getBundleKey(ImpactTools.computeTypeTrajectory(trajectory, codeur))));
        String orientation;
        // Only ALONG gets the along label; any other orientation value is reported as across.
        if (trajectory.getOrientation() == EnumOrientation.ALONG) {
            orientation = resourceBundle
                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.RDB_ALONG);
        } else {
            orientation = resourceBundle
                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.RDB_ACROSS);
        }
        String triggerType;
        // An axis trigger shows the scanner label, a time trigger the time label, and any other
        // trigger, including none, the continuous label.
        if (trajectory.getTrigger() instanceof AxisTrigger) {
            triggerType = resourceBundle
                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_SCANNER);
        } else if (trajectory.getTrigger() instanceof TimeTrigger) {
            triggerType = resourceBundle
                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_TIME);
        } else {
            triggerType = resourceBundle
                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_CONTINUOUS);
        }
        // A single-row table of type, orientation and trigger; the casts only give the varargs a
        // common element type.
        ElementTab trajectoryTab = new ElementTab(
                (BasicTabColumn<?, ?>) new BasicStringTabColumn( //
                        resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TYPE_SHORT), //
                        trajectoryTypeEntry),
                (BasicTabColumn<?, ?>) new BasicStringTabColumn( //
                        resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_ORIENTATION), //
                        new BasicStringEntry(orientation)),
                (BasicTabColumn<?, ?>) new BasicStringTabColumn( //
                        resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TRIGGER), //
                        new BasicStringEntry(triggerType)) //
        );
        elements.add(new RapportTabItemElement(sTrajectory, trajectoryTab));

        // The specimen origin row comes right after the trajectory table and before the axis
        // tables.
        buildOriginScanning(impact, elements);

        // scanning stuff
        String areaGroup = resourceBundle
                .getString(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_GROUP);
        // The scan axis is encoded or timed; any other axis type adds no scan table and leaves
        // codeurImage null.
        if (trajectory.getFirstAxis() instanceof TrajectoryEncodedAxis) {
            TrajectoryEncodedAxis axis = (TrajectoryEncodedAxis) trajectory.getFirstAxis();
            // The encoder axis is looked up by input number and may be absent, in which case input
            // and resolution cells are null.
            AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, axis.getInput());

            BasicIntegerEntry inputEntries;
            // Inputs are stored 0-based and printed 1-based, so input 0 is shown as 1.
            if (coderAxis != null) {
                inputEntries = new BasicIntegerEntry(coderAxis.getInput() + 1, EEntryValueUnit.NONE);
            } else {
                inputEntries = null;
            }
            // The display unit depends on the axis and the preferred unit; index 0 selects
            // scan-axis conversion in getDistanceConverter.
            EnumUnit unit = MotionContext.computeAxisUnit(axis, prefDistanceUnit);
            // The converter wrapped by DistanceConverter turns start, end and step from model
            // units into the displayed unit.
            Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(unit, impact, 0);
            IToStringConverter distanceConverter = new DistanceConverter(converter, unit);
            // Resolution is converted as millimetres/inches only for a millimetre axis; any other
            // axis unit uses the degree resolution converter.
            IToStringConverter resolutilConverter = axis.getUnit() == EnumUnit.MILIMETER
            					? resolutionMmInchConverter : resolutionDegreeConverter;
            BasicDoubleEntry startEntries = new BasicDoubleEntry(axis.getStart(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry endEntries = new BasicDoubleEntry(axis.getEnd(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry stepEntries = new BasicDoubleEntry(axis.getStep(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry resolutionEntries;
            if (coderAxis != null) {
                // The resolution carries the encoder's calibrated flag so a calibrated resolution
                // can be marked in the report.
                resolutionEntries = new CalibratedBasicDoubleEntry(coderAxis.getResolution(), //
                        resolutilConverter, EEntryValueUnit.NONE, coderAxis.isResolutionCalibrated());
            } else {
                resolutionEntries = null;
            }
            // Columns are start, end, step, input and resolution; input and resolution may hold
            // null entries when no encoder axis matched.
            ElementTab tab = new ElementTab(
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), //
                            startEntries),
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), //
                            endEntries),
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), //
                            stepEntries),
                    (BasicTabColumn<?, ?>) new BasicIntegerTabColumn(
                            ImpactRapportTextResourceProvider.getScannerInputLabel(), //
                            inputEntries), //
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn(
                            ImpactRapportTextResourceProvider.getScannerResolutionLabel(),
                            resolutionEntries));
            elements.add(new RapportTabItemElement(
                    areaGroup + " - " + resourceBundle.getString(LocalizedResources.General.Axis.Long.SCAN_AXIS), //
                    tab));
            // The scanner picture is attached only in the encoded case; a time axis leaves the
            // section without an image.
            codeurImage = new File(
                    ResourceService.getDefault().getScannerImagePath(impact.getPrepVerif().getCodeur())).toURI()
                            .toString();
        } else if (trajectory.getFirstAxis() instanceof TrajectoryTimeAxis) {
            TrajectoryTimeAxis timeAxis = (TrajectoryTimeAxis) trajectory.getFirstAxis();
            // Start is fixed at 0, so a 12 s acquisition sampled every 0.5 s shows 0, 12 and 0.5
            // seconds.
            ElementTab scanningTab = new ElementTab( //
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), //
                            new BasicDoubleEntry(0d, secondConverter, EEntryValueUnit.NONE)), //
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), //
                            new BasicDoubleEntry(timeAxis.getDuration(), secondConverter, EEntryValueUnit.NONE)), //
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), //
                            new BasicDoubleEntry(timeAxis.getStep(), secondConverter, EEntryValueUnit.NONE)) //
            );
            elements.add(new RapportTabItemElement(ImpactRapportTextResourceProvider.getScanningSetupTimeLabel(),
                    scanningTab));

        }
        // index stuff
        if (trajectory.getSecondAxis() instanceof TrajectoryEncodedAxis) {
            // The encoded index axis mirrors the scan axis branch, with index 1 passed to the
            // distance converter.
            TrajectoryEncodedAxis axis = (TrajectoryEncodedAxis) trajectory.getSecondAxis();
            AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, axis.getInput());
            BasicIntegerEntry inputEntries;
            if (coderAxis != null) {
                inputEntries = new BasicIntegerEntry(coderAxis.getInput() + 1, EEntryValueUnit.NONE);
            } else {
                inputEntries = null;
            }
            EnumUnit unit = MotionContext.computeAxisUnit(axis, prefDistanceUnit);
            // Index 1 selects index-axis conversion, which can differ from the scan axis, for
            // example on a cylinder.
            Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(unit, impact, 1); 
            IToStringConverter distanceConverter = new DistanceConverter(converter, unit);
            IToStringConverter resolutilConverter = axis.getUnit() == EnumUnit.MILIMETER
            					? resolutionMmInchConverter : resolutionDegreeConverter;
            
            BasicDoubleEntry startEntries = new BasicDoubleEntry(axis.getStart(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry endEntries = new BasicDoubleEntry(axis.getEnd(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry stepEntries = new BasicDoubleEntry(axis.getStep(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry resolutionEntries;
            if (coderAxis != null) {
                resolutionEntries = new CalibratedBasicDoubleEntry(coderAxis.getResolution(), //
                        resolutilConverter, EEntryValueUnit.NONE, coderAxis.isResolutionCalibrated());
            } else {
                resolutionEntries = null;
            }
            ElementTab tab = new ElementTab(
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), //
                            startEntries),
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), //
                            endEntries),
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), //
                            stepEntries),
                    (BasicTabColumn<?, ?>) new BasicIntegerTabColumn(
                            ImpactRapportTextResourceProvider.getScannerInputLabel(),
                            inputEntries),
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn(
                            ImpactRapportTextResourceProvider.getScannerResolutionLabel(),
                            resolutionEntries));
            elements.add(new RapportTabItemElement(
                    areaGroup + " - " + resourceBundle.getString(LocalizedResources.General.Axis.Long.INDEX_AXIS), //
                    tab));
        } else if (trajectory.getSecondAxis() instanceof TrajectoryIncrementAxis) {
            // An increment index axis has no encoder, so only start, end and step are shown, in
            // the axis's computed unit.
            TrajectoryIncrementAxis incrementAxis = (TrajectoryIncrementAxis) trajectory.getSecondAxis();
            EnumUnit unit = MotionContext.computeAxisUnit(incrementAxis, prefDistanceUnit);
            Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(unit, impact, 1);
            IToStringConverter distanceConverter = new DistanceConverter(converter, unit);
            // The table omits input and resolution, unlike the encoded index axis.
            ElementTab indexTab = new ElementTab( //
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), //
                            new BasicDoubleEntry(incrementAxis.getStart(), distanceConverter, EEntryValueUnit.NONE)), //
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), //
                            new BasicDoubleEntry(incrementAxis.getEnd(), distanceConverter, EEntryValueUnit.NONE)), //
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), //
                            new BasicDoubleEntry(incrementAxis.getStep(), distanceConverter, EEntryValueUnit.NONE)));
            elements.add(new RapportTabItemElement(areaGroup + " - "
                    + resourceBundle.getString(LocalizedResources.General.Axis.Long.INDEX_AXIS), indexTab));
        }
        // references
        
        AnalysisOffset offset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
        // When no analysis offset was saved, one is built from the impact by cloneOffset so the
        // per-transducer references can still be listed.
        if (offset == null) {
            offset = ObjectFactoryEx.cloneOffset(impact);
        }

        // Offset units are computed once for the scan axis (index 0) and, inside the loop, for the
        // index axis (index 1), from trajectory and geometry.
        EnumUnit scanUnit = MotionContext.computeOffsetUnit(trajectory, geometrie, 0);
        Converter<Double, Double> scanConverter = ImpactModelPreviewBuilder.getDistanceConverter(scanUnit, impact, 0);

        // One references table per transducer reference; the transducer is taken from the
        // preparation list at the same position, so that list must be at least as long as the
        // references list.
        List<AnalysisTransducerReference> mapTransRef = offset.getMapTransducerReference().getTransducerReference();
        for (int index = 0; index < mapTransRef.size(); index++) {
            TransducerReference ref = mapTransRef.get(index);
            // Pairing is by position: reference 0 goes with transducer 0, reference 1 with
            // transducer 1, and so on.
            Transducer transducer = impact.getPrepVerif().getTransducers().getTransducer().get(index);

            String scanUnitLocalized;
            DecimalFormat scanformatter;
            // Millimetre offsets are labelled in inches when the user prefers inches, matching the
            // conversion done by scanConverter; degrees use the two-decimal format; any other unit
            // aborts the report.
            switch (scanUnit) {
            case MILIMETER:
                // The preference is read on every pass of the loop although it does not change
                // between transducers.
                if (getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
                    scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
                } else {
                    scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
                }
                scanformatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
                break;
            case INCH:
                scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
                scanformatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
                break;
            case DEGREE:
                scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
                // Angular offsets always use the two-decimal format, whatever the distance
                // preferences say.
                scanformatter = formatterTwoDecimal;
                break;
            default:
                // Units other than millimetre, inch or degree are not supported here and abort the
                // report.
                throw new UnsupportedOperationException();
            }

            // Computed inside the loop, though it depends only on the trajectory and geometry, so
            // every transducer gets the same index unit.
            EnumUnit indexUnit = MotionContext.computeOffsetUnit(trajectory, geometrie, 1);
            Converter<Double, Double> indexConverter = ImpactModelPreviewBuilder.getDistanceConverter(indexUnit, //
                    impact, 1);

            String indexUnitLocalized;
            DecimalFormat indexFormatter;
            switch (indexUnit) {
            case MILIMETER:
                if (getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
                    indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
                } else {
                    indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
                }
                indexFormatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
                break;
            case INCH:
                indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
                indexFormatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
                break;
            case DEGREE:
                indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
                indexFormatter = formatterTwoDecimal;
                break;
            default:
                throw new UnsupportedOperationException();
            }

            double transducerScanOffset;
            double transducerIndexOffset;
            // Review mode reads each reference's own offsets; acquisition mode reads the motion
            // references below.
            if (relecture) {
                transducerScanOffset = ref.getScanOffset();
                transducerIndexOffset = ref.getIndexOffset();
            } else {
                List<AcquisitionTransducerReference> acquisitionTransducerReferences = //
                        motion.getReferences().getMapTransducerReference().getTransducerReference();
                // With exactly one acquisition reference its offsets are used for every
                // transducer; otherwise the group reference offsets are reported for all of them.
                if (acquisitionTransducerReferences.size() == 1) {
                    AcquisitionTransducerReference acquisitionTransducerReference = acquisitionTransducerReferences
                            .get(0);
                    transducerScanOffset = acquisitionTransducerReference.getScanOffset();
                    transducerIndexOffset = acquisitionTransducerReference.getIndexOffset();
                } else {
                    // The same group offsets are repeated in each transducer's table.
                    transducerScanOffset = motion.getReferences().getGroupReference().getScanOffset();
                    transducerIndexOffset = motion.getReferences().getGroupReference().getIndexOffset();
                }
            }
            // Scan and index offsets are preformatted strings (value, space, unit), while
            // orientation is a number entry shown in degrees.
            ElementTab tranducerReferencesTab = new ElementTab( //
                    (BasicTabColumn<?, ?>) new BasicStringTabColumn(
                            resourceBundle.getString(LocalizedResources.General.Axis.Long.SCAN_AXIS), //
                            new BasicStringEntry( //
                                    scanformatter.format(scanConverter.convertForward(transducerScanOffset)) + " " //$NON-NLS-1$
                                            + scanUnitLocalized)), //
                    (BasicTabColumn<?, ?>) new BasicStringTabColumn(
                            resourceBundle.getString(LocalizedResources.General.Axis.Long.INDEX_AXIS), //
                            new BasicStringEntry( //
                                    indexFormatter.format(indexConverter.convertForward(transducerIndexOffset)) + " " //$NON-NLS-1$
                                            + indexUnitLocalized)), //
                    (BasicTabColumn<?, ?>) new BasicDoubleTabColumn( //
                            resourceBundle
                                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_ORIENTATION), //
                            new BasicDoubleEntry(ref.getOrientation(), degreeConverter, EEntryValueUnit.NONE)), //
                    (BasicTabColumn<?, ?>) new BasicStringTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_REFERENCE), //
                            new BasicStringEntry(resourceBundle.getString(
                                    CVLangUtils.getBundleKey(transducer.getRepereTransducer().getRepereSabot())))));
            // The table title joins the transducer label, its 1-based number and its name, for
            // example "Transducer #2 - " followed by the name.
            elements.add(new RapportTabItemElement(ImpactRapportTextResourceProvider.getTransducersTransducerLabel()
                    + " #" + (index + 1) + " - " + transducer.getIdNom(), tranducerReferencesTab)); //$NON-NLS-1$
        }

        // The scanner image exists only when the scan axis is encoded; otherwise the item is built
        // without one.
        if (codeurImage != null) {
            return new RapportItem(RapportItemCategory.SCANNING_SETUP, elements, codeurImage);
        }
        return new RapportItem(RapportItemCategory.SCANNING_SETUP, elements);
    }

    /**
     * Adds one row with the specimen origin taken from the motion references.
     */
    private static void buildOriginScanning(Impact impact, List<ARapportItemElement<?>> elements) {
        // The offset fetched or cloned here is not used when building the row below; the origin
        // comes from the motion references.
        AnalysisOffset offset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
        // Si l'offset n'a pas été défini, le créer à partir des données
        // de calibration
        if (offset == null) {
            offset = ObjectFactoryEx.cloneOffset(impact);

        }
        // The origin value is localized through its bundle key under the specimen reference label.
        ARapportItemElement<?> originePiece = new RapportItemElement(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN), new BasicStringEntry(resourceBundle.getString(CVLangUtils.getBundleKey(impact
                                                                                                                                                                                                                                                                   .getReglage()
                                                                                                                                                                                                                                                                   .getMotion().getReferences().getSpecimenReference().getOrigin()))));
        elements.add(originePiece);
    }

    /**
     * Builds one indexed element per salvo, with sections in a fixed order: name, probes,
     * hardware, delay laws (multi-element only), gates, TCG/AVG, analysis, gain, recording.
     */
    public static ARapportItem<?> buildUltrasoundSetupItem(Impact impact, JobDetails jobDetails, boolean previewMode) {
        List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
        List<Transducer> transducersList = impact.getPrepVerif().getTransducers().getTransducer();
        List<RapportIndexItemElement> elementsIndex = new ArrayList<>();
        PreferencesNode preferencesNode = getFacade().getPreferencesNode();
        // The salvo index is also passed as salvoIdx to helpers that look up per-salvo lists
        // (dynamic, analysis gain, time delay), so those lists must have an entry for each salvo.
        for (int index = 0; index < rafales.size(); index++) {
            List<ARapportItemElement<?>> rafaleElements = new ArrayList<>();
            Rafale rafale = rafales.get(index);
            Transducer emissionTransducer = rafale.getTransducerEmission();
            Transducer receptionTransducer = rafale.getTransducerReception();
            // The salvo name is computed by CVModelUtilities from the salvo, its emission
            // transducer and the full salvo and transducer lists.
            ARapportItemElement<?> rafaleNameElement = new RapportItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(), new BasicStringEntry(CVModelUtilities.getSalvoName(rafale, emissionTransducer, rafales, transducersList)
                                                                                                                                                                       .getValue()));
            rafaleElements.add(rafaleNameElement);
            // Emission and reception probe names are grouped under one probes element.
            ARapportItemElement<?> probesElement = buildERProbeItem(emissionTransducer, receptionTransducer);
            rafaleElements.add(probesElement);
            // The preferences value supplies the unit used by the depth converters inside the
            // hardware, gate and TCG helpers.
            buildHardwareSetupItem(impact, preferencesNode.getValue(), rafaleElements, rafale, emissionTransducer, receptionTransducer);
            // A single-element salvo has no delay laws, so that section is skipped.
            if (!ImpactTools.isMono(rafale)) {
                buildDelayLawsItem(rafaleElements, rafale);
            }
            // The soft gate list is fetched on every salvo, though it is the same layout list each
            // time; buildGatesItem filters it by salvo and gate index.
            List<SoftGate> listSoftGate = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap().getSoftGate();
            // The loop index is passed as the salvo id that soft gates are matched against.
            buildGatesItem(impact, preferencesNode.getValue(), rafaleElements, rafale, jobDetails.getJobRecording(), listSoftGate, index);
            buildTcgAvgItem(impact, preferencesNode.getValue(), rafaleElements, index, jobDetails, previewMode);
            buildAnalysisItem(impact,  rafaleElements, index);
            buildGainItem(impact, rafaleElements, index);
            buildRecordingItem(impact, jobDetails.getJobRecording(), rafaleElements, index);
            // Each salvo is labelled with the salvo label and its 1-based number.
            RapportIndexItemElement rafaleElementIndex = new RapportIndexItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupSalvoLabel() + " #" + (index + 1), new MultipleElement(rafaleElements), false, false); //$NON-NLS-1$ //$NON-NLS-2$		
            elementsIndex.add(rafaleElementIndex);
        }
        // The list wraps all salvo elements under the ultrasound setup category.
        return new RapportItemList(RapportItemCategory.ULTRASOUND_SETUP, elementsIndex);
    }

   /**
    * Adds compression and resolution rows for one salvo; FTP and ATFM salvos get none of them.
    */
   private static void buildRecordingItem(Impact impact, JobRecording jobRecording, List<ARapportItemElement<?>> rafaleElements, int salvoIdx) {
       Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoIdx);
       // Both TFM-type scans skip the whole recording block.
       if(!ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale)) {
	 Transducer transducer = rafale.getTransducerEmission();
	 // TOFD mode always uses factor 1; otherwise the salvo's acquisition compression factor is
	 // used.
	 int compressionFactor = ImpactTools.isTOFDMode(rafale) ? 1: rafale.getRafaleParamAcq().getFactorCompression();	 
	 // Factor 1 is shown as the localized none label and any other factor as its digits, so 4
	 // prints as "4".
	 ARapportItemElement<?> compressionFactorElement = new RapportItemElement(new LocalizedString(resourceBundle,
                                                 LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_FACTOR_COMPRESSION).getValue(),
                                                 new BasicStringEntry(compressionFactor == 1 ? new LocalizedString(resourceBundle,
                                                                                            LocalizedResources.Specific.Configuration.JobDetails.Interior.LBL_NONE).getValue() :
                                                                                              ""+compressionFactor));
	 rafaleElements.add(compressionFactorElement);
	 
	 // The shear-wave and longitudinal rows each need the wave present in the impact and data
	 // compression to be shown.
	 boolean isSW = DataFileTools.containsSW(impact) && DataFileTools.isDataCompressionVisible(impact);
	 boolean isLW = DataFileTools.containsLW(impact)&& DataFileTools.isDataCompressionVisible(impact);
	 //Enregistrement du résolution
	   String unit = ImpactUnitTools.get().useInch() ?
                   CVUnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_INCH).getValue() :
                   CVUnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_MILIMETER).getValue();	 	
	 	
	// Two preference-based formats: one for the resolution per point and one for the
	// points-per-unit speed in parentheses.
	DecimalFormat format = DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(3, 4).getValue();
	DecimalFormat speedFormat = DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
	 		
	  // The longitudinal row uses the material's longitudinal velocity.
	  if(isLW){		
	   double speed = ((PieceParametrique) impact.getPrepVerif().getPiece()).getMateriau().getVitesseOndeL();
	   // Sampling frequency is the inverse of the transducer's time step; a dt of 0.01 gives 100.
	   double samplingFrequency = 1./ImpactTools.getDt(transducer);
	   // Points per distance unit come from the velocity, sampling frequency and compression
	   // factor.
	   double speedResolution = DataFileTools.computeSpeedResolution(speed, samplingFrequency, compressionFactor);
	   // In inch mode the points-per-millimetre value is converted to points per inch before
	   // display.
	   double trueSpeed = ImpactUnitTools.get().useInch() ? PointPerInchConverter.get().convertForward(speedResolution) : speedResolution;
	   // The resolution is the distance covered by one point: 10 points per mm gives 0.1 mm, shown
	   // as "0.1 mm (10 pt/mm)" with the localized units.
	   double resolution = 1/ trueSpeed;
	   String pointUnit = ImpactUnitTools.get().useInch() ?
                           CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue() :
                           CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
		
	   // The row text joins the formatted resolution, the length unit and, in parentheses, the
	   // formatted points-per-unit value with its unit.
	   ARapportItemElement<?> lwResolution = new RapportItemElement(new LocalizedString(resourceBundle,
                                                 LocalizedResources.Specific.Configuration.JobDetails.LBL_LW_RESOLUTION).getValue(),
                                                 new BasicStringEntry(format.format(resolution) + " " + pointUnit + " (" + speedFormat.format(trueSpeed) + " " + unit + ")"));
	 rafaleElements.add(lwResolution);				
	  }
	  // The shear-wave row repeats the computation with the transverse velocity, so it can appear
	  // alongside the longitudinal row.
	  if(isSW){
	   double speed = ((PieceParametrique) impact.getPrepVerif().getPiece()).getMateriau().getVitesseOndeT();
	   double samplingFrequency = 1./ImpactTools.getDt(transducer);
	   double speedResolution = DataFileTools.computeSpeedResolution(speed, samplingFrequency, compressionFactor);
	   double trueSpeed = ImpactUnitTools.get().useInch() ? PointPerInchConverter.get().convertForward(speedResolution) : speedResolution;
	   double resolution = 1/ trueSpeed;
	   String pointUnit = ImpactUnitTools.get().useInch() ?
                           CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue() :
                           CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
	
	   ARapportItemElement<?> swResolution = new RapportItemElement(new LocalizedString(resourceBundle,
                                                 LocalizedResources.Specific.Configuration.JobDetails.LBL_SW_RESOLUTION).getValue(),
                                                 new BasicStringEntry(format.format(resolution) + " " + pointUnit + " (" + speedFormat.format(trueSpeed) + " " + unit + ")"));					
	 rafaleElements.add(swResolution);	
	  }
       }	
   }

    /**
     * Builds the gain group for one salvo: profile gain (ATFM only), reference gain, adjustment
     * gain and analysis gain, in that order.
     */
    private static void buildGainItem(Impact impact, List<ARapportItemElement<?>> rafaleElements, int salvoIdx) {
        Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoIdx);
        // Calcul du gain de référence
        double gainAnaElementaire = rafale.getRafaleParamAcq().getGain().getGainAnaElementaire();
        double gainNumSomme = rafale.getRafaleParamAcq().getGain().getGainNumSomme();

        //Lecture du gain d'ajustement enregistré par l'acquisition si un fichier de données est chargé.
        double gainNumAjustement = rafale.getRafaleParamAcq().getGain().getGainNumAjustement();

        // When a review data file is loaded, the adjustment gain recorded during acquisition
        // replaces the one stored in the salvo settings.
        if (RelectureViewProvider.getSingleton().getUtilities().getControlImpactDataFile() != null) {
            final EmbeddedControlUS control = RelectureViewProvider.getSingleton().getUtilities().getControl(salvoIdx);
            if (control != null) {
                // Takes the first gate id of the control; a control with no gate ids would throw
                // here.
                int gateId = control.getGateIds().iterator().next();
                //récupération du nombre de frame, shot
                IDataAccess dataAccess = control.getDataAccessNode(gateId).getValue();
                if (dataAccess != null) {
                    // The gain is read at the first frame and the middle shot, so 101 shots give
                    // shot 50 by integer division.
                    int frameId = dataAccess.getFrameIds().get(0);
                    // Half the shot count picks a shot in the middle of the acquisition.
                    int shotId = dataAccess.getShotCount() / 2;
                    //récupération du gain de l'acquisition
                    IGainDataAccess gainAccess;
                    // If the gain accessor is absent the salvo's stored adjustment gain is kept.
                    try {
                        gainAccess = control.getGainDataAccessNode().getValue();
                        if (gainAccess != null) {
                            gainNumAjustement = gainAccess.getGainData(frameId, shotId).getAdjustmentGain();
                        }
                    } catch (IOException e) {
                        // A read failure stops report building as an unchecked exception instead
                        // of reporting a default gain.
                        throw new RuntimeException(e);
                    }
                }

            }
        }
        // Analysis gains are indexed by salvo; the list must have one entry per salvo.
        List<Double> gainSoftList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGainSoft();
        
       ArrayList<ARapportItemElement<?>> rapportItemElements=new ArrayList<>();
        
        IRapportVisitorSupport refGainEntry;
        // Outside ATFM the reference gain is the sum of elementary analog gain and summed digital
        // gain, for example 20 + 6 = 26 dB.
        if (false == ImpactTools.isBalayageATFM(rafale)) {
            refGainEntry = new BasicDoubleEntry(gainAnaElementaire + gainNumSomme, decibelConverter, EEntryValueUnit.NONE);
            
        } else {
            // ATFM adds a profile gain row first, then a reference gain text that shows how it
            // splits.
            ATFM atfm = ImpactTools.getBalayageATFM(rafale);
            double 	profileGain =atfm.getGainNumZoneProfile();

            ARapportItemElement<?> profileGainElement = new RapportItemElement(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_GAIN_PROFIL).getValue(),
                    new BasicDoubleEntry(profileGain, decibelConverter, EEntryValueUnit.NONE));
            rapportItemElements.add(profileGainElement);
           
            // The text reads as total then analog and digital parts, for example "26 dB (= A : 20
            // dB + D : 6 dB)" with A and D the localized labels.
            String refGain=String.format("%s (= %s : %s + %s : %s)", decibelConverter.valueToString(gainAnaElementaire + gainNumSomme),
                    new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_GAIN_ANALOG).getValue(),
                    decibelConverter.valueToString(gainAnaElementaire),
                    new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_GAIN_DIGITAL).getValue(),
                    decibelConverter.valueToString(gainNumSomme));
            refGainEntry=new  BasicStringEntry(refGain);
            
        }
          // Reference gain always comes before the adjustment and analysis gains.
          ARapportItemElement<?> refGainElement = new RapportItemElement(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_GAIN_REF).getValue(),refGainEntry);
          rapportItemElements.add(refGainElement);
          // The adjustment gain is either the stored setting or the value read from the data file
          // above.
          ARapportItemElement<?> scanGainElement = new RapportItemElement(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_GAIN_ADJUSTMENT).getValue(),
  	        new BasicDoubleEntry(gainNumAjustement, decibelConverter, EEntryValueUnit.NONE));
          rapportItemElements.add(scanGainElement);
          // Analysis gain is read by salvo index from the layout gain list.
          ARapportItemElement<?> gainSoftElement = new RapportItemElement(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Navigation.LBL_GAIN_ANALYSIS).getValue(), 
                  new BasicDoubleEntry(gainSoftList.get(salvoIdx), decibelConverter, EEntryValueUnit.NONE));
          rapportItemElements.add(gainSoftElement);
          // All gain rows are wrapped in one named gain group.
          ARapportItemElement<?> gainElement = new RapportItemElementProperty(ImpactRapportTextResourceProvider.getUltrasoundSetupGainLabel(), new MultipleElement(rapportItemElements));
          rafaleElements.add(gainElement);
       
    }

    /**
     * Reports the display dynamic of the salvo as a whole percentage.
     */
    private static void buildAnalysisItem(Impact impact, List<ARapportItemElement<?>> rafaleElements, int salvoIdx) {
        List<Double> dynamicList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getDynamic();     
            double dynamic = dynamicList.get(salvoIdx);
            // The dynamic is multiplied by 100 and truncated, so 0.5 becomes "50%" and 0.457
            // becomes "45%".
            String dynString = (int) (dynamic * 100) + "%";
            ARapportItemElement<?> analysisElement = new RapportItemElement(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_DYNAMIC).getValue(),
                    new BasicStringEntry(dynString));
            rafaleElements.add(analysisElement);
        
    }

	/**
	 * Adds a gates group for the salvo only when it has at least one gate; no gates means no gates
	 * row at all.
	 */
	private static void buildGatesItem(Impact impact, Preferences preferences, List<ARapportItemElement<?>> rafaleElements, Rafale rafale, JobRecording jobRecording, List<SoftGate> listSoftGate, int salvoId) {
        // A salvo with no gate container is treated the same as an empty gate list.
        List<Porte> gates = (rafale.getPortes() != null) ? rafale.getPortes().getPorte() : null;
        if (gates != null && !gates.isEmpty()) {
            List<RapportIndexItemElement> gateElementsIndex = new ArrayList<>();
            SoftGate softGate;
            // Gates are numbered by position; a matching soft gate overrides the hardware gate
            // description for that position.
            for (int gateIndex = 0; gateIndex < gates.size(); ++gateIndex) {
                softGate = null;
                // The scan has no break, so when several soft gates match the same gate and salvo,
                // the last one in the list wins.
                for(SoftGate sg : listSoftGate) {
                	if(sg.getGateId() == gateIndex && sg.getSalvoId() == salvoId)
                		softGate = sg;
                }
                // The depth converter is built per gate because it depends on whether the gate is
                // synchronized.
                Porte gate = gates.get(gateIndex);
                //limitation au trajet central
                Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(impact, preferences.getUnit(), rafale, (gate.getSynchronisation()==EnumTypeSynchronisation.SYNCHRONISEE) );
                //Nom de la porte

                ARapportItemElement<?> gateNameElement = buildGateName(gates, gateIndex);

                //Type de la porte
                ARapportItemElement<?> gateTypeElement;
                
                //Position de la porte
                ARapportItemElement<?> gatePositionElement;
                
                // Soft gate data takes precedence; hardware gate data is used only when no soft
                // gate matches.
                if (softGate != null) {
                	gateTypeElement = buildGateTypeItem(softGate, jobRecording, rafale);
                	gatePositionElement = buildGatePositionItem(depthUnitConverter, softGate, rafale);
                }
                else {
                	gateTypeElement = buildGateTypeItem(gate, jobRecording, rafale);
                	gatePositionElement = buildGatePositionItem(depthUnitConverter, gate, rafale);
                	
                }

                //Contenu de l'élément d'index
                RapportIndexItemElement gateElement = new RapportIndexItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupGateLabel() + " #" + (gateIndex + 1),
                        new MultipleElement(gateNameElement, gateTypeElement, gatePositionElement), false, false);
                
                // Each gate element holds name, type table and position table, labelled with the
                // gate label and its 1-based number.
                gateElementsIndex.add(gateElement);
            }
            //Contenu de l'élément portes
            ARapportItemElement<?> gatesElement = new RapportItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupGatesLabel(), new MultipleElement(gateElementsIndex));
            // The gates group is added after the delay laws and before the TCG section.
            rafaleElements.add(gatesElement);
        }
    }

    /**
     * The gate name depends only on its index; the gates list is not read.
     */
    private static ARapportItemElement<?> buildGateName(List<Porte> gates, int gateIndex) {
        String gateName = CVModelUtilities.getGateName(gateIndex).getValue();
        return new RapportItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(), new BasicStringEntry(gateName));
    }

	/**
	 * Create Gate Type Item
	 * 
	 * @param gate the gate
	 * @param jobRecording the recording settings
	 * @param rafale the salvo
	 * @return the gate type report item
	 */
	private static ARapportItemElement<?> buildGateTypeItem(Porte gate, JobRecording jobRecording, Rafale rafale) {

		// A synchronized gate shows the name of the gate it follows; otherwise the synchro-off
		// label.
		String synchro = gate.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE ?

				CVModelUtilities.getGateName(gate.getSynchroId()).getValue() :

				ImpactRapportTextResourceProvider.getUltrasoundSetupSynchroOffLabel();

		String detection = resourceBundle.getString(CVLangUtils.getBundleKey(gate.getDetection()));

		String thresholdType = resourceBundle.getString(CVLangUtils.getBundleKey(gate.getThreshold().getType()));

		String recording = resourceBundle.getString(CVLangUtils.getBundleKey(jobRecording.getRecordingMode()));

		// A soundpath range gives the soundpath type label; any other range gives the true-depth
		// label.
		String gateType = gate.getRange() instanceof SoundpathRange ? resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_SOUNDPATH) : resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_TRUEDEPTH);

		// Hardware gates always report floating as no.
		String floating = resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_RDB_NO);

		BasicStringTabColumn synchroColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupSynchroLabel(), new BasicStringEntry(synchro));
		BasicStringTabColumn typeColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupGateTypeLabel(), new BasicStringEntry(gateType));
		BasicStringTabColumn detectionColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDetectionLabel(), new BasicStringEntry(detection));
		BasicStringTabColumn thresholdTypeColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupThresholdLabel(), new BasicStringEntry(thresholdType));
		BasicStringTabColumn recordingColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupRecordingLabel(), new BasicStringEntry(recording));
		BasicStringTabColumn floatingGateColumn = new BasicStringTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL), new BasicStringEntry(floating));

		ElementTab elementTab;

		// An L0 scan leaves out the type column; of the other salvos, only multi-element ones
		// include it.
		if (ImpactTools.isBalayageL0(rafale)) {
			elementTab = new ElementTab(synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn);
		} else {
			// Multi-element salvos put the type column first; single-element salvos get the same
			// five columns as L0.
			elementTab = !ImpactTools.isMono(rafale) ? new ElementTab(typeColumn, synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn) :
					new ElementTab(synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn);

		}

		// The type table is titled with the type label and returned for the caller to place after
		// the gate name.
		ARapportItemElement<?> gateTypeElement = new RapportTabItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupTypeLabel(), elementTab, false, false);

		return gateTypeElement;

	}

	/**
	 * Same layout as the hardware gate version, but reads the soft gate's synchronization and
	 * floating settings.
	 */
	private static ARapportItemElement<?> buildGateTypeItem(SoftGate gate, JobRecording jobRecording, Rafale rafale) {

		// A synchronized soft gate shows a generic on label instead of a gate name.
		String synchro = gate.getSynchonization() == EnumTypeSynchronisation.SYNCHRONISEE ?

				ImpactRapportTextResourceProvider.getUltrasoundSetupSynchroOnLabel() :

				ImpactRapportTextResourceProvider.getUltrasoundSetupSynchroOffLabel();

		String detection = resourceBundle.getString(CVLangUtils.getBundleKey(gate.getDetection()));

		String thresholdType = resourceBundle.getString(CVLangUtils.getBundleKey(gate.getThreshold().getType()));

		String recording = resourceBundle.getString(CVLangUtils.getBundleKey(jobRecording.getRecordingMode()));

		String gateType = gate.getRange() instanceof SoundpathRange ? resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_SOUNDPATH) : resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_TRUEDEPTH);
		
		// Floating is reported as yes or no from the soft gate's floating activation.
		String floating = gate.getFloatingGate().isActivation() ? resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_RDB_YES) : resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_RDB_NO);

		BasicStringTabColumn synchroColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupSynchroLabel(), new BasicStringEntry(synchro));
		BasicStringTabColumn typeColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupGateTypeLabel(), new BasicStringEntry(gateType));
		BasicStringTabColumn detectionColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDetectionLabel(), new BasicStringEntry(detection));
		BasicStringTabColumn thresholdTypeColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupThresholdLabel(), new BasicStringEntry(thresholdType));
		BasicStringTabColumn recordingColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupRecordingLabel(), new BasicStringEntry(recording));
		BasicStringTabColumn floatingGateColumn = new BasicStringTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL), new BasicStringEntry(floating));


		ElementTab elementTab;

		// Column choice follows the same rule as the hardware gate version: no type column for L0
		// or single-element salvos.
		if (ImpactTools.isBalayageL0(rafale)) {
			elementTab = new ElementTab(synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn);
		} else {
			elementTab = !ImpactTools.isMono(rafale) ? new ElementTab(typeColumn, synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn) :
					new ElementTab(synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn);

		}

		ARapportItemElement<?> gateTypeElement = new RapportTabItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupTypeLabel(), elementTab, false, false);

		return gateTypeElement;

	}

	/**
	 * Create Gate Position Item
	 * 
	 * @param depthUnitConverter Depth unit converter.
	 * @param gate the gate
	 * @param rafale the salvo
	 * @return the gate position report item
	 */
	private static ARapportItemElement<?> buildGatePositionItem(Converter<Double, Double> depthUnitConverter, Porte gate, Rafale rafale) {

		// Threshold, min position, max position and width columns
		List<BasicTabColumn<?, ?>> gatePositionColumns = new ArrayList<>();

		// Add threshold column
		double threshold = formatDouble(Threshold.class, "level", gate.getThreshold().getLevel());
		// The threshold level is rounded by the Threshold "level" validator and shown as an
		// amplitude percent.
		BasicDoubleTabColumn thresholdColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupThresholdLabel(), new BasicDoubleEntry(threshold, 
				new RapportUnitConverter(new AmpPercentUnit(1.0)), EEntryValueUnit.NONE));
		gatePositionColumns.add(thresholdColumn);

		// Soundpath positions are shown in microseconds when the A-scan unit is time of flight or
		// the salvo is TOFD, otherwise in millimetres or inches.
		final boolean tof = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;
		// TOFD mode forces microseconds even when the user prefers distance units.
		final boolean tofd = ImpactTools.isTOFDMode(rafale);

		// Create and add min postion, max position and length columns
		if (gate.getRange() instanceof SoundpathRange) {

			// Soundpath bounds pass through the depth converter before rounding, so they are in
			// the display unit of the chosen converter.
			double posMin = formatDouble(SoundpathRange.class, "start", depthUnitConverter.convertForward(((SoundpathRange)gate.getRange()).getStart()));
			double posMax = formatDouble(SoundpathRange.class, "end", depthUnitConverter.convertForward(((SoundpathRange)gate.getRange()).getEnd()));

			BasicDoubleTabColumn posMinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMinLabel(), new BasicDoubleEntry(posMin, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn posMaxColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMaxLabel(), new BasicDoubleEntry(posMax, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			// The width is computed from the rounded bounds, so 10 and 35 give 25.
			BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(), new BasicDoubleEntry(posMax - posMin, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			gatePositionColumns.add(posMinColumn);
			gatePositionColumns.add(posMaxColumn);
			gatePositionColumns.add(lengthColumn);

		} else if (gate.getRange() instanceof DepthRange) {

			// Depth range bounds are shown as millimetres without passing through the depth
			// converter.
			double posMin = formatDouble(Zone1D.class, "start", ((DepthRange)gate.getRange()).getStart());
			double posMax = formatDouble(Zone1D.class, "start", ((DepthRange)gate.getRange()).getEnd());

			BasicDoubleTabColumn posMinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMinLabel(), new BasicDoubleEntry(posMin, 
					milimeterConveter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn posMaxColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMaxLabel(), new BasicDoubleEntry(posMax, 
					milimeterConveter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(), new BasicDoubleEntry(posMax - posMin, 
					milimeterConveter, EEntryValueUnit.NONE));
			gatePositionColumns.add(posMinColumn);
			gatePositionColumns.add(posMaxColumn);
			gatePositionColumns.add(lengthColumn);

		}

		// A range that is neither soundpath nor depth leaves only the threshold column.
		return new RapportTabItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionLabel(), new ElementTab(gatePositionColumns), false,
				false);

	}

	/**
	 * Create Gate Position Item
	 * 
	 * @param depthUnitConverter Depth unit converter.
	 * @param gate the gate
	 * @param rafale the salvo
	 * @return the gate position report item
	 */
	private static ARapportItemElement<?> buildGatePositionItem(Converter<Double, Double> depthUnitConverter, SoftGate gate, Rafale rafale) {

		// Threshold, min position, max position and width columns, plus floating levels when active
		List<BasicTabColumn<?, ?>> gatePositionColumns = new ArrayList<>();

		// Add threshold column
		double threshold = formatDouble(Threshold.class, "level", gate.getThreshold().getLevel());
		BasicDoubleTabColumn thresholdColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupThresholdLabel(), new BasicDoubleEntry(threshold, 
				new RapportUnitConverter(new AmpPercentUnit(1.0)), EEntryValueUnit.NONE));
		gatePositionColumns.add(thresholdColumn);

		// Unit choice is the same as for hardware gates: microseconds for TOF display or TOFD
		// mode.
		final boolean tof = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;
		final boolean tofd = ImpactTools.isTOFDMode(rafale);

		// Create and add min postion, max position and length columns
		if (gate.getRange() instanceof SoundpathRange) {

			// Soundpath bounds are converted then rounded, as in the hardware gate version.
			double posMin = formatDouble(SoundpathRange.class, "start", depthUnitConverter.convertForward(((SoundpathRange)gate.getRange()).getStart()));
			double posMax = formatDouble(SoundpathRange.class, "end", depthUnitConverter.convertForward(((SoundpathRange)gate.getRange()).getEnd()));

			BasicDoubleTabColumn posMinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMinLabel(), new BasicDoubleEntry(posMin, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn posMaxColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMaxLabel(), new BasicDoubleEntry(posMax, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(), new BasicDoubleEntry(posMax - posMin, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			gatePositionColumns.add(posMinColumn);
			gatePositionColumns.add(posMaxColumn);
			gatePositionColumns.add(lengthColumn);

		} else if (gate.getRange() instanceof DepthRange) {

			// Depth range bounds stay in millimetres, with no conversion.
			double posMin = formatDouble(Zone1D.class, "start", ((DepthRange)gate.getRange()).getStart());
			double posMax = formatDouble(Zone1D.class, "start", ((DepthRange)gate.getRange()).getEnd());

			BasicDoubleTabColumn posMinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMinLabel(), new BasicDoubleEntry(posMin, 
					milimeterConveter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn posMaxColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMaxLabel(), new BasicDoubleEntry(posMax, 
					milimeterConveter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(), new BasicDoubleEntry(posMax - posMin, 
					milimeterConveter, EEntryValueUnit.NONE));
			gatePositionColumns.add(posMinColumn);
			gatePositionColumns.add(posMaxColumn);
			gatePositionColumns.add(lengthColumn);

		}
		
		// Create and add floating gate min / max level columns
		boolean floatingGateActivation  = gate.getFloatingGate().isActivation();
		// Floating min and max levels in decibels are appended after the width only when the
		// floating gate is active.
		if (floatingGateActivation) {
			BasicDoubleTabColumn minFloatingColumn = new BasicDoubleTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MIN_LEVEL), 
																			new BasicDoubleEntry(gate.getFloatingGate().getLevelMinDB(), EEntryValueUnit.DB)) ;
			// Both floating levels use the DB entry unit instead of an IToStringConverter.
			BasicDoubleTabColumn maxFloatingColumn = new BasicDoubleTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MAX_LEVEL), 
																			new BasicDoubleEntry(gate.getFloatingGate().getLevelMaxDB(), EEntryValueUnit.DB)) ;

			gatePositionColumns.add(minFloatingColumn);
			gatePositionColumns.add(maxFloatingColumn);
		}

		return new RapportTabItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionLabel(), new ElementTab(gatePositionColumns), false,
				false);

	}

   /**
    * Adds one TCG table for the salvo, titled tcg; preview mode shows only curve and zone counts,
    * full mode lists every curve point.
    */
   private static void buildTcgTableItem(Impact impact, Preferences preferences, List<ARapportItemElement<?>> elements, Rafale rafale, String tcg, double decalage, boolean previewMode) {
      ElementTab elementTab;
      CalibrationAmplitude calibAmplitude = rafale.getCalibAmplitude();
      List<Curve> curves = calibAmplitude.getDac().getCurve();

      // Preview mode skips reading the curve points and gives a one-row summary table.
      if (previewMode) {
         BasicIntegerEntry[] curvesEntry = new BasicIntegerEntry[1];
         curvesEntry[0] = new BasicIntegerEntry(curves.size(), EEntryValueUnit.NONE);
         BasicIntegerTabColumn curvesColumn = new BasicIntegerTabColumn(
               resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_CURVES),
               curvesEntry);
         // The zones column appears only for a multi calibration that has a zone list.
         if (calibAmplitude instanceof CalibrationAmplitudeMulti && ((CalibrationAmplitudeMulti) calibAmplitude).getZones() != null) {
            BasicIntegerEntry[] zonesEntry = new BasicIntegerEntry[1];
            zonesEntry[0] = new BasicIntegerEntry(((CalibrationAmplitudeMulti) calibAmplitude).getZones().size(), EEntryValueUnit.NONE);
            BasicIntegerTabColumn zonesColumn = new BasicIntegerTabColumn(
                  resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_ZONES),
                  zonesEntry);
            // Two columns, curve count then zone count.
            elementTab = new ElementTab(new BasicTabColumn[] { curvesColumn, zonesColumn });
         }else {
            elementTab = new ElementTab(new BasicTabColumn[] { curvesColumn });
         }

      } else {
         // The converter is synchronized when the salvo has a synchronizing gate, so depths follow
         // the same reference as the gates.
         Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(impact, preferences.getUnit(), rafale, rafale.getPortes() != null && rafale.getPortes().getPorteSynchro() != null);

         ILocalizedString lblShot = new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_SHOTS);
         ILocalizedString lblTime = new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_TIME);
         ILocalizedString lblDepth= new LocalizedString(resourceBundle, LocalizedResources.General.Cursors.Short.Soundpath);
         ILocalizedString lblAmp = new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_AMPLITUDE);

         // Rows are sized from the DAC element count, and the running counter i below fills them
         // curve after curve.
         int size = ImpactCalibrationTools.getNbElementsDac(calibAmplitude);
         BasicIntegerEntry[] shotIds = new BasicIntegerEntry[size];
         BasicDoubleEntry[] times = new BasicDoubleEntry[size];
         BasicDoubleEntry [] depths = new BasicDoubleEntry[size];
         BasicDoubleEntry [] amps = new BasicDoubleEntry[size];
         int i=0;
         int c=0;

         // DAC mono calibrations report amplitudes in percent; the others report decibels.
         boolean hasDacMono = ImpactCalibrationTools.hasDacMono(calibAmplitude);
         boolean isManual = ImpactCalibrationTools.isManual(calibAmplitude);

         // Walks the curves in order, appending one row per point to the shared arrays.
         while (c<curves.size()) {
            Curve curve = curves.get(c);
            // The shot id is set once per curve, in the row of its first point; later rows of that
            // curve leave the shot cell unset.
            shotIds[i] = new BasicIntegerEntry(curve.getIdTir(), EEntryValueUnit.NONE);
            for (int numPoint = 0; numPoint< curve.getNbPoints();numPoint++) {
               double time = curve.getTofs().get(numPoint);
               // Times are reduced by the analysis or motion time delay, so a point at 12.5 with
               // delay 2.5 shows 10.0 microseconds.
               times[i] = new BasicDoubleEntry(time - decalage, microsecondConveter, EEntryValueUnit.NONE);
               // The same shifted time is turned into a depth by the depth converter and shown in
               // millimetres or inches.
               depths[i] = new BasicDoubleEntry(depthUnitConverter.convertForward(time - decalage), mmInchConverter, EEntryValueUnit.NONE);
               // In DAC mono mode the gain is converted to a percentage using the gain threshold
               // preference.
               if (hasDacMono) {
                  double display = ImpactCalibrationTools.dbToPercent(curve.getGains().get(i), DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue());
                  amps[i] = new BasicDoubleEntry(display, percentConverter, EEntryValueUnit.NONE);
               } else {
                  // Other modes show each point's gain in decibels as stored.
                  amps[i] = new BasicDoubleEntry(curve.getGains().get(numPoint), decibelConverter, EEntryValueUnit.NONE);
               }
               ++i;
            }
            // Moves to the next curve after all its points are written.
            ++c;
            // manual calibration: only the first curve is reported
            if (isManual) {
               // A manual calibration reports only its first curve; setting c to the size ends the
               // loop.
               c = curves.size();
            }
         }
         BasicIntegerTabColumn shotColumn = new BasicIntegerTabColumn(lblShot.getValue(), shotIds);
         BasicDoubleTabColumn timeColumn = new BasicDoubleTabColumn(lblTime.getValue() + " (" + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MICROSECONDS).getValue() + ")", times);
         // The depth column header carries the preferred distance unit in parentheses.
         BasicDoubleTabColumn depthColumn = new BasicDoubleTabColumn(lblDepth.getValue() + " (" + CVUnitStringUtilities.createLocalizedUnit(getFacade().getPreferencesNode().getDistanceUnitNode().getValue()).getValue() + ")", depths);
         // The amplitude header shows percent for DAC mono and decibels otherwise, matching the
         // converters used per row.
         BasicDoubleTabColumn ampColumn = new BasicDoubleTabColumn(lblAmp.getValue() + " (" + (hasDacMono ? CVUnitStringUtilities.createLocalizedUnit(EnumUnit.PERCENT).getValue() : CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DECIBEL).getValue()) + ")", amps);
         elementTab = new ElementTab(new BasicTabColumn[] { shotColumn, timeColumn, depthColumn, ampColumn});
      }
      // The table is appended with the given title, for example the TCG label joined with its
      // mode.
      elements.add(new RapportTabItemElement(tcg, elementTab, false, false));
   }

   /**
    * Reports the amplitude calibration of one salvo: AVG summary, or beam balancing plus TCG for
    * multi calibrations, or DAC/TCG for others; nothing when the calibration is missing or off.
    */
   private static void buildTcgAvgItem(Impact impact, Preferences preferences, List<ARapportItemElement<?>> rafaleElements, int salvoId, JobDetails jobDetails, boolean previewMode) {
      Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
      CalibrationAmplitude ca = rafale.getCalibAmplitude();
      String tcgTxt = resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_TCG);
      // Without job details the tables are inserted by default.
      boolean insertTable = true;
      String strNone = resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE);

      // The job's insert-calibration-table setting decides between full tables and one-line
      // summaries.
      if (jobDetails != null) {
         insertTable = jobDetails.getJobRecording().isInsertCalibTable();
      }

      // A missing or switched-off amplitude calibration adds nothing to the salvo.
      if (ca != null && ca.isOn()) {
         // AVG is reported as a single row; it never produces a table.
         if (ca instanceof AVG) {
            AVG avg = (AVG) ca;
            ARapportItemElement<?> avgElement;
            String avgTxt = resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.AVG);
            // With tables enabled, an AVG with a reference row says AVG under the TCG label;
            // without a reference it says not computed under the AVG label.
            if (insertTable) {
               if (avg.getCalibrationAVGRef() != null) {
                  avgElement = new RapportItemElement(tcgTxt, new BasicStringEntry(avgTxt));
               } else {
                  avgElement = new RapportItemElement(avgTxt,
                        new BasicStringEntry(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_TCG_NOT_COMPUTED)));
               }
            } else {
               avgElement = new RapportItemElement(tcgTxt, new BasicStringEntry(avgTxt));
            }
            rafaleElements.add(avgElement);
         } else {
            // The time delay is taken from the analysis offset when one exists, otherwise from the
            // motion settings, indexed by salvo in both cases.
            double decalage;
            AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
            if (analysisOffset != null) {
               decalage = analysisOffset.getTimeDelay().get(salvoId);
            } else {
               decalage = impact.getReglage().getMotion().getTimeDelay().get(salvoId);
            }
            // Multi calibrations report beam balancing first and TCG second.
            if (ca instanceof CalibrationAmplitudeMulti) {
               boolean isManual = ImpactCalibrationTools.isManual(rafale.getCalibAmplitude());
               boolean hasTCG = ImpactCalibrationTools.hasTCG(rafale.getCalibAmplitude());
               // The synchro mode label applies only with an L0 synchro and a model that is not
               // older than a given version.
               boolean tcgSynchro = GateTools.hasSynchroL0(rafale) && ! ModelCoherency.isPreviousVersion(impact,  "3.1 a12 dev");
               boolean hasBalancedBeam = ImpactCalibrationTools.hasBalancedBeam(rafale);
               boolean isElectronique = ImpactTools.isBalayageElectronique(rafale);

               // Without balanced beam a beam balancing row still appears, holding the none label.
               if (hasBalancedBeam) {
                  String mode = "";
                  BeamBalancing beamBalancing = ((CalibrationAmplitudeMulti) ca).getBeamBalancing();
                  if (beamBalancing.getMode() == EnumBeamBalancingMode.N_BEAMS) {
                     mode = resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_NBEAMS);
                  } else {
                     mode = resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_ALLBEAMS);
                  }
                  // Tables list one row per beam; summaries show only the mode.
                  if (insertTable) {
                     int size = beamBalancing.getBeams().size();

                     // The shot calibration is cast to a scan calibration to read angles for
                     // non-electronic scans.
                     CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();

                     BasicDoubleEntry[] shotIds = new BasicDoubleEntry[size];
                     BasicDoubleEntry[] compensations = new BasicDoubleEntry[size];

                     ILocalizedString lblShot = new LocalizedString(resourceBundle,
                           isElectronique ? LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_SHOTS : LocalizedResources.General.LBL_ANGLE);
                     ILocalizedString lblCompensation = new LocalizedString(resourceBundle,
                           LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_COMPENSATION);

                     // Electronic scans label beams by 1-based shot number, other scans by
                     // steering angle in degrees.
                     for (int i = 0; i < size; i++) {
                        Beam b = beamBalancing.getBeams().get(i);
                        if (isElectronique) {
                           // Shot ids are printed with the plain converter, so shot 0 shows as
                           // "1.0".
                           shotIds[i] = new BasicDoubleEntry(Double.valueOf(b.getShotId() + 1), defaultConverter, EEntryValueUnit.NONE);
                        } else {
                           // The angle comes from the scan and the beam's shot id.
                           shotIds[i] = new BasicDoubleEntry(CVModelUtilities.getAngle(cb.getBalayage(), b.getShotId()), degreeConverter, EEntryValueUnit.NONE);
                        }
                        compensations[i] = new BasicDoubleEntry(b.getGain(), decibelConverter, EEntryValueUnit.NONE);
                     }

                     BasicDoubleTabColumn shotColumn = new BasicDoubleTabColumn(
                           (isElectronique ? lblShot.getValue() : lblShot.getValue() + " (" + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue() + ")"),
                           shotIds);
                     BasicDoubleTabColumn gainColumn = new BasicDoubleTabColumn(
                           lblCompensation.getValue() + " (" + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DECIBEL).getValue() + ")",
                           compensations);

                     ElementTab elementTab = new ElementTab(new BasicTabColumn[] { shotColumn, gainColumn });
                     rafaleElements.add(new RapportTabItemElement(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING) + " - " + mode, elementTab,false,false));
                  } else {
                     // Without tables the beam balancing row shows only the mode text.
                     rafaleElements.add(new RapportItemElement(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING), new BasicStringEntry(mode)));
                  }
               } else {
                  // Holds the place in the report so readers see that no beam balancing was
                  // applied.
                  rafaleElements.add(new RapportItemElement(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING), new BasicStringEntry(strNone)));
               }

               // TCG is reported only when the multi calibration has one; otherwise a TCG row with
               // none is added.
               if (hasTCG) {
                  String mode = "";

                  // Manual TCG is basic, or synchronized when the synchro condition above holds;
                  // automatic TCG is advanced.
                  if (isManual) {
                     mode = resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_BASIC);
                     // The synchronized label overrides the basic label.
                     if (tcgSynchro) {
                        mode = resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE);
                     }
                  } else {
                     mode = resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_ADVANCED);
                  }

                  // The table title joins the TCG label and mode, for example "TCG - Advanced".
                  if (insertTable) {
                     buildTcgTableItem(impact, preferences, rafaleElements, rafale, (tcgTxt + " - " + mode), decalage, previewMode);
                  } else {
                     rafaleElements.add(new RapportItemElement(tcgTxt, new BasicStringEntry(mode)));
                  }
               } else {
                  // A multi calibration without TCG still gets a TCG row reading none.
                  rafaleElements.add(new RapportItemElement(tcgTxt, new BasicStringEntry(strNone)));
               }
            }
               else {
                  // Non-multi calibrations are titled DAC when they hold a DAC mono, otherwise
                  // TCG.
                  boolean hasDacMono = ImpactCalibrationTools.hasDacMono(rafale.getCalibAmplitude());
                  // This title is used for both the table and the row added when tables are off.
                  String tcg = hasDacMono ? resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DAC) : resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_TCG);
                  if (insertTable) {
                     buildTcgTableItem(impact, preferences, rafaleElements, rafale, tcg, decalage, previewMode);
                  } else {
                     // When tables are off only a none row is added under the DAC or TCG title.
                     rafaleElements.add(new RapportItemElement(tcg, new BasicStringEntry(strNone)));
                  }
               }
         }
      }
   }

	/**
	 * Adds the delay-law description of a multi-element salvo: one table for most scan kinds, two
	 * zone tables for ATFM.
	 */
	private static void buildDelayLawsItem(List<ARapportItemElement<?>> rafaleElements, Rafale rafale) {
		// Delays laws tab...
		CalibrationTirs calibTirs = rafale.getCalibTirs();
		
		//	... CalibrationBalayage
		List<BasicTabColumn<?, ?>> delayLawsColumns = new ArrayList<>();
		// The shot calibration is cast to a scan calibration; this method relies on multi-element
		// salvos having one.
		CalibrationBalayage calibBalayage = (CalibrationBalayage) calibTirs;
		Balayage balayage = calibBalayage.getBalayage();		

		// Sector scan
		if (BalayageSectoriel.class.isAssignableFrom(balayage.getClass()))
			buildSectorialScanItem(delayLawsColumns, balayage);			
		// Linear scan
		else if (balayage instanceof BalayageElectronique) 
			buildLinearScanItem(delayLawsColumns, balayage);
		// Compound scan
		else if (balayage instanceof BalayageCompound) 
			buildCompoundScanItem(delayLawsColumns, balayage);
		// TFM
		else if (balayage instanceof FTP)
			buildFTPScanItem(delayLawsColumns, balayage, rafale);
		// ATFM: profile and inspection zones, each in its own item
		else if (balayage instanceof ATFM) {
			// ATFM gets separate profile and inspection zone tables, each with width, height,
			// depth and offset.
			List<BasicTabColumn<?, ?>> zoneProfileColumns = new ArrayList<>();
			buildATFMProfileScanItem(zoneProfileColumns, balayage);
			ARapportItemElement<?> zoneProfileElement = new RapportTabItemElement(
					ImpactRapportTextResourceProvider.getUltrasoundSetupZoneProfileLabel(),
					new ElementTab(zoneProfileColumns), false, false);
			rafaleElements.add(zoneProfileElement);
			List<BasicTabColumn<?, ?>> zoneInspectionColumns = new ArrayList<>();
			buildATFMInspectionScanItem(zoneInspectionColumns, balayage);
			ARapportItemElement<?> zoneInspectionElement = new RapportTabItemElement(
					ImpactRapportTextResourceProvider.getUltrasoundSetupZoneInspectionLabel(),
					new ElementTab(zoneInspectionColumns), false, false);
			rafaleElements.add(zoneInspectionElement);
			// Returns early so the common delay-law table is not appended for ATFM.
			return;
		}
		// Import laws
		else if (balayage instanceof BalayageImportCivaLaws)
			buildImportCivaLawsScanItem(delayLawsColumns, balayage);
		else if (BalayageImportCivaLaws.class.isAssignableFrom(balayage.getClass())) 
			buildImportCivaLawsScanItem(delayLawsColumns, balayage);
		
		// FTP scans are titled TFM settings; every other scan uses the delay laws title.
		String itemTitle = ImpactRapportTextResourceProvider.getUltrasoundSetupDelaysLawsLabel();
		if (balayage instanceof FTP)
			itemTitle = ImpactRapportTextResourceProvider.getUltrasoundSetupTfmSettingsLabel();
		
		// Even when no scan branch matched, a table with no columns is still added under this
		// title.
		ARapportItemElement<?> delayLawsElement = new RapportTabItemElement(
				itemTitle, 
				new ElementTab(delayLawsColumns), false, false);
		rafaleElements.add(delayLawsElement);
	}

	/**
	 * Appends profile zone width, height, depth and x offset, each rounded by its ATFM validator
	 * and shown in millimetres or inches.
	 */
	private static void buildATFMProfileScanItem(List<BasicTabColumn<?, ?>> delayLawsColumns, Balayage balayage) {
		ATFM atfm = (ATFM) balayage;
		double zoneProfileWidth = formatDouble(ATFM.class, "zoneProfileWidth", atfm.getZoneProfileWidth());
		double zoneProfileHeight = formatDouble(ATFM.class, "zoneProfileHeight", atfm.getZoneProfileHeight());
		double zoneProfileDepth = formatDouble(ATFM.class, "zoneProfileDepth", atfm.getZoneProfileDepth());
		double zoneProfileXOffset = formatDouble(ATFM.class, "zoneProfileXOffset", atfm.getZoneProfileXOffset());
		BasicDoubleTabColumn zoneProfileWidthColumn = 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(),
				new BasicDoubleEntry(zoneProfileWidth, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneProfileHeightColumn = 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupHeightLabel(),
				new BasicDoubleEntry(zoneProfileHeight, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneProfileDepthColumn = 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthLabel(),
				new BasicDoubleEntry(zoneProfileDepth, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneProfileXOffsetColumn = 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupOffsetLabel(),
				new BasicDoubleEntry(zoneProfileXOffset, mmInchConverter, EEntryValueUnit.NONE)); 

		
		delayLawsColumns.add(zoneProfileWidthColumn);
		delayLawsColumns.add(zoneProfileHeightColumn);
		delayLawsColumns.add(zoneProfileDepthColumn);
		delayLawsColumns.add(zoneProfileXOffsetColumn);
	}

	/**
	 * Same four columns as the profile zone, read from the inspection zone fields.
	 */
	private static void buildATFMInspectionScanItem(List<BasicTabColumn<?, ?>> delayLawsColumns,	Balayage balayage) {
		ATFM atfm = (ATFM) balayage;

		double zoneInspectionWidth = formatDouble(ATFM.class, "zoneInspectionWidth", atfm.getZoneInspectionWidth());
		double zoneInspectionHeight = formatDouble(ATFM.class, "zoneInspectionHeight", atfm.getZoneInspectionHeight());
		double zoneInspectionDepth = formatDouble(ATFM.class, "zoneInspectionDepth", atfm.getZoneInspectionDepth());
		double zoneInspectionXOffset = formatDouble(ATFM.class, "zoneInspectionXOffset", atfm.getZoneInspectionXOffset());
		BasicDoubleTabColumn zoneInspectionWidthColumn = 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(),
				new BasicDoubleEntry(zoneInspectionWidth, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneInspectionHeightColumn = 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupHeightLabel(),
				new BasicDoubleEntry(zoneInspectionHeight, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneInspectionDepthColumn = 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthLabel(),
				new BasicDoubleEntry(zoneInspectionDepth, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneInspectionXOffsetColumn = 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupOffsetLabel(),
				new BasicDoubleEntry(zoneInspectionXOffset, mmInchConverter, EEntryValueUnit.NONE)); 

		delayLawsColumns.add(zoneInspectionWidthColumn);
		delayLawsColumns.add(zoneInspectionHeightColumn);
		delayLawsColumns.add(zoneInspectionDepthColumn);
		delayLawsColumns.add(zoneInspectionXOffsetColumn);
	}

	/**
	 * Imported laws are described only by their localized scan type name.
	 */
	private static void buildImportCivaLawsScanItem(List<BasicTabColumn<?, ?>> delayLawsColumns, Balayage balayage) {
		String balayageType = resourceBundle.getString(CVLangUtils.getBundleKey(UiCalibrationBalayage.EnumTypeBalayage.CIVA_LAWS));
		BasicStringTabColumn nameColumn = 
				new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(), new BasicStringEntry(balayageType));
		delayLawsColumns.add(nameColumn);
	}

	/**
	 * Appends TFM columns in a fixed order (name, wave type, boost, sizes, resolution, offset,
	 * first element, aperture, processing), with skew last for matrix probes only.
	 */
	private static void buildFTPScanItem(List<BasicTabColumn<?, ?>> delayLawsColumns, Balayage balayage, Rafale rafale) {
		FTP ftp = (FTP)balayage;
		// A matrix emission transducer adds the skew angle column at the end.
		boolean isTransducerMatriciel = ImpactTools.isDecoupageMatriciel(rafale.getTransducerEmission());
		// PWI changes both the name shown and the label used for boost mode.
		boolean isPWI = ImpactTools.isPWI(ftp);
		
		// Scan type name
		String balayageType = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(
				CVLangUtils.getBundleKey(UiCalibrationBalayage.EnumTypeBalayage.FTP));
		
		String pwiType = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(
				LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PWI.LBL_PWI);
		
		// The name is the PWI label for plane-wave imaging, otherwise the FTP scan type.
		BasicStringTabColumn nameColumn = 
				new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(), new BasicStringEntry(isPWI ? pwiType : balayageType));
		delayLawsColumns.add(nameColumn);
		
		// Mode
		String mode = FTPTools.getTextMode(ftp, false);
		// Boost shows custom for PWI or fast for plain TFM; without boost it shows standard.
		boolean boostMode = ftp.isBoostEnabled();
		
		// Dimension
		double width = formatDouble(FTP.class, "largeur", ftp.getLargeur());
		double height = formatDouble(FTP.class, "hauteur", ftp.getHauteur());
		double depthFTP = formatDouble(FTP.class, "profondeur", ftp.getProfondeur());
		// The resolution is derived from the zone step computed from the FTP settings and info.
		double resolution = FTPTools.computeZoneResolution(FTPTools.computeZoneStep(ftp, ftp.getFtpInfo()));
		
		// Position
		double offsetX = formatDouble(FTP.class, "offsetX", ftp.getOffsetX());
		
		double skewAngle = formatDouble(FTP.class, "skewAngle", ftp.getSkewAngle());
		// Integers are rounded by their FTP validators like the doubles.
		int firstElement = formatInteger(FTP.class, "firstElement", ftp.getFirstElement());
		int aperture = formatInteger(FTP.class, "aperture", ftp.getAperture());
		
		// Mode 
		BasicStringTabColumn waveTypeColumn = 
				new BasicStringTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_WAVE_TYPE), new BasicStringEntry(mode)); ;
		// The boost cell is chosen by nested conditions: boost with PWI, boost without PWI, or no
		// boost.
		BasicStringTabColumn boostModeColumn = 
				new BasicStringTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_BOOST_MODE), 
						new BasicStringEntry(resourceBundle.getString(boostMode ? (isPWI ? LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PWI.CUSTOM_BTN : LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_FAST) : LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_STANDARD)));
		BasicStringTabColumn processingColumn = 
				new BasicStringTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_PROCESSING), new BasicStringEntry(getProcessingMode(rafale))); ;
		
		// Dimension
		BasicDoubleTabColumn widthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(),	new BasicDoubleEntry(width, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn heightColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupHeightLabel(),	new BasicDoubleEntry(height, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn depthFTPColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthLabel(),	new BasicDoubleEntry(depthFTP, mmInchConverter, EEntryValueUnit.NONE)); 
		// Resolution uses a new one-decimal format on each call rather than the shared formatter
		// field.
		BasicDoubleTabColumn resolutionColumn = new BasicDoubleTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_RESOLUTION), new BasicDoubleEntry(resolution, new ReportResolutionMmInchConverter(GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#")), EEntryValueUnit.NONE)); 
		
		// Position 
		BasicDoubleTabColumn offsetXColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupOffsetLabel(),	new BasicDoubleEntry(offsetX, mmInchConverter, EEntryValueUnit.NONE)); 
		
		
		BasicDoubleTabColumn skewAngleColumn = new BasicDoubleTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SKEW), new BasicDoubleEntry(skewAngle, degreeConverter, EEntryValueUnit.NONE)); 
		BasicIntegerTabColumn firstElementColumn = new BasicIntegerTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FIRST_ELEMENT), new BasicIntegerEntry(firstElement, EEntryValueUnit.NONE));
		BasicIntegerTabColumn apertureColumn = new BasicIntegerTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_APERTURE), new BasicIntegerEntry(aperture, EEntryValueUnit.ELEMENTS));

		// The wave type column is added first in the TFM rows, right after the name column.
		delayLawsColumns.add(waveTypeColumn);
		delayLawsColumns.add(boostModeColumn);
		delayLawsColumns.add(widthColumn);
		delayLawsColumns.add(heightColumn);
		delayLawsColumns.add(depthFTPColumn);
		delayLawsColumns.add(resolutionColumn);
		delayLawsColumns.add(offsetXColumn);
		delayLawsColumns.add(firstElementColumn);
		delayLawsColumns.add(apertureColumn);
		delayLawsColumns.add(processingColumn);
		
		// Skew is appended only for matrix emission transducers, so linear probes have one column
		// fewer.
		if (isTransducerMatriciel)
			delayLawsColumns.add(skewAngleColumn);
	}

	/**
	 * Returns the localized processing mode: none outside FTP, PCI when set, envelope for envelope
	 * signals, none otherwise.
	 */
	public static String getProcessingMode(Rafale rafale) {
		// None processing
		if (!ImpactTools.isBalayageFTP(rafale)) {
			// Non-FTP salvos always report no processing.
			return resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE);
		} 
		// PCI processing
		else if (ImpactTools.isPCI(rafale)) {
			// PCI is tested before the signal form, so a PCI salvo reports PCI even with an
			// envelope signal.
			return resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PCI);
		} 
		else if (rafale.getEnumSignalForm() == EnumSignalForm.ENVELOPE) {
			// Only an envelope signal form gives the envelope label; other forms fall back to
			// none.
			return resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ENVELOPE);
		} else {
			return resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE);
		}
	}

	/**
	 * Appends linear scan columns: name, wave type, aperture, first and last element, step, shot
	 * count, optional depth and angle last.
	 */
	private static void buildLinearScanItem(List<BasicTabColumn<?,?>> delayLawsColumns, Balayage balayage) {
		
		String balayageType = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(
				CVLangUtils.getBundleKey(UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE));
		
		BasicStringTabColumn nameColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(),
				new BasicStringEntry[] {
					new BasicStringEntry(balayageType)});
		
		delayLawsColumns.add(nameColumn);

		BalayageElectronique balElectronique = (BalayageElectronique)balayage;
		// Aperture comes from ImpactTools and is rounded with the "ouverture" rule.
		int aperture = formatInteger(BalayageElectronique.class, "ouverture", ImpactTools.getAperture(balayage));
		// The first element is reported as stored, without rounding.
		int firstElement = balElectronique.getPremierElement();
		int stopElement = formatInteger(BalayageElectronique.class,"dernierElement", balElectronique.getDernierElement());
		double stepElement = formatDouble(BalayageElectronique.class,"pas", balElectronique.getPas());
		// The number of shots is computed from the scan settings, not read from a field.
		int nbShots = ImpactTools.computeNbTirs(balElectronique);
		double angle = balElectronique.getAngle();

		
		BasicStringTabColumn typeOndeColumn = new BasicStringTabColumn(
				new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
						LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE).getValue(),
				new BasicStringEntry[] {
				new BasicStringEntry(ImpactTools.convertTypeOnde(balElectronique.getTypeOnde()))});

		BasicIntegerTabColumn apertureColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupActiveApertureLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(aperture, elementsConverter,EEntryValueUnit.NONE)});
		BasicIntegerTabColumn firstElementColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFirstEltLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(firstElement, EEntryValueUnit.NONE)});
		BasicIntegerTabColumn stopElementColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupLastEltLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(stopElement, EEntryValueUnit.NONE)});
		// The step uses the plain converter, so it prints as the raw rounded double with no unit.
		BasicDoubleTabColumn stepElementColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStepLabel(),
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(stepElement, defaultConverter, EEntryValueUnit.NONE)});
		BasicIntegerTabColumn nbShotsColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNbShotsLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(nbShots, EEntryValueUnit.NONE)});
		BasicDoubleTabColumn angleColumn = new BasicDoubleTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_ANGLE),
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(angle, degreeConverter, EEntryValueUnit.NONE)});

		delayLawsColumns.add(typeOndeColumn);
		delayLawsColumns.add(apertureColumn);
		delayLawsColumns.add(firstElementColumn);
		delayLawsColumns.add(stopElementColumn);
		delayLawsColumns.add(stepElementColumn);
		delayLawsColumns.add(nbShotsColumn);

		// The depth column is added only when the scan has a depth setting, and then sits between
		// shot count and angle.
		if(balElectronique.getProfondeurBE()!=null)
		{	
			double prof = formatDouble(ProfondeurBE.class, "profondeur", balElectronique.getProfondeurBE().getProfondeur());
			BasicDoubleTabColumn profDebutColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthLabel(), 
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(prof, mmInchConverter, EEntryValueUnit.NONE)});
			delayLawsColumns.add(profDebutColumn);
		}
		
		// The angle is always the last column.
		delayLawsColumns.add(angleColumn);
	}

	/**
	 * Appends sectorial scan columns, then focalisation columns by focalisation type.
	 */
	private static void buildSectorialScanItem(List<BasicTabColumn<?,?>> delayLawsColumns,Balayage balayage) {
				
		String balayageType = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(
				CVLangUtils.getBundleKey(UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL));
		
		BasicStringTabColumn nameColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(), 
				new BasicStringEntry[] 
				{
				new BasicStringEntry(balayageType)});
		delayLawsColumns.add(nameColumn);

		BalayageSectoriel balSectoriel = (BalayageSectoriel)balayage;

		// Aperture and first element are computed by ImpactTools from the scan.
		int aperture = formatInteger(BalayageSectoriel.class,"ouverture",ImpactTools.getAperture(balayage));
		int firstElement = formatInteger(BalayageSectoriel.class,"ouverture",ImpactTools.getFirstElement(balayage));
		double startAngle = formatDouble(BalayageSectoriel.class,"angleDebut", balSectoriel.getAngleDebut());
		double stopAngle = formatDouble(BalayageSectoriel.class,"angleFin", balSectoriel.getAngleFin());
		double stepAngle = formatDouble(BalayageSectoriel.class,"pasAngulaire",balSectoriel.getPasAngulaire());
		// The shot count is computed from the angular range and step.
		int nbShots = ImpactTools.computeNbTirs(balSectoriel);


		BasicStringTabColumn typeOndeColumn = new BasicStringTabColumn(new LocalizedString(
				LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
				LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE).getValue(),
				new BasicStringEntry[] {new BasicStringEntry(ImpactTools.convertTypeOnde(balSectoriel.getTypeOnde()))});


		BasicIntegerTabColumn apertureColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupActiveApertureLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(aperture, elementsConverter, EEntryValueUnit.NONE)}	);
		BasicIntegerTabColumn firstElementColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFirstEltLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(firstElement, EEntryValueUnit.NONE)}	);
		BasicDoubleTabColumn startAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStartAngleLabel(),
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(startAngle,degreeConverter, EEntryValueUnit.NONE)}	);
		BasicDoubleTabColumn stopAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStopAngleLabel(),
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(stopAngle, degreeConverter, EEntryValueUnit.NONE)}	);
		// The angular step uses the degree-with-unit converter that prints the value as passed.
		BasicDoubleTabColumn stepAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStepAngleLabel(),
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(stepAngle, twoDecimalDegreeConverter, EEntryValueUnit.NONE)}	);
		BasicIntegerTabColumn nbShotsColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNbShotsLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(nbShots, EEntryValueUnit.NONE)});

		delayLawsColumns.add(typeOndeColumn);
		delayLawsColumns.add(apertureColumn);
		delayLawsColumns.add(firstElementColumn);
		delayLawsColumns.add(startAngleColumn);
		delayLawsColumns.add(stopAngleColumn);
		delayLawsColumns.add(stepAngleColumn);
		delayLawsColumns.add(nbShotsColumn);

		// Depth focalisation adds start and end depth; soundpath adds one path column; distance
		// adds start distance and tilt; none adds nothing.
		if (balSectoriel.getFocalisation() != null && balSectoriel.getFocalisation() instanceof FocalisationProfondeur) {
			FocalisationProfondeur profondeurBS = (FocalisationProfondeur)balSectoriel.getFocalisation();
			double profDebut = formatDouble(FocalisationProfondeur.class,"profondeurDebut", profondeurBS.getProfondeurDebut()); 
			double profFin = formatDouble(FocalisationProfondeur.class,"profondeurFin", profondeurBS.getProfondeurFin());

			BasicDoubleTabColumn profDebutColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthStartLabel(),
					new BasicDoubleEntry[] 
					{
					new BasicDoubleEntry(profDebut, mmInchConverter, EEntryValueUnit.NONE)}	);
			BasicDoubleTabColumn profFinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthStopLabel(),
					new BasicDoubleEntry[] 
					{
					new BasicDoubleEntry(profFin, mmInchConverter, EEntryValueUnit.NONE)});
			delayLawsColumns.add(profDebutColumn);
			delayLawsColumns.add(profFinColumn);
		}
		else if (balSectoriel.getFocalisation() != null && balSectoriel.getFocalisation() instanceof FocalisationParcoursUT) {
			// Soundpath focalisation reports one path length in millimetres or inches.
			FocalisationParcoursUT profondeurBS = (FocalisationParcoursUT)balSectoriel.getFocalisation();
			double profTrajet = formatDouble(FocalisationParcoursUT.class,"profondeurTrajet",profondeurBS.getProfondeurTrajet());

			BasicDoubleTabColumn profTrajetColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupSoundpathLabel(), 
					new BasicDoubleEntry[] 
					{
					new BasicDoubleEntry(profTrajet, mmInchConverter, EEntryValueUnit.NONE)}	);
			delayLawsColumns.add(profTrajetColumn);

		} else if (balSectoriel.getFocalisation() != null && balSectoriel.getFocalisation() instanceof FocalisationDistance) {
			// Distance focalisation reports a start distance and a tilt angle in degrees.
			FocalisationDistance profondeurBS = (FocalisationDistance)balSectoriel.getFocalisation();
			double distDebut = formatDouble(FocalisationDistance.class,"distanceDebut", profondeurBS.getDistanceDebut());
			double angleInclinaison = formatDouble(FocalisationDistance.class,"angleInclinaison", profondeurBS.getAngleInclinaison());

			BasicDoubleTabColumn distDebutColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDistanceStartLabel(), 
					new BasicDoubleEntry[] 
					{
					new BasicDoubleEntry(distDebut, mmInchConverter, EEntryValueUnit.NONE)});
			BasicDoubleTabColumn angleInclinaisonColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDistanceTiltLabel(), 
					new BasicDoubleEntry[] 
					{
					new BasicDoubleEntry(angleInclinaison, degreeConverter, EEntryValueUnit.NONE)});
			delayLawsColumns.add(distDebutColumn);
			delayLawsColumns.add(angleInclinaisonColumn);

		}


	}

	/**
	 * Adds the delay law columns describing a compound scan.
	 */
	private static void buildCompoundScanItem(List<BasicTabColumn<?, ?>> delayLawsColumns, Balayage balayage) {
		// Category of balayage
		String balayageType = LocalizationResourceManager.getSingleton().getLangManager().getBundle()
				.getString(CVLangUtils.getBundleKey(UiCalibrationBalayage.EnumTypeBalayage.COMPOUND));
		// Compound scans follow the sectorial layout, with the first element read directly and the
		// angular step computed.
		BasicStringTabColumn nameColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(),
				new BasicStringEntry(balayageType));
		delayLawsColumns.add(nameColumn);

		// The cast relies on the caller's instanceof BalayageCompound test.
		BalayageCompound balCompound = (BalayageCompound) balayage;

		int aperture = formatInteger(BalayageCompound.class, "ouverture", ImpactTools.getAperture(balayage));
		// The first element is reported as stored, without rounding.
		int firstElement = balCompound.getPremierElement();
		double startAngle = formatDouble(BalayageCompound.class, "angleDebut", balCompound.getAngleDebut());
		double stopAngle = formatDouble(BalayageCompound.class, "angleFin", balCompound.getAngleFin());
		// The step is computed by ImpactTools rather than read from the scan.
		double stepAngle = ImpactTools.computeAngleStep(balCompound);
		int nbShots = ImpactTools.computeNbTirs(balCompound);

		// Build columns for Delay Laws
		BasicStringTabColumn typeOndeColumn = new BasicStringTabColumn(new LocalizedString(LocalizationResourceManager.getSingleton()
				.getLangManager().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE).getValue(),
				new BasicStringEntry(ImpactTools.convertTypeOnde(balCompound.getTypeOnde())));
		BasicIntegerTabColumn apertureColumn = new BasicIntegerTabColumn(
				ImpactRapportTextResourceProvider.getUltrasoundSetupActiveApertureLabel(),
				new BasicIntegerEntry(Integer.valueOf(aperture), elementsConverter, EEntryValueUnit.NONE));
		BasicIntegerTabColumn firstElementColumn = new BasicIntegerTabColumn(
				ImpactRapportTextResourceProvider.getUltrasoundSetupFirstEltLabel(),
				new BasicIntegerEntry(Integer.valueOf(firstElement), EEntryValueUnit.NONE));
		BasicDoubleTabColumn startAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStartAngleLabel(),
				new BasicDoubleEntry(Double.valueOf(startAngle), degreeConverter, EEntryValueUnit.NONE));
		BasicDoubleTabColumn stopAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStopAngleLabel(),
				new BasicDoubleEntry(Double.valueOf(stopAngle), degreeConverter, EEntryValueUnit.NONE));
		// The computed step is shown unrounded through the degree-with-unit converter.
		BasicDoubleTabColumn stepAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStepAngleLabel(),
				new BasicDoubleEntry(Double.valueOf(stepAngle), twoDecimalDegreeConverter, EEntryValueUnit.NONE));
		BasicIntegerTabColumn nbShotsColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNbShotsLabel(),
				new BasicIntegerEntry(Integer.valueOf(nbShots), EEntryValueUnit.NONE));
		delayLawsColumns.add(typeOndeColumn);
		delayLawsColumns.add(apertureColumn);
		delayLawsColumns.add(firstElementColumn);
		delayLawsColumns.add(startAngleColumn);
		delayLawsColumns.add(stopAngleColumn);
		delayLawsColumns.add(stepAngleColumn);
		delayLawsColumns.add(nbShotsColumn);

		// Focalisation columns follow the same three cases as the sectorial scan; any other or
		// null focalisation adds nothing.
		if ((balCompound.getFocalisation() != null) && (balCompound.getFocalisation() instanceof FocalisationProfondeur)) {
			FocalisationProfondeur profondeurBS = (FocalisationProfondeur) balCompound.getFocalisation();
			double profDebut = formatDouble(FocalisationProfondeur.class, "profondeurDebut", profondeurBS.getProfondeurDebut());
			double profFin = formatDouble(FocalisationProfondeur.class, "profondeurFin", profondeurBS.getProfondeurFin());
			BasicDoubleTabColumn profDebutColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthStartLabel(),
					new BasicDoubleEntry(Double.valueOf(profDebut), mmInchConverter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn profFinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthStopLabel(),
					new BasicDoubleEntry(Double.valueOf(profFin), mmInchConverter, EEntryValueUnit.NONE));
			delayLawsColumns.add(profDebutColumn);
			delayLawsColumns.add(profFinColumn);
		} else if ((balCompound.getFocalisation() != null) && (balCompound.getFocalisation() instanceof FocalisationParcoursUT)) {
			FocalisationParcoursUT profondeurBS = (FocalisationParcoursUT) balCompound.getFocalisation();
			double profTrajet = formatDouble(FocalisationParcoursUT.class, "profondeurTrajet", profondeurBS.getProfondeurTrajet());
			BasicDoubleTabColumn profTrajetColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupSoundpathLabel(),
					new BasicDoubleEntry(Double.valueOf(profTrajet), mmInchConverter, EEntryValueUnit.NONE));
			delayLawsColumns.add(profTrajetColumn);
		} else if ((balCompound.getFocalisation() != null) && (balCompound.getFocalisation() instanceof FocalisationDistance)) {
			FocalisationDistance profondeurBS = (FocalisationDistance) balCompound.getFocalisation();
			double distDebut = formatDouble(FocalisationDistance.class, "distanceDebut", profondeurBS.getDistanceDebut());
			double angleInclinaison = formatDouble(FocalisationDistance.class, "angleInclinaison", profondeurBS.getAngleInclinaison());
			BasicDoubleTabColumn distDebutColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDistanceStartLabel(),
					new BasicDoubleEntry(Double.valueOf(distDebut), mmInchConverter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn angleInclinaisonColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDistanceTiltLabel(),
					new BasicDoubleEntry(Double.valueOf(angleInclinaison), degreeConverter, EEntryValueUnit.NONE));
			delayLawsColumns.add(distDebutColumn);
			delayLawsColumns.add(angleInclinaisonColumn);
		}
	}

	/**
	 * Builds the item listing the emission and reception probes.
	 */
	private static ARapportItemElement<?> buildERProbeItem(Transducer emissionTransducer, Transducer receptionTransducer) {
		// Builds the probes group with emission name first and reception name second; for a
		// single-probe salvo both may show the same name.
		ARapportItemElement<?> eProbeElement = new RapportItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupEProbeLabel(),
				new BasicStringEntry(emissionTransducer.getIdNom()));
		ARapportItemElement<?> rProbeElement = new RapportItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupRProbeLabel(),
				new BasicStringEntry(receptionTransducer.getIdNom()));

		// The two rows are wrapped in one named property element.
		return new RapportItemElementProperty(ImpactRapportTextResourceProvider.getUltrasoundSetupProbesLabel(),
				new MultipleElement(eProbeElement, rProbeElement));
	}

	/**
	 * Builds the hardware setup table of the rafale and adds it to the rapport items.
	 *
	 * @param rafaleElements
	 *            : list of rapport items to which the hardware setup item is added
	 */
	private static void buildHardwareSetupItem(Impact impact, Preferences preferences, List<ARapportItemElement<?>> rafaleElements, Rafale rafale,
			Transducer emissionTransducer, Transducer receptionTransducer) {
		// Builds the single-row hardware table of a salvo: PRF, total gain, delay, depth, sampling
		// frequency, voltage, pulse width, averaging and filter.
		ARapportItemElement<?> hardwareSetupElement;

		double prfKHz, gainAna, gainNumSum, gainNumAdjust, gainGeneral, frqEchant, profondeur, depart;
		double T0;
		double L;
		int pulseWidth, voltage;

		// build hardware element
		RafaleParamAcq rafaleParamAcq = rafale.getRafaleParamAcq();

		// build hardware tab columns
		// acquisition param hard elements
		prfKHz = formatDouble(RafaleParamAcq.class, "prf", rafaleParamAcq.getPrf()) / 1000.0;
		// PRF is divided by 1000 before display in kilohertz, so 2000 becomes 2.0 kHz.
		Gain gain = rafaleParamAcq.getGain();
		gainAna = formatDouble(Gain.class, "gainAnaElementaire", gain.getGainAnaElementaire());
		gainNumSum = formatDouble(Gain.class, "gainNumSomme", gain.getGainNumSomme());
		gainNumAdjust = formatDouble(Gain.class, "gainNumAjustement", gain.getGainNumAjustement());
		// The total gain sums the three rounded gains, for example 20 + 6 + 3 = 29 dB.
		gainGeneral = gainAna + gainNumSum + gainNumAdjust;

		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		Materiau materiau = piece.getMateriau();
		// TFM scans take the start and range from FTPTools using the material; other salvos use
		// the acquisition start and depth.
		if (ImpactTools.isBalayageATFM(rafale)) {
			CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
			T0 = FTPTools.getT0(materiau, (ATFM) cb.getBalayage());
			L = FTPTools.getRange(materiau, (ATFM) cb.getBalayage());
		} else if (ImpactTools.isBalayageFTP(rafale)) {
			CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
			T0 = FTPTools.getT0(materiau, (FTP) cb.getBalayage());
			L = FTPTools.getRange(materiau, (FTP) cb.getBalayage());
		} else {
			// Acquisition start and depth are converted below like the TFM values.
			T0 = rafaleParamAcq.getDepart();
			L = rafaleParamAcq.getProfondeur();
		}

		// The converter is built unsynchronized, whatever the gates are.
		final Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(impact,
				preferences.getUnit(), rafale, false);

		// Values are converted first and then rounded with the RafaleParamAcq rules.
		depart = formatDouble(RafaleParamAcq.class, "depart", depthUnitConverter.convertForward(T0));
		profondeur = formatDouble(RafaleParamAcq.class, "profondeur", depthUnitConverter.convertForward(L));

		// Delay and depth show microseconds when the A-scan unit is TOF or the salvo is TOFD.
		boolean isTof = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF
				|| ImpactTools.isTOFDMode(rafale);

		BasicDoubleTabColumn prfColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPRFLabel(),
				new BasicDoubleEntry(Double.valueOf(prfKHz), kilohertzConverter, EEntryValueUnit.NONE));
		BasicDoubleTabColumn gainColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupGainLabel(),
				new BasicDoubleEntry(Double.valueOf(gainGeneral), decibelConverter, EEntryValueUnit.NONE));
		BasicDoubleTabColumn delayColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDelayLabel(),
				new BasicDoubleEntry(Double.valueOf(depart), isTof ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
		BasicDoubleTabColumn depthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthLabel(),
				new BasicDoubleEntry(Double.valueOf(profondeur), isTof ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));

		// transducer hardware elements
		frqEchant = formatDouble(ReglageHardTransducer.class, "freqEch", 1000.0 / emissionTransducer.getReglageHardTransducer().getSamplingPeriod());
		// Sampling frequency is computed as 1000 divided by the emission sampling period, the same
		// rule as the transducer section.
		voltage = formatInteger(ReglageHardTransducer.class, "tensionEmetteur", emissionTransducer.getReglageHardTransducer().getTensionEmetteur());
		pulseWidth = formatInteger(ReglageHardTransducer.class, "largeurPic", emissionTransducer.getReglageHardTransducer().getLargeurPic());
		// Averaging prints as a ratio, so a value of 4 shows "1:4".
		String averaging = "1:" + emissionTransducer.getReglageHardTransducer().getMoyennage().value();

		// The filter cell reads the reception transducer, while sampling, voltage and pulse width
		// read the emission transducer.
		String isFIRPresent = (receptionTransducer.getSonde().isFilterOn())
				? InfoTransducer.getFirInfoTransducer(receptionTransducer.getSonde()).getValue()
						: ImpactRapportTextResourceProvider.getUltrasoundSetupFIROffLabel();

		BasicDoubleTabColumn frqColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFrequencyLabel(),
				new BasicDoubleEntry(Double.valueOf(frqEchant), megahertzConverter, EEntryValueUnit.NONE));
		BasicIntegerTabColumn voltageColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupVoltageLabel(),
				new BasicIntegerEntry(Integer.valueOf(voltage), EEntryValueUnit.V));
		BasicIntegerTabColumn pulseWidthColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPulseWidthLabel(),
				new BasicIntegerEntry(Integer.valueOf(pulseWidth), EEntryValueUnit.NS));
		BasicStringTabColumn averagingColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupAveragingLabel(),
				new BasicStringEntry(averaging));
		BasicStringTabColumn FIROnOffColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFIRLabel(), new BasicStringEntry(isFIRPresent));

		// Column order in the table is fixed by this array.
		final ElementTab hardwareSetupTab = new ElementTab(new BasicTabColumn<?, ?>[] { prfColumn, gainColumn, delayColumn, depthColumn,
				frqColumn, voltageColumn, pulseWidthColumn, averagingColumn, FIROnOffColumn });

		hardwareSetupElement = new RapportTabItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupHardwareSetupLabel(), hardwareSetupTab, false, false);

		// Add to rafaleElements
		rafaleElements.add(hardwareSetupElement);
	}

    /**
     * Builds the screenshot list from files in the screenshot repository folder; returns null
     * without job details, screenshots or when there are none.
     */
    public static ARapportItem<?> buildScreenshotTableItem(final IRepository screenshotRepository, final JobDetails jobDetails) {

        List<RapportIndexItemElement> elementsIndex = new ArrayList<>();

        // A null job or screenshot list skips straight to returning null.
        if (jobDetails != null && jobDetails.getScreenshots() != null) {

            int nbScreenshot = jobDetails.getScreenshots().size();

            // An empty list also returns null, unlike the data-file variant, which returns an
            // empty item.
            if (nbScreenshot != 0) {

                int index = 0;

                // Only the names are read from the screenshots; their visibility flags are not.
                List<String> screenshotNames = jobDetails.getScreenshots().stream().map(isc -> isc.getName()).collect(Collectors.toList());

                for (String screenshotName : screenshotNames) {

                    List<ARapportItemElement<?>> screenshotElements = new ArrayList<>();
                    // The file path joins the repository folder, the platform separator and the
                    // screenshot name.
                    File file = new File(screenshotRepository.getExternalPath() + File.separator + screenshotName);
                    IEntry entry = new CaptureFileEntry(file);

                    // Every repository screenshot is passed as visible.
                    buildScreenshotElements(screenshotName, elementsIndex, index, screenshotElements, entry, true);

                    // The index grows even when a file is missing, so numbering keeps gaps: if the
                    // second is missing, "#1" and "#3" appear.
                    index++;
                }

                // The screenshot-specific list type marks the item as inspection data screenshots.
                return new InspectionDataRapportItemList(RapportItemCategory.SCREENSHOTS, elementsIndex);
            }
        }

        return null;
    }

    /**
     * Builds the screenshot list from entries inside the data file, keeping each screenshot's
     * visible flag.
     */
    public static ARapportItem<?> buildScreenshotTableItem(final IImpactDataFile impactDataFile, final JobDetails jobDetails) {

        List<RapportIndexItemElement> elementsIndex = new ArrayList<>();

        // A present but empty screenshot list gives an empty item rather than null.
        if (jobDetails != null && jobDetails.getScreenshots() != null) {

            int index = 0;

            for (Screenshot screenshot : jobDetails.getScreenshots()) {

                List<ARapportItemElement<?>> screenshotElements = new ArrayList<>();

                // The entry is resolved inside the data file by screenshot name.
                IEntry entry = impactDataFile.getScreenshotSubEntry(screenshot.getName());

                // Unlike the repository variant, hidden screenshots are kept with their visible
                // flag set to false.
                buildScreenshotElements(screenshot.getName(), elementsIndex, index, screenshotElements, entry, screenshot.isVisible());

                index++;
            }

            // Returned even if no entry could be read.
            return new InspectionDataRapportItemList(RapportItemCategory.SCREENSHOTS, elementsIndex);
        }

        return null;
    }

    /**
     * Builds the indication table from saved indications and a characteristic provider, without
     * review tools; null is returned when any needed input is missing or there are no indications.
     */
    public static ARapportItem<?> buildIndicationTableItem(final UiGenerationRapportPr.IndicationStruct indicationStruct, final boolean previewMode) {

        // Any missing part (struct, indication list, provider or data file) gives null.
        if (indicationStruct == null || indicationStruct.indications == null || indicationStruct.provider == null || indicationStruct.inspectionImpactDataFile == null) {
            return null;
        }

        List<RapportIndexItemElement> elementsIndex = new ArrayList<>();

        // An empty indication list gives null at the end.
        int nbIndications = indicationStruct.indications.getIndication().size();

        if (nbIndications != 0) {

            for (int index = 0; index < nbIndications; index++) {

                Indication impactIndication = indicationStruct.indications.getIndication().get(index);

                // G-segment indications are left out of the report.
                if (!CaptureIndicationTools.isGSegmentIndication(impactIndication.getTag())) {

                    List<ARapportItemElement<?>> indicationElements = new ArrayList<>();
                    List<String> images = impactIndication.getImages();

                    ICaptureCharacteristicProvider characteristicProvider = indicationStruct.provider;
                    // Capacity is set from the characteristic id count; columns are then added per
                    // characteristic.
                    List<BasicStringTabColumn> listTabColumns = new ArrayList<>(characteristicProvider.getCharacteristicIds().size());
                    // One Data object is reused for every characteristic, so each print call
                    // overwrites the previous value.
                    ICaptureCharacteristicAccessor.Data data = new ICaptureCharacteristicAccessor.Data();

                    for (ICaptureCharacteristic characteristic : characteristicProvider.getCharacteristics()) {

                        final ICaptureCharacteristicPrint print = characteristic.getCharacteristicPrint();

                        // The print object fills data with the formatted value for this
                        // indication.
                        print.printCaptureCharacteristic(impactIndication, data);

                        // Each column holds one cell made of the formatted value, a space and the
                        // characteristic unit.
                        BasicStringTabColumn currentCharacteristicColumn
                                = new BasicStringTabColumn(characteristic.getLocalizedLabel(),
                                        new BasicStringEntry[]{new BasicStringEntry(data.valueFormat + " " + characteristic.getLocalizedUnit(), 0)});
                        listTabColumns.add(currentCharacteristicColumn);
                    }

                    // The table is unlabelled and placed inside an unlabelled property element.
                    RapportTabItemElement indicationElement = new RapportTabItemElement("", new ElementTab(listTabColumns.toArray(new BasicStringTabColumn[listTabColumns.size()])));

                    List<ARapportItemElement<?>> elements = new ArrayList<>();

                    if (indicationElement != null) {
                        elements.add(indicationElement);
                    }

                    MultipleElement multipleElements = new MultipleElement(elements);

                    RapportItemElementProperty positionElement = new RapportItemElementProperty("", multipleElements);

                    indicationElements.add(positionElement);

                    // Preview mode leaves images out, saving image reads.
                    if (!previewMode) {
                        buildImagesElement(indicationStruct.inspectionImpactDataFile, images, indicationElements);
                    }

                    // The indication is labelled by its id, not its position.
                    buildIndexIndicationElement(elementsIndex, impactIndication.getId(), indicationElements);
                }
            }

            // The list may be empty when every indication was a G-segment.
            return new RapportItemList(RapportItemCategory.INDICATION_TABLE, elementsIndex);

        } else {
            return null;
        }
    }

    /**
     * Builds the indication table from the live indication manager, reading images from the review
     * data file.
     */
    public static ARapportItem<?> buildIndicationTableItem(final ICaptureIndicationManager managerIndications) {

        List<RapportIndexItemElement> elementsIndex = new ArrayList<>();
        // The count and the list come from the same accessor; the loop trusts them to agree.
        int nbIndications = managerIndications.getIndicationModel().getIndicationAccessor().getCountIndications();
        List<ICaptureIndicationSelectable> listIndicationSelectables
                = managerIndications.getIndicationModel().getIndicationAccessor().getCaptureIndications();

        if (nbIndications != 0) {

            for (int index = 0; index < nbIndications; index++) {

                // Each selectable wraps the capture indication that is reported.
                ICaptureIndication impactIndication = listIndicationSelectables.get(index).getCaptureIndication();

                /*Do not display G_SEGMENT indications on report*/
                if (!CaptureIndicationTools.isGSegmentIndication(impactIndication)) {

                    List<ARapportItemElement<?>> indicationElements = new ArrayList<>();

                    List<String> images = impactIndication.getImages();

                    // The characteristics table is built by buildIndicationTableElement using the
                    // manager's current provider.
                    buildIndicationTableElement(managerIndications, impactIndication, indicationElements);

                    // Images are always included here, read from the review data file or the
                    // screenshot folder.
                    buildImagesElement(RelectureViewProvider.getSingleton().getControlImpactDataFile(), images, indicationElements);

                    // The index label uses the indication id.
                    buildIndexIndicationElement(elementsIndex, impactIndication.getId(), indicationElements);

                }
            }

            // The list may be empty when every indication was a G-segment.
            return new RapportItemList(RapportItemCategory.INDICATION_TABLE, elementsIndex);
        } else {
            return null;
        }
    }

    /**
     * Reads one screenshot, Base64-encodes it and adds an indexed element; a missing or unreadable
     * entry adds nothing.
     */
    private static void buildScreenshotElements(String imageName, List<RapportIndexItemElement> elementsIndex, int index, List<ARapportItemElement<?>> screenshotElements, IEntry screenshotEntry, boolean visible) {

        List<ARapportItemElement<BasicImageEntry>> imagesElements = new ArrayList<>();
        // A missing entry is skipped without any log or placeholder.
        if (screenshotEntry.exists()) {

            // The stream is closed by try-with-resources even when reading fails.
            try (InputStream is = screenshotEntry.read()) {

                byte[] bytes = IOUtils.toByteArray(is);
                // The image bytes are embedded as Base64 text so the report needs no file
                // reference.
                String encodedImg = Base64.getEncoder().encodeToString(bytes);

                imagesElements.add(new RapportItemElement("", new BasicImageEntry(encodedImg)));

                ARapportItemElement<?> imagesElement = new RapportItemElementProperty(imageName, new MultipleImage(imagesElements));
                screenshotElements.add(imagesElement);

                ILocalizedString lclScreenshot = new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionData.LBL_SCREENSHOT);

                // The fifth argument is null and the sixth is the visible flag; the label is the
                // screenshot label and the 1-based index.
                RapportIndexItemElement indicationElementIndex
                        = new RapportIndexItemElement(lclScreenshot.getValue() + " #" + (index + 1),
                                new MultipleElement(screenshotElements), false, true, null, visible);

                elementsIndex.add(indicationElementIndex);

            } catch (IOException e) {
                // A read error is logged and printed, and the screenshot is left out.
                LogSettings.printLn(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps an indication's elements in an index element labelled with the indication label and
     * the given number.
     */
    private static void buildIndexIndicationElement(List<RapportIndexItemElement> elementsIndex, int index, List<ARapportItemElement<?>> indicationElements) {

        // The number is used as given, with no +1; callers pass indication ids.
        RapportIndexItemElement indicationElementIndex
                = new RapportIndexItemElement(ImpactRapportTextResourceProvider.getIndicationTableIndicationLabel() + " #" + index,
                        new MultipleElement(indicationElements), false, false);

        elementsIndex.add(indicationElementIndex);
    }

    /**
     * Adds an images group to an indication when it names at least one image; each image is read
     * and Base64-encoded.
     */
    private static void buildImagesElement(IInspectionImpactDataFile impactDataFile, List<String> images, List<ARapportItemElement<?>> indicationElements) {

        // An indication with no image names gets no images group.
        if (!images.isEmpty()) {

            List<ARapportItemElement<BasicImageEntry>> imagesElements = new ArrayList<>();

            for (String imageName : images) {

                IEntry imgEntry = null;

                // Try to get entry in main impact data file, else in the screenshot repository
                IEntry captureIndicationImgEntry = impactDataFile.getCaptureIndicationImageEntry(imageName);
                // The data file is tried first; only if its entry is absent is the screenshot
                // folder checked.
                if (captureIndicationImgEntry.exists()) {
                    imgEntry = captureIndicationImgEntry;
                } else {
                    // The fallback path is the repository folder plus the image name.
                    File f = new File(GekkoUtil.getApplication().getAppProperties().getScreenshotRepository().getExternalPath(), imageName);
                    if (f.exists()) {
                        imgEntry = new CaptureFileEntry(f);
                    }
                }

                // Images found nowhere are skipped and the others are still added.
                if (imgEntry != null && imgEntry.exists()) {

                    // The stream is closed automatically after reading.
                    try (InputStream is = imgEntry.read()) {

                        byte[] bytes = IOUtils.toByteArray(is);
                        String encodedImg = Base64.getEncoder().encodeToString(bytes);
                        imagesElements.add(new RapportItemElement("", new BasicImageEntry(encodedImg)));

                    } catch (IOException e) {

                        // A failed read is logged and the image is skipped.
                        LogSettings.printLn(e);
                        e.printStackTrace();
                    }
                }
            }

            // The group is added even if every image failed, giving an empty images group.
            ARapportItemElement<?> imagesElement
                    = new RapportItemElementProperty(ImpactRapportTextResourceProvider.getIndicationTableImagesLabel(), new MultipleImage(imagesElements));
            indicationElements.add(imagesElement);
        }
    }

    /**
     * Builds the characteristics table of one live indication and appends it inside an unlabelled
     * property element.
     */
    private static void buildIndicationTableElement(final ICaptureIndicationManager managerIndications,
            final ICaptureIndication impactIndication,
            List<ARapportItemElement<?>> indicationElements) {

        // The provider comes from the manager's measurement table, so columns follow the user's
        // current characteristic selection.
        ICaptureTableMeasureManager characteristicManager
                = managerIndications.getIndicationModel().getTableCharacteristicManager();

        ICaptureCharacteristicProvider characteristicProvider
                = characteristicManager.getCharacteristicProviderNode().getValue();

        List<BasicStringTabColumn> listTabColumns = new ArrayList<>(characteristicProvider.getCharacteristicIds().size());

        for (ICaptureCharacteristic characteristic : characteristicProvider.getCharacteristics()) {

            final ICaptureCharacteristicAccessor accessor = characteristic.getCharacteristicAccessor();
            // Each characteristic reads its value through its accessor.
            final ICaptureCharacteristicAccessor.Data data = accessor.getData(impactIndication);

            // Cell text is the formatted value, a space and the unit.
            BasicStringTabColumn currentCharacteristicColumn
                    = new BasicStringTabColumn(characteristic.getLocalizedLabel(),
                            new BasicStringEntry[]{new BasicStringEntry(data.valueFormat + " " + characteristic.getLocalizedUnit(), 0)});
            listTabColumns.add(currentCharacteristicColumn);
        }

        // The table is unlabelled.
        RapportTabItemElement indicationElement = new RapportTabItemElement("", new ElementTab(listTabColumns.toArray(new BasicStringTabColumn[listTabColumns.size()])));

        List<ARapportItemElement<?>> elements = new ArrayList<>();

        if (indicationElement != null) {
            elements.add(indicationElement);
        }

        MultipleElement multipleElements = new MultipleElement(elements);

        RapportItemElementProperty positionElement = new RapportItemElementProperty("", multipleElements);

        indicationElements.add(positionElement);
    }

    /**
     * A value is valid only if it is finite: NaN or either infinity gives false, and 0 or
     * negatives give true.
     */
    public static boolean isValid(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return false;
        }
        return true;
    }

    /**
     * Reports the comments job field as an editable remark; returns null when there are no job
     * fields or no comments field.
     */
    public static ARapportItem<?> buildRemarksItem(final JobDetails jobDetails) {

        List<ARapportItemElement<?>> elements = new ArrayList<>();

        if (jobDetails != null && jobDetails.getJobFields() != null) {

            JobField jobFieldComments = null;
            // Only the first comments field is used; the loop stops there.
            for (JobField jobField : jobDetails.getJobFields().getFields()) {

                if (jobField.getFieldType() == EnumJobFieldType.COMMENTS) {

                    jobFieldComments = jobField;
                    break;
                }
            }

            if (jobFieldComments != null) {

                // The fourth argument makes the remark editable in the report.
                elements.add(new RapportItemElement(jobFieldComments.getLocalizedName(), new BasicStringEntry(jobFieldComments.getFieldValue()), false, true));

                return new RapportItem(RapportItemCategory.REMARKS, elements);
            } else {
                // Without a comments field the remarks section is omitted.
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the impact model facade entry point.
     *
     * @return the impact model facade object
     */
    private static IFacade getFacade() {
        // Every formatDouble and formatInteger call goes through this facade.
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

    /**
     * Rounds a number with the facade's validator for the given model class and property name, so
     * the property string must match a property the facade knows.
     */
    public static <N extends Number> N formatValue(Class<?> type, String property, Class<N> numberType, N val) {
        // A validator is looked up on every call.
        return getFacade().getNumberValidator(type, property, numberType).formatValue(val);
    }

    /**
     * Double version of formatValue; the double arguments passed by callers are boxed into Double
     * here.
     */
    public static Double formatDouble(Class<?> type, String property, Double val) {
        return formatValue(type, property, Double.class, val);
    }

    /**
     * Integer version of formatValue.
     */
    public static Integer formatInteger(Class<?> type, String property, Integer val) {
        return formatValue(type, property, Integer.class, val);
    }

    /**
     * Gets the data-file entry of a screenshot index element; null if its first element is not an
     * image group.
     */
    public static IEntry getScreenshotEntry(RapportIndexItemElement indexItemElement) {
        // Screenshot elements hold the image property first, so the first element is the one
        // checked; an empty element list would throw.
        if (indexItemElement.getValue().getElements()[0].getValue() instanceof MultipleImage) {
            String name = indexItemElement.getValue().getElements()[0].getName();
            // The property name is the screenshot name set in buildScreenshotElements, so it finds
            // the entry in the review data file.
            return RelectureViewProvider.getSingleton().getControlImpactDataFile().getScreenshotSubEntry(name);
        } else {
            return null;
        }
    }

    /**
     * Returns the screenshot name stored as the image property's name, or null for non-screenshot
     * elements.
     */
    public static String getScreenshotFileName(RapportIndexItemElement indexItemElement) {
        if (indexItemElement.getValue().getElements()[0].getValue() instanceof MultipleImage) {
            return indexItemElement.getValue().getElements()[0].getName();
        }
        return null;
    }

    /**
     * Report item list used for the inspection data screenshots.
     */
    private static class InspectionDataRapportItemList extends RapportItemList {

        /**
         * Adds no behaviour of its own; only the two screenshot builders create it.
         */
        public InspectionDataRapportItemList(final RapportItemCategory type, final List<RapportIndexItemElement> elements) {
            super(type, elements);
        }

        public InspectionDataRapportItemList(final RapportItemCategory type, final List<RapportIndexItemElement> elements, final String imagePath) {
            super(type, elements, imagePath);
        }
    }
}
