/*
 * Adds only a constructor, so it works on the static registries and services of GlobalManaging.
 */
package valdaren;

public class GlobalManagingClient extends GlobalManaging{
  
  public GlobalManagingClient(){
    super();
  }
  
}
