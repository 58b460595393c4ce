/*
 * Marks parameters that belong to an exception, inheriting everything from ParData.
 */
package valdaren.wsdl;

	public class ExceptionParData extends ParData
	{
	}
