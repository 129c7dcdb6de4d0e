package fr.pelnenia.civavisu.core.graph.part;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

/**
 * Contrôleur générique d' objet graphique par morceau calculé en arrière plan listenant une donnée de construction de ce morceau.<br>
 * Le contrôleur se charge de recalculer le morceau en fonction de la donnée accéder en déclenchant le pré-traitement de la partie graphique.
 */
public final class BkgGrObjController<ACC, GR> {
	/** Logger de la classe */
	private final static Logger logger = Logger.getLogger(BkgGrObjController.class.getName());
	/** Durée en nanosecondes en deças de laquelle, la tâche sera effectué de manière synchrone */
	private static long SYNCH_THRESHOLD = 10 * 1000 * 1000;
	/** Durée en nanosecondes à partir de laquelle, la tâche sera systématiquement interrompu (et relancée plus tard depuis le début) */
	private static long INTERRUPT_THRESHOLD = 500 * 1000 * 1000;

	/** Etat en cours de l' objet graphique dans un contexte de coordonnée donné */
	private static enum RebuildState { NEED_UPDATE, UP_TO_DATE }
	/** Etat en cours */
	private RebuildState rebuildState = RebuildState.NEED_UPDATE;
	/** Mode de rafraichissement en cours */
	private ABkgGrObj.RebuildMode rebuildMode;

	/** Graphique à construire (et dessiner) */
	private final ABkgGrObj<ACC, GR> graphic;
	/** Indiquateur d'avancement des différentes taches de constructions */
	private final IDataProgress dp;
	/** Accesseur (à partir de l'instanceNode) de la donnée dans le contexte de laquelle la viseur va tracer */
	private final IInstanceNode<? extends ACC> accessorNode;
	/** Ecouteur de modification des données du modèle */
	private final AccessorListener accesslst = new AccessorListener();
	/** Ecouteur de modification de l' objet graphique */
	private final GrObjListener grobjlst = new GrObjListener();
	/** Executeur de taches (sérialisées) de construction */
	private final TaskSerializer<Void> worker = new TaskSerializer<Void>();
	/** Partie graphique en cours de construction ou construite */
	private ABkgGraphicPart<? super ACC, ? super GR> current;
	/** temps moyen des tâches de création */
	private long meanTaskNanos = -1;

	/** Ecouteur des événements de la donnée à afficher */
	private class AccessorListener extends ANodeListener {
		/**
		 * Data changed: marks the graphic as stale and schedules a rebuild.
		 */
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			dataNodeChanged();
		}
	}
	/** Ecouteur d'événements de l'objet graphique */
	private class GrObjListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// Only events from the controlled graphic are handled.
			if(evt.getSource()==graphic) {
				if("GrObj.CoordContext".equals(evt.getPropertyName())) {
					coordContextChanged((GrObj)evt.getSource(), (CoordContext)evt.getNewValue());
				} else if("GrObj.Active".equals(evt.getPropertyName())) {
					GrObj grObj = (GrObj) evt.getSource();
					if(grObj.isActive()) {
						checkRebuild();
					} else {
						// Deactivation interrupts the running background task; reactivation
						// reschedules a rebuild if one is still needed.
						worker.interrupt();
					}
				}
			}
		}
	}

	/**
	 * Constructeur de visualiseur géré dans un thread séparé de l'IHM
	 * @param accessorNode Noeud de la donnée à viser sous ORCHESTRATION.
	 * @param graphic Visualisateur de la donnée (permet notification et accès au contexte courant d'affichage)
	 * @param dp Indicateur d'état d'avancement du travail.
	 * Par défaut ajuste le mode d'exécution (synchrone, asynchrone) en fonction du temps de préparation constaté lors de la préparation précédente.
	 */
	public BkgGrObjController(IInstanceNode<? extends ACC> accessorNode, ABkgGrObj<ACC, GR> graphic, IDataProgress dp) {
		this(accessorNode, graphic, dp, ABkgGrObj.RebuildMode.AUTOMATIC);
	}

	/**
	 * Constructeur de visualiseur géré dans un thread séparé de l'IHM
	 * @param accessorNode Noeud de la donnée à viser sous ORCHESTRATION.
	 * @param graphic Visualisateur de la donnée (permet notification et accès au contexte courant d'affichage)
	 * @param dp Indicateur d'état d'avancement du travail.
	 * @param rebuildMode Mode de contrôle du pré-traitement
	 */
	public BkgGrObjController(IInstanceNode<? extends ACC> accessorNode, ABkgGrObj<ACC, GR> graphic, IDataProgress dp, ABkgGrObj.RebuildMode rebuildMode) {
		// L'accès à la donnée peut être invalide le temps de l'activation des contrôleurs
		this.accessorNode = accessorNode;
		this.graphic = graphic;
		this.dp = dp;
		this.rebuildMode = rebuildMode;
		// Effectue les abonnements aux événements
		accesslst.listenTo(accessorNode);
		graphic.addPropertyChangeListener(grobjlst);
		// Vérifie s'il n'y a pas d'ajustement à faire en fonction du contexte de coordonnée courant.
		checkRebuild();
	}
	
	/**
	 * Applique les transformations demandées par le contrôleur (potentiellement en arrière plan) à partir des valeurs stockées en ORC.<br>
	 * (provoque potentiellement la notification par le contrôleur)<br>
	 * Le contrôleur s' occupera de récupérer les données actuelles dans le format demandé et d' appliquer les transformations dessus.
	 */
	public void rebuild() {
		// On redemande le calcul
		checkRebuild();
	}
	
	/**
	 * Demande une reconstruction de l' affichage dans tous les cas.
	 */
	public final void forceRebuild() {
		// Marks stale even when the data and context did not change, so checkRebuild always
		// submits a task.
		rebuildState = RebuildState.NEED_UPDATE;
		checkRebuild();
	}
	/**
	 * Change le mode de contrôle des pré-traitements.
	 */
	public final void setRebuildMode(ABkgGrObj.RebuildMode mode) {
		if(mode==null)
			throw new IllegalArgumentException();
		if(rebuildMode!=mode) {
			// Si l' on passe en mode SYNCH, il faut interrompre toutes les tâches possible
			rebuildMode = mode;
			// Switching to SYNCH aborts pending background tasks so that none can publish a result
			// after a synchronous one.
			if(rebuildMode==ABkgGrObj.RebuildMode.SYNCH) {
				worker.abort(true);
			}
			// Et maintenant, au cas où le rebuild serait resté en suspend, on le réactive dans le nouveau mode
			checkRebuild();
		}
	}

	/** Retourne le noeud d'accès de la donnée */
	IInstanceNode<? extends ACC> getAccessor() {
		return accessorNode;
	}

	/** Appelé quand la donnée associée change */
	private void dataNodeChanged() {
		rebuildState = RebuildState.NEED_UPDATE;
		checkRebuild();
	}


	/** Appelé quand le contexte de coordonnée associé au graphique change */
	private void coordContextChanged(GrObj gr, CoordContext ctx) {
		// Rebuilds only when the current part cannot serve the new context; with no current part
		// nothing is started here.
		if(current!=null && !current.isSuitableFor(ctx)) {
			rebuildState = RebuildState.NEED_UPDATE;
			checkRebuild();
		}
	}
	/**
	 * Lance un re-calcul si nécessaire
	 */
	private void checkRebuild() {
		// Nothing happens when up to date or when the graphic is inactive; the state stays
		// NEED_UPDATE so a later activation rebuilds.
		if(rebuildState==RebuildState.NEED_UPDATE) {
			// Si l'objet graphique est inactif, on annule la requête de reconstruction
			if(graphic.isActive()) {
				ABkgGraphicPart<? super ACC, ? super GR> newdata = graphic.createGrPart();
				// Soumet une reconstruction
				scheduleRebuildTask(newdata);
			}
		}
	}


	/** Soumet une tâche de reconstruction du graphique associé à l'objet graphique */
	private void scheduleRebuildTask(ABkgGraphicPart<? super ACC, ? super GR> data) {
		// An invalid or unavailable accessor drops the request silently; the next data event tries
		// again.
		try {
			// Si l'accès à la donnée n'est pas valide, ce n'est pas la peine de paralleliser un calcul
			if(!accessorNode.isValid()) return;
			// Sinon on crée un accesseur de tache pour le calculer
			final ACC acc = accessorNode.getInstance();
			final RebuildDataTask rebuildDataTask = new RebuildDataTask(data, acc, graphic.getCurrentCoordContext(), dp);
			// on indique quel est l'algorithme de visualisation en cours
			current = data;
			switch(rebuildMode) {
			case SYNCH: // Exécution synchrone
				rebuildDataTask.postProcess(rebuildDataTask.call());
				break;
			case INTERRUPT: // Exécution non synchrone interruptible
			case CONTINUE: // Exécution non synchrone non interruptible
				worker.retry(rebuildDataTask, rebuildMode==ABkgGrObj.RebuildMode.INTERRUPT);
				break;
			case AUTOMATIC: // Déclenchement dynamique
				// En-dessous de 10 millisecondes on effectue le travail en synchrone
				if(meanTaskNanos<SYNCH_THRESHOLD) {
					// Interruption des taches asynchrones éventuellement en cours
					worker.abort();
					rebuildDataTask.postProcess(rebuildDataTask.call());
				} else {
					// Pour les tâches plus longue on exécute en asynchrone (en conservant le résultat initial)
					// Interruptible à partir d' une durée critique
					worker.retry(rebuildDataTask, meanTaskNanos>INTERRUPT_THRESHOLD);
				}
				break;
			default:
				assert(false);
				break;
			};
		} catch (UnavailableInstanceException e) {
			// Aucun rebuild n' est possible pour le moment
		} catch (Exception e) {
			// Problème quelconque..
			// TODO remonter le problème
			// Peut être retenter le rebuild ultérieurement BOF !
		}
	}


	/** Tâche de reconstruction des objets associés au graphique */
	private class RebuildDataTask implements TaskSerializer.BackgroundTask<Void> {
		private final ACC accessor;
		private final ABkgGraphicPart<? super ACC, ? super GR> data;
		private final CoordContext ctx;
		private final IDataProgress dataProgress;
		/**
		 * Stays NONE until call finishes; taskNanos stays -1 unless preprocessing succeeded, so
		 * failures do not affect the mean.
		 */
		private ECompletionStatus completionStatus = ECompletionStatus.NONE;
		private long taskNanos = -1;

		public RebuildDataTask(ABkgGraphicPart<? super ACC, ? super GR> data, ACC accessor, CoordContext ctx, IDataProgress dataProgress) {
			this.accessor = accessor;
			this.data = data;
			this.ctx = ctx;
			this.dataProgress = dataProgress;
		}
		/** {@inheritDoc} */
		@Override
		public Void call() {
			try {
				dataProgress.startTask();
				try {
					long time = System.nanoTime();
					data.preProcess(accessor, ctx, dataProgress);
					// la tache à été menée à bien jusqu'a la fin
					completionStatus = ECompletionStatus.SUCCES;
					taskNanos = (System.nanoTime()-time);
				} catch (InterruptedException e) {
					completionStatus = ECompletionStatus.INTERRUPTED;
				} catch(Exception e) {
					completionStatus = ECompletionStatus.ERROR;
				}
			} finally {
				dataProgress.endTask();
			}
			return null;
		}
		@Override
		public void postProcess(Void result) {
			try {
				// Si la tache n'a pas été effectuée depuis que la tâche a été émise
				if(rebuildState!=RebuildState.UP_TO_DATE) {
					// Affectation du résultat de la tâche si besoin (et possible)
					if(completionStatus==ECompletionStatus.SUCCES) {
						graphic.setGraphic(data);
					} else if (completionStatus==ECompletionStatus.ERROR) {
						// Aucune partie graphique, elle sera reconstruite ultérieurement
						// (ou en lancer un autre !)
						graphic.setGraphic(null);
					} else {
						// An interruption keeps the graphic part already displayed.
						assert(completionStatus==ECompletionStatus.INTERRUPTED);
					}
				}
			} finally {
				// Dégagement de la tâche calculée si c'est encore celle en cours
				if(current==data) {
					// Only the latest task may mark the state up to date; on failure current is
					// cleared so a context change cannot skip the rebuild.
					if(completionStatus==ECompletionStatus.SUCCES) {
						rebuildState = RebuildState.UP_TO_DATE;
					} else {
						current = null;
					}
				}
				if(taskNanos!=-1) {
					// Halving weighs recent runs more: a mean of 4 ms and a new 20 ms task give 12
					// ms.
					meanTaskNanos = meanTaskNanos!=-1 ? (meanTaskNanos + taskNanos) / 2 : taskNanos;
				}
			}
		}
	}
}
