// Stands in for the framework's date utility.
package jex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime
{
	private static final DateTime INSTANCE = new DateTime() ;

	public static DateTime getInstance()
	{
		return INSTANCE ;
	}

	/** The format is written like YYYY-MM-DD HH24:MI:SS. */
	public String getDate(long millis, String format)
	{
		String pattern = format.replace("YYYY", "yyyy").replace("DD", "dd").replace("HH24", "HH").replace("MI", "mm").replace("SS", "ss") ;
		return new SimpleDateFormat(pattern).format(new Date(millis)) ;
	}
}
