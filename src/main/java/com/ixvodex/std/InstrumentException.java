/*
 * Checked exception that RemoteInstrument.connect throws, with the address and the cause's
 * message, when the connection cannot be opened.
 */
package com.ixvodex.std;

/****************************************  InstrumentException ****************************************
 *	Thrown when the instrument cannot be reached.
 *********************************************************************************************/
public class InstrumentException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InstrumentException(String message)
	{
		super(message);
	}
}
