/*
 * Holds one model name string, with accessors and a labelled text form.
 */
package Classes;

public class Model 
{
	private String Model;

	public String getModel() {
		return Model;
	}

	public void setModel(String Model) {
		this.Model = Model;
	}

	@Override
	public String toString() {
		return "ClassPojo [Model = " + Model + "]";
	}
	
}
