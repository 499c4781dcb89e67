package jex.agent.event.reload;

import static org.junit.Assert.*;

import org.junit.Test;

import jex.JexContextManager;
import jex.agent.event.reload.client.JexReloadableManager;
import jex.agent.event.reload.server.JexServerReloadManager;
import jex.json.JSONArray;

/**
 * Shutdown ends the manager for the whole JVM, so it runs in a JVM of its own (see pom.xml).
 */
public class ShutdownTest
{
	@Test
	public void shutdownEmptiesThePoolAndWithdrawsTheReport() throws Exception
	{
		JexReloadableManager.addListener(new SampleReloadable(JexReloadableType.USER, "MENU", "Menu")) ;
		assertEquals(1, JexServerReloadManager.getGroupInfo("USER").size()) ;

		JexContextManager.destroy() ;
		assertEquals(0, JexServerReloadManager.getGroupInfo("USER").size()) ;
		assertEquals(0, ((JSONArray)JexServerReloadManager.reloadAgent("PRJ", "MENU", "BOX01", "AGENT01")).size()) ;
		JexReloadableManager.addListener(new SampleReloadable(JexReloadableType.USER, "CODE", "Codes")) ;
		assertEquals(0, JexServerReloadManager.getGroupInfo("USER").size()) ;
	}
}
