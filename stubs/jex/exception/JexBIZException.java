// Stands in for the framework's business exception.
package jex.exception;

public class JexBIZException extends Exception
{
}
