/*
 * Shows a small window labelled for a lease expiry date, whose only control is a Cancel button
 * that disposes it.
 */
package com.mibefen.nalsample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class LTCOPrompt {
	private final ShaferEclipseExample parent;
	private JDialog dialog;
	
	private final Shafer oShafer;
	
	String licenseCode;
	LTCOPrompt(ShaferEclipseExample parent,Shafer myShafer) 
	{
		super();
		this.parent = parent;
		oShafer  = myShafer;
	}

	private JPanel createDialog() {
		JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(null);
        
        JLabel lblMsg = new JLabel("Lease Expiry Date");
        lblMsg.setBounds(50, 31, 89, 14);
        panel.add(lblMsg);
        
        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				dialog.dispose();
			}
		});
        btnCancel.setBounds(248, 243, 89, 23);
        panel.add(btnCancel);

		return panel;
	}
	
	
	 void display() {
		 // Built with no owner and no modal flag, so the dialog is modeless: setVisible returns at
		 // once and display does not wait for the user. Without setLocationRelativeTo it stays at
		 // the 400,400 position set below.
		 dialog = new JDialog();
		 dialog.setBounds(400,400,400,400);		 		 
		 dialog.setResizable(false);
		 dialog.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE); 
		 dialog.setContentPane (createDialog());		 
		 dialog.setVisible (true);
	 }
	 
}
