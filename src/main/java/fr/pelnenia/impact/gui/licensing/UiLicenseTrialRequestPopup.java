/*
 * Builds the trial-license request form. It is a grid of labelled text fields for first name, last
 * name, company, an email split around a fixed "@" label, phone number and comments, and its Ok
 * button starts disabled. Each component is created lazily by its getter and cached in a field,
 * and the constructor lays them all out through initComponents. Every text field made by
 * createTextField carries a document listener. On any edit, that listener checks whether all six
 * starred fields hold text and writes the result into the presenter's getInformationFiled node.
 */
package fr.pelnenia.impact.gui.licensing;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.ACVTextField;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.presenter.licensing.UiLicenseTrialRequestPopupPr;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UiLicenseTrialRequestPopup extends ACVPopup
{
	private ACVLabel lblInformation;
	private ACVLabel lblFirstName;
	private JTextField firstName;
	private ACVLabel lblLastName;
	private JTextField lastName;
	private ACVLabel lblCompany;
	private JTextField company;
	private ACVLabel lblEmail;
	/**
	 * The email is typed in two parts, placed either side of the "@" label in row 4, and both
	 * parts count as required.
	 */
	private JTextField email1;
	private JTextField email2;
	private ACVLabel lblPhoneNumber;
	private JTextField phoneNumber;
	private ACVLabel lblComments;
	private JTextField comments;

	public UiLicenseTrialRequestPopup()
	{
		super(createLS(LocalizedResources.Specific.Home.PopUpLicenseTrial.TITLE), 650, 560);
		// initComponents runs once here and calls every getter, so all thirteen component fields
		// are non-null once the constructor returns.
		initComponents();
	}

	private void initComponents()
	{
		int[] cols = new int[] { 0, 0, 0, 0 };
		// Column 2 holds only the "@" label, which is why its value .1 is far below the 1 given to
		// the two field columns.
		double[] cws = new double[] { .5, 1, .1, 1 };
		// Seven rows, matching rows 0 to 6 filled below: information, five field rows and
		// comments.
		int[] rows = toArrays(7, 0);
		double[] rws = toArrays(7, 0D);
		getCentralPanel().setTopView(true);
		getCentralPanel().setLayout(cols, rows, cws, rws);
		getCentralPanel().setDefaultInsets(getCentralInsets());

		getCentralPanel().addComponent(getInformation(), 0, 0, 5, 1, 10, 1);
		getCentralPanel().addComponent(getLblFirstName(), 0, 1);
		getCentralPanel().addComponent(getFirstName(), 1, 1);
		getCentralPanel().addComponent(getLblLastName(), 0, 2);
		getCentralPanel().addComponent(getLastName(), 1, 2);
		getCentralPanel().addComponent(getLblCompany(), 0, 3);
		getCentralPanel().addComponent(getCompany(), 1, 3);
		getCentralPanel().addComponent(getLblEmail(), 0, 4);
		getCentralPanel().addComponent(getEmail1(), 1, 4);
		// The "@" separator is created inline and kept in no field, so no getter can reach it.
		getCentralPanel().addComponent(createLabelParameter(new _C("@")), 2, 4);
		getCentralPanel().addComponent(getEmail2(), 3, 4);
		getCentralPanel().addComponent(getLblPhoneNumber(), 0, 5);
		getCentralPanel().addComponent(getPhoneNumber(), 1, 5);
		getCentralPanel().addComponent(getLblComments(), 0, 6);
		getCentralPanel().addComponent(getComments(), 1, 6, 4, 1, 10, 1);
		// The button starts disabled because every required field starts empty and no listener has
		// fired yet; nothing in this class enables it again.
		getBtnOk().setEnabled(false);
	}

	/**
	 * Each getter creates its component on first call and then returns the cached instance; the
	 * boolean passed to createLabel marks required fields with a star.
	 */
	public ACVLabel getLblFirstName()
	{
		if (lblFirstName == null)
			lblFirstName = createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_FIRST_NAME, true);
		return lblFirstName;
	}

	public JTextField getFirstName()
	{
		if (firstName == null)
		{
			firstName = createTextField();
		}
		return firstName;
	}

	public ACVLabel getLblLastName()
	{
		if (lblLastName == null)
			lblLastName = createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_LAST_NAME, true);
		return lblLastName;
	}

	public JTextField getLastName()
	{
		if (lastName == null)
		{
			lastName = createTextField();
		}
		return lastName;
	}

	public ACVLabel getLblCompany()
	{
		if (lblCompany == null)
			lblCompany = createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_COMPANY, true);
		return lblCompany;
	}

	public JTextField getCompany()
	{
		if (company == null)
		{
			company = createTextField();
		}
		return company;
	}

	public ACVLabel getLblEmail()
	{
		if (lblEmail == null)
			lblEmail = createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_EMAIL, true);
		return lblEmail;
	}

	public JTextField getEmail1()
	{
		if (email1 == null)
		{
			email1 = createTextField();
		}
		return email1;
	}

	public JTextField getEmail2()
	{
		if (email2 == null)
		{
			email2 = createTextField();
		}
		return email2;
	}

	public ACVLabel getLblPhoneNumber()
	{
		if (lblPhoneNumber == null)
			lblPhoneNumber = createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_PHONE_NUMBER, true);
		return lblPhoneNumber;
	}

	public JTextField getPhoneNumber()
	{
		if (phoneNumber == null)
		{
			phoneNumber = createTextField();
		}
		return phoneNumber;
	}

	public ACVLabel getInformation()
	{
		if (lblInformation == null)
			lblInformation = createLabel(LocalizedResources.Specific.Home.PopUpLicenseTrial.LBL_INFORMATION, false);
		return lblInformation;
	}

	/**
	 * Comments passes false and gets no star, matching the listener, which never checks the
	 * comments field.
	 */
	public ACVLabel getLblComments()
	{
		if (lblComments == null)
			lblComments = createLabel(LocalizedResources.Specific.Home.PopUpLicenseTrial.LBL_COMMENTS, false);
		return lblComments;
	}

	public JTextField getComments()
	{
		if (comments == null)
		{
			comments = createTextField();
		}
		return comments;
	}

	/**
	 * A required label wraps the localized string in an anonymous ILocalizedString that appends
	 * "*" on each getValue call, so the text is computed when read rather than fixed at creation.
	 * For a localized value of Company, the label reads Company*. The key is final so the
	 * anonymous class can capture it.
	 */
	private ACVLabel createLabel(final IResourcePropertyKey key, boolean isRequired)
	{
		ACVLabel lbl;
		if(isRequired)
		{
			ILocalizedString ls = new ILocalizedString()
			{
				
				@Override
				public String getValue()
				{
					return UiLicenseTrialRequestPopup.createLS(key).getValue() + "*";
				}
			};
			lbl = createLabelParameter(ls);
		}
		else
		{
			lbl = createLabelParameter(createLS(key));
		}
		return lbl;		
	}

	/**
	 * Every field made here is left aligned, gets a 150 by 45 preferred size and gets the
	 * completeness listener, the comments field included. An edit in comments therefore also
	 * recomputes the flag, though its content never changes the result.
	 */
	@Override
	public ACVTextField createTextField()
	{
		ACVTextField tf = super.createTextField();
		tf.setHorizontalAlignment(JTextField.LEFT);
		tf.setPreferredSize(new Dimension(150, 45));
		
		tf.getDocument().addDocumentListener(new DocumentListener()
		{
			// Tells the presenter whether every required field is non-empty
			private void updateData()
			{
				// The cast through Object compiles whatever getPresenter declares, but at run time
				// the presenter must be a UiLicenseTrialRequestPopupPr before the first keystroke
				// in any field.
				INode<Boolean> b = ((UiLicenseTrialRequestPopupPr) (Object) getPresenter()).getInformationFiled();
				// Starts true and ANDs in each required field, while a field still null is skipped
				// and does not block. Example: first name Ann with an empty last name gives false.
				// Text made only of spaces counts as filled, since isEmpty does not trim.
				boolean filed = true;
				if (UiLicenseTrialRequestPopup.this.firstName != null)
				{
					filed &= !UiLicenseTrialRequestPopup.this.firstName.getText().isEmpty();
				}
				if (UiLicenseTrialRequestPopup.this.lastName != null)
				{
					filed &= !UiLicenseTrialRequestPopup.this.lastName.getText().isEmpty();
				}
				if (UiLicenseTrialRequestPopup.this.company != null)
				{
					filed &= !UiLicenseTrialRequestPopup.this.company.getText().isEmpty();
				}
				if (UiLicenseTrialRequestPopup.this.email1 != null)
				{
					filed &= !UiLicenseTrialRequestPopup.this.email1.getText().isEmpty();
				}
				if (UiLicenseTrialRequestPopup.this.email2 != null)
				{
					filed &= !UiLicenseTrialRequestPopup.this.email2.getText().isEmpty();
				}
				if (UiLicenseTrialRequestPopup.this.phoneNumber != null)
				{
					filed &= !UiLicenseTrialRequestPopup.this.phoneNumber.getText().isEmpty();
				}
				// The node is set on every edit, even when the result is unchanged.
				b.setValue(filed);
			}

			// All three document events recompute the flag, so insertions, removals and attribute
			// changes all lead to the same check.
			@Override
			public void removeUpdate(DocumentEvent arg0)
			{
				updateData();
			}

			@Override
			public void insertUpdate(DocumentEvent arg0)
			{
				updateData();
			}

			@Override
			public void changedUpdate(DocumentEvent arg0)
			{
				updateData();
			}
		});
		
		return tf;
	}
}
