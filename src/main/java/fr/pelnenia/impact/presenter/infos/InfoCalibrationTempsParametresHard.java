/*
 * Builds the HTML summary of a transducer's hardware settings for calibration. The constructor
 * hands its context, node and owning component to AInfoTool. listen passes four child nodes of the
 * model to the inherited add method, and createBodyResume appends a titled table to the given
 * buffer. Only emitter voltage and peak width are rendered, each as a row of label, separator,
 * value and localized unit.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.m2m.resources.IResourceBundle;

import javax.swing.JComponent;

public class InfoCalibrationTempsParametresHard extends AInfoTool<ReglageHardTransducerNode, ReglageHardTransducer>
{

	/**
	 * Shared by every instance and looked up once, from the default resource service, when the
	 * class loads.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	InfoCalibrationTempsParametresHard(final IActivity casContext, final ReglageHardTransducerNode node, final JComponent componentOwner)
	{
		super(casContext, node, componentOwner);
	}

	@Override
	protected void listen()
	{
		add(getModel().getTensionEmetteurNode());
		add(getModel().getLargeurPicNode());
		add(getModel().getSamplingFrequencyNode());
		add(getModel().getMoyennageNode());
	}

	@Override
	protected void createBodyResume(final StringBuffer html, final ReglageHardTransducer pojo, final int maxWidth)
	{
		HTMLInfoBuilder builder = new HTMLInfoBuilder(html, maxWidth);
		builder.addTitleText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_TRANSMISSION));
		builder.startTable("padding-left:5px\"", true);

		// Voltage
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_VOLTAGE));
		builder.addColumnSeparator();
		// String.valueOf prints the raw number, so no rounding or localized separator is applied,
		// unlike the probe summaries that format through a DecimalFormat.
		builder.addPIVColumn(String.valueOf(pojo.getTensionEmetteur()));
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.VOLT).getValue());

		// Width
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_WIDTH));
		builder.addColumnSeparator();
		builder.addPIVColumn(String.valueOf(pojo.getLargeurPic()));
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.NANOSECONDS).getValue());
		builder.finishTable();
	}
}
