package com.ixvodex.std;

import java.io.IOException;

/****************************************  RemoteInstrument ****************************************
 *	The instrument reached over a SocketConnection.  A reply is the value asked for, or
 *	"ERR <number>" when the instrument refuses the command.  Each command and reply is written
 *	on the console.
 *
 *	Methods:
 *		public void connect()  -- Opens the connection, throws InstrumentException if nothing answers
 *		public InstrumentResponse sendCmd(String)  -- Sends one command and returns its reply.  When not
 *			connected the reply is error 20000, when the line fails error 20003.
 *		public void disconnect()  -- Closes the connection; safe to call again
 *********************************************************************************************/
public class RemoteInstrument
{
	// The program's own error numbers, as printed by HDCPGUI.printGeneratorError
	private static final String NOT_CONNECTED = "20000";
	private static final String EXCEPTION_OCCURRED = "20003";

	private SocketConnection m_connection;
	private SystemConsole m_console;

	public RemoteInstrument(SocketConnection connection, SystemConsole console)
	{
		m_connection = connection;
		m_console = console;
	}

	public void connect() throws InstrumentException
	{
		try
		{
			m_connection.open();
		}
		catch (IOException | IllegalArgumentException e)
		{
			throw new InstrumentException("Unable to connect to " + m_connection + ": " + e.getMessage());
		}
	}

	public boolean isConnected()
	{
		return m_connection.isOpen();
	}

	public InstrumentResponse sendCmd(String command)
	{
		if (!isConnected())
			return new InstrumentResponse(NOT_CONNECTED, true);
		m_console.println("> " + command);
		try
		{
			String reply = m_connection.exchange(command);
			m_console.println("< " + reply);
			if (reply.startsWith("ERR "))
				return new InstrumentResponse(reply.substring(4), true);
			return new InstrumentResponse(reply, false);
		}
		catch (IOException e)
		{
			m_console.println("! " + e.getMessage());
			disconnect();
			return new InstrumentResponse(EXCEPTION_OCCURRED, true);
		}
	}

	public void disconnect()
	{
		m_connection.close();
	}
}
