/*
 * Checks how RemoteInstrument turns replies and failures into InstrumentResponse values, against a
 * fresh StandIn process for each test. ERR replies become error numbers. Sending without a
 * connection gives 20000, and a dropped line gives 20003 and disconnects. A failed connect throws
 * InstrumentException.
 */
package com.ixvodex.std;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RemoteInstrumentTest
{
	private StandIn m_standIn;

	@BeforeEach
	void start() throws Exception
	{
		m_standIn = new StandIn();
	}

	@AfterEach
	void stop()
	{
		m_standIn.close();
	}

	@Test
	void refusedCommandGivesItsErrorNumber() throws Exception
	{
		RemoteInstrument instrument = m_standIn.connect();
		InstrumentResponse response = instrument.sendCmd("CPTX:NOPE?");
		assertTrue(response.isError());
		// NOPE is not a known setting, so the reply "ERR 1" loses its prefix and gives 1.
		assertEquals("1", response.getResponse());
		response = instrument.sendCmd("ERRY?");
		// ERRY? answers the last error number as a plain value, so this reply is not an error.
		assertFalse(response.isError());
		assertEquals("1", response.getResponse());
	}

	@Test
	void commandWhileNotConnectedGives20000() throws Exception
	{
		RemoteInstrument instrument = new RemoteInstrument(new SocketConnection(m_standIn.address), new SystemConsole());
		assertEquals("20000", instrument.sendCmd("CPTX:SKSV?").getResponse());
		instrument.connect();
		instrument.disconnect();
		instrument.disconnect();
		InstrumentResponse response = instrument.sendCmd("CPTX:SKSV?");
		assertTrue(response.isError());
		assertEquals("20000", response.getResponse());
	}

	@Test
	void lineThatFailsGives20003() throws Exception
	{
		RemoteInstrument instrument = m_standIn.connect();
		// Destroying the process makes the next exchange throw an IOException, which sendCmd
		// answers with 20003 after disconnecting.
		m_standIn.close();
		InstrumentResponse response = instrument.sendCmd("CPTX:SKSV?");
		assertTrue(response.isError());
		assertEquals("20003", response.getResponse());
		assertFalse(instrument.isConnected());
	}

	@Test
	void connectWhereNothingAnswersThrows() throws Exception
	{
		// Nothing listens on a port taken from a just-closed ServerSocket, so the connection is
		// refused.
		int freePort;
		try (ServerSocket socket = new ServerSocket(0))
		{
			freePort = socket.getLocalPort();
		}
		// A port that is not a number makes parseInt throw NumberFormatException, an
		// IllegalArgumentException that connect also wraps.
		for (String address : new String[] {"127.0.0.1:" + freePort, "127.0.0.1:port"})
		{
			RemoteInstrument instrument = new RemoteInstrument(new SocketConnection(address), new SystemConsole());
			assertThrows(InstrumentException.class, instrument::connect);
			assertFalse(instrument.isConnected());
		}
	}
}
