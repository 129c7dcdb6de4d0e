/*
 * Defines the columns of a per-channel BART settings table as enum constants. Each constant gives
 * its data type, whether it is editable, an accessor that reads and writes a CaptureBartChannel,
 * and an editor with its renderer. buildAttributs lists the columns in declaration order and can
 * drop the two reception columns. buildEditor collects every non-null editor. Delay edits write to
 * the channel, call the CaptureBartTableManager singleton's updateExRy and log a COMMAND line. The
 * activation columns send cell clicks to that manager and publish named EventBus topics for
 * header, plus and minus actions.
 */
package fr.privenex.impact.bart.table;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.table.CVTableCellRenderer;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ACaptureAttributAccessor;
import fr.privenex.impact.table.attribut.ICaptureAttribut;
import fr.privenex.impact.table.attribut.ICaptureAttributAccessor;
import fr.privenex.impact.table.editor.CaptureTableEditorBasic;
import fr.privenex.impact.table.editor.ICaptureTableEditor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;

public final class CaptureBartAttributUtil {
	private CaptureBartAttributUtil() {
	}

	/**
	 * Pattern "#" prints the channel number with no fraction digits. Both formats are built in the
	 * static initializer, so GekkoUtil.getApplication() must already be usable the first time this
	 * class is touched.
	 */
	private static final DecimalFormat format = GekkoUtil.getApplication().getLangManager()
			.createLocalizedDecimalFormat("#");
	/**
	 * Pattern "0.##" prints at most two fraction digits and drops trailing zeros, with a
	 * locale-dependent separator: 12.5 gives "12.5", 3.0 gives "3" and 1.234 gives "1.23".
	 */
	private static final DecimalFormat format2 = GekkoUtil.getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.##");

	/**
	 * Editors come out in the constants' declaration order, and any constant whose
	 * buildAttributEditor returns null adds no editor.
	 */
	protected static List<ICaptureTableEditor> buildEditor() {
		List<ICaptureTableEditor> editors = new ArrayList<>();
		for (CaptureBartAttribut attribut : CaptureBartAttribut.values()) {
			ICaptureTableEditor editor = attribut.buildAttributEditor();
			if (editor != null) {
				editors.add(editor);
			}
		}
		return editors;
	}

	protected static List<ICaptureAttribut> buildAttributs() {
		return buildAttributs(false);
	}

	/**
	 * With emissionOnly true the list holds just id_Num_Voies, id_Emission_Enable and
	 * id_Emission_Delay; the no-argument overload passes false and returns all five constants.
	 */
	protected static List<ICaptureAttribut> buildAttributs(boolean emissionOnly) {
		List<ICaptureAttribut> attributs = new ArrayList<>();
		for (CaptureBartAttribut attribut : CaptureBartAttribut.values()) {
			if (emissionOnly && (attribut == CaptureBartAttribut.id_Reception_Delay
					|| attribut == CaptureBartAttribut.id_Reception_Enable))
				continue;
			attributs.add(attribut);
		}
		return attributs;
	}

	/**
	 * Each constant is one column of the table, and its declaration order is the order used by
	 * both builders above.
	 */
	public enum CaptureBartAttribut implements ICaptureAttribut {

		/**
		 * The channel-number column is read-only; its raw value is the int and its text comes from
		 * the "#" format.
		 */
		id_Num_Voies(LocalizedResources.Specific.Settings.Bart.Interior.Table.LBL_TABLE_CHANNEL) {

			@Override
			public boolean isEditable() {
				return false;
			}

			@Override
			public Class<?> getDataType() {
				return String.class;
			}

			@Override
			public ICaptureAttributAccessor getAttributAccessor() {
				return new ACaptureAttributAccessor<CaptureBartChannel>(CaptureBartChannel.class) {

					@Override
					protected RData getDataAdapter(CaptureBartChannel cell, RData cdata) {
						cdata.resetData();
						cdata.value = cell.getNumChannel();
						cdata.valueFormat = format.format(cell.getNumChannel());
						return cdata;
					}

					@Override
					protected void setDataAdapter(CaptureBartChannel cell, Object wdata) {
						// Any write to this column throws, and isEditable returns false for it.
						throw new UnsupportedOperationException();
					}

				};
			}

			@Override
			public ICaptureTableEditor buildAttributEditor() {
				return new CaptureTableEditorBasic(this) {

					@Override
					public ACVTableCellRenderer buildRenderer(CVSliderTable table, ICaptureTableContext tableContext,
                                                              ICaptureTableSizingProvider tableProviderSizing) {
						// A plain CVTableCellRenderer is returned here in place of whatever
						// CaptureTableEditorBasic would supply.
						return new CVTableCellRenderer();
					}

				};
			}

		},
		/**
		 * isEditable is false, so this flag is not typed into the cell; it changes through the
		 * activation editor's action and events.
		 */
		id_Emission_Enable(LocalizedResources.Specific.Settings.Bart.Interior.Table.LBL_TABLE_EMISSION_ACTIVE) {

			@Override
			public Class<?> getDataType() {
				return Boolean.class;
			}

			@Override
			public boolean isEditable() {
				return false;
			}

			@Override
			public ICaptureAttributAccessor getAttributAccessor() {
				return new ACaptureAttributAccessor<CaptureBartChannel>(CaptureBartChannel.class) {

					@Override
					protected RData getDataAdapter(CaptureBartChannel cell, RData cdata) {
						cdata.resetData();
						cdata.value = cell.isEnableEmission();
						cdata.valueFormat = Boolean.toString(cell.isEnableEmission());
						return cdata;
					}

					@Override
					protected void setDataAdapter(CaptureBartChannel cell, Object wdata) {
						// A null write is ignored, and a non-Boolean value would fail the cast
						// with a ClassCastException.
						if (wdata != null)
							cell.setEnableEmission((Boolean) wdata);
					}

				};
			}

			@Override
			public ICaptureTableEditor buildAttributEditor() {
				// The emission and reception renderers get the same manager state and differ only
				// in the last flag, which is true here and false for reception.
				return new CaptureBartEditorUtil.CaptureEditorActivation(this) {

					@Override
					public ACVTableCellRenderer buildRenderer(CVSliderTable table, ICaptureTableContext tableContext,
                                                              ICaptureTableSizingProvider tableProviderSizing) {
						return new CaptureBartEditorUtil.BartTableSelectionBoxRenderer(tableContext,
								CaptureBartTableManager.getInstance().getBartEnable(),
								CaptureBartTableManager.getInstance().getEEqualRNode(), true);
					}

					@Override
					public void action(ICaptureTableContext context, int col, int row, int[] rowsSelected) {
						// A cell click hands the row index to the manager with true for emission;
						// the column and the selected rows are not used.
						CaptureBartTableManager.getInstance().applyStateActivation(true, row);
					}

					@Override
					protected void actionOnHeader(ICaptureTableContext context) {
						// Each header, plus and minus action logs a COMMAND line with the current
						// time in milliseconds, then publishes a topic with a null payload;
						// subscribers match on these exact strings.
						Logger.getLogger(null).info("COMMAND Settings_Bart_Table_Action_Emission noinfoclass noinfo TIME "
								+ System.currentTimeMillis());
						EventBus.publish("Settings_Bart_Table_Action_Emission", null);
					}

					@Override
					protected void actionOnPlus(ICaptureTableContext context) {
						Logger.getLogger(null).info("COMMAND Settings_Bart_Table_Action_Emission_Plus noinfoclass noinfo TIME "
								+ System.currentTimeMillis());
						EventBus.publish("Settings_Bart_Table_Action_Emission_Plus", null);
					}

					@Override
					protected void actionOnMinus(ICaptureTableContext context) {
						Logger.getLogger(null).info("COMMAND Settings_Bart_Table_Action_Emission_Minus noinfoclass noinfo TIME "
								+ System.currentTimeMillis());
						EventBus.publish("Settings_Bart_Table_Action_Emission_Minus", null);
					}

				};
			}
		},
		id_Emission_Delay(LocalizedResources.Specific.Settings.Bart.Interior.Table.LBL_TABLE_EMISSION_DELAY,
				EnumUnit.NANOSECONDS) {

			@Override
			public boolean isEditable() {
				return true;
			}

			@Override
			public Class<?> getDataType() {
				return Double.class;
			}

			@Override
			public ICaptureAttributAccessor getAttributAccessor() {
				return new ACaptureAttributAccessor<CaptureBartChannel>(CaptureBartChannel.class) {

					@Override
					protected RData getDataAdapter(CaptureBartChannel cell, RData cdata) {
						cdata.resetData();
						// The raw double is kept as the value, and only the displayed text is
						// rounded by "0.##".
						cdata.value = cell.getDelayEmission();
						cdata.valueFormat = format2.format(cell.getDelayEmission());
						return cdata;
					}

					@Override
					protected void setDataAdapter(CaptureBartChannel cell, Object wdata) {
						// Only Double values are stored, and null or any other type is silently
						// dropped. The delay is set before updateExRy is called. The row index is
						// then looked up from the manager's context just for the log, so row 3 set
						// to 12.5 logs "3:12.5".
						if (wdata instanceof Double) {
							Double doubleEditable = (Double) wdata;
							cell.setDelayEmission(doubleEditable);
							CaptureBartTableManager.getInstance().updateExRy();
							int rowIndex = CaptureBartTableManager.getInstance().getContext().getLineAccessor()
									.getCaptureRowIndex(cell);
							String infoLog =
									new StringBuilder().append(rowIndex)
											.append(":")
											.append(String.valueOf(doubleEditable))
											.toString();
							Logger.getLogger(null).info(
									"COMMAND Settings_Bart_Table_Value_Emission " + String.class.getName() + " "
											+ infoLog + " TIME " + System.currentTimeMillis());
						}
					}

				};
			}

			@Override
			public ICaptureTableEditor buildAttributEditor() {
				return new CaptureTableEditorBasic(this) {

					@Override
					public void actionHeader(ICaptureTableContext context) {
						// The header publishes the emission operation topic, and clicks on cells
						// of this column do nothing.
						EventBus.publish("Settings_Bart_Table_Operation_Emission", null);
					}

					@Override
					public void action(ICaptureTableContext context, int col, int row, int[] rowsSelected) {
					}

				};
			}

			@Override
			public INumberValidator<? extends Number> getNumberValidator() {
				return (new BasicDoubleValidator(163835d, 0d, 2.5));
			}
		},
		id_Reception_Enable(LocalizedResources.Specific.Settings.Bart.Interior.Table.LBL_TABLE_RECEPTION_ACTIVE) {

			@Override
			public Class<?> getDataType() {
				return Boolean.class;
			}

			@Override
			public boolean isEditable() {
				return false;
			}

			@Override
			public ICaptureAttributAccessor getAttributAccessor() {
				return new ACaptureAttributAccessor<CaptureBartChannel>(CaptureBartChannel.class) {

					@Override
					protected RData getDataAdapter(CaptureBartChannel cell, RData cdata) {
						cdata.resetData();
						cdata.value = cell.isEnableReception();
						cdata.valueFormat = Boolean.toString(cell.isEnableReception());
						return cdata;
					}

					@Override
					protected void setDataAdapter(CaptureBartChannel cell, Object wdata) {
						if (wdata != null)
							cell.setEnableReception((Boolean) wdata);
					}

				};
			}

			@Override
			public
			ICaptureTableEditor buildAttributEditor() {
				return new CaptureBartEditorUtil.CaptureEditorActivation(this) {

					@Override
					public ACVTableCellRenderer buildRenderer(CVSliderTable table, ICaptureTableContext tableContext,
                                                              ICaptureTableSizingProvider tableProviderSizing) {
						return new CaptureBartEditorUtil.BartTableSelectionBoxRenderer(tableContext,
								CaptureBartTableManager.getInstance().getBartEnable(),
								CaptureBartTableManager.getInstance().getEEqualRNode(), false);
					}

					@Override
					public void action(ICaptureTableContext context, int col, int row, int[] rowsSelected) {
						// A click here calls the same manager method as emission, with false
						// marking reception.
						CaptureBartTableManager.getInstance().applyStateActivation(false, row);
					}

					@Override
					protected void actionOnHeader(ICaptureTableContext context) {
						Logger.getLogger(null).info("COMMAND Settings_Bart_Table_Action_Reception noinfoclass noinfo TIME "
								+ System.currentTimeMillis());
						EventBus.publish("Settings_Bart_Table_Action_Reception", null);
					}

					@Override
					protected void actionOnPlus(ICaptureTableContext context) {
						Logger.getLogger(null).info("COMMAND Settings_Bart_Table_Action_Reception_Plus noinfoclass noinfo TIME "
								+ System.currentTimeMillis());
						EventBus.publish("Settings_Bart_Table_Action_Reception_Plus", null);
					}

					@Override
					protected void actionOnMinus(ICaptureTableContext context) {
						Logger.getLogger(null).info("COMMAND Settings_Bart_Table_Action_Reception_Minus noinfoclass noinfo TIME "
								+ System.currentTimeMillis());
						EventBus.publish("Settings_Bart_Table_Action_Reception_Minus", null);
					}

				};
			}
		},
		id_Reception_Delay(LocalizedResources.Specific.Settings.Bart.Interior.Table.LBL_TABLE_RECEPTION_DELAY,
				EnumUnit.NANOSECONDS) {

			@Override
			public boolean isEditable() {
				return true;
			}

			@Override
			public Class<?> getDataType() {
				return Double.class;
			}

			@Override
			public ICaptureAttributAccessor getAttributAccessor() {
				return new ACaptureAttributAccessor<CaptureBartChannel>(CaptureBartChannel.class) {

					@Override
					protected RData getDataAdapter(CaptureBartChannel cell, RData cdata) {
						cdata.resetData();
						cdata.value = cell.getDelayReception();
						cdata.valueFormat = format2.format(cell.getDelayReception());
						return cdata;
					}

					@Override
					protected void setDataAdapter(CaptureBartChannel cell, Object wdata) {
						if (wdata instanceof Double) {
							Double doubleEditable = (Double) wdata;
							cell.setDelayReception(doubleEditable);
							CaptureBartTableManager.getInstance().updateExRy();
							int rowIndex = CaptureBartTableManager.getInstance().getContext().getLineAccessor()
									.getCaptureRowIndex(cell);
							String infoLog =
									new StringBuilder().append(rowIndex)
											.append(":")
											.append(String.valueOf(doubleEditable))
											.toString();
							Logger.getLogger(null).info(
									"COMMAND Settings_Bart_Table_Value_Reception " + String.class.getName() + " "
											+ infoLog + " TIME " + System.currentTimeMillis());
						}
					}

				};
			}

			@Override
			public ICaptureTableEditor buildAttributEditor() {
				// Unlike the emission delay editor, this one does not override action, so cell
				// clicks keep CaptureTableEditorBasic's behaviour.
				return new CaptureTableEditorBasic(this) {

					@Override
					public void actionHeader(ICaptureTableContext context) {
						EventBus.publish("Settings_Bart_Table_Operation_Reception", null);
					}

				};
			}

			@Override
			public INumberValidator<? extends Number> getNumberValidator() {
				return (new BasicDoubleValidator(655350d, 0d, 2.5));
			}
		};

		private final IResourcePropertyKey label;

		private final EnumUnit unit;

		/**
		 * Constants built without a unit show the bare label, and getLocalizedUnit returns "" for
		 * them.
		 */
		CaptureBartAttribut(IResourcePropertyKey label) {
			this(label, null);
		}

		CaptureBartAttribut(IResourcePropertyKey label, EnumUnit unit) {
			this.label = label;
			this.unit = unit;
		}

		/**
		 * The unit text is the EnumUnit constant's toString() lower-cased, not the bundle lookup
		 * that getLocalizedUnit performs.
		 */
		@Override
		public String getLocalizedLabelWithUnit() {
			if (unit == null)
				return getLocalizedLabel();

			StringBuffer sb = new StringBuffer();
			sb.append(getLocalizedLabel() + " (" + CaptureBartAttribut.this.getEnumUnit().toString().toLowerCase() + ")");
			return sb.toString();

		}

		@Override
		public String getLocalizedUnit() {
			if (unit == null)
				return "";

			return LocalizationResourceManager.getSingleton().getLangManager().getBundle()
					.getString(CVLangUtils.getBundleKey(getEnumUnit()));
		}

		@Override
		public String getLocalizedLabel() {
			// The label is looked up in the current bundle on every call, so it follows the active
			// language.
			return LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(label);
		}

		@Override
		public EnumUnit getEnumUnit() {
			return unit;
		}

		@Override
		public final String getIdentifiant() {
			// The identifier is the constant name, such as "id_Emission_Delay", so renaming a
			// constant changes the column identifier.
			return name();
		}

		/**
		 * Editor of the column; constants without a specific editor return null.
		 */
		public ICaptureTableEditor buildAttributEditor() {
			return null;
		}

	}
}
