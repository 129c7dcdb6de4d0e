/*
 * Collects activation input in a modal dialog: either a license code (Normal) or a username,
 * password and callback choice (Group-Based). Two radio buttons switch which fields are visible
 * and set licenseType; the OK handler reads only the fields for that type, validates them, records
 * the outcome in returnMsg and then disposes the dialog. display blocks until the dialog closes,
 * after which getInformation packs the results into an array. Callers must check its first
 * element, since errors are reported there rather than by keeping the dialog open.
 */
package com.mibefen.nalsample;

import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class LicenseDetailsPrompt {
	private JFrame parent;
	private JDialog dialog;
	private JTextField tfLicenseCode;
	/**
	 * Holds "OK" or a validation message; Cancel leaves it as last set, so cancelling a fresh
	 * prompt still reports "OK" together with "Normal" and the constructor's empty strings.
	 */
	String returnMsg = "";
	String licenseCode;
	/**
	 * Sized to 10 in the constructor, but getInformation fills only indices 0 to 5, so the rest
	 * stay null.
	 */
	String[] info;
	String licenseType;
	String username;
	String password;
	String confirmpassword;
	String callbackType;
	private JTextField tfUsername;
	private JTextField tfPassword;
	
	/**
	 * Holds the three callback buttons so that only one of them can be selected at a time.
	 */
	private final ButtonGroup CallbackGroup = new ButtonGroup();
	
	LicenseDetailsPrompt(JFrame parent) {
		super();
		info = new String[10];
		this.licenseCode = "";
		this.username = "";
		this.licenseType = "Normal";
		this.password = "";
		this.confirmpassword ="";
		returnMsg = "OK";
		this.parent = parent;
		callbackType = "None";
	}	
	
	private JPanel createDialog() {
		JPanel panel =  new JPanel();
		JLabel lblUsername = new JLabel("Username");
        JLabel lblPassword = new JLabel("Password");
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(null);

        
        tfLicenseCode = new JTextField();
        tfLicenseCode.setColumns(10);
        tfLicenseCode.setBounds(216, 104, 144, 20);
        panel.add(tfLicenseCode);

        
        JLabel lblLicenseCode = new JLabel("License Code");
        lblLicenseCode.setBounds(35, 107, 153, 14);
        panel.add(lblLicenseCode);
        

        JRadioButton btnCallbackNone = new JRadioButton("None",true);
        btnCallbackNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				callbackType = "None";
			}
		});
        
        // This button is added first while selected, so the group keeps it as the selection; the
        // later two, also created selected, are deselected by ButtonGroup.add, which makes None
        // the default.
        CallbackGroup.add(btnCallbackNone);
        btnCallbackNone.setBounds(157, 206, 64, 23);
        panel.add(btnCallbackNone);
    	btnCallbackNone.setVisible(false);
        
        JRadioButton btnCallbackNoToken = new JRadioButton("No Token",true);
        btnCallbackNoToken.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				callbackType = "NoToken";
			}
		});
        
        CallbackGroup.add(btnCallbackNoToken);
        btnCallbackNoToken.setBounds(223, 206, 71, 23);
        panel.add(btnCallbackNoToken);
    	btnCallbackNoToken.setVisible(false);
    	
        JRadioButton btnCallbackToken = new JRadioButton("Token",true);
        btnCallbackToken.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				callbackType = "Token";
			}
		});
        
        CallbackGroup.add(btnCallbackToken);
        btnCallbackToken.setBounds(307, 206, 64, 23);
        panel.add(btnCallbackToken);
    	btnCallbackToken.setVisible(false);

        // The username label and field share the position of the license-code label and field; the
        // type buttons toggle visibility so only one pair shows.
        lblUsername.setBounds(35, 103, 153, 23);
        panel.add(lblUsername);
        lblUsername.setVisible(false);

        lblPassword.setBounds(35, 134, 153, 23);
        panel.add(lblPassword);
        
        Label lblCallback = new Label("Callback Type");
        lblCallback.setBounds(36, 207, 88, 22);
        panel.add(lblCallback);
        lblCallback.setVisible(false);
        
        JRadioButton btnNormal = new JRadioButton("Normal",true);
        btnNormal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				tfUsername.setVisible(false);
				tfPassword.setVisible(false);
				tfLicenseCode.setVisible(true);
				lblUsername.setVisible(false);
				lblPassword.setVisible(false);
				lblLicenseCode.setVisible(true);
				
				lblCallback.setVisible(false);
		        btnCallbackNone.setVisible(false);
		        btnCallbackNoToken.setVisible(false);
		        btnCallbackToken.setVisible(false);
		        
		        licenseType = "Normal";
			}
		});
        btnNormal.setBounds(158, 56, 100, 30);
        panel.add(btnNormal);
        
        JRadioButton btnGroup = new JRadioButton("Group-Based",false);
        btnGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				tfUsername.setVisible(true);
				tfPassword.setVisible(true);
				tfLicenseCode.setVisible(false);
				lblUsername.setVisible(true);
				lblPassword.setVisible(true);
				lblLicenseCode.setVisible(false);
				
				lblCallback.setVisible(true);
		        btnCallbackNone.setVisible(true);
		        btnCallbackNoToken.setVisible(true);
		        btnCallbackToken.setVisible(true);
		        
		        licenseType = "Group";
			}
		});
        btnGroup.setBounds(260, 56, 100, 30);
        panel.add(btnGroup);
        
        ButtonGroup licensetypegroup = new ButtonGroup();
        licensetypegroup.add(btnNormal);
        licensetypegroup.add(btnGroup);
        
        JLabel lblLicenseType = new JLabel("License Type");
        lblLicenseType.setBounds(35, 46, 107, 50);
        panel.add(lblLicenseType);
        
        tfUsername = new JTextField();
        tfUsername.setBounds(216, 104, 144, 20);
        panel.add(tfUsername);
        tfUsername.setColumns(10);
        
        tfPassword = new JTextField();
        tfPassword.setBounds(216, 135, 144, 20);
        panel.add(tfPassword);
        tfPassword.setColumns(10);

        JButton btnOkay = new JButton("OK");
        btnOkay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
						returnMsg = "OK";
						
						if(licenseType == "Normal")
						{
							licenseCode = tfLicenseCode.getText();
							// Whitespace-only input counts as empty, yet the stored code is the
							// untrimmed text; for example "  AB " passes and is returned with its
							// spaces.
							if(licenseCode.trim().length() == 0)
							{
								returnMsg = "Please enter a license code";
							}				
						}
						
						if(licenseType == "Group")
						{
							// Only this branch reads the credential fields, so in Normal mode
							// username and password keep their prior values, which are empty on a
							// fresh instance.
							username = tfUsername.getText();
							password = tfPassword.getText();
							if(username.trim().length() == 0 || password.trim().length() == 0)
							{
								returnMsg = "Please enter full credentials";
							}
							
							// Re-derives callbackType from the selected button, so the result
							// follows the selection even if the per-button listeners never fired.
							if(btnCallbackNone.isSelected())
							{
								callbackType = "None";
							}
							else if (btnCallbackNoToken.isSelected())
							{
								callbackType = "NoToken";
							}
							else if (btnCallbackToken.isSelected())
							{
								callbackType = "Token";
							}
							else
							{
								returnMsg = "No callback option selected";
							}
						}
						
						// Disposes even when returnMsg holds an error, so the user is not asked
						// again here; the caller must inspect info[0].
						dialog.dispose(); 	
			}
		});
        btnOkay.setBounds(35, 249, 89, 23);
        panel.add(btnOkay);

        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(new ActionListener() {
        @Override
			public void actionPerformed(ActionEvent e) {
				dialog.dispose(); 
			}
		});
        btnCancel.setBounds(271, 249, 89, 23);
        panel.add(btnCancel);
        

        // Runs after tfUsername and tfPassword exist and puts the view in Normal mode to match the
        // preselected Normal button; licenseType is reset to "Normal" on every display.
        tfUsername.setVisible(false);
		tfPassword.setVisible(false);
		tfLicenseCode.setVisible(true);
		lblUsername.setVisible(false);
		lblPassword.setVisible(false);
		lblLicenseCode.setVisible(true);
		licenseType = "Normal";

		return panel;
	}
	
	
	 void display() {
		 dialog = new JDialog(parent,"Enter License Code/Credentials",true);
		 dialog.setBounds(400,400,400,400);		 		 
		 dialog.setResizable(false);
		 dialog.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE); 
		 dialog.setContentPane (createDialog());		 
		 dialog.setLocationRelativeTo(parent);
		 dialog.setVisible (true);
 
	 }
	 /**
	  * Writes into and returns the info field's array on each call, so a later call overwrites
	  * what an earlier caller holds. Layout: 0 status message, 1 type, 2 code, 3 username, 4
	  * password, 5 callback type.
	  */
	 String[] getInformation() {
		 info[0] = returnMsg;
		 info[1] = licenseType;
		 info[2] = licenseCode;
		 info[3] = username;
		 info[4] = password;
		 info[5] = callbackType;
		 return info;
	 }

}
