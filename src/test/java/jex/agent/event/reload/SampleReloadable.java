/*
 * Keeps the type, ID and name it is given, and its reload() only stamps the current time.
 */
package jex.agent.event.reload;

/**
 * A reloadable item whose reload sets its last reload time to now.
 */
public class SampleReloadable implements IJexReloadable
{
	private JexReloadableType _type ;
	private String _id ;
	private String _name ;
	/**
	 * Stays 0 until reload() runs, which tests use to tell an item that was never reloaded.
	 */
	private long _lastReloadTime ;

	public SampleReloadable(JexReloadableType type, String id, String name)
	{
		_type = type ;
		_id = id ;
		_name = name ;
	}

	public JexReloadableType getReloadableType()
	{
		return _type ;
	}

	public String getId()
	{
		return _id ;
	}

	public String getName()
	{
		return _name ;
	}

	public long getLastReloadTime()
	{
		return _lastReloadTime ;
	}

	public void reload() throws Throwable
	{
		_lastReloadTime = System.currentTimeMillis() ;
	}
}
