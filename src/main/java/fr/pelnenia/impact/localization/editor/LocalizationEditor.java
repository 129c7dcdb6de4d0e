/*
 * Runs the main translation editor window: install fills the table from the manager's annotated
 * properties and wires the key, button, filter and combo box listeners, then load picks an edited
 * language, which sets the table's bundle and rebuilds the reference-language choices. The table
 * model's bundle is the state that linking, deleting and refreshing act on, while save walks every
 * available locale's bundle. main shows the order needed: construct, add the panel, install, then
 * pack and show.
 */
package fr.pelnenia.impact.localization.editor;

import priroVio.gui.lang.ILangManager;
import fr.m2m.resources.ILocale;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleEditable;
import fr.m2m.resources.IResourceBundleKey;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LocalizationEditor
{
	private final UiLocalizationEditor uiLocalizationEditor;
	private final LocalizationManager localizationManager;
	/**
	 * Static, so each new editor replaces the manager seen by every instance; the constructor sets
	 * it from the editor's own LocalizationManager.
	 */
	private static ILangManager langManager;
	private static final String noReferenceLanguage = "none";
	private static final String PREFIX_REF = "$#REF:";
	private final JFrame frameEditor;

	/**
	 * Constructeur de l'editeur de traduction.
	 * @throws IllegalAccessException
	 */
	public LocalizationEditor(JFrame frame) throws IllegalAccessException
	{
		uiLocalizationEditor = new UiLocalizationEditor();
		localizationManager = new LocalizationManager();
		langManager = localizationManager.getLangManager();
		frameEditor = frame;
	}

	public UiLocalizationEditor getUi() { return uiLocalizationEditor; }

	/**
	 * affiche un message dialog
	 */
	private void msgBox(String msg)
	{
		JOptionPane.showMessageDialog(uiLocalizationEditor, msg, "Capture Localization Editor", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * fonction d'installation des listener et start de l'application.
	 */
	public void install()
	{
		// Only Translator-level entries outside .Timezones. categories reach the table; the full
		// list stays in the manager and is what save checks against.
		getUi().getTableModel().setLocalizedStringProperties(localizationManager.getlocalizedStringProperties());
		getUi().getTable().addKeyListener(new KeyListener()
		{
			@Override
      public void keyTyped(KeyEvent e) 
			{
				// Typing the character whose extended key code is 127 removes the bundle keys of
				// all selected rows.
				if(KeyEvent.getExtendedKeyCodeForChar(e.getKeyChar()) == 127)
					deleteRows();
			}

			@Override
			public void keyReleased(KeyEvent e) { }

			@Override
			public void keyPressed(KeyEvent e) { }
			
		});
		
		getUi().getBtnReload().addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				langManager.reloadAll();
				uiLocalizationEditor.getTableModel().fireTableDataChanged();
				msgBox("Localization reloaded successfully !");
			}
		});
		
		getUi().getBtnSave().addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
        {
					// An IOException from any locale stops the save loop, so locales after it are
					// left unsaved.
					save();
					msgBox("Localization saved successfully !");
        }
				catch (IOException e1)
        {
	        msgBox("Saving localization failed !");
        }
			}
		});
		
		getUi().getBtnLink().addActionListener(new ActionListener()
		{
			
			@Override
      public void actionPerformed(ActionEvent e)
      {
				displayLinkPopup();
      }
			
		});

		getUi().getTxtFilter().getDocument().addDocumentListener(new DocumentListener() 
		{
			@Override
      public void removeUpdate(DocumentEvent e) { applyFilter(); }

			@Override
      public void insertUpdate(DocumentEvent e) { applyFilter(); }

			@Override
      public void changedUpdate(DocumentEvent e) { applyFilter(); }
		});
		
		getUi().getBtnImagePath().addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				uiLocalizationEditor.getTxtImagePath().setText(displayFileDialog());
			}
		});
		
		getUi().getCbxFilter().addItemListener(new ItemListener()
		{	
			@Override
			public void itemStateChanged(ItemEvent e) { applyFilter(); }
		});

		try
		{
			load();
		}
		catch (IOException ex)
		{
			System.err.println("ResourceBundle.getAllBundles() throws IOException");
			ex.printStackTrace();
			msgBox("Load failed !");
		}

	}
	
	private void applyFilter()
	{
		try
    {
			// The combo box index picks the model column to search, so its entries must follow the
			// column order; the text is a case-insensitive regular expression, and an invalid
			// pattern keeps the previous filter.
			uiLocalizationEditor.getTableSorter().setRowFilter(RowFilter.regexFilter("(?i)" + uiLocalizationEditor.getTxtFilter().getText(), uiLocalizationEditor.getCbxFilter().getSelectedIndex()));
    }
    catch (PatternSyntaxException pse) { }
		uiLocalizationEditor.getTableSorter().setSortKeys(null);
	}
	
	/**
	 * Genere un popup pour faire un lien.
	 */
	private void displayLinkPopup()
	{
		JDialog frame = new JDialog();
		// The dialog is application-modal, so showDialog blocks until Valid, Cancel or closing the
		// window hides it.
		frame.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		LinkEditor linkEditor = null;
		try
    {
	    linkEditor = new LinkEditor(frame);
    }
    catch (IllegalAccessException e)
    {	    }
		if(linkEditor != null)
		{
			int[] rows = uiLocalizationEditor.getTable().getSelectedRows();
			Vector<LocalizedStringProperty> lsp = uiLocalizationEditor.getTableModel().getLocalizationProperties();
			List<LocalizedStringProperty> lspNew = new ArrayList<LocalizedStringProperty>();
			IResourceBundleEditable rbEditable = uiLocalizationEditor.getTableModel().getResourceBundle();
			// Candidate targets exclude the selected rows themselves and any row whose raw value
			// already links to a selected row's key, compared through the key's string form; with
			// row A selected, a row B holding the prefix followed by A's key is left out.
			for(LocalizedStringProperty l : lsp)
			{
				String rawStringTmp = rbEditable.getRawString(l.getBundleKey());
				boolean notSelected = true;
				for(int r : rows)
				{
					int rowModel = uiLocalizationEditor.getTable().convertRowIndexToModel(r);
					LocalizedStringProperty lspTmp = uiLocalizationEditor.getTableModel().getLocalizationPropertyAt(rowModel);
					if(l.equals(lspTmp))
						notSelected = false;
					if(rawStringTmp != null && rawStringTmp.startsWith(PREFIX_REF) && rawStringTmp.equals(PREFIX_REF + lspTmp.getBundleKey()))
						notSelected = false;
				}
				if(notSelected)
					lspNew.add(l);
			}
			if(lspNew.size() < 1)
			{
				msgBox("No link possible on selected lines");
			}
			else
			{
				frame.add(linkEditor.getUi());
				
				linkEditor.install(lspNew, rbEditable);
				IResourceBundleKey bundleKeyToLink = linkEditor.showDialog();
				// showDialog returns null after Cancel or closing the window, and then no row
				// changes.
				if(bundleKeyToLink == null)
					return;
				// Each selected view row is mapped to its model index before its translation is
				// set to a link to the chosen key.
				for(int r: rows)
				{
					int rowModel = uiLocalizationEditor.getTable().convertRowIndexToModel(r);
					uiLocalizationEditor.getTableModel().setLinkTranslation(rowModel, bundleKeyToLink);
				}
			}
		}
	}
	
	/**
	 * Supprime la ligne selectionnee.
	 */
	private void deleteRows()
	{
		int selectableColumn = 2;
		int[] rows = uiLocalizationEditor.getTable().getSelectedRows();
		for(int row : rows)
		{
			int rowModel = uiLocalizationEditor.getTable().convertRowIndexToModel(row);
			// When exactly one column is selected and it is the view position of model column 2,
			// that cell's editor is stopped so a pending edit ends before the key is removed.
			if(uiLocalizationEditor.getTable().getSelectedColumnCount() == 1 
					&& uiLocalizationEditor.getTable().getSelectedColumn() == uiLocalizationEditor.getTable().convertColumnIndexToView(selectableColumn))
			{
				uiLocalizationEditor.getTable().getCellEditor(rowModel,uiLocalizationEditor.getTable().convertColumnIndexToModel(selectableColumn)).stopCellEditing();
			}
			uiLocalizationEditor.getTableModel().removeKeyFromResourceBundle(rowModel);
		}
	}
	
	/**
	 * Affiche le file chooser.
	 */
	private String displayFileDialog()
	{
		// Returns only the chosen file's name without its directory, or null if the dialog is
		// cancelled.
		FileDialog fd = new FileDialog(frameEditor, "Choose a flag", FileDialog.LOAD);
		fd.setDirectory("C:\\");
		fd.setFile("*.png");
		fd.setVisible(true);
		return fd.getFile();
	}

	/**
	 * Fonction de chargement de la table avec les traductions.
	 */
	private void load() throws IOException
	{
		// addLanguage must run first so the combo box has its items and listener before an index
		// is selected.
		addLanguage();
		frameEditor.setTitle("Gekko Localization Editor");
		// Selecting an item fires the listener from addLanguage, which sets the table's bundle and
		// builds the reference list; this needs at least three available locales, else the combo
		// box throws.
		uiLocalizationEditor.getCbxLangEdit().setSelectedIndex(2);
		langManager.reloadAll();
		uiLocalizationEditor.resizeColumnWidth();
	}

	/**
	 * Fonction de sauvegarde de la table avec les traductions.
	 */
	private void save() throws IOException
	{
		// Every bundle drops the keys that match no annotated property, compared without case,
		// before it is written.
		for (ILocale l : langManager.getAvailableLocale())
		{
			IResourceBundleEditable rbEditable = langManager.getResourceBundle(l);
			Iterator<IResourceBundleKey> itKey = rbEditable.iterator();
			while(itKey.hasNext())
			{
				IResourceBundleKey k = itKey.next();
				boolean found = false;
				for(LocalizedStringProperty lsp : localizationManager.getlocalizedStringProperties())
				{
					if(lsp.getBundleKey().getKey().equalsIgnoreCase(k.getKey()))
					{
						found = true;
						break;
					}
				}
				if(!found)
					itKey.remove();					
			}
			rbEditable.save();
		}
	}

	/**
	 * Mets a jours la comboBox de selection des LangId.
	 */
	private void addLanguage()
	{
		// The items are added before the listener exists, so the automatic selection of the first
		// item fires nothing.
		for (ILocale local : langManager.getAvailableLocale())
		{
			uiLocalizationEditor.getComboBoxEditModel().addElement(local.getLanguageId());
		}

		uiLocalizationEditor.getCbxLangEdit().addItemListener(new ItemListener()
		{
			@Override
      public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					// The combo box holds language ids, so the item's string form serves both as
					// the bundle name and to look up its locale.
					localizationManager.setCurrentBundleName(e.getItem().toString());
					ILocale l = langManager.getLocale(e.getItem().toString());
					uiLocalizationEditor.getTableModel().setResourceBundle(langManager.getResourceBundle(l));
					addReferenceLanguage();
					uiLocalizationEditor.getTableModel().fireTableDataChanged();
				}
			}
		});
	}

	/**
	 * Mets à jour la comboBox de selection du langage de reference.
	 */
	private void addReferenceLanguage() 
	{
		IResourceBundleEditable rbEditable = uiLocalizationEditor.getTableModel().getResourceBundle();
		
		// Old listeners are removed first so rebuilding the list fires none of them and they do
		// not pile up across language changes.
		for(ItemListener il : uiLocalizationEditor.getCbxLangReference().getItemListeners())
			uiLocalizationEditor.getCbxLangReference().removeItemListener(il);
		
		uiLocalizationEditor.getComboBoxReferenceModel().removeAllElements();
		
		// Only a root bundle is offered the none choice; picking it leaves the referent unchanged
		// and just refreshes the table.
		if(rbEditable.isRoot())
			uiLocalizationEditor.getComboBoxReferenceModel().addElement(new Locale(noReferenceLanguage).getLanguage());

		for (ILocale local : langManager.getAvailableLocale())
		{
			// Locales for which this bundle reports isReferent are left out of the choices.
			if(!rbEditable.isReferent(langManager.getResourceBundle(local)))
				uiLocalizationEditor.getComboBoxReferenceModel().addElement(local.getLanguageId());
		}
		IResourceBundle rbRef = rbEditable.getReferentResourceBundle();
		uiLocalizationEditor.getCbxLangReference().addItemListener(new ItemListener()
		{
			@Override
      public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{	
					Object item = e.getItem();
					if (!item.toString().equalsIgnoreCase(noReferenceLanguage))
					{
						rbEditable.setReferentResourceBundle(langManager.getResourceBundle(langManager.getLocale(item.toString())));
					}
					uiLocalizationEditor.getTableModel().fireTableDataChanged();
				}
			}
		});
		// The referent read before the listener was added is reselected now, which fires the
		// listener once and refreshes the table.
		if(rbRef != null)
			uiLocalizationEditor.getCbxLangReference().setSelectedItem(rbRef.getLocale().getLanguageId());
	}
	/**
	 * Supprime la liste des LocalizedStringProperty de la tableModel.
	 */
	public void removeAllLocalizationProperties()
	{
		uiLocalizationEditor.getTableModel().removeAllLocalizedStringProperties();
	}

	public static void main(String[] args) throws IllegalAccessException
	{
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		LocalizationEditor localizationEditor = new LocalizationEditor(frame);
		frame.add(localizationEditor.uiLocalizationEditor);
		// install runs before pack so the table is filled and the title set before the window
		// sizes itself.
		localizationEditor.install();
		frame.pack();
		frame.setMinimumSize(localizationEditor.uiLocalizationEditor.getMinimumSize());
		frame.setVisible(true);
	}

}
