/*
 * Loads a settings file and prints to standard error, for each mechanical position and emission
 * sequence, the emission and reception channels, then the emission delays per shot and the
 * reception delays per reception law. A single selection array is updated in place, so deeper
 * indices keep their last values from the previous pass when an outer index advances.
 */
package fr.pelnenia.reglageus;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public class TestLectureLoiBinaire {
	private final ImpAPIReglageUS reglageUS=new ImpAPIReglageUS();
	TestLectureLoiBinaire(String fileName){

		reglageUS.load(fileName);
		int [] defaultSel=reglageUS.createNewSelection();
			// Each getDimension call uses the selection as set so far, so the count depends on the
			// current outer indices.
			int imax=reglageUS.getDimension(defaultSel, APIReglageUS.POSITIONMECANIQUE);
			for (int i=0;i<imax;i++){
				defaultSel[APIReglageUS.POSITIONMECANIQUE]=i;
				int jmax=reglageUS.getDimension(defaultSel, APIReglageUS.SEQUENCE);
				for (int j=0;j<jmax;j++){
					defaultSel[APIReglageUS.SEQUENCE]=j;
					int[] vEmi=reglageUS.getVoieEmission(defaultSel);
					for (int k=0;k<vEmi.length;k++){
						System.err.println("raf = "+defaultSel[APIReglageUS.POSITIONMECANIQUE]+"seq = "+defaultSel[APIReglageUS.SEQUENCE]+"vemi("+k+") = "+vEmi[k]);
					}
					int[] vRec=reglageUS.getVoieReception(defaultSel);
					for (int k=0;k<vRec.length;k++){
						System.err.println("raf = "+defaultSel[APIReglageUS.POSITIONMECANIQUE]+"seq = "+defaultSel[APIReglageUS.SEQUENCE]+"vrec("+k+") = "+vRec[k]);
					}
					int kmax=reglageUS.getDimension(defaultSel, APIReglageUS.TIR);
					for (int k=0;k<kmax;k++){
						defaultSel[APIReglageUS.TIR]=k;
						float[] rEmi=reglageUS.getRetardsEmission(defaultSel);
						for (int l=0;l<rEmi.length;l++){
							System.err.println("raf = "+defaultSel[APIReglageUS.POSITIONMECANIQUE]+"seq = "+defaultSel[APIReglageUS.SEQUENCE]+"tir = "+defaultSel[APIReglageUS.TIR]+"remi("+l+") = "+rEmi[l]);
						}
						int lmax=reglageUS.getDimension(defaultSel, APIReglageUS.LOIRECEPTION);
						for (int l=0;l<lmax;l++){
							defaultSel[APIReglageUS.LOIRECEPTION]=l;
							float[] rRec=reglageUS.getRetardsReception(defaultSel);
							for (int m=0;m<rRec.length;m++){
								System.err.println("raf = "+defaultSel[APIReglageUS.POSITIONMECANIQUE]+"seq = "+defaultSel[APIReglageUS.SEQUENCE]+"tir = "+defaultSel[APIReglageUS.TIR]+"lr = "+defaultSel[APIReglageUS.LOIRECEPTION]+"rrec("+m+") = "+rRec[m]);
							}
						}
					}					
				}

				
			}	
	}

	public static void main(String[] args) {
		// The file dialog runs on the Swing event thread, and the whole walk then runs there too.
		SwingUtilities.invokeLater(() -> {
			String fileName=null;
				if (args.length == 0) {
					JFileChooser jfc=new JFileChooser();
					jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
					jfc.showOpenDialog(null);
					if (jfc.getSelectedFile() != null) {
						String path=jfc.getSelectedFile().getAbsolutePath();
						// Drops the last five characters of the chosen path before load. If the
						// dialog is cancelled, fileName stays null and is still passed on.
						fileName=path.substring(0, path.length()-5);
					}
				} else {
					fileName=args[0];
				}	
				new TestLectureLoiBinaire(fileName);
		});
	}
}
