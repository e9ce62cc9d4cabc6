package com.ixvodex.std;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/****************************************  SocketConnection ****************************************
 *	The TCP line to the instrument.  The address is "host", which reaches the instrument's
 *	command port, or "host:port".  Each command is one line, answered by one line.
 *********************************************************************************************/
public class SocketConnection
{
	// The instrument's command port, used when the address names none
	public static final int DEFAULT_PORT = 2001;

	private String m_address;
	private Socket m_socket;
	private BufferedReader m_in;
	private Writer m_out;

	public SocketConnection(String address)
	{
		m_address = address;
	}

	// A port that is not a number or out of range throws IllegalArgumentException
	void open() throws IOException
	{
		int colon = m_address.lastIndexOf(':');
		if (colon < 0)
			m_socket = new Socket(m_address, DEFAULT_PORT);
		else
			m_socket = new Socket(m_address.substring(0, colon), Integer.parseInt(m_address.substring(colon + 1)));
		m_in = new BufferedReader(new InputStreamReader(m_socket.getInputStream(), StandardCharsets.UTF_8));
		m_out = new OutputStreamWriter(m_socket.getOutputStream(), StandardCharsets.UTF_8);
	}

	boolean isOpen()
	{
		return m_socket != null && !m_socket.isClosed();
	}

	// Sends one line and returns the line that answers it
	String exchange(String line) throws IOException
	{
		m_out.write(line + "\n");
		m_out.flush();
		String reply = m_in.readLine();
		if (reply == null)
			throw new EOFException("The instrument closed the connection");
		return reply;
	}

	void close()
	{
		try
		{
			if (m_socket != null)
				m_socket.close();
		}
		catch (IOException e)
		{
			// the socket is given up either way
		}
	}

	public String toString()
	{
		return m_address;
	}
}
