package valdaren;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/* This servlet read the soap request from a HTTP request and send the soap answer in a HTTP response  */
public class ValdaRenServlet extends HttpServlet{

  /* A deployment loads the classes that it names, so only a client on this machine may send one:
   * any other is answered 403. */
  private boolean refusedDeployment(HttpServletRequest request, HttpServletResponse response) throws IOException {
    if (InetAddress.getByName(request.getRemoteAddr()).isLoopbackAddress())
      return false;
    response.sendError(HttpServletResponse.SC_FORBIDDEN);
    return true;
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
      
    response.setContentType("text/html");
    String url = request.getRequestURI();
    
    if (url.equals("/valdaren/AdminClient")) {
      if (refusedDeployment(request, response))
        return;
      PrintWriter out = response.getWriter();
          switch (GlobalManagingServer.receiveWsdd(request)) {
            case -1:
              out.write("Can't deploy your Service");
              break;
            case 0:
              out.write("Your Service is deployed");
              break;
            case 1:
              out.write("Your Service is already deployed");
              break;
          }
    }
    else {
    	GlobalManagingServer.receiveSOAP(url,url.substring(url.lastIndexOf("/")+1),request,response);
     }
  }

/* This method read the entry stream of the HTTP request, generate and send the xml message */
public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
      
    response.setContentType("text/html");
    String url = request.getRequestURI();
    
    if (url.equals("/valdaren/AdminClient")) {
      if (refusedDeployment(request, response))
        return;
      PrintWriter out = response.getWriter();
          switch (GlobalManagingServer.receiveWsdd(request)) {
            case -1:
              out.write("Can't deploy your Service");
              break;
            case 0:
              out.write("Your Service is deployed");
              break;
            case 1:
              out.write("Your Service is already deployed");
              break;
          }
    }
    else {
    	GlobalManagingServer.receiveSOAP(url,url.substring(url.lastIndexOf("/")+1),request,response);
     }
  } 
  
}
