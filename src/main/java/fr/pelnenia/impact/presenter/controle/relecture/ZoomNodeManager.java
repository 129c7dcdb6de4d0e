package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.MapKey3;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.vue.view2d.IViewZoomManager;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Zoom of the 2D views of a screen. Each view gets a {@link ViewZoomManager} over two dimensions
 * ({@link #createViewZoomManager}); its external frame is the extent of the data along those
 * dimensions, read from the {@link IZoomNodeContext} given to {@link #install}. The front panel
 * +/- keys zoom the axis whose slider is selected ({@link #getSelectedViewZoomManagerNode()}), or
 * every view when no slider is selected.
 * <p>
 * Extents: scan and increment come from the position accessors, shots (and channels, shot angles)
 * are indexes, soundpath is the time range of the gate, amplitude is the display dynamic (from
 * minus to plus the dynamic for a wave signal), and distance, depth and X, Y, Z are the extent of
 * the raypaths inside the gate (distance along X, depth along Z). Frequency has no extent in the
 * context and is left unbounded.
 */
public class ZoomNodeManager {

	/** Part of the displayed range removed (or added) by one +/- step. */
	private static final double ZOOM_STEP = 0.1;

	/** Smallest zoom, as a part of the external range. */
	private static final double MINIMUM_ZOOM = 0.001;

	private final CursorGrObjNodeManager cursorNodeManager;
	private IZoomNodeContext context;

	/**
	 * One node per (salvo, gate, dimension), kept across install and uninstall. Views hold these
	 * nodes, so only the reference inside is repointed.
	 */
	private final Map<MapKey3<Integer, Integer, EnumDimension>, RefRONode<Interval>> externalBoundsNodes = new HashMap<>();
	private final List<ViewZoomManager> viewZoomManagers = new ArrayList<>();
	/**
	 * Null while no slider is selected.
	 */
	private final INode<IViewZoomManager> selectedViewZoomManagerNode = NodeFactory.getInstance().createExternalNode(IViewZoomManager.class);
	private final INode<Boolean> isSliderSelectedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);

	public ZoomNodeManager(CursorGrObjNodeManager cursorNodeManager) {
		this.cursorNodeManager = cursorNodeManager;
	}

	public CursorGrObjNodeManager getCursorNodeManager() {
		return cursorNodeManager;
	}

	/** Reads the extents of the data from the context, until {@link #uninstall()}. */
	public void install(IZoomNodeContext zoomNodeContext) {
		// Set first, because buildExternalBoundsNode reads this.context. Nodes created while no
		// context was installed have no reference yet and get one here.
		this.context = zoomNodeContext;
		for (Map.Entry<MapKey3<Integer, Integer, EnumDimension>, RefRONode<Interval>> entry : externalBoundsNodes.entrySet()) {
			entry.getValue().setRefNode(buildExternalBoundsNode(entry.getKey().getKey1(), entry.getKey().getKey2(), entry.getKey().getKey3()));
		}
	}

	/** The views keep their last frame (a leaving screen's views are still drawn) until {@link #install} points them again. */
	public void uninstall() {
		for (RefRONode<Interval> node : externalBoundsNodes.values()) {
			// Freezes each extent at its current value, so the node no longer depends on the
			// leaving context.
			node.setRefNode(NodeFactory.getInstance().createExternalNode(node.getValue()));
		}
		for (ViewZoomManager viewZoomManager : viewZoomManagers) {
			// The zoom goes back to the whole data, then the managers are forgotten. After that,
			// +/- and link propagation no longer reach them.
			viewZoomManager.zoomedFrameNode.setValue(null);
		}
		viewZoomManagers.clear();
		selectedViewZoomManagerNode.setValue(null);
		isSliderSelectedNode.setValue(false);
		context = null;
	}

	/** @return the view whose slider is selected, null when none is */
	public INode<IViewZoomManager> getSelectedViewZoomManagerNode() {
		return selectedViewZoomManagerNode;
	}

	/** @return true while a slider of a view is selected */
	public INode<Boolean> getIsSliderSelectedNode() {
		return isSliderSelectedNode;
	}

	/** Zooms every view in (count &gt; 0) or out (count &lt; 0) by count steps, on both axes. */
	public void increment(int count) {
		// No propagation here: every view, linked or not, takes the step itself.
		for (ViewZoomManager viewZoomManager : viewZoomManagers) {
			viewZoomManager.zoom(count, true, true);
		}
	}

	/**
	 * @param salvoId salvo shown by the view
	 * @param gateId gate shown by the view
	 * @param xDim dimension of the horizontal axis
	 * @param yDim dimension of the vertical axis
	 * @param dataDrivenView true for the views (echodynamic, FFT) whose values are computed from the
	 *            displayed data: their zoom is not shared with the linked views
	 * @param zoomLinkedNode true to apply the zoom of this view to the other linked views
	 */
	public IViewZoomManager createViewZoomManager(int salvoId, int gateId, EnumDimension xDim, EnumDimension yDim,
			boolean dataDrivenView, INode<Boolean> zoomLinkedNode) {
		final ViewZoomManager viewZoomManager = new ViewZoomManager(getExternalBoundsNode(salvoId, gateId, xDim),
				getExternalBoundsNode(salvoId, gateId, yDim), xDim, yDim, dataDrivenView,
				zoomLinkedNode != null ? zoomLinkedNode : NodeFactory.getInstance().createExternalNode(Boolean.FALSE));
		viewZoomManagers.add(viewZoomManager);
		return viewZoomManager;
	}

	/** @return the extent of the data of the gate along the dimension */
	public IRONode<Interval> getExternalBoundsNode(int salvoId, int gateId, EnumDimension dimension) {
		// Views of the same salvo, gate and dimension share one node. Without a context the node
		// stays empty until the next install.
		return externalBoundsNodes.computeIfAbsent(new MapKey3<>(salvoId, gateId, dimension), key -> {
			final RefRONode<Interval> node = new RefRONode<>(Interval.class);
			if (context != null) {
				node.setRefNode(buildExternalBoundsNode(salvoId, gateId, dimension));
			}
			return node;
		});
	}

	private IRONode<Interval> buildExternalBoundsNode(final int salvoId, final int gateId, final EnumDimension dimension) {
		// Not null here: install sets it before calling, and the creation path checks for it.
		final IZoomNodeContext ctx = this.context;
		switch (dimension) {
		case Scan:
			return accessorBounds(ctx.getScanningPositionAccessorNode());
		case Increment:
			return accessorBounds(ctx.getIncrementPositionAccessorNode());
		case Shot:
		case ShotAngle:
		case Channel: {
			final IRONode<Integer> shotCountNode = ctx.getShotCountNode(salvoId, gateId);
			return new AComputeNode<Interval>(Interval.class, shotCountNode) {
				@Override
				protected Interval computePropertyValue() {
					final Integer shotCount = shotCountNode.getValue();
					// Indexes 0 to n-1, so 64 shots give [0, 63]. A missing or zero count gives
					// [0, 0].
					return new Interval(0, (shotCount == null || shotCount < 1) ? 0 : shotCount - 1);
				}
			};
		}
		case Soundpath: {
			final IListRONode<Double> startTimes = ctx.getStartTimeListNode(salvoId, gateId);
			final IListRONode<Double> endTimes = ctx.getEndTimeListNode(salvoId, gateId);
			// The size nodes are dependencies too, so a change of list length triggers a
			// recompute.
			return new AComputeNode<Interval>(Interval.class, startTimes.getSizeNode(), endTimes.getSizeNode(), startTimes, endTimes) {
				@Override
				protected Interval computePropertyValue() {
					double min = Double.POSITIVE_INFINITY;
					double max = Double.NEGATIVE_INFINITY;
					// Earliest start and latest end over all shots. For example, starts 2 and 3
					// with ends 8 and 7 give [2, 8]. Empty lists leave min above max, which gives
					// [0, 0].
					for (int i = 0; i < startTimes.getSizeNode().getValue(); i++) {
						min = Math.min(min, startTimes.getValueAt(i));
					}
					for (int i = 0; i < endTimes.getSizeNode().getValue(); i++) {
						max = Math.max(max, endTimes.getValueAt(i));
					}
					return (min <= max) ? new Interval(min, max) : new Interval(0, 0);
				}
			};
		}
		case Amplitude: {
			final IRONode<EnumSignalForm> signalFormNode = ctx.getSignalFormNode(salvoId);
			final IRONode<Double> dynamicNode = ctx.getDynamicNode(salvoId);
			final IRONode<Double> ampRefNode = ctx.getAmpRefNode(salvoId);
			// The samples are in amplitude-reference units (1 in review, full scale in
			// acquisition), as the amplitude cursor's range reads them.
			return new AComputeNode<Interval>(Interval.class, signalFormNode, dynamicNode, ampRefNode) {
				@Override
				protected Interval computePropertyValue() {
					// For example, reference 1 and dynamic 0.8 give [-0.8, 0.8] for a wave and [0,
					// 0.8] for other forms.
					final double dynamic = ampRefNode.getValue() * dynamicNode.getValue();
					return (signalFormNode.getValue() == EnumSignalForm.WAVE) ? new Interval(-dynamic, dynamic) : new Interval(0, dynamic);
				}
			};
		}
		case Distance:
		case X:
			return raypathBounds(ctx, salvoId, gateId, 0);
		case Y:
			return raypathBounds(ctx, salvoId, gateId, 1);
		case Depth:
		case Z:
			return raypathBounds(ctx, salvoId, gateId, 2);
		default:
			// Any other dimension, such as Frequency, is unbounded.
			return NodeFactory.getInstance().createExternalNode(Interval.UNBOUND);
		}
	}

	private static IRONode<Interval> accessorBounds(final IRONode<IAxisPositionAccessor> accessorNode) {
		return new AComputeNode<Interval>(Interval.class, accessorNode) {
			@Override
			protected Interval computePropertyValue() {
				final IAxisPositionAccessor accessor = accessorNode.getValue();
				if (accessor == null) {
					return new Interval(0, 0);
				}
				// Ordered with min and max, so an axis whose first position is above its last
				// still gives a valid interval.
				return new Interval(Math.min(accessor.getFirstPosition(), accessor.getLastPosition()),
						Math.max(accessor.getFirstPosition(), accessor.getLastPosition()));
			}
		};
	}

	/** Extent along one axis (0: X, 1: Y, 2: Z) of the raypath parts inside the gate times. */
	private static IRONode<Interval> raypathBounds(IZoomNodeContext ctx, int salvoId, int gateId, final int axis) {
		final IListRONode<RayPath3D> raypaths = ctx.getRaypathListNode(salvoId, gateId);
		final IListRONode<Double> startTimes = ctx.getStartTimeListNode(salvoId, gateId);
		final IListRONode<Double> endTimes = ctx.getEndTimeListNode(salvoId, gateId);
		return new AComputeNode<Interval>(Interval.class, raypaths.getSizeNode(), startTimes.getSizeNode(), endTimes.getSizeNode(), raypaths, startTimes, endTimes) {
			@Override
			protected Interval computePropertyValue() {
				double min = Double.POSITIVE_INFINITY;
				double max = Double.NEGATIVE_INFINITY;
				// Only indexes present in all three lists are read.
				final int count = Math.min(raypaths.getSizeNode().getValue(),
						Math.min(startTimes.getSizeNode().getValue(), endTimes.getSizeNode().getValue()));
				for (int i = 0; i < count; i++) {
					final RayPath3D raypath = raypaths.getValueAt(i);
					final double start = startTimes.getValueAt(i);
					final double end = endTimes.getValueAt(i);
					// Shots with no raypath, an empty one, or a gate whose end is before its start
					// add nothing.
					if (raypath == null || raypath.isEmpty() || end < start) {
						continue;
					}
					// Only the part of the raypath between the gate times counts.
					final RayPath3D part = raypath.limit(start, end);
					for (int segment = 0; segment < part.getNbSegments(); segment++) {
						final double a = coordinate(part, segment, axis, true);
						final double b = coordinate(part, segment, axis, false);
						// Both ends of every segment are used, so segments going either way are
						// covered.
						min = Math.min(min, Math.min(a, b));
						max = Math.max(max, Math.max(a, b));
					}
				}
				// When no segment is found, the result is [0, 0].
				return (min <= max) ? new Interval(min, max) : new Interval(0, 0);
			}
		};
	}

	private static double coordinate(RayPath3D raypath, int segment, int axis, boolean start) {
		switch (axis) {
		case 0:
			return start ? raypath.startX(segment) : raypath.endX(segment);
		case 1:
			return start ? raypath.startY(segment) : raypath.endY(segment);
		default:
			return start ? raypath.startZ(segment) : raypath.endZ(segment);
		}
	}

	private void onSliderSelectionChanged(ViewZoomManager viewZoomManager) {
		if (viewZoomManager.isSliderSelected()) {
			// a single slider is selected at a time
			for (ViewZoomManager other : viewZoomManagers) {
				if (other != viewZoomManager && other.isSliderSelected()) {
					other.getSelectedSliderXNode().setValue(false);
					other.getSelectedSliderYNode().setValue(false);
				}
			}
			// Set only after the other views are cleared. Their callbacks may reset the selection
			// to null if one of them was the selected view, and this then overrides it.
			selectedViewZoomManagerNode.setValue(viewZoomManager);
			isSliderSelectedNode.setValue(true);
		} else if (selectedViewZoomManagerNode.getValue() == viewZoomManager) {
			selectedViewZoomManagerNode.setValue(null);
			isSliderSelectedNode.setValue(false);
		}
	}

	private void propagateZoom(ViewZoomManager source) {
		// A data-driven or unlinked view neither sends nor receives a linked zoom.
		if (source.dataDrivenView || !Boolean.TRUE.equals(source.zoomLinkNode.getValue())) {
			return;
		}
		for (ViewZoomManager other : viewZoomManagers) {
			if (other != source && !other.dataDrivenView && Boolean.TRUE.equals(other.zoomLinkNode.getValue())) {
				// followZoom does not propagate again, so linked views cannot loop.
				other.followZoom(source);
			}
		}
	}

	/**
	 * Zoom of one view over two dimensions.
	 */
	public class ViewZoomManager implements IViewZoomManager {

		/**
		 * Compared by identity in followZoom to match the axes of linked views.
		 */
		private final EnumDimension xDim;
		private final EnumDimension yDim;
		private final boolean dataDrivenView;
		private final INode<Boolean> zoomLinkNode;
		private final INode<Boolean> selectedSliderXNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		private final INode<Boolean> selectedSliderYNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		/** The zoomed frame, null when the whole data is shown. */
		private final INode<RectangularArea> zoomedFrameNode = NodeFactory.getInstance().createExternalNode(RectangularArea.class);
		private final IRONode<RectangularArea> externalFrameNode;
		private final IRONode<RectangularArea> currentFrameNode;
		private final IRONode<Double> zoomedXMinimumSizeNode;
		private final IRONode<Double> zoomedYMinimumSizeNode;

		ViewZoomManager(final IRONode<Interval> xBoundsNode, final IRONode<Interval> yBoundsNode, EnumDimension xDim,
				EnumDimension yDim, boolean dataDrivenView, INode<Boolean> zoomLinkNode) {
			this.xDim = xDim;
			this.yDim = yDim;
			this.dataDrivenView = dataDrivenView;
			this.zoomLinkNode = zoomLinkNode;
			this.externalFrameNode = new AComputeNode<RectangularArea>(RectangularArea.class, xBoundsNode, yBoundsNode) {
				@Override
				protected RectangularArea computePropertyValue() {
					final Interval x = xBoundsNode.getValue();
					final Interval y = yBoundsNode.getValue();
					// A missing extent counts as [0, 0].
					return new RectangularArea(x != null ? x : new Interval(0, 0), y != null ? y : new Interval(0, 0));
				}
			};
			this.currentFrameNode = new AComputeNode<RectangularArea>(RectangularArea.class, externalFrameNode, zoomedFrameNode) {
				@Override
				protected RectangularArea computePropertyValue() {
					final RectangularArea zoomed = zoomedFrameNode.getValue();
					// Shows the whole data while no zoom is set.
					return (zoomed != null) ? zoomed : externalFrameNode.getValue();
				}
			};
			this.zoomedXMinimumSizeNode = new AComputeNode<Double>(Double.class, externalFrameNode) {
				@Override
				protected Double computePropertyValue() {
					// 0.1% of the extent; for example, 0.2 for a width of 200.
					return externalFrameNode.getValue().getWidth() * MINIMUM_ZOOM;
				}
			};
			this.zoomedYMinimumSizeNode = new AComputeNode<Double>(Double.class, externalFrameNode) {
				@Override
				protected Double computePropertyValue() {
					return externalFrameNode.getValue().getHeight() * MINIMUM_ZOOM;
				}
			};
			// A change to either slider updates the manager-wide selection.
			selectedSliderXNode.addListener(o -> onSliderSelectionChanged(this));
			selectedSliderYNode.addListener(o -> onSliderSelectionChanged(this));
		}

		boolean isSliderSelected() {
			return Boolean.TRUE.equals(selectedSliderXNode.getValue()) || Boolean.TRUE.equals(selectedSliderYNode.getValue());
		}

		@Override
		public IRONode<RectangularArea> getExternalFrameNode() {
			return externalFrameNode;
		}

		@Override
		public IRONode<RectangularArea> getCurrentFrameNode() {
			return currentFrameNode;
		}

		@Override
		public void setZoomedFrame(RectangularArea area) {
			applyZoom(area.getDirect().getXRange(), area.getDirect().getYRange());
			propagateZoom(this);
		}

		@Override
		public void setZoomedXBounds(Interval interval) {
			applyZoom(interval, currentFrameNode.getValue().getYRange());
			propagateZoom(this);
		}

		@Override
		public void setZoomedYBounds(Interval interval) {
			applyZoom(currentFrameNode.getValue().getXRange(), interval);
			propagateZoom(this);
		}

		@Override
		public void resetZoomX() {
			applyZoom(externalFrameNode.getValue().getXRange(), currentFrameNode.getValue().getYRange());
			propagateZoom(this);
		}

		@Override
		public void resetZoomY() {
			applyZoom(currentFrameNode.getValue().getXRange(), externalFrameNode.getValue().getYRange());
			propagateZoom(this);
		}

		@Override
		public void cancelZoom() {
			// Back to the whole data. Linked views take the source's full ranges on the dimensions
			// they share.
			zoomedFrameNode.setValue(null);
			propagateZoom(this);
		}

		@Override
		public IRONode<Double> getZoomedXMinimumSizeNode() {
			return zoomedXMinimumSizeNode;
		}

		@Override
		public IRONode<Double> getZoomedYMinimumSizeNode() {
			return zoomedYMinimumSizeNode;
		}

		@Override
		public INode<Boolean> getZoomLinkNode() {
			return zoomLinkNode;
		}

		@Override
		public INode<Boolean> getSelectedSliderXNode() {
			return selectedSliderXNode;
		}

		@Override
		public INode<Boolean> getSelectedSliderYNode() {
			return selectedSliderYNode;
		}

		/** Zooms in (count &gt; 0) or out (count &lt; 0) by count steps on the selected slider axes. */
		public void increment(int count) {
			// Only the axes whose slider is selected change. With neither selected, the ranges
			// stay as they are.
			zoom(count, Boolean.TRUE.equals(selectedSliderXNode.getValue()), Boolean.TRUE.equals(selectedSliderYNode.getValue()));
			propagateZoom(this);
		}

		void zoom(int count, boolean onX, boolean onY) {
			final RectangularArea current = currentFrameNode.getValue();
			// Computed as 0.9 to the power count. For example, 2 steps in give 0.81 of the range,
			// and 1 step out gives 1/0.9 ≈ 1.11.
			final double factor = Math.pow(1.0 - ZOOM_STEP, count);
			applyZoom(onX ? scale(current.getXRange(), factor) : current.getXRange(),
					onY ? scale(current.getYRange(), factor) : current.getYRange());
		}

		/** Takes the zoom of a linked view on the axes showing the same dimensions. */
		void followZoom(ViewZoomManager source) {
			final RectangularArea sourceFrame = source.currentFrameNode.getValue();
			final RectangularArea current = currentFrameNode.getValue();
			Interval x = current.getXRange();
			Interval y = current.getYRange();
			// Each axis takes the source's range of the same dimension, whichever source axis
			// shows it. An axis with no shared dimension keeps its range.
			if (source.xDim == xDim) {
				x = sourceFrame.getXRange();
			} else if (source.yDim == xDim) {
				x = sourceFrame.getYRange();
			}
			if (source.yDim == yDim) {
				y = sourceFrame.getYRange();
			} else if (source.xDim == yDim) {
				y = sourceFrame.getXRange();
			}
			applyZoom(x, y);
		}

		/** Keeps the zoom inside the data and above the minimum size; no zoom when it covers everything. */
		private void applyZoom(Interval xRange, Interval yRange) {
			final RectangularArea external = externalFrameNode.getValue();
			final Interval x = fit(xRange, external.getXRange(), zoomedXMinimumSizeNode.getValue());
			final Interval y = fit(yRange, external.getYRange(), zoomedYMinimumSizeNode.getValue());
			// A frame covering all the data is stored as null, so zooming out to full size ends
			// the zoom.
			final boolean whole = x.getMin() <= external.getXmin() && x.getMax() >= external.getXmax()
					&& y.getMin() <= external.getYmin() && y.getMax() >= external.getYmax();
			zoomedFrameNode.setValue(whole ? null : new RectangularArea(x, y));
		}

		private Interval scale(Interval range, double factor) {
			final double center = (range.getMin() + range.getMax()) / 2.0;
			// abs handles a reversed range; the result is ordered around the same center.
			final double half = Math.abs(range.getMax() - range.getMin()) / 2.0 * factor;
			return new Interval(center - half, center + half);
		}

		private Interval fit(Interval range, Interval bounds, double minimumSize) {
			// Both intervals are ordered first, so reversed inputs work. The order of steps is:
			// minimum size, then whole data, then slide inside.
			final double boundsMin = Math.min(bounds.getMin(), bounds.getMax());
			final double boundsMax = Math.max(bounds.getMin(), bounds.getMax());
			double min = Math.min(range.getMin(), range.getMax());
			double max = Math.max(range.getMin(), range.getMax());
			// A window that is too small grows around its center. For example, minimum 0.2 and [5,
			// 5.1] give [4.95, 5.15].
			if (max - min < minimumSize) {
				final double center = (min + max) / 2.0;
				min = center - minimumSize / 2.0;
				max = center + minimumSize / 2.0;
			}
			// A window at least as wide as the data becomes the whole data.
			if (max - min >= boundsMax - boundsMin) {
				return new Interval(boundsMin, boundsMax);
			}
			// a window moved past an end is slid back inside
			if (min < boundsMin) {
				// Slid without changing the width. For example, bounds [0, 100] and window [-10,
				// 20] give [0, 30]. The width is below the bounds' width here, so one slide never
				// crosses the other end.
				max += boundsMin - min;
				min = boundsMin;
			}
			if (max > boundsMax) {
				min -= max - boundsMax;
				max = boundsMax;
			}
			return new Interval(min, max);
		}
	}
}
