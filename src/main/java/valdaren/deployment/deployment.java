/*
 * Reads a deployment descriptor from a stream with a namespace-aware SAX parser and deploys each
 * service it yields. Each service's bean and type mappings go into the type registry, and, when it
 * declares handlers, a one-chain list goes into the handler registry under its name. Only then is
 * the service added to the deployed set. The registries are given to the constructor and filled by
 * register(), while the set of deployed services is passed to each deploy() call. The status
 * returned is that of the last service processed, a descriptor without services gives -1, and any
 * exception ends the loop with -1.
 */
package valdaren.deployment;

import valdaren.util.MapImpl;
import valdaren.xml.rpc.encoding.DeserializerComplexTypeFactory;
import valdaren.xml.rpc.encoding.SerializerComplexTypeFactory;
import valdaren.xml.rpc.encoding.TypeMappingRegistryImpl;
import valdaren.xml.rpc.handler.HandlerChainImpl;
import valdaren.xml.rpc.handler.HandlerRegistryImpl;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;

//Lit un wsdd et enregistre ses services, leurs types et leurs handlers
public class deployment{
  private TypeMappingRegistryImpl typeRegistry;
  private HandlerRegistryImpl handlerRegistry;

  public deployment(deployedServices services,TypeMappingRegistryImpl typeRegistry,HandlerRegistryImpl handlerRegistry){
	this.typeRegistry=typeRegistry;
	this.handlerRegistry=handlerRegistry;
  }

  //retourne 0 : déployé, 1 : déjà déployé, -1 : échec (document ou classe introuvable)
  public int deploy(InputStream entry,deployedServices services){
	int statut=-1;
	try{
		SAXParserFactory factory=SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXHandler handler=new SAXHandler();
		factory.newSAXParser().parse(entry,handler);
		Iterator it=handler.getServices().iterator();
		while(it.hasNext()){
			Service service=(Service)it.next();
			// A service already deployed is skipped without touching either registry.
			if(services.isDeployed(service.getServiceName()))
				statut=1;
			else{
				// Registration comes first, so a class that cannot be loaded throws before the
				// service is added; services handled earlier in the loop stay deployed.
				register(service);
				statut=services.addService(service);
			}
		}
	}
	catch(Exception e){
		e.printStackTrace();
		statut=-1;
	}
	return statut;
  }

  private void register(Service service) throws Exception{
	Iterator beans=service.getBeanMappings();
	while(beans.hasNext()){
		beanMapping bean=(beanMapping)beans.next();
		// Class.forName throws for an unknown class name, which reaches deploy() and turns into
		// -1.
		Class classe=Class.forName(bean.getType());
		QName qname=bean.getQualifiedName();
		typeRegistry.register(classe,qname,new SerializerComplexTypeFactory(classe,qname),new DeserializerComplexTypeFactory(classe,qname));
	}
	Iterator types=service.getTypeMappings();
	while(types.hasNext()){
		typeMappingDeployed type=(typeMappingDeployed)types.next();
		Class classe=Class.forName(type.getType());
		QName qname=type.getQualifiedName();
		// les fabriques se construisent avec (Class,QName)
		Class[] signature=new Class[]{Class.class,QName.class};
		Object[] args=new Object[]{classe,qname};
		// The named factory class must have a public (Class, QName) constructor and implement
		// SerializerFactory, otherwise reflection or the cast throws; the same holds for the
		// deserializer below.
		SerializerFactory ser=(SerializerFactory)Class.forName(type.getSerializer()).getConstructor(signature).newInstance(args);
		DeserializerFactory dser=(DeserializerFactory)Class.forName(type.getDeserializer()).getConstructor(signature).newInstance(args);
		typeRegistry.register(classe,qname,ser,dser);
	}
	// la chaîne du service * s'applique à tous les services
	if(service.getHandlers().hasNext()){
		HandlerChainImpl chain=new HandlerChainImpl();
		MapImpl config=new MapImpl();
		config.put("handlerFlow",service);
		chain.init(config);
		Vector chains=new Vector();
		chains.addElement(chain);
		// QName.valueOf takes a {uri}local string, or a plain string used as the local part with
		// no namespace.
		handlerRegistry.setHandlerChain(QName.valueOf(service.getServiceName()),chains);
	}
  }
}
