/*
 * Registers one USER SampleReloadable per ID:NAME argument, then walks the server's view of the
 * USER type as groups, boxes and agents, printing counts and class names. It then reloads each
 * group under project PRJ01 and prints each result, shuts the context down and prints how many
 * USER groups remain listed.
 */
package jex.agent.event.reload;

import jex.JexContextManager;
import jex.agent.event.reload.client.JexReloadableManager;
import jex.agent.event.reload.server.JexReloadableAgentInfo;
import jex.agent.event.reload.server.JexReloadableBoxInfo;
import jex.agent.event.reload.server.JexReloadableGroupInfo;
import jex.agent.event.reload.server.JexServerReloadManager;

/**
 * Plays the host: the application registers items given as ID:NAME, an admin console lists and
 * reloads them, then the application shuts down.
 */
public class ReloadExample
{
	public static void main(String[] args) throws Exception
	{
		// With no arguments nothing is registered and main returns after the usage line.
		if (args.length == 0)
		{
			System.out.println("usage: ReloadExample ID:NAME [ID:NAME ...]") ;
			return ;
		}
		for (String arg : args)
		{
			// The limit of 2 keeps any later colons in the name: "MENU:Main:top" gives ID MENU and
			// name "Main:top".
			String[] parts = arg.split(":", 2) ;
			JexReloadableManager.addListener(new SampleReloadable(JexReloadableType.USER, parts[0], parts[1])) ;
		}

		JexReloadableGroupInfo groups = JexServerReloadManager.getGroupInfo("USER") ;
		for (int i = 0; i < groups.size(); i++)
		{
			String groupId = groups.getId(i) ;
			System.out.println("group " + groupId + " (" + groups.getName(groupId) + "): " + groups.getBoxCount(groupId) + " box(es)") ;
			JexReloadableBoxInfo boxes = groups.getBoxInfo(groupId) ;
			for (int j = 0; j < boxes.size(); j++)
			{
				String boxId = boxes.getId(j) ;
				System.out.println("  box " + boxId + ": " + boxes.getAgentCount(boxId) + " agent(s)") ;
				JexReloadableAgentInfo agents = boxes.getAgentInfo(boxId) ;
				for (int k = 0; k < agents.size(); k++)
				{
					System.out.println("    agent " + agents.getId(k) + ": " + agents.getClassName(agents.getId(k))) ;
				}
			}
		}
		for (int i = 0; i < groups.size(); i++)
		{
			System.out.println("reload " + groups.getId(i) + ": " + JexServerReloadManager.reloadGroup("PRJ01", groups.getId(i))) ;
		}

		// The group count printed next is read after shutdown, so it shows whether destroy()
		// withdrew the registered items.
		JexContextManager.destroy() ;
		System.out.println("groups after shutdown: " + JexServerReloadManager.getGroupInfo("USER").size()) ;
	}
}
