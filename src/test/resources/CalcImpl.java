// The implementation that the generator writes for calc.wsdl, with its bodies filled in as a user would.
package calc;

public class CalcImpl
{
	public int add(int a, int b) throws calc.Overflow
	{
		return a + b;
	}

	public int accumulate(int step, calc.holders.LongHolder total, javax.xml.rpc.holders.StringHolder label)
	{
		total.value += step;
		label.value = "total " + total.value;
		return step;
	}

	public calc.Person older(calc.Person person)
	{
		person.age++;
		return person;
	}

	public java.lang.String join(java.lang.String[] names)
	{
		return String.join(",", names);
	}

}
