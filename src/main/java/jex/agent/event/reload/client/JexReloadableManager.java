/*
 * Client-side registry that keeps reloadable items grouped by JexReloadableType in a static table
 * and answers reload events by reloading the items whose id matches the requested target. Creating
 * the single instance registers it as a context listener, whose destroy callback clears the table
 * and unregisters it, and as an agent event listener. Adding or removing an item changes the table
 * under a lock and then calls updateEventListener. Each reload event carries a TYPE and a TARGET,
 * and every matching item yields a JSON record of its reload times and a result code, while
 * getInfos reports the whole table.
 */
package jex.agent.event.reload.client;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import jex.IJexContextListener;
import jex.JexContextManager;
import jex.agent.JexAgentUtil;
import jex.agent.event.IJexAgentEventListener;
import jex.agent.event.JexAgentEvent;
import jex.agent.event.JexAgentEventType;
import jex.agent.event.client.JexAgentClientEventManager;
import jex.agent.event.reload.IJexReloadable;
import jex.agent.event.reload.JexAgentReloadableEvent;
import jex.agent.event.reload.JexReloadableType;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.util.DateTime;
import jex.util.StringUtil;

/**
 * <p>
 * Agent 인터페이스를 이용하여 사용자 회면을 리로드하기 위한 용도로 사용한다.
 * </p>
 *
 */
public class JexReloadableManager implements IJexAgentEventListener
{
	private final static JexLogger LOG = JexLogFactory.getLogger(JexReloadableManager.class) ;
	
	/**
	 * Created when the class loads, so the constructor's two registrations happen once per class
	 * loading.
	 */
	private static JexReloadableManager _instance = new JexReloadableManager() ;

	/**
	 * Shared table from type to its items; a type's vector is created on its first add and stays,
	 * possibly empty, after removals until destroy clears the table.
	 */
	private static Hashtable<JexReloadableType, Vector<IJexReloadable>> POOL = new Hashtable<JexReloadableType, Vector<IJexReloadable>>() ;

	/**
	 * Guards changes to the table and the getInfos walk; processEvent reads without it and loops
	 * over a copy instead.
	 */
	private ReentrantLock _lock = new ReentrantLock() ;

	private JexReloadableManager()
	{
		JexContextManager.addJexContextListener(new IJexContextListener()
		{

			public void contextInitialized()
			{

			}

			public void contextDestroyed()
			{
				destroy() ;
			}

		}) ;
		
		JexAgentClientEventManager.addEventListener(this) ;
	}
	
	public void destroy()
	{
		try
		{
			POOL.clear() ;
		}
		catch (Throwable e)
		{}
		JexAgentClientEventManager.removeEventListener(this) ;
	}
	/**
	 * 리로드 객체를 추가한다.
	 * 
	 * @param reload
	 */
	public static void addListener(IJexReloadable reload)
	{
		_instance.addListenerImpl(reload) ;
	}

	/**
	 * Items are appended with no duplicate check, so adding the same object twice makes it reload
	 * twice for each matching event.
	 */
	private synchronized void addListenerImpl(IJexReloadable reload)
	{
		try
		{
			_lock.lock();
			Vector<IJexReloadable> vect = POOL.get(reload.getReloadableType()) ;
			if (vect == null)
			{
				vect = new Vector<IJexReloadable>() ;
				POOL.put(reload.getReloadableType(), vect) ;
			}
			vect.add(reload) ;
		}
		finally
		{
			_lock.unlock();
		}
		
		JexAgentClientEventManager.updateEventListener(this) ;
	}

	public static void removeListener(IJexReloadable reload)
	{
		_instance.removeListenerImpl(reload) ;
	}

	public synchronized void removeListenerImpl(IJexReloadable reload)
	{
		try
		{
			_lock.lock();
			Vector<IJexReloadable> vect = POOL.get(reload.getReloadableType()) ;
			// An item whose type was never added is ignored; Vector.remove drops only the first
			// equal entry.
			if (vect != null)
			{
				vect.remove(reload) ;
			}
		}
		finally
		{
			_lock.unlock();
		}		
		JexAgentClientEventManager.updateEventListener(this) ;
	}

	private Object processEvent(JexAgentEvent event)
	{
		JSONArray result = new JSONArray();
		try
		{
			// Any other event class yields null rather than an empty array.
			if (event instanceof JexAgentReloadableEvent == false) return null ;

			JSONObject json = null ;
			// The command may arrive as JSON text or as a parsed JSONObject; the server manager in
			// this package sends a JSONObject holding TYPE and TARGET.
			if (event.getEventCommand() instanceof String)
			{
				json = JSONObject.fromObject((String) event.getEventCommand()) ;
			}
			else if (event.getEventCommand() instanceof JSONObject)
			{
				json = (JSONObject) event.getEventCommand() ;
			}

			// An unknown TYPE makes valueOf throw; the outer catch logs it and the empty array is
			// returned.
			JexReloadableType reloadType = JexReloadableType.valueOf(json.getString("TYPE")) ;
			
			Vector<IJexReloadable> vect = POOL.get(reloadType);

			// With no items of that type the method falls through and returns the empty array.
			if (vect != null)
			{
				String strTarget = json.getString("TARGET");
				JSONObject record = new JSONObject() ;
				// A copy, so that an add or remove on another thread cannot break the loop.
				for (IJexReloadable reload : new Vector<IJexReloadable>(vect))
				{
					// Items match by getId against TARGET, so several items sharing one id are all
					// reloaded and each adds its own record.
					if (strTarget.equals(reload.getId()))
					{
						try
						{
							record = new JSONObject() ;
							record.put("BOX", JexAgentUtil.getBoxId()) ;
							record.put("AGENT", JexAgentUtil.getAgentId()) ;
							record.put("CLASS", reload.getClass().getName()) ;
							// TIME1 and TIME2 are the last reload time read before and after
							// reload(), so an implementation that updates its time shows two
							// different values.
							record.put("TIME1", DateTime.getInstance().getDate(reload.getLastReloadTime(), "YYYY-MM-DD HH24:MI:SS"));
							reload.reload();
							record.put("TIME2", DateTime.getInstance().getDate(reload.getLastReloadTime(), "YYYY-MM-DD HH24:MI:SS")) ;
							// Code 0000 marks success; on failure the record keeps the fields set
							// before the throw, gets code 9999 and the error text, and is still
							// added.
							record.put("CODE", "0000") ;
						}
						catch (Throwable t)
						{
							if(LOG.isError()) LOG.error(t) ;
							record.put("CODE", "9999") ;
							// 서버에 에러 정보 전송
							record.put("ERR", StringUtil.toString(t)) ;
						}
						result.add(record) ;
					}
				}
				return result ;
			}

		}
		catch (Throwable t)
		{
			if(LOG.isError()) LOG.error(t) ;
		}
		return result ;
	}

	/**
	 * Lists, for each type in the table, every item's id, name, raw long reload time and class, in
	 * the ID and ITEM shape that the server-side info classes parse.
	 */
	public Object getInfos()
	{
		try
		{
			_lock.lock();
			JSONArray result = new JSONArray();
			JSONObject record = null ;
			JSONArray lists = null ;
			JSONObject item = null ;
			if (POOL != null)
			{
				Enumeration<JexReloadableType> enu = POOL.keys() ;
				JexReloadableType reloadType = null ;
				Vector<IJexReloadable> vect = null ;

				while (enu != null && enu.hasMoreElements())
				{
					reloadType = enu.nextElement() ;
					if (reloadType == null) continue ;
					vect = POOL.get(reloadType) ;
					if (vect == null) continue ;

					record = new JSONObject() ;
					result.add(record) ;
					record.put("ID", reloadType.toString());

					lists = new JSONArray() ;
					record.put("ITEM", lists) ;

					for (IJexReloadable reload : vect)
					{
						item = new JSONObject() ;
						lists.add(item) ;
						
						item.put("ID", reload.getId()) ;
						item.put("NAME", reload.getName()) ;
						item.put("TIME", String.valueOf(reload.getLastReloadTime())) ;
						item.put("CLASS", reload.getClass().getName()) ;
					}
				}
			}
			return result;
		}
		finally
		{
			_lock.unlock();
		}
	}

	/* (non-Javadoc)
	 * @see jex.agent.event.IJexAgentEventListener#agentPerformed(jex.agent.event.JexAgentEvent)
	 */
	public Object agentPerformed(JexAgentEvent e)
	{
		// Returns null for any other event class.
		if(e instanceof JexAgentReloadableEvent)
			return processEvent(e) ;
		return null ;
	}

	/* (non-Javadoc)
	 * @see jex.agent.event.IJexAgentEventListener#getType()
	 */
	public JexAgentEventType getType() {
		return JexAgentEventType.EVENT_RELOADABLE;
	}

}
