/*
 * Read-only view of one box's agents, mapping each agent id to the class names it reported, with
 * agent ids sorted once at construction for index access.
 */
package jex.agent.event.reload.server;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jex.util.StringUtil;

public class JexReloadableAgentInfo
{
	private Map<String, List<String>> _mapAgent = null;
	private List<String> _listAgentId = new LinkedList<String>() ;
	
	JexReloadableAgentInfo(Map<String, List<String>> mapAgent)
	{
		_mapAgent = mapAgent ;
		if(_mapAgent != null)
		{
			Iterator<String> ite = _mapAgent.keySet().iterator() ;
			while(ite.hasNext()) _listAgentId.add(ite.next());
			StringUtil.sort(_listAgentId) ;
		}
	}
	
	public int size()
	{
		return _listAgentId.size() ;
	}
	
	public Iterator<String> iterator()
	{
		return _listAgentId.iterator() ;
	}
	
	public String getId(int num)
	{
		return _listAgentId.get(num) ;
	}
	
	public int getCount(String agent)
	{
		List<String> classList = _mapAgent.get(agent) ;
		return (classList == null ? 0 : classList.size()) ;
	}
	
	/**
	 * Returns a fresh list, so callers may change it without touching the stored data; an unknown
	 * agent gives an empty list.
	 */
	public List<String> getClassName(String agentId)
	{
		List<String> result = new LinkedList<String>() ;
		List<String> listTmp = _mapAgent.get(agentId) ;
		if(listTmp != null) result.addAll(listTmp) ;
		return result ;
	}
}
