/*
 * Agent event for reload requests; getId always returns the constant Reloadable, which the
 * three-argument constructor also passes to the parent as its first argument.
 */
package jex.agent.event.reload;

import jex.agent.event.JexAgentEventAdapter;

/**
 * 리로드 이벤트 객체 <br>
 * 
 */
public class JexAgentReloadableEvent extends JexAgentEventAdapter
{
	public final static String VALUE_TYPE = "Reloadable" ;

	public JexAgentReloadableEvent()
	{

	}

	public JexAgentReloadableEvent(String prjId, String boxId, String agentId)
	{
		super(VALUE_TYPE, prjId, boxId, agentId) ;
	}

	/*
	 * (non-Javadoc)
	 * @see jex.agent.event.IJexAgentEvent#getId()
	 */
	public String getId()
	{
		return VALUE_TYPE ;
	}
}
