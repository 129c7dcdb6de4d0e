/*
 * Shows a modal dialog with a wrapping text area where the user pastes an import certificate, and
 * hands that text back to the caller. display builds the window and blocks until OK, Cancel or the
 * close box disposes it, after which getInformation returns the stored text. Only OK copies the
 * text into importCert, so after Cancel or closing the value is still null, or whatever an earlier
 * OK stored.
 */
package com.mibefen.nalsample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

class EnterImportCertDialog {
	
	private JFrame parent;	
	private JDialog dialog;
	
	private JTextArea taCert;	
	
	String importCert;

	EnterImportCertDialog(JFrame parent) {
		super();
		this.parent = parent;				
	}

	private JPanel createDialog() {
		JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(null);
        
        JButton btnOkay = new JButton("OK");
        btnOkay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				// Stored verbatim with no trimming or check, so an empty text area yields an empty
				// string rather than the null left by Cancel.
				importCert = taCert.getText();
				dialog.dispose();	
			}
        });
        btnOkay.setBounds(40, 238, 89, 23);
        panel.add(btnOkay);
        
        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				dialog.dispose();
			}
		});
        btnCancel.setBounds(231, 238, 89, 23);
        panel.add(btnCancel);
        
        taCert = new JTextArea();
        taCert.setLineWrap(true);
        taCert.setBounds(10, 34, 341, 179);
        panel.add(taCert);
        
        JLabel lblNewLabel = new JLabel("Enter Server Generated Import Certificate");
        lblNewLabel.setBounds(10, 11, 341, 14);
        panel.add(lblNewLabel);

		return panel;
	}
	
	
	 void display() {
		 dialog = new JDialog(parent,"Enter Import Certificate",true);
		 dialog.setBounds(400,400,400,400);		 		 
		 dialog.setResizable(false);
		 dialog.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE); 
		 dialog.setContentPane (createDialog());		 
		 dialog.setLocationRelativeTo(parent);
		 // The dialog is modal, so this call returns only after the dialog has been disposed.
		 dialog.setVisible (true);
	 }
	 
	 String getInformation() {
		return importCert;
	 }
}
