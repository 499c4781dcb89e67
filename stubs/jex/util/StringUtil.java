// Stands in for the framework's string utility.
package jex.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;

public class StringUtil
{
	public static void sort(List<String> list)
	{
		Collections.sort(list) ;
	}

	public static String toString(Throwable t)
	{
		StringWriter writer = new StringWriter() ;
		t.printStackTrace(new PrintWriter(writer)) ;
		return writer.toString() ;
	}
}
