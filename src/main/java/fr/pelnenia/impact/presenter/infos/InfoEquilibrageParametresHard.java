/*
 * Builds the HTML summary of a transducer's hardware settings for the balancing step. listen
 * passes four child nodes of the model to the inherited add method. createBodyResume appends a
 * title and two rows, emitter voltage in volts and peak width in nanoseconds, each closed by
 * addEndRow.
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

public class InfoEquilibrageParametresHard extends AInfoTool<ReglageHardTransducerNode, ReglageHardTransducer>
{
	/**
	 * Looked up once from the default resource service and shared by every instance.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	InfoEquilibrageParametresHard(final IActivity casContext, final ReglageHardTransducerNode node, final JComponent componentOwner)
	{
		super(casContext, node, componentOwner);
	}

	@Override
	protected void listen()
	{
		add(getModel().getLargeurPicNode());
		add(getModel().getSamplingFrequencyNode());
		add(getModel().getTensionEmetteurNode());
		add(getModel().getMoyennageNode());
	}

	@Override
	protected void createBodyResume(final StringBuffer html, final ReglageHardTransducer model, final int maxWidth)
	{
		HTMLInfoBuilder builder = new HTMLInfoBuilder(html, maxWidth);
		builder.addTitleText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_TRANSMISSION));

		// Voltage
		builder.addRow();
		// The voltage label comes from the configuration key group, while the title and width
		// labels come from the wedge velocity group.
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_VOLTAGE));
		builder.addColumnSeparator();
		// Values are printed with String.valueOf, so each number appears as Java renders it, with
		// no rounding or localized separator.
		builder.addPIVColumn(String.valueOf(model.getTensionEmetteur()));
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.VOLT).getValue());
		builder.addEndRow();

		// Width
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_WIDTH));
		builder.addColumnSeparator();
		builder.addPIVColumn(String.valueOf(model.getLargeurPic()));
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.NANOSECONDS).getValue());
		builder.addEndRow();
	}
}
