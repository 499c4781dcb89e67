// Stands in for the framework's exception.
package jex.exception;

public class JexException extends Exception
{
}
