/*
 * Declares the central access point for indications. Getters hand out every collaborating factory,
 * accessor and service, such as selection, persistence, conversion, table model, id generation,
 * snapshots, AVG and grouping. The manager also holds the indication collection, through add,
 * remove, count and list calls, and publishes an accessor through an IRONode. closeManager is the
 * single teardown call declared.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.ICaptureViewContextToSourceUniqueIdAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureIndicationAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.conversion.ICaptureIndicationsConverter;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationModel;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ICaptureOperatorsFactory;

import java.util.List;

public interface ICaptureIndicationManager {

	/**
	 * Factories and accessors for building indications, operators and unit nodes, and for mapping
	 * view contexts to source ids.
	 */
	public ICaptureUnitNodeProvider getUnitNodeProvider();
	public ICaptureIndicationFactory getIndicationFactory();
	public ICaptureOperatorsFactory getOperatorsFactory();
	public ICaptureViewContextToSourceUniqueIdAccessor getViewContextToSourceUniqueIdAccessor();
	
	public ICaptureIndicationSelection getIndicationSelection();
	public ICaptureIndicationPersistence getIndicationPersistence();
	public ICaptureIndicationsConverter getIndicationsConverter();
	public ICaptureIndicationModel getIndicationModel();
	public ICaptureIndicationGeneratorId getIndicationGeneratorId();
	public ICaptureIndicationService getIndicationService();
	public ICaptureIndicationRoiService getIndicationRoiService();
	public ICaptureIndicationSnapshotService getIndicationSnapshotService();
	public ICaptureIndicationAvgManager getIndicationAvgManager();
	public ICaptureIndicationGroup getIndicationGroup();
	
	public void addIndication(ICaptureIndication indication);
	public void removeIndication(ICaptureIndication indication);
	/**
	 * Bulk removal takes a list, alongside the single-item removeIndication.
	 */
	public void removeIndications(List<ICaptureIndication> indications);
	public int getCountIndications();
	public List<ICaptureIndication> getIndications();
	/**
	 * The accessor is exposed as an IRONode value rather than returned directly.
	 */
	public IRONode<ICaptureIndicationAccessor> getIndicationAccessorNode();

	public void closeManager();
}
