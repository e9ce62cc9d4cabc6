/****************************************  StandInInstrument ****************************************
 *	STAND-IN for the HDCP compliance test instrument, a device that no machine here has.
 *	Run: java stubs/StandInInstrument.java [port]   (default 2001, the instrument's command port;
 *	0 takes a free port, printed at the start)
 *
 *	It serves RemoteInstrument's line protocol over TCP: one command a line, one reply a line,
 *	the value or "ERR <number>".  It holds the PCP settings, all starting at 0, one state for
 *	every client:  "CPTX:NAME?" answers the stored value, "CPTX:NAME value" stores the value and
 *	answers it.  Any other command is refused with error 1, a setting with a missing or extra
 *	argument with error 4, and "ERRY?" answers the number of the last error.  Each command it
 *	receives is printed.
 *********************************************************************************************/
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class StandInInstrument
{
	private static Map<String, String> m_settings = new HashMap<String, String>();
	private static int m_lastError = 0;

	public static void main(String[] args) throws IOException
	{
		for (String name : "RPFT ROOR RPAS RHPD SRFT SNAS SOOR CRIP WAIN SDCZ SKSV SRAC RKSV DUTT OESS".split(" "))
			m_settings.put(name, "0");
		ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 2001);
		System.out.println("listening on port " + server.getLocalPort());
		while (true)
		{
			Socket client = server.accept();
			new Thread(() -> serve(client)).start();
		}
	}

	private static void serve(Socket client)
	{
		String who = client.getRemoteSocketAddress().toString();
		System.out.println("connected: " + who);
		try (client; BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
				PrintWriter out = new PrintWriter(client.getOutputStream(), true))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				System.out.println(who + " < " + line);
				out.print(answer(line.trim()) + "\n");
				out.flush();
			}
		}
		catch (IOException e)
		{
			System.out.println(who + " ! " + e.getMessage());
		}
		System.out.println("closed: " + who);
	}

	private static synchronized String answer(String command)
	{
		if (command.equals("ERRY?"))
			return "" + m_lastError;
		String[] words = command.split("\\s+");
		boolean query = words[0].endsWith("?");
		String name = words[0].substring(words[0].indexOf(':') + 1, words[0].length() - (query ? 1 : 0));
		if (!words[0].startsWith("CPTX:") || !m_settings.containsKey(name))
			return error(1);
		if (words.length != (query ? 1 : 2))
			return error(4);
		if (!query)
			m_settings.put(name, words[1]);
		return m_settings.get(name);
	}

	private static String error(int number)
	{
		m_lastError = number;
		return "ERR " + number;
	}
}
