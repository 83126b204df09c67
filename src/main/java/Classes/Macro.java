package Classes;

import java.util.ArrayList;

public class Macro 
{
	ArrayList<String> arrCodes;
	boolean isMacro;
	int position;

	public Macro() 
	{
		arrCodes = new ArrayList<String>();

	}

	//Returns ArrayList of IR codes
	public ArrayList<String> getArrCodes(int position) 
	{
		return arrCodes;
	}

	//Sets ArrayList of IR codes to list
	public void setArrCodes(ArrayList<String> list) 
	{
		// Keeps the caller's list itself, so later changes to that list show here.
		arrCodes = list;
	}

	//Returns isMacro value
	public boolean isMacro() 
	{
		return isMacro;
	}

	//Sets isMacro value
	public void setIsMacro(boolean value) 
	{
		isMacro = value;
	}

}
