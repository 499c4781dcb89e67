// Stands in for the framework's context listener.
package jex;

public interface IJexContextListener
{
	public void contextInitialized() ;

	public void contextDestroyed() ;
}
