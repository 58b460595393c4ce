package services;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerInfo;

/** User code: a TagHandler whose first init fails, as one whose resource is not ready yet. */
public class FlakyHandler extends TagHandler {

	private static boolean tried;

	public void init(HandlerInfo info) {
		if (!tried) {
			tried = true;
			throw new JAXRPCException("not ready");
		}
		super.init(info);
	}
}
