/*
 * Builds the HTML summary of a wedge (sabot) shown by an info tool, and registers the nodes it
 * reads from. listen registers the wedge geometry, flat and inclined sub-nodes, the TRL wedge
 * sub-node, the name and the part material's L and T wave velocity nodes through the base class
 * add method. createBodyResume picks the inclined or flat text helper by the runtime geometry
 * type, then appends TRL wedge rows when one is set. Distances and velocities come from model
 * values in millimetres, go through the forward mm/inch converters and are labelled with the unit
 * from the distance preference.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * The Class InfoSabot
 * 
 */
public class InfoSabot extends AInfoTool<SabotNode, Sabot>
{
	/* Localization */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
	/**
	 * Shared "0.#" pattern for angles keeps at most one fraction digit, so 45.27 prints as "45.3"
	 * and 45.0 as "45".
	 */
	private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");
	/**
	 *  Instantiates a new info sabot.
	 * 
	 * @param activity The activity which creates this info tool
	 * @param sabotNode The presenter node of sabot
	 * @param componentOwner The component owner (i.e. View)
	 */
	InfoSabot(IActivity activity, final SabotNode sabotNode, final JComponent componentOwner)
	{
		super(activity, sabotNode, componentOwner);
	}
	
	/**
	 * Registers both flat and inclined sub-nodes and the TRL sub-node whatever the current
	 * geometry type is, so each branch of createBodyResume has its inputs registered.
	 */
	@Override
	protected void listen()
	{
		add(this.getGeometrieSabotNode());
		add(this.getGeometrieSabotNode().getVitesseNode());
		add(this.getGeometrieSabotNode().getLargeurNode());
		add(this.getGeometrieSabotNode().getLongueurNode());
		add(this.getGeometrieSabotNode().getSabotPlatNode().getHauteurNode());
		add(this.getGeometrieSabotNode().getWedgeTRLNode());
		add(this.getGeometrieSabotNode().getWedgeTRLNode().getRoofAngleNode());
		add(this.getGeometrieSabotNode().getWedgeTRLNode().getGapNode());
		add(this.getGeometrieSabotNode().getWedgeTRLNode().getSquintNode());
		add(this.getSabotInclineNode().getHaNode());
		add(this.getSabotInclineNode().getHbNode());
		add(this.getSabotInclineNode().getHcNode());
		add(this.getSabotInclineNode().getEnumRepereConventionNode());
		add(this.getSabotInclineNode().getAngleNode());
		add(this.getModel().getIdNomNode());
		add(this.getMateriauNode().getVitesseOndeLNode());
		add(this.getMateriauNode().getVitesseOndeTNode());
	}
	
	/**
	 * Reaches the material of the parametric part through the facade's impact node, which is the
	 * same part whose value makeSourceSabotInclineText passes to the refraction-angle computation.
	 */
	private MateriauNode getMateriauNode()
	{
		return getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
	}
	
	private SabotInclineNode getSabotInclineNode()
	{
		return this.getGeometrieSabotNode().getSabotInclineNode();
	}
	/**
	 * Writes nothing when the model is null; otherwise emits the wedge name, then one table
	 * holding the geometry rows followed by the optional TRL rows.
	 */
	@Override
	protected void createBodyResume(final StringBuffer sb, final Sabot model, final int maxLength) 
	{
		HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
		final Sabot sabot = model;
		if (sabot != null)
		{
			GeometrieSabot geometrie = sabot.getGeometrieSabot();
			builder.addPIVText(sabot.getIdNom());
			builder.startTable(true);

			// Inclined is tested before flat; a geometry of neither type gets no geometry rows,
			// only the TRL rows if present.
			if (geometrie instanceof SabotIncline)
			{
				this.makeSourceSabotInclineText((SabotIncline)geometrie, builder);
			}
			else if (geometrie instanceof SabotPlat)
			{
				this.makeSourceSabotPlatText((SabotPlat)geometrie, builder);
			}
			// TRL rows are appended inside the same table, after the height, length, width and
			// velocity rows.
			if (geometrie.getTrl() != null)
			{
				this.createInfoTRLWedge(geometrie.getTrl(), builder);
			}
			builder.finishTable();
		}
	}
	

	/**
	 * Emits the incidence angle, then a refraction row labelled LW for ONDE_L and SW for any other
	 * wave type, computed from this geometry, the current part and the incidence angle, and
	 * finally the common geometry rows.
	 */
	private void makeSourceSabotInclineText(final SabotIncline geometrieSabot, HTMLInfoBuilder builder)
	{
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.Info.LBL_ANGLE_INCIDENT),
				this.formatter.format(geometrieSabot.getAngle()) + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
		// Any wave type other than ONDE_L, including null, gets the SW label.
		String ondeLabel = (geometrieSabot.getTypeOnde()== EnumTypeOnde.ONDE_L)?resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_LW):resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_SW);
		Piece piece = getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getValue();
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.Info.LBL_ANGLE_REFRACTION),
				ondeLabel + " - " + this.formatter.format(ImpactTools.computeRefractionAngle(geometrieSabot, piece, geometrieSabot.getAngle())) + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
		this.makeSourceGeometrieSabotText(geometrieSabot, builder);
	}

	/**
	 * Roof angle and squint are formatted with the shared degree pattern, while the gap is a
	 * distance converted forward and shown in the preferred distance unit.
	 */
	private void createInfoTRLWedge(WedgeTRL wedgeTRL,HTMLInfoBuilder builder)
	{
		EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		DecimalFormat distanceFormatter = getFacade().getPreferencesNode().getDecimalFormatNode(2,3).getValue();
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_ROOF_ANGLE), this.formatter.format(wedgeTRL.getRoofAngle()) +" " +CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_GAP), distanceFormatter.format(MmInchConverter.get().convertForward(wedgeTRL.getGap())) +" " + CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_SQUINT), this.formatter.format(wedgeTRL.getSquint()) +" "+CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
	}
	/**
	 * A flat wedge adds no rows of its own beyond the common geometry rows.
	 */
	private void makeSourceSabotPlatText(final SabotPlat geometrieSabot, HTMLInfoBuilder builder)
	{
		this.makeSourceGeometrieSabotText(geometrieSabot, builder);

	}

	/**
	 * Emits height, length, width and velocity rows, each converted forward from the stored value
	 * and labelled with a unit derived from the distance preference.
	 */
	private void makeSourceGeometrieSabotText(final GeometrieSabot geometrieSabot,HTMLInfoBuilder builder)
	{
		EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		DecimalFormat distanceFormatter = getFacade().getPreferencesNode().getDecimalFormatNode(2,3).getValue();
		// The height is computed from the whole wedge held by the model node, not from the
		// geometry argument.
		double hauteur = ImpactTools.computeHauteurSabot(getModel().getValue());
		EnumRepereConvention enumRepere = ImpactTools.getRepereConventionSabotIncline(geometrieSabot);
		String strRepere = "";
		
		// A null convention leaves the height label without suffix; A, B and C append " (A)", "
		// (B)" or " (C)", and any other value also leaves it empty.
		if(enumRepere != null)
		{
			switch(enumRepere)
			{
			case A :
				strRepere = " (A)";
				break;
			case B :
				strRepere = " (B)";
				break;
			case C :
				strRepere = " (C)";
				break;
			}
		}
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.L0.Info.LBL_HEIGHT) + strRepere,distanceFormatter.format(MmInchConverter.get().convertForward(hauteur)) + " " + CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Info.LBL_LENGTH),distanceFormatter.format(MmInchConverter.get().convertForward(geometrieSabot.getLongueur())) + " " + CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Info.LBL_WIDTH),distanceFormatter.format(MmInchConverter.get().convertForward(geometrieSabot.getLargeur())) + " " + CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
		// The velocity unit is obtained by converting the preferred distance unit through
		// SpeedUnitConverter, so the speed label follows the same metric or inch choice as the
		// distances.
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.L0.Info.LBL_VELOCITY),distanceFormatter.format(SpeedMeterInchConverter.get().convertForward(geometrieSabot.getVitesse())) + " "+ CVUnitStringUtilities.createLocalizedUnit(SpeedUnitConverter.get().convertForward(unit)).getValue());
	}
	
	/**
	 * Every wedge node read by listen and the helpers goes through this accessor on the model
	 * node.
	 */
	private GeometrieSabotNode<GeometrieSabot> getGeometrieSabotNode()
	{
		return this.getModel().getGeometrieSabotNode();
	}
}
