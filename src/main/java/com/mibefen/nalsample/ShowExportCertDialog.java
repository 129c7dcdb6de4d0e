/*
 * Shows the certificate request as read-only, line-wrapped text in a fixed-size modal dialog,
 * where the user can select and copy it. display assigns the dialog field before it builds the
 * content, and the OK listener reads that field only when clicked.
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

/**
 * Modal display of a certificate request generated for offline activation, selectable so that it
 * can be copied and sent to the licence server.
 */
class ShowExportCertDialog {

	private JFrame parent;
	private JDialog dialog;

	private final String exportCert;

	ShowExportCertDialog(JFrame parent, String exportCert) {
		super();
		this.parent = parent;
		this.exportCert = exportCert;
	}

	private JPanel createDialog() {
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// With a null layout, every child is placed by the absolute pixel bounds set below, which
		// are sized for the 400 by 400 dialog.
		panel.setLayout(null);

		JButton btnOkay = new JButton("OK");
		btnOkay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		btnOkay.setBounds(135, 238, 89, 23);
		panel.add(btnOkay);

		JTextArea taCert = new JTextArea(exportCert);
		taCert.setLineWrap(true);
		taCert.setEditable(false);
		taCert.setBounds(10, 34, 341, 179);
		panel.add(taCert);

		JLabel lblNewLabel = new JLabel("Certificate Request to Send to the Server");
		lblNewLabel.setBounds(10, 11, 341, 14);
		panel.add(lblNewLabel);

		return panel;
	}

	void display() {
		dialog = new JDialog(parent, "Export Certificate", true);
		dialog.setBounds(400, 400, 400, 400);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setContentPane(createDialog());
		dialog.setLocationRelativeTo(parent);
		// The dialog is modal, so this call blocks until OK or the window close disposes of it.
		dialog.setVisible(true);
	}
}
