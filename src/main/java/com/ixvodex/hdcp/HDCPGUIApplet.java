package com.ixvodex.hdcp;

import com.ixvodex.std.StdConnectionManager;

import java.awt.HeadlessException;

import javax.swing.JApplet;
import javax.swing.JFrame;

/** The main class of the HDCPGUI remote application.
 *  This defines the methods that make it an applet. <br><br>
 */
public class HDCPGUIApplet extends JApplet
{
	private static final long serialVersionUID = 1L;
	HDCPGUI gui;
    
    /** Creates a new instance of HDCPGUIApplet */
    public HDCPGUIApplet() throws HeadlessException 
    {
    }
    
  //start the applet by pointing the GUI at the code base host and adding a panel to the current page
    public void init()
    {
        gui = new HDCPGUI();
        String host = "";
    	try
    	{
    		// Unsigned applets may only connect back to the host they were loaded from, so the
    		// code base host addresses the instrument.
    		host = this.getCodeBase().getHost();
    	}
    	catch (NullPointerException e)
    	{
    		// no code base available; keep an empty host
    	}
        gui.setInstrument(new StdConnectionManager(this),host);
        getContentPane().add(gui);
    }
    

    public static void main(String[] args)
    {
    	JFrame frame = new JFrame("HDCP GUI");
    	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    	HDCPGUI hdcpgui = new HDCPGUI();
    	hdcpgui.setInstrument(new StdConnectionManager(frame), "");
    	frame.getContentPane().add(hdcpgui);
    	frame.setSize(250,250);
    	// pack resizes the frame to the panel's preferred size, replacing the 250 by 250 set
    	// above.
    	frame.pack();
    	frame.setVisible(true);
    	// Centering after pack uses the final frame size.
    	frame.setLocationRelativeTo(null);
    	
    }    
    
    // Disconnect when the applet is stopped.
    public void stop()
    {
    	// gui is null until init has run.
    	gui.disconnect();
        
    }


}
