/*
 * Builds the HTML summary shown for a parametric specimen piece and registers the model nodes that
 * summary reads. listen() passes each node whose value appears in the text to the inherited add(),
 * so the nodes registered should match the fields createBodyResume reads. createBodyResume writes
 * into the caller's StringBuffer through one HTMLInfoBuilder: the piece name, a material table, a
 * geometry section chosen by the geometry's run-time type, then weld rows. Distances go through
 * MmInchConverter and the user's preferred decimal format and unit; angles use the shared "0.#"
 * formatter with a degree label. The private makePresentation overloads append to the same
 * builder, so each one must close the tables it opens.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;
import priroVio.presenter.panels.assistants.specimen.UiWeldPr;

import fr.pelnenia.impact.core.node.model.Cao2D5CylNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.Cao2D5PlaneNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Permet de gérer la manière d'afficher une piehce
 *
 */
public class InfoPiece extends AInfoTool<PieceNode<Piece>, Piece> {

	/**
	 * Fetched once when the class loads, so every label in every summary comes from the bundle
	 * that was current at that moment.
	 */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager()
			.getBundle();

	/**
	 * Formats angles with at most one decimal, so 30.0 gives "30" and 22.46 gives "22.5". It is
	 * shared by the angular sector, the nozzle angle and the tee weld angle.
	 */
	private static final DecimalFormat formatter = new DecimalFormat("0.#");

	/**
	 * Package-private, so only code in this package creates these info tools. The node is handed
	 * to the superclass, and getModel() later returns it.
	 */
	InfoPiece(final IActivity activity, final PieceNode<Piece> pieceNode, final JComponent componentOwner) {
		super(activity, pieceNode, componentOwner);
	}

	@Override
	protected void listen() {
		// Link all node to listener
		final PieceParametriqueNode pieceParametriqueNode = getModel().getPieceParametriqueNode();
		// Every node below is reached through the parametric node, so a piece without one fails
		// here before anything is registered.
		final MateriauNode materiauNode = pieceParametriqueNode.getMateriauNode();
		final GeometrieNode geometrieNode = pieceParametriqueNode.getGeometrieNode();
		final NozzleNode nozzleNode = geometrieNode.getNozzleNode();
		final PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
		// The chamfer fields come from the weld node's tee weld child, not from the geometry. They
		// are registered whatever the current weld type is.
		final TeeWeldNode chamferTNode = pieceParametriqueNode.getWeldNode().getTeeWeldNode();

		// Both the plane and the revolution children are taken from the one CAO node, so whichever
		// extrusion type is later selected, its field is already registered.
		final Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
		final Cao2D5PlaneNode cao2D5PlaneNode = cao2D5Node.getCao2D5PlaneNode();
		final Cao2D5CylNode cao2D5CylNode = cao2D5Node.getCao2D5CylNode();

		// The weld node itself is registered, not only its leaves, so a change of weld type can
		// also reach this tool.
		add(pieceParametriqueNode.getWeldNode());// weld

		add(getModel().getIdNomNode());

		add(geometrieNode);

		// The cylinder and parallelepiped dimensions are all registered, whatever the current
		// geometry is. This lets a later switch of geometry type show values that are already
		// being watched.
		add(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
		add(geometrieNode.getCylindreExterneNode().getLongueurNode());
		add(geometrieNode.getCylindreExterneNode().getEpaisseurNode());
		add(geometrieNode.getParallelepipedeNode().getEpaisseurNode());
		add(geometrieNode.getParallelepipedeNode().getLongueurNode());
		add(geometrieNode.getParallelepipedeNode().getLargeurNode());

		add(materiauNode.getIdNomNode());
		add(materiauNode.getVitesseOndeLNode());
		add(materiauNode.getVitesseOndeTNode());
		add(materiauNode.getVitesseOndeLCalibratedNode());
		add(materiauNode.getVitesseOndeTCalibratedNode());
		add(materiauNode.getDensityNode());

		// Length, thickness and outer radius of both nozzle cylinders feed the two nozzle tables
		// built further down.
		add(nozzleNode.getFirstCylinderNode().getLongueurNode());
		add(nozzleNode.getFirstCylinderNode().getEpaisseurNode());
		add(nozzleNode.getFirstCylinderNode().getRayonExterneNode());
		add(nozzleNode.getSecondCylinderNode().getLongueurNode());
		add(nozzleNode.getSecondCylinderNode().getEpaisseurNode());
		add(nozzleNode.getSecondCylinderNode().getRayonExterneNode());

		// The four lengths and the angle match the rows of the tee weld tables. The DXF content
		// node follows, and the extrusion dimension, revolution radius and angular sector match
		// the rows of the CAO 2.5D branches.
		add(pieceTeeWeldNode.getL1Node());
		add(pieceTeeWeldNode.getL2Node());
		add(pieceTeeWeldNode.getL3Node());
		add(pieceTeeWeldNode.getL4Node());
		add(pieceTeeWeldNode.getAngleNode());
		add(cao2D5Node.getDxfContentNode());
		add(cao2D5PlaneNode.getDimExtrusionNode());
		add(cao2D5CylNode.getRayonRevolNode());
		add(cao2D5CylNode.getSecteurAngulaireNode());

		// The chamfer angles and heights, the T value and the height and length of both back
		// strips come last.
		add(chamferTNode.getA1Node());
		add(chamferTNode.getHC1Node());
		add(chamferTNode.getA2Node());
		add(chamferTNode.getHC2Node());
		add(chamferTNode.getTNode());
		add(chamferTNode.getBackStrip1Node().getHNode());
		add(chamferTNode.getBackStrip1Node().getLNode());
		add(chamferTNode.getBackStrip2Node().getHNode());
		add(chamferTNode.getBackStrip2Node().getLNode());
	}

	/**
	 * Writes the whole summary. maxLength goes to the builder unchanged, and a piece that is not a
	 * PieceParametrique fails at the cast below with a ClassCastException.
	 */
	@Override
	protected void createBodyResume(final StringBuffer sb, final Piece pojo, final int maxLength) {

		// This is the distance unit. Here it is only used to derive the speed unit label for the
		// two velocity rows.
		final EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		final DecimalFormat distanceFormatter = getFacade().getPreferencesNode()
				.getDecimalFormatNode(2, 3).getValue();

		final PieceParametrique piecePara = (PieceParametrique) pojo;
		final Geometrie geom = piecePara.getGeometrie();
		final Materiau materiau = piecePara.getMateriau();

		final Weld weld = piecePara.getWeld();
		// Every row and table below goes into this one builder, which writes into sb. The order of
		// start and finish calls therefore decides the nesting of the HTML.
		final HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

		// The piece name is the title, and the first table holds only the material rows.
		builder.addPIVText(pojo.getIdNom());
		builder.startTable(true);

		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_MATERIAL),
				materiau.getIdNom());
		// The longitudinal velocity is converted by the speed converter and formatted with the
		// distance pattern. Its unit label comes from mapping the distance unit to a speed unit.
		// The calibration flag and the localized suffix are handed to the builder with the value.
		builder.addFullRowWithCalibration( resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_LW_VELOCITY),
				distanceFormatter.format(SpeedMeterInchConverter.get().convertForward(materiau.getVitesseOndeL()))
				+ " " + CVUnitStringUtilities
								.createLocalizedUnit(SpeedUnitConverter.get().convertForward(unit))
								.getValue(),
				materiau.isVitesseOndeLCalibrated(),
				" " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED));
		// Same construction as the longitudinal row, using the transverse velocity and its own
		// calibration flag.
		builder.addFullRowWithCalibration( resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY),
				distanceFormatter.format(SpeedMeterInchConverter.get().convertForward(materiau.getVitesseOndeT())) + " "
						+ CVUnitStringUtilities
								.createLocalizedUnit(SpeedUnitConverter.get().convertForward(unit))
								.getValue(),
				materiau.isVitesseOndeTCalibrated(), " " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED));
		// Closes the material table, so the geometry branch below always starts a fresh table.
		builder.finishTable();

		// Only the first matching geometry type is rendered. An unmatched geometry adds nothing
		// here. Each branch starts the table its rows go in.
		if (geom instanceof CylindreExterne) {
			builder.startTable(true);
			makePresentation(piecePara, (CylindreExterne) geom, builder);
		} else if (geom instanceof Parallelepipede) {
			builder.startTable(true);
			makePresentation(piecePara, (Parallelepipede) geom, builder);
		} else if ((Object) geom instanceof Nozzle) {
			builder.startTable(true);
			// Going through Object means the compiler does not check whether Geometrie and Nozzle
			// are related, so the test and the cast are decided at run time. weld must be null or
			// a NozzleWeld here, or the cast throws ClassCastException; null is what makes the
			// nozzle branch show the fillet.
			makePresentation((Nozzle) (Object) geom, (NozzleWeld) weld, builder);
		} else if (geom instanceof Cao2D5) {
			builder.startTable(true);
			makePresentation((Cao2D5) geom, builder);
		}

		// With no weld, nothing weld-related is written and the method goes straight to the final
		// table close.
		if (weld != null) {
			if (weld instanceof WeldSTS) {
				final WeldSTS weldSTS = (WeldSTS) weld;
				// The same "weld + chamfer name" string is used as both label and value, and the
				// row lands in the geometry table still open from above.
				builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_WELD)+
						" " + resourceBundle.getString(CVLangUtils.getBundleKey(weldSTS.getChamfer())),
						resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_WELD)+ " " +
						resourceBundle.getString(CVLangUtils.getBundleKey(weldSTS.getChamfer())));
			} else if ((Object) geom instanceof PieceTeeWeld
					&& weld instanceof TeeWeld) {
				// This branch runs only when both the geometry and the weld are of the tee weld
				// kind. The method it calls opens and closes its own titled tables.
				makePresentation((PieceTeeWeld) (Object) geom, (TeeWeld) weld, builder);
			} else if ((Object) geom instanceof Nozzle
					&& weld instanceof NozzleWeld) {
				// The nozzle weld section gets its own title and table, which is closed right here
				// so the nozzle's table structure is not affected.
				final NozzleWeld nozzleWeld = (NozzleWeld)weld;
				builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_WELD));
				builder.startTable(true);
				// The type label comes from the weld's positioning bundle key.
				builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_NOZZLE_WELD_TYPE),
						resourceBundle.getString(CVLangUtils.getPositioningBundleKey(nozzleWeld)));
				// The profile shown is a chamfer derived from the nozzle weld by UiWeldPr rather
				// than read from a stored field.
				builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_PROFILE),
						resourceBundle.getString(CVLangUtils.getBundleKey(UiWeldPr.getPseudoChamfer(nozzleWeld))));
				builder.finishTable();
			}
		}
		// Final close for the summary: it ends the table the cylinder, parallelepiped or Cao2D5
		// branch started, which a WeldSTS row also goes in.
		builder.finishTable();

	}

	/**
	 * Show cao2d5 piece
	 * @param cao2D5
	 * @param builder
	 */
	private void makePresentation(final Cao2D5 cao2D5, final HTMLInfoBuilder builder) {
		// Dispatches on the concrete CAO 2.5D kind. Each sub-method adds rows to the table the
		// caller already opened.
		if (cao2D5 instanceof Cao2D5Plane) {
			makePresentation((Cao2D5Plane) cao2D5, builder);
		} else if (cao2D5 instanceof Cao2D5Cyl) {
			makePresentation((Cao2D5Cyl) cao2D5, builder);
		} else {
			// Any CAO 2.5D kind other than planar or revolution stops the summary with this
			// exception instead of showing partial rows.
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Show cao2d5Plane information
	 * @param cao2D5Plane
	 * @param builder
	 */
	private void makePresentation(final Cao2D5Plane cao2D5Plane, final HTMLInfoBuilder builder) {
		// The unit and the format are read from the preferences on each call, so the summary
		// follows the current settings every time it is built.
		final EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		final DecimalFormat distanceFormatter = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();

		// The first row names the extrusion type as planar, and the second gives its extrusion
		// length in the preferred unit.
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_TYPE_EXTRUSION),
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_PLANAR));

		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Planar.LBL_LENGTH),
				distanceFormatter.format(
						MmInchConverter.get().convertForward(cao2D5Plane.getDimExtrusion())) + " " + CVUnitStringUtilities
								.createLocalizedUnit(unit).getValue());
	}

	/**
	 * Show cao2d5 cylindrical information
	 * @param cao2D5Cyl
	 * @param builder
	 */
	private void makePresentation(final Cao2D5Cyl cao2D5Cyl, final HTMLInfoBuilder builder) {
		final EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		final DecimalFormat distanceFormatter = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();

		// The first row names the extrusion type as revolution, and the radius and angular sector
		// rows follow it.
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_TYPE_EXTRUSION),
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_REVOLUTION));

		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Revolution.LBL_RADIUS),
				distanceFormatter.format(
						MmInchConverter.get().convertForward(cao2D5Cyl.getRayonRevol())) + " " + CVUnitStringUtilities
								.createLocalizedUnit(unit).getValue());

		// The angular sector is not a distance, so it skips MmInchConverter and uses the shared
		// one-decimal formatter with a degree label.
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Revolution.LBL_ANGULAR_SECTOR),
				formatter
						.format(cao2D5Cyl.getSecteurAngulaire()) + " " + CVUnitStringUtilities
								.createLocalizedUnit(EnumUnit.DEGREE).getValue());
	}

	/**
	 * Show parallelepiped information
	 * @param piece
	 * @param geometrie
	 * @param builder
	 */
	private void makePresentation(final PieceParametrique piece, final Parallelepipede geometrie,
			final HTMLInfoBuilder builder) {
		final EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		final DecimalFormat distanceFormatter = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
		// Thickness is taken from ImpactTools.getSpecimenThickness(piece), not from a field of the
		// parallelepiped, which is why the whole piece is passed in.
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_THICKNESS),
				distanceFormatter.format(
						MmInchConverter.get().convertForward(ImpactTools.getSpecimenThickness(piece))) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

		// The length row shows getLargeur and the width row shows getLongueur.
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_LENGTH),
				distanceFormatter.format(
						MmInchConverter.get().convertForward(geometrie.getLargeur())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_WIDTH),
				distanceFormatter.format(
						MmInchConverter.get().convertForward(geometrie.getLongueur())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
	}

	/**
	 * Show cylinder information
	 * @param piece
	 * @param geometrie
	 * @param builder
	 */
	private void makePresentation(final PieceParametrique piece, final CylindreExterne geometrie,
			final HTMLInfoBuilder builder) {
		final DecimalFormat distanceFormatter = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
		final EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		// As for the parallelepiped, thickness comes from the piece through ImpactTools rather
		// than from the cylinder geometry.
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_THICKNESS),
				distanceFormatter.format(
						MmInchConverter.get().convertForward(ImpactTools.getSpecimenThickness(piece))) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

		// The diameter is derived from the stored outer radius before conversion: a radius of 12.5
		// passes 25 to the converter.
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_DIAMETER),
				distanceFormatter.format(
						MmInchConverter.get().convertForward(geometrie.getRayonExterne() * 2)) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_LENGTH),
				distanceFormatter.format(
						MmInchConverter.get().convertForward(geometrie.getLongueur())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

	}

	/**
	 * get nozzle information
	 * @param pojo
	 * @param builder
	 */
	private void makePresentation(final Nozzle pojo, final NozzleWeld nozzleWeld, final HTMLInfoBuilder builder) {
		final Nozzle nozzle = pojo;
		final EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		final DecimalFormat distanceDF = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();

		// Ends the current row and closes the table the nozzle branch started before the nozzle
		// opens its own titled tables.
		builder.addEndRow();
		builder.finishTable();

		// The first cylinder table shows thickness, length and a diameter computed as twice the
		// outer radius, in that order.
		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_FIRST_CYLINDER));
		builder.startTable(true);
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_THICKNESS),
				distanceDF.format(
						MmInchConverter.get().convertForward(nozzle.getFirstCylinder().getEpaisseur())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_LENGTH),
				distanceDF.format(
						MmInchConverter.get().convertForward(nozzle.getFirstCylinder().getLongueur())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_DIAMETER),
				distanceDF.format(
						MmInchConverter.get().convertForward(nozzle.getFirstCylinder().getRayonExterne() * 2)) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.finishTable();
		// The second cylinder table has the same three rows plus the nozzle angle, which is
		// formatted with one decimal in degrees.
		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_SECOND_CYLINDER));
		builder.startTable(true);
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_THICKNESS),
				distanceDF.format(
						MmInchConverter.get().convertForward(nozzle.getSecondCylinder().getEpaisseur())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_LENGTH),
				distanceDF.format(
						MmInchConverter.get().convertForward(nozzle.getSecondCylinder().getLongueur())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_DIAMETER),
				distanceDF.format(
						MmInchConverter.get().convertForward(nozzle.getSecondCylinder().getRayonExterne() * 2)) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Short.LBL_NOZZLE_ANGLE),
				formatter
						.format(nozzle.getNozzleAngle()) + " " + CVUnitStringUtilities
								.createLocalizedUnit(EnumUnit.DEGREE).getValue());
		builder.finishTable();

		// nozzleWeld is the weld cast by the caller, so it is null exactly when the piece had no
		// weld.
		if (nozzleWeld == null) {
			// The fillet is only shown when the nozzle has no weld
			builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_FILLET));
			builder.startTable(true);
			builder.addFullRow(
					resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Short.LBL_OUTER_RADIUS),
					distanceDF.format(
							MmInchConverter.get().convertForward(nozzle.getFillet().getOuterRadius())) + " "
							+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
			builder.addFullRow(
					resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Short.LBL_INNER_RADIUS),
					distanceDF.format(
							MmInchConverter.get().convertForward(nozzle.getFillet().getInnerRadius())) + " "
							+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
			builder.finishTable();
		}
	}

	/**
	 * Show Tee weld information
	 * @param pojo
	 * @param chamferT
	 * @param builder
	 */
	private void makePresentation(final PieceTeeWeld pojo, final TeeWeld chamferT, final HTMLInfoBuilder builder) {
		// Writes two titled tables, one for the four lengths and one for the angle and two
		// thicknesses. Each table is opened and closed here, so they sit apart from any table the
		// caller has open.
		final PieceTeeWeld pieceTeeWeld = pojo;
		final EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		final DecimalFormat distanceDF = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();

		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_LENGTHS));
		builder.startTable(true);
		// The row labels L1 to L4 are literal, not localized, and match the names of the node
		// fields registered in listen().
		builder.addFullRow("L1",
				distanceDF.format(MmInchConverter.get().convertForward(pieceTeeWeld.getL1())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow("L2",
				distanceDF.format(MmInchConverter.get().convertForward(pieceTeeWeld.getL2())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow("L3",
				distanceDF.format(MmInchConverter.get().convertForward(pieceTeeWeld.getL3())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow("L4",
				distanceDF.format(MmInchConverter.get().convertForward(pieceTeeWeld.getL4())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.finishTable();

		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_ANGLE_THICKNESS));
		builder.startTable(true);
		// The angle "a" uses the shared one-decimal formatter with a degree label. e1 and e2 are
		// distances, converted and formatted like the lengths.
		builder.addFullRow("a",
				formatter.format(pieceTeeWeld.getAngle()) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
		builder.addFullRow("e1",
				distanceDF.format(MmInchConverter.get().convertForward(pieceTeeWeld.getE1())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow("e2",
				distanceDF.format(MmInchConverter.get().convertForward(pieceTeeWeld.getE2())) + " "
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.finishTable();

	}
}
