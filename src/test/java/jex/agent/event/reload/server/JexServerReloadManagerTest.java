/*
 * Tests the server reload manager in one JVM, where this JVM is the only agent the in-process
 * JexAgentEventManager can reach. Items registered through JexReloadableManager are expected under
 * this agent's BOX01/AGENT01, while report() writes other agents' USER reports straight into the
 * event manager. Tests then check the group, box and agent listing and the records that reloads
 * return. Both managers are static and shared by every test, so tearDown withdraws each item and
 * report a test made.
 */
package jex.agent.event.reload.server;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import jex.agent.event.JexAgentEventAdapter;
import jex.agent.event.JexAgentEventType;
import jex.agent.event.reload.IJexReloadable;
import jex.agent.event.reload.JexAgentReloadableEvent;
import jex.agent.event.reload.JexReloadableType;
import jex.agent.event.reload.SampleReloadable;
import jex.agent.event.reload.client.JexReloadableManager;
import jex.agent.event.server.JexAgentEventManager;
import jex.json.JSONArray;
import jex.json.JSONObject;

/**
 * The jobs as the program joins them: items registered on this agent (BOX01/AGENT01), other
 * agents reporting to the stand-in server, and JexServerReloadManager listing and reloading.
 */
public class JexServerReloadManagerTest
{
	/**
	 * Key under which report() files and tearDown withdraws other agents' reports.
	 */
	private static final String TYPE = JexAgentEventType.EVENT_RELOADABLE.toString() ;
	/**
	 * The client event manager keys each listener's result by the listener's class name, so reload
	 * records are looked up under this name.
	 */
	private static final String MANAGER = JexReloadableManager.class.getName() ;
	/**
	 * Class name expected in records and listings for items this JVM registers.
	 */
	private static final String SAMPLE = SampleReloadable.class.getName() ;

	private List<IJexReloadable> _added = new LinkedList<IJexReloadable>() ;
	private List<String[]> _reported = new LinkedList<String[]>() ;

	@After
	public void tearDown()
	{
		for (IJexReloadable reload : _added) JexReloadableManager.removeListener(reload) ;
		// Null infos removes the agent's entry, so the next test sees no leftover report.
		for (String[] agent : _reported) JexAgentEventManager.getInstance().updateAgentInfo(TYPE, agent[0], agent[1], null) ;
	}

	/**
	 * Registers the item and remembers it for tearDown.
	 */
	private SampleReloadable add(JexReloadableType type, String id, String name)
	{
		SampleReloadable reload = new SampleReloadable(type, id, name) ;
		add(reload) ;
		return reload ;
	}

	private void add(IJexReloadable reload)
	{
		JexReloadableManager.addListener(reload) ;
		_added.add(reload) ;
	}

	/** Another agent's report of USER items, each ID:NAME:CLASS. */
	private void report(String boxId, String agentId, String... items)
	{
		// Builds [{"ID":"USER","ITEM":[...]}], with "MENU:Menu:a.X" becoming
		// {"ID":"MENU","NAME":"Menu","CLASS":"a.X"}. split(":") has no limit, so each item needs
		// exactly the three fields.
		JSONArray list = new JSONArray() ;
		for (String text : items)
		{
			String[] parts = text.split(":") ;
			JSONObject item = new JSONObject() ;
			item.put("ID", parts[0]) ;
			item.put("NAME", parts[1]) ;
			item.put("CLASS", parts[2]) ;
			list.add(item) ;
		}
		JSONObject group = new JSONObject() ;
		group.put("ID", "USER") ;
		group.put("ITEM", list) ;
		JSONArray infos = new JSONArray() ;
		infos.add(group) ;
		// A later report from the same box and agent replaces the earlier one.
		JexAgentEventManager.getInstance().updateAgentInfo(TYPE, boxId, agentId, infos) ;
		_reported.add(new String[] { boxId, agentId }) ;
	}

	/**
	 * The event manager runs this JVM's listeners only when the event's box and agent match this
	 * JVM. A matching event's RESULT is a JSONArray of {listener class name: result}.
	 */
	private static Object processServerEvent(JexAgentEventAdapter event, Object command)
	{
		event.setEventCommand(command) ;
		return JexAgentEventManager.getInstance().processServerEvent(event).get("RESULT") ;
	}

	@Test
	public void registeredItemsAreListed()
	{
		add(JexReloadableType.USER, "MENU", "Menu") ;
		JexReloadableGroupInfo groups = JexServerReloadManager.getGroupInfo("USER") ;
		assertEquals(1, groups.size()) ;
		assertEquals("MENU", groups.getId(0)) ;
		assertEquals("Menu", groups.getName("MENU")) ;
	}

	@Test
	public void unregisteredItemIsNoLongerListed()
	{
		SampleReloadable menu = add(JexReloadableType.USER, "MENU", "Menu") ;
		add(JexReloadableType.USER, "CODE", "Codes") ;
		JexReloadableManager.removeListener(menu) ;
		JexReloadableGroupInfo groups = JexServerReloadManager.getGroupInfo("USER") ;
		assertEquals(1, groups.size()) ;
		assertEquals("CODE", groups.getId(0)) ;
	}

	@Test
	public void reloadEventReloadsMatchingItemsOfItsType()
	{
		// Two USER items share ID MENU, and CODE and the BIZ_SYSTEM MENU item are decoys. Only the
		// two USER MENU items should be reloaded, giving two records.
		SampleReloadable menu = add(JexReloadableType.USER, "MENU", "Menu") ;
		SampleReloadable cache = add(JexReloadableType.USER, "MENU", "Menu-cache") ;
		SampleReloadable code = add(JexReloadableType.USER, "CODE", "Codes") ;
		SampleReloadable biz = add(JexReloadableType.BIZ_SYSTEM, "MENU", "Menu") ;

		// The command is JSON text naming the type and target. result.get(0) is the reload
		// listener's entry.
		JSONArray result = (JSONArray)processServerEvent(new JexAgentReloadableEvent("PRJ", "BOX01", "AGENT01"), "{\"TYPE\":\"USER\",\"TARGET\":\"MENU\"}") ;
		JSONArray records = ((JSONObject)result.get(0)).getJSONArray(MANAGER) ;
		assertEquals(2, records.size()) ;
		for (int i = 0; i < records.size(); i++)
		{
			JSONObject record = records.getJSONObject(i) ;
			assertEquals("0000", record.getString("CODE")) ;
			assertEquals("BOX01", record.getString("BOX")) ;
			assertEquals("AGENT01", record.getString("AGENT")) ;
			assertEquals(SAMPLE, record.getString("CLASS")) ;
			// TIME2 must be a date and time to the second, such as "YYYY-MM-DD HH:MM:SS" filled
			// with digits.
			assertTrue(record.getString("TIME2").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) ;
			assertNotEquals(record.getString("TIME1"), record.getString("TIME2")) ;
		}
		assertTrue(menu.getLastReloadTime() > 0 && cache.getLastReloadTime() > 0) ;
		assertEquals(0, code.getLastReloadTime() + biz.getLastReloadTime()) ;
	}

	@Test
	public void otherEventsAndBadCommandsGiveNoRecords()
	{
		add(JexReloadableType.USER, "MENU", "Menu") ;
		// Listeners' null results are dropped, so an empty array means the reload listener answers
		// nothing to an event of another type.
		assertEquals(0, ((JSONArray)processServerEvent(new JexAgentEventAdapter("Other", "PRJ", "BOX01", "AGENT01"), null)).size()) ;
		// Unparsable text and an unknown TYPE must still give the listener's entry, but with no
		// records.
		for (String command : Arrays.asList("not json", "{\"TYPE\":\"NONE\",\"TARGET\":\"MENU\"}"))
		{
			JSONArray result = (JSONArray)processServerEvent(new JexAgentReloadableEvent("PRJ", "BOX01", "AGENT01"), command) ;
			assertEquals(0, ((JSONObject)result.get(0)).getJSONArray(MANAGER).size()) ;
		}
	}

	@Test
	public void failingReloadGivesErrorRecord() throws Exception
	{
		// Overrides reload() to throw, so the record's error fields can be checked.
		add(new SampleReloadable(JexReloadableType.USER, "MENU", "Menu")
		{
			public void reload() throws Throwable
			{
				throw new IllegalStateException("menu table is gone") ;
			}
		}) ;
		JSONObject record = ((JSONArray)JexServerReloadManager.reloadAgent("PRJ", "MENU", "BOX01", "AGENT01")).getJSONObject(0) ;
		// A failed reload is expected as code 9999 with the exception message in ERR and no TIME2.
		assertEquals("9999", record.getString("CODE")) ;
		assertTrue(record.getString("ERR").contains("menu table is gone")) ;
		assertNull(record.get("TIME2")) ;
	}

	@Test
	public void browseGroupBoxAndAgent()
	{
		add(JexReloadableType.USER, "MENU", "Menu") ;
		add(JexReloadableType.USER, "CODE", "Codes") ;
		JexReloadableGroupInfo groups = JexServerReloadManager.getGroupInfo("USER") ;
		// Group IDs come back sorted: CODE precedes MENU although MENU was registered first.
		assertEquals(Arrays.asList("CODE", "MENU"), Arrays.asList(groups.getId(0), groups.getId(1))) ;
		assertEquals(1, groups.getBoxCount("MENU")) ;
		JexReloadableBoxInfo boxes = groups.getBoxInfo("MENU") ;
		assertEquals(1, boxes.size()) ;
		assertEquals("BOX01", boxes.getId(0)) ;
		assertEquals(1, boxes.getAgentCount("BOX01")) ;
		JexReloadableAgentInfo agents = boxes.getAgentInfo("BOX01") ;
		assertEquals(1, agents.size()) ;
		// getClassName gives a list, one entry per distinct class.
		assertEquals(Arrays.asList(SAMPLE), agents.getClassName(agents.getId(0))) ;
	}

	@Test
	public void listingsOfTwoBoxesWithSeveralAgents()
	{
		// The BIZ_SYSTEM item makes this agent report a non-USER group. AGENT7 repeats MENU with
		// class a.X, and AGENT3 reports CODE twice under different names.
		add(JexReloadableType.BIZ_SYSTEM, "BIZ", "Biz") ;
		report("BOX09", "AGENT7", "MENU:Menu:a.X", "MENU:Menu:a.Y", "MENU:Menu:a.X") ;
		report("BOX09", "AGENT3", "MENU:Menu:a.Z", "CODE:Codes:a.X", "CODE:Codes-old:a.X") ;
		report("BOX05", "AGENT1", "MENU:Menu:a.X") ;

		JexReloadableGroupInfo groups = JexServerReloadManager.getGroupInfo("USER") ;
		assertEquals(Arrays.asList("CODE", "MENU"), Arrays.asList(groups.getId(0), groups.getId(1))) ;
		assertEquals(2, groups.size()) ;
		assertEquals("Codes", groups.getName("CODE")) ;
		// MENU is reported from BOX05 and BOX09, so it has two boxes.
		assertEquals(2, groups.getBoxCount("MENU")) ;
		// BIZ is not a USER group, so there is no box info for it at all.
		assertNull(groups.getBoxInfo("BIZ")) ;

		JexReloadableBoxInfo boxes = groups.getBoxInfo("MENU") ;
		assertEquals(2, boxes.size()) ;
		assertEquals(Arrays.asList("BOX05", "BOX09"), Arrays.asList(boxes.getId(0), boxes.getId(1))) ;
		assertEquals(2, boxes.getAgentCount("BOX09")) ;
		// Only AGENT3 reports CODE in BOX09.
		assertEquals(1, groups.getBoxInfo("CODE").getAgentCount("BOX09")) ;

		JexReloadableAgentInfo agents = boxes.getAgentInfo("BOX09") ;
		// Agent IDs come back sorted, so AGENT3 precedes AGENT7.
		assertEquals(Arrays.asList("AGENT3", "AGENT7"), Arrays.asList(agents.getId(0), agents.getId(1))) ;
		// AGENT7 reported a.X twice, yet it is listed once, with a.X before a.Y.
		assertEquals(Arrays.asList("a.X", "a.Y"), agents.getClassName("AGENT7")) ;
		// A box with no MENU item gives an empty agent info rather than null.
		assertEquals(0, boxes.getAgentInfo("BOX01").size()) ;
	}

	@Test
	public void reloadGroupReachesEveryAgentOfItsBoxes() throws Exception
	{
		add(JexReloadableType.USER, "MENU", "Menu") ;
		report("BOX09", "AGENT01", "MENU:Menu:a.X") ;
		// This agent's MENU reload comes first. BOX09/AGENT01 is not this JVM, so the event
		// manager answers code 9001 with a "not connected" message.
		JSONArray records = (JSONArray)JexServerReloadManager.reloadGroup("PRJ", "MENU") ;
		assertEquals(2, records.size()) ;
		assertEquals("0000", records.getJSONObject(0).getString("CODE")) ;
		JSONObject unreachable = records.getJSONObject(1) ;
		assertEquals("BOX09", unreachable.getString("BOX")) ;
		// The unreachable agent's record has no class to name, so CLASS is "--".
		assertEquals("--", unreachable.getString("CLASS")) ;
		assertNotEquals("0000", unreachable.getString("CODE")) ;
		assertTrue(unreachable.getString("ERR").contains("not connected")) ;
	}

	@Test
	public void reloadBoxReachesOnlyThatBox() throws Exception
	{
		add(JexReloadableType.USER, "MENU", "Menu") ;
		report("BOX09", "AGENT01", "MENU:Menu:a.X") ;
		// BOX09 also reports MENU, but only the BOX01 agent is addressed, so there is one record.
		JSONArray records = (JSONArray)JexServerReloadManager.reloadBox("PRJ", "MENU", "BOX01") ;
		assertEquals(1, records.size()) ;
		assertEquals(SAMPLE, records.getJSONObject(0).getString("CLASS")) ;
	}

	@Test
	public void reloadAgentAddressesOneAgent() throws Exception
	{
		add(JexReloadableType.USER, "MENU", "Menu") ;
		JSONArray records = (JSONArray)JexServerReloadManager.reloadAgent("PRJ", "MENU", "BOX01", "AGENT01") ;
		assertEquals(1, records.size()) ;
		assertEquals("0000", records.getJSONObject(0).getString("CODE")) ;
		// AGENT02 in BOX01 is not this JVM's agent, and the not-connected message names both the
		// box and the agent.
		JSONObject unreachable = ((JSONArray)JexServerReloadManager.reloadAgent("PRJ", "MENU", "BOX01", "AGENT02")).getJSONObject(0) ;
		assertEquals("AGENT02", unreachable.getString("AGENT")) ;
		assertTrue(unreachable.getString("ERR").contains("BOX01") && unreachable.getString("ERR").contains("AGENT02")) ;
	}
}
