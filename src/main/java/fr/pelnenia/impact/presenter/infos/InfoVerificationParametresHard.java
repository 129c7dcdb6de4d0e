/*
 * Renders an HTML summary of a transducer's transmission hardware settings: a localized title,
 * then one row for emitter voltage in volts and one for pulse width in nanoseconds. Each row is a
 * label, a separator, the value through addPIVColumn and a localized unit. listen registers four
 * nodes of the model through add, namely voltage, pulse width, sampling frequency and averaging,
 * while the body reads only the first two.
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

public class InfoVerificationParametresHard extends
		AInfoTool<ReglageHardTransducerNode, ReglageHardTransducer> {

	private static final IResourceBundle resourceBundle = ResourceService
			.getDefault().getBundle();

	InfoVerificationParametresHard(IActivity activity,
			ReglageHardTransducerNode reglageHardTransducer,
			JComponent componentOwner) {
		super(activity, reglageHardTransducer, componentOwner);
	}

	@Override
	protected void listen() {
		add(getModel().getTensionEmetteurNode());
		add(getModel().getLargeurPicNode());
		add(getModel().getSamplingFrequencyNode());
		add(getModel().getMoyennageNode());
	}

	@Override
	protected void createBodyResume(StringBuffer sb,
			ReglageHardTransducer model, int maxLength) {

		// The builder appends to the caller's sb, with maxLength passed through unchanged.
		HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
		builder.addTitleText(resourceBundle
				.getString(LocalizedResources.Specific.Equipment.Probe.Interior.
						Wedge.Velocity.LBL_TRANSMISSION));
		builder.addRow();
		builder.addColumn(resourceBundle
				.getString(LocalizedResources.Specific.Equipment.Probe.Interior.
						Wedge.Velocity.LBL_VOLTAGE));
		builder.addColumnSeparator();
		// String.valueOf writes the value without locale formatting, so a voltage of 100 appears
		// as "100" before the volt unit column.
		builder.addPIVColumn(String.valueOf(model.getTensionEmetteur()));
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.VOLT).getValue());
		builder.addEndRow();

		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.
				Equipment.Probe.Interior.Wedge.Velocity.LBL_WIDTH));
		builder.addColumnSeparator();
		builder.addPIVColumn(String.valueOf(model.getLargeurPic()));
		// The unit text comes from UnitStringUtilities, so it follows the current language rather
		// than a fixed symbol.
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.NANOSECONDS).getValue());
		builder.addEndRow();
	}
}
