/*
 * Reads a WSDD deployment with SAX and builds Service objects through a table-driven state
 * machine. startElement moves stat through tableStart by the current state and the element's index
 * in elements, then acts on the new state; endElement moves it through tableEnd. Handlers,
 * parameters, flows, mappings and operations attach to the current service, and operation
 * parameters attach to the current operation. Prefixed names resolve through the bindings that
 * startPrefixMapping collects.
 */
package valdaren.deployment;

import valdaren.xml.rpc.handler.HandlerInfo2;

import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXHandler extends DefaultHandler{

  private Vector services;
  private Service service;
  private Operation operation;
  private HandlerInfo2 hand;
  private int stat=0;// valeur de départ
  /**
   * Rows are states 0 to 16 and columns are element indexes 0 to 9. A pair not set below holds 0,
   * so an element out of place sends the state back to 0.
   */
  private int[][] tableStart=new int[17][10];// pour les états : 1ere entree d'etat,2eme entree de balise
  private int[][] tableEnd=new int[17][10];
  private Vector elements=new Vector(8);
  // gestion des namespace

  private Vector uris=new Vector();
  private Vector prefixs=new Vector();   
  
  private Map configHandler;
  
  public SAXHandler(){
   	services=new Vector();

  	// 0:deployment, 1:handler, 2:parameter, 3:service, 4:requestFlow,
  	// 5:responseFlow, 6:beanMapping, 7:typeMapping, 8:wsdd, 9:operation
        elements.addElement("deployment");
        elements.addElement("handler");
        elements.addElement("parameter");
        elements.addElement("service");
        elements.addElement("requestFlow");
        elements.addElement("responseFlow");
        elements.addElement("beanMapping");
        elements.addElement("typeMapping");
        elements.addElement("wsdd");
        elements.add("operation");
        
        
        // Opening path, for example: deployment goes from 0 to 1 and creates a Service, service
        // goes from 1 to 3 and reads its attributes, and parameter goes from 3 to 5 and adds a
        // service parameter. requestFlow goes from 3 to 6, and then handler goes from 6 to 10. An
        // outer wsdd leaves state 0 unchanged.
        tableStart[0][0]=1;
        tableStart[1][1]=2;
        tableStart[1][3]=3;
        tableStart[2][2]=4;
        tableStart[3][2]=5;
        tableStart[3][4]=6;
        tableStart[3][5]=7;
        tableStart[3][6]=8;
        tableStart[3][7]=9;
	tableStart[6][1]=10;
	tableStart[11][2]=5;
	tableStart[11][5]=7;
	tableStart[11][6]=8;
	tableStart[11][7]=9;
	tableStart[7][1]=12;
	tableStart[13][2]=5;
	tableStart[13][6]=8;
	tableStart[13][7]=9;
	tableStart[13][9]=15;
	tableStart[11][9]=15;
	tableStart[3][9]=15;
	tableStart[15][2]=16;
	tableStart[0][8]=0;
	
	// For the same example, closing parameter goes from 5 to 13, service from 13 to 14 and
	// deployment from 14 to 0, where endElement stores the service. A closing operation returns
	// from 15 to 3, and a closing wsdd in state 0 gives 100.
	tableEnd[2][1]=1;
	tableEnd[3][3]=14;
	tableEnd[4][2]=2;
	tableEnd[5][2]=13;
	tableEnd[6][4]=11;
	tableEnd[7][5]=13;
	tableEnd[8][6]=13;
	tableEnd[9][7]=13;
	tableEnd[10][1]=6;
	tableEnd[11][3]=14;
	tableEnd[12][1]=7;
	tableEnd[13][3]=14;
	tableEnd[14][0]=0;
	tableEnd[0][8]=100;
        tableEnd[15][9]=3;
	tableEnd[16][2]=15;
	
	stat=0;
   }   
   
   //Début du parse
   public void startDocument() throws SAXException{
   	stat=0;
   	services=new Vector();   
   }
   
   //Fin du parse
   public void endDocument() throws SAXException{
   }
   
   //Pour chaque element débutant
   public void startElement(String namespaceUri,String localName,String qName,Attributes atts) throws SAXException{
        // A name not in elements leaves stat unchanged, so an unknown tag inside a known one is
        // passed over.
        if(elements.indexOf(localName)!=-1)
           stat=tableStart[stat][elements.indexOf(localName)];
	else
	System.out.println("StartElement eligal");
    // namespaceUri sert d'uri par défaut quand le préfixe n'est pas connu
    switch (stat){
        
        case 1:
          service=new Service();
          break;
        case 2:
  		try{
		// State 2 is reached only from state 1, so service already exists here; a type that cannot
		// be loaded ends the parse with a SAXException.
		hand=service.addHandlerInfo();
		Class classe=Class.forName(atts.getValue("type"));
 
		hand.setHandlerClass(classe);
		hand.setHandlerName(atts.getValue("name"));
		}
		catch (Exception e){
		e.printStackTrace();
		throw new SAXException(e);
		}
          break;
        case 3:        
          service.setServiceName(atts.getValue("name"));
          service.setServiceType(atts.getValue("scope"));
          service.setServiceProvider(atts.getValue("provider"));
          break;
        case 4:
          hand.addParameter(atts.getValue("name"),atts.getValue("value"));
          break;
        case 5:
	  service.addParameter(atts.getValue("name"),atts.getValue("value"));
          break;
	//beanMapping
      	case 8:
	String qname=atts.getValue("qname");
	// A qname without a colon gives the prefix "", and an unbound prefix keeps the element's own
	// namespace URI. The qname attribute must be present.
	String prefix0=qname.indexOf(":")!=-1?qname.substring(0,qname.indexOf(":")):"";
	if(prefixs.indexOf(prefix0)!=-1)
	namespaceUri=(String)uris.elementAt(prefixs.indexOf(prefix0));
        service.addBeanMapping(atts.getValue("qname"),namespaceUri,atts.getValue("type"));
	
	break;
	
	    //typeMapping
	case 9:
	String qnameType=atts.getValue("qname");
	String prefixType=qnameType.indexOf(":")!=-1?qnameType.substring(0,qnameType.indexOf(":")):"";
	if(prefixs.indexOf(prefixType)!=-1)
	namespaceUri=(String)uris.elementAt(prefixs.indexOf(prefixType));
        service.addTypeMapping(atts.getValue("qname"),namespaceUri,atts.getValue("type"),
        atts.getValue("serializer"),atts.getValue("deserializer"),atts.getValue("encodingStyle"));
	break;
	    
	//requestFlow    
	case 10:
	  service.addRequestFlow(atts.getValue("type"));
	  break;
	  
	//responseFlow  
        case 12:
	  service.addResponseFlow(atts.getValue("type"));  
	  break;
	  
	//operation
        case 15:
	// Each of qname, returnQName and returnType is put in Clark form before QName.valueOf. With ns
	// bound to urn:x, ns:echo becomes {urn:x}echo; a name without a colon gets no namespace; an
	// absent attribute stays null.
	String qname1=atts.getValue("qname");
	String prefix1="";
	QName QNameOperation=null;
	if(qname1!=null){
		if(qname1.indexOf(":")!=-1){
		prefix1=qname1.substring(0,qname1.indexOf(":"));
		String localName2=qname1.substring(qname1.indexOf(":")+1,qname1.length());
			if(prefixs.indexOf(prefix1)!=-1)
			namespaceUri=(String)uris.elementAt(prefixs.indexOf(prefix1));
			// namespaceUri is overwritten as each prefix resolves, so a later attribute with an
			// unbound prefix takes the URI last set in this call.
			qname1="{"+namespaceUri+"}"+localName2;
		}
		QNameOperation=QName.valueOf(qname1);
	}
	String qname2=atts.getValue("returnQName");
	String prefix2="";
	QName returnQName=null;
	if(qname2!=null){
		if(qname2.indexOf(":")!=-1){
		prefix2=qname2.substring(0,qname2.indexOf(":"));
		String localName3=qname2.substring(qname2.indexOf(":")+1,qname2.length());
		if(prefixs.indexOf(prefix2)!=-1)
			namespaceUri=(String)uris.elementAt(prefixs.indexOf(prefix2));
			qname2="{"+namespaceUri+"}"+localName3;
		}
		returnQName=QName.valueOf(qname2);
	}
	String qname3=atts.getValue("returnType");
	String prefix3="";
	QName returnType=null;
	if(qname3!=null){
		if(qname3.indexOf(":")!=-1){
		prefix3=qname3.substring(0,qname3.indexOf(":"));
		String localName4=qname3.substring(qname3.indexOf(":")+1,qname3.length());
		if(prefixs.indexOf(prefix3)!=-1)
			namespaceUri=(String)uris.elementAt(prefixs.indexOf(prefix3));
			qname3="{"+namespaceUri+"}"+localName4;
		}
		returnType=QName.valueOf(qname3);
	}
	operation=service.addOperation(atts.getValue("name"),QNameOperation,returnQName,returnType);

          break;
	//paramètres operation	  
        case 16:
         	String type=atts.getValue("type");
         	// Unlike the mapping cases, an unbound prefix here leaves the URI empty; the type
         	// attribute must be present.
         	String uri1="";
		if(type.indexOf(":")!=-1){
		String prefix4=type.substring(0,type.indexOf(":"));
		 type=type.substring(type.indexOf(":")+1,type.length());
		 if(prefixs.indexOf(prefix4)!=-1) 
		 uri1=(String)uris.elementAt(prefixs.indexOf(prefix4));
		 }
         	operation.addParameter(atts.getValue("name"),type,uri1,atts.getValue("mode"));
	break;
      }
   }
   
    //Pour chaque element terminant
    public void endElement(String namespaceUri,String localName,String qName) throws SAXException{
      if(elements.indexOf(localName)!=-1){
        stat=tableEnd[stat][elements.indexOf(localName)];
	}
	//Si on est dans la balise du premier niveau on rajoute le service à la liste des services déployés
	if((stat==0) && (service!=null)){
		services.addElement(service);
	} 
    }
    
    public void error(SAXParseException spe)  throws SAXException{
    }
    
    public void fatalError(SAXParseException spe)  throws SAXException{
    }
    
    //gestion des NS : appel lors de la rencontre d'un xmlns
    public void startPrefixMapping(String prefix,String uri){
    	// Inserting at index 0 makes indexOf find the newest binding of a prefix; entries are
    	// never removed, so bindings last for the life of this handler.
    	prefixs.insertElementAt(prefix,0);
        uris.insertElementAt(uri,0);
    }
   
   public Vector getServices(){
   	return services;
   }
   
}
