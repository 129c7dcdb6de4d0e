/*
 * Builds an HTML summary of the licensed end user's contact details: a localized heading, then a
 * table pairing localized labels with first name, last name, company, email and phone. The values
 * come from the license manager's end-user data holder, not from the Impact model, and
 * createBodyResume reads that holder's current value each time it renders. listen passes both the
 * model and that holder to add, so both are registered with the base tool. The null-source path
 * calls the same rendering with a null model, which works because the body never reads the model.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.utils.IActivity;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.authentification.EndUserData.EndUserData;
import fr.m2m.resources.IResourceBundle;

import java.util.Hashtable;

import javax.swing.JComponent;

public class InfoUserContact extends AInfoTool<ImpactNode, Impact> {

	private static final IResourceBundle resourceBundle = ResourceService
			.getDefault().getBundle();

	InfoUserContact(IActivity activity, ImpactNode impactNode,
			JComponent componentOwner) {
		super(activity, impactNode, componentOwner);
	}

	@Override
	protected void createBodyResumeForNullSource(final StringBuffer sb,
			int maxLength) {
		createBodyResume(sb, null, maxLength);
	}

	/**
	 * When large is true, a large and then a small separator are written before the ordinary one,
	 * widening the gap between label and value; when false, only the ordinary separator is
	 * written.
	 */
	void builderaddColumnSeparator(final HTMLInfoBuilder builder,
			final boolean large) {
		if (large) {
			builder.addColumnSeparatorLarge();
			builder.addColumnSeparatorSmall();
		}
		builder.addColumnSeparator();
	}

	@Override
	protected void listen() {
		// The holder is registered as well as the model because every value shown below is read
		// from the holder.
		add(getModel());
		add(GekkoUtil.getApplication().getLicenseManager()
				.getLicenseEndUserData());
	}

	@Override
	protected void createBodyResume(StringBuffer sb, Impact model,
			int maxLength) {

		EndUserData eud = GekkoUtil.getApplication()
				.getLicenseManager().getLicenseEndUserData().getValue();
		// With no end-user data, an empty record with an empty attribute table is used instead, so
		// the getter calls below run on a real object and the table still renders all five labels.
		if (eud == null) {
			eud = new EndUserData("", "", "", "", "",
					new Hashtable<String, String>());
		}

		// large is true only when getTeamViewerId returns null; it decides the label-to-value
		// spacing for every row through builderaddColumnSeparator.
		boolean large = GekkoUtil.getApplication().getAppProperties()
				.getTeamViewerId() == null;

		HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

		builder.addRow();
		builder.addPIVText(resourceBundle
                      .getString(LocalizedResources.Specific.Home.UserContact.LBL_USER_CURRENT_INFO));
		builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);

		// A row opened and closed at once, with no columns, sits between the table start and the
		// first field.
		builder.addRow();
		builder.addEndRow();

		//first name
		builder.addRow();
		builder.addColumn(resourceBundle
				.getString(LocalizedResources.Specific.Home.UserContact.LBL_USER_FIRST_NAME), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
		builderaddColumnSeparator(builder, large);
		builder.addColumn(eud.getFirstName(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
		builder.addRow();
		builder.addEndRow();

		// last name
		builder.addRow();
		builder.addColumn(resourceBundle
                      .getString(LocalizedResources.Specific.Home.UserContact.LBL_USER_LAST_NAME), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
		builderaddColumnSeparator(builder, large);
		builder.addColumn(eud.getLastName(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
		builder.addRow();
		builder.addEndRow();

		// company
		builder.addRow();
		builder.addColumn(resourceBundle
				.getString(LocalizedResources.Specific.Home.UserContact.LBL_USER_COMPANY), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
		builderaddColumnSeparator(builder, large);
		builder.addColumn(eud.getCompanyName(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
		builder.addRow();
		builder.addEndRow();

		// email
		builder.addRow();
		builder.addColumn(resourceBundle
				.getString(LocalizedResources.Specific.Home.UserContact.LBL_USER_EMAIL), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
		builderaddColumnSeparator(builder, large);
		builder.addColumn(eud.getEmail(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
		builder.addRow();
		builder.addEndRow();

		// phone number
		builder.addRow();
		builder.addColumn(resourceBundle
				.getString(LocalizedResources.Specific.Home.UserContact.LBL_USER_PHONE_NUMBER), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
		builderaddColumnSeparator(builder, large);
		builder.addColumn(eud.getTelephone(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
		builder.addEndRow();

		// The table is closed before the trailing break is added, so the break follows the table.
		builder.finishTable();
		builder.addBreak();
	}
}
