/*
 * Holds one IR code string, with a getter, a setter and a bracketed text form for logging.
 */
package Classes;

public class IR 
{
	  private String IR;

	    public String getIR ()
	    {
	        return IR;
	    }

	    public void setIR (String IR)
	    {
	        this.IR = IR;
	    }

	    @Override
	    public String toString()
	    {
	        return "ClassPojo [IR = "+IR+"]";

	    }
}
