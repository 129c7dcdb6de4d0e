/*
 * Asks the user in a modal dialog whether to activate a trial or a license, and for a license
 * code, and exposes the answers through isTrial and licenseCode. display builds the panel and
 * blocks until the dialog is disposed; the caller then reads getInformation for the code and
 * isTrial for the choice. The two radio buttons are not in a ButtonGroup, so each listener clears
 * the other to keep them exclusive. isTrial starts false, so if no button is clicked the choice
 * reads as license.
 */
package com.mibefen.nalsample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class GetOfflineTypeDialog {
	private JFrame parent;
	private JDialog dialog;
	
	private JTextField tfLicenseCode;
	
	public boolean isTrial;
	public String licenseCode;

	JRadioButton rbTrial;
	JRadioButton rbLicense;
	

	GetOfflineTypeDialog(JFrame parent) {
		super();
		this.parent = parent;			
	}

	private JPanel createDialog() {
		JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(null);
		
		rbTrial = new JRadioButton("Activate Trial");
		rbTrial.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isTrial = true;				
				if (rbLicense.isSelected()) {
					rbLicense.setSelected(false);
				}
			}
		});		
		rbTrial.setBounds(40, 26, 424, 23);
		panel.add(rbTrial);
				
		rbLicense = new JRadioButton("Activate License");
		rbLicense.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isTrial = false;
				if (rbTrial.isSelected()) {
					rbTrial.setSelected(false);
				}
			}
		});
		rbLicense.setBounds(40, 52, 200, 50);
		panel.add(rbLicense);
		
		JLabel lblLicenseCode = new JLabel("License Code");
		lblLicenseCode.setBounds(40, 126, 91, 14);
		panel.add(lblLicenseCode);
        
        tfLicenseCode = new JTextField();
				tfLicenseCode.setColumns(10);
				tfLicenseCode.setBounds(171, 123, 149, 20);
				panel.add(tfLicenseCode);

		JButton btnOkay = new JButton("OK");
		btnOkay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only OK stores the code, untrimmed; Cancel or closing leaves licenseCode null on
				// first use, while isTrial keeps whatever the radio clicks set.
				licenseCode = tfLicenseCode.getText();
				dialog.dispose();
			}
		});
		btnOkay.setBounds(40, 172, 89, 23);
		panel.add(btnOkay);

		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		btnCancel.setBounds(231, 172, 89, 23);
		panel.add(btnCancel);

		return panel;
	}

    void display() {
        dialog = new JDialog(parent,"Offline Activation",true);
        dialog.setBounds(400,400,400,400);

        dialog.setResizable(false);
        dialog.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
        dialog.setContentPane(createDialog());
		dialog.setLocationRelativeTo(parent);
        // Blocks here until OK, Cancel or the close box disposes the modal dialog.
        dialog.setVisible(true);
    }

    String getInformation() {
    	return licenseCode;  	
    }
}
