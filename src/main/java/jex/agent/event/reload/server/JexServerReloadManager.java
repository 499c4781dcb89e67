/*
 * Server-side entry points that send reload events to agents and gather their records into one
 * JSONArray. Each call builds the USER group view from the latest EVENT_RELOADABLE group data,
 * picks the boxes and agents that report the group, and sends one event per agent with TYPE USER
 * and TARGET set to the group id. processResult unwraps agent replies, and a failed reply becomes
 * a placeholder record carrying the error code and message.
 */
package jex.agent.event.reload.server;

import jex.agent.JexAgentUtil;
import jex.agent.event.JexAgentEventType;
import jex.agent.event.reload.JexAgentReloadableEvent;
import jex.agent.event.reload.JexReloadableType;
import jex.agent.event.reload.client.JexReloadableManager;
import jex.agent.event.server.JexAgentEventManager;
import jex.exception.JexBIZException;
import jex.exception.JexException;
import jex.json.JSONArray;
import jex.json.JSONObject;

public class JexServerReloadManager
{
	public static JexReloadableGroupInfo getGroupInfo(String checkId)
	{
		// Group data is fetched under the EVENT_RELOADABLE type name, the same type the client
		// listener returns from getType.
		return new JexReloadableGroupInfo(checkId, JexAgentEventManager.getInstance().getGroupData(JexAgentEventType.EVENT_RELOADABLE.toString(), true)) ;
	}
	
	public static Object reloadGroup(String prjId, String groupId)  throws JexException, JexBIZException
	{
		JSONArray result = new JSONArray();
		
		JexReloadableGroupInfo groupInfo = getGroupInfo(JexReloadableType.USER.toString()) ;
		
		JexReloadableBoxInfo boxInfo = groupInfo.getBoxInfo(groupId) ;
		JexReloadableAgentInfo agentInfo = null ;
		String strBoxId = null ;
		// Boxes follow the group info's sorted order and agents are sorted per box, with one event
		// per agent, so a group on 3 boxes with 2 agents each sends 6 events.
		for(int i=0; i<boxInfo.size(); i++)
		{
			strBoxId = boxInfo.getId(i) ;
			agentInfo = boxInfo.getAgentInfo(strBoxId) ;
			for(int j=0; j<agentInfo.size(); j++)
			{
				processResult(result, reloadAgent(JexReloadableType.USER, prjId, groupId, strBoxId, agentInfo.getId(j))) ;
			}
		}
		
		return result ;
	}
	
	public static Object reloadBox(String prjId, String groupId, String boxId)  throws JexException, JexBIZException
	{
		JSONArray result = new JSONArray();
		
		JexReloadableGroupInfo groupInfo = getGroupInfo(JexReloadableType.USER.toString()) ;
		
		JexReloadableBoxInfo boxInfo = groupInfo.getBoxInfo(groupId) ;
		// Only agents that reported the group on this box are asked; an unknown box gives no
		// events and an empty array.
		JexReloadableAgentInfo agentInfo = boxInfo.getAgentInfo(boxId) ;
		for(int j=0; j<agentInfo.size(); j++)
		{
			processResult(result, reloadAgent(JexReloadableType.USER, prjId, groupId, boxId, agentInfo.getId(j))) ;
		}
		
		return result ;
	}
	
	public static Object reloadAgent(String prjId, String groupId, String boxId, String agentId)  throws JexException, JexBIZException
	{
		return processResult(new JSONArray(), reloadAgent(JexReloadableType.USER, prjId, groupId, boxId, agentId)) ;
	}
	
	private static JSONArray processResult(JSONArray result, Object obj)
	{
		if(result == null) result = new JSONArray() ;
		if(obj instanceof JSONArray)
		{
			JSONArray arrayTmp = (JSONArray)obj ;
			JSONObject jsonTmp = null ;
			for(int i=0; i<arrayTmp.size(); i++)
			{
				jsonTmp = arrayTmp.getJSONObject(i) ;
				// Each RESULT entry is read as an object keyed by listener class name; only arrays
				// under JexReloadableManager's name are merged, and other entries are dropped.
				if(jsonTmp.get(JexReloadableManager.class.getName()) instanceof JSONArray)
				{
					result.addAll(jsonTmp.getJSONArray(JexReloadableManager.class.getName())) ;
				}
			}
			return result ;
		}
		else if(obj instanceof JSONObject)
		{
			// A placeholder error record from reloadAgent is appended as it is.
			result.add(obj) ;
		}
		return result ;
	}
	
	private static Object reloadAgent(JexReloadableType reloadType, String prjId, String groupId, String boxId, String agentId)  throws JexException, JexBIZException
	{
		JexAgentReloadableEvent event = new JexAgentReloadableEvent(prjId, boxId, agentId) ;
		JSONObject command = new JSONObject() ;
		command.put("TYPE", reloadType.toString()) ;
		command.put("TARGET", groupId) ;
		event.setEventCommand(command) ;
		JSONObject response = JexAgentEventManager.getInstance().processServerEvent(event) ;
		System.out.println("Event 처리결과. :: " + response) ;
		// A failed response becomes a record shaped like the client's, with -- in place of class
		// and times, so callers get one uniform list.
		if(JexAgentUtil.isError(response))
		{
			System.out.println("Event 오류 처리 시작") ;
			JSONObject record = new JSONObject() ;
			record.put("BOX", boxId) ;
			record.put("AGENT", agentId) ;
			record.put("CLASS", "--") ;
			record.put("TIME1", "--") ;
			record.put("TIME2", "--") ;
			record.put("CODE", JexAgentUtil.getErrorCode(response)) ;
			record.put("ERR", JexAgentUtil.getErrorMessage(response)) ;
			return record ;
		}
		// On success the reply's RESULT is returned unchanged for processResult to unpack.
		return response.get("RESULT") ;
	}
}
