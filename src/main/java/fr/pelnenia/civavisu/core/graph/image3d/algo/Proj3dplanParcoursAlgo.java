package fr.pelnenia.civavisu.core.graph.image3d.algo;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.image3d.IImage3dData;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.util.TaskSerializer;

/**
 * Construction d'une image 3D pour une projection par plan, vue sous forme de parcours.
 */
public final class Proj3dplanParcoursAlgo implements IDataAlgo {

	@Override
	public void buildData(IGraphicData data, IDataAccessor ac, IDataProgress dp) throws InterruptedException {
		
		// Both arguments must be of the specific accessor and data types; anything else is
		// rejected before any field is read.
		if (!(ac instanceof IProj3dplanAlgoAccessor)) {
			throw new IllegalArgumentException();
		}
		if (!(data instanceof IImage3dData)) {
			throw new IllegalArgumentException();
		}
		
		IProj3dplanAlgoAccessor acc = (IProj3dplanAlgoAccessor)ac;
		IImage3dData idata = (IImage3dData)data;

		// INITIALISATION ----------------------------------------------------------------
		
		GlobalContext globalctx = new GlobalContext(acc, idata);
		RayPathContext rayctx = new RayPathContext();
		
		// On impose les bornes Min et Max de l'image 3D.
		idata.setAmax(globalctx.amax);
		idata.setAmin(globalctx.amin);
		
		// Tableau construit et mis à jour par cette méthode.
		short[] dataarray = idata.getData();
		
		// PARCOURS DES TRAJETS ----------------------------------------------------------
		
		int nbTraj = acc.getNbTrajets();
		for (int numTraj=0; numTraj<nbTraj; numTraj++) {
			
			// Les opérations sont potentiellement longues, donc on les arrête si
			// l'utilisateur le demande.
			TaskSerializer.checkInterrupt();
			
			// On ignore les trajets dont la valeur est trop faible (résultat identique).
			if (acc.getMaxValue(numTraj) < globalctx.seuil) continue;
			
			// Indication du pourcentage de progression, dans le cas où le trajet n'a
			// pas été ignoré.
			if (dp != null) {
				// Progress covers only the second half, 0.5 to 1.0; skipped trajectories report
				// nothing, so the bar can jump.
				dp.setProgressFraction((double)numTraj / acc.getNbTrajets() * 0.5 + 0.5);
			}
			
			// Valeurs du trajet (amplitudes temporelles).
			double[] values = acc.getValues(numTraj);
			
			// Descripteur des droites du trajet par segments.
			RayPath3D path3D = acc.getTrajDesc(numTraj);

			// PARCOURS DES SEGMENTS DU TRAJET --------------------------------------------
			
			// On parcourt les segments d'un trajet.
			int nbSegments = path3D.getNbSegments();
			for (int numSeg=0; numSeg<nbSegments; numSeg++) {
				
				// Calcul de la portion du segment qui est dans une tache de l'image 3D et
				// mise à jour de la structure contextuelle du segment.
				if (!rayctx.init(globalctx, path3D, numSeg)) continue;

				// INITIALISATION DU PARCOURS DES CELLULES PAR LA DDA ----------------------

				// On cherche la cellule _avant_ pour avoir un point _dans_ une cellule ou à la frontière de 2 cellules.
				double icellstartD = (rayctx.xstart - globalctx.xmin) * globalctx.invdeltax * globalctx.nx;
				double jcellstartD = (rayctx.ystart - globalctx.ymin) * globalctx.invdeltay * globalctx.ny;
				double kcellstartD = (rayctx.zstart - globalctx.zmin) * globalctx.invdeltaz * globalctx.nz;
				int icellstart = (int)icellstartD;
				int jcellstart = (int)jcellstartD;
				int kcellstart = (int)kcellstartD;
				// A plain int cast truncates toward zero, so -0.3 would land in cell 0; stepping
				// back one gives floor semantics for start points slightly outside the grid.
				if (icellstartD < 0.0) icellstart--;
				if (jcellstartD < 0.0) jcellstart--;
				if (kcellstartD < 0.0) kcellstart--;

				// Calcul du temps (via les abscisses curvilignes) entre les intersections avec
				// les plans des cellules suivant chaque axe x, y et z.
				// Les delta sont implicitement positifs.
				int istep;
				double ddeltax, dnextx;
				if (rayctx.dx == 0) {
					// Le rayon est perpendiculaire à l'axe x.
					istep = 0;
					ddeltax = Double.POSITIVE_INFINITY;
					dnextx = Double.POSITIVE_INFINITY;
				} else if (rayctx.dx > 0) { 
					istep = 1;
					ddeltax = (globalctx.stepx / rayctx.dx);
					dnextx = (globalctx.xmin + (icellstart+1) * globalctx.stepx - rayctx.xstart) / rayctx.dx;
				} else {
					istep = -1;
					ddeltax = (-globalctx.stepx / rayctx.dx);
					dnextx = (globalctx.xmin + icellstart * globalctx.stepx - rayctx.xstart) / rayctx.dx;
				}

				int jstep;
				double ddeltay, dnexty;
				if (rayctx.dy == 0) {
					jstep = 0;
					ddeltay = Double.POSITIVE_INFINITY;
					dnexty = Double.POSITIVE_INFINITY;
				} else if (rayctx.dy > 0) {
					jstep = 1;
					ddeltay = (globalctx.stepy / rayctx.dy);
					dnexty = (globalctx.ymin + (jcellstart+1) * globalctx.stepy - rayctx.ystart) / rayctx.dy;
				} else {
					jstep = -1;
					ddeltay = (-globalctx.stepy / rayctx.dy);
					dnexty = (globalctx.ymin + jcellstart * globalctx.stepy - rayctx.ystart) / rayctx.dy;
				} 

				int kstep;
				double ddeltaz, dnextz;
				if (rayctx.dz == 0) {
					kstep = 0;
					ddeltaz = Double.POSITIVE_INFINITY;
					dnextz = Double.POSITIVE_INFINITY;
				} else if (rayctx.dz > 0) {
					kstep = 1;
					ddeltaz = (globalctx.stepz / rayctx.dz);
					dnextz = (globalctx.zmin + (kcellstart+1) * globalctx.stepz - rayctx.zstart) / rayctx.dz;
				} else {
					kstep = -1;
					ddeltaz = (-globalctx.stepz / rayctx.dz);
					dnextz = (globalctx.zmin + kcellstart * globalctx.stepz - rayctx.zstart) / rayctx.dz;
				} 

				// Cellule d'arrêt : celle qui suit la cellule du dernier point dans le sens du
				// parcours (valeur inatteignable si le rayon ne progresse pas suivant l'axe).
				int icellend, jcellend, kcellend;
				if (istep == 0) {
					icellend = Integer.MAX_VALUE;
				} else {
					// No floor correction here, unlike the start indices: an end point just below
					// the grid origin maps to 0, not -1, before the step is added.
					icellend = (int)((rayctx.xend - globalctx.xmin) * globalctx.invdeltax * globalctx.nx);
					icellend += istep;
				}
				if (jstep == 0) {
					jcellend = Integer.MAX_VALUE;
				} else {
					jcellend = (int)((rayctx.yend - globalctx.ymin) * globalctx.invdeltay * globalctx.ny);
					jcellend += jstep;
				}
				if (kstep == 0) {
					kcellend = Integer.MAX_VALUE;
				} else {
					kcellend = (int)((rayctx.zend - globalctx.zmin) * globalctx.invdeltaz * globalctx.nz);
					kcellend += kstep;
				}

				// Conversion des distances curvilignes en durées.
				double ratio = rayctx.invnorm * rayctx.deltat;  // Le produit est là pour éviter la division par la norme
				double timeddeltax = ddeltax * ratio;
				double timeddeltay = ddeltay * ratio;
				double timeddeltaz = ddeltaz * ratio;
				double timednextx = dnextx * ratio;
				double timednexty = dnexty * ratio;
				double timednextz = dnextz * ratio;

				// Les données du segment vont servir de base pour chaque cellule d'un même segment.
				// var.cell = valeur utilisée à chaque itération de l'algo DDA
				// var.start = valeur initiale propre au segment, pas modifiée par l'algo DDA.
				int icell = icellstart;
				int jcell = jcellstart;
				int kcell = kcellstart;
				double time = rayctx.tstart;

				// SUPERPOSITION DE LA TACHE CORRESPONDANT À LA PORTION COURANTE DU SEGMENT COURANT
				// DU TRAJET COURANT ---------------------------------------------------------------
				
				// Déplacement d'une cellule à une autre avec DDA
				while (icell != icellend && jcell != jcellend && kcell != kcellend) {

					// Détermination de l'instant d'intersection avec un plan de la cellule courante.
					double nexttime;
					// Ties between two axes fall to the later branch (z over x or y, y over x),
					// and the same choice is made again when advancing, so time and cell stay in
					// step.
					if (dnextx < dnexty) {
						if (dnextx < dnextz) {
							nexttime = time + timednextx;
						} else {
							nexttime = time + timednextz;
						}
					} else {
						if (dnexty < dnextz) {
							nexttime = time + timednexty;
						} else {
							nexttime = time + timednextz;
						}
					}
					
					// Saturation à la fin du segment.
					if (nexttime > rayctx.tend) {
						nexttime = rayctx.tend;
					}
					
					// Calcul des indices des échantillons temporels correspondant à l'intervalle
					// [time, nexttime] dans le tableau des valeurs du trajet.
					int itime = (int)((time - globalctx.tmin) / globalctx.dt);
					int inexttime = (int)((nexttime - globalctx.tmin) / globalctx.dt);

					// Bornage (en principe inutile mais au moins de sécurité).
					if (itime<0) itime = 0;
					if (itime>globalctx.nbEch-1) itime = globalctx.nbEch-1;
					if (inexttime<0) inexttime = 0;
					if (inexttime>globalctx.nbEch-1) inexttime = globalctx.nbEch-1;

					// Holds while dt is positive and the segment time grows along the ray; a
					// segment with deltat negative would make nexttime precede time.
					assert (itime <= inexttime);

					// Recherche du maximum (en valeur absolue) de la délimitation temporelle courante.
					// Ce maximum sera représenté.
					double value = values[itime];
					double absvalue = (value>0.0) ? value : (-value);
					// An empty interval (itime == inexttime) still reads one sample, so every
					// visited cell gets a value.
					for (int numEch=itime+1; numEch<=inexttime; numEch++) {
						double currvalue = values[numEch];
						double abscurrvalue = (currvalue>0.0) ? currvalue : (-currvalue);
						if (abscurrvalue > absvalue) {
							value = currvalue;
							absvalue = abscurrvalue;
						}
					}

					// Affichage du maximum dans le voisinage.
					if (absvalue >= globalctx.seuil) {

						// Ecriture de la zone rectangulaire dans l'image 3D.
						
						// Détermination de la valeur short (entre 1 et 65535) à écrire dans l'image 3D.
						// La valeur nulle indique l'absence d'information, les autres valeurs correspondent
						// à l'expression en nuance de gris.
						int shortValue = (int)((value - globalctx.amin) * globalctx.r + 1.5);
						// Ajustement au cas limite (ne devrait valoir que lorsque shortValue est très
						// proche de 65535, pas au delà).
						if (shortValue > 65535) shortValue = 65535;
						else if (shortValue < 1) shortValue = 1;
						
						// Délimitation du voisinage (pavé autour de la cellule courante).
						// La méthode écrit dans tous les voisins peu importe la distance au segment. 
						int imin = icell - globalctx.celloffsetx;
						if (imin < 0) imin = 0;
						int imax = icell + globalctx.celloffsetx;
						if (imax >= globalctx.nx) imax = globalctx.nx-1;
						int jmin = jcell - globalctx.celloffsety;
						if (jmin < 0) jmin = 0;
						int jmax = jcell + globalctx.celloffsety;
						if (jmax >= globalctx.ny) jmax = globalctx.ny-1;
						int kmin = kcell - globalctx.celloffsetz;
						if (kmin < 0) kmin = 0;
						int kmax = kcell + globalctx.celloffsetz;
						if (kmax >= globalctx.nz) kmax = globalctx.nz-1;
						
						// Ecriture de la zone rectangulaire.
						// La comparaison du short négatif avec la valeur nulle est correcte.
						// Optimisation des calculs en forçant l'accès aux données en série.
						int index00 = ((kmin * globalctx.ny + jmin) * globalctx.nx + imin);
						int stepindex00 = (globalctx.ny * globalctx.nx);
						for (int k=kmin; k<=kmax; k++) {
							int index0 = index00;
							for (int j=jmin; j<=jmax; j++) {
								int index = index0;
								for (int i=imin; i<=imax; i++) {
									if (dataarray[index] == 0) {
										// Point pas encore modifié.
										dataarray[index] = (short)shortValue;
									} else {
										// Point déjà modifié.
										
										// Conversion de la valeur short en une amplitude
										// afin de comparer son ordre de grandeur par rapport
										// à la valeur calculée à cette itération.
										// La plus grande en valeur absolue est conservée.
										double oldvalue = ((dataarray[index]&0xFFFF) - 1) / globalctx.r + globalctx.amin;
										double absoldvalue = (oldvalue>0.0) ? oldvalue : (-oldvalue);
										if (absvalue > absoldvalue) {
											dataarray[index] = (short)shortValue;
										}
									}
									index++;
								}
								index0 += globalctx.nx;
							}
							index00 += stepindex00;
						}
					}

					time = nexttime;
					
					// Passage à la cellule suivante et mise à jour pour la prochaine intersection.
					if (dnextx < dnexty) {
						if (dnextx < dnextz) {
							icell += istep;
							dnexty -= dnextx;
							dnextz -= dnextx;
							dnextx = ddeltax;
							// The time counters mirror the distance counters exactly; they must be
							// updated in the same branch or the sample window drifts from the cell
							// being written.
							timednexty -= timednextx;
							timednextz -= timednextx;
							timednextx = timeddeltax;
						} else {
							kcell += kstep;
							dnextx -= dnextz;
							dnexty -= dnextz;
							dnextz = ddeltaz;
							timednextx -= timednextz;
							timednexty -= timednextz;
							timednextz = timeddeltaz;
						}
					} else {
						if (dnexty < dnextz) {
							jcell += jstep;
							dnextx -= dnexty;
							dnextz -= dnexty;
							dnexty = ddeltay;
							timednextx -= timednexty;
							timednextz -= timednexty;
							timednexty = timeddeltay;
						} else {
							kcell += kstep;
							dnextx -= dnextz;
							dnexty -= dnextz;
							dnextz = ddeltaz;
							timednextx -= timednextz;
							timednexty -= timednextz;
							timednextz = timeddeltaz;
						}
					}
				}
			}
		}

	}

	/**
	 * Per-call constants derived once from the image grid and the accessor, so the DDA inner loops
	 * only read fields.
	 */
	private static class GlobalContext {
		
		// Grid data.
		public final int nx, ny, nz;
		public final double  xmin, xmax, ymin, ymax, zmin, zmax;
		public final double deltax, deltay, deltaz, invdeltax, invdeltay, invdeltaz;
		public final double stepx, stepy, stepz;  // = deltaX.z/nb voxels
		
		// Image 3D data.
		public final double amin, amax, r, dt;
		public final int nbEch;
		public final double tmin, tmax;
		
		// Processing parameters.
		public final double dxtache, dytache, dztache;
		public final double seuil;
		public final int celloffsetx, celloffsety, celloffsetz;

		public GlobalContext(IProj3dplanAlgoAccessor acc, IImage3dData idata) throws InterruptedException {

			// Récupération des paramètres relatifs à la grille.
			nx = idata.getNx();
			ny = idata.getNy();
			nz = idata.getNz();
			xmin = idata.getXmin();
			xmax = idata.getXmax();
			ymin = idata.getYmin();
			ymax = idata.getYmax();
			zmin = idata.getZmin();
			zmax = idata.getZmax();
			deltax = xmax - xmin;
			deltay = ymax - ymin;
			deltaz = zmax - zmin;
			invdeltax = 1.0 / deltax;
			invdeltay = 1.0 / deltay;
			invdeltaz = 1.0 / deltaz;
			stepx = deltax / nx;
			stepy = deltay / ny;
			stepz = deltaz / nz;

			// Constantes de conversion entre les échelles.
			amin = acc.getMinVal();
			amax = acc.getMaxVal();
			// Les amplitudes sont ramenées aux valeurs short 1 à 65535
			// (0 étant réservé à la valeur "vide").
			// Le nombre r est utilisé à chaque itération de l'algo DDA, donc
			// autant le calculer une fois pour toutes.
			r = 65534.0 / (amax - amin);
			dt = acc.getDt();
			nbEch = acc.getNbEch();
			tmin = acc.getT0();
			// Time of the last sample: with t0=0, dt=0.5 and 5 samples, tmax is 2.0.
			tmax = tmin + (nbEch-1) * dt;

			// Paramètres pour l'algorithme de calcul d'image 3D par plan.
			dxtache = acc.getDxTache();
			dytache = acc.getDyTache();
			dztache = acc.getDzTache();
			seuil = acc.getSeuil();

			// Utilisations à chaque itération de l'algo DDA.
			// Donc mieux vaut le calculer une fois pour toutes.
			celloffsetx = (int)(dxtache * invdeltax * nx);
			celloffsety = (int)(dytache * invdeltay * ny);
			celloffsetz = (int)(dztache * invdeltaz * nz);
		}
	}
	
	/**
	 * Holds one segment clipped to the grid widened by the tache size and to the sample time
	 * range; reused for every segment to avoid allocation.
	 */
	private static class RayPathContext {
		
		// Bornes en x, y, z et temps de recherche de la solution.
		// Les valeurs sont sujettes à variation si une portion du
		// segment sort du domaine de l'image 3D.
		public double xstart, ystart, zstart, tstart;
		public double xend, yend, zend, tend;

		// Ecarts entre les points extrémités, inverse de la longueur
		// et direction unitaire.
		// Les écarts et l'inverse de la longueur sont recalculés
		// après troncature.
		public double deltax, deltay, deltaz, deltat;
		public double invnorm; 
		public double dx, dy, dz;

		/**
		 * Returns false when nothing of the segment remains after clipping. Reads three
		 * coordinates and one time per point, so point numSeg+1 must exist.
		 */
		public boolean init(GlobalContext ctx, RayPath3D path3D, int numSeg) {

			// Récupération des extrémités du segment du trajet à traiter.
			xstart = path3D.trajectoires[3*numSeg];
			ystart = path3D.trajectoires[3*numSeg+1];
			zstart = path3D.trajectoires[3*numSeg+2];
			tstart = path3D.tps[numSeg];
			xend = path3D.trajectoires[3*numSeg+3];
			yend = path3D.trajectoires[3*numSeg+4];
			zend = path3D.trajectoires[3*numSeg+5];
			tend = path3D.tps[numSeg+1];

			// Détermination des bornes réelles du déplacement, exprimées en
			// distances curvilignes depuis le début du segment.
			deltax = xend-xstart;
			deltay = yend-ystart;
			deltaz = zend-zstart;
			deltat = tend-tstart;

			double norm = Math.sqrt(deltax*deltax+deltay*deltay+deltaz*deltaz);
			invnorm = 1.0 / norm;
			// Unit direction of the original segment; it is not recomputed after clipping because
			// clipping keeps the direction.
			dx = deltax * invnorm;
			dy = deltay * invnorm;
			dz = deltaz * invnorm;

			double dxmin, dxmax, dymin, dymax, dzmin, dzmax, dtimemin, dtimemax;

			if (deltax == 0) {
				// Le segment est parallèle au plan (y,z). Soit il est à l'intérieur soit
				// complètement à l'extérieur du domaine en x.
				if (xend < ctx.xmin-ctx.dxtache || xstart > ctx.xmax+ctx.dxtache) {
					// L'intersection est nulle.
					dxmin = norm;  // Valeur forçant le rejet du segment.
					dxmax = 0.0;
				} else {
					// L'intersection est non nulle, soit le segment entier.
					dxmin = 0.0;
					dxmax = norm;  // Valeur forçant l'acceptation du segment.
				}
			} else if (deltax > 0) {
				dxmin = ((ctx.xmin - ctx.dxtache) - xstart) / dx;
				dxmax = ((ctx.xmax + ctx.dxtache) - xstart) / dx;
			} else {
				dxmin = ((ctx.xmax + ctx.dxtache) - xstart) / dx;
				dxmax = ((ctx.xmin - ctx.dxtache) - xstart) / dx;
			}

			if (deltay == 0) {
				if (yend < ctx.ymin-ctx.dytache || ystart > ctx.ymax+ctx.dytache) {
					dymin = norm;
					dymax = 0.0;
				} else {
					dymin = 0.0;
					dymax = norm;
				}
			} else if (deltay > 0) {
				dymin = ((ctx.ymin - ctx.dytache) - ystart) / dy;
				dymax = ((ctx.ymax + ctx.dytache) - ystart) / dy;
			} else {
				dymin = ((ctx.ymax + ctx.dytache) - ystart) / dy;
				dymax = ((ctx.ymin - ctx.dytache) - ystart) / dy;
			}

			if (deltaz == 0) {
				if (zend < ctx.zmin-ctx.dztache || zstart > ctx.zmax+ctx.dztache) {
					dzmin = norm;
					dzmax = 0.0;
				} else {
					dzmin = 0.0;
					dzmax = norm;
				}
			} else if (deltaz > 0) {
				dzmin = ((ctx.zmin - ctx.dztache) - zstart) / dz;
				dzmax = ((ctx.zmax + ctx.dztache) - zstart) / dz;
			} else {
				dzmin = ((ctx.zmax + ctx.dztache) - zstart) / dz;
				dzmax = ((ctx.zmin - ctx.dztache) - zstart) / dz;
			}

			// Restriction à l'intervalle de temps [tmin, tmax] des échantillons.
			// Si deltat==0, le segment est en temps constant et n'est pas restreint.
			if (deltat == 0) {
				dtimemin = 0.0;
				dtimemax = norm;
			} else {
				// Fractions of the time span scaled to distance: tmin at 25% of the way in a
				// segment of length 8 gives 2.0.
				dtimemin = ((ctx.tmin - tstart) / deltat) * norm;
				dtimemax = ((ctx.tmax - tstart) / deltat) * norm;
			}

			// The kept part is the intersection of all per-axis ranges and [0, norm], in distance
			// from the original start.
			double dmin = Proj3dplanParcoursAlgo.max(0.0, dxmin, dymin, dzmin, dtimemin);
			double dmax = Proj3dplanParcoursAlgo.min(norm, dxmax, dymax, dzmax, dtimemax);

			// Intersection vide : le segment est ignoré.
			if (dmin >= dmax) {
				return false;
			}
			
			// Création du contexte du segment du chemin.
			// Le trajet fait alors une longueur restreinte.

			double xstartnew = xstart+dmin*dx;
			double ystartnew = ystart+dmin*dy;
			double zstartnew = zstart+dmin*dz;
			// Time is interpolated linearly with distance, the same relation used later to convert
			// cell crossings into sample indices.
			double tstartnew = tstart+dmin*invnorm*deltat;
			
			double xendnew = xstart+dmax*dx;
			double yendnew = ystart+dmax*dy;
			double zendnew = zstart+dmax*dz;
			double tendnew = tstart+dmax*invnorm*deltat;

			// Mise à jour des extrémités et recalcul des valeurs qui en dépendent.
			xstart = xstartnew;
			ystart = ystartnew;
			zstart = zstartnew;
			tstart = tstartnew;
			xend = xendnew;
			yend = yendnew;
			zend = zendnew;
			tend = tendnew;
			// Nouvelles valeurs suite aux nouvelles extrémités.
			deltax = xend-xstart;
			deltay = yend-ystart;
			deltaz = zend-zstart;
			deltat = tend-tstart;
			norm = Math.sqrt(deltax*deltax+deltay*deltay+deltaz*deltaz);
			invnorm = 1.0 / norm;

			return true;
		}
	}

	// Extremums de cinq valeurs, codés sans appel à Math.min() ou Math.max().
	
	private static double min(double a, double b, double c, double d, double e) {
		double min1 = (a < b) ? a : b;
		double min2 = (c < d) ? c : d;
		double min3 = (min1 < min2) ? min1 : min2;
		return (min3 < e) ? min3 : e;
	}
	
	private static double max(double a, double b, double c, double d, double e) {
		double max1 = (a > b) ? a : b;
		double max2 = (c > d) ? c : d;
		double max3 = (max1 > max2) ? max1 : max2;
		return (max3 > e) ? max3 : e;
	}
}
