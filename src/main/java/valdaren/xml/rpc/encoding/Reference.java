/*
 * Follows href multi-references from an element to the one holding the value, returning the start
 * element when its href is empty.
 */
package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import java.util.HashSet;
import java.util.Set;

import javax.xml.soap.SOAPElement;

public class Reference {


        // follows href multi-references to the element that holds the value
        public static SOAPElement getSOAPElementForDeserialiser(SOAPElement element){
            
            SOAPElementImpl soapElement = (SOAPElementImpl) element;
            String id = soapElement.getAttributeValue(new NameImpl("href"));
            Set visited = new HashSet();

             
            // For href "#a" leading to an element with href "#b", two hops are made; an id seen
            // twice, as in a cycle back to "#a", throws instead of looping.
            while (!id.equals("")){
                
                if (!visited.add(id)) {
                    throw new IllegalArgumentException("Circular href reference: " + id);
                }
                // substring(1) drops the first character, so "#a" looks up "a".
                soapElement = (SOAPElementImpl)soapElement.getSOAPElementMutiRef(id.substring(1), 1);
                id = soapElement.getAttributeValue(new NameImpl("href"));
                
            }
            
            return soapElement;
        }

}
