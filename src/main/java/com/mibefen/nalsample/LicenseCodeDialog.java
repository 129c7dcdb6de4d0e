/*
 * Prompts in a modal dialog for a license code and returns it to the caller. display builds the
 * panel and blocks until OK, Cancel or the close box disposes the dialog, after which
 * getInformation yields the code. Only OK copies the field text into licenseCode, so a cancelled
 * first prompt leaves it null.
 */
package com.mibefen.nalsample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class LicenseCodeDialog {
	private JFrame parent;
	private JDialog dialog;
	private JTextField tfLicenseCode;
	String licenseCode;

	LicenseCodeDialog(JFrame parent) {
		super();
		this.parent = parent;
	}	

	private JPanel createDialog() {
		JPanel panel =  new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(null);

        tfLicenseCode = new JTextField();
        tfLicenseCode.setColumns(10);
        tfLicenseCode.setBounds(192, 27, 144, 20);
        panel.add(tfLicenseCode);

        JLabel lblLicenseCode = new JLabel("License Code");
        lblLicenseCode.setBounds(50, 31, 89, 14);
        panel.add(lblLicenseCode);

        JButton btnOkay = new JButton("OK");
        btnOkay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stored as typed, untrimmed and unchecked, so an empty field gives an empty
				// string, which differs from the null left by Cancel.
				licenseCode = tfLicenseCode.getText();
				dialog.dispose(); 
			}
		});
        btnOkay.setBounds(50, 78, 89, 23);
        panel.add(btnOkay);

        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose(); 
			}
		});
        btnCancel.setBounds(247, 78, 89, 23);
        panel.add(btnCancel);

		return panel;
	}
	
	
	 void display() {
		 dialog = new JDialog(parent,"Enter License Code",true);
		 dialog.setBounds(400,400,400,400);		 		 
		 dialog.setResizable(false);
		 dialog.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE); 
		 dialog.setContentPane (createDialog());		 
		 dialog.setLocationRelativeTo(parent);
		 // Returns only once the modal dialog has been disposed.
		 dialog.setVisible (true);
	 }
	 
	 String getInformation() {
		 return licenseCode;
	 }

}
