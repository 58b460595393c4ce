/*
 * Test service whose operations return new arrays or a changed argument, covering beans, SOAP
 * arrays and base64 bytes.
 */
package services;

/** User code: a service taking beans, arrays and bytes. */
public class People {

	public Person older(Person person) {
		person.age++;
		person.name = person.name.toUpperCase();
		return person;
	}

	public String[] reverse(String[] names) {
		String[] result = new String[names.length];
		for (int i = 0; i < names.length; i++)
			result[i] = names[names.length - 1 - i];
		return result;
	}

	public double[] halve(double[] values) {
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = values[i] / 2;
		return result;
	}

	public byte[] invert(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			result[i] = (byte) ~data[i];
		return result;
	}

	public String greet(String name) {
		return "hello " + name;
	}
}
