/*
 * Stores handler chains as two parallel vectors with one entry per chain element and its port name
 * repeated beside it; getHandlerChain gathers, in insertion order, every element whose port equals
 * the given QName.
 */
package valdaren.xml.rpc.handler;

import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerRegistry;

/**
 * Implementation of the JAX-RPC interface HandlerRegistry.
 */
public class HandlerRegistryImpl implements HandlerRegistry {

	Vector chains, portNames;

	public HandlerRegistryImpl() {

		chains = new Vector();
		portNames = new Vector();

	}

	public List getHandlerChain(QName portName) {
		Vector chain = new Vector();

		for (int i = 0; i < portNames.size(); i++) {

			if (((QName) portNames.elementAt(i)).equals(portName))

				chain.addElement(chains.elementAt(i));
		}
		// An unknown port gives null, not an empty list.
		if (chain.size() != 0) 
			return chain.subList(0,chain.size());
		
		return null;
	}

	public void setHandlerChain(QName portName, List chain) {

		// A second call for the same port appends to its entries rather than replacing them.
		for (int i = 0; i < chain.size(); i++) {
			portNames.addElement(portName);
			chains.addElement(chain.get(i));
		}
	}

}
