/*
 * Builds the toolbar for a 3D scan view: a row of camera and display buttons, two labels, and a
 * selector for predefined camera orientations. The move, rotate and zoom modes exclude each other.
 * Selecting one registers its mouse listener with the AWT toolkit, and that listener turns mouse
 * drags over the scan view into VTK camera moves. Button visibility and enable state come from
 * invalidation triggers bound to global context nodes. Whenever the pane's "scanView" property
 * gets a new value, those triggers are rebound and rerun, and the computing label is attached to
 * the new 3D view's nodes. Most button presses log a command with a timestamp and publish a named
 * EventBus topic.
 */
package fr.pelnenia.impact.swing.panel;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtonMultiFunction.IIconButtonMultiFunctionFactory;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunctionFactory;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunctionListCellRenderer;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lightButton.LightButtonFactory;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectableButtons.ACVSelectableButton;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.ImpactAWTEventListener;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.v3d.cameranodes.V3DCameraNode;
import fr.pelnenia.v3d.basevtk.panel.V3DEnumOrientationVue;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import fr.m2m.capture.license.LICFeature;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import org.bushe.swing.event.EventBus;

import vtk.vtkPanel;

public class ImpactToolBar3D extends CVPanel {

	/**
	 * Pane that owns the scan view. The mouse listeners use it to bound their events on screen,
	 * and button handlers read its view id from it.
	 */
	private final ScanLayeredPane3D scanLayeredPane3D;

	private CVMatrixPanel mainToolPanel;
	private ACVSelectableButton btnCameraAutoReset;
	private ACVSelectableButton btnZoomView;
	private ACVSelectableButton btnRotateView;
	private ACVSelectableButton btnMoveView;
	private ACVIconButton btnJumpEnable;
	private ACVIconButton btnSignal;
	private ACVSelectableButton btnData;
	private ACVIconButton btnColorMap;
	private ACVIconButton btnScanPlanSettingsPopUp;
	private ACVLabel lblRefValue;
	private ACVLabel lblComputing;
	private CVMatrixPanel optionalToolsPanel;
	private IconButtonMultiFunction<V3DEnumOrientationVue> multiFunction;
	/**
	 * Text shown in the computing label while a projection or SEE computation is in progress.
	 */
	private final ILocalizedString strComputing = new LocalizedStringConstant("Computing ...");
	/**
	 * Fixed 40 x 40 pixel size used for every icon button and for the orientation selector.
	 */
	private final int btnWidth = 40;
	private final int btnHeight = 40;
	/**
	 * Gap in pixels used for the panel borders and for the right inset between toolbar cells.
	 */
	private final int padding = 6;
	private PersistentModeAction zoomAction;
	private ImpactToolBarAWTListener zoomMouseAdapter;
	private PersistentModeAction rotateAction;
	private ImpactToolBarAWTListener rotateMouseAdapter;
	private PersistentModeAction moveAction;
	/**
	 * Mode whose listener is currently registered with the toolkit. It is null only until the
	 * constructor selects the move mode.
	 */
	private PersistentModeAction currentPersistentModeAction;
	private V3DViewVTK viewVTK;
	private IRONode<Boolean> computingNode;
	private INode<NodeStatus> seeComputingStatusNode;
	private V3DCameraNode cameraNode;
	private PropertyChangeListener newViewPCL;
	private PropertyChangeListener computingLabelListener;
	/**
	 * The triggers below recompute one button's state whenever one of their bound nodes is
	 * invalidated.
	 */
	private AMultiInvalidationTrigger enableBeamButtonTrigger;
	private AMultiInvalidationTrigger enableSignalButtonTrigger;
	private AMultiInvalidationTrigger enableDataButtonTrigger;
	private AMultiInvalidationTrigger btnCameraAutoResetTrigger;
	private AMultiInvalidationTrigger scanPlanSettingsButtonTrigger;
	/**
	 * Computed lazily; it is true only when inspection editing is allowed and no recording is
	 * under way.
	 */
	private IRONode<Boolean> notRecordingNode;

	/**
	 * The move mode is selected before the "scanView" listener is added, so a mouse listener is
	 * active from the start. Triggers are bound only once a scan view is set.
	 */
	public ImpactToolBar3D(final ScanLayeredPane3D scanViewComponent) {
		scanLayeredPane3D = scanViewComponent;
		initComponents();
		getBtnMoveView().setSelected(true);
		setCurrentPersistentModeAction(getMoveAction());
		scanLayeredPane3D.addPropertyChangeListener("scanView", getNewViewPCL());
	}

	/**
	 * The fixed tool row is placed on the west side, and the orientation selector panel fills the
	 * remaining space.
	 */
	private void initComponents() {
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		add(getMainToolPanel(), BorderLayout.WEST);
		add(getOptionalToolsPanel(), BorderLayout.CENTER);
	}

	/**
	 * Lays out eleven cells in a single row, in columns 0 to 10, in the order they appear on
	 * screen. Widths and weights are all 0, so each cell keeps its preferred size. The default
	 * right inset of padding pixels separates neighbouring buttons.
	 */
	public CVMatrixPanel getMainToolPanel() {
		if (mainToolPanel == null) {
			mainToolPanel = new CVMatrixPanel();
			mainToolPanel.setBackground(Color.WHITE);

			//@formatter:off
			int[] columnWidths = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			int[] rowHeights = { 0 };
			double[] columnWeights = { 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d };
			double[] rowWeights = { 0d };
			//@formatter:on

			mainToolPanel.setDefaultInsets(new Insets(0, 0, 0, padding));
			mainToolPanel.setBorder(new EmptyBorder(padding, padding, padding, padding));
			mainToolPanel.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
			mainToolPanel.addComponent(getBtnCameraAutoReset(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			mainToolPanel.addComponent(getBtnZoomView(), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			mainToolPanel.addComponent(getBtnRotateView(), 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			mainToolPanel.addComponent(getBtnMoveView(), 3, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			mainToolPanel.addComponent(getBtnJumpEnable(), 4, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			mainToolPanel.addComponent(getBtnSignal(), 5, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			mainToolPanel.addComponent(getBtnData(), 6, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			mainToolPanel.addComponent(getBtnColorMap(), 7, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			mainToolPanel.addComponent(getBtnScanPlanSettingsPopUp(), 8, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			mainToolPanel.addComponent(getLblRefValue(), 9, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			mainToolPanel.addComponent(getLblComputing(), 10, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		}
		return mainToolPanel;
	}



	/**
	 * A border layout pushes the orientation selector to the right edge of the toolbar.
	 */
	private CVMatrixPanel getOptionalToolsPanel() {
		if (optionalToolsPanel == null) {
			optionalToolsPanel = new CVMatrixPanel();

			optionalToolsPanel.setLayout(new BorderLayout());
			optionalToolsPanel.setBorder(new EmptyBorder(padding, padding, padding, padding));
			optionalToolsPanel.add(getIconButtonMultiFunction(), BorderLayout.EAST);
		}
		return optionalToolsPanel;
	}

	/**
	 * Base listener for the persistent modes. It receives mouse events, keeps those that fall
	 * inside the scan view panel on screen, and routes press, release and drag to overridable
	 * hooks. Used as is for the move mode, where only the drag hook acts.
	 */
	private class ImpactToolBarAWTListener extends ImpactAWTEventListener {
		/**
		 * True while the pointer was last seen inside the scan view panel. It is used to detect
		 * enter and exit.
		 */
		private boolean state;
		{
			state = false;
		}

		protected void enter() {
			//do nothing
		}

		protected void exit() {
			//do nothing
		}

		/**
		 * Events are dropped while a popup or numeric popup is open on the frame. They are also
		 * dropped when the frame's layered pane exists and its scan layered pane is visible, and
		 * when this toolbar's scan view panel is not on screen.
		 */
		public void dispatchedEvent(AWTEvent event) {

			//check that no dialog is opened (parameters, colorPalette, etc ...)
			if (!GekkoUtil.getFrame().isPopupOver() && !GekkoUtil.getFrame().isNumericPopupOpen() && (GekkoUtil.getFrame().getUiImpact().getLayeredPane() == null || !GekkoUtil.getFrame().getUiImpact().getLayeredPane().getScanLayeredPane().isVisible())) {
				//check that scanlayeredpane is valid & visible
				if (scanLayeredPane3D != null && scanLayeredPane3D.isShowing() && scanLayeredPane3D.getScanView() != null && scanLayeredPane3D.getScanView().getPanelContainer().isShowing()) {
					// The cast relies on the listener being registered only with the mouse and
					// mouse-motion event masks.
					MouseEvent mouseEvent = (MouseEvent)event;
					Point currentLocationOnScreen = mouseEvent.getLocationOnScreen();

					// The bounds are rebuilt in screen coordinates on each event, so moving or
					// resizing the panel is taken into account.
					Point scanViewContentLocationOnScreen = scanLayeredPane3D.getScanView().getPanelContainer().getLocationOnScreen();					
					Dimension s = scanLayeredPane3D.getScanView().getPanelContainer().getSize();
					Rectangle componentRectScreen = new Rectangle(scanViewContentLocationOnScreen.x, scanViewContentLocationOnScreen.y, s.width, s.height);

					// Example: for a panel at screen (100,200) of size 300x150, a point at
					// (250,260) is inside and a point at (450,260) is outside.
					boolean newState = componentRectScreen.contains(currentLocationOnScreen);
					// The enter and exit hooks fire only on a change of state, not on every event.
					if(state != newState) {
						if(newState) {
							// mouse enter
							enter();
						} else {
							// mouse exit
							exit();
						}
						state = newState;
					}

					// Once the pointer is outside, presses, releases and drags are all ignored,
					// including drags that started inside.
					if(!state) {
						return;
					}

					// Mouse enter or is already inside
					switch (mouseEvent.getID()) {
					// Other event IDs, such as moves, clicks and wheel events, are not handled.
					case MouseEvent.MOUSE_PRESSED:
						mousePressed(mouseEvent);
						break;
					case MouseEvent.MOUSE_RELEASED:
						mouseReleased(mouseEvent);
						break;
					case MouseEvent.MOUSE_DRAGGED:
						mouseDragged(mouseEvent);
						break;
					}
				}
			}
		}

		/**
		 * further overrides must call super#mouseDragged to stop camera auto reset on 3D view moves
		 */
		protected void mouseDragged(MouseEvent e) {
			// Any drag inside the view switches camera auto reset off and keeps its button
			// unselected, so the reset does not undo the manual camera move.
			INode<Boolean> cameraAutoResetNode = getCameraAutoResetNode();
			if (cameraAutoResetNode.getValue()) {
				cameraAutoResetNode.setValue(Boolean.FALSE);
				btnCameraAutoReset.setSelected(false);
			}
		}

		protected void mousePressed(MouseEvent e) {
			//do nothing
		}

		protected void mouseReleased(MouseEvent mouseEvent) {
			//do nothing
		}

		/**
		 * Clears the inside state, so the next event inside the view is treated as an enter, then
		 * runs the subclass hook.
		 */
		protected final void reset() {
			state = false;
			resetRoutine();
		}

		protected void resetRoutine() {
			//do nothing
		}
	}

	/**
	 * A persistent action that associate a button with its corresponding mouse event listener (assuming that it is unique)
	 * 
	 *
	 */
	private class PersistentModeAction {
		/**
		 * Pairs a mode button with the listener that setCurrentPersistentModeAction selects,
		 * registers and removes together.
		 */
		public PersistentModeAction(JButton button, ImpactToolBarAWTListener mouseAdapter) {
			this.button = button;
			this.mouseAdapter = mouseAdapter;
		}

		final JButton button;
		final ImpactToolBarAWTListener mouseAdapter;
	}

	/**
	 * Rotates the VTK camera by the mouse delta between successive drag events inside a vtkPanel.
	 */
	private class RotateMouseAdapter extends ImpactToolBarAWTListener {
		//attributes
		private Point lastPosition;
		/**
		 * Reused buffer, so each call to getUnitDirectingVector overwrites the previous result.
		 */
		private double unitDirectingVector[];

		//override methods, see super class for detailed comments

		@Override
		public void eventDispatched(AWTEvent event) {
			// Only events whose source is a vtkPanel go on to the base handling, and only when a
			// 3D view is bound.
			if (viewVTK != null && event.getSource() instanceof vtkPanel) {
				super.eventDispatched(event);
			}
		}

		protected void mouseDragged(MouseEvent e) {
			// A drag with no earlier press inside the view has no reference point, so it is
			// ignored.
			if (lastPosition == null) {
				return;
			}
			super.mouseDragged(e);
			final Point newPosition = e.getPoint();
			final double[] vector = getUnitDirectingVector(lastPosition, newPosition);
			// The camera is rotated by 0.8 times the delta. Example: a drag from (100,50) to
			// (110,45) gives a delta of (10,-5), and the view rotates by (8,-4).
			viewVTK.getPanelManager().rotate(vector[0], vector[1]);
			// Stores the new point so that the next drag rotates only by the step since this
			// event.
			lastPosition = newPosition;            
		}

		protected void mousePressed(MouseEvent e) {
			super.mousePressed(e);
			// The press sets the reference point for the drag that follows.
			lastPosition = e.getPoint();
			// Marks the press as consumed so that other handlers checking isConsumed can skip it.
			e.consume();
		}

		//other methods
		private double[] getUnitDirectingVector(Point a, Point b) {
			// The array is created once and reused, so callers must use its values before the next
			// drag.
			if (unitDirectingVector == null) {
				unitDirectingVector = new double[2];
			}
			// The delta is the raw pixel difference, with y growing downward in screen
			// coordinates. No normalization is applied.
			final double diffX = b.x - a.x;
			final double diffY = b.y - a.y;
			unitDirectingVector[0] = diffX * .8d;
			unitDirectingVector[1] = diffY * .8d;
			return unitDirectingVector;
		}
	}

	/**
	 * Zooms the VTK camera according to vertical drag distance inside a vtkPanel.
	 */
	private class ZoomMouseAdapter extends ImpactToolBarAWTListener {
		//attributes
		private Point lastPosition;

		//override methods, see super class for detailed comments
		@Override
		public void eventDispatched(AWTEvent event) {
			// As for rotation, events are handled only when a 3D view is bound and the event
			// source is a vtkPanel.
			if (viewVTK != null && event.getSource() instanceof vtkPanel) {
				super.eventDispatched(event);
			}
		}

		protected void mousePressed(MouseEvent mouseEvent) {
			super.mousePressed(mouseEvent);
			// Stores the press point as the reference for the first zoom step and consumes the
			// event.
			lastPosition = mouseEvent.getPoint();
			mouseEvent.consume();
		}

		protected void mouseDragged(MouseEvent mouseEvent) {
			// Drags without an earlier press inside the view are ignored.
			if (lastPosition == null) {
				return;
			}
			super.mouseDragged(mouseEvent);
			// Previous y minus current y, so dragging up is positive. Example: y going from 120 to
			// 100 passes 20 to zoom, and dragging down by 20 passes -20.
			final double yDist = this.lastPosition.y - mouseEvent.getPoint().y;
			viewVTK.getPanelManager().zoom(yDist);
			lastPosition = mouseEvent.getPoint();
		}
	}

	/**
	 * Plain icon button at the fixed toolbar size, built by the inherited factory method.
	 */
	private ACVIconButton createIconButton(final IResourcePropertyKey iconName) {
		return createFixedIconButton(btnWidth, btnHeight, iconName);
	}

	/**
	 * Selectable icon button at the fixed size.
	 */
	private ACVSelectableButton createSelectableIconButton(final IResourcePropertyKey iconName) {
		final ACVSelectableButton b = createFixedSelectableButton(btnWidth, btnHeight, iconName);
		// The default action listener is removed, so this class sets the selected state explicitly
		// through setSelected.
		b.removeDefaultActionListener();
		return b;
	}
	
	/**
	 * Shows the scan plan settings button only while a current transducer is set.
	 */
	private AMultiInvalidationTrigger getScanPlanSettingsButtonTrigger() {
		if (scanPlanSettingsButtonTrigger == null) {
			scanPlanSettingsButtonTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					boolean visible = DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue() != null ? true : false;
					getBtnScanPlanSettingsPopUp().setVisible(visible);
				}
			};
		}
		return scanPlanSettingsButtonTrigger;
	}

	/**
	 * Controls the beam (skip mode) button: whether it is visible depends on the transducer and
	 * scan type, and whether it is enabled depends on the not-recording state.
	 */
	private AMultiInvalidationTrigger getEnableBeamButtonTrigger() {
		if (enableBeamButtonTrigger == null) {
			enableBeamButtonTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					boolean visible;
                    BalayageNode<?> balayageNode;
                    boolean mono;
					// In Reglage_Deplacement mode the transducer comes from the current transducer
					// node and the scan from its first rafale. Otherwise the current rafale's
					// emission transducer and scan are used.
					if (DefaultContext.getGlobalContext().getModelModeNode().getValue() == ModelMode.Reglage_Deplacement) {
						TransducerNode transducerNode = DefaultContext.getGlobalContext().getCurrentTransducerNode();
						if (transducerNode.getValue() != null) {
							// mono is true when the transducer is not multi-element in the
							// isDecMulti sense. In that case no scan node is looked up.
							mono = !ImpactTools.isDecMulti(transducerNode.getValue());
							boolean monoPE = ImpactTools.isMonoPE(transducerNode.getValue());
							balayageNode = mono ? null : ((RafaleNode) transducerNode.getRafaleListNode().getNodeAt(Rafale.class, 0)).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
							// When mono is true, !mono is false, so the right-hand side
							// short-circuits and the null balayageNode is never read. The button
							// shows for a mono PE transducer, or for a multi-element transducer
							// whose scan is not an imported CIVA law set.
							visible = (monoPE || !mono && !(balayageNode.getValue() instanceof BalayageImportCivaLaws)) ? true : false;
						} else {
							visible = false;
						}
					} else {
					    TransducerNode transducerNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
					    mono = !ImpactTools.isDecMulti(transducerNode.getValue());
						boolean monoPE = ImpactTools.isMonoPE(transducerNode.getValue());
						balayageNode = mono ? null : DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
						visible = (monoPE || !mono && !(balayageNode.getValue() instanceof BalayageImportCivaLaws)) ? true : false;
					}
					getBtnJumpEnable().setVisible(visible);
					// Visibility and enable state are separate: the button can be shown yet
					// disabled while a recording runs, while the acquisition is frozen, or in
					// Specimen edition mode.
					getBtnJumpEnable().setEnabled(getNotRecordingNode().getValue());
				}
			};
		}
		return enableBeamButtonTrigger;
	}
	
	/**
	 * Controls the signal button: its enable state, its icon and, through setVisibilityBtnSignal,
	 * whether it is shown.
	 */
	private AMultiInvalidationTrigger getEnableSignalButtonTrigger() {
		if (enableSignalButtonTrigger == null) {
			enableSignalButtonTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					RafaleNode currentRafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
					// Enable state and icon are updated only once the law validity value is known.
					// Visibility is recomputed in every case.
					if (currentRafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode().getValue() != null) {
						boolean lawsValidity = currentRafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode().getValue();
						boolean seeActivated = SEETools.hasSEE(currentRafaleNode.getValue());
						boolean hasSEE = SEETools.hasSEEData(currentRafaleNode.getValue());
						boolean displaySignals = DefaultContext.getGlobalContext().getDisplaySignalsNode().getValue();
						boolean displayBeams = DefaultContext.getGlobalContext().getDisplayBeamsNode().getValue();
						// Enabled when the laws are valid, or when SEE is active and has data.
						getBtnSignal().setEnabled(lawsValidity || (seeActivated && hasSEE));
						// The button is always reset to unselected here, and the icon alone shows
						// the current display state.
						btnSignal.setSelected(false);
						// Example: with valid laws, signals hidden and beams displayed, the icon
						// is DisplayRays. With valid laws and nothing displayed it is
						// DisplayNothing. If signals are displayed, or the laws are invalid, it is
						// DisplaySignals.
						if (lawsValidity && !displaySignals) {
							if (displayBeams || (seeActivated && hasSEE)) {
								btnSignal.setIconName(IconResources.ToolBar3D.DisplayRays);					
							} else {
								btnSignal.setIconName(IconResources.ToolBar3D.DisplayNothing);					
							}
						}
						else {
							btnSignal.setIconName(IconResources.ToolBar3D.DisplaySignals);					
						}
					}
					//initialize button visibility
					setVisibilityBtnSignal();
				}
			};
		}
		return enableSignalButtonTrigger;
	}
	
	/**
	 * Controls the data projection button. Its visibility rule is in setVisibilityBtnData.
	 */
	private AMultiInvalidationTrigger getEnableDataButtonTrigger() {
		if (enableDataButtonTrigger == null) {
			enableDataButtonTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					// Recomputes only visibility. The selected state is not changed here.
					setVisibilityBtnData();
				}
			};
		}
		return enableDataButtonTrigger;
	}
	
	/**
	 * Binds each trigger to the nodes it reads, then forces a first evaluation. It is called on
	 * each new scan view, after removeDependencies.
	 */
	private void initDependencies() {
		// The chained getters are resolved now. The bindings therefore target the nodes that are
		// current at this call, which is why they are rebuilt when the view changes.
		getEnableBeamButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode()});
		getEnableBeamButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentTransducerNode()});
		getEnableBeamButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getModelModeNode()});
		getEnableBeamButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode()});
		getEnableBeamButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getEditionModeNode()});
		getEnableBeamButtonTrigger().addDependencies(new INodeBinding[]{getNotRecordingNode()});
		getEnableBeamButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()});
		
		getEnableSignalButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode()});
		getEnableSignalButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentTransducerNode()});
		getEnableSignalButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()});
		getEnableSignalButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getModelModeNode()});
		getEnableSignalButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode()});
		getEnableSignalButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getDisplaySignalsNode()});
		getEnableSignalButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()});
		getEnableSignalButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getNbTirNode()});
		getEnableSignalButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getNbTirNode()});
		getEnableSignalButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode().getSeeBBNode()});
		
		// The data button depends on the current rafale and on the 3D data projection license
		// feature node.
		getEnableDataButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentRafaleNode()});
		getEnableDataButtonTrigger().addDependencies(new INodeBinding[]{GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_3D_DataProjection)});
		
		// Keeps the auto reset button's selection in step with the shared camera auto reset flag,
		// including changes made elsewhere.
		getBtnCameraAutoResetTrigger().addDependencies(new INodeBinding[]{getCameraAutoResetNode()});
		
		getScanPlanSettingsButtonTrigger().addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getCurrentTransducerNode()});
		
		// Invalidating each trigger once applies the current state right away, without waiting for
		// a bound node to change.
		getScanPlanSettingsButtonTrigger().invalidate();
		getEnableBeamButtonTrigger().invalidate();
		getEnableSignalButtonTrigger().invalidate();
		getEnableDataButtonTrigger().invalidate();
		getBtnCameraAutoResetTrigger().invalidate();
	}
	
	/**
	 * Shared camera auto reset flag, stored in the acquisition layout's scan plan settings. The
	 * button, the mode buttons and the drag hook all read and write it.
	 */
	private INode<Boolean> getCameraAutoResetNode() {
		return DefaultContext.getGlobalContext().getImpactNode()
		.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode().getCameraAutoResetNode();
	}

	/**
	 * Acquisition start presenter, which supplies the record-started and frozen nodes.
	 */
	private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
		return ACVPresenter.getPresenter(UiAcquisitionDepartPr.class);		
	}
	
	/**
	 * Built once on first use. Its value is recomputed from the four nodes added as dependencies
	 * in the initializer.
	 */
	private IRONode<Boolean> getNotRecordingNode() {
		if (notRecordingNode == null) {
			notRecordingNode = new AComputeNode<Boolean>(Boolean.class){
				{
					// These dependencies must match the nodes read in computePropertyValue, or a
					// change to an unlisted node would not trigger a recompute.
					addDependency(DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode());
					addDependency(getUiAcquisitionDepartPr().getRecordStartedNode());
					addDependency(DefaultContext.getGlobalContext().getEditionModeNode());
					addDependency(getUiAcquisitionDepartPr().getFrozenNode());
				}
				@Override
				protected Boolean computePropertyValue() {
					// True only when inspection editing is enabled, no recording has started, the
					// acquisition is not frozen, and the edition mode is not Specimen. Any other
					// combination gives false.
					if (DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode().getValue()
							&& !(getUiAcquisitionDepartPr().getRecordStartedNode().getValue())
							&& !(getUiAcquisitionDepartPr().getFrozenNode().getValue())
							&& DefaultContext.getGlobalContext().getEditionModeNode().getValue() != EditionMode.Specimen) {
						return true;							
					} else {
						return false;
					}
				}
			};
		}
		return notRecordingNode;
	}

	/**
	 * Moves the computing label listener from the previous view's nodes to the new view's nodes
	 * and refreshes the label.
	 */
	private void checkForNewV3D(final IView view) {
		// Detaches from the previous nodes first, so that a view that is no longer shown does not
		// keep driving the label.
		if (computingNode != null) {
			computingNode.removePropertyChangeListener("value", getComputingLabelListener());
			seeComputingStatusNode.removePropertyChangeListener("value", getComputingLabelListener());
		}
		
		// Only 3D VTK views supply the camera, VTK view and computing nodes. For any other view
		// nothing is attached, and viewVTK stays null as set by the view listener.
		if (view instanceof IImpactViewVTK3D) {
            viewVTK = ((IImpactViewVTK3D)view).getView3DVTK();
            computingNode = ((IImpactViewVTK3D)view).getComputingNode();
            seeComputingStatusNode =  DefaultContext.getGlobalContext().getSEEComputingStatusNode();
            cameraNode = ((IImpactViewVTK3D)view).getCameraNode();
            
            // The same listener instance is registered on both nodes, so the later removal with
            // getComputingLabelListener matches it.
            computingNode.addPropertyChangeListener("value", getComputingLabelListener());
            seeComputingStatusNode.addPropertyChangeListener("value", getComputingLabelListener());
            
            // Sets the label from the current node values instead of waiting for their next
            // change.
            updateComputingLabel();
		}
	}

	/**
	 * Mirrors the auto reset flag onto the button's selected state whenever the flag changes.
	 */
	private AMultiInvalidationTrigger getBtnCameraAutoResetTrigger() {
		if (btnCameraAutoResetTrigger == null) {
			btnCameraAutoResetTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					final INode<Boolean> cameraAutoResetNode = getCameraAutoResetNode();
					if (cameraAutoResetNode.getValue()) {
						getBtnCameraAutoReset().setSelected(true);
					} else {
						getBtnCameraAutoReset().setSelected(false);
					}
				}
			};
		}
		return btnCameraAutoResetTrigger;
	}

	/**
	 * Toggle button for camera auto reset. Its default listener is removed, so the selected state
	 * comes from the trigger and from the mode handlers.
	 */
	public ACVSelectableButton getBtnCameraAutoReset() {
		if (btnCameraAutoReset == null) {
			btnCameraAutoReset = LightButtonFactory.getSingleton().createSelectableButton(IGui.ESize.SMALL);
			btnCameraAutoReset.removeDefaultActionListener();
			btnCameraAutoReset.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The view id suffixed with "$" is logged, as in the other button handlers.
					String s = (scanLayeredPane3D.getIdView() + "$");
					Logger.getLogger(null).info(s.getClass().getName() + " " + s + " " + "TIME " + System.currentTimeMillis());
					final INode<Boolean> cameraAutoResetNode = getCameraAutoResetNode();
					// Only when auto reset is about to be switched on, the camera zoom value is
					// first raised by 0.0001.
					if (!cameraAutoResetNode.getValue()) {
                        cameraNode.getZoomNode().setValue(cameraNode.getZoomNode().getValue() + 0.0001d);
					}
					// Inverts the shared flag. The button's selection then follows through the
					// auto reset trigger.
					cameraAutoResetNode.setValue(!cameraAutoResetNode.getValue());
				}
			});
            setVisibilityBtnSignal();
		}
		return btnCameraAutoReset;
	}

	private ACVSelectableButton getBtnMoveView() {
		if (btnMoveView == null) {
			btnMoveView = createSelectableIconButton(IconResources.ToolBar3D.MoveView);
			btnMoveView.addActionListener(new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Makes move the active mode. Auto reset is switched off as well, because the
					// user is taking manual control of the camera.
					setCurrentPersistentModeAction(getMoveAction());
					
					final INode<Boolean> cameraAutoResetNode = getCameraAutoResetNode();
					// The flag and the button are cleared together, so the button does not wait
					// for the trigger.
					if (cameraAutoResetNode.getValue()) {
						cameraAutoResetNode.setValue(Boolean.FALSE);
						btnCameraAutoReset.setSelected(false);
					}

				}

			});
		}
		return btnMoveView;
	}

	private ACVSelectableButton getBtnRotateView() {
		if (btnRotateView == null) {
			btnRotateView = createSelectableIconButton(IconResources.ToolBar3D.Rotation);
			btnRotateView.addActionListener(new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Makes rotate the active mode and switches camera auto reset off, as the move
					// button does.
					setCurrentPersistentModeAction(getRotateAction());
					
					final INode<Boolean> cameraAutoResetNode = getCameraAutoResetNode();
					if (cameraAutoResetNode.getValue()) {
						cameraAutoResetNode.setValue(Boolean.FALSE);
						btnCameraAutoReset.setSelected(false);
					}

				}

			});
		}
		return btnRotateView;
	}

	private ACVSelectableButton getBtnZoomView() {
		if (btnZoomView == null) {
			btnZoomView = createSelectableIconButton(IconResources.ToolBar3D.Zoom);
			btnZoomView.addActionListener(new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Makes zoom the active mode and switches camera auto reset off, as the move
					// and rotate buttons do.
					setCurrentPersistentModeAction(getZoomAction());
					
					final INode<Boolean> cameraAutoResetNode = getCameraAutoResetNode();
					if (cameraAutoResetNode.getValue()) {
						cameraAutoResetNode.setValue(Boolean.FALSE);
						btnCameraAutoReset.setSelected(false);
					}
				}
			});
		}
		return btnZoomView;
	}

	/**
	 * Beam (skip mode) button. Its visibility and enable state are set by the beam trigger.
	 */
	private ACVIconButton getBtnJumpEnable() {
		if (btnJumpEnable == null) {
			btnJumpEnable = createIconButton(IconResources.ToolBar3D.SkipMode);
			btnJumpEnable.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Logger.getLogger(null).info("COMMAND _Display_Beam_Popup TIME " + System.currentTimeMillis());
					// The "_Display_Beam_Popup" topic is published with no payload.
					EventBus.publish("_Display_Beam_Popup", null);
				}
			});
		}
		return btnJumpEnable;
	}

	/**
	 * Signal display button. Its enable state, icon and visibility are set by the signal trigger
	 * and by setVisibilityBtnSignal.
	 */
	public ACVIconButton getBtnSignal() {
		if (btnSignal == null) {
			btnSignal = createIconButton(IconResources.ToolBar3D.DisplaySignals);
			btnSignal.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String s = (scanLayeredPane3D.getIdView() + "$");
					Logger.getLogger(null).info("COMMAND _Display_Signals " + s.getClass().getName() + " " + s + " " + "TIME " + System.currentTimeMillis());
					// The payload is the view id with "$" appended.
					EventBus.publish("_Display_Signals", s);
				}
			});
            setVisibilityBtnSignal();
		}
		return btnSignal;
	}

	/**
	 * Opens the scan plan settings popup. Its visibility follows the scan plan settings trigger.
	 */
	public ACVIconButton getBtnScanPlanSettingsPopUp() {
		if (btnScanPlanSettingsPopUp == null) {
			btnScanPlanSettingsPopUp = createIconButton(IconResources.ToolBar3D.ScanPlanSettingsPopup);
			btnScanPlanSettingsPopUp.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String s = (scanLayeredPane3D.getIdView() + "$");
					Logger.getLogger(null).info("COMMAND _Display_ScanPlanSettings_Popup " + s.getClass().getName() + " " + s + " " + "TIME " + System.currentTimeMillis());
					// Published with no payload; only the log line carries the view id.
					EventBus.publish("_Display_ScanPlanSettings_Popup", null);
				}
			});
            setVisibilityBtnSignal();
		}
		return btnScanPlanSettingsPopUp;
	}

	/**
	 * Hidden unless a rafale is current. It is then shown only if the model mode is neither
	 * Reglage_Deplacement nor Calibration_TofdConv, the rafale is not mono, its scan is not an
	 * imported CIVA law set, and it is not a one-shot linear or sector scan.
	 */
	private void setVisibilityBtnSignal() {
		boolean visible = false;
		if (DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue() != null) {

			ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
			
			// disable for Reglage_Deplacement and for Calibration_TofdConv
			visible = modelMode != ModelMode.Reglage_Deplacement && modelMode != ModelMode.Calibration_TofdConv;

			// disable for mono
			boolean mono = ImpactTools.isMono(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
			// Each rule below can only clear visible, never set it again.
			visible &= !mono;
			
			// disable for BalayageImportCivaLaws
			boolean modeCivaLaw = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof BalayageImportCivaLaws;
            visible &= !modeCivaLaw;
			
			// disable for one shot
			boolean isLinear = ImpactTools.isBalayageElectronique(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
			boolean isSector = ImpactTools.isBalayageSectoriel(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
			// Total shots are shots per sequence times sequences. Example: 16 shots x 2 sequences
			// = 32 keeps the button, while 1 x 1 = 1 hides it for a sector or linear scan.
			int shots = ImpactTools.getShotCount(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue()) * ImpactTools.getSequenceCount(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
			// A one-shot scan that is neither sector nor linear is not hidden by this rule.
			boolean sector = isSector ? shots == 1 : false;
			boolean linear = isLinear ? shots == 1 : false;
			visible &= !sector;
			visible &= !linear;
		}
		getBtnSignal().setVisible(visible);
	}

	/**
	 * Selectable button that toggles the 3D data projection. Its visibility depends on the
	 * license, the model mode and the scan type.
	 */
	public ACVSelectableButton getBtnData() {
		if (btnData == null) {
			btnData = createSelectableIconButton(IconResources.ToolBar3D.DataTo3D);
			btnData.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String s = (scanLayeredPane3D.getIdView() + "$");
					Logger.getLogger(null).info("COMMAND _Display_Data_Projection " + s.getClass().getName() + " " + s + " " + "TIME " + System.currentTimeMillis());
					// Published with the view id followed by "$" as its payload.
					EventBus.publish("_Display_Data_Projection", s);
					// The label and the color map button both depend on whether this button is
					// selected, so they are refreshed right after the press.
					updateComputingLabel();
					setVisibilityBtnColorMap();
				}
			});
			// Sets the initial visibility when the button is first built. Later changes come from
			// the data trigger.
			setVisibilityBtnData();
		}
		return btnData;
	}

	/**
	 * Shown only for a current, non-mono rafale in Relecture mode, with the 3D data projection
	 * license feature, on a scan that is not an imported CIVA law set and not a one-shot linear or
	 * sector scan.
	 */
	private void setVisibilityBtnData() {
		boolean visible = false;
		Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
		if (rafale != null) {
			// disable for mono
			if (ImpactTools.isMono(rafale)) {
				visible = false;
			} else {
				ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
				// The feature node's value is cast to Boolean and unboxed.
				boolean dataProjectionAvailable = (Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_3D_DataProjection).getValue();

				// disable for one shot
				boolean isLinear = ImpactTools.isBalayageElectronique(rafale);
				boolean isSector = ImpactTools.isBalayageSectoriel(rafale);
				int shots = ImpactTools.getShotCount(rafale) * ImpactTools.getSequenceCount(rafale);
				// Here the flags mean "may show", the inverse of the signal button's flags.
				// Example: a sector scan with 8 shots x 1 sequence gives true, with 1 x 1 it gives
				// false, and a scan that is not sectoral always gives true.
				boolean sector = isSector ? shots > 1 : true;
				boolean linear = isLinear ? shots > 1 : true;

				// Example: a licensed 32-shot linear scan that is not a CIVA import shows the
				// button in Relecture mode but not in any other model mode.
				visible = dataProjectionAvailable && modelMode == ModelMode.Relecture && !ImpactTools.isBalayageImportCivaLaws(rafale) && sector && linear;
			}
		}
		getBtnData().setVisible(visible);
	}

	/**
	 * Opens the amplitude palette for this toolbar's scan view. It is shown only while data
	 * projection is selected.
	 */
	public ACVIconButton getBtnColorMap() {
		if (btnColorMap == null) {
			btnColorMap = createIconButton(IconResources.ToolBar3D.ColorMap);
			btnColorMap.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String s = (scanLayeredPane3D.getIdView() + "$");
					Logger.getLogger(null).info("COMMAND ScanService_PaletteAmplitude " + s.getClass().getName() + " " + s + " " + "TIME " + System.currentTimeMillis());
					// Unlike the other buttons, the payload is the scan view object itself, not
					// the id string.
					EventBus.publish("ScanService_PaletteAmplitude", scanLayeredPane3D.getScanView());
				}
			});
			setVisibilityBtnColorMap();
		}
		return btnColorMap;
	}

	/**
	 * The color map button is shown only if a rafale is current and the data button is selected.
	 */
	public void setVisibilityBtnColorMap() {
		boolean visible = false;
		if (DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue()!= null) {
			visible = getBtnData().isSelected();
		}
		getBtnColorMap().setVisible(visible);
	}

	@Override
	public void paint(Graphics g) {
		//nothing to paint while no scan view is set
		if (scanLayeredPane3D.getScanView() == null) {
			return;
		}

		super.paint(g);
	}

	/**
	 * The move mode uses the base listener, whose only action is to stop auto reset when the mouse
	 * is dragged.
	 */
	private PersistentModeAction getMoveAction() {
		if (moveAction == null) {
			moveAction = new PersistentModeAction(getBtnMoveView(), new ImpactToolBarAWTListener());
		}
		return moveAction;
	}

	/**
	 * Handles changes to the pane's "scanView" property.
	 */
	private PropertyChangeListener getNewViewPCL() {
		if (newViewPCL == null) {
			newViewPCL = new PropertyChangeListener() {				
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					// The VTK view is cleared on every change, so the rotate and zoom listeners
					// ignore events until a new 3D view is bound.
					viewVTK = null;
					if (evt.getNewValue() != null) {
						// Old bindings are removed before new ones are added, so a trigger does
						// not keep nodes from the previous view.
						removeDependencies();
						// initDependencies must run before checkForNewV3D: the triggers update the
						// buttons, then the label is bound to the new view's nodes.
						initDependencies();
	                    checkForNewV3D((IView)evt.getNewValue());					
					}
				}
			};
		}
		return newViewPCL;
	}

	/**
	 * One shared listener instance, so it can be removed from the nodes it was added to.
	 */
	private PropertyChangeListener getComputingLabelListener() {
		if (computingLabelListener == null) {
			computingLabelListener = new PropertyChangeListener() {							
				@Override public void propertyChange(PropertyChangeEvent evt) {
					updateComputingLabel();
				}
			};
		}
		return computingLabelListener;
	}

	/**
	 * Rotation pairs the rotate button with its own listener, created once.
	 */
	private PersistentModeAction getRotateAction() {
		if (rotateAction == null) {
			rotateAction = new PersistentModeAction(getBtnRotateView(), getRotateMouseAdapter());
		}
		return rotateAction;
	}

	/**
	 * Created once and reused, so the state it keeps (last position, inside flag) persists between
	 * activations until reset.
	 */
	private ImpactToolBarAWTListener getRotateMouseAdapter() {
		if (rotateMouseAdapter == null) {
			rotateMouseAdapter = new RotateMouseAdapter();
		}
		return rotateMouseAdapter;
	}

	/**
	 * Orientation selector showing front, right and top views. Choosing one moves the camera to
	 * that predefined view.
	 */
	public IconButtonMultiFunction<V3DEnumOrientationVue> getIconButtonMultiFunction() {
		if (multiFunction == null) {
			IIconButtonMultiFunctionFactory iconButtonFactory = IconButtonMultiFunctionFactory.getSingleton();
			// The renderer gives each orientation its own icon and no text. The selector itself
			// always shows the all-views icon.
			IComboBoxListCellRenderer<V3DEnumOrientationVue> boxListCellRenderer = new IconButtonMultiFunctionListCellRenderer<V3DEnumOrientationVue>() {
				@Override
				public IResourcePropertyKey getIconNameFor(final V3DEnumOrientationVue item) {
					switch (item) {
					case VUE_AVANT: return IconResources.ToolBar3D.FrontView;
					case VUE_DROITE: return IconResources.ToolBar3D.RightView;
					case VUE_DESSUS: return IconResources.ToolBar3D.TopView;
					// Any other value, including one not in the list model, falls back to the
					// all-views icon.
					default: return IconResources.ToolBar3D.AllViews;
					}
				}

				@Override public ILocalizedString getTextFor(final V3DEnumOrientationVue item) { return LocalizedStringEmpty.INSTANCE;}

				@Override
				public IResourcePropertyKey getIconNameForSelector(V3DEnumOrientationVue item) {
					return IconResources.ToolBar3D.AllViews;
				}
			};
			// Uses the same 40 x 40 size as the other toolbar buttons, and the choices drop down
			// horizontally.
			multiFunction = iconButtonFactory.createIconButtonMultiFunction(boxListCellRenderer, btnWidth, btnHeight, IIconButtonMultiFunctionFactory.DropDirection.HORIZONTAL);
			// Only these three orientations are offered, in the order they are added.
			CVCbbListModel<V3DEnumOrientationVue> cbbModel = new CVCbbListModel<V3DEnumOrientationVue>();
			cbbModel.addElement(V3DEnumOrientationVue.VUE_AVANT);
			cbbModel.addElement(V3DEnumOrientationVue.VUE_DROITE);
			cbbModel.addElement(V3DEnumOrientationVue.VUE_DESSUS);
			multiFunction.setListModel(cbbModel);
			multiFunction.setIconName(IconResources.ToolBar3D.AllViews);
			// The camera moves on a change of the "selectedItem" property, not on a button press.
			multiFunction.addPropertyChangeListener("selectedItem", new PropertyChangeListener() {
				@Override
				public void propertyChange(final PropertyChangeEvent arg0) {
					final V3DEnumOrientationVue newValue = (V3DEnumOrientationVue) arg0.getNewValue();
					// A null selection, such as a cleared choice, leaves the camera where it is.
					if (newValue != null) {
						setCameraToPredefinedView(newValue);
					}
				}
			});
		}
		return multiFunction;
	}
	
	public void uninstall() {
	}

	/**
	 * Clears the bindings of the scan plan, beam, signal and data triggers, so initDependencies
	 * can rebind them to the current nodes.
	 */
	private void removeDependencies() {
		getScanPlanSettingsButtonTrigger().removeAllDependencies();
		getEnableBeamButtonTrigger().removeAllDependencies();
		getEnableSignalButtonTrigger().removeAllDependencies();
		getEnableDataButtonTrigger().removeAllDependencies();
	}

	/**
	 * Zoom pairs the zoom button with its own listener, created once.
	 */
	private PersistentModeAction getZoomAction() {
		if (zoomAction == null) {
			zoomAction = new PersistentModeAction(getBtnZoomView(), getZoomMouseAdapter());
		}
		return zoomAction;
	}

	private ImpactToolBarAWTListener getZoomMouseAdapter() {
		if (zoomMouseAdapter == null) {
			zoomMouseAdapter = new ZoomMouseAdapter();
		}
		return zoomMouseAdapter;
	}

	/**
	 * Does nothing when no 3D view is bound or no orientation is given.
	 */
	private void setCameraToPredefinedView(V3DEnumOrientationVue orientation) {
		if (viewVTK != null && orientation != null) {
			viewVTK.getPanelManager().setCameraToPredefinedView(orientation);
		}
	}

	/**
	 * Switches the active camera mode. At most one mode listener is registered with the toolkit at
	 * a time.
	 */
	private void setCurrentPersistentModeAction(PersistentModeAction currentPersistentModeAction) {
		// Selecting the mode that is already active is a no-op, so its listener is neither reset
		// nor registered twice.
		if (this.currentPersistentModeAction != currentPersistentModeAction) {
			if (this.currentPersistentModeAction != null) {
				// The previous mode's button is unselected explicitly, since these buttons have no
				// default listener.
				this.currentPersistentModeAction.button.setSelected(false);
				// Resetting clears the listener's inside flag, so it starts from scratch when its
				// mode is selected again.
				this.currentPersistentModeAction.mouseAdapter.reset();
				// The listener is removed before the new one is added, so events do not go to two
				// modes at once.
				Toolkit.getDefaultToolkit().removeAWTEventListener(this.currentPersistentModeAction.mouseAdapter);
			}
			this.currentPersistentModeAction = currentPersistentModeAction;
			if (currentPersistentModeAction != null) {
				this.currentPersistentModeAction.button.setSelected(true);
				// The toolkit delivers mouse and mouse-motion events from every component to this
				// listener, which is why it filters them by the scan view's screen bounds.
				Toolkit.getDefaultToolkit().addAWTEventListener(this.currentPersistentModeAction.mouseAdapter, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
			}
		}
	}
	
	/**
	 * Label placed in the toolbar row. It starts empty.
	 */
	public ACVLabel getLblRefValue() {
		if (lblRefValue == null) {
			lblRefValue = createLabelParameter(LocalizedStringEmpty.INSTANCE);
		}
		return lblRefValue;
	}
	
	/**
	 * Label that shows strComputing while a computation runs. Otherwise it is empty.
	 */
	private ACVLabel getLblComputing() {
		if (lblComputing == null) {
			lblComputing = createLabelParameter(LocalizedStringEmpty.INSTANCE);
		}
		return lblComputing;
	}

	/**
	 * Reads the nodes bound by checkForNewV3D. It runs when either node changes, when a view is
	 * bound, and when the data button is pressed.
	 */
	private void updateComputingLabel() {
		// && binds tighter than ||, so the text shows when data projection is selected and the
		// view's computing flag is true, or on its own when the SEE status is ComputeInProgress.
		if (getBtnData().isSelected() && computingNode.getValue() || (seeComputingStatusNode.getValue() == NodeStatus.ComputeInProgress) ) {
			getLblComputing().setLocalizedString(strComputing);
		} else {
			getLblComputing().setLocalizedString(LocalizedStringEmpty.INSTANCE);
		}
	}

}
