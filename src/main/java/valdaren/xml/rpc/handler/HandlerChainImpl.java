package valdaren.xml.rpc.handler;

import valdaren.deployment.handlerFlow;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerChain;
import javax.xml.rpc.handler.MessageContext;

/**
 * Implementation of the JAX-RPC interface HandlerChain.
 */
public class HandlerChainImpl extends Vector implements HandlerChain {

	/**
	 * Runs parallel to the handlers stored in this Vector: entry i is the name of handler i, so
	 * indexOf on a name gives the position of its instance.
	 */
	Vector handlersNames;
	String[] roles;
	handlerFlow flow;

	public HandlerChainImpl() {

		handlersNames = new Vector();
	}

	/* (non-Javadoc)
	 * @see javax.xml.rpc.handler.HandlerChain#destroy()
	 */
	public void destroy() {
		for (int i = 0; i < super.size(); i++) {

			((Handler) super.get(i)).destroy();

		}

		// Emptying the chain makes the next handleRequest or handleResponse build fresh handler
		// instances from the flow.
		super.removeAllElements();
		handlersNames.removeAllElements();

	}

	/* (non-Javadoc)
	 * @see javax.xml.rpc.handler.HandlerChain#getRoles()
	 */
	public String[] getRoles() {
		return roles;
	}

	/* (non-Javadoc)
	 * @see javax.xml.rpc.handler.HandlerChain#handleFault(MessageContext)
	 */
	public boolean handleFault(MessageContext context) {
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.xml.rpc.handler.HandlerChain#handleRequest(MessageContext)
	 */
	public boolean handleRequest(MessageContext context) {
		try {

			// Handlers are built only while the chain is empty, so the first request or response
			// fills it and later calls reuse the same instances.
			if (super.isEmpty()) {

				// instantiate the handlers on first use
				Iterator iterator = flow.getHandlers();

				while (iterator.hasNext()) {

					HandlerInfo2 handlerInfo = (HandlerInfo2) iterator.next();

					Handler handler =
						(Handler) handlerInfo.getHandlerClass().newInstance();

					handler.init(handlerInfo);

					super.addElement(handler);
					handlersNames.addElement(handlerInfo.getHandlerName());

				}

			}

		} catch (Exception e) {

			// A failing handler class stops the filling and the request; the chain is emptied, so
			// the next request builds it again.
			e.printStackTrace();
			destroy();
			throw new JAXRPCException(e);

		}

		// Handlers run in the order the request flow lists their names, not creation order; a name
		// listed twice runs twice.
		Iterator iterator = flow.getRequestFlow();

		while (iterator.hasNext()) {

			String handlerName = (String) iterator.next();

			// A handler that returns false blocks the handlers after it.
			if (!((Handler) super.elementAt(
				handlersNames.indexOf(handlerName))).handleRequest(
				context))
				return false;

		}

		return true;

	}

	/* (non-Javadoc)
	 * @see javax.xml.rpc.handler.HandlerChain#handleResponse(MessageContext)
	 */
	public boolean handleResponse(MessageContext context) {
		try {

			if (super.isEmpty()) {

				// instantiate the handlers on first use
				Iterator iterator = flow.getHandlers();

				while (iterator.hasNext()) {

					HandlerInfo2 handlerInfo = (HandlerInfo2) iterator.next();

					Handler handler =
						(Handler) handlerInfo.getHandlerClass().newInstance();

					handler.init(handlerInfo);

					super.addElement(handler);
					handlersNames.addElement(handlerInfo.getHandlerName());

				}

			}

		} catch (Exception e) {

			e.printStackTrace();
			destroy();
			throw new JAXRPCException(e);

		}

		Iterator iterator = flow.getResponseFlow();

		while (iterator.hasNext()) {

			String handlerName = (String) iterator.next();

			if (!((Handler) super.elementAt(
				handlersNames.indexOf(handlerName))).handleResponse(
				context))
				return false;

		}

		return true;

	}

	/* (non-Javadoc)
	 * @see javax.xml.rpc.handler.HandlerChain#init(Map)
	 */
	public void init(Map map) {
		// handleRequest and handleResponse read flow directly, so init must have supplied a
		// "handlerFlow" entry first.
		flow = (handlerFlow) map.get("handlerFlow");
	}

	/* (non-Javadoc)
	 * @see javax.xml.rpc.handler.HandlerChain#setRoles(String[])
	 */
	public void setRoles(String[] roles) {
		this.roles = roles;
	}

}
