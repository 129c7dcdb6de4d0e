/*
 * Presenter that ties a capture-measurement selection panel to a shared general context of
 * observable nodes. The user picks a measure type (applications or categories) and then an
 * application or category, which filters the identity combo box. The chosen identity then fills
 * the unit, cursor and gate combo boxes and a description label. install binds the nodes to the
 * widgets and registers the listeners, and entryRoutine replays the type and measure listeners to
 * seed every combo. Subclasses supply the manager and the destination.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurement;
import fr.pelnenia.impact.measurements.CaptureMeasApplication;
import fr.pelnenia.impact.measurements.CaptureMeasCategory;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGateType;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasType;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Optional;

import org.jdesktop.beansbinding.Converter;

public abstract class UiCaptureMeasurementPr extends ACVPresenter<UiCaptureMeasurement> {

	/**
	 * The five visibility nodes stay null until their getters first build them, and each is then
	 * reused for the life of the presenter.
	 */
	private IRONode<Boolean> currentVisiblityApplicationNode = null;

	private IRONode<Boolean> currentVisiblityCategoryNode = null;

	private IRONode<Boolean> currentVisiblityCursorNode = null;

	private IRONode<Boolean> currentVisiblityUnitNode = null;

	private IRONode<Boolean> currentVisiblityGateNode = null;

	/**
	 * Built once in the constructor. generalContext is taken from it, and every listener reads and
	 * writes that same context.
	 */
	private final ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> manager;

	private final ICaptureMeasGeneralContext<? extends ICaptureMeasContext> generalContext;

	public UiCaptureMeasurementPr(UiCaptureMeasurement component) {

		super(component);

		// buildManager runs inside this constructor, before any subclass field initializer or
		// constructor body, so an implementation cannot rely on subclass instance fields.
		manager = buildManager();
		generalContext = manager.getMeasGeneralContext();

	}

	protected abstract ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager();

	/**
	 * Selects which applications of an identity count and which description key it yields.
	 */
	protected abstract CaptureMeasDestination getDestination();

	/**
	 * True only when the cursor visibility flag is set, an identity is selected and that identity
	 * lists at least one cursor. Example: flag true with an empty cursor list gives false. The
	 * node depends on the measure node and the flag node, so a change in either recomputes it.
	 */
	private IRONode<Boolean> getCurrentVisiblityCursorNode() {

		if (currentVisiblityCursorNode == null) {

			currentVisiblityCursorNode = new AComputeNode<Boolean>(Boolean.class, generalContext.getMeasureNode(),
					generalContext.getCursorVisibilityNode()) {

				@Override
				protected Boolean computePropertyValue() {

					if (generalContext.getCursorVisibilityNode().getValue() && generalContext.getMeasureNode().getValue() != null
							&& !generalContext.getMeasureNode().getValue().getCursors().isEmpty()) {

						return true;
					}

					return false;
				}
			};

		}

		return currentVisiblityCursorNode;
	}

	/**
	 * Same rule as the cursor node, applied to the identity's own units rather than to the manager
	 * indicator units that fill the unit combo.
	 */
	private IRONode<Boolean> getCurrentVisiblityUnitNode() {

		if (currentVisiblityUnitNode == null) {

			currentVisiblityUnitNode = new AComputeNode<Boolean>(Boolean.class, generalContext.getMeasureNode(),
					generalContext.getUnitVisibilityNode()) {

				@Override
				protected Boolean computePropertyValue() {

					if (generalContext.getUnitVisibilityNode().getValue() && generalContext.getMeasureNode().getValue() != null
							&& !generalContext.getMeasureNode().getValue().getEnumUnits().isEmpty()) {

						return true;
					}

					return false;

				}
			};

		}

		return currentVisiblityUnitNode;
	}

	/**
	 * Same rule as the cursor node, applied to the identity's gate types.
	 */
	private IRONode<Boolean> getCurrentVisiblityGateNode() {

		if (currentVisiblityGateNode == null) {

			currentVisiblityGateNode = new AComputeNode<Boolean>(Boolean.class, generalContext.getMeasureNode(),
					generalContext.getGateVisibilityNode()) {

				@Override
				protected Boolean computePropertyValue() {

					if (generalContext.getGateVisibilityNode().getValue() && generalContext.getMeasureNode().getValue() != null
							&& !generalContext.getMeasureNode().getValue().getTypeGate().isEmpty()) {
						return true;
					}

					return false;

				}
			};

		}

		return currentVisiblityGateNode;
	}

	/**
	 * Depends only on the measure type node and is true just for Applications.
	 */
	private IRONode<Boolean> getCurrentVisiblityApplicationNode() {

		if (currentVisiblityApplicationNode == null) {

			currentVisiblityApplicationNode = new AComputeNode<Boolean>(Boolean.class, generalContext.getMeasureTypeNode()) {

				@Override
				protected Boolean computePropertyValue() {

					if (generalContext.getMeasureTypeNode().getValue() == CaptureMeasType.Applications) {
						return true;
					}
					return false;
				}
			};

		}

		return currentVisiblityApplicationNode;
	}

	/**
	 * Counterpart of the application node, true just for Categories. For either enum value, at
	 * most one of the two combos shows.
	 */
	private IRONode<Boolean> getCurrentVisiblityCategoryNode() {

		if (currentVisiblityCategoryNode == null) {

			currentVisiblityCategoryNode = new AComputeNode<Boolean>(Boolean.class, generalContext.getMeasureTypeNode()) {

				@Override
				protected Boolean computePropertyValue() {

					if (generalContext.getMeasureTypeNode().getValue() == CaptureMeasType.Categories) {
						return true;
					}
					return false;

				}
			};

		}

		return currentVisiblityCategoryNode;
	}

	/**
	 * Runs when the measure type changes. It seeds the application or category node, preferring
	 * one that belongs to the current identity, then rebuilds the identity list. Any other type
	 * throws.
	 */
	private final PropertyChangeListener listenerMeasType = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {

			CaptureMeasIdentite identite = generalContext.getMeasureNode().getValue();

			if (generalContext.getMeasureTypeNode().getValue() == CaptureMeasType.Applications) {

				if (identite != null && !identite.getApplications(getDestination()).isEmpty()) {

					// Taking one of the identity's own applications keeps that identity in the
					// filtered list.
					generalContext.getApplicationNode().setValue(identite.getApplications(getDestination()).get(0));
				} else {
					// This fallback requires the manager to offer at least one application, since
					// get(0) is used unguarded.
					generalContext.getApplicationNode().setValue(manager.getApplications().get(0));
				}

				// Called directly so the identity list is rebuilt on every switch to this type,
				// whatever listenerMeasApplication does with the new value.
				actionOnApplication();

			} else if (generalContext.getMeasureTypeNode().getValue() == CaptureMeasType.Categories) {

				if (identite != null) {

					// Unguarded get(0), so a selected identity must carry at least one category.
					// The manager fallback below is the guarded case.
					generalContext.getCategoryNode().setValue(identite.getCategories().get(0));
				} else {

					if (!manager.getCategories().isEmpty()) {
						generalContext.getCategoryNode().setValue(manager.getCategories().get(0));
					}

				}

				actionOnCategory();

			} else {
				throw new RuntimeException("");
			}
		}
	};

	/**
	 * Ignored while the category combo is visible, so an application change cannot replace a
	 * category-filtered identity list.
	 */
	private final PropertyChangeListener listenerMeasApplication = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {

			if (getCurrentVisiblityCategoryNode().getValue()) {
				return;
			}

			actionOnApplication();

		}
	};

	/**
	 * Rebuilds the identity combo from the manager's measures for the current application. It
	 * keeps the current identity selected if the list still holds it, otherwise selects the first
	 * entry, and selects null for an empty list. Example: list [A, B] with current C selects A.
	 * The identity combo is two-way bound to the measure node in install.
	 */
	private final void actionOnApplication() {

		CaptureMeasApplication measApplication = generalContext.getApplicationNode().getValue();

		List<CaptureMeasIdentite> list = manager.getFilteredMeasures(measApplication);

		CVCbbListModel<CaptureMeasIdentite> identites = new CVCbbListModel<CaptureMeasIdentite>(
				list.toArray(new CaptureMeasIdentite[list.size()]));

		if (!list.isEmpty()) {

			CaptureMeasIdentite id = generalContext.getMeasureNode().getValue();

			if (id != null) {

				if (!list.contains(id)) {
					identites.setSelectedItem(list.get(0));
				} else {
					identites.setSelectedItem(id);
				}

			} else {
				identites.setSelectedItem(list.get(0));
			}
		} else {
			identites.setSelectedItem(null);
		}

		getComponent().getCbxIdentite().setListModel(identites);

	}

	/**
	 * Ignored while the application combo is visible, mirroring listenerMeasApplication.
	 */
	private final PropertyChangeListener listenerMeasCategory = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {

			if (getCurrentVisiblityApplicationNode().getValue()) {
				return;
			}

			actionOnCategory();

		}
	};

	/**
	 * Same selection rule as actionOnApplication, filtered by the current category instead.
	 */
	private final void actionOnCategory() {

		CaptureMeasCategory measCategory = generalContext.getCategoryNode().getValue();

		List<CaptureMeasIdentite> list = manager.getFilteredMeasures(measCategory);

		CVCbbListModel<CaptureMeasIdentite> identites = new CVCbbListModel<CaptureMeasIdentite>(
				list.toArray(new CaptureMeasIdentite[list.size()]));

		if (!list.isEmpty()) {

			CaptureMeasIdentite id = generalContext.getMeasureNode().getValue();

			if (id != null) {

				if (!list.contains(id)) {
					identites.setSelectedItem(list.get(0));
				} else {
					identites.setSelectedItem(id);
				}

			} else {
				identites.setSelectedItem(list.get(0));
			}

		} else {
			identites.setSelectedItem(null);
		}

		getComponent().getCbxIdentite().setListModel(identites);

	}

	/**
	 * Fires when a dependency added in install changes. It reruns listenerMeasMeasure with a null
	 * event, which that listener never reads.
	 */
	private final AMultiInvalidationTrigger multiInvalidationTrigger = new AMultiInvalidationTrigger(this) {

		@Override
		protected void invalidated() {
			listenerMeasMeasure.propertyChange(null);
		}
	};

	/**
	 * Rebuilds the unit, cursor and gate combos and the description key for the identity of the
	 * current measurement context, then reconciles the application or category node with that
	 * identity. The identity comes from the context indexed by the current integer context node.
	 */
	private final PropertyChangeListener listenerMeasMeasure = new PropertyChangeListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void propertyChange(PropertyChangeEvent evt) {

			int currentCtx = generalContext.getCurrentMeasIntegerContextNode().getValue();

			ICaptureMeasContext ctx = generalContext.getMeasContext(currentCtx);

			CaptureMeasIdentite identite = ctx.getMeasureNode().getValue();

			// When the manager has an indicator for this identity, its units replace the
			// identity's units.
			Optional<? extends ICaptureMeas> indicatorOpt = manager.getMeasure(identite);

			CVCbbListModel<EnumUnit> comboBoxModel;
			CVCbbListModel<CaptureMeasCurseur> comboBoxCursor;
			CVCbbListModel<Integer> comboBoxGate;
			IResourcePropertyKey bundleKey;

			if (identite != null) {

				List<EnumUnit> enumUnits = identite.getEnumUnits();

				if (indicatorOpt.isPresent()) {
					// we consider that the capture measure indicator units overrules the identity units
					enumUnits = indicatorOpt.get().getEnumUnits();
				}

				comboBoxModel = new CVCbbListModel<EnumUnit>(enumUnits.toArray(new EnumUnit[enumUnits.size()]));

				// Keeps the context's unit if it is offered, otherwise takes the first unit, or
				// EnumUnit.NONE when there are none. Example: units [u1, u2] with current u3
				// selects u1. NONE is selected without being in the model list.
				EnumUnit unit = ctx.getUnitNode().getValue();

				if (unit == null) {

					if (!enumUnits.isEmpty()) {
						comboBoxModel.setSelectedItem(enumUnits.get(0));
					} else {
						comboBoxModel.setSelectedItem(EnumUnit.NONE);
					}

				} else {

					if (enumUnits.contains(unit)) {
						comboBoxModel.setSelectedItem(unit);
					} else {

						if (!enumUnits.isEmpty()) {
							comboBoxModel.setSelectedItem(enumUnits.get(0));
						} else {
							comboBoxModel.setSelectedItem(EnumUnit.NONE);
						}

					}
				}

				comboBoxCursor = new CVCbbListModel<CaptureMeasCurseur>(
						identite.getCursors().toArray(new CaptureMeasCurseur[identite.getCursors().size()]));

				// Same keep-or-first rule for cursors, falling back to null when the identity has
				// no cursors.
				CaptureMeasCurseur curseur = ctx.getCursorNode().getValue();

				if (curseur == null) {

					if (!identite.getCursors().isEmpty()) {
						comboBoxCursor.setSelectedItem(identite.getCursors().get(0));
					} else {
						comboBoxCursor.setSelectedItem(null);
					}

				} else {

					if (identite.getCursors().contains(curseur)) {
						comboBoxCursor.setSelectedItem(curseur);
					} else {

						if (!identite.getCursors().isEmpty()) {
							comboBoxCursor.setSelectedItem(identite.getCursors().get(0));
						} else {
							comboBoxCursor.setSelectedItem(null);
						}

					}
				}

				// A missing salvo counts as salvo 0 when the gate ids for the identity's gate
				// types are derived.
				Integer salvoId = ctx.getSalvoNode().getValue() != null ? ctx.getSalvoNode().getValue() : 0;

				List<Integer> gateArrays = CaptureMeasUtil.getGateIds(identite.getTypeGate(), salvoId);

				comboBoxGate = new CVCbbListModel<Integer>(gateArrays);

				Integer gateId = ctx.getGateNode().getValue();

				if (gateId == null) {

					if (!identite.getTypeGate().isEmpty() && !gateArrays.isEmpty()) {
						comboBoxGate.setSelectedItem(gateArrays.get(0));
					} else {
						comboBoxGate.setSelectedItem(null);
					}

				} else {

					// A current gate id is kept only if the identity supports its gate type and it
					// appears in the derived ids. Otherwise the first id is chosen, or null when
					// there are none.
					CaptureMeasGateType type = CaptureMeasUtil.getTypeFromValue(gateId);

					if (identite.getTypeGate().contains(type)) {

						if (gateArrays.contains(gateId)) {
							comboBoxGate.setSelectedItem(gateId);
						} else {

							if (!gateArrays.isEmpty()) {
								comboBoxGate.setSelectedItem(gateArrays.get(0));
							} else {
								comboBoxGate.setSelectedItem(null);
							}

						}

					} else {

						if (!identite.getTypeGate().isEmpty() && !gateArrays.isEmpty()) {
							comboBoxGate.setSelectedItem(gateArrays.get(0));
						} else {
							comboBoxGate.setSelectedItem(null);
						}

					}

				}

				// Computed after the cursor selection because the key depends on the selected
				// cursor as well as the destination.
				bundleKey = identite.getBundleKeyDescription(getDestination(), comboBoxCursor.getSelectedItem());
			} else {

				// With no identity, every combo is empty and the label shows the no-description
				// key.
				comboBoxModel = new CVCbbListModel<EnumUnit>(new EnumUnit[0]);
				comboBoxGate = new CVCbbListModel<Integer>(new Integer[0]);
				comboBoxCursor = new CVCbbListModel<CaptureMeasCurseur>(new CaptureMeasCurseur[0]);
				bundleKey = LocalizedResources.General.Measurements.LBL_MEAS_NO_DESC;
			}

			getComponent().getCbxUnit().setListModel(comboBoxModel);
			getComponent().getCbxCursor().setListModel(comboBoxCursor);
			getComponent().getCbxGates().setListModel(comboBoxGate);

			// The label is written to the context node. The general label node is bound one-way to
			// lblDesc and localized there.
			ctx.getLabelNode().setValue(bundleKey);

			// Reconciles the filter with the identity. If the identity's applications do not
			// include the current one, the first of them is set, and listenerMeasApplication
			// reacts to that value. Only when the identity has none does the code fall back to the
			// manager's first application and rebuild the list directly.
			CaptureMeasType captureMeasType = generalContext.getMeasureTypeNode().getValue();

			switch (captureMeasType) {
				case Applications: {

					if (identite != null) {

						CaptureMeasApplication captureMeasApplication = generalContext.getApplicationNode().getValue();

						if (!identite.getApplications(getDestination()).contains(captureMeasApplication)) {

							if (!identite.getApplications(getDestination()).isEmpty()) {

								generalContext.getApplicationNode().setValue(identite.getApplications(getDestination()).get(0));

							} else {
								generalContext.getApplicationNode().setValue(manager.getApplications().get(0));
								actionOnApplication();
							}

						}
					} else {
						generalContext.getApplicationNode().setValue(manager.getApplications().get(0));
						actionOnApplication();
					}

				}
					break;
				case Categories: {

					if (identite != null) {

						CaptureMeasCategory captureMeasCategory = generalContext.getCategoryNode().getValue();

						if (!identite.getCategories().contains(captureMeasCategory)) {
							// Relies on listenerMeasCategory to rebuild the list for the new
							// category. Like the type listener, it needs a non-empty category list
							// on the identity.
							generalContext.getCategoryNode().setValue(identite.getCategories().get(0));
						}

					} else {

						// With no identity, resets to the manager's first category, which must
						// exist, and rebuilds the list directly.
						generalContext.getCategoryNode().setValue(manager.getCategories().get(0));
						actionOnCategory();
					}

				}
					break;
				default:
					throw new RuntimeException("");
			}

		}
	};

	/**
	 * Fills the application and category combos, two-way binds each context node to its combo's
	 * selectedItem, and one-way binds the label and the visibility nodes. It then registers the
	 * listeners and adds the measure node as a dependency of the trigger.
	 */
	@Override
	public void install() {
		super.install();

		List<CaptureMeasApplication> applications = manager.getApplications();
		List<CaptureMeasCategory> categories = manager.getCategories();

		getComponent().getCbxApplication()
				.setListModel(new CVCbbListModel<CaptureMeasApplication>(
						applications.toArray(new CaptureMeasApplication[applications.size()])));

		getComponent().getCbxCategories()
				.setListModel(new CVCbbListModel<CaptureMeasCategory>(
						categories.toArray(new CaptureMeasCategory[categories.size()])));

		addSynchro(generalContext.getMeasureTypeNode().createSynchro(getComponent().getRepresentationSelector(), "selectedItem"));

		// Pass-through converters. The value goes both ways unchanged.
		addSynchro(generalContext.getApplicationNode().createSynchro(getComponent().getCbxApplication(), "selectedItem",
				new Converter<CaptureMeasApplication, CaptureMeasApplication>() {

					@Override
					public CaptureMeasApplication convertForward(CaptureMeasApplication value) {
						return value;
					}

					@Override
					public CaptureMeasApplication convertReverse(CaptureMeasApplication value) {
						return value;
					}
				}));

		addSynchro(generalContext.getCategoryNode().createSynchro(getComponent().getCbxCategories(), "selectedItem",
				new Converter<CaptureMeasCategory, CaptureMeasCategory>() {

					@Override
					public CaptureMeasCategory convertForward(CaptureMeasCategory value) {
						return value;
					}

					@Override
					public CaptureMeasCategory convertReverse(CaptureMeasCategory value) {
						return value;
					}
				}));

		addSynchro(generalContext.getGateNode().createSynchro(getComponent().getCbxGates(), "selectedItem"));

		addSynchro(generalContext.getUnitNode().createSynchro(getComponent().getCbxUnit(), "selectedItem"));

		addSynchro(generalContext.getCursorNode().createSynchro(getComponent().getCbxCursor(), "selectedItem"));

		// One-way binding that turns the key into a constant localized string looked up in the
		// presenter's bundle.
		addSynchro(generalContext.getLabelNode().createUniSynchro(getComponent().getLblDesc(), "localizedString",
				new AForwardConverter<IResourcePropertyKey, ILocalizedString>() {

					@Override
					public ILocalizedString convertForward(IResourcePropertyKey arg0) {
						return new LocalizedStringConstant(getBundle().getString(arg0));
					}
				}));

		addSynchro(generalContext.getMeasureNode().createSynchro(getComponent().getCbxIdentite(), "selectedItem"));

		// PROPERTIES

		addSynchro(getCurrentVisiblityApplicationNode().createUniSynchro(getComponent().getCbxApplication(), "visible"));
		addSynchro(getCurrentVisiblityCategoryNode().createUniSynchro(getComponent().getCbxCategories(), "visible"));
		addSynchro(getCurrentVisiblityCursorNode().createUniSynchro(getComponent().getCbxCursor(), "visible"));
		addSynchro(getCurrentVisiblityGateNode().createUniSynchro(getComponent().getCbxGates(), "visible"));
		addSynchro(getCurrentVisiblityUnitNode().createUniSynchro(getComponent().getCbxUnit(), "visible"));

		// LISTENERS

		generalContext.getMeasureTypeNode().addPropertyChangeListener("value", listenerMeasType);

		generalContext.getApplicationNode().addPropertyChangeListener("value", listenerMeasApplication);

		generalContext.getCategoryNode().addPropertyChangeListener("value", listenerMeasCategory);

		// From here on, any change of the measure node reruns listenerMeasMeasure through the
		// trigger.
		multiInvalidationTrigger.addDependencies(new INodeBinding<?>[] { generalContext.getMeasureNode() });
	}

	/**
	 * Order matters. The type listener first sets the application or category node and the
	 * identity list, so the models built next can preselect those values. The measure listener
	 * runs last to fill the dependent combos.
	 */
	@Override
	protected void entryRoutine() {

		List<CaptureMeasApplication> applications = manager.getApplications();
		List<CaptureMeasCategory> categories = manager.getCategories();

		// A null event is safe because the listener reads only the context nodes.
		listenerMeasType.propertyChange(null);

		CVCbbListModel<CaptureMeasApplication> applicationModel = new CVCbbListModel<CaptureMeasApplication>(
				applications.toArray(new CaptureMeasApplication[applications.size()]));

		applicationModel.setSelectedItem(generalContext.getApplicationNode().getValue());

		getComponent().getCbxApplication().setListModel(applicationModel);

		CVCbbListModel<CaptureMeasCategory> categoryModel = new CVCbbListModel<CaptureMeasCategory>(
				categories.toArray(new CaptureMeasCategory[categories.size()]));

		categoryModel.setSelectedItem(generalContext.getCategoryNode().getValue());

		getComponent().getCbxCategories().setListModel(categoryModel);

		listenerMeasMeasure.propertyChange(null);
	}

	/**
	 * Intentionally empty hook, with no model setup before initialization.
	 */
	@Override
	protected void preInitModel() {
	}

}
