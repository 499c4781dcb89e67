/*
 * Narrows the boxes of one reload group down to those whose agents actually report it, for the
 * server reload calls. Construction runs init once; size, getId and iterator then walk box ids,
 * and getAgentInfo wraps one box's agent-to-class map in a JexReloadableAgentInfo.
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

/**
 * Boxes from the given list that report an item whose ID equals _strGroupId under the check id,
 * together with each agent's distinct CLASS values. Box ids keep first-seen order and are not
 * sorted.
 */
public class JexReloadableBoxInfo
{
	/**
	 * Input boxes; JexReloadableGroupInfo.getBoxInfo builds this list by looking each box id up in
	 * its map.
	 */
	List<JexAgentEventBoxInfo> _listBox = null ;
	String _strGroupId = null;
	List<String> _listBoxId = new LinkedList<String>() ;
	/**
	 * Box id to agent id to distinct class names; filled only by init.
	 */
	Map<String, Map<String, List<String>>> _mapAgentInfo = new HashMap<String, Map<String,List<String>>>() ;
	String _strCheckId = null ;
	
	JexReloadableBoxInfo(String checkId, String groupId, List<JexAgentEventBoxInfo> listBox)
	{
		_listBox = listBox ;
		_strGroupId = groupId ;
		_strCheckId = checkId ;
		init() ;
	}
	
	/**
	 * Parses the getInfos shape. The outer ID must equal _strCheckId and the item ID must equal
	 * _strGroupId before anything is recorded.
	 */
	private void init()
	{
		JSONArray array = null ;
		JSONArray items = null ;
		JSONObject json = null ;
		JSONObject item = null ;
		JexAgentEventAgentInfo agentInfo = null ;
		Map<String, List<String>> mapTmpAgentInfo = null ;
		List<String> listAgentInfo = null ;
		for(JexAgentEventBoxInfo info : _listBox)
		{
			String strAgentId ;
			Enumeration<String> enu = info.keys() ;
			while(enu != null && enu.hasMoreElements())
			{
				strAgentId = enu.nextElement() ;
				agentInfo = info.get(strAgentId) ;
				// Agents whose reported info is not a JSONArray contribute nothing.
				if(agentInfo.getAgentInfo() instanceof JSONArray)
				{
					array = (JSONArray)agentInfo.getAgentInfo() ;
					for(int i=0; i<array.size(); i++)
					{
						json = array.getJSONObject(i) ;
						// The outer entry's ID is the reload type name, such as USER as passed by
						// JexServerReloadManager, not a group id.
						if(_strCheckId.equals(json.getString("ID")))
						{
							items = json.getJSONArray("ITEM") ;
							if(items != null)
							{
								for(int j=0; j<items.size(); j++)
								{
									item = items.getJSONObject(j) ;
									if(_strGroupId.equals(item.getString("ID")))
									{
										String strClass = item.getString("CLASS") ;
										// A box is listed once, on its first matching item, so
										// matches from several agents or items collapse into one
										// entry.
										if(_listBoxId.indexOf(info.getId()) == -1)
										{
											_listBoxId.add(info.getId()) ;
										}
										
										mapTmpAgentInfo = _mapAgentInfo.get(info.getId());
										if(mapTmpAgentInfo == null)
										{
											mapTmpAgentInfo = new HashMap<String, List<String>>() ;
											_mapAgentInfo.put(info.getId(), mapTmpAgentInfo) ;
										}
										
										listAgentInfo = mapTmpAgentInfo.get(strAgentId) ;
										if(listAgentInfo == null)
										{
											listAgentInfo = new LinkedList<String>() ;
											mapTmpAgentInfo.put(strAgentId, listAgentInfo) ;
										}
										
										// The same class under one agent is kept once; different
										// classes are listed separately, so classes A and B
										// reporting group g on one agent give a list of two.
										if(listAgentInfo.indexOf(strClass) == -1) listAgentInfo.add(strClass) ;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	public int size()
	{
		return _listBoxId.size() ;
	}
	
	public Iterator<String> iterator()
	{
		return _listBoxId.iterator() ;
	}
	
	public String getId(int index)
	{
		return _listBoxId.get(index) ;
	}

	public int getAgentCount(String boxId)
	{
		Map<String, List<String>> mapAgent = _mapAgentInfo.get(boxId) ;
		return (mapAgent == null ? 0 : mapAgent.size()) ;
	}
	
	/**
	 * An unknown box gives a wrapper over null, whose size is zero.
	 */
	public JexReloadableAgentInfo getAgentInfo(String boxId)
	{
		Map<String, List<String>> agentInfo = _mapAgentInfo.get(boxId) ;
		return new JexReloadableAgentInfo(agentInfo) ;
	}
}
