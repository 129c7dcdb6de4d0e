/*
 * Shows a material's name alone in a one-row table. listen registers the name node, the two wave
 * speed nodes and the density node.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Materiau;

import javax.swing.JComponent;

public class InfoMateriau extends AInfoTool<MateriauNode, Materiau> {

	InfoMateriau(IActivity activity, MateriauNode pieceNode, JComponent owner) {
		super(activity, pieceNode, owner);
	}

	@Override
	protected void listen() {
        final MateriauNode materiauNode = getModel();
        add(materiauNode.getIdNomNode());
        add(materiauNode.getVitesseOndeLNode());
        add(materiauNode.getVitesseOndeTNode());
        add(materiauNode.getDensityNode());
	}

	@Override
	protected void createBodyResume(StringBuffer sb, Materiau pojo,int maxLength) {
		final Materiau materiau = pojo;
        final HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

        // Zero cell spacing and padding are passed as attributes with the second argument true;
        // the single row holds only the name text.
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"",true);
        builder.addRow();
        builder.addText(materiau.getIdNom());
        builder.addEndRow();
		builder.finishTable();
	}

}
