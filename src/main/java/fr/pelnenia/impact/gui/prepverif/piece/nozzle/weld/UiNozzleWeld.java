/*
 * Shows a nozzle weld profile editor: a combo box lists three weld profile kinds, and below it a
 * card panel holds one editor panel per kind. The nested enum ties each kind to its NozzleWeld
 * model class. It also gives a reverse lookup from class to kind, creates matching models for a
 * nozzle, and supplies each kind's localized resource key. Every child component is built lazily
 * by its getter, and the constructor lays them out once through those getters.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.specimen.ACVFixedLayoutPanel;
import priroVio.gui.panels.assistants.specimen.UiWeldProfile;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

public class UiNozzleWeld extends ACVFixedLayoutPanel {

	/**
	 * Each constant carries the NozzleWeld subclass it stands for. The declaration order here is
	 * also the order in which the combo box lists them.
	 */
	public enum EnumCardNozzleWeld implements IResourcePropertyKey  {
		V_SET_IN(NozzleWeldSetInV.class), K_SET_IN(NozzleWeldSetInK.class), V_SET_ON(NozzleWeldSetOnV.class);

		/**
		 * Reverse index from model class to constant, filled in the static block. The three
		 * classes are distinct, so it holds exactly one entry per constant.
		 */
		private static final Map<Class<? extends NozzleWeld>, EnumCardNozzleWeld> assocMap;
		
		public final Class<? extends NozzleWeld> nozzleWeldClass;
		
		/**
		 * This is the same as {@link EnumCardNozzleWeld#values()} but in the
		 * form of a static field, thus to avoid cloning of the array.
		 * 
		 */
		@SuppressWarnings("all")
		public final static EnumCardNozzleWeld[] values;

		static {
			// An enum's static block runs after all its constants are constructed, so
			// nozzleWeldClass is already set on each constant when the map is filled.
			assocMap = new HashMap<Class<? extends NozzleWeld>, EnumCardNozzleWeld>();
			for (EnumCardNozzleWeld enumCardNozzleWeld : values()) {
				assocMap.put(enumCardNozzleWeld.nozzleWeldClass, enumCardNozzleWeld);
			}
			
			values = values();
		}

		private EnumCardNozzleWeld(Class<? extends NozzleWeld> nozzleWeldClass) {
			this.nozzleWeldClass = nozzleWeldClass;
		}

		/**
		 * Returns null for any class not in the map, including null or a NozzleWeld subclass other
		 * than the three listed.
		 */
		public static EnumCardNozzleWeld getValue(Class<? extends NozzleWeld> nozzleWeldClass) {
			return assocMap.get(nozzleWeldClass);
		}

		/**
		 * Scans the map for the entry whose value is the given constant. Every constant is mapped,
		 * so this yields that constant's nozzleWeldClass, and it yields null only for a null
		 * argument.
		 */
		public static final Class<? extends NozzleWeld> getChamfer(EnumCardNozzleWeld enumChamfer) {
			for (Map.Entry<Class<? extends NozzleWeld>, EnumCardNozzleWeld> e : assocMap.entrySet()) {
				if (e.getValue() == enumChamfer) return e.getKey();
			}
			return null;
		}
		
		/**
		 * Asks the running application's model facade for a new model of the given class.
		 */
		public static NozzleWeld getInstance(Class<? extends NozzleWeld> clz) {
			return CVPanel.getApplication().getImpactModelFacade().createModel(clz);
		}
		
		/**
		 * Builds the model kind chosen by the constant, attached to the given nozzle. A null
		 * constant makes the switch throw NullPointerException. The default branch fires only for
		 * a constant that has no case here.
		 */
		public static NozzleWeld createModel(EnumCardNozzleWeld enumCard, Nozzle nozzle) {
			switch (enumCard) {
				case K_SET_IN:
					return ObjectFactoryEx.createNozzleWeldSetInK(nozzle);
				case V_SET_IN:
					return ObjectFactoryEx.createNozzleWeldSetInV(nozzle);
				case V_SET_ON:
					return ObjectFactoryEx.createNozzleWeldSetOnV(nozzle);
				default:
					throw new UnsupportedOperationException();
			}
		}
		
		@Override
		public String getResourceKey() {
			// Creates a new model of this constant's class on each call and returns that model's
			// bundle key. The text key therefore follows the model class, not the constant name.
			return CVLangUtils.getBundleKey(getInstance(nozzleWeldClass)).getResourceKey();
		}
	}

	private CVCardPanel<EnumCardNozzleWeld> cardPanel;

	private UiNozzleWeldSetInV uiNozzleWeldSetInV;
	private UiNozzleWeldSetOnV uiNozzleWeldSetOnV;
	private UiNozzleWeldSetInK uiNozzleWeldSetInK;

	private ACVComboBox<EnumCardNozzleWeld> profileCbb;
	private JLabel lblProfile;

	public UiNozzleWeld() {
		initComponents();
	}

	private void initComponents() {
		setTopView(true);
		
		// Three column widths. The weights below give all extra width to the last column, so the
		// label and combo columns keep their set widths.
		int[] cols = {
				200,
				200,
				75
		};
		// Eleven rows, each with zero height and zero weight.
		int[] rows = {
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0, 0, 0
		};

		double[] cWs = {0.0, 0.0, 1.0};
		double[] rWs = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		
		setTopView(true);
		setLayout(cols, rows, cWs, rWs);

		setDefaultInsets(getCentralInsets());
		setBackground(getCentralBackground());
			
		// row is inherited. The label and combo box share one row, and the card panel is placed on
		// the next one.
		addComponent(getLblProfile(), 0, row);
		addComponent(getProfileCombobox(), 1, row, 1, 1, 17, 0);
		
		row++;

		// Insets are cleared just before the card panel is added, so it sits flush. It spans as
		// many columns as the layout has widths, here three.
		setEmptyInsets();
		addComponent(getCardPanel(), 0, row, getColumnWidths().length, 1, 17, 1);
	}

	/**
	 * Built once on first call. The list model is filled in enum declaration order: V_SET_IN,
	 * K_SET_IN, V_SET_ON.
	 */
	public ACVComboBox<EnumCardNozzleWeld> getProfileCombobox() {
		if (profileCbb == null) {
			profileCbb = createComboBox(UiWeldProfile.COMBOBOX_WIDTH);
			CVCbbListModel<EnumCardNozzleWeld> listModel = new CVCbbListModel<EnumCardNozzleWeld>();
			for (int i = 0; i < EnumCardNozzleWeld.values().length; i++) {
				EnumCardNozzleWeld chamfer = EnumCardNozzleWeld.values()[i];
				listModel.addElement(chamfer);
			}
			profileCbb.setListModel(listModel);
		}
		return profileCbb;
	}

	public JLabel getLblProfile() {
		if (lblProfile == null) {
			lblProfile = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_PROFILE));
		}
		return lblProfile;
	}

	/**
	 * Each editor is added under its own enum constant, so the card keys are the same constants
	 * the combo box lists.
	 */
	public CVCardPanel<EnumCardNozzleWeld> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CVCardPanel<EnumCardNozzleWeld>();
			cardPanel.setOpaque(false);
			cardPanel.setBorder(null);

			cardPanel.add(getUiNozzleWeldSetInV(), EnumCardNozzleWeld.V_SET_IN);
			cardPanel.add(getUiNozzleWeldSetInK(), EnumCardNozzleWeld.K_SET_IN);
			cardPanel.add(getUiNozzleWeldSetOnV(), EnumCardNozzleWeld.V_SET_ON);
		}
		return cardPanel;
	}
	
	/**
	 * Each editor getter creates its panel on the first call and returns that same instance
	 * afterwards, so the card panel and any caller share one panel per kind.
	 */
	public UiNozzleWeldSetInV getUiNozzleWeldSetInV() {
		if (uiNozzleWeldSetInV == null) {
			uiNozzleWeldSetInV = new UiNozzleWeldSetInV();
		}
		return uiNozzleWeldSetInV;
	}

	public UiNozzleWeldSetOnV getUiNozzleWeldSetOnV() {
		if (uiNozzleWeldSetOnV == null) {
			uiNozzleWeldSetOnV = new UiNozzleWeldSetOnV();
		}
		return uiNozzleWeldSetOnV;
	}

	public UiNozzleWeldSetInK getUiNozzleWeldSetInK() {
		if (uiNozzleWeldSetInK == null) {
			uiNozzleWeldSetInK = new UiNozzleWeldSetInK();
		}
		return uiNozzleWeldSetInK;
	}

}
