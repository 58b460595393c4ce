/*
 * Registry of deployed services keyed by name through two parallel vectors, where the same index
 * holds a name and its Service.
 */
package valdaren.deployment;

import java.util.Vector;

public class deployedServices{
  private Vector servicesNames=new Vector();
  public Vector services=new Vector();

  public deployedServices(){
  }

  public boolean isDeployed(String serviceName){
    if(servicesNames.indexOf(serviceName)!=-1)
      return true;
    else
      return false;
  }
  
  public int addService(Service service){
    int statut=0;
    if(!isDeployed(service.getServiceName())){
      servicesNames.addElement(service.getServiceName());
      services.addElement(service);
    }
    else
      statut=1;
    // 0 means the service was added; 1 means a service with that name was already present and
    // nothing changed.
    return statut;
  }

  public void removeServiceNamed(String serviceName){
    if(isDeployed(serviceName)){
      // The service is removed first because its index is read from servicesNames, which shifts
      // once the name is gone.
      services.removeElementAt(servicesNames.indexOf(serviceName));
      servicesNames.removeElement(serviceName);
    }
  }

  public Service getService(String serviceName){
    if(!isDeployed(serviceName))
      return null;
    return (Service)services.elementAt(servicesNames.indexOf(serviceName));

  }

  public Vector getAllServices(){
    return services;
  }
}
