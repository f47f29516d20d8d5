/*
 * Trims and then parses to Double: " 3.5 " gives 3.5 and "abc" gives 0.0, while null input throws
 * at trim.
 */
package com.evrencoskun.warehouse.AppLogic.data;

public class Convert 
{

	public static Double StoD(String d)
	{
		d=d.trim();
		Double l;
		try{
			l = Double.parseDouble(d);
			
												}catch(NumberFormatException e)
			{ l=0.00;	}
		return l;
	}


	
}
