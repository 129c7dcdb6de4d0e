package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.awt.Color;

/**
 * Mesure d'un interval à partir de points d'échos
 */
public abstract class MeasureNPoints implements IReleaseResources {

	/**
	 * The mode moves from SelectOneOrManyEcho to SelectSecondEcho after a single echo, then to
	 * MeasureDone or MeasureFailed once two or more echoes are known.
	 */
	public enum EnumMeasureMode {
		SelectOneOrManyEcho, SelectSecondEcho, MeasureDone, MeasureFailed;
	}

	// paramètres de mesures et options fixes ou non
	private static Color[] colors = { Color.RED, Color.BLUE, Color.GREEN,
			Color.YELLOW, Color.MAGENTA, Color.CYAN };
	
	// formatter à recevoir (ne pas instancier)
	private IUnitFormatter xFormatter;
	private IUnitFormatter yFormatter;
	private IView view;
	
	// propriétés
	private IPeak[] peak; // points de mesures
	private IGekkoGrObj[] peakCrosses; // point d'échos (croix)

	// noeud de propriétés
	private INode<MeasureNPoints.EnumMeasureMode> measureModeNode;
	private INode<Boolean> visibleNode; // croix visible, déduit du mode de
										// mesure

	// getter valeur mesure
	private final INode<Double> measureValueNode;

	private IValidatorNode<EnumMeasureMode> measureModeValidatorNode;

	/**
	 * Constructeur
	 * 
	 */
	public MeasureNPoints(INode<Double> measureValueNode) {
		this.measureValueNode = measureValueNode;
	}

	/**
	 * Setter de la vue
	 * @param view
	 */
	public void setView(IView view) {
		this.view = view;
	}

	/**
	 * Setter de l'axe X du formatter
	 * @param xFormatter
	 */
	public void setXFormatter(IUnitFormatter xFormatter) {
		this.xFormatter = xFormatter;
	}

	/**
	 * Setter de l'axe Y du formatter
	 * @param yFormatter
	 */
	public void setYFormatter(IUnitFormatter yFormatter) {
		this.yFormatter = yFormatter;
	}

	/**
	 * Getter du validateur de mode de mesure
	 * @return
	 */
	public IValidatorNode<EnumMeasureMode> getMeasureModeValidatorNode() {
			if (measureModeValidatorNode == null) {
				// Created lazily and bound to the mode node, so it reports valid only while the
				// mode is MeasureDone.
				measureModeValidatorNode = new AValidatorNode<EnumMeasureMode>(getMeasureModeNode()) {
					@Override
					public boolean verify(EnumMeasureMode value) {
						return (value == EnumMeasureMode.MeasureDone);
					}
				};
			}
			return measureModeValidatorNode;
	}
	
	/**
	 * Libération des ressources
	 */
	@Override
	public void releaseResources() {
		// Releases the crosses without removing them from the view; destroyPeakCross does both.
		if (peakCrosses != null) {
			for (IGekkoGrObj peakCross : peakCrosses) {
				if (peakCross != null) {
					peakCross.releaseResources();
				}
			}
		}
	}

	/**
	 * Creation d'ensemble de point
	 * @param color
	 * @param peak
	 * @param signalFormNode
	 * @return
	 */
	private IGekkoGrObj createPeakCross(Color color, IPeak peak,
			EnumSignalFormNode signalFormNode) {
		// conversion en noeud
		INode<IPeak> peakNode = NodeFactory.getInstance().createExternalNode(
				peak);

		// conversion en noeud d'un pic en valeur absolue
		INode<IPeak> absPeakNode = NodeFactory.getInstance()
				.createExternalNode(createAbsPeak(peak));

		// selecteur de mode d'affichage
		SwitchedNode<EnumSignalForm, IPeak> switchedPeakNode = new SwitchedNode<EnumSignalForm, IPeak>(
				IPeak.class, signalFormNode);
		// WAVE shows the signed peak, while RECTIFIED and ENVELOPE share the absolute-amplitude
		// peak, so a negative echo of -0.8 is drawn at 0.8 in those forms.
		switchedPeakNode.addRefNode(EnumSignalForm.WAVE, peakNode);
		switchedPeakNode.addRefNode(EnumSignalForm.RECTIFIED, absPeakNode);
		switchedPeakNode.addRefNode(EnumSignalForm.ENVELOPE, absPeakNode);

		// conversion de la couleur en noeud
		IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(
				color);

		// création du point
		IGekkoGrObj peakCross = new AScanPeakGrObj(switchedPeakNode,
				yFormatter, xFormatter, colorNode,
				signalFormNode, NodeFactory.getInstance()
						.getTrueConstNode());

		// The view must be set before any cross is created, otherwise this call fails on a null
		// view.
		view.addGrObj(peakCross);
		return peakCross;
	}

	/**
	 * Création d'un pic en valeur absolue
	 * @param peak
	 * @return
	 */
	private IPeak createAbsPeak(IPeak peak) {
		return new Peak(Math.abs(peak.getAmp()), peak.getTof());
	}

	/**
	 * Création de croix de pics
	 * @param peakResults
	 * @param enumSignalFormNode
	 * @return
	 */
	private IGekkoGrObj[] createPeakCross(IPeak[] peakResults,
			EnumSignalFormNode enumSignalFormNode) {

		// An empty peak array yields an empty cross array and adds nothing to the view.
		IGekkoGrObj[] peakCrosses = new AScanPeakGrObj[peakResults.length];

		// création d'une croix par pic, couleurs attribuées cycliquement
		for (int idx = 0; idx < peakResults.length; ++idx) {
			// Colours repeat after six peaks, so a seventh peak reuses red.
			peakCrosses[idx] = createPeakCross(colors[idx % colors.length],
					peakResults[idx], enumSignalFormNode);
		}

		return peakCrosses;
	}

	/**
	 * Destruction de la croix des pics
	 * @param peakCross
	 */
	private void destroyPeakCross(IGekkoGrObj peakCross) {
		view.removeGrObj(peakCross);
		peakCross.releaseResources();
	}

	/**
	 * Destruction de croix de pics
	 * @param peakCrosses
	 */
	private void destroyPeakCross(IGekkoGrObj[] peakCrosses) {
		if (peakCrosses != null) {
			for (IGekkoGrObj peakCross : peakCrosses) {
				// Entries are not null-checked here, unlike releaseResources.
				destroyPeakCross(peakCross);
			}
		}
	}

	/**
	 * Calcul de la mesure en fonction des points d'écho
	 * @param tofStart
	 * @param tofEnd
	 * @return
	 */
	public abstract double computeMeasure(double tofStart, double tofEnd);

	/**
	 * Vérification de la valeur de la mesure
	 * @param measureValue
	 * @return
	 */
	public abstract boolean checkMeasureValidity(double measureValue);

	/**
	 * Arrondi de la mesure
	 * @param measureValue
	 * @return
	 */
	public abstract double roundMeasure(double measureValue);

	/**
	 * All four modes take the same path: a single peak asks for a second echo, and two or more
	 * peaks compute the average measure.
	 */
	private void updateEchoCross() {
		switch (getMeasureModeNode().getValue()) {
		case MeasureDone:
		case MeasureFailed:
		case SelectOneOrManyEcho:
		case SelectSecondEcho:
			if (peak == null) {
				break;
			}
			if (peak.length == 1) {
				setMeasureMode(EnumMeasureMode.SelectSecondEcho);
			} else if (peak.length > 1) {
				double measureValue = 0;
				int intervalCount = 0;
				for (int i = 1; i < peak.length; ++i) {
					// Equal times of flight mark the measure as failed, and the final validity
					// check below keeps it failed.
					if (peak[i - 1].getTof() == peak[i].getTof()) {
						setMeasureMode(EnumMeasureMode.MeasureFailed);
					} else {
						measureValue += computeMeasure(peak[i - 1].getTof(),
								peak[i].getTof());
						intervalCount++;
					}
				}
				// The sum of the counted intervals is averaged; with three peaks at tof 0, 10 and
				// 30, the two intervals are averaged over 2.
				measureValue /= Math.max(intervalCount, 1);

				// déterminer si la mesure est valide
				measureValue = roundMeasure(measureValue);

				// The value is published before the mode changes, so listeners of the mode see the
				// new value.
				measureValueNode.setValue(measureValue);
				EnumMeasureMode measureMode;
				if (intervalCount == peak.length - 1 && checkMeasureValidity(measureValue)) {
					measureMode = EnumMeasureMode.MeasureDone;
				} else {
					LogSettings
							.printLn("Calibration speed measure failed; value computed="
									+ measureValue);
					measureMode = EnumMeasureMode.MeasureFailed;
				}
				setMeasureMode(measureMode);		
			}
			break;
		default:
			throw new UnsupportedOperationException();
		}
	}

	public void computeMeasure(IPeak[] peak, EnumSignalFormNode enumSignalFormNode) {
		// In SelectSecondEcho only the first incoming peak is kept and appended after the stored
		// first peak; the stored peak and cross arrays must already hold one entry.
		if (getMeasureModeNode().getValue() == EnumMeasureMode.SelectSecondEcho) {
			if (peak.length > 0) {
				// pic
				IPeak[] peakTmp = new Peak[2];
				peakTmp[0] = this.peak[0];
				peakTmp[1] = peak[0];
				this.peak = peakTmp;

				// croix
				IGekkoGrObj[] peakCrosses = new IGekkoGrObj[2];
				peakCrosses[0] = this.peakCrosses[0];
				peakCrosses[1] = createPeakCross(colors[1], this.peak[1],
						enumSignalFormNode);
				// The second cross is made visible at once; crosses built by the else branch keep
				// their default visibility.
				peakCrosses[1].setVisible(true);
				this.peakCrosses = peakCrosses;
			}
		} else {
			// supprimer les croix existant s'il y en a
			destroyPeakCross(this.peakCrosses);
			this.peakCrosses = null;
			this.peak = peak;
			if (peak != null) {
				this.peakCrosses = createPeakCross(peak, enumSignalFormNode);
			}
		}
		// Runs after every update so the mode and value follow the new peaks.
		updateEchoCross();
	}

	/**
	 * Setter du mode de mesure
	 * @param measureMode
	 */
	protected void setMeasureMode(MeasureNPoints.EnumMeasureMode measureMode) {
		getMeasureModeNode().setValue(measureMode);
	}

	/**
	 * Effacer la mesure
	 */
	public void clear() {
		// Only hides the crosses; peaks, the value and the mode are kept.
		if (peakCrosses != null) {
			for (IGekkoGrObj peakCross : peakCrosses) {
				peakCross.setVisible(false);
			}
		}
	}

	/**
	 * Réinitialisation de la mesure
	 */
	public void reset() {
		getMeasureModeNode().setValue(EnumMeasureMode.SelectOneOrManyEcho);
		clear();
	}

	/**
	 * Getter du noeud de valeur de mesure
	 * @return
	 */
	public INode<Double> getMesureValueNode() {
		return measureValueNode;
	}

	/**
	 * Getter du noeud de visibilité
	 * @return
	 */
	public INode<Boolean> getVisibleNode() {
		if (visibleNode == null) {
			// Crosses are visible while echoes are being selected and hidden once a measure is
			// done or failed.
			visibleNode = new AComputeNode<Boolean>(Boolean.class,
					getMeasureModeNode()) {
				@Override
				protected Boolean computePropertyValue() {
					EnumMeasureMode measureMode = getMeasureModeNode()
							.getValue();
					switch (measureMode) {
					case MeasureDone:
					case MeasureFailed:
						return false;
					case SelectOneOrManyEcho:
					case SelectSecondEcho:
						return true;
					default:
						throw new UnsupportedOperationException();
					}
				}
			};
		}
		return visibleNode;
	}

	/**
	 * Getter du noeud de mode de mesure
	 * @return
	 */
	public INode<EnumMeasureMode> getMeasureModeNode() {
		if (measureModeNode == null) {
			measureModeNode = NodeFactory.getInstance().createExternalNode(
					EnumMeasureMode.SelectOneOrManyEcho);
		}
		return measureModeNode;
	}

	/**
	 * Getter pour savoir si la mesure a été effectuée
	 * @return
	 */
	public boolean hasBeenMeasured() {
		EnumMeasureMode measureMode = getMeasureModeNode().getValue();
		return measureMode == EnumMeasureMode.MeasureDone
				|| measureMode == EnumMeasureMode.MeasureFailed;
	}

}
