/*
 * Renders an HTML summary of a transducer's probe. It shows the central frequency in megahertz
 * and, only when the probe's getDecoupage returns a DecMultiLineaire, two more rows: the number of
 * elements and the number of dead elements. listen registers the probe's central-frequency and
 * découpage nodes through add. The dead-element count is the size of the equilibrage node's
 * disabled-channel list, read through getModel() rather than from the model parameter.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoVerificationSonde extends AInfoTool<TransducerNode, Transducer> {

	private static final IResourceBundle resourceBundle = ResourceService
			.getDefault().getBundle();

	/**
	 * The static initializer calls GekkoUtil.getApplication(), so an application with a language
	 * manager must exist when this class is first loaded. The pattern "0.##" keeps at most two
	 * decimals, with the decimal separator chosen by the language manager: 5.0 gives "5", 2.25
	 * gives "2.25" and 3.456 gives "3.46".
	 */
	private static final DecimalFormat formatter = GekkoUtil.getApplication()
			.getLangManager().createLocalizedDecimalFormat("0.##");

	InfoVerificationSonde(IActivity activity, TransducerNode transducerNode,
			JComponent componentOwner) {
		super(activity, transducerNode, componentOwner);
	}

	@Override
	protected void listen() {
		add(getModel().getSondeNode().getFreqCentraleNode());
		add(getModel().getSondeNode().getDecoupageNode());
	}

	@Override
	protected void createBodyResume(StringBuffer sb, Transducer model,
			int maxLength) {
		HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
		builder.addTitleText(resourceBundle
				.getString(LocalizedResources.Specific.Equipment.Probe.Interior.
						Wedge.Velocity.LBL_PROBE));
		builder.addRow();
		builder.addColumn(resourceBundle
				.getString(LocalizedResources.Specific.Equipment.Probe.Interior.
						Wedge.Velocity.LBL_FREQUENCY));
		builder.addColumnSeparator();
		builder.addPIVColumn(formatter.format(model.getSonde()
				.getFreqCentrale()));
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.MEGAHERZ).getValue());
		builder.addEndRow();
		// Other découpage types get only the frequency row.
		if (model.getSonde().getDecoupage() instanceof DecMultiLineaire)
		{
			builder.addRow();
			builder.addColumn(resourceBundle
					.getString(LocalizedResources.Specific.Equipment.Probe.Interior.
							Wedge.Velocity.LBL_NUMBER_OF_ELEMENTS));
			builder.addColumnSeparator();
			builder.addPIVColumn(String.valueOf(((DecMultiLineaire) model.getSonde()
					.getDecoupage()).getNbElements()),2);
			builder.addEndRow();
			builder.addRow();
			// This label passes RIGHT alignment, while the other labels in this file pass no
			// alignment.
			builder.addColumn(resourceBundle
					.getString(LocalizedResources.Specific.Equipment.Probe.Interior.
							Wedge.Velocity.LBL_NUMBER_OF_DEAD_ELEMENTS), HTMLInfoBuilder.HTMLInfoAlign.RIGHT);
			builder.addColumnSeparator();
			// The count is the list size, so with no disabled channels it shows "0".
			builder.addPIVColumn(String.valueOf(getModel().getEquilibrageNode().getDisabledChannelsNode().size()),2);
			builder.addEndRow();
		}
	}
}
