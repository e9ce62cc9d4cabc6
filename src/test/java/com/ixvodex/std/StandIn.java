package com.ixvodex.std;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Runs stubs/StandInInstrument.java as its own process on a free port, for the tests. */
public class StandIn implements AutoCloseable
{
	private Process m_process;
	private BlockingQueue<String> m_output = new LinkedBlockingQueue<String>();
	public final String address;

	public StandIn() throws IOException
	{
		m_process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandInInstrument.java", "0")
				.redirectErrorStream(true).start();
		BufferedReader output = new BufferedReader(new InputStreamReader(m_process.getInputStream()));
		String first = output.readLine(); // "listening on port N"
		address = "127.0.0.1:" + first.substring(first.lastIndexOf(' ') + 1);
		Thread reader = new Thread(() ->
		{
			try
			{
				for (String line = output.readLine(); line != null; line = output.readLine())
					m_output.add(line);
			}
			catch (IOException e)
			{
				// the stand-in was stopped
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** True once the stand-in prints a line that starts with prefix, false after 10 s without. */
	public boolean sees(String prefix) throws InterruptedException
	{
		for (String line = m_output.poll(10, TimeUnit.SECONDS); line != null; line = m_output.poll(10, TimeUnit.SECONDS))
			if (line.startsWith(prefix))
				return true;
		return false;
	}

	public RemoteInstrument connect() throws InstrumentException
	{
		RemoteInstrument instrument = new RemoteInstrument(new SocketConnection(address), new SystemConsole());
		instrument.connect();
		return instrument;
	}

	public void close()
	{
		m_process.destroy();
	}
}
