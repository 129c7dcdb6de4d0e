/*
 * Shows a Swing dialog that returns elements to, or checks them out of, a named pool through a
 * Shafer object, with a label giving the count the pool reports as checked out. The constructor
 * reads that count with shaferNSLGetPoolInfo. display then builds the dialog, and its OK handler
 * parses the entered number, calls CheckIn or CheckOut for the selected radio button, re-queries
 * the pool and refreshes the label. Any nalpError goes to the parent's showError and is not
 * rethrown.
 */
package com.mibefen.nalsample;

import com.mibefen.nalplibrary.nalpError;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class ElementPoolDialog
{
	private ShaferEclipseExample parent;
	private JDialog              dialog;
	private JTextField           tbNumToChk;
	private Shafer               oShafer;
	private String               licenseCode;
	private String               poolName;
	/**
	 * Value shown in the label: the last non-negative pool query result, or 0 after a negative
	 * status.
	 */
	private int                  numCheckedOut;
	/**
	 * Holds the last parsed entry; it is unchanged when parsing fails.
	 */
	private int                  numToCheck;
	private int                  shaferError;
	private String               errMess;
	/**
	 * Latest library result, read as a count when at least 0 and as a status code otherwise.
	 */
	private int                  poolStatus;
	private JRadioButton         btnChkin;
	private JRadioButton         btnChkout;
	private JLabel               lblNumChecked;
	
	ElementPoolDialog(ShaferEclipseExample parent,String pname,String licenseCode,Shafer myShafer)
	{
		this.parent     = parent;        
	    poolName        = pname;
	    this.licenseCode  = licenseCode;
	    oShafer         = myShafer;
	    numCheckedOut   = 0;
	    numToCheck      = 0;
	    shaferError     = 0;
	    errMess         = "";
	    poolStatus      = 0;

	    // Get the number of elements checked out.
	    try {
	   		// A negative return is a status code rather than a count, so the count becomes 0; a
	   		// thrown error leaves it at 0 too.
	   		poolStatus = oShafer.shaferNSLGetPoolInfo(poolName);
	   		if (poolStatus >= 0){
	   			numCheckedOut = poolStatus;
	   		}
	   		else {
	   			numCheckedOut = 0;
	   		}
	   }   
	   catch(nalpError E) {    			  
	      parent.showError(E, false);
	   }
	}
	
	private JPanel createDialog()
	{
		 JPanel panel = new JPanel();

		 panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		 // Absolute positioning: each component uses its setBounds rectangle.
		 panel.setLayout(null);

		 // Only one choice can be selected at a time, and none is selected at first, so OK with no
		 // choice makes no check-in or check-out call.
		 ButtonGroup group = new ButtonGroup();
		 btnChkin = new JRadioButton("Check In");
		 btnChkin.setBounds(41, 102, 100, 30);
				 
		 btnChkout = new JRadioButton("Check Out");
		 btnChkout.setBounds(316, 107, 100, 20);
				 
		 group.add(btnChkin);
		 group.add(btnChkout);
				 
		 panel.add(btnChkin);
		 panel.add(btnChkout);
		   
		 lblNumChecked = new JLabel("0");
		 lblNumChecked.setBounds(316, 27, 76, 14);
		 panel.add(lblNumChecked);
				
		 JLabel lblNumCheckedTxt = new JLabel("Number of elements checked out:");
		 lblNumCheckedTxt.setBounds(41, 27, 207, 14);
		 panel.add(lblNumCheckedTxt);
				
		 JLabel lblNumToChkTxt = new JLabel("Check In/Out:");
		 lblNumToChkTxt.setBounds(41, 70, 109, 13);
		 panel.add(lblNumToChkTxt);
				 
		 tbNumToChk = new JTextField();
		 tbNumToChk.setBounds(316, 66, 76, 20);
		 tbNumToChk.setColumns(10);
		 panel.add(tbNumToChk);

		 JButton btnOkay = new JButton("OK");
		 btnOkay.setBounds(41, 164, 89, 23);
		 // Displays the constructor's count until the first OK press.
		 lblNumChecked.setText( Integer.toString(numCheckedOut) );
				 
		 btnOkay.addActionListener( new ActionListener() {

			  public void actionPerformed(ActionEvent e) 
			  {
				  CheckInOrOut();
				  lblNumChecked.setText( Integer.toString(numCheckedOut) );
			  }	  
		  });  
				 
		 panel.add(btnOkay);

		 JButton btnCancel = new JButton("Cancel");
		 btnCancel.setBounds(316, 164, 89, 23);
				 
		 btnCancel.addActionListener( new ActionListener() {

			 public void actionPerformed(ActionEvent event) {
				 // Disposes the dialog with no pool call.
				 dialog.dispose();                  
			 }		  
		 });
				 
		 panel.add(btnCancel);
				   
		return panel;
	}
	
	/**
	 * Example: entering 2 with Check In selected calls shaferNSLReturnPool with 2. If the pool
	 * query then returns 4, the label shows 4; if it returns -1, the label shows 0 and a dialog
	 * shows the PoolStatus text for -1.
	 */
	private void CheckInOrOut()
	{
		try 
		 {
			numToCheck = Integer.parseInt(tbNumToChk.getText());
				   
			// A negative entry is rejected before any pool change, though the queries after it
			// still run.
			if (numToCheck < 0)
			{
			   javax.swing.JOptionPane.showMessageDialog(null,
			     "Please enter a non-negative integer.");
			}
			else {
				if (btnChkin.isSelected())
				{
					CheckIn();
				}
				if (btnChkout.isSelected())
				{
					CheckOut();
				}
			}

			try {
				poolStatus = oShafer.shaferNSLGetPoolInfo(poolName);
				// A status of 0 fails this > 0 test and triggers a status message, whereas the
				// final query accepts 0 silently.
				if (poolStatus > 0)
				{
					numCheckedOut = numToCheck;
				}
				else {
					numCheckedOut = 0;

					String msg = "";
					msg = PoolStatus.getPoolStatus(poolStatus).toString();
					javax.swing.JOptionPane.showMessageDialog(null, "Status: " + msg);
				}
			}
			catch(nalpError E) {    			  
		       parent.showError(E, false);
		     }
		} 
		catch(NumberFormatException e)
		{
			// Reached for empty, non-numeric or out-of-int-range text; the change and the first
			// query are both skipped.
			javax.swing.JOptionPane.showMessageDialog(null,
			  "Please enter a non-negative integer.");
		}
		
		// Runs on every path, including rejected input, so the label ends up showing this
		// value when the query succeeds.
		try {
		// A successful result here overrides the value set above; on a nalpError the earlier value
		// is kept.
		poolStatus = oShafer.shaferNSLGetPoolInfo(poolName);
		if (poolStatus >= 0) {		
			numCheckedOut = poolStatus;
		}
		else {		
			numCheckedOut = 0;

			String msg = "";
			msg = PoolStatus.getPoolStatus(poolStatus).toString();
			javax.swing.JOptionPane.showMessageDialog(null, "Status: " + msg);
		}
		}
		catch(nalpError E) {
		    parent.showError(E, false);
		}
	}
	
	private void CheckOut()
	{	
		try {
			// Checks out numToCheck elements under licenseCode; an error is reported, and
			// CheckInOrOut then continues with its queries.
			poolStatus = oShafer.shaferNSLCheckoutPool(poolName,licenseCode,numToCheck);
		}
		catch(nalpError E) {    			  
		    parent.showError(E, false);
		}	
	}
	
	private void CheckIn()
	{
		try {
			// Returns numToCheck elements under licenseCode, reporting errors like CheckOut.
			poolStatus = oShafer.shaferNSLReturnPool(poolName,licenseCode,numToCheck);
		}
		catch(nalpError E) {    			  
		    parent.showError(E, false);
		}
	}
	
	void display()
	{
		// Every call creates a new dialog, and createDialog rebinds the field and buttons to it.
		dialog = new JDialog();
		dialog.setBounds(400, 400, 450, 250);
		dialog.setResizable(false);   	      
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		  
		dialog.setContentPane(createDialog());

		dialog.setVisible(true);	
	}
}
