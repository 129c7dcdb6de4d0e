/*
 * Renders an HTML summary of a transducer's transmission settings: a localized title, then emitter
 * voltage in volts and pulse width in nanoseconds. Each row holds a label, a separator, the value
 * through addPIVColumn and a localized unit. listen registers only the voltage and pulse-width
 * nodes through add, matching the two values the body shows.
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

public class InfoVerificationTransmission extends
		AInfoTool<ReglageHardTransducerNode, ReglageHardTransducer> {

	private static final IResourceBundle resourceBundle = ResourceService
			.getDefault().getBundle();

	InfoVerificationTransmission(IActivity activity,
			ReglageHardTransducerNode reglageHardNode, JComponent owner) {
		super(activity, reglageHardNode, owner);
	}

	@Override
	protected void listen() {
		add(getModel().getTensionEmetteurNode());
		add(getModel().getLargeurPicNode());
	}

	@Override
	protected void createBodyResume(StringBuffer sb,
			ReglageHardTransducer reglageHard, int maxLength) {
		// The builder appends to the caller's sb, with maxLength passed through unchanged.
		HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

		builder.addTitleText(resourceBundle
				.getString(LocalizedResources.Specific.Equipment.Probe.Interior.References.
						Angle_Height.LBL_TRANSMISSION));
		builder.addRow();
		builder.addColumn(resourceBundle
				.getString(LocalizedResources.Specific.Equipment.Probe.Interior.References.
						Angle_Height.LBL_VOLTAGE));
		builder.addColumnSeparator();
		// Integer.toString takes an int, so a voltage of 120 appears as "120", with no locale
		// grouping and no decimals.
		builder.addPIVColumn(Integer.toString(reglageHard.getTensionEmetteur()));
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.VOLT).getValue());
		builder.addRow();
		builder.addColumn(resourceBundle
				.getString(LocalizedResources.Specific.Equipment.Probe.Interior.References.
						Angle_Height.LBL_PULSE_WIDTH));
		builder.addColumnSeparator();
		builder.addPIVColumn(Integer.toString(reglageHard.getLargeurPic()));
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.NANOSECONDS).getValue());
		builder.addEndRow();
	}
}
