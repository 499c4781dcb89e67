// Stands in for the agent server's record of one agent.
package jex.agent.event.server;

public class JexAgentEventAgentInfo
{
	private Object _agentInfo ;

	public JexAgentEventAgentInfo(Object agentInfo)
	{
		_agentInfo = agentInfo ;
	}

	/** What the agent reported. */
	public Object getAgentInfo()
	{
		return _agentInfo ;
	}
}
