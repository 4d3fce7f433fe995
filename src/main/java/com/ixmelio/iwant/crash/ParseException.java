/*
 * An AppException subtype with no state, told apart only by its type.
 */
package com.ixmelio.iwant.crash;

public final class ParseException extends AppException
{
	public ParseException()
	{
		super();
	}
}
