/*
 * Creates its envelope once, so every getEnvelope call returns that same instance.
 */
package valdaren.xml.soap;

import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPPart;

public class SOAPPartImpl extends SOAPPart{
private SOAPEnvelopeImpl sOAPEnvelope;

	public SOAPPartImpl(){
		sOAPEnvelope = new SOAPEnvelopeImpl();
	}

	public SOAPEnvelope getEnvelope(){
		return sOAPEnvelope;
	}
}
