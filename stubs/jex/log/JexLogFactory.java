// Stands in for the framework's log factory.
package jex.log;

public class JexLogFactory
{
	public static JexLogger getLogger(Class<?> clazz)
	{
		return new JexLogger(java.util.logging.Logger.getLogger(clazz.getName())) ;
	}
}
