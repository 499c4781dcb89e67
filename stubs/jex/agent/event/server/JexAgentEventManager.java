// Stands in for the agent server, in process: it keeps the agents' reports, and the one agent it
// reaches is this JVM (jex.box.id, jex.agent.id).
package jex.agent.event.server;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import jex.agent.JexAgentUtil;
import jex.agent.event.JexAgentEvent;
import jex.agent.event.client.JexAgentClientEventManager;
import jex.json.JSONObject;

public class JexAgentEventManager
{
	private static final JexAgentEventManager INSTANCE = new JexAgentEventManager() ;

	/** Event type to box id to box. */
	private Hashtable<String, Hashtable<String, JexAgentEventBoxInfo>> _reports = new Hashtable<String, Hashtable<String, JexAgentEventBoxInfo>>() ;

	public static JexAgentEventManager getInstance()
	{
		return INSTANCE ;
	}

	/** Keeps the agent's latest report of the type; null withdraws it. */
	public synchronized void updateAgentInfo(String type, String boxId, String agentId, Object infos)
	{
		Hashtable<String, JexAgentEventBoxInfo> boxes = _reports.get(type) ;
		if (boxes == null)
		{
			boxes = new Hashtable<String, JexAgentEventBoxInfo>() ;
			_reports.put(type, boxes) ;
		}
		JexAgentEventBoxInfo box = boxes.get(boxId) ;
		if (box == null)
		{
			box = new JexAgentEventBoxInfo(boxId) ;
			boxes.put(boxId, box) ;
		}
		if (infos == null) box.remove(agentId) ;
		else box.put(agentId, new JexAgentEventAgentInfo(infos)) ;
	}

	/** Box id to box for the type; this stand-in ignores the flag. */
	public synchronized Map<String, JexAgentEventBoxInfo> getGroupData(String type, boolean flag)
	{
		Map<String, JexAgentEventBoxInfo> result = new HashMap<String, JexAgentEventBoxInfo>() ;
		if (_reports.get(type) != null) result.putAll(_reports.get(type)) ;
		return result ;
	}

	public JSONObject processServerEvent(JexAgentEvent event)
	{
		JSONObject response = new JSONObject() ;
		if (JexAgentUtil.getBoxId().equals(event.getBoxId()) && JexAgentUtil.getAgentId().equals(event.getAgentId()))
		{
			response.put("CODE", "0000") ;
			response.put("RESULT", JexAgentClientEventManager.processEvent(event)) ;
		}
		else
		{
			response.put("CODE", "9001") ;
			response.put("MSG", "box " + event.getBoxId() + " agent " + event.getAgentId() + " is not connected") ;
		}
		return response ;
	}
}
