/*
 * Holds one name string in NAME, with accessors and a labelled text form.
 */
package Classes;

public class Name 
{
	private String NAME;

	public String getNAME ()
	{
		return NAME;
	}

	public void setNAME (String NAME)
	{
		this.NAME = NAME;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [NAME = "+NAME+"]";
	}
}
