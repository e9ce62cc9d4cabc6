package com.ixvodex.std;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/****************************************  StdConnectionManager ****************************************
 *	Keeps the instruments of an owner (a frame, or an applet in its window) and disconnects
 *	each one when the owner's window closes.
 *********************************************************************************************/
public class StdConnectionManager
{
	private List<RemoteInstrument> m_instruments = new ArrayList<RemoteInstrument>();

	public StdConnectionManager(Component owner)
	{
		// The owner itself when it is a window, else the window that holds it
		Component root = SwingUtilities.getRoot(owner);
		if (root instanceof Window)
		{
			((Window) root).addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					for (RemoteInstrument instrument : m_instruments)
						instrument.disconnect();
				}
			});
		}
	}

	public void addInstrument(RemoteInstrument instrument)
	{
		m_instruments.add(instrument);
	}
}
