package valdaren.xml.soap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPMessage;

public class SOAPConnectionImpl extends SOAPConnection {
	HttpURLConnection urlConn;

	/**
	 * Sent as the "id" cookie on every call; empty until a response sets one.
	 */
	String id;

	MessageFactoryImpl factory;

	public SOAPConnectionImpl() {
		id = "";
		factory = new MessageFactoryImpl();
	}

	/* (non-Javadoc)
	 * @see javax.xml.soap.SOAPConnection#call(SOAPMessage, Object)
	 */
	public SOAPMessage call(SOAPMessage message, Object endPoint) {

		try {

			// The endpoint can be any object whose toString yields the URL.
			URL url = new URL(endPoint.toString());

			// open connection

			urlConn = (HttpURLConnection) url.openConnection();

			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);

			urlConn.setUseCaches(false);

			urlConn.setRequestProperty("User-Agent",
					"Profile/MIDP-1.0 Configuration/CLDC-1.0");

			urlConn.setRequestProperty("Content-Language", "en-US");
			urlConn.setRequestProperty("content-Type",
					"application/x-www-form-urlencoded");

			// Ajout dans le header SOAPAction

			String action = url.getPath();

			// SOAPAction carries only the URL path, without host or query.
			urlConn.setRequestProperty("SOAPAction", action);

			//ajout du numero de session

			urlConn.setRequestProperty("Cookie", "id=" + id);

			// Get the output stream to POST the message

			OutputStream out = urlConn.getOutputStream();

			message.writeTo(out);
			out.close();

			// an answer other than 200 is a failure like the others below
			if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + urlConn.getResponseCode());

			// Get response data.

			InputStream in = urlConn.getInputStream();

			// recupere le numero de session

			String setCookie = urlConn.getHeaderField("Set-Cookie");

			//analyse du message recu
			SOAPMessage SOAPMsgReponse = factory.createMessage(null, in);

			// recuperation de l'id

			if (setCookie != null && setCookie.indexOf("id") != -1) {

				// Keeps the text after "id=" up to the first ';', trimmed; "id=ab12; Path=/" gives
				// "ab12".
				String iddebut = setCookie.substring(setCookie.indexOf("id=")
						+ 3);
				if (iddebut.indexOf(";") != -1)
					id = iddebut.substring(0, iddebut.indexOf(";"));
				else
					id = iddebut;

				id = id.trim();

			}

			return SOAPMsgReponse;

		} catch (Exception e) {

			e.printStackTrace();

		}

		// Any failure while connecting, writing or parsing is printed and yields null rather than
		// an exception.
		return null;
	}

	public void close() {

		// Needs an earlier call(); until then urlConn is null.
		urlConn.disconnect();
	}

}
