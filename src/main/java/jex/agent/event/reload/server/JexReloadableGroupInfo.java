/*
 * Summarises, for one reload type, every group id reported by any agent across all boxes, with its
 * name and the list of boxes reporting it. The constructor parses the box map once in init, and
 * lookups afterwards read only the built maps. getBoxInfo hands the matching boxes to
 * JexReloadableBoxInfo for the next level of detail.
 */
package jex.agent.event.reload.server;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jex.agent.event.server.JexAgentEventAgentInfo;
import jex.agent.event.server.JexAgentEventBoxInfo;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.util.StringUtil;

public class JexReloadableGroupInfo
{
	/**
	 * Box id to that box's agent data as given by the caller; kept so getBoxInfo can turn box ids
	 * back into box data.
	 */
	Map<String, JexAgentEventBoxInfo> _map = null ;
	/**
	 * Group id to the NAME from the first item seen with that id; later names for the same id are
	 * ignored.
	 */
	Map<String, String> _mapInfo = new HashMap<String, String>() ;
	List<String> _listGroupIds = new LinkedList<String>() ;
	Map<String, List<String>> _mapBoxInfo = new HashMap<String, List<String>>() ;
	String _strCheckId = null ;
	
	JexReloadableGroupInfo(String checkId, Map<String, JexAgentEventBoxInfo> map)
	{
		_map = map ;
		_strCheckId = checkId ;
		init() ;
	}
	
	private void init()
	{
		Iterator<String> ite = _map.keySet().iterator() ;
		Enumeration<String> enu = null ;
		JexAgentEventBoxInfo boxInfo = null ;
		JexAgentEventAgentInfo agentInfo = null ;
		JSONArray array = null ;
		JSONArray items = null ;
		JSONObject json = null ;
		JSONObject item = null ;
		List<String> listBoxId = null ;
		while(ite != null && ite.hasNext())
		{
			String strBoxId = ite.next() ;
			boxInfo = _map.get(strBoxId) ;
			enu = boxInfo.keys() ;
			while(enu != null && enu.hasMoreElements())
			{
				String strAgentId = enu.nextElement() ;
				agentInfo = boxInfo.get(strAgentId) ;
				if(agentInfo.getAgentInfo() instanceof JSONArray)
				{
					array = (JSONArray)agentInfo.getAgentInfo() ;
					for(int i=0; i<array.size(); i++)
					{
						json = array.getJSONObject(i) ;
						if(_strCheckId.equals(json.getString("ID")))
						{
							items = json.getJSONArray("ITEM") ;
							if(items != null)
							{
								for(int j=0; j<items.size(); j++)
								{
									item = items.getJSONObject(j) ;
									if(_mapInfo.get(item.getString("ID")) == null)
									{	
										_mapInfo.put(item.getString("ID"), item.getString("NAME")) ;
										_listGroupIds.add(item.getString("ID") );
									}
									listBoxId = _mapBoxInfo.get(item.getString("ID")) ;
									if(listBoxId == null)
									{
										listBoxId = new LinkedList<String>() ;
										_mapBoxInfo.put(item.getString("ID") , listBoxId ) ;
									}
									// Each box appears once per group even when several of its
									// agents report that group.
									if(listBoxId.indexOf(strBoxId) == -1) listBoxId.add(strBoxId) ;
								}
							}
						}
					}
				}
			}
		}
		
		// Runs once every box has been read, applying StringUtil.sort to each group's box list and
		// then to the group ids that getId indexes.
		ite = _mapBoxInfo.keySet().iterator() ;
		while(ite != null && ite.hasNext())
		{
			StringUtil.sort(_mapBoxInfo.get(ite.next())) ;
		}
		StringUtil.sort(_listGroupIds) ;
	}
	
	/**
	 * Counts distinct group ids, which matches the length of _listGroupIds because both are filled
	 * together on first sighting.
	 */
	public int size()
	{
		return _mapInfo.size() ;
	}
	
	public Iterator<String> iterator()
	{
		return _listGroupIds.iterator() ;
	}
	
	public String getId(int index)
	{
		return _listGroupIds.get(index) ;
	}
	
	public String getName(String id)
	{
		return _mapInfo.get(id) ;
	}
	
	public int getBoxCount(String groupId)
	{
		List<String> listBoxId = _mapBoxInfo.get(groupId) ;
		return (listBoxId == null ? 0 : listBoxId.size()) ;
	}
	
	public JexReloadableBoxInfo getBoxInfo(String groupId)
	{
		// An unknown group gives null rather than an empty box info.
		if(_mapBoxInfo.get(groupId) == null) return null ; 
		
		List<JexAgentEventBoxInfo> listBox = new LinkedList<JexAgentEventBoxInfo>() ;
		List<String> list = _mapBoxInfo.get(groupId) ;
		for(String s : list) listBox.add(_map.get(s)) ;
		
		return new JexReloadableBoxInfo(_strCheckId, groupId, listBox) ;
	}
	
	protected JexAgentEventBoxInfo getJexAgentEventBoxInfo(String id)
	{
		return _map.get(id) ;
	}
}
