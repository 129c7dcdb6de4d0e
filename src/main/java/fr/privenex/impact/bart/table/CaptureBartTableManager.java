/*
 * Keeps one shared model of a table of numbered capture channels and keeps it in step with a
 * TestExRy value held in a node. setContext must be called first: it builds one row per channel
 * from the value's four lists (emission flag, reception flag, emission delay, reception delay) and
 * applies the one-per-mux rules. Each edit method (toggle, rotate, set state, set or compute
 * delays, Emission==Reception switch) changes the rows in place or replaces them. It then fires a
 * table refresh and calls updateExRy, which copies every row back into a clone of the value.
 * release detaches the value and empties the table.
 */
package fr.privenex.impact.bart.table;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.model.TestExRyNode;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.privenex.impact.table.CaptureLineSelectable;
import fr.privenex.impact.table.CaptureLineSelectableAccessor;
import fr.privenex.impact.table.CaptureTableBuilder;
import fr.privenex.impact.table.ICaptureLineSelectable;
import fr.privenex.impact.table.ICaptureLineSelectableAccessor;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.attribut.CaptureAttributProvider;
import fr.privenex.impact.table.attribut.ICaptureAttributProvider;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance; the nodes built in the constructor stay the same for its whole life, and
 * only their values are replaced.
 */
public final class CaptureBartTableManager {

	/**
	 * Retourne l'instance de la classe.
	 * 
	 * @return l'instance unique
	 */
	public static synchronized CaptureBartTableManager getInstance() {
		// Creation is lazy and happens under the class lock, so concurrent first calls still
		// produce a single instance.
		if (instance == null) {
			instance = new CaptureBartTableManager();
		}
		return instance;
	}

	/**
	 * Created on the first getInstance call and never reset.
	 */
	private static CaptureBartTableManager instance;
	/**
	 * Holds the table rows; the edit methods read it, and setContext, applyER and release replace
	 * its value with a new accessor.
	 */
	private final INode<ICaptureLineSelectableAccessor> accessorNode;
	/**
	 * Column attributes; set to buildAttributs(true) when Emission==Reception is on and to
	 * buildAttributs() when it is off.
	 */
	private final INode<ICaptureAttributProvider> attributProviderNode;
	/**
	 * Read-only view (through getEEqualRNode) of the Emission==Reception flag; it has no source
	 * until setContext links it to the test node.
	 */
	private final RefNode<Boolean> eEqualRNode;
	/**
	 * Built once from accessorNode and attributProviderNode, so later value changes on those nodes
	 * reach the table without rebuilding the context.
	 */
	private final ICaptureTableContext context;
	/**
	 * Identifier passed to CaptureTableBuilder for this table.
	 */
	private static final String ID_TABLE = "BART_TABLE";

	/**
	 * Constructeur de la classe.
	 * 
	 */
	private CaptureBartTableManager() {
		// Construction de l'AttributProvider.
		final ICaptureAttributProvider captureAttributProvider = CaptureAttributProvider.build(CaptureBartAttributUtil.buildAttributs());
		// Wrapped in external nodes so that later setValue calls can swap the attributes and rows
		// under the existing context.
		attributProviderNode = NodeFactory.getInstance().createExternalNode(captureAttributProvider);

		// Construction de l'accessor.
		accessorNode = NodeFactory.getInstance().createExternalNode(CaptureLineSelectableAccessor.buildEmpty());

		// Construction du model de la table.
		context = CaptureTableBuilder.buildTableContext(ID_TABLE, accessorNode, attributProviderNode);

		// Récupération de la route Emission == Reception
		eEqualRNode = new RefNode<Boolean>(Boolean.class);

	}

	/**
	 * Exposes the linked flag without letting callers set it; the edit methods read it to decide
	 * whether emission is limited to one channel per mux.
	 */
	public IRONode<Boolean> getEEqualRNode() {
		return eEqualRNode;
	}

	/**
	 * Null before setContext and after release; updateExRy does nothing while it is null.
	 */
	private TestExRyNode testExRyNode;
	/**
	 * Mux lookup used by every exclusivity pass and by the row colouring; it is only set by
	 * setContext, so those paths need setContext to have run.
	 */
	private IHALHelper ihalHelper;

	/**
	 * Methode permettant de mettre a jour l'ExRy en fonction du dernier etat de la table.
	 */
	protected void updateExRy() {
		// After release, or before any setContext, edits still change the rows but are not written
		// back.
		if (testExRyNode != null) {
			// Récupération de l'accessor.
			final ICaptureLineSelectableAccessor accessor = accessorNode.getValue();
			// On clone la valeur.
			final TestExRy val = testExRyNode.getValue().deepClone();

			// The clone's lists are emptied and rebuilt in row order, so their size always ends up
			// equal to the row count. For example, 4 rows give 4 entries in each list.
			val.getChannelEmission().clear();
			val.getChannelReception().clear();
			val.getDelayEmission().clear();
			val.getDelayReception().clear();

			// Tracks whether any row still has reception on, so the rule below can be enforced
			// after the loop.
			boolean oneChannelReception = false;

			// Parcours des lignes de la table.
			for (int i = 0; i < accessor.getCountLines(); i++) {
				// The cast assumes every row wraps a CaptureBartChannel, which holds for the rows
				// built in setContext and applyER.
				final CaptureBartChannel bartChannel = (CaptureBartChannel) accessor.getCaptureLines(i).getCaptureLine();

				// On modifie la valeur clonée.
				val.getChannelEmission().add(bartChannel.isEnableEmission());
				val.getChannelReception().add(bartChannel.isEnableReception());
				val.getDelayEmission().add((float) bartChannel.getDelayEmission());
				val.getDelayReception().add((float) bartChannel.getDelayReception());

				// Reading the flag after the list add records the same value that was written to
				// the list.
				if (bartChannel.isEnableReception()) {
					oneChannelReception = true;
				}

			}

			// Au moins un canal doit rester actif en reception.
			if (!oneChannelReception && accessor.getCaptureLines().size() > 0) {
				// Row 0 is the one forced back on, both in the live row and in the clone, so the
				// table and the written value agree. When there are no rows, nothing is forced.
				final CaptureBartChannel bartChannel = (CaptureBartChannel) accessor.getCaptureLines(0).getCaptureLine();
				bartChannel.setEnableReception(true);
				val.getChannelReception().set(0, true);
			}

			// On ecrit le nouvelle valeur modifie.
			testExRyNode.setValue(val);
		}
	}

	/**
	 * Retourne la valeur de la propriété context.
	 * 
	 * @return the context
	 */
	public ICaptureTableContext getContext() {
		return context;
	}

	/**
	 * Methode permettant de positionner le context du TestRyNode
	 * 
	 * @param rccTestRyNode
	 * @param countChannels
	 * @param ihalHelper
	 */
	public void setContext(final TestExRyNode rccTestRyNode, final int countChannels, final IHALHelper ihalHelper) {
		// Both references are stored before anything else because updateExRy, called at the end,
		// and the later mux lookups depend on them.
		this.testExRyNode = rccTestRyNode;
		this.ihalHelper = ihalHelper;

		// On fait la liaison.
		eEqualRNode.setRefNode(rccTestRyNode.getEmissionEqualReceptionNode());

		// On recupere l'ExRy_Bart.
		final TestExRy testExRy = rccTestRyNode.getValue();

		// Recupere les tableaux de l'ExRy
		final List<Boolean> listeE = testExRy.getChannelEmission();
		final List<Boolean> listeR = testExRy.getChannelReception();
		final List<Float> listeDE = testExRy.getDelayEmission();
		final List<Float> listeDR = testExRy.getDelayReception();

		// Lists are resized to countChannels, using the emission list's size as the reference.
		// With 3 entries and 5 channels, two rows are appended as emission on, reception on, 0
		// delays.
		if (listeE.size() < countChannels) {
			while (listeE.size() < countChannels) {
				listeE.add(true);
				listeR.add(true);
				listeDE.add(0f);
				listeDR.add(0f);
			}
		} else if (listeE.size() > countChannels) {
			// Shrinking removes from the front, so the last channels are the ones kept. With 6
			// entries and 4 channels, the first two entries of each list are dropped.
			while (listeE.size() > countChannels) {
				listeE.remove(0);
				listeR.remove(0);
				listeDE.remove(0);
				listeDR.remove(0);
			}
		}

		// Guards the size match that the row loop below depends on before any row is built.
		if (countChannels != listeE.size()) {
			throw new RuntimeException();
		}

		// Channel numbers given to CaptureBartChannel start at 1 (i + 1), while row positions and
		// mux indices used elsewhere start at 0.
		final List<ICaptureLineSelectable> list = new ArrayList<ICaptureLineSelectable>();
		for (int i = 0; i < listeE.size(); i++) {
			// Construction de la ligne créée.
			CaptureBartChannel bartChannel = new CaptureBartChannel(i + 1, listeR.get(i), listeE.get(i), listeDR.get(i), listeDE.get(i));

			// The flag is read directly from the test node here, while the exclusivity and
			// attribute choices below read it through eEqualRNode, which setContext has already
			// linked.
			if (rccTestRyNode.getEmissionEqualReceptionNode().getValue().booleanValue()) {
				// Specifie que l'on peut modifier les 2 cases Emission et Réception en meme temps.
				bartChannel = new CaptureBartChannel(bartChannel, true);

			}
			// New selectable rows are built without a selection state.
			list.add(new CaptureLineSelectable(bartChannel));
		}

		// With Emission==Reception on, only emission is limited to one channel per mux. With it
		// off, reception is limited instead. In both cases rows are visited in index order, so a
		// row that is still on when reached turns off the other channels its mux lookup returns.
		if (getEEqualRNode().getValue()) {
			for (int i = 0; i < list.size(); i++) {
				final CaptureBartChannel bartChannel = (CaptureBartChannel) list.get(i).getCaptureLine();
				if (bartChannel.isEnableEmission()) {
					final List<Integer> channels = ihalHelper.getOtherChannelsOnSameMux(i);

					for (final Integer c : channels) {
						if (c >= 0 && c < list.size()) {

							final CaptureBartChannel ch = (CaptureBartChannel) list.get(c).getCaptureLine();
							ch.setEnableEmission(false);
						}
					}
				}
			}
		} else {
			// Reception pass: each row still receiving turns off reception on the other channels
			// of its mux; out-of-range indices are skipped.
			for (int i = 0; i < list.size(); i++) {

				final CaptureBartChannel bartChannel = (CaptureBartChannel) list.get(i).getCaptureLine();
				if (bartChannel.isEnableReception()) {
					final List<Integer> channels = ihalHelper.getOtherChannelsOnSameMux(i);

					for (final Integer c : channels) {
						if (c >= 0 && c < list.size()) {

							final CaptureBartChannel ch = (CaptureBartChannel) list.get(c).getCaptureLine();
							ch.setEnableReception(false);
						}
					}
				}
			}

		}

		// Affectation des nouvelles valeur.
		if (getEEqualRNode().getValue()) {
			// The attribute provider and the row accessor are both replaced so the table shows the
			// layout that matches the flag.
			attributProviderNode.setValue(CaptureAttributProvider.build(CaptureBartAttributUtil.buildAttributs(true)));
			accessorNode.setValue(new CaptureLineSelectableAccessor(list));

		} else {
			attributProviderNode.setValue(CaptureAttributProvider.build(CaptureBartAttributUtil.buildAttributs()));
			accessorNode.setValue(new CaptureLineSelectableAccessor(list));
		}
		// Writes the cleaned rows back, including any mux clearing and the forced reception on row
		// 0.
		updateExRy();

	}

	// for couleur ligne blanche
	private ICaptureBartEnable bartEnable;

	/**
	 * Retourne la valeur de la propriété bartEnable.
	 * 
	 * @return the bartEnable
	 */
	public ICaptureBartEnable getBartEnable() {
		// The colour provider is created once on first request and then reused; it always reads
		// the current accessor, so replaced rows are seen on later calls.
		if (bartEnable == null)
			bartEnable = new ICaptureBartEnable() {

				@Override
				public Color getColor(final int channel) {
					// The accessor is fetched on each call, never cached, so colours follow
					// setContext, applyER and release.
					final ICaptureLineSelectableAccessor accessor = accessorNode.getValue();
					// Indices outside the rows give white, so the provider never fails on a bad
					// channel number.
					if (channel >= 0 && channel < accessor.getCountLines()) {
						final ICaptureLineSelectable selectable = accessor.getCaptureLines(channel);
						final CaptureBartChannel bartChannel = (CaptureBartChannel) selectable.getCaptureLine();

						// A channel that is receiving is white. A channel that is not receiving is
						// grey only if another in-range channel on its mux is receiving, and white
						// otherwise.
						if (bartChannel.isEnableReception()) {
							return Color.WHITE;
						} else {
							// Needs ihalHelper, so an in-range channel requires setContext to have
							// run.
							final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(channel);
							boolean oneSelected = false;
							for (final Integer ch : list) {
								if (ch < 0 || ch >= accessor.getCountLines())
									continue;
								final ICaptureLineSelectable s = accessor.getCaptureLines(ch);
								final CaptureBartChannel bartC = (CaptureBartChannel) s.getCaptureLine();
								if (bartC.isEnableReception()) {
									oneSelected = true;
									break;
								}
							}

							// Grey marks a channel whose reception is blocked by a neighbour on
							// the same mux.
							if (oneSelected) {
								return Color.LIGHT_GRAY;
							} else {
								return Color.WHITE;
							}
						}
					} else {
						// Covers out-of-range channels.
						return Color.WHITE;
					}

				}
			};

		return bartEnable;
	}

	/*******************************************************************************************************************
	 *
	 * EMISSION RECEPTION
	 *
	 * 
	 *******************************************************************************************************************/
	/**
	 * Methode permettant d'appliquer l'état Emission==Reception
	 * 
	 * @param selected
	 */
	public void applyER(final boolean selected) {
		// Rebuilds every row as a copy carrying the new Emission==Reception mode, keeps each row's
		// selection, then applies the exclusivity rule for that mode. The flag itself is not
		// changed here; it comes from the test node.
		final ICaptureLineSelectableAccessor accessor = accessorNode.getValue();
		final List<ICaptureLineSelectable> list = new ArrayList<ICaptureLineSelectable>();

		// Both branches differ only in the boolean passed to the CaptureBartChannel copy
		// constructor.
		if (selected) {
			final int counte1 = accessor.getCountLines();
			// On recupere la liste des selectable.
			for (int i = 0; i < counte1; i++) {
				final ICaptureLineSelectable selectable = accessor.getCaptureLines(i);
				// ########### Reception == Emission
				final CaptureBartChannel bartChannel = (CaptureBartChannel) selectable.getCaptureLine();
				// Selection is carried over so a mode switch does not clear the user's selected
				// lines.
				list.add(new CaptureLineSelectable(new CaptureBartChannel(bartChannel, true), selectable.isSelected()));
			}
		} else {
			final int counte2 = accessor.getCountLines();
			for (int i = 0; i < counte2; i++) {
				final ICaptureLineSelectable selectable = accessor.getCaptureLines(i);
				// ############ Reception != Emission
				final CaptureBartChannel bartChannel = (CaptureBartChannel) selectable.getCaptureLine();
				list.add(new CaptureLineSelectable(new CaptureBartChannel(bartChannel, false), selectable.isSelected()));
			}
		}

		// Same one-per-mux passes as in setContext: emission when the mode is on, reception when
		// it is off.
		if (selected) {
			for (int i = 0; i < list.size(); i++) {
				final CaptureBartChannel bartChannel = (CaptureBartChannel) list.get(i).getCaptureLine();
				if (bartChannel.isEnableEmission()) {
					final List<Integer> listHelper = ihalHelper.getOtherChannelsOnSameMux(i);

					for (final Integer c : listHelper) {
						if (c >= 0 && c < list.size()) {

							final CaptureBartChannel ch = (CaptureBartChannel) list.get(c).getCaptureLine();
							ch.setEnableEmission(false);
						}
					}
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++) {

				final CaptureBartChannel bartChannel = (CaptureBartChannel) list.get(i).getCaptureLine();
				if (bartChannel.isEnableReception()) {
					final List<Integer> listHelper = ihalHelper.getOtherChannelsOnSameMux(i);

					for (final Integer c : listHelper) {
						if (c >= 0 && c < list.size()) {

							final CaptureBartChannel ch = (CaptureBartChannel) list.get(c).getCaptureLine();
							ch.setEnableReception(false);
						}
					}
				}
			}

		}
		// Both the rows and the attributes are replaced, in a different order in each branch,
		// before the refresh below.
		if (selected) {
			accessorNode.setValue(new CaptureLineSelectableAccessor(list));
			// On met à jour l'attribut.
			attributProviderNode.setValue(CaptureAttributProvider.build(CaptureBartAttributUtil.buildAttributs(true)));
		} else {
			// On met à jour l'attribut.
			attributProviderNode.setValue(CaptureAttributProvider.build(CaptureBartAttributUtil.buildAttributs()));
			accessorNode.setValue(new CaptureLineSelectableAccessor(list));

		}

		// Rafraichissement de la table.
		context.getTableModelToDisplay().fireCaptureTableDataChanged();

		// Mise à jour de l'ExRy.
		updateExRy();

	}

	/**
	 * Methode permettant d'applique l'offset sur les chamaux emission/reception.
	 * 
	 * @param emission vrai si on traite sur les emission, faux si reception
	 */
	public void applyPlus(final boolean emission) {

		// Accéder à l'AccessorModel
		final ICaptureLineSelectableAccessor accessor = accessorNode.getValue();
		// Shifts the chosen flag one row down, wrapping around: each row takes the old value of
		// the row above it, and row 0 takes the last row's value. For example, [on, off, off]
		// becomes [off, on, off]. Then the one-per-mux rule is applied again.
		boolean value = false;
		boolean memory = false;

		// Parcours des lignes
		for (int i = 0; i < accessor.getCountLines(); i++) {
			value = false;

			// memory carries the old value of the row just processed, because that row has already
			// been overwritten by the time the next row needs it.
			int previous = i - 1;

			// Only row 0 reads its source directly, from the last row, which has not been changed
			// yet at that point.
			if (previous < 0) {
				previous = accessor.getCountLines() - 1;

				final CaptureBartChannel bartChannelPrevious = (CaptureBartChannel) accessor.getCaptureLines(previous).getCaptureLine();

				if (emission) {
					value = bartChannelPrevious.isEnableEmission();
				} else {
					value = bartChannelPrevious.isEnableReception();
				}
			} else {
				// For rows after the first, the value comes from memory, which holds the previous
				// row's flag as it was before this loop.
				value = memory;
			}

			// The old flag is saved into memory before it is overwritten so the next row receives
			// it.
			final CaptureBartChannel bartChannel = (CaptureBartChannel) accessor.getCaptureLines(i).getCaptureLine();
			if (emission) {
				memory = bartChannel.isEnableEmission();
				bartChannel.setEnableEmission(value);
			} else {
				memory = bartChannel.isEnableReception();
				bartChannel.setEnableReception(value);
			}
		}

		// After shifting, emission is limited per mux only when Emission==Reception is on;
		// reception is always limited.
		if (emission) {
			// Mise à jour de la liste pour le 1 par mux
			if (getEEqualRNode().getValue()) {
				for (int i = 0; i < accessor.getCountLines(); i++) {

					final CaptureBartChannel bartChannel = (CaptureBartChannel) accessor.getCaptureLines(i).getCaptureLine();
					if (bartChannel.isEnableEmission()) {
						final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(i);

						for (final Integer c : list) {
							if (c >= 0 && c < accessor.getCountLines()) {
								final CaptureBartChannel ch = (CaptureBartChannel) accessor.getCaptureLines(c).getCaptureLine();
								ch.setEnableEmission(false);
							}
						}
					}
				}

			}
		} else {
			// Reception is always limited to one channel per mux after the shift, whatever the
			// mode.
			for (int i = 0; i < accessor.getCountLines(); i++) {
				final CaptureBartChannel bartChannel = (CaptureBartChannel) accessor.getCaptureLines(i).getCaptureLine();
				if (bartChannel.isEnableReception()) {
					final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(i);

					for (final Integer c : list) {
						if (c >= 0 && c < accessor.getCountLines()) {
							final CaptureBartChannel ch = (CaptureBartChannel) accessor.getCaptureLines(c).getCaptureLine();
							ch.setEnableReception(false);
						}
					}
				}
			}
		}

		// Rafraichissement de la table.
		context.getTableModelToDisplay().fireCaptureTableDataChanged();

		// Mise à jour de l'ExRy.
		updateExRy();
	}

	/**
	 * Methode permettant d'applique l'offset sur les canaux.
	 * 
	 * @param emission vrai si on traite sur les emission, faux si reception
	 */
	public void applyMinus(final boolean emission) {
		// Accéder à l'AccessorModel
		final ICaptureLineSelectableAccessor accessor = accessorNode.getValue();
		// Mirror of applyPlus: the walk goes from the last row up, each row takes the old value of
		// the row below it, and the last row takes row 0's value. For example, [on, off, off]
		// becomes [off, off, on].
		boolean value = false;
		boolean memory = false;

		// Parcours des lignes
		for (int i = accessor.getCountLines() - 1; i >= 0; i--) {
			value = false;
			// Only the last row wraps to row 0, which is still unchanged because the walk reaches
			// it last.
			int next = i + 1;
			// For a single row, next wraps to 0, so the row takes its own value and nothing
			// changes.
			if (next > accessor.getCountLines() - 1) {
				next = 0;
				final CaptureBartChannel bartChannelPrevious = (CaptureBartChannel) accessor.getCaptureLines(next).getCaptureLine();
				if (emission) {
					value = bartChannelPrevious.isEnableEmission();
				} else {
					value = bartChannelPrevious.isEnableReception();
				}
			} else {
				// memory holds the old flag of the row below, saved before that row was
				// overwritten.
				value = memory;
			}

			final CaptureBartChannel bartChannel = (CaptureBartChannel) accessor.getCaptureLines(i).getCaptureLine();
			if (emission) {
				memory = bartChannel.isEnableEmission();
				bartChannel.setEnableEmission(value);
			} else {
				memory = bartChannel.isEnableReception();
				bartChannel.setEnableReception(value);
			}
		}
		// The same per-mux rules as in applyPlus follow the shift.
		if (emission) {
			// Mise à jour de la liste pour le 1 par mux
			if (getEEqualRNode().getValue()) {
				for (int i = 0; i < accessor.getCountLines(); i++) {
					final CaptureBartChannel bartChannel = (CaptureBartChannel) accessor.getCaptureLines(i).getCaptureLine();
					if (bartChannel.isEnableEmission()) {
						final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(i);

						for (final Integer c : list) {
							if (c >= 0 && c < accessor.getCountLines()) {
								final CaptureBartChannel ch = (CaptureBartChannel) accessor.getCaptureLines(c).getCaptureLine();
								ch.setEnableEmission(false);
							}
						}
					}
				}

			}
		} else {
			// Reception exclusivity runs whatever the Emission==Reception mode is.
			for (int i = 0; i < accessor.getCountLines(); i++) {
				final CaptureBartChannel bartChannel = (CaptureBartChannel) accessor.getCaptureLines(i).getCaptureLine();
				if (bartChannel.isEnableReception()) {
					final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(i);

					for (final Integer c : list) {
						if (c >= 0 && c < accessor.getCountLines()) {
							final CaptureBartChannel ch = (CaptureBartChannel) accessor.getCaptureLines(c).getCaptureLine();
							ch.setEnableReception(false);
						}
					}
				}
			}
		}

		// Rafraichissement de la table.
		context.getTableModelToDisplay().fireCaptureTableDataChanged();

		// Mise à jour de l'ExRy.
		updateExRy();
	}

	/**
	 * Methode permettant d'appliquer l'etat aux lignes concernees.
	 * 
	 * @param emission
	 * @param stateToApply
	 * @param applyTolinesSelected
	 */
	public void applyStateActivation(final boolean emission, final boolean stateToApply, final boolean applyTolinesSelected) {
		// Goes through context.getLineAccessor(), not accessorNode, and changes the rows in place.
		final List<ICaptureLineSelectable> listAll = context.getLineAccessor().getCaptureLines();

		for (int i = 0; i < listAll.size(); i++) {
			final ICaptureLineSelectable lineSelectable = listAll.get(i);
			final CaptureBartChannel captureBartChannel = (CaptureBartChannel) lineSelectable.getCaptureLine();
			// applyTolinesSelected picks which rows are changed: selected rows when true,
			// unselected rows when false; the other rows are left alone. For example, with rows 0
			// and 2 selected and false passed, only row 1 changes.
			if (applyTolinesSelected && lineSelectable.isSelected()) {
				if (emission) {
					captureBartChannel.setEnableEmission(stateToApply);
					// Emission exclusivity holds only when Emission == Reception is on. Neighbours
					// are cleared only when stateToApply is true.
					if (getEEqualRNode().getValue() && stateToApply) {
						final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(i);
						for (final Integer c : list) {
							if (c >= 0 && c < context.getLineAccessor().getCountLines()) {
								final CaptureBartChannel ch = (CaptureBartChannel) context.getLineAccessor().getCaptureLines(c).getCaptureLine();
								ch.setEnableEmission(false);
							}
						}
					}
				} else {

					captureBartChannel.setEnableReception(stateToApply);
					// Switching reception on turns off reception on the other channels of the mux;
					// switching it off touches nothing else.
					if (stateToApply) {
						final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(i);
						for (final Integer c : list) {
							if (c >= 0 && c < context.getLineAccessor().getCountLines()) {

								final CaptureBartChannel ch = (CaptureBartChannel) context.getLineAccessor().getCaptureLines(c).getCaptureLine();
								ch.setEnableReception(false);
							}
						}
					}
				}
			} else if (!applyTolinesSelected && !lineSelectable.isSelected()) {
				// Same handling as the selected-row branch, applied to rows that are not selected.
				if (emission) {
					captureBartChannel.setEnableEmission(stateToApply);
					if (getEEqualRNode().getValue() && stateToApply) {
						final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(i);
						for (final Integer c : list) {
							if (c >= 0 && c < context.getLineAccessor().getCountLines()) {
								final CaptureBartChannel ch = (CaptureBartChannel) context.getLineAccessor().getCaptureLines(c).getCaptureLine();
								ch.setEnableEmission(false);
							}
						}
					}
				} else {
					captureBartChannel.setEnableReception(stateToApply);

					if (stateToApply) {
						final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(i);
						for (final Integer c : list) {
							if (c >= 0 && c < context.getLineAccessor().getCountLines()) {
								final CaptureBartChannel ch = (CaptureBartChannel) context.getLineAccessor().getCaptureLines(c).getCaptureLine();
								ch.setEnableReception(false);
							}
						}

					}
				}
			}
		}
		// Rafraichissement de la table.
		context.getTableModelToDisplay().fireCaptureTableDataChanged();

		// Mise à jour de l'ExRy.
		updateExRy();
	}

	/**
	 * Methode appelee pour activer ou deactiver qu'une seule ligne.
	 * 
	 * @param emission
	 * @param lineSelected
	 */
	public void applyStateActivation(final boolean emission, final int lineSelected) {

		// Toggles one flag on one row. Only emission depends on the Emission==Reception mode.
		// lineSelected is a 0-based row index and is used without a range check.
		final boolean reception = !emission;

		if (reception) {
			// Récupere l'element a traiter
			final CaptureBartChannel channel = (CaptureBartChannel) context.getLineAccessor().getCaptureLines(lineSelected).getCaptureLine();
			// The new value is the opposite of the current one.
			final boolean valueToApply = !channel.isEnableReception();

			// Neighbours on the mux are cleared before the row is switched on; the row itself is
			// set afterwards.
			if (valueToApply) {
				final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(lineSelected);
				for (final Integer c : list) {
					if (c >= 0 && c < context.getLineAccessor().getCountLines()) {

						final CaptureBartChannel ch = (CaptureBartChannel) context.getLineAccessor().getCaptureLines(c).getCaptureLine();
						ch.setEnableReception(false);
					}
				}
			}

			// Set after the neighbour pass, so the row ends with valueToApply even if the mux
			// lookup returned its own index.
			channel.setEnableReception(valueToApply);
		} else {
			final CaptureBartChannel channel = (CaptureBartChannel) context.getLineAccessor().getCaptureLines(lineSelected).getCaptureLine();
			final boolean valueToApply = !channel.isEnableEmission();
			// With the mode off, emission toggles freely, with no mux clearing.
			if (getEEqualRNode().getValue()) {
				if (valueToApply) {
					final List<Integer> list = ihalHelper.getOtherChannelsOnSameMux(lineSelected);
					for (final Integer c : list) {
						if (c >= 0 && c < context.getLineAccessor().getCountLines()) {

							final CaptureBartChannel ch = (CaptureBartChannel) context.getLineAccessor().getCaptureLines(c).getCaptureLine();
							ch.setEnableEmission(false);
						}
					}
				}
			}
			// Applied last for the same reason as the reception branch.
			channel.setEnableEmission(valueToApply);

		}

		// Rafraichissement de la table.
		context.getTableModelToDisplay().fireCaptureTableDataChanged();

		// Mise à jour de l'ExRy.
		updateExRy();

	}

	/**
	 * Methode permettant d'appliquer un delai en emission ou reception.
	 * 
	 * @param emission
	 * @param data ligne et delai separes par ':'
	 */
	public void setDelay(final boolean emission, final String data) {

		// Expects "row:delay" with a 0-based row. For example, "2:1.5" sets row 2 to 1.5. Parts
		// after the second are ignored.
		final String[] value = data.split(":");
		// Input with no ':' gives a single part, so the method returns without doing anything.
		if (value == null || value.length < 2) {
			return;
		}

		// A non-numeric row or delay throws NumberFormatException before any row is changed.
		final int row = Integer.parseInt(value[0]);
		final double delay = Double.parseDouble(value[1]);

		// The row index is not range-checked against the row count.
		final CaptureBartChannel channel = (CaptureBartChannel) context.getLineAccessor().getCaptureLines(row).getCaptureLine();

		if (emission) {
			channel.setDelayEmission(delay);
		} else {
			channel.setDelayReception(delay);
		}
		// Rafraichissement de la table.
		context.getTableModelToDisplay().fireCaptureTableDataChanged();

		// Mise à jour de l'ExRy.
		updateExRy();

	}

	/**
	 * Applies one arithmetic operation with value to the emission or reception delay of either the
	 * selected or the unselected rows, chosen the same way as in applyStateActivation. The results
	 * go through actionNumeric, so they are never negative.
	 */
	public void applyOperation(final boolean emission, final boolean applyTolinesSelected, final boolean plus, final boolean minus, final boolean mult, final boolean div,
			final double value) {

		// Rows are changed in place; the refresh and updateExRy run once after the whole loop.
		final List<ICaptureLineSelectable> listAll = context.getLineAccessor().getCaptureLines();

		for (final ICaptureLineSelectable lineSelectable : listAll) {
			final CaptureBartChannel captureBartChannel = (CaptureBartChannel) lineSelectable.getCaptureLine();
			// Rows that match neither case, selected rows when applyTolinesSelected is false and
			// unselected rows when it is true, keep their delays.
			if (applyTolinesSelected && lineSelectable.isSelected()) {
				if (emission) {
					captureBartChannel.setDelayEmission(actionNumeric(captureBartChannel.getDelayEmission(), value, plus, minus, mult, div));
				} else {
					captureBartChannel.setDelayReception(actionNumeric(captureBartChannel.getDelayReception(), value, plus, minus, mult, div));
				}
			} else if (!applyTolinesSelected && !lineSelectable.isSelected()) {
				if (emission) {
					captureBartChannel.setDelayEmission(actionNumeric(captureBartChannel.getDelayEmission(), value, plus, minus, mult, div));
				} else {
					captureBartChannel.setDelayReception(actionNumeric(captureBartChannel.getDelayReception(), value, plus, minus, mult, div));
				}
			}
		}
		// Rafraichissement de la table.
		context.getTableModelToDisplay().fireCaptureTableDataChanged();

		// Mise à jour de l'ExRy.
		updateExRy();

	}

	// Applique l'operation demandee; le resultat est borne a 0 au minimum.
	private static double actionNumeric(final double oldValue, final double newValue, final boolean plus, final boolean minus, final boolean mult, final boolean div) {
		// Flags are checked in the order plus, minus, mult, div, and the first true one wins. If
		// none is set, the value replaces the old delay.
		double value = newValue;

		// For example, an old delay of 3 with minus and 5 gives -2, which the clamp below raises
		// to 0.
		if (plus) {
			value = oldValue + newValue;
		} else if (minus) {
			value = oldValue - newValue;
		} else if (mult) {
			value = oldValue * newValue;
		} else if (div) {
			// Dividing by 0 leaves the delay unchanged (it would give infinity or NaN).
			value = newValue != 0 ? oldValue / newValue : oldValue;
		} else {
			value = newValue;
		}

		// The clamp also covers negative values produced by the multiply, divide or replace
		// operations.
		if (value < 0) {
			value = 0;
		}
		return value;
	}

	/**
	 * 
	 * Methode de liberation du contexte.
	 *  
	 */
	public void release() {
		// liberation testExRyNode
		testExRyNode = null;

		// Detaching testExRyNode makes later updateExRy calls do nothing. The rows become an empty
		// accessor, while the attributes, the Emission==Reception link and ihalHelper are left as
		// they are.
		accessorNode.setValue(CaptureLineSelectableAccessor.buildEmpty());

	}

	/**
	 * Gives the table a colour for each 0-based channel row; getBartEnable returns the one
	 * implementation shown here.
	 */
	public static interface ICaptureBartEnable {
		Color getColor(int channel);
	}
}
