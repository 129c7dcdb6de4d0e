package fr.pelnenia.reglageus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation un peu plus spécifique que APIReglageUS
 */
public class ImpAPIReglageUS extends AReglageUS {

	private static final Logger LOGGER = LoggerFactory.getLogger(ImpAPIReglageUS.class);

	/** version de la classe **/
	private static final int VERSION = 1;

	//Positions relatives aux paramètres globaux
	private static final int POS_Version = 0;
	private static final int POS_ConversionEmission = 4;
	private static final int POS_ConversionReception = 8;
	private static final int POS_RebondEmission = 12;
	private static final int POS_RebondReception = 16;
	private static final int POS_TypeOndeEmission = 20;
	private static final int POS_TypeOndeReception = 24;
	private static final int POS_DeltaT = 28;
	private static final int POS_EmergenceExiste = 36;
	private static final int POS_isCalculDynamique = 40;
	private static final int POS_Dimensions = 44;



	/** index des types de données, dans l'ordre des buffers de APIReglageUS **/
	private static final int Val0TabVoieEmissionRetardsEmission = VOIES_EMI;
	private static final int Val1TabVoieReceptionRetardsReception = VOIES_REC;
	private static final int Val2TabRetardsEmission = RETARDS_EMI;
	private static final int Val3TabRetardsReception = RETARDS_REC;
	private static final int Val4TabAmplitudesEmission = AMPLITUDES_EMI;
	private static final int Val5TabAmplitudesReception = AMPLITUDES_REC;
	private static final int Val6TabParametresEmission = PARAMS_TIR;
	private static final int Val7TabParametresReception = PARAMS_LR;
	private static final int Val8TabParametresController = PARAMS_RAF;
	private static final int Val9TabDeltaRetardsEmission = DELTARETARDS_EMI;
	private static final int Val10TabDeltaRetardsReception = DELTARETARDS_REC;
	private static final int Val11TabDeltaAmplitudesEmission = DELTAAMPLITUDES_EMI;
	private static final int Val12TabDeltaAmplitudesReception = DELTAAMPLITUDES_REC;

	/** la longueur d'une donnée (en octet) **/
	private static final int[] PARAMS_LENGHT = {4,4,4,4,4,4,8,8,8,4,4,4,4};
	/** nombre maximal de pastilles (voies) par tir **/
	private static int maxPastille = 1;
	/** byte buffer des paramètres globaux et des dimensions **/
	private ByteBuffer rootBB;
	/** byte buffer des types de données complexe (espèce de mapping) **/
	private final ByteBuffer[] headerBB = new ByteBuffer[13];
	/** byte buffer des données **/
	private final ByteBuffer[] dataBB = new ByteBuffer[13];
	

	/** Structure des données **/
	private Dim rootDimension = new Dim(0,null,1);

	/** listener des changement de la valeur des lois **/
	private final ArrayList<ReglageListener> reglageListeners = new ArrayList<>();
	/** listener des lois **/
	private final ArrayList<DataReglageListener> dataReglageListeners = new ArrayList<>();

	/** indique si les données internes sont créées **/
	private boolean isInternDataCreated;




	public ImpAPIReglageUS(){
		rootBB = ByteBuffer.allocateDirect(120);
		rootBB.order(ByteOrder.nativeOrder());
		rootBB.putInt(POS_Version, VERSION);
	}

	/** Permet d'initialiser tous les buffers;
	 **/
	private void initBuffers() {
		for(int i=0;i<13;i++){
			// Each header holds a leading pair of ints, then one (byte offset, element count) pair
			// per entry, hence 2*(n+1) ints. For example, 6 entries give 2*7*4 = 56 bytes.
			headerBB[i] = ByteBuffer.allocateDirect((2*(getDataLength(i)+1))*4);
			headerBB[i].order(ByteOrder.nativeOrder());
			// Data capacity is entries times the worst-case byte size of one entry, so maxPastille
			// must be final before this runs. Raising it later leaves these buffers too small.
			dataBB[i] = ByteBuffer.allocateDirect(getDataLength(i)*getParamsLength(i));
			dataBB[i].order(ByteOrder.nativeOrder());
		}
	}

	/** permet de réinitialiser la position des buffers
	 */
	private void initBufferPosition() {
		rootBB.position(0);
		for(int i=0;i<9;i++){
			headerBB[i].position(0);
			dataBB[i].position(0);
		}
	}

	/**
	 * Permet de calculer la longueur d'une donnée (en octet)
	 * @param indexDataType le type de donnée
	 * @return la longueur de la donnée (en octet)
	 */
	private static int getParamsLength(int indexDataType) {
		// Per-entry byte size: channel and delay/amplitude arrays reserve maxPastille elements,
		// e.g. 4*64 = 256 bytes for 64 pads. Shot and lr parameters take 12 doubles (8*12 = 96
		// bytes, four points of three values). Controller parameters take 2 doubles (16 bytes).
		int result = PARAMS_LENGHT[indexDataType];
		switch(indexDataType){
		case Val0TabVoieEmissionRetardsEmission:
		case Val1TabVoieReceptionRetardsReception:
		case Val2TabRetardsEmission:
		case Val3TabRetardsReception:
		case Val4TabAmplitudesEmission:
		case Val5TabAmplitudesReception:
		case Val9TabDeltaRetardsEmission:
		case Val10TabDeltaRetardsReception:
		case Val11TabDeltaAmplitudesEmission:
		case Val12TabDeltaAmplitudesReception:
			result *= maxPastille;
			break;
		case Val6TabParametresEmission:
			result *= 12;
			break;
		case Val7TabParametresReception:
			result *= 12;
			break;
		case Val8TabParametresController:
			result *= 2;
			break;
		default:
			break;
		}
		return result;
	}
	private int getDataLength(int typeData){
		int[] concatSel = new int[getNombreNiveauArbre()];
		Arrays.fill(concatSel, -1);
		//nb Raf
		int result = this.getDimension(concatSel, 2);
		switch(typeData){
		case Val0TabVoieEmissionRetardsEmission:
		case Val1TabVoieReceptionRetardsReception:
			//nb Seq
			result *= this.getDimension(concatSel, 4);
			break;
		case Val9TabDeltaRetardsEmission:
		case Val11TabDeltaAmplitudesEmission:
		case Val2TabRetardsEmission:
		case Val4TabAmplitudesEmission:
		case Val6TabParametresEmission:
			//nb Seq x nb Emi
			result *= this.getDimension(concatSel, 4);
			result *= this.getDimension(concatSel, 6);
			break;
		case Val3TabRetardsReception:
		case Val5TabAmplitudesReception:
		case Val7TabParametresReception:
		case Val10TabDeltaRetardsReception:
		case Val12TabDeltaAmplitudesReception:
			//nb Seq x nb Emi x nb Rec
			result *= this.getDimension(concatSel, 4);
			result *= this.getDimension(concatSel, 6);
			result *= this.getDimension(concatSel, 9);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Permet de créer un tableau Homogene des dimension
	 * (s'utilise pour la {@link #updateDimension(int[], APIReglageUS.VoieInfo)})
	 * @param nbRaf : le nombre de mécanisme
	 * @param nbSeqByRaf : le nombre de séquences
	 * @param nbShotsBySeq : le nombre d'emissions
	 * @param nbRecByShots : le nombre de reception
	 * @return le tableau des dimensions
	 */
	@Override
	public int[] createHomogeneousDimensions(int nbRaf,int nbSeqByRaf,int nbShotsBySeq,int nbRecByShots){
		// Cardinalities go to tree levels 1 to 9 (index i lands on level i+1), alternating with
		// levels of cardinality 1. So nbRaf is read at level 2, nbSeqByRaf at 4, nbShotsBySeq at 6
		// and nbRecByShots at 9.
		int[] dims = new int[9];
		dims[0] = 1;
		dims[1] = nbRaf;
		dims[2] = 1;
		dims[3] = nbSeqByRaf;
		dims[4] = 1;
		dims[5] = nbShotsBySeq;
		dims[6] = 1;
		dims[7]= 1;
		dims[8]= nbRecByShots;
		return dims;
	}

	/** Permet de mettre à jour les lois en cours
	 * Cette méthode ajoute des lois par défaut
	 * @param nbRaf - nombre de mécanisme
	 * @param nbSeq - nombre de séquences
	 * @param nbTirE - nombre d'emission par seq
	 * @param nbTirR - nombre de reception
	 * @param vi - les voies
	 */
	private void updateDimension(int nbRaf,int nbSeq,int nbTirE,int nbTirR,VoieInfo vi){
		int[] dims = new int[9];
		dims[0] = 1;
		dims[1] = nbRaf;
		dims[2] = 1;
		dims[3] = nbSeq;
		dims[4] = 1;
		dims[5] = nbTirE;
		dims[6] = 1;
		dims[7]= 1;
		dims[8]= nbTirR;
		updateDimension(dims,vi);
	}

	/**
	 * Permet de mettre à jour les dimensions
	 * @param cardinalities - les dimension
	 */
	private void updateDimension(int[] cardinalities){

		int[] concatSel = new int[getNombreNiveauArbre()];
		Arrays.fill(concatSel, -1);

		rootBB.rewind();
		// The count goes at byte 44 and each cardinality in the following ints. With the 120-byte
		// root, 9 levels end at byte 84.
		rootBB.putInt(POS_Dimensions, cardinalities.length);
		for(int i=0;i<cardinalities.length;i++){
			rootBB.putInt(POS_Dimensions+(1+i)*4, cardinalities[i]);
			// setDimension throws Error when the path to a level does not exist, so a malformed
			// array stops here before any buffer is touched.
			this.setDimension(concatSel, i+1, cardinalities[i]);
		}
		this.isInternDataCreated = true;
	}

	/**
	 * Permet de mettre à jour les dimensions
	 * Cette méthode ajoute des lois par défaut
	 * @param dims - les dimension
	 * @param vi - les voies
	 */
	@Override
	public void updateDimension(int[] dims,VoieInfo vi){
		// Must run first: every getDimension call below reads the tree it builds.
		updateDimension(dims);//lance une erreur si les dimensions ne sont pas correctes

		int[] concatSel = new int[getNombreNiveauArbre()];

		int[] defaultSel = createNewSelection();

		int nbSequences = getDimension(concatSel, 4);
		//Première passe : trouve le maxPastille
		for(int j=0;j<nbSequences;j++){
			defaultSel[4] = j;
			
			maxPastille = Math.max(maxPastille, vi.getNbVoieEmi(defaultSel));
			maxPastille = Math.max(maxPastille, vi.getNbVoieRec(defaultSel));

		}

		initBuffers();

		// Leading pair starts as -1,-1. Its second int (byte 4) is overwritten with the entry
		// count once the loop is done.
		headerBB[0].putInt(-1);
		headerBB[0].putInt(-1);
		headerBB[1].putInt(-1);
		headerBB[1].putInt(-1);
		// Offsets in the header are in bytes from the start of the data buffer, not element
		// indexes.
		int byteCounterVoieEmi = 0;
		int byteCounterVoieRec = 0;
		int seqCounter = 0;
		for(int j=0;j<nbSequences;j++){
			headerBB[0].putInt(byteCounterVoieEmi);
			headerBB[1].putInt(byteCounterVoieRec);
			defaultSel[4] = j;
			//emi
			int nbVoiesEmi = vi.getNbVoieEmi(defaultSel);
			headerBB[0].putInt(nbVoiesEmi);
			for(int i=0;i<nbVoiesEmi;i++){
				dataBB[0].putInt(vi.getVoieEmi(defaultSel, i));
			}

			//rec
			int nbVoiesRec = vi.getNbVoieRec(defaultSel);
			headerBB[1].putInt(nbVoiesRec);
			for(int i=0;i<nbVoiesRec;i++){
				dataBB[1].putInt(vi.getVoieRec(defaultSel, i));
			}

			byteCounterVoieEmi += (nbVoiesEmi)*4;
			byteCounterVoieRec += (nbVoiesRec)*4;
			seqCounter++;
		}
		headerBB[0].putInt(4, seqCounter);
		headerBB[1].putInt(4, seqCounter);

		// Same leading-pair layout for the remaining buffers. Counts are patched at byte 4 after
		// the nested loops.
		headerBB[4].putInt(-1);
		headerBB[4].putInt(-1);//emi
		headerBB[5].putInt(-1);
		headerBB[5].putInt(-1);//rec
		headerBB[2].putInt(-1);
		headerBB[2].putInt(-1);//emi
		headerBB[3].putInt(-1);
		headerBB[3].putInt(-1);//rec
		headerBB[7].putInt(-1);
		headerBB[7].putInt(-1);//paramètres lr
		headerBB[6].putInt(-1);
		headerBB[6].putInt(-1);//paramètres tir
		headerBB[8].putInt(-1);
		headerBB[8].putInt(-1);//paramètres raf
		int byteCounterParamRaf = 0;
		int byteCounterRATir = 0;
		int byteCounterRALr = 0;
		int byteCounterParamTir = 0;
		int byteCounterParamLr = 0;
		int rafCounter = 0;
		int tirCounter = 0;
		int lrCounter = 0;
		// Entries are appended in raf, sequence, shot, lr order. getIndexDataFrom relies on that
		// same order to find an entry.
		int rafDim = getDimension(defaultSel, 2);
		for(int i=0;i<rafDim;i++){//raf
			headerBB[8].putInt(byteCounterParamRaf);
			defaultSel[2] = i;
			headerBB[8].putInt(2);

			// Default controller parameters: two zero doubles per raf.
			dataBB[8].putDouble(0.0);dataBB[8].putDouble(0.0);

			int seqDim = getDimension(defaultSel, 4);
			for(int j=0;j<seqDim;j++){
				defaultSel[4] = j;
				int emiDim = getDimension(defaultSel, 6);
				for(int k=0;k<emiDim;k++){
					headerBB[2].putInt(byteCounterRATir);
					// Delays and amplitudes share offsets and counts, so their headers stay
					// identical. Defaults are delay 0 and amplitude 1.
					headerBB[4].putInt(byteCounterRATir);
					headerBB[6].putInt(byteCounterParamTir);
					defaultSel[6] = k;
					int nbRAEmi = vi.getNbVoieEmi(defaultSel);
					headerBB[2].putInt(nbRAEmi);
					headerBB[4].putInt(nbRAEmi);
					for(int l=0;l<nbRAEmi;l++){
						dataBB[2].putFloat(0.0f);
						dataBB[4].putFloat(1.0f);
					}

					int nbParamTir = 0;
					//les 4 points
					for(int l=0;l<4;l++){
						dataBB[6].putDouble(0.0);dataBB[6].putDouble(0.0);dataBB[6].putDouble(0.0);
						nbParamTir += 3;
					}
					headerBB[6].putInt(nbParamTir);

					int l2dim = getDimension(defaultSel, 9);
					for(int l2=0;l2<l2dim;l2++){
						headerBB[3].putInt(byteCounterRALr);
						headerBB[5].putInt(byteCounterRALr);
						headerBB[7].putInt(byteCounterParamLr);
						defaultSel[9] = l2;	
						int nbRARec = vi.getNbVoieRec(defaultSel);				
						headerBB[3].putInt(nbRARec);
						headerBB[5].putInt(nbRARec);
						for(int m=0;m<nbRARec;m++){
							dataBB[3].putFloat(0.0f);
							dataBB[5].putFloat(1.0f);
						}
						int nbParamLr = 0;
						for(int l=0;l<4;l++){
							dataBB[7].putDouble(0.0);dataBB[7].putDouble(0.0);dataBB[7].putDouble(0.0);
							nbParamLr += 3;
						}
						headerBB[7].putInt(nbParamLr);
						byteCounterRALr += (nbRARec)*4;
						byteCounterParamLr += (nbParamLr)*8;
						lrCounter++;
					}
					byteCounterRATir += (nbRAEmi)*4;
					byteCounterParamTir += (nbParamTir)*8;
					tirCounter++;
				}
			}
			// Each raf adds 2 doubles, i.e. 16 bytes.
			byteCounterParamRaf += (2)*8;
			rafCounter++;
		}
		headerBB[2].putInt(4, tirCounter);
		headerBB[3].putInt(4, lrCounter);
		headerBB[4].putInt(4, tirCounter);
		headerBB[5].putInt(4, lrCounter);
		headerBB[8].putInt(4, rafCounter);
		headerBB[7].putInt(4, lrCounter);
		headerBB[6].putInt(4, tirCounter);

		// Relative puts left every position at the end. Resetting lets callers, including
		// createInternDataFromLoisComportement, write again from offset 0.
		initBufferPosition();
	}

	/**
	 * Permet de créer les données internes à partir des lois de comportement
	 * (si elles ne sont pas déjà créées)
	 */
	public void createInternDataFromLoisComportement(boolean calculDynamique,int nbRaf,int nbSeq,int nbTirE,int nbTirR,VoieInfo vi,ReglageInfo ri,int maxPastille) {

		try {

			// Runs once per instance unless it fails. Any exception clears the created flag and is
			// rethrown, so the next call rebuilds the buffers.
			if(!isInternDataCreated) {
				//informations supplémentaires
				this.setIsCalculDynamique(calculDynamique);

				this.setEmergenceExist(ri.getEmergenceExist());//EmergenceExiste
				this.setRebondEmission(ri.getRebondEmission());//RebondEmission
				this.setRebondReception(ri.getRebondReception());//RebondReception
				this.setTypeOndeEmission(ri.getTypeOndeEmission());//TypeOndeEmission
				this.setTypeOndeReception(ri.getTypeOndeReception());//TypeOndeReception
				this.setConversionEmission(ri.getConversionEmission());//ConversionEmission
				this.setConversionReception(ri.getConversionReception());//ConversionReception
				this.setDeltaT(ri.getDeltaT());//DeltaT

				// Set before updateDimension, because buffer sizes depend on it. updateDimension
				// can only raise it further.
				ImpAPIReglageUS.maxPastille = maxPastille;

				updateDimension(nbRaf, nbSeq, nbTirE, nbTirR, vi);


				int[] defaultSel = createNewSelection();
				// The data below overwrites the defaults in the same sequential order used to
				// build the headers. Array lengths from vi and ri must match the counts recorded
				// there, or later entries shift.
				for(int j=0;j<nbSeq;j++){
					defaultSel[4] = j;
					
					int nbVoiesEmi = vi.getNbVoieEmi(defaultSel);
					for(int i=0;i<nbVoiesEmi;i++){
						dataBB[0].putInt(vi.getVoieEmi(defaultSel, i));
					}

					//rec
					int nbVoiesRec = vi.getNbVoieRec(defaultSel);
					for(int i=0;i<nbVoiesRec;i++){
						dataBB[1].putInt(vi.getVoieRec(defaultSel, i));
					}
				}
				for(int i=0;i<nbRaf;i++){
					defaultSel[2] = i;
					dataBB[8].putDouble(ri.getRetardMin(defaultSel));dataBB[8].putDouble(ri.getRetardMax(defaultSel));

					for(int j=0;j<nbSeq;j++){
						defaultSel[4] = j;

						for(int k=0;k<nbTirE;k++){
							defaultSel[6] = k;

							float[] retEmi = ri.getListRetardsE(defaultSel);
							float[] ampEmi = ri.getListAmplitudesE(defaultSel);
							// A null delay array counts as zero values. The amplitude array must
							// be at least as long as the delay array.
							int nbRAEmi = retEmi == null ? 0 : retEmi.length;
							for(int l=0;l<nbRAEmi;l++){
								dataBB[2].putFloat(retEmi[l]);
								dataBB[4].putFloat(ampEmi[l]);
							}
							float[] tirParamPoints = ri.getTirParamPoints(defaultSel);
							for(int lp=0;lp<tirParamPoints.length;lp++){
								dataBB[6].putDouble(tirParamPoints[lp]);
							}
							float[] tirParamVecteur = ri.getTirParamVecteur(defaultSel);
							for(int lv=0;lv<tirParamVecteur.length;lv++){
								dataBB[6].putDouble(tirParamVecteur[lv]);
							}

							for(int l2=0;l2<nbTirR;l2++){
								defaultSel[9] = l2;	

								float[] retRec = ri.getListRetardsR(defaultSel);
								float[] ampRec = ri.getListAmplitudesR(defaultSel);

								int nbRARec = retRec == null ? 0 : retRec.length;
								for(int m=0;m<nbRARec;m++){
									dataBB[3].putFloat(retRec[m]);
									dataBB[5].putFloat(ampRec[m]);
								}
								float[] tirParamLRPoints = ri.getTirParamLRPoints(defaultSel);
								for(int lplr=0;lplr<tirParamLRPoints.length;lplr++){
									dataBB[7].putDouble(tirParamLRPoints[lplr]);
								}
								float[] tirParamLRVecteur = ri.getTirParamLRVecteur(defaultSel);
								for(int lvlr=0;lvlr<tirParamLRVecteur.length;lvlr++){
									dataBB[7].putDouble(tirParamLRVecteur[lvlr]);
								}
							}
						}
					}
				}
			}		
		} catch(Exception e){
			this.isInternDataCreated = false;
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setAmplitudesEmission(int[] selection, ByteBuffer header,ByteBuffer data) {
		headerBB[4] = header;
		dataBB[4] = data;
	}

	@Override
	public void setAmplitudesReception(int[] selection, ByteBuffer header,ByteBuffer data) {
		headerBB[5] = header;
		dataBB[5] = data;
	}

	@Override
	public void setRetardsEmission(int[] selection, ByteBuffer header,ByteBuffer data) {
		headerBB[2] = header;
		dataBB[2] = data;

	}

	@Override
	public void setRetardsReception(int[] selection, ByteBuffer header,ByteBuffer data) {
		headerBB[3] = header;
		dataBB[3] = data;

	}

	@Override
	public void setVoiesEmission(int[] selection, ByteBuffer header,ByteBuffer data) {
		headerBB[0] = header;
		dataBB[0] = data;
	}

	@Override
	public void setVoiesReception(int[] selection, ByteBuffer header,ByteBuffer data) {
		headerBB[1] = header;
		dataBB[1] = data;
	}


	/**
	 * Permet de définir le cardinal d'un niveau
	 * @param selection : la concatSel
	 * @param level : le niveau que l'on souhaite modifié
	 * @param cardinal : le cardinal
	 */
	private void setDimension(int[] selection,int level,int cardinal){
		if(level > 0){
			Dim dim = rootDimension;
			// Walks from the root to level-1. A -1 in the selection is allowed only where a node
			// has exactly one child.
			for(int i=1;i<level;i++){
				if(dim.dimensions == null){
					throw new Error("paramètres incorrects");
				} else if(selection[i] == -1 && dim.dimensions.length != 1){
					throw new Error("paramètres incorrects");
				} else if(selection[i] != -1 && dim.dimensions.length <= selection[i]){
					throw new Error("paramètres incorrects");
				} else {
					if(selection[i] == -1){
						dim = dim.dimensions[0];
					} else {
						dim = dim.dimensions[selection[i]];
					}
				}
			}
			// Replaces the children of the reached node. With -1 there is one child; otherwise
			// selection[level] identical children, all with the same cardinality.
			if(selection[level] == -1){
				dim.dimensions = new Dim[1];
				dim.dimensions[0] = new Dim(level,null,cardinal);
			} else {
				dim.dimensions=new Dim[selection[level]];
				for (int j=0; j<selection[level];j++){
					dim.dimensions[j]=new Dim(level,null,cardinal);
				}
			}
		}
	}

	/**
	 * Permet de récupérer une dimension
	 * @param selection : la concatSel
	 * @param level : le niveau recherché
	 * @return une dimension
	 */
	@Override
	public int getDimension(int[] selection,int level){
		int result = -1;
		// Returns -1 for level 0 or a level at or beyond getNombreNiveauArbre().
		if(level > 0 && level < getNombreNiveauArbre()){
			Dim dim = rootDimension;
			for(int i=1;i<=level;i++){
				if(dim.dimensions == null){
				}
				if(selection[i] == -1 && dim.dimensions.length != 1){
				}
				if(selection[i] == -1){
					dim = dim.dimensions[0];
				} else if (dim.dimensions!=null){
					
					// A node with a single child ignores the selection index, so homogeneous trees
					// answer the same for every index.
					if(dim.dimensions.length>1){
						dim = dim.dimensions[selection[i]];
					}else{
						dim = dim.dimensions[0];
					}
				}
			}
			result = dim.cardinality;
		}
		return result;
	}

	/**
	 * classe de dimension
	 */
	private static class Dim {
		private Dim[] dimensions;
		private final int level;
		private final int cardinality;
		public Dim(int level,Dim[] dimensions,int cardinality){
			this.dimensions= dimensions;
			this.level = level;
			this.cardinality = cardinality;
		}
		@Override
		protected Object clone(){
			// Copies only the child array; the child Dim nodes stay shared with the source.
			return new Dim(level,Arrays.copyOf(dimensions, dimensions.length),cardinality);
		}
	}


	/**
	 * Permet d'avoir l'index du tableau des longueurs à partir de l'index des données.
	 * @param selection: le selecteur
	 * @param typeData: le type de données
	 * @return l'index dans le tableau des longueurs
	 */
	@Override
	public int getIndexDataFrom(int[] selection,int typeData) {
		// Mixed-radix index in build order: ((raf*nbSeq+seq)*nbEmi+emi)*nbRec+rec. For example,
		// raf 0, seq 1, emi 2 with 3 shots gives 1*3+2 = 5. Without dynamic computation the raf
		// term is 0.
		int numPosMec = this.getIsCalculDynamique() ? selection[2]: 0;
		int result = numPosMec;
		switch(typeData){
		case Val0TabVoieEmissionRetardsEmission:
		case Val1TabVoieReceptionRetardsReception:
			result = selection[4];
			break;
		case Val2TabRetardsEmission:
		case Val4TabAmplitudesEmission:
		case Val6TabParametresEmission:
		case Val9TabDeltaRetardsEmission:
		case Val11TabDeltaAmplitudesEmission://nb Seq x nb Emi
			result *= getDimension(selection, 4);
			result += selection[4];
			result *= getDimension(selection, 6);
			result += selection[6];
			break;
		case Val8TabParametresController:
			result = selection[2];
			break;
		case Val3TabRetardsReception:
		case Val5TabAmplitudesReception:
		case Val7TabParametresReception:
		case Val10TabDeltaRetardsReception:
		case Val12TabDeltaAmplitudesReception://nb Seq x nb Emi x nb Rec
			result *= getDimension(selection, 4);
			result += selection[4];
			result *= getDimension(selection, 6);
			result += selection[6];
			result *= getDimension(selection, 9);
			result += selection[9];
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * retourne l'index dans le tableau de donnée
	 */
	@Override
	public int getIndexData(int[] sl,int typeData) {
		// Pair k sits after the leading pair: the offset is at byte (2+2k)*4, e.g. entry 3 is read
		// at byte 32 and its count at 36.
		return headerBB[typeData].getInt((2+getIndexDataFrom(sl,typeData)*2)*4);
	}
	/**
	 * retourne la longueur dans le tableau de donnée
	 */
	@Override
	public int getLengthData(int[] sl,int typeData) {
		return headerBB[typeData].getInt((2+getIndexDataFrom(sl,typeData)*2+1)*4);
	}
	/**
	 * retourne les données suivant le type de données et le selecteur
	 */
	private float[] getFloatData(int[] sl,int typeData) {
		int deb = getIndexData(sl, typeData);
		int len = getLengthData(sl, typeData);
		float[] result = new float[len];
		if(len>0){
			// The offset from the header is a byte position. The typed view starts there, and the
			// global position is left moved.
			dataBB[typeData].position(deb);
			dataBB[typeData].asFloatBuffer().get(result);
		}
		return result;
	}
	/**
	 * retourne les données DOUBLE suivant le type de données et le selecteur
	 */
	private double[] getDoubleData(int[] sl,int typeData) {
		int deb = getIndexData(sl, typeData);
		int len = getLengthData(sl, typeData);
		double[] result = new double[len];
		if(len>0){
			dataBB[typeData].position(deb);
			dataBB[typeData].asDoubleBuffer().get(result);
		}
		return result;
	}
	/**
	 * retourne les données INT suivant le type de données et le selecteur
	 */
	private int[] getIntData(int[] sl,int typeData) {
		int deb = getIndexData(sl, typeData);
		int len = getLengthData(sl, typeData);
		int[] result = new int[len];
		if(len>0){
			dataBB[typeData].position(deb);
			dataBB[typeData].asIntBuffer().get(result);
		}
		return result;
	}
	///////////////////////
	// public accesseur //
	//////////////////////

	@Override
	public float[] getAmplitudesEmission(int[] sl) {
		return  getFloatData(sl, Val4TabAmplitudesEmission);
	}
	@Override
	public float[] getAmplitudesReception(int[] sl) {
		return  getFloatData(sl, Val5TabAmplitudesReception);
	}
	@Override
	public float[] getRetardsEmission(int[] sl) {
		return getFloatData(sl, Val2TabRetardsEmission);
	}
	@Override
	public float[] getRetardsReception(int[] sl) {
		return getFloatData(sl, Val3TabRetardsReception);
	}


	@Override
	public int[] getVoieEmission(int[] sl) {
		return getIntData(sl, Val0TabVoieEmissionRetardsEmission);
	}

	@Override
	public int[] getVoieReception(int[] sl) {
		return getIntData(sl, Val1TabVoieReceptionRetardsReception);
	}



	///////////////////////
	//  public SIZE     //
	//////////////////////
	@Override
	public int getSizeAmplitudesEmission(int[] selection) {
		return headerBB[Val4TabAmplitudesEmission].getInt((2+getIndexDataFrom(selection,Val4TabAmplitudesEmission)*2+1)*4);
	}

	@Override
	public int getSizeAmplitudesReception(int[] selection) {
		return 0;
	}

	@Override
	public int getSizeDeltaAmplitudesEmission(int[] selection) {
		return 0;
	}

	@Override
	public int getSizeDeltaAmplitudesReception(int[] selection) {
		return 0;
	}

	@Override
	public int getSizeDeltaRetardsEmission(int[] selection) {
		return 0;
	}

	@Override
	public int getSizeDeltaRetardsReception(int[] selection) {
		return 0;
	}

	@Override
	public int getSizeRetardsEmission(int[] selection) {
		return 0;
	}

	@Override
	public int getSizeRetardsReception(int[] selection) {
		return 0;
	}


	@Override
	public int getSizeVoieEmission(int[] selection) {
		return 0;
	}


	@Override
	public int getSizeVoieReception(int[] selection) {
		return 0;
	}



	///////////////////////
	//  public SETTER    //
	//////////////////////
	@Override
	public void setAmplitudesEmission(int[] sl, float[] amplitudes) throws Exception {
		setFloatData(sl, Val4TabAmplitudesEmission, amplitudes);
	}
	@Override
	public void setAmplitudesReception(int[] sl, float[] amplitudes) throws Exception {
		setFloatData(sl, Val5TabAmplitudesReception, amplitudes);
	}
	@Override
	public void setRetardsEmission(int[] sl, float[] retards)  throws Exception {
		setFloatData(sl, Val2TabRetardsEmission, retards);
	}

	@Override
	public void setParamsTir(int[] sl, double[] paramTir) throws Exception {
		setDoubleData(sl, Val6TabParametresEmission, paramTir);

	}

	@Override
	public void setParamsLr(int[] sl, double[] paramLr) throws Exception {
		setDoubleData(sl, Val7TabParametresReception, paramLr);

	}

	@Override
	public void setParamsRaf(int[] sl, double[] paramRaf) throws Exception {
		setDoubleData(sl, Val8TabParametresController, paramRaf);

	}

	@Override
	public void setRetardsReception(int[] sl, float[] retards)  throws Exception {
		setFloatData(sl, Val3TabRetardsReception, retards);
	}

	private void setFloatData(int[] sl,int typeData,float[] datas)throws Exception {
		int deb = getIndexData(sl, typeData);
		int len = getLengthData(sl, typeData);
		// Float arrays must match the recorded count exactly. Listeners are notified only after
		// the write.
		if(len != datas.length){
			throw new Exception("le tableau n'a pas la longueur attendu");
		} else {
			dataBB[typeData].position(deb);
			dataBB[typeData].asFloatBuffer().put(datas);
			fireReglageUSDataChange(new ReglageDataEvent(this, typeData, sl));
		}

	}
	private void setDoubleData(int[] sl,int typeData,double[] datas)throws Exception {
		int deb = getIndexData(sl, typeData);
		int len = getLengthData(sl, typeData);
		if(len != datas.length){
			// Too short throws. Too long is cut to the recorded count so that the next entry is
			// not overwritten.
			if(len > datas.length){
				throw new Exception("le tableau n'a pas la longueur attendue. Attendue="+len+" et pas "+datas.length);
			}
			//tableau trop long : il est tronqué à la longueur attendue
			LOGGER.debug("le tableau n'a pas la longueur attendue. Attendue="+len+" et non pas "+datas.length);

			datas = Arrays.copyOf(datas, len);
		} 
		dataBB[typeData].position(deb);
		dataBB[typeData].asDoubleBuffer().put(datas);

		fireReglageUSDataChange(new ReglageDataEvent(this, typeData, sl));
	}


	@Override
	public void setParamsLr(int[] sl, ByteBuffer header,ByteBuffer data) {
		headerBB[Val7TabParametresReception] = header;
		dataBB[Val7TabParametresReception] = data;
	}

	@Override
	public void setParamsRaf(int[] selection, ByteBuffer header,ByteBuffer data) {
		headerBB[Val8TabParametresController] = header;
		dataBB[Val8TabParametresController] = data;
	}

	@Override
	public void setParamsTir(int[] selection, ByteBuffer header,ByteBuffer data) {
		headerBB[Val6TabParametresEmission] = header;
		dataBB[Val6TabParametresEmission] = data;
	}

	/**
	 * Permet d'ajouter un listener qui sera géré lors d'une modification d'une loi
	 */
	@Override
	public boolean addDataReglageListener(DataReglageListener rl) {
		return dataReglageListeners.add(rl);
	}

	/**
	 * appelle la méthode dataReglageChange de chaque listener enregistré
	 */
	@Override
	public void fireReglageUSDataChange(ReglageDataEvent re){
		// Dispatch runs over a copy, so a listener may add or remove listeners during the
		// callback.
		ArrayList<DataReglageListener> copyDataReglageListeners = (ArrayList<DataReglageListener>)dataReglageListeners.clone();
		for(DataReglageListener element : copyDataReglageListeners){
			element.dataReglageChange(re);
		}
	}
	/**
	 * Removes the specified listener.
	 */
	@Override
	public boolean removeDataReglageListener(DataReglageListener rl) {
		return dataReglageListeners.remove(rl);
	}

	/**
	 * appelle la méthode reglageChange de chaque listener enregistré
	 */
	@Override
	public void fireReglageUSChange(ReglageEvent re){
		// Same copy-before-dispatch rule as for data listeners.
		ArrayList<ReglageListener> copy_reglageListeners = (ArrayList<ReglageListener>)reglageListeners.clone();
		for(ReglageListener element : copy_reglageListeners){
			element.reglageChange(re);
		}
	}

	/**
	 * Ajout un listener pour la gestion des évolutions de la valeurs des lois
	 */
	@Override
	public boolean addReglageListener( ReglageListener e){
		return reglageListeners.add(e);
	}
	/**
	 * supprime un listener
	 */
	@Override
	public boolean removeReglageListener(ReglageListener o){
		return reglageListeners.remove(o);
	}



	@Override
	public double[] getParamsRaf(int[] sl) {
		return getDoubleData(sl, Val8TabParametresController);
	}
	@Override
	public double[] getParamsTir(int[] sl) {
		return getDoubleData(sl, Val6TabParametresEmission);
	}
	@Override
	public double[] getParamsLr(int[] sl) {
		return getDoubleData(sl, Val7TabParametresReception);
	}


	/**
	 * return le byte buffer d'amplitude en emission
	 */
	@Override
	public ByteBuffer getAmplitudesEmission() {
		return dataBB[Val4TabAmplitudesEmission];
	}

	/**
	 * return le byte buffer d'amplitude en reception
	 */
	@Override
	public ByteBuffer getAmplitudesReception() {
		return dataBB[Val5TabAmplitudesReception];
	}

	/**
	 * return le byte buffer de delta d'amplitude en emission
	 */
	@Override
	public ByteBuffer getDeltaAmplitudesEmission() {
		return dataBB[Val11TabDeltaAmplitudesEmission];
	}

	/**
	 * return le byte buffer de delta d'amplitude en reception
	 */
	@Override
	public ByteBuffer getDeltaAmplitudesReception() {
		return dataBB[Val12TabDeltaAmplitudesReception];
	}

	/**
	 * return le byte buffer de delta de retard en emission
	 */
	@Override
	public ByteBuffer getDeltaRetardsEmission() {
		return dataBB[Val9TabDeltaRetardsEmission];
	}

	/**
	 * return le byte buffer de delta de retard en reception
	 */
	@Override
	public ByteBuffer getDeltaRetardsReception() {
		return dataBB[Val10TabDeltaRetardsReception];
	}

	/**
	 * return le byte buffer des paramètres lr
	 */
	@Override
	public  ByteBuffer getParamsLr() {
		return dataBB[Val7TabParametresReception];
	}

	/**
	 * return le byte buffer des paramètres raf
	 */
	@Override
	public ByteBuffer getParamsRaf() {
		return dataBB[Val8TabParametresController];
	}

	/**
	 * return le byte buffer des paramètres de tir
	 */
	@Override
	public ByteBuffer getParamsTir() {
		return dataBB[Val6TabParametresEmission];
	}

	/**
	 * return le byte buffer de retard en emission
	 */
	@Override
	public ByteBuffer getRetardsEmission() {
		return dataBB[Val2TabRetardsEmission];
	}

	/**
	 * return le byte buffer de retard en reception
	 */
	@Override
	public ByteBuffer getRetardsReception() {
		return dataBB[Val3TabRetardsReception];
	}

	/**
	 * return le byte buffer des voies en emission
	 */
	@Override
	public ByteBuffer getVoiesEmission() {
		return dataBB[Val0TabVoieEmissionRetardsEmission];
	}

	/**
	 * return le byte buffer des voies en reception
	 */
	@Override
	public ByteBuffer getVoiesReception() {
		return dataBB[Val1TabVoieReceptionRetardsReception];
	}


	/**
	 * return le byte buffer d'en-tête d'amplitude en emission
	 */
	@Override
	public ByteBuffer getHeaderAmplitudesEmission() {
		return headerBB[Val4TabAmplitudesEmission];
	}

	/**
	 * return le byte buffer d'en-tête d'amplitude en reception
	 */
	@Override
	public ByteBuffer getHeaderAmplitudesReception() {
		return headerBB[Val5TabAmplitudesReception];
	}

	/**
	 * return le byte buffer d'en-tête de delta d'amplitude en emission
	 */
	@Override
	public ByteBuffer getHeaderDeltaAmplitudesEmission() {
		return headerBB[Val11TabDeltaAmplitudesEmission];
	}

	/**
	 * return le byte buffer d'en-tête de delta d'amplitude en reception
	 */
	@Override
	public ByteBuffer getHeaderDeltaAmplitudesReception() {
		return headerBB[Val12TabDeltaAmplitudesReception];
	}

	/**
	 * return le byte buffer d'en-tête de delta de retard en emission
	 */
	@Override
	public ByteBuffer getHeaderDeltaRetardsEmission() {
		return headerBB[Val9TabDeltaRetardsEmission];
	}

	/**
	 * return le byte buffer d'en-tête de delta de retard en reception
	 */
	@Override
	public ByteBuffer getHeaderDeltaRetardsReception() {
		return headerBB[Val10TabDeltaRetardsReception];
	}

	/**
	 * return le byte buffer d'en-tête des paramètres lr
	 */
	@Override
	public  ByteBuffer getHeaderParamsLr() {
		return headerBB[Val7TabParametresReception];
	}

	/**
	 * return le byte buffer d'en-tête des paramètres raf
	 */
	@Override
	public ByteBuffer getHeaderParamsRaf() {
		return headerBB[Val8TabParametresController];
	}

	/**
	 * return le byte buffer d'en-tête des paramètres de tir
	 */
	@Override
	public ByteBuffer getHeaderParamsTir() {
		return headerBB[Val6TabParametresEmission];
	}

	/**
	 * return le byte buffer d'en-tête de retard en emission
	 */
	@Override
	public ByteBuffer getHeaderRetardsEmission() {
		return headerBB[Val2TabRetardsEmission];
	}

	/**
	 * return le byte buffer d'en-tête de retard en reception
	 */
	@Override
	public ByteBuffer getHeaderRetardsReception() {
		return headerBB[Val3TabRetardsReception];
	}

	/**
	 * return le byte buffer d'en-tête des voies en emission
	 */
	@Override
	public ByteBuffer getHeaderVoiesEmission() {
		return headerBB[Val0TabVoieEmissionRetardsEmission];
	}

	/**
	 * return le byte buffer d'en-tête des voies en reception
	 */
	@Override
	public ByteBuffer getHeaderVoiesReception() {
		return headerBB[Val1TabVoieReceptionRetardsReception];
	}

	/**
	 * permet de connaitre les données Internes sont créer
	 */
	public boolean getIsInternDataCreated() {
		return isInternDataCreated;
	}

	/**
	 * Sauvegarde le contenu
	 */
	@Override
	public void save(String url) {
		
		// Files go in the folder url+"_laws". Removing the 5-character "_laws" suffix from the
		// folder name gives the base name used for each file.
		final File folder = new File(url+"_laws");
		folder.mkdir();
		try {
			String titre=folder.getName();
			titre=titre.substring(0,titre.length()-5);
			String name = new File(folder, titre).getPath();
			
			try(FileOutputStream fos = new FileOutputStream(name+"_root.bin"); FileChannel writerChannel = fos.getChannel()){
				rootBB.rewind();
				writerChannel.write(rootBB);
			}

			// reduced stays false here, so every header and data buffer is written.
			boolean reduced = false;
			for(int i=0;i<9;i++){
				if(i == Val4TabAmplitudesEmission || i == Val5TabAmplitudesReception || i == Val3TabRetardsReception){
					if(!reduced){
						try(FileOutputStream fos = new FileOutputStream(name+'_'+NAME_HeaderBuffer[i]+".bin"); FileChannel writerChannel = fos.getChannel()){
							headerBB[i].rewind();
							writerChannel.write(headerBB[i]);
						}

						try(FileOutputStream fos = new FileOutputStream(name+'_'+NAME_DataBuffer[i]+".bin"); FileChannel writerChannel = fos.getChannel()){
							dataBB[i].rewind();
							writerChannel.write(dataBB[i]);
						}
					}
				} else {
					try(FileOutputStream fos = new FileOutputStream(name+'_'+NAME_HeaderBuffer[i]+".bin"); FileChannel writerChannel = fos.getChannel()){
						headerBB[i].rewind();
						writerChannel.write(headerBB[i]);
					}

					try(FileOutputStream fos = new FileOutputStream(name+'_'+NAME_DataBuffer[i]+".bin"); FileChannel writerChannel = fos.getChannel()){
						dataBB[i].rewind();
						writerChannel.write(dataBB[i]);
					}
				}
			}

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

	}


	@Override
	public void export(String url) {
		final File folder = new File(url);
		folder.mkdir();
		try {
			// Root goes to "_000.bin". Buffer i goes to "_0" (header) or "_1" (data) followed by
			// the 8-digit hex of 256+i, e.g. i=2 gives "_000000102.bin".
			String name = url+File.separator;

			FileOutputStream fos = new FileOutputStream(name+"_000.bin");
			FileChannel writerChannel = fos.getChannel();
			rootBB.rewind();
			writerChannel.write(rootBB);
			writerChannel.close();

			for(int i=0;i<9;i++){
				fos = new FileOutputStream(name+"_0"+codeInt(256+i)+".bin");
				writerChannel = fos.getChannel();
				headerBB[i].rewind();
				writerChannel.write(headerBB[i]);
				writerChannel.close();

				fos = new FileOutputStream(name+"_1"+codeInt(256+i)+".bin");
				writerChannel = fos.getChannel();
				dataBB[i].rewind();
				writerChannel.write(dataBB[i]);
				writerChannel.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * permet de transformer un integer en string
	 * @param val : l'entier à transformer
	 * @return la chaine de caractére associée à l'entier
	 */
	private static String codeInt(int val){

		// La classe Formatter fournit des méthodes utiles pour faire des conversions

		StringBuilder sb = new StringBuilder() ;

		try(Formatter formatter = new Formatter(sb, Locale.US)){
			// Zero-padded 8-digit lowercase hex, e.g. 258 becomes "00000102".
			formatter.format("%08x", val) ;
			// la méthode format effectue la conversion binaire<->hexa effective
			return formatter.toString();
		}

	}




	@Override
	public void load(String url) {
		final File folder = new File(url+"_laws");
		try {
			String titre=folder.getName();
			titre=titre.substring(0,titre.length()-5);
			String name = new File(folder, titre).getPath();
			
			try(FileInputStream fis = new FileInputStream(name+"_root.bin"); FileChannel readerChannel = fis.getChannel()){
				int size = (int)readerChannel.size();

				// The root takes the file's size rather than 120 bytes. The byte order is set
				// after reading, and the getInt calls below use absolute positions.
				rootBB = ByteBuffer.allocateDirect(size);

				readerChannel.read(rootBB);
				rootBB.order(ByteOrder.nativeOrder());
			}

			int[] concatSel = new int[getNombreNiveauArbre()];
			Arrays.fill(concatSel, -1);
			// Rebuilds the dimension tree from the saved count and cardinalities, in the same
			// layout updateDimension writes.
			int dimsLen = rootBB.getInt(POS_Dimensions);
			for(int i=0;i<dimsLen;i++){
				int dim = rootBB.getInt(POS_Dimensions+(i+1)*4);
				setDimension(concatSel, i+1, dim);
			}

			boolean reduced = false;
			for(int i=0;i<9;i++){
				if(i == Val4TabAmplitudesEmission || i == Val5TabAmplitudesReception || i == Val3TabRetardsReception){
					if(reduced){
						// In reduced mode, these buffers take their sizes from buffer 2's files.
						// Amplitudes are filled with 1.0 instead of being read.
						try(FileInputStream fisH = new FileInputStream(name+'_'+NAME_HeaderBuffer[2]+".bin");
								FileInputStream fisD = new FileInputStream(name+'_'+NAME_DataBuffer[2]+".bin");
								FileChannel readerChannelH = fisH.getChannel();
								FileChannel readerChannelD = fisD.getChannel()){
							headerBB[i] = ByteBuffer.allocateDirect((int)readerChannelH.size());
							headerBB[i].order(ByteOrder.nativeOrder());

							dataBB[i] = ByteBuffer.allocateDirect((int)readerChannelD.size());
							dataBB[i].order(ByteOrder.nativeOrder());

							if(i == Val4TabAmplitudesEmission || i == Val5TabAmplitudesReception){
								readerChannelH.read(headerBB[i]);
								float[] buf = new float[(int)readerChannelD.size()/4];
								Arrays.fill(buf, 1f);
								FloatBuffer buffer = dataBB[i].asFloatBuffer();
								buffer.put(buf);
							} else {
								readerChannelD.read(dataBB[i]);
								readerChannelH.read(headerBB[i]);
							}
						}
					} else {
						try(FileInputStream fisH = new FileInputStream(name+'_'+NAME_HeaderBuffer[i]+".bin");
								FileInputStream fisD = new FileInputStream(name+'_'+NAME_DataBuffer[i]+".bin");
								FileChannel readerChannelH = fisH.getChannel();
								FileChannel readerChannelD = fisD.getChannel()){
							headerBB[i] = ByteBuffer.allocateDirect((int)readerChannelH.size());
							headerBB[i].order(ByteOrder.nativeOrder());
							readerChannelH.read(headerBB[i]);

							dataBB[i] = ByteBuffer.allocateDirect((int)readerChannelD.size());
							dataBB[i].order(ByteOrder.nativeOrder());
							readerChannelD.read(dataBB[i]);
						}
					}
				} else {
					try(FileInputStream fisH = new FileInputStream(name+'_'+NAME_HeaderBuffer[i]+".bin");
							FileInputStream fisD = new FileInputStream(name+'_'+NAME_DataBuffer[i]+".bin");
							FileChannel readerChannelH = fisH.getChannel();
							FileChannel readerChannelD = fisD.getChannel()){
						headerBB[i] = ByteBuffer.allocateDirect((int)readerChannelH.size());
						headerBB[i].order(ByteOrder.nativeOrder());
						readerChannelH.read(headerBB[i]);

						dataBB[i] = ByteBuffer.allocateDirect((int)readerChannelD.size());
						dataBB[i].order(ByteOrder.nativeOrder());
						readerChannelD.read(dataBB[i]);
					}
				}
			}

			// maxPastille is not restored here; buffer sizes come from the files.
			this.isInternDataCreated = true;

		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	//informations supplémentaires
	@Override
	public boolean getConversionEmission(){
		return rootBB.getInt(POS_ConversionEmission) > 0;
	}
	@Override
	public boolean getConversionReception(){
		return rootBB.getInt(POS_ConversionReception) > 0;
	}
	@Override
	public double getDeltaT(){
		// DeltaT is a double occupying bytes 28 to 35, so the next field starts at 36.
		return rootBB.getDouble(POS_DeltaT);
	}
	@Override
	public boolean getEmergenceExist(){
		return rootBB.getInt(POS_EmergenceExiste) > 0;
	}
	@Override
	public boolean getRebondEmission(){
		return rootBB.getInt(POS_RebondEmission) > 0;
	}
	@Override
	public boolean getRebondReception(){
		return rootBB.getInt(POS_RebondReception) > 0;
	}
	@Override
	public int getVersion(){
		return rootBB.getInt(POS_Version);
	}
	@Override
	public int getTypeOndeEmission(){
		return rootBB.getInt(POS_TypeOndeEmission);
	}
	@Override
	public int getTypeOndeReception(){
		return rootBB.getInt(POS_TypeOndeReception);
	}

	/** return true si la simulation tient compte de la loi comportementale **/
	@Override
	public boolean getIsCalculDynamique(){
		// Only the exact value 1 counts as true, while the other flags accept any positive int.
		return rootBB.getInt(POS_isCalculDynamique) == 1 ? true : false;
	}


	/** permet de préciser si le modèle prend en compte la loi comportementale **/
	@Override
	public void setIsCalculDynamique(boolean isCalculDynamique){
		rootBB.putInt(POS_isCalculDynamique, isCalculDynamique ? 1 : 0);
	}
	@Override
	public void setConversionEmission(boolean conversionEmission){
		rootBB.putInt(POS_ConversionEmission, conversionEmission ? 1 : 0);
	}
	@Override
	public void setConversionReception(boolean conversionReception){
		rootBB.putInt(POS_ConversionReception,conversionReception ? 1 : 0);
	}
	@Override
	public void setDeltaT(double deltaT){
		rootBB.putDouble(POS_DeltaT, deltaT);
	}
	@Override
	public void setEmergenceExist(boolean emergenceExiste){
		rootBB.putInt(POS_EmergenceExiste, emergenceExiste ? 1 : 0);
	}
	@Override
	public void setRebondEmission(boolean rebondEmission){
		rootBB.putInt(POS_RebondEmission,rebondEmission ? 1 : 0);
	}
	@Override
	public void setRebondReception(boolean rebondReception){
		rootBB.putInt(POS_RebondReception,rebondReception ? 1 : 0);
	}
	@Override
	public void setTypeOndeEmission(int typeOndeEmission){
		rootBB.putInt(POS_TypeOndeEmission,typeOndeEmission);
	}
	@Override
	public void setTypeOndeReception(int typeOndeReception){
		rootBB.putInt(POS_TypeOndeReception,typeOndeReception);
	}
	@Override
	public void setVersion(int version){
		rootBB.putInt(POS_Version,version);
	}

	public void testRootBB() {
		System.err.println("Version :: "+rootBB.getInt(POS_Version));
		System.err.println("ConversionEmission :: "+rootBB.getInt(POS_ConversionEmission));
		System.err.println("ConversionReception :: "+rootBB.getInt(POS_ConversionReception));
		System.err.println("DeltaT :: "+rootBB.getInt(POS_DeltaT));
		System.err.println("EmergenceExiste :: "+rootBB.getInt(POS_EmergenceExiste));
		System.err.println("isCalculDynamique :: "+rootBB.getInt(POS_isCalculDynamique));
		System.err.println("RebondEmission :: "+rootBB.getInt(POS_RebondEmission));
		System.err.println("RebondReception :: "+rootBB.getInt(POS_RebondReception));
		System.err.println("TypeOndeEmission :: "+rootBB.getInt(POS_TypeOndeEmission));
		System.err.println("TypeOndeReception :: "+rootBB.getInt(POS_TypeOndeReception));
		int sizeD = rootBB.getInt(POS_Dimensions);
		System.err.println("Dimensions :: "+sizeD);
		for(int i=0;i<sizeD;i++){
			System.err.println("Dimensions "+i+" :: "+rootBB.getInt(POS_Dimensions+(i+1)*4));
		}
	}

	@Override
	public ImpAPIReglageUS createCopy() {
		// The new instance's root is 120 bytes. copyByteBuffer silently skips any buffer whose
		// capacity differs, such as a root loaded from a file of another size.
		ImpAPIReglageUS result = new ImpAPIReglageUS();
		result.rootDimension = (Dim) rootDimension.clone();
		result.isInternDataCreated = isInternDataCreated;
		for(int i=0;i<9;i++){
			result.headerBB[i] = ByteBuffer.allocateDirect(headerBB[i].capacity());
			result.headerBB[i].order(ByteOrder.nativeOrder());
			result.dataBB[i] = ByteBuffer.allocateDirect(dataBB[i].capacity());
			result.dataBB[i].order(ByteOrder.nativeOrder());
		}

		copyByteBuffer(rootBB, result.rootBB);
		for(int i=0;i<result.headerBB.length;i++){
			copyByteBuffer(headerBB[i], result.headerBB[i]);
			copyByteBuffer(dataBB[i], result.dataBB[i]);
		}
		return result;
	}
	private static boolean copyByteBuffer(ByteBuffer bbsrc,ByteBuffer bbtarget){
		try{
			// Returns false without copying when capacities differ. Both buffers are left
			// positioned at the end after a successful copy.
			if(bbsrc.capacity() != bbtarget.capacity()){
				return false;
			} else {
				byte[] tabByte = new byte[bbsrc.capacity()];
				bbsrc.position(0);
				bbsrc.get(tabByte);
				bbtarget.position(0);
				bbtarget.put(tabByte);
				return true;
			}
		} catch(RuntimeException e){
			return false;
		}

	}

	public void removeAllDataReglageListener(){
		dataReglageListeners.clear();
	}
}
