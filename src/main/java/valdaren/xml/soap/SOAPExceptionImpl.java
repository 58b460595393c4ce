/*
 * An Exception subtype whose constructors keep none of their arguments; getMessage, getCause and
 * initCause each return null.
 */
package valdaren.xml.soap;

public class SOAPExceptionImpl extends Exception {
	private Throwable cause;
	 public SOAPExceptionImpl(){}

	 public SOAPExceptionImpl(String reason){}

	 public SOAPExceptionImpl(String reason, Throwable cause){
	 }
	 public SOAPExceptionImpl(Throwable cause){
	 }
	 public String getMessage(){ return null;}
	 public Throwable getCause (){ return null;}
	 public synchronized Throwable initCause(Throwable cause){ return null;}

}
