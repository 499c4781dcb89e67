// Stands in for the framework's context manager: destroy() is the application's shutdown.
package jex;

import java.util.Vector;

public class JexContextManager
{
	private static Vector<IJexContextListener> LISTENERS = new Vector<IJexContextListener>() ;

	public static void addJexContextListener(IJexContextListener listener)
	{
		LISTENERS.add(listener) ;
	}

	public static void destroy()
	{
		for (IJexContextListener listener : LISTENERS) listener.contextDestroyed() ;
	}
}
