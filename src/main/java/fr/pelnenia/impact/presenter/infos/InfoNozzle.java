/*
 * Builds the HTML summary of a nozzle specimen: one table for the first cylinder, one for the
 * second cylinder plus the nozzle angle, and a fillet table only when no nozzle weld is set. The
 * weld is not read from the Nozzle model but from the context of the UiNozzlePr presenter. That
 * happens in listen, which passes the weld node to the inherited add method along with the nozzle
 * node and both cylinders' length, thickness and outer-radius nodes, and again on each
 * createBodyResume call. Distances go through MmInchConverter and are labelled with the distance
 * unit from the preferences node.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiNozzlePr;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoNozzle extends AInfoTool<NozzleNode, Nozzle>
{

	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * A plain DecimalFormat using the JVM default locale, applied only to the nozzle angle.
	 * Pattern 0.# keeps at most one fractional digit, so 45.0 prints as 45.
	 */
	private static final DecimalFormat formatter = new DecimalFormat("0.#");

	InfoNozzle(IActivity casContext, NozzleNode node, JComponent componentOwner)
	{
		super(casContext, node, componentOwner);
	}

	@Override
	protected void listen()
	{
		NozzleNode nozzleNode = this.getModel();
		add(getModel());
		add(nozzleNode.getFirstCylinderNode().getLongueurNode());
		add(nozzleNode.getFirstCylinderNode().getEpaisseurNode());
		add(nozzleNode.getFirstCylinderNode().getRayonExterneNode());

		add(nozzleNode.getSecondCylinderNode().getLongueurNode());
		add(nozzleNode.getSecondCylinderNode().getEpaisseurNode());
		add(nozzleNode.getSecondCylinderNode().getRayonExterneNode());
		add(getNozzleWeldNode());
	}

	/**
	 * Looks up the UiNozzlePr presenter on each call, so listen and createBodyResume both read
	 * whatever weld node that presenter's context holds at that moment.
	 */
	private NozzleWeldNode<NozzleWeld> getNozzleWeldNode()
	{
		return ACVPresenter.getPresenter(UiNozzlePr.class).getContext().getNozzleWeldNode();
	}

	@Override
	protected void createBodyResume(StringBuffer html, Nozzle pojo, int maxWidth)
	{
		Nozzle nozzle = pojo;
		// Read once per render, so every distance cell in the three tables shares the same unit
		// label.
		EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		// Obtained from the preferences node with arguments 2 and 3, and applied to every
		// converted distance below.
		DecimalFormat distanceDF = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
		HTMLInfoBuilder builder = new HTMLInfoBuilder(html, maxWidth);

		// First cylinder.
		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_FIRST_CYLINDER));
		builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);

		// Thickness.
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_THICKNESS));
		builder.addColumnSeparator();
		// Each distance passes through convertForward before formatting, so the stored value is
		// shown in converted form next to the preference unit label.
		builder.addColumn(
				distanceDF.format(MmInchConverter.get().convertForward(nozzle.getFirstCylinder().getEpaisseur())) + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addEndRow();

		// Length.
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_LENGTH));
		builder.addColumnSeparator();
		builder.addColumn(
				distanceDF.format(MmInchConverter.get().convertForward(nozzle.getFirstCylinder().getLongueur())) + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addEndRow();

		// Diameter.
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_DIAMETER));
		builder.addColumnSeparator();
		// The diameter is twice the stored outer radius, doubled before conversion, e.g. a radius
		// of 50 passes 100 to convertForward.
		builder.addColumn(distanceDF.format(MmInchConverter.get().convertForward(2 * nozzle.getFirstCylinder().getRayonExterne())) + " "
				+ UnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addEndRow();
		builder.finishTable();

		// Second cylinder.
		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_SECOND_CYLINDER));
		// This table repeats the first cylinder's three rows for the second cylinder and adds the
		// angle row before it is closed.
		builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
		// Thickness.
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_THICKNESS));
		builder.addColumnSeparator();
		builder.addColumn(
				distanceDF.format(MmInchConverter.get().convertForward(nozzle.getSecondCylinder().getEpaisseur())) + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addEndRow();

		// Length.
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_LENGTH));
		builder.addColumnSeparator();
		builder.addColumn(
				distanceDF.format(MmInchConverter.get().convertForward(nozzle.getSecondCylinder().getLongueur())) + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addEndRow();

		// Diameter.
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_DIAMETER));
		builder.addColumnSeparator();
		builder.addColumn(distanceDF.format(MmInchConverter.get().convertForward(2 * nozzle.getSecondCylinder().getRayonExterne())) + " "
				+ UnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addEndRow();

		// Nozzle angle
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Short.LBL_NOZZLE_ANGLE));
		builder.addColumnSeparator();
		// The angle skips MmInchConverter and uses the fixed degree unit, so it does not follow
		// the distance preference.
		builder.addColumn(formatter.format(nozzle.getNozzleAngle()) + " " + UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
		builder.addEndRow();
		builder.finishTable();

		// Read from the presenter context rather than from the Nozzle argument; a null value is
		// what selects the fillet table.
		NozzleWeld nozzleWeld = this.getNozzleWeldNode().getValue();
		if (nozzleWeld == null)
		{
			// Fillet.
			builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_FILLET));
			builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
			// Outer radius.
			builder.addRow();
			builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Short.LBL_OUTER_RADIUS));
			builder.addColumnSeparator();
			// The fillet radii come from the Nozzle model itself and are converted like the
			// cylinder distances.
			builder.addColumn(
					distanceDF.format(MmInchConverter.get().convertForward(nozzle.getFillet().getOuterRadius())) + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
			builder.addEndRow();

			// Inner radius.
			builder.addRow();
			builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Short.LBL_INNER_RADIUS));
			builder.addColumnSeparator();
			builder.addColumn(
					distanceDF.format(MmInchConverter.get().convertForward(nozzle.getFillet().getInnerRadius())) + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
			builder.addEndRow();
			builder.finishTable();
		}

	}

}
