package services;

/** User code: a customized service; the broker hands it the CustID and Chain header entries. */
public class Customer {

	private String custID;
	private String chain;

	public void setCustID(String custID) {
		if (custID.isEmpty())
			throw new IllegalArgumentException("no customer");
		this.custID = custID;
	}

	public void setChain(String chain) {
		this.chain = chain;
	}

	public String describe() {
		return custID + "|" + chain;
	}
}
