/*
 * Supplies the Swing cell renderers and editors for a capture table's string, integer and double
 * columns, plus an empty checkbox renderer subclass. Each renderer reuses one field per instance
 * and fills it with each cell's value; the string renderer also widens the column and records the
 * new width in the sizing provider. Editors share a Struct that holds the edited cell's row and
 * column, the original value, the cell field and a mouse adapter: getTableCellEditorComponent
 * fills it, and getCellEditorValue later parses the field text, with number editors falling back
 * to the original value. A boolean mode node read from the table context picks between committing
 * when focus is lost and publishing a temporary field on EventBus for on-screen entry, which
 * writes back into the cell field.
 */
package fr.privenex.impact.table.editor;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.CVCheckboxTableCellRenderer;
import priroVio.gui.table.CVTableCellRenderer;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVActionMouseAdapter;
import priroVio.gui.textFields.CVNumberSliderTextField;
import priroVio.gui.textFields.CVTextField;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableModel;
import fr.privenex.impact.table.ICaptureTableSizingProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import org.bushe.swing.event.EventBus;

public final class CaptureTableEditorUtil {

  /**
   * Private constructor, so the class cannot be created from outside and only groups the nested
   * types.
   */
  private CaptureTableEditorUtil() {
  }

  public static class TableSelectionBoxRenderer extends CVCheckboxTableCellRenderer {

  }

  /**
   * Renders string cells in one reused text field and grows the column's minimum width to fit the
   * text; the value must be a String or null, because it is cast.
   */
  public static class TableStringRenderer extends CVTableCellRenderer {

    final ICaptureTableModel tableModel;
    final ICaptureTableSizingProvider tableSizingProvider;
    final JFormattedTextField ftfFileName;

    public TableStringRenderer(ICaptureTableModel tableModel, ICaptureTableSizingProvider tableSizingProvider) {
      this.tableModel = tableModel;
      this.tableSizingProvider = tableSizingProvider;
      ftfFileName = ComponentFactory.getSingleton().createCentralTextField();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {    //on place ce que l'on veut dans le renderer en fonct de ce qu'il contient

      ftfFileName.setValue(value);
      String id = tableModel.getColumnId(column);
      // Starts from the width the sizing provider holds for this column id, given the attribute's
      // localized label, and sets it only when it differs from the current minimum, so most
      // painted cells cause no column update.
      int size = tableSizingProvider.getSizeColumn(id, tableModel.getCaptureAttribut(column).getLocalizedLabel());
      if (size != table.getColumnModel().getColumn(column).getMinWidth()) {
        table.getColumnModel().getColumn(column).setMinWidth(size);
      }

      if (value != null) {
        String val = (String) value;
        size = table.getColumnModel().getColumn(column).getMinWidth();

        // Allows 9 pixels per character: a 12-character value gives 108, so a column whose minimum
        // is 80 is widened to 108 and the provider stores 108, while a value that already fits
        // changes nothing; this branch only widens.
        int taille = val.toString().length() * 9;
        if (taille > size) {
          table.getColumnModel().getColumn(column).setMinWidth(taille);
          tableSizingProvider.setSizeColumn(id, taille);
        }
      }
      return ftfFileName;
    }
  }

  public static class TableDoubleRenderer extends ATableNumberRenderer {

    public TableDoubleRenderer(ICaptureTableModel tableModel, ICaptureTableSizingProvider tableSizingProvider) {
      super(tableModel, tableSizingProvider);
    }

    @Override
    protected CVNumberSliderTextField<?> buildComponent() {
      CVNumberSliderTextField<Double> ftf = new CVNumberSliderTextField<Double>(Double.class, null, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));
      ftf.setHasBorder(true);
      return ftf;
    }

  }

  public static class TableIntegerRenderer extends ATableNumberRenderer {

    public TableIntegerRenderer(ICaptureTableModel tableModel, ICaptureTableSizingProvider tableSizingProvider) {
      super(tableModel, tableSizingProvider);
    }

    @Override
    protected CVNumberSliderTextField<?> buildComponent() {
      CVNumberSliderTextField<Integer> ftf = new CVNumberSliderTextField<Integer>(Integer.class, null, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));
      ftf.setHasBorder(true);
      return ftf;
    }

  }

  /**
   * Base for number renderers: a BorderLayout panel holding the field from buildComponent, which
   * receives each cell's value and a background that depends on the row.
   */
  public static abstract class ATableNumberRenderer extends ACVTableCellRenderer {

    final ICaptureTableModel tableModel;
    final ICaptureTableSizingProvider tableSizingProvider;
    final CVNumberSliderTextField<?> ftfFileName;

    public ATableNumberRenderer(ICaptureTableModel tableModel, ICaptureTableSizingProvider tableSizingProvider) {
      this.tableModel = tableModel;
      this.tableSizingProvider = tableSizingProvider;
      // buildComponent runs inside this constructor, before any subclass constructor body, so
      // overrides must not read subclass fields.
      this.ftfFileName = buildComponent();
      setLayout(new BorderLayout(5, 5));
      add(ftfFileName);
    }

    protected abstract CVNumberSliderTextField<?> buildComponent();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

      // The base renderer runs first; then the inner field gets the value and background(row,
      // selected), where selected means this row is the table's selected row, and the base result
      // is returned.
      Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      ((CVNumberSliderTextField) ftfFileName).setValue(value);
      ftfFileName.setBackground(background(row, table.getSelectedRow() == row));
      return c;
    }
  }

  /**
   * Double editor; the optional validator goes only on the temporary slider field built for each
   * edit, not on the cell field.
   */
  public static class TableDoubleEditor extends ATableNumberEditor {

    private final INumberValidator<Double> numberValidator;

    public TableDoubleEditor(ICaptureTableContext tableContext) {
      this(tableContext, null);
    }

    public TableDoubleEditor(ICaptureTableContext tableContext, INumberValidator<Double> numberValidator) {
      super(tableContext);
      // Assigned after super(), which has already called buildComponent, so the validator is read
      // only later, in buildNumberTextField.
      this.numberValidator = numberValidator;
    }

    @Override
    protected CVNumberSliderTextField<?> buildComponent() {
      CVNumberSliderTextField<Double> ftf = new CVNumberSliderTextField<Double>(Double.class, null, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));
      ftf.setHasBorder(true);
      return ftf;
    }

    @Override
    protected Object getCellEditorValueInternal() {
      try {
        // Parses with a fresh localized "0.#" format; NumberFormat.parse reads a leading number,
        // so "3abc" gives 3.0, while empty or non-numeric text, or any other exception, returns
        // mem, the value the edit started with.
        return ((NumberFormat) GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#")).parse(struct.ftfFileName.getText()).doubleValue();
      }
      catch (Exception e) {
        return struct.mem;
      }
    }

    @Override
    protected CVNumberSliderTextField<?> buildNumberTextField() {
      // Temporary field for the numeric popup or keypad; its setValue and getValue are redirected
      // to the cell field.
      CVNumberSliderTextField<Double> nitf = new CVNumberSliderTextField<Double>(Double.class, null, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#")) {
        {
          setHasBorder(true);
        }

        @Override
        public void setValue(Object value) {
          // Writes into the cell field and commits it; if the numeric popup is closed, editing
          // stops, otherwise the slider action gets the value, row and column so the table can
          // follow the slider while the popup stays open. A parse failure on commit is rethrown
          // unchecked.
          struct.ftfFileName.setValue(value);
          try {
            struct.ftfFileName.commitEdit();
            if (!GekkoUtil.getFrame().getNumericPopup().isOpen()) {
              stopCellEditing();
            }
            else {
              sliderAction.notifyTableChangedFromSlider(value, struct.row, struct.col);
            }
          }
          catch (ParseException e) {
            throw new RuntimeException(e);
          }
        }

        @Override
        public Object getValue() {
          // Reads the cell field, so callers see the cell's value and not this field's own.
          return struct.ftfFileName.getValue();
        }
      };
      if (numberValidator != null) {
        nitf.installPropertyValidator(numberValidator);
      }
      nitf.setModifyOnAdjusting(false);
      return nitf;
    }

  }

  /**
   * Integer version of the double editor; it differs in how the text is parsed.
   */
  public static class TableIntegerEditor extends ATableNumberEditor {

    private final INumberValidator<Integer> numberValidator;

    public TableIntegerEditor(ICaptureTableContext tableContext) {
      this(tableContext, null);
    }

    public TableIntegerEditor(ICaptureTableContext tableContext, INumberValidator<Integer> numberValidator) {
      super(tableContext);
      this.numberValidator = numberValidator;
    }

    @Override
    protected CVNumberSliderTextField<?> buildComponent() {
      CVNumberSliderTextField<Integer> ftf = new CVNumberSliderTextField<Integer>(Integer.class, null, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));
      ftf.setHasBorder(true);
      return ftf;
    }

    @Override
    protected Integer getCellEditorValueInternal() {
      try {
        // Integer.parseInt needs the whole text to be an int: "42" gives 42, while "4.5", "abc",
        // an empty field or a number beyond int range falls back to mem, cast to Integer.
        return Integer.parseInt(struct.ftfFileName.getText());
      }
      catch (Exception e) {
        return (Integer) struct.mem;
      }
    }

    @Override
    protected CVNumberSliderTextField<?> buildNumberTextField() {
      // Same redirection to the cell field as the double editor's temporary field, typed for
      // Integer.
      CVNumberSliderTextField<Integer> nitf = new CVNumberSliderTextField<Integer>(Integer.class, null, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#")) {
        {
          setHasBorder(true);
        }

        @Override
        public void setValue(Object value) {
          struct.ftfFileName.setValue(value);
          try {
            struct.ftfFileName.commitEdit();
            if (!GekkoUtil.getFrame().getNumericPopup().isOpen()) {
              stopCellEditing();
            }
            else {
              sliderAction.notifyTableChangedFromSlider(value, struct.row, struct.col);
            }
          }
          catch (ParseException e) {
            throw new RuntimeException(e);
          }
        }

        @Override
        public Object getValue() {
          return struct.ftfFileName.getValue();
        }
      };
      if (numberValidator != null) {
        nitf.installPropertyValidator(numberValidator);
      }
      nitf.setModifyOnAdjusting(false);
      return nitf;
    }
  }

  /**
   * String editor on a central text field; it never sets mem, so its value is always the field
   * text.
   */
  public static class TableStringEditor extends ATableObjectEditor {

    public TableStringEditor(ICaptureTableContext tableContext) {
      super(tableContext);
      struct.ftfFileName = ComponentFactory.getSingleton().createCentralTextField();
    }

    @Override
    protected String getCellEditorValueInternal() {
      return struct.ftfFileName.getText();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {

      // Records which cell is being edited and loads its text into the reused field.
      struct.row = row;
      struct.col = column;
      struct.ftfFileName.setText((String) value);
      struct.ftfFileName.setFocused(true);

      struct.ftfFileName.requestFocusInWindow();
      // An action event, such as Enter, commits the text and stops editing; a parse failure on
      // commit is rethrown unchecked.
      struct.ftfFileName.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          try {
            struct.ftfFileName.commitEdit();
            stopCellEditing();
          }
          catch (ParseException e1) {
            throw new RuntimeException(e1);
          }
        }
      });

      // When the mode node is true, losing focus commits and stops editing, and focus is requested
      // again after the current event so the request lands once the table has installed the
      // returned component.
      if (modePcNode.getValue()) {

        struct.ftfFileName.addFocusListener(new java.awt.event.FocusListener() {

          @Override
          public void focusGained(FocusEvent e) {
          }

          @Override
          public void focusLost(java.awt.event.FocusEvent e) {
            try {
              struct.ftfFileName.commitEdit();
              stopCellEditing();
            }
            catch (ParseException e1) {
              throw new RuntimeException(e1);
            }
          }
        });

        SwingUtilities.invokeLater(new Runnable() {

          @Override
          public void run() {
            struct.ftfFileName.requestFocusInWindow();
          }
        });
      }
      else {
        // Otherwise a temporary centered 64 by 40 field is published at once for keyboard entry;
        // calling its setValue copies the text into the cell field, commits it and stops editing,
        // and its getValue reads the cell field's text.
        final ACVTextField textFieldTmp = new CVTextField(ICVFontBundle.EnumFontStyleProperty.Regular, IGui.EAlignment.CENTER, 64, 40) {
          @Override
          public void setValue(Object value) {
            struct.ftfFileName.setText((String) value);
            try {
              struct.ftfFileName.commitEdit();
              stopCellEditing();
            }
            catch (ParseException e) {
              throw new RuntimeException(e);
            }
          }

          @Override
          public Object getValue() {
            return struct.ftfFileName.getText();
          }
        };
        // The previous adapter is removed first, so the field carries only one adapter from this
        // editor; the new adapter's action publishes the temporary field again.
        if (struct.mouseAdapter != null) {
          struct.ftfFileName.removeMouseListener(struct.mouseAdapter);
        }
        struct.mouseAdapter = new CVActionMouseAdapter(struct.ftfFileName, new Runnable() {

          @Override
          public void run() {
            EventBus.publish("CVKeyboardGlassPaneEnter", textFieldTmp);
          }
        });
        struct.ftfFileName.addMouseListener(struct.mouseAdapter);
        EventBus.publish("CVKeyboardGlassPaneEnter", textFieldTmp);
      }
      return struct.ftfFileName;
    }
  }

  /**
   * Base for number editors: buildComponent makes the cell field once, and buildNumberTextField
   * makes a temporary field on each edit for the numeric popup or keypad.
   */
  public static abstract class ATableNumberEditor extends ATableObjectEditor {

    protected final ICaptureTableModel.ICaptureTableSliderAction sliderAction;

    public ATableNumberEditor(ICaptureTableContext tableContext) {
      super(tableContext);
      // Taken from the model the context displays; the temporary fields use it while the numeric
      // popup is open.
      this.sliderAction = tableContext.getTableModelToDisplay().getCaptureTableSliderAction();
      struct.ftfFileName = buildComponent();
    }

    protected abstract ACVTextField buildComponent();

    protected abstract CVNumberSliderTextField<?> buildNumberTextField();

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {

      struct.row = row;
      struct.col = column;
      // mem keeps the starting value, which getCellEditorValueInternal returns when the text
      // cannot be parsed.
      struct.mem = value;
      struct.ftfFileName.setValue(value);
      struct.ftfFileName.setFocused(true);
      // An action event commits and stops editing; on a parse failure the field is reset to the
      // value this call started with and the edit is cancelled.
      struct.ftfFileName.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          try {
            struct.ftfFileName.commitEdit();
            stopCellEditing();
          }
          catch (ParseException e1) {
            struct.ftfFileName.setValue(value);
            cancelCellEditing();
          }
        }
      });
      if (modePcNode.getValue()) {

        // Mode node true: the field is made focusable and focused; losing focus commits, or on a
        // parse failure restores the value and cancels, and focus is requested again after the
        // current event.
        struct.ftfFileName.setFocusable(true);
        struct.ftfFileName.requestFocusInWindow();
        struct.ftfFileName.addFocusListener(new java.awt.event.FocusListener() {

          @Override
          public void focusGained(FocusEvent e) {
          }

          @Override
          public void focusLost(java.awt.event.FocusEvent e) {
            try {
              struct.ftfFileName.commitEdit();
              stopCellEditing();
            }
            catch (ParseException e1) {
              struct.ftfFileName.setValue(value);
              cancelCellEditing();
            }
          }
        });
        SwingUtilities.invokeLater(new Runnable() {

          @Override
          public void run() {
            struct.ftfFileName.requestFocusInWindow();
          }
        });
      }
      else {
        // Otherwise nothing is published yet: the mouse adapter's action publishes the temporary
        // field to the numeric popup topic or the keypad topic, depending on its getEditor value,
        // and does nothing for any other kind.
        final CVNumberSliderTextField<?> textFieldTmp = buildNumberTextField();
        Runnable runnable = new Runnable() {

          @Override
          public void run() {
            switch (textFieldTmp.getEditor()) {
              case NUMERIC_POPUP:
                EventBus.publish("NumericPopupEnter", textFieldTmp);
                break;
              case KEYPAD:
                EventBus.publish("CVNumericPadGlassPaneEnter", textFieldTmp);
                break;
              default:
                break;
            }
          }
        };
        // Removing the previous adapter keeps only one adapter from this editor on the field
        // across edits.
        if (struct.mouseAdapter != null) {
          struct.ftfFileName.removeMouseListener(struct.mouseAdapter);
        }
        struct.mouseAdapter = new CVActionMouseAdapter(struct.ftfFileName, runnable);
        struct.ftfFileName.addMouseListener(struct.mouseAdapter);
      }
      return struct.ftfFileName;
    }
  }

  /**
   * Base editor that holds the shared Struct and the mode node, which is read once from the
   * context at construction.
   */
  public static abstract class ATableObjectEditor extends AbstractCellEditor implements TableCellEditor {

    protected final Struct struct = new Struct();
    protected final IRONode<Boolean> modePcNode;

    public ATableObjectEditor(ICaptureTableContext tableContext) {
      this.modePcNode = tableContext.getModePCNode();
    }

    @Override
    public final Object getCellEditorValue() {
      // Final, so subclasses supply only getCellEditorValueInternal.
      return getCellEditorValueInternal();
    }

    protected abstract Object getCellEditorValueInternal();

    /**
     * Per-editor state shared with the listeners and temporary fields: mem is the value number
     * editors started from, row and col locate the edited cell, ftfFileName is the reused cell
     * field, and mouseAdapter is the adapter now installed, kept so it can be removed before the
     * next edit adds another.
     */
    final class Struct {

      Object mem;
      int row;
      int col;
      ACVTextField ftfFileName;
      CVActionMouseAdapter mouseAdapter;
    }
  }
}
