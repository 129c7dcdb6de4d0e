/*
 * Validates a day, month and year together as one calendar date. DateBuilders gives this same
 * builder to all three fields, so the whole date is checked whichever field is validated. The
 * validator reads the parts through the node's DateNode root. It registers that root and each part
 * as dependencies, since verify reads all of them.
 */
package fr.pelnenia.impact.core.node.validator.builders.dateTimeInfo;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DateNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builder de la Date.
 */
public class DateBuilder extends ABuilder<Integer> {

	/** Instance */
	private static DateBuilder singleton;

	public static DateBuilder getSingleton() {
		if (singleton == null) {
			singleton = new DateBuilder();
		}
		return singleton;
	}

	// ##### Constructeur et singleton #####
	private DateBuilder() {
	}

	@Override
	public IValidatorNode<Integer> create(final INode<Integer> node) {
		final DateNode dateNode = RootNodeUtilities.getRootNode(node, DateNode.class);

		final AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {
			DateNode getDateNode = (DateNode) getNode().getRootNode();

			@Override
			public boolean verify(final Integer value) {
				// A missing field is valid only when the whole date is also unset.
				if (value == null) {
					if (dateNode.getValue() == null) {
						return true;
					}
					return false;
				}

				// construction date
				String sDay = String.format("%02d", (getDateNode).getDayNode().getValue());
				String sMonth = String.format("%02d", (getDateNode).getMonthNode().getValue());
				// Day and month are zero-padded to two digits, so day 3, month 7 and year 2021
				// give "03/07/2021".
				String dateFormat = sDay + "/" + sMonth + "/" + getDateNode.getYearNode().getValue();

				// the date is valid only if formatting the parsed date gives back the same text
				final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date d = new Date();
				try {
					d = sdf.parse(dateFormat);
					final String test = sdf.format(d);
					// SimpleDateFormat is lenient by default, so "31/02/2021" parses and formats
					// back as "03/03/2021". The texts then differ and the date is rejected.
					if (test.compareTo(dateFormat) == 0) {
						return true;
					}
					return false;
				} catch(final Exception e) {
					System.out.println("Error Date Format : " + e);
					return false;
				}
			}
		};

		val.addDependency(dateNode);
		val.addDependency(dateNode.getDayNode());
		val.addDependency(dateNode.getMonthNode());
		val.addDependency(dateNode.getYearNode());

		return val;
	}

}
