/*
 * A Fault's detail entry, created under the local name detail.
 */
package valdaren.xml.soap;

import javax.xml.soap.Detail;

public class DetailImpl extends SOAPFaultElementImpl implements Detail{

	public DetailImpl(){
		super("detail");
	}
}
