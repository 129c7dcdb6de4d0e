/*
 * Lets the user pick one translation to link to: install wires the buttons, the filter field and
 * the window close to a table of candidate entries and loads it, then showDialog shows the dialog
 * and reads back the table selection. The table's selection is the shared result: Valid keeps it
 * and hides the dialog, while Cancel and closing the window clear it. install must run before
 * showDialog, and the read after setVisible only reflects the user's choice when the dialog is
 * modal, as the caller sets it.
 */
package fr.pelnenia.impact.localization.editor;

import fr.m2m.resources.IResourceBundleEditable;
import fr.m2m.resources.IResourceBundleKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LinkEditor
{
	private final UiLinkEditor uiLinkEditor;
	private final JDialog frameEditor;

	/**
	 * Constructeur de l'editeur de lien entre les traductions.
	 * 
	 * @throws IllegalAccessException
	 */
	public LinkEditor(JDialog frame) throws IllegalAccessException
	{
		uiLinkEditor = new UiLinkEditor();
		frameEditor = frame;
	}

	public UiLinkEditor getUi()
	{
		return uiLinkEditor;
	}

	public JDialog getDialogFrame()
	{
		return frameEditor;
	}

	/**
	 * affiche un message dialog
	 */
	private void msgBox(String msg)
	{
		JOptionPane.showMessageDialog(
				uiLinkEditor, msg, 
				"Gekko Localization Editor", 
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * fonction d'installation des listener et start de l'application
	 */
	public void install(List<LocalizedStringProperty> lsp, IResourceBundleEditable rb)
	{
		uiLinkEditor.getBtnValid().addActionListener(new ActionListener()
		{
			@Override
      public void actionPerformed(ActionEvent e)
			{
				// A negative selected row means nothing is chosen, so the dialog stays open until
				// a row is picked or the user cancels.
				if (uiLinkEditor.getTable().getSelectedRow() < 0) 
				{
					msgBox("Please select a row !");
				}
				else
				{
					frameEditor.setVisible(false);
				}
			}
		});

		uiLinkEditor.getBtncancel().addActionListener(new ActionListener()
		{
			@Override
      public void actionPerformed(ActionEvent e)
			{
				// Clearing the selection before hiding is what makes showDialog return null.
				uiLinkEditor.getTable().clearSelection();
				frameEditor.setVisible(false);
			}
		});

		uiLinkEditor.getTxtFilter().getDocument().addDocumentListener(new DocumentListener() 
		{
			@Override
      public void removeUpdate(DocumentEvent e) { applyFilter(); }

			@Override
      public void insertUpdate(DocumentEvent e) { applyFilter(); }

			@Override
      public void changedUpdate(DocumentEvent e) { applyFilter(); }
		});

		frameEditor.addWindowListener(new WindowAdapter()
		{
			@Override
      public void windowClosing(WindowEvent e)
			{
				// Closing the window counts as a cancel, so showDialog returns null.
				uiLinkEditor.getTable().clearSelection();
			}
		});

		// On failure the listeners remain installed and the dialog can still be shown.
		try
		{
			load(lsp, rb);
		}
		catch (IOException ex)
		{
			System.err.println("ResourceBundle.getAllBundles() throws IOException");
			ex.printStackTrace();
			msgBox("Load failed !");
		}
	}
	
	/**
	 * Affiche la fenetre de link.
	 * @return la clé vers laquel le lien va etre effectue
	 */
	public IResourceBundleKey showDialog()
	{
		frameEditor.pack();
		frameEditor.setMinimumSize(uiLinkEditor.getMinimumSize());
		frameEditor.setVisible(true);
		JTable t = uiLinkEditor.getTable();
		LinkTableModel ltm = uiLinkEditor.getTableModel();
		if(t.getSelectedRow() < 0)
			return null;
		// The view index is mapped back to the model because filtering and sorting reorder the
		// visible rows.
		int r = t.convertRowIndexToModel(t.getSelectedRow());
		return ltm.getLocalizationPropertyAt(r).getBundleKey();
	}
	
	private void applyFilter()
	{
		try
		{
			// The filter text is a case-insensitive regular expression on column 0 only; an empty
			// text keeps every row, and an invalid pattern leaves the previous filter in place.
			uiLinkEditor.getTableSorter().setRowFilter(RowFilter.regexFilter("(?i)" + uiLinkEditor.getTxtFilter().getText(), 0));
		}
		catch (PatternSyntaxException pse) { }
		uiLinkEditor.getTableSorter().setSortKeys(null);
	}
	
	/**
	 * Fonction de chargement de la table avec les traductions.
	 */
	private void load(List<LocalizedStringProperty> lsp, IResourceBundleEditable rb) throws IOException
	{
		uiLinkEditor.getTableModel().setResourceBundle(rb);
		List<LocalizedStringProperty> lspTmp = new ArrayList<LocalizedStringProperty>();
		// Only entries that have a raw value in this bundle are offered, and the model then keeps
		// only Translator-level entries outside .Timezones. categories.
		for(LocalizedStringProperty l : lsp)
		{
			if(rb.getRawString(l.getBundleKey()) != null)
				lspTmp.add(l);
		}
		uiLinkEditor.getTableModel().setLocalizedStringProperties(lspTmp);
		frameEditor.setTitle("Link Editor");
		uiLinkEditor.resizeColumnWidth();
	}
}
