/*
 * Holds a single manufacturer name string, with a getter, a setter and a labelled text form for
 * printing.
 */
package Classes;

public class Manufacturer {

	private String Manufacturer;

	public String getManufacturer() {
		return Manufacturer;
	}

	public void setManufacturer(String Manufacturer) {
		this.Manufacturer = Manufacturer;
	}

	@Override
	public String toString() {
		return "ClassPojo [Manufacturer = " + Manufacturer + "]";

	}
}
