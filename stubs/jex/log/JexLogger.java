// Stands in for the framework's logger, over java.util.logging.
package jex.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class JexLogger
{
	private final Logger _logger ;

	JexLogger(Logger logger)
	{
		_logger = logger ;
	}

	public boolean isError()
	{
		return _logger.isLoggable(Level.SEVERE) ;
	}

	public void error(Throwable t)
	{
		_logger.log(Level.SEVERE, t.toString(), t) ;
	}
}
