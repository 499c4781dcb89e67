// Stands in for the agent server's record of one box: agent id to agent.
package jex.agent.event.server;

import java.util.Hashtable;

public class JexAgentEventBoxInfo extends Hashtable<String, JexAgentEventAgentInfo>
{
	private String _id ;

	public JexAgentEventBoxInfo(String id)
	{
		_id = id ;
	}

	public String getId()
	{
		return _id ;
	}
}
