/*
 * Renders a transducer positioning as a two-row HTML table: its offset labelled in millimetres and
 * its orientation labelled in degrees, each with at most one decimal. listen adds the positioning
 * node and its offset and orientation children.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoCalibrationRayTracingResume extends AInfoTool<TransducerPositionningNode, TransducerPositionning>
{
	private static final IResourceBundle resourceBundle =  LocalizationResourceManager.getSingleton().getLangManager().getBundle();
	/**
	 * The pattern "0.#" prints 3.25 as 3.2 and 4.0 as 4; the instance is shared by every summary
	 * of this class.
	 */
	private static final DecimalFormat	formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");
	InfoCalibrationRayTracingResume(final IActivity $activity, final TransducerPositionningNode $raytracingNode, final JComponent $componentOwner)
	{
		super($activity, $raytracingNode, $componentOwner);

	}

	@Override
	protected void listen()
	{
		add(getModel());
		add(getModel().getOffsetNode());
		add(getModel().getOrientationNode());			
	}

	@Override
	protected void createBodyResume(StringBuffer $text, TransducerPositionning pos, final int maxLength)
	{
		HTMLInfoBuilder htmlInfoBuilder = new HTMLInfoBuilder ($text, maxLength);
		htmlInfoBuilder.startTable(true);
		// The millimetre and degree labels are fixed: the values are printed without unit
		// conversion, whatever the distance preference is.
		htmlInfoBuilder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_OFFSET), formatter.format(pos.getOffset())+" "+CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue());
		
		htmlInfoBuilder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ORIENTATION), formatter.format(pos.getOrientation())+" "+CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
		
		htmlInfoBuilder.finishTable();
	}
}
