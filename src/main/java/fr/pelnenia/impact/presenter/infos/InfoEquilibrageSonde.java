/*
 * Builds the HTML summary of a transducer for the balancing step: the probe's centre frequency,
 * then its number of elements followed by text derived from how many channels are disabled. listen
 * passes the frequency node, the linear-cut element-count node and the disabled-channels node to
 * the inherited add method. createBodyResume reads the probe data from the Transducer value but
 * reaches the disabled channels through the live node returned by getModel.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoEquilibrageSonde extends AInfoTool<TransducerNode, Transducer>
{

	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Pattern 0.## keeps up to two fractional digits, so 5.0 prints as 5 and 2.25 as 2.25.
	 */
	private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

	InfoEquilibrageSonde(final IActivity casContext, final TransducerNode node, final JComponent componentOwner)
	{
		super(casContext, node, componentOwner);
	}

	@Override
	protected void listen()
	{
		add(getModel().getSondeNode().getFreqCentraleNode());
		add(getModel().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		add(getModel().getEquilibrageNode().getDisabledChannelsNode());
	}

	@Override
	protected void createBodyResume(final StringBuffer html, final Transducer model, final int maxWidth)
	{
		HTMLInfoBuilder builder = new HTMLInfoBuilder(html, maxWidth);
		builder.addTitleText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_PROBE));

		// Frequency
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_FREQUENCY));
		builder.addColumnSeparator();
		builder.addPIVColumn(formatter.format(model.getSonde().getFreqCentrale()));
		builder.addColumn(UnitStringUtilities.createLocalizedUnit(EnumUnit.MEGAHERZ).getValue());
		builder.addEndRow();

		// NB elements
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_NUMBER_OF_ELEMENTS),
				HTMLInfoBuilder.HTMLInfoAlign.RIGHT);
		builder.addColumnSeparator();

		// Stays empty when the transducer has no balancing node, so the cell then holds the
		// element count followed by a single space.
		String nbDisabledElementsString = "";
		if (this.getModel().getEquilibrageNode() != null)
		{
			// The count passed is the size of the disabled-channels node, and InfoTransducer
			// supplies the wording of the suffix.
			nbDisabledElementsString = InfoTransducer.getDeadElementsInfoResumeTransducers(this.getModel().getEquilibrageNode().getDisabledChannelsNode().size())
					.getValue();
		}

		// Stays empty for any cut that is neither linear nor matrix, which leaves only the
		// disabled-channel text.
		String nbElementsString = "";
		if (model.getSonde().getDecoupage() instanceof DecMultiLineaire)
		{
			// With a TRL probe configuration the linear count is doubled, e.g. 16 elements show as
			// 32.
			if (model.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL)
			{
				nbElementsString = String.valueOf(2 * ((DecMultiLineaire) model.getSonde().getDecoupage()).getNbElements());
			}
			else
			{
				nbElementsString = String.valueOf(((DecMultiLineaire) model.getSonde().getDecoupage()).getNbElements());
			}

		}
		else if (model.getSonde().getDecoupage() instanceof DecMultiMatriciel)
		{
			int largeur = ((DecMultiMatriciel) model.getSonde().getDecoupage()).getNbEltLargeur();
			int longueur = ((DecMultiMatriciel) model.getSonde().getDecoupage()).getNbEltLongueur();

			if (model.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL)
			{
				// As for a linear cut, TRL doubles the matrix count, e.g. 4 x 8 shows as 2 x 4 x 8 =
				// 64, otherwise 32.
				nbElementsString = String.valueOf(2 * largeur * longueur);
			}
			else
			{
				nbElementsString = String.valueOf(largeur * longueur);
			}
		}

		// The count and the disabled-channel text are joined by one space into a single value
		// cell, added with the extra argument 2.
		builder.addPIVColumn(nbElementsString + " " + nbDisabledElementsString, 2);

		builder.addEndRow();
	}
}
