// Stands in for the framework's agent event types.
package jex.agent.event;

public enum JexAgentEventType
{
	EVENT_RELOADABLE ;
}
