// Stands in for the framework's agent event adapter.
package jex.agent.event;

public class JexAgentEventAdapter extends JexAgentEvent
{
	public JexAgentEventAdapter()
	{
	}

	public JexAgentEventAdapter(String type, String prjId, String boxId, String agentId)
	{
		super(type, prjId, boxId, agentId) ;
	}
}
