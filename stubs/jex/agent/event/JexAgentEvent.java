// Stands in for the framework's agent event.
package jex.agent.event;

public class JexAgentEvent
{
	private String _type ;
	private String _prjId ;
	private String _boxId ;
	private String _agentId ;
	private Object _command ;

	public JexAgentEvent()
	{
	}

	public JexAgentEvent(String type, String prjId, String boxId, String agentId)
	{
		_type = type ;
		_prjId = prjId ;
		_boxId = boxId ;
		_agentId = agentId ;
	}

	public String getBoxId()
	{
		return _boxId ;
	}

	public String getAgentId()
	{
		return _agentId ;
	}

	public Object getEventCommand()
	{
		return _command ;
	}

	public void setEventCommand(Object command)
	{
		_command = command ;
	}
}
