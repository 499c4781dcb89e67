// Stands in for the framework's agent side: keeps this agent's listeners, reports them to the
// agent server and hands them the events that reach this agent.
package jex.agent.event.client;

import java.util.Vector;

import jex.agent.JexAgentUtil;
import jex.agent.event.IJexAgentEventListener;
import jex.agent.event.JexAgentEvent;
import jex.agent.event.server.JexAgentEventManager;
import jex.json.JSONArray;
import jex.json.JSONObject;

public class JexAgentClientEventManager
{
	private static Vector<IJexAgentEventListener> LISTENERS = new Vector<IJexAgentEventListener>() ;

	public static void addEventListener(IJexAgentEventListener listener)
	{
		LISTENERS.add(listener) ;
		updateEventListener(listener) ;
	}

	public static void removeEventListener(IJexAgentEventListener listener)
	{
		LISTENERS.remove(listener) ;
		report(listener, null) ;
	}

	/** Reports the listener's current infos; a listener that is not registered is skipped. */
	public static void updateEventListener(IJexAgentEventListener listener)
	{
		if (LISTENERS.contains(listener)) report(listener, listener.getInfos()) ;
	}

	private static void report(IJexAgentEventListener listener, Object infos)
	{
		JexAgentEventManager.getInstance().updateAgentInfo(listener.getType().toString(), JexAgentUtil.getBoxId(), JexAgentUtil.getAgentId(), infos) ;
	}

	/** Each listener's non-null result, as {listener class name: result}. */
	public static JSONArray processEvent(JexAgentEvent event)
	{
		JSONArray result = new JSONArray() ;
		for (IJexAgentEventListener listener : LISTENERS.toArray(new IJexAgentEventListener[0]))
		{
			Object value = listener.agentPerformed(event) ;
			if (value == null) continue ;
			JSONObject record = new JSONObject() ;
			record.put(listener.getClass().getName(), value) ;
			result.add(record) ;
		}
		return result ;
	}
}
