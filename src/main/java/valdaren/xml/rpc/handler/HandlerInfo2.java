/*
 * Extends the JAX-RPC HandlerInfo with a handler name and parameter objects; each added parameter
 * goes both into the handler config map and into the list that getParameters iterates in insertion
 * order.
 */
package valdaren.xml.rpc.handler;

import valdaren.deployment.parameter;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.rpc.handler.HandlerInfo;

/**
 * Extension of the JAX-RPC class HandlerInfo with a handler name and parameters.
 */
public class HandlerInfo2 extends HandlerInfo {

	String handlerName;
	Vector parameters;

	public HandlerInfo2() {
		super();
		parameters = new Vector();
	}

	public void setHandlerName(String name) {

		handlerName = name;
	}

	public String getHandlerName() {

		return handlerName;
	}

	//addParameter
	public void addParameter(String name, String value) {

		parameter param = new parameter();
		param.set(name, value);
		// A repeated name replaces the config map entry, while the list keeps both parameters.
		super.getHandlerConfig().put(param.getName(), param.getValue());
		parameters.addElement(param);

	}

	//addParameter
	public void addParameter(parameter param) {

		super.getHandlerConfig().put(param.getName(), param.getValue());
		parameters.addElement(param);

	}

	//get all parameter
	public Iterator getParameters() {

		return parameters.iterator();

	}

}
