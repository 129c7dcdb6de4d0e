/*
 * Shows a modal registration form with five text fields. On OK it checks that every field is
 * non-blank, builds an XML string from the values under the tag "clientinfo", and writes it to
 * RegFile.xml. display() must run first. It blocks until the dialog is disposed, after which
 * getInformation() returns the saved string, or null if none was built.
 */
package com.mibefen.nalsample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class RegDialog {
    private JFrame parent;
    private JDialog dialog;
    private JTextField tfFirstName;
    private JTextField tfLastName;
    private JTextField tfCompany;
    private JTextField tfEmail;
    private JTextField tfTelephone;
    /**
     * Stays null until a valid OK press builds it. Once set, later OK presses skip validation and
     * saving.
     */
    String registrationData;

    RegDialog(JFrame parent) {
	this.parent = parent;
    }

    private JPanel createDialog() {
	JPanel panel = new JPanel();
	panel.setBorder(new EmptyBorder(5, 5, 5, 5));
	// With a null layout, every component needs the explicit setBounds pixel positions given
	// below.
	panel.setLayout(null);

	tfFirstName = new JTextField();
	tfFirstName.setColumns(10);
	tfFirstName.setBounds(192, 27, 76, 20);
	panel.add(tfFirstName);

	JLabel lblFirstName = new JLabel("First Name");
	lblFirstName.setBounds(50, 31, 109, 14);
	panel.add(lblFirstName);

	JLabel lblLastName = new JLabel("Last Name");
	lblLastName.setBounds(50, 63, 109, 13);
	panel.add(lblLastName);

	tfLastName = new JTextField();
	tfLastName.setColumns(10);
	tfLastName.setBounds(192, 59, 76, 20);
	panel.add(tfLastName);

	JLabel lblCompany = new JLabel("Company");
	lblCompany.setBounds(50, 96, 109, 14);
	panel.add(lblCompany);

	tfCompany = new JTextField();
	tfCompany.setColumns(10);
	tfCompany.setBounds(192, 92, 76, 20);
	panel.add(tfCompany);

	JLabel lblEmail = new JLabel("Email");
	lblEmail.setBounds(50, 128, 109, 14);
	panel.add(lblEmail);

	tfEmail = new JTextField();
	tfEmail.setColumns(10);
	tfEmail.setBounds(192, 124, 76, 20);
	panel.add(tfEmail);

	JLabel lblTelephone = new JLabel("Telephone");
	lblTelephone.setBounds(50, 161, 109, 14);
	panel.add(lblTelephone);

	tfTelephone = new JTextField();
	tfTelephone.setColumns(10);
	tfTelephone.setBounds(192, 157, 76, 20);
	panel.add(tfTelephone);

	JButton btnOkay = new JButton("OK");
	btnOkay.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (registrationData == null) {
		    boolean valid_data = true;
		    // Each clause requires non-blank text, so a field holding only spaces fails. The &=
		    // carries any earlier failure forward.
		    valid_data &= tfFirstName.getText() != null
			    && !tfFirstName.getText().isEmpty()
			    && !tfFirstName.getText().trim().isEmpty();
		    valid_data &= tfLastName.getText() != null
			    && !tfLastName.getText().isEmpty()
			    && !tfLastName.getText().trim().isEmpty();
		    valid_data &= tfCompany.getText() != null
			    && !tfCompany.getText().isEmpty()
			    && !tfCompany.getText().trim().isEmpty();
		    valid_data &= tfEmail.getText() != null
			    && !tfEmail.getText().isEmpty()
			    && !tfEmail.getText().trim().isEmpty();
		    valid_data &= tfTelephone.getText() != null
			    && !tfTelephone.getText().isEmpty()
			    && !tfTelephone.getText().trim().isEmpty();
		    if (valid_data) {
			CreateRegistrationDataString();
			if (registrationData != null) {
			    try {
				// An I/O failure is shown in a message box and not rethrown. registrationData
				// stays set, so getInformation still returns it.
				SaveRegistrationFile();
			    } catch (IOException E) {
				JOptionPane.showMessageDialog(null,
					E.toString());
			    }

			}
		    } else {
			JOptionPane.showMessageDialog(null, "Invalid input data.");
		    }
		}
		// The dialog closes after an OK press even when validation failed, so the user cannot
		// correct input in the same dialog.
		dialog.dispose();
	    }
	});
	btnOkay.setBounds(50, 225, 89, 23);
	panel.add(btnOkay);

	JButton btnCancel = new JButton("Cancel");
	btnCancel.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent a) {
		dialog.dispose();
	    }
	});
	btnCancel.setBounds(179, 225, 89, 23);
	panel.add(btnCancel);

	return panel;
    }

    private void SaveRegistrationFile() throws IOException {

	// Creates or truncates RegFile.xml in the process's working directory. close flushes the
	// single line written.
	PrintWriter out = new PrintWriter("RegFile.xml", "UTF-8");
	out.println(registrationData);
	out.close();
    }

    private void CreateRegistrationDataString() {

	// Keys are fixed lowercase names. The text is passed exactly as typed, including any leading
	// or trailing spaces.
	HashMap<String, String> RegHashMap = new HashMap<String, String>();
	RegHashMap.put("firstname", tfFirstName.getText());
	RegHashMap.put("lastname", tfLastName.getText());
	RegHashMap.put("company", tfCompany.getText());
	RegHashMap.put("email", tfEmail.getText());
	RegHashMap.put("telephone", tfTelephone.getText());

	registrationData = ShaferEclipseExample.constructXMLVariableTag(
		RegHashMap, "clientinfo");

    }

    /**
     * Each call builds a new dialog and new text fields, so earlier input is not shown again.
     */
    void display() {
	dialog = new JDialog(parent, "Registration", true);
	dialog.setBounds(400, 400, 400, 400);
	dialog.setResizable(false);
	// Closing the window disposes it like Cancel, leaving registrationData unchanged.
	dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	dialog.setContentPane(createDialog());
	dialog.setLocationRelativeTo(parent);
	// Because the dialog is modal, setVisible blocks here until one of the handlers disposes the
	// dialog.
	dialog.setVisible(true);
    }

    String getInformation() {
	return registrationData;
    }
}
