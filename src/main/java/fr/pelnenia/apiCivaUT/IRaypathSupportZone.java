package fr.pelnenia.apiCivaUT;

import fr.pelnenia.apiCivaUT.math.IGrid;
import fr.pelnenia.apiCivaUT.math.IPosition;

import java.util.stream.Stream;

/**
 * Native zone resource; close it so the native zone is released and it must not be used after
 * that.
 */
public interface IRaypathSupportZone extends AutoCloseable {

    enum FileFormat {
        GMSH_ASCII,
        VTK_ASCII,
    }

    /**
     * Maillage de la carte de support (synthèse) retournée en 2D au position requise par dataFocalisationJ
     * Cette synthese n'est pas encore faite correctement ici il n'y a pas de combinaison des plans de rechantillonage
     * (environ 12 pour centreV1) les infos de un par un
     *
     * @param definition
     * @param grid
     * @return op3d table de booleen decoupee en bloc et reorganisees (RAS sur ce qui existe deje et commentaire qui parle que de 2D)
     */
    boolean[] rasterize(IPosition definition, IGrid grid);

    /**
     * Blocks are given for the 2D cut selected by the definition position.
     */
    Stream<IRaypathSupportZoneBlock> getBlocks2D(IPosition definition);

    Stream<IRaypathSupportZoneBlock> getBlocks3D();

    /**
     * The format selects ASCII GMSH or ASCII VTK output for the mesh file.
     */
    void writeMesh2D(IPosition definition, String filePath, FileFormat format);

    void writeMesh3D(String filePath, FileFormat format);
}
