// Stands in for the framework's JSON object, over json-simple.
package jex.json;

import java.util.List;
import java.util.Map;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JSONObject extends org.json.simple.JSONObject
{
	private static final ContainerFactory FACTORY = new ContainerFactory()
	{
		public Map createObjectContainer()
		{
			return new JSONObject() ;
		}

		public List creatArrayContainer()
		{
			return new JSONArray() ;
		}
	} ;

	public static JSONObject fromObject(String text)
	{
		try
		{
			return (JSONObject)new JSONParser().parse(text, FACTORY) ;
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException("not JSON: " + text, e) ;
		}
	}

	public String getString(String key)
	{
		Object value = get(key) ;
		return value == null ? null : value.toString() ;
	}

	public JSONArray getJSONArray(String key)
	{
		return (JSONArray)get(key) ;
	}
}
