// Stands in for the framework's agent utility: this agent's ids and the server's responses.
package jex.agent;

import jex.json.JSONObject;

public class JexAgentUtil
{
	public static String getBoxId()
	{
		return System.getProperty("jex.box.id", "BOX01") ;
	}

	public static String getAgentId()
	{
		return System.getProperty("jex.agent.id", "AGENT01") ;
	}

	public static boolean isError(JSONObject response)
	{
		return !"0000".equals(getErrorCode(response)) ;
	}

	public static String getErrorCode(JSONObject response)
	{
		return response.getString("CODE") ;
	}

	public static String getErrorMessage(JSONObject response)
	{
		return response.getString("MSG") ;
	}
}
