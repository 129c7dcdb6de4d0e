package fr.pelnenia.impact.localization.editor;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleEditable;
import fr.m2m.resources.IResourceBundleKey;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Base table model shared by the editor and the link dialog; subclasses supply the columns and
 * cell values. Rows are kept in a Vector and indexed in model order, not view order.
 */
public abstract class EditorTableModel extends AbstractTableModel
{
  protected final Vector<LocalizedStringProperty> localizedStringProperties;
  protected IResourceBundleEditable resourceBundle;
  /**
   * Raw values starting with this prefix are links; the rest of the string is the key they point
   * to. LocalizationEditor keeps its own copy, so both must stay equal.
   */
  protected static final String PREFIX_REF = "$#REF:";
  
  
  public EditorTableModel() 
  {
    super();
    localizedStringProperties = new Vector<LocalizedStringProperty>();
  }

  /**
   * Nombre de lignes du model
   */
  public int getRowCount() { return localizedStringProperties.size(); }

  /**
   * Changement du resource bundle
   */
  public void setResourceBundle(IResourceBundleEditable rb)
  {
    this.resourceBundle = rb;
    fireTableDataChanged();
  }
  
  /**
   * @return le resource bundle associee au model
   */
  public IResourceBundleEditable getResourceBundle()
  {
    return (resourceBundle);
  }

  /**
   * Indique si le localized string associe a la ligne row est null
   */
  public boolean isNull(int row)
  {
    IResourceBundleKey key = getLocalizationPropertyAt(row).getBundleKey();
    return resourceBundle.getRawString(key) == null;
  }

  /**
   * Retourne le LocalizationProperty correspondant a l'indice idx
   */
  public LocalizedStringProperty getLocalizationPropertyAt(int idx) { return localizedStringProperties.get(idx); }

  /**
   * Retourne le LocalizationProperty du model
   */
  public Vector<LocalizedStringProperty> getLocalizationProperties() { return localizedStringProperties; }
  
  /**
   * @return la traduction associee a la cle donnee par le bundle key.
   */
  public String getTranslation(IResourceBundleKey key) { return resourceBundle.getString(key); }
  
  /**
   * @return true si le repertoire assoce au model est le langage de reference.
   */
  public boolean isResourceBundleRoot() { return resourceBundle.isRoot(); }
  
  /**
   * @return la translation brute de la cle donnee
   */
  public String getRawValue(IResourceBundleKey key) { return resourceBundle.getRawString(key); }

  /**
   * @return true si la translation correspond a une reference.
   */
  public boolean isLinkTranslation(int rowIndex)
  {
    IResourceBundleKey bk = localizedStringProperties.get(rowIndex).getBundleKey();
    // A row with no bundle key, or with no raw value, is never a link.
    return bk == null ? false :  getRawValue(bk) != null && getRawValue(bk).startsWith(PREFIX_REF);
  }

  /**
   * @return le nom du champ de la translation a laquelle reference la translation sur pause dans la ligne rowIndex
   */
  public String getRelativeFieldNameFromLink(int rowIndex)
  {
    IResourceBundleKey bk = localizedStringProperties.get(rowIndex).getBundleKey();
    if(bk == null)
      return null;
    // Strip the prefix to get the target key, e.g. "$#REF:abc" gives "abc".
    String newBk = getRawValue(bk).substring(PREFIX_REF.length());
    for(LocalizedStringProperty lsp : localizedStringProperties)
    {
      // Keys are matched without case, and the first match wins. Properties without a bundle key
      // are skipped.
      if(lsp.getBundleKey() != null && lsp.getBundleKey().getKey().equalsIgnoreCase(newBk))
      {
        return lsp.getCategory() + "." + lsp.getName();
      }
    }
    // Null when the target key is not among the rows of this model.
    return null;
  }
  
  /**
   * @return la valeur de la cellule renvoyer en fonction de la ligne rowIndex et de la colonne columnIndex.
   */
  @Override
  abstract public Object getValueAt(int rowIndex, int columnIndex);
  
  /**
   * Cells are read-only unless a subclass overrides this.
   */
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) { throw new UnsupportedOperationException(); }
  
  /**
   * Donne le nom de la colonne cree en fonction de columnIndex
   */
  public String getColumnName(int columnIndex)
  {
    switch (columnIndex)
    {
    case 0:
      return "Category";
    case 1:
      return "Name";
    case 2:
      return "Raw value";
    case 3:
      return "Referent Translation";
    case 4:
      return "Translation";
    case 5:
      return "Description";
    default:
      break;
    }
    // Any index outside 0..5 is a programming error and fails loudly.
    throw new RuntimeException();
  }

  /**
   * Supprime toutes les LocalizedStringProperty du model et informe le
   * TableModel le TableModel a vidé la table.
   */
  public void removeAllLocalizedStringProperties()
  {
    int nbElement = localizedStringProperties.size();
    if (nbElement > 0)
    {
      // Clear first, then send one event for the whole old range, e.g. 5 rows give rows 0..4. An
      // empty list sends no event.
      localizedStringProperties.removeAllElements();
      fireTableRowsDeleted(0, nbElement - 1);
    }
  }
  
  /**
   * Definie les proprietes d'un localized string en fonction de l'utilisateur
   * @param llsp une liste de localized string
   */
  public void setLocalizedStringProperties(List<LocalizedStringProperty> llsp)
  {
    for (LocalizedStringProperty lsp : llsp)
    {
      // Only Translator-level entries are kept, and time zone categories are skipped. The list is
      // added to, never cleared, so calling this twice adds duplicates.
      if (lsp.getUserLevel() == IEditableLocalizedString.EnumUserLevel.Translator && !lsp.getCategory().contains(".Timezones."))
      {
        localizedStringProperties.add(lsp);
      }
    }
  }

}
