// Stands in for the framework's JSON array, over json-simple.
package jex.json;

public class JSONArray extends org.json.simple.JSONArray
{
	public JSONObject getJSONObject(int index)
	{
		return (JSONObject)get(index) ;
	}
}
