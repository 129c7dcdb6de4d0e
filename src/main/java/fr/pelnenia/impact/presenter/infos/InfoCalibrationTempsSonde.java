/*
 * Builds the HTML summary of a probe used for time calibration. listen passes the model's
 * centre-frequency and filter-state nodes to the inherited add method. createBodyResume then reads
 * those two values from the Sonde object into a titled table: a frequency row in megahertz and a
 * row saying whether the filter is on.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoCalibrationTempsSonde extends AInfoTool<SondeNode, Sonde>
{
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Pattern 0.# keeps at most one fractional digit and drops a zero one, so 5.0 prints as 5 and
	 * 2.5 as 2.5. It is built once by the application's language manager when the class loads.
	 */
	private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");

	InfoCalibrationTempsSonde(final IActivity casContext, final SondeNode node, final JComponent componentOwner)
	{
		super(casContext, node, componentOwner);
	}

	@Override
	protected void listen()
	{
		add(getModel().getFreqCentraleNode());
		add(getModel().getFilterOnNode());
	}

	@Override
	protected void createBodyResume(final StringBuffer html, final Sonde pojo, final int maxWidth)
	{
		HTMLInfoBuilder builder = new HTMLInfoBuilder(html, maxWidth);
		builder.addTitleText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_PROBE));
		builder.startTable("padding-left:5px\"", true);

		// Frequency
		builder.addRow();
		// Only this label gets an explicit right alignment, while the filter label uses the
		// builder's default.
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_FREQUENCY),
				HTMLInfoBuilder.HTMLInfoAlign.RIGHT);
		builder.addColumnSeparator();
		builder.addPIVColumn(formatter.format(pojo.getFreqCentrale()));
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.MEGAHERZ).getValue());

		// Filter
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_FILTER));
		builder.addColumnSeparator();
		// The boolean picks between two resource keys, so the cell shows a localized with or
		// without word rather than true or false.
		builder.addPIVColumn(resourceBundle.getString(pojo.isFilterOn()
				? LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_WITH
				: LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_WITHOUT), 2);
		builder.addEndRow();

		builder.finishTable();
	}
}
