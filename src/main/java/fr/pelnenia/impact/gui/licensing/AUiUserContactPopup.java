/*
 * Abstract popup form with five contact text fields in a two-column grid under a header label.
 * Each field is created lazily by its public getter, so the constructor's layout and a presenter
 * calling the getters share the same instances.
 */
package fr.pelnenia.impact.gui.licensing;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;

import javax.swing.JTextField;

/**
 * Form of the user contact sent with the licence requests: first and last name, company, e-mail
 * and phone number. The presenter fills and reads the fields.
 */
public abstract class AUiUserContactPopup extends ACVPopup
{
	/**
	 * All five fields are null until their getter is first called, which happens in
	 * initComponents.
	 */
	private JTextField firstName;
	private JTextField lastName;
	private JTextField company;
	private JTextField email1;
	private JTextField phoneNumber;

	protected AUiUserContactPopup()
	{
		super(createLS(LocalizedResources.Specific.Home.PopUpLicenseManager.TITLE), 600, 420);
		initComponents();
	}

	private void initComponents()
	{
		// Two columns (labels, then fields, with most of the extra width going to the fields) and
		// six rows: the header, then one row per field.
		int[] cols = new int[] { 0, 0 };
		double[] cws = new double[] { .5, 1 };
		int[] rows = new int[] { 0, 0, 0, 0, 0, 0 };
		double[] rws = new double[] { 0, 0, 0, 0, 0, 0 };
		getCentralPanel().setTopView(true);
		getCentralPanel().setLayout(cols, rows, cws, rws);
		getCentralPanel().setDefaultInsets(getCentralInsets());

		// The header spans both columns of row 0, centered and filling its cell in both
		// directions.
		getCentralPanel().addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Home.UserContact.LBL_USER_CURRENT_INFO)), 0, 0, 2, 1, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH);
		// The field rows are numbered 1 to 5 because row 0 holds the header.
		addRow(LocalizedResources.Specific.Home.UserContact.LBL_USER_FIRST_NAME, getFirstName(), 1);
		addRow(LocalizedResources.Specific.Home.UserContact.LBL_USER_LAST_NAME, getLastName(), 2);
		addRow(LocalizedResources.Specific.Home.UserContact.LBL_USER_COMPANY, getCompany(), 3);
		addRow(LocalizedResources.Specific.Home.UserContact.LBL_USER_EMAIL, getEmail1(), 4);
		addRow(LocalizedResources.Specific.Home.UserContact.LBL_USER_PHONE_NUMBER, getPhoneNumber(), 5);
	}

	/**
	 * Puts the label in column 0 and the field in column 1 of the given row.
	 */
	private void addRow(priroVio.gui.properties.IResourcePropertyKey key, JTextField field, int row)
	{
		ACVLabel label = createLabelParameter(createLS(key));
		getCentralPanel().addComponent(label, 0, row);
		getCentralPanel().addComponent(field, 1, row);
	}

	/**
	 * Created on the first call and then reused; the same pattern holds for each field getter
	 * below.
	 */
	public JTextField getFirstName()
	{
		if (firstName == null)
			firstName = createTextField();
		return firstName;
	}

	public JTextField getLastName()
	{
		if (lastName == null)
			lastName = createTextField();
		return lastName;
	}

	public JTextField getCompany()
	{
		if (company == null)
			company = createTextField();
		return company;
	}

	public JTextField getEmail1()
	{
		if (email1 == null)
			email1 = createTextField();
		return email1;
	}

	public JTextField getPhoneNumber()
	{
		if (phoneNumber == null)
			phoneNumber = createTextField();
		return phoneNumber;
	}
}
