/*
 * Read-only four-column table model for the link picker, showing category, name, the bundle's raw
 * value and description for each candidate; edits go to the base class, which rejects them.
 */
package fr.pelnenia.impact.localization.editor;

import fr.m2m.resources.IResourceBundleKey;

public class LinkTableModel extends EditorTableModel
{
  public LinkTableModel(){ super(); }
  
  @Override
  public int getColumnCount() { return 4; }

   
  /**
   * @return une cellule en fonction de son rowIndex et columnIndex.
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    LocalizedStringProperty localizedStringProperty = localizedStringProperties.get(rowIndex);
    switch (columnIndex)
    {
    case 0:
      return localizedStringProperty.getCategory();
    case 1:
      return localizedStringProperty.getName();
    case 2:
    {
      IResourceBundleKey bk = localizedStringProperty.getBundleKey();
      // The raw value is shown, so an entry that is itself a link appears with its reference
      // prefix.
      return getRawValue(bk);
    }
    case 3:
      return localizedStringProperty.getDescription();
    default:
      break;
    }
    // Column indexes outside 0 to 3 throw.
    throw new RuntimeException();
  }
  
  @Override
  public String getColumnName(int columnIndex)
  {
    switch (columnIndex)
    {
    case 0:
      return "Category";
    case 1:
      return "Name";
    case 2:
      return "Translation";
    case 3:
      return "Description";
    default:
      break;
    }
    throw new RuntimeException();
  }

  
}
