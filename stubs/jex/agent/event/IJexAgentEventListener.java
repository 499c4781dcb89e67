// Stands in for the framework's agent event listener.
package jex.agent.event;

public interface IJexAgentEventListener
{
	public Object agentPerformed(JexAgentEvent event) ;

	public JexAgentEventType getType() ;

	/** What the agent reports to the server for this listener. */
	public Object getInfos() ;
}
