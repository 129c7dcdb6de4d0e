/*
 * Supplies an AlgoTrueScan built from the current source, domain definition, coordinate context,
 * displayed data, coordinate system, gain and ramp shape nodes. It listens to all seven inputs.
 * Besides the base-class handling, three named change events from the source node cancel the
 * current instance. newInstance opens a data accessor iterator on the source for the domain
 * definition and wave mask, then passes it and the input values to the AlgoTrueScan constructor.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.civavisu.us.common.algo.MutableCellData;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

public class AlgoTrueScanNode extends AInstanceNode<IAlgoScan<MutableCellData>> {

	private final IInstanceNode<IDomainDefinition> domainDefNode;
	private final IInstanceNode<IIBSTSrc> srcNode;
	private final IROValueNode<CoordContext> coordContextNode;
	private final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode;
	private final IInstanceNode<IValuedInstance<CoordSystemImm>> coordSystemImmNode;
	private final IROValueNode<Double> gainNode;
	private final IROValueNode<IRampColorMap.RampShape> rampShapeNode;
	
	public AlgoTrueScanNode(IInstanceNode<IDomainDefinition> domainDefNode, IInstanceNode<IIBSTSrc> srcNode,  IROValueNode<CoordContext> coordContextNode, 
			IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode, IInstanceNode<IValuedInstance<CoordSystemImm>> coordSystemImmNode, IROValueNode<Double> gainNode, 
			IROValueNode<IRampColorMap.RampShape> rampShapeNode) {
		
		this.domainDefNode = domainDefNode;
		this.srcNode = srcNode;
		this.coordContextNode = coordContextNode;
		this.displayedDataNode = displayedDataNode;
		this.coordSystemImmNode = coordSystemImmNode;
		this.gainNode = gainNode;
		this.rampShapeNode = rampShapeNode;
		
		this.listenTo(this.domainDefNode);
		this.listenTo(this.srcNode);
		this.listenTo(this.coordContextNode);
		this.listenTo(this.displayedDataNode);
		this.listenTo(this.coordSystemImmNode);
		this.listenTo(this.gainNode);
		this.listenTo(this.rampShapeNode);
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object src = evt.getSource();
		String prop = evt.getPropertyName();
		// Grid, signal data and ray path changes from the source each cancel the instance before
		// the event reaches the base class. Events from the other inputs go straight to the base
		// class.
		if(src == this.srcNode) {
			if(prop == "GridChange") {
				cancelInstance();
			} else if(prop == "SignalDataChange") {
				
				cancelInstance(); 
			} else if(prop == "RayPathChange") {
				
				cancelInstance(); 
			}
		}
		super.handlePropertyChangeEvent(evt);
	}
	
	@Override
	protected IAlgoScan<MutableCellData> newInstance() throws UnavailableInstanceException {
		try {		
			// The iterator is created once per instance and stored in the returned AlgoTrueScan,
			// which hands it to the strategy on each updateGrid.
			IDataAccessorIterator dataAccessorIterator = this.srcNode.getInstance().getDataAccessorIterator(this.domainDefNode.getInstance(), Flags.valueOf(6), srcNode.getInstance().getMaskOnde());
			return new AlgoTrueScan(srcNode.getInstance(), coordContextNode.getValue(), displayedDataNode.getValue(), rampShapeNode.getValue(), dataAccessorIterator,coordSystemImmNode.getInstance().getValue(), gainNode.getValue().doubleValue());
		} catch (UnavailableValueException | InterruptedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
