package com.ixvodex.hdcp;

import com.ixvodex.std.InstrumentException;
import com.ixvodex.std.InstrumentResponse;
import com.ixvodex.std.RemoteInstrument;
import com.ixvodex.std.SocketConnection;
import com.ixvodex.std.StdConnectionManager;
import com.ixvodex.std.SystemConsole;
import com.ixvodex.widgets.QDButton;
import com.ixvodex.widgets.QDCheckBox;
import com.ixvodex.widgets.QDPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

/****************************************  HDCPGUI ****************************************
 *
 *
 *	This class controls the look and actions of the HDCP tests instrument.  It contains
 *	the GUI components to set the PCP parameters for the source, sink and repeater tabs
 *	and to run the tests.  For each GUI component, a local array is kept, but most are not
 *	used after the initial loop.
 * 
 *	Methods:
 *		public void setInstrument(...)  -- Sets the instrument to talk to and initializes the PCP panels
 *		public void actionPerformed(ActionEvent)  -- Standard ActionPerformed method, but in some cases, some other checkbox
 *			must be set when one is checked.  
 *		public void printGeneratorError(int)  -- Whenever a sendCmd() is used, this should normally follow to check for errors and 
 *			print them out
 *		public void disconnect()  -- Disconnects the instrument
 *********************************************************************************************/

public class HDCPGUI extends QDPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	// The instrument through which all PCP settings are sent and read
	RemoteInstrument m_instrument;

	// This string will be used as a temporary String for the command being sent
	String tempStr = "";

	//the filename
	String fileStr = "Unknown";  

	// This Array holds the JCheckBoxes for the PCP part
	private QDCheckBox[] m_checkBoxes;

	// This Array holds the JCheckBoxes for the test selection part
	private QDCheckBox[] m_testCheckboxes;

	//this panel will hold the buttons on the bottom
	private QDPanel buttonPanel;

	//This panel will hold the different panels
	private QDPanel sourcePanel, sinkPanel, repeaterPanel;
	
	//This panel will hold PCP for the testPanel
	private QDPanel sourceTestPanel, sinkTestPanel, repeaterTestPanel;
	
	//This panel holds a panel for PCP parameters
	private QDPanel sourcePCPPanel, sinkPCPPanel, repeaterPCPPanel;

	//This font will be used, pretty much all across this program
	private static final Font m_checkBoxFont = new Font("SansSerif", Font.BOLD,12);

	// This array holds the test device offset points for what tests will be run, indexed by
	// the panel
	private int[] deviceOffsets =  {0,15,19,45};

	// This array holds the names for each test
	private String m_testNums[] = {"1A-01","1A-02","1A-03","1A-04","1A-05","1A-06","1A-07","1A-08","1A-09",
			"1B-01","1B-02","1B-03","1B-04","1B-05","1B-06","2C-01","2C-02","2C-03","2C-04","3A-01","3A-02","3A-03","3A-04",
			"3A-05","3B-01","3B-02","3B-03","3B-04","3B-05","3C-I-01","3C-I-02","3C-I-03","3C-I-04","3C-I-05","3C-I-06",
			"3C-I-07","3C-II-01","3C-II-02","3C-II-03","3C-II-04","3C-II-05","3C-II-06","3C-II-07","3C-II-08","3C-II-09"};

	// The String array that holds the descriptions of the tests
	private String m_testDescriptions[] = {"Regular procedure: With HDMI-capable Receiver",	// 1A-01
			"Regular procedure: HPD after writing Aksv",	// 1A-02
			"Regular procedure: HPD after starting third part of authentication",	// 1A-03
			"Irregular procedure: (First part of authentication) HDCP port access",	// 1A-04
			"Irregular procedure: (First part of authentication) Verify Bksv",	// 1A-05
			"Irregular procedure: (First part of authentication) Verify R0'",	// 1A-06
			"Irregular procedure: (Third part of authentication) Verify Ri'",	// 1A-07
			"Irregular procedure: SRM",	// 1A-08
			"Regular procedure: With DVI Receiver",	// 1A-09
			"Regular procedure: With Repeater",	// 1B-01
			"Regular procedure: HPD after reading R0'",	// 1B-02
			"Irregular procedure: (Second part of authentication) Timeout of KSV list READY",	// 1B-03
			"Irregular procedure: (Second part of authentication) Verify V'",	// 1B-04
			"Irregular procedure: (Second part of authentication) MAX_DEVS_EXCEEDED",	// 1B-05
			"Irregular procedure: (Second part of authentication) MAX_CASCADE_EXCEEDED",	// 1B-06
			"Regular procedure: With HDMI-capable Transmitter",	// 2C-01
			"Irregular procedure: (First part of authentication) New Authentication",	// 2C-02
			"Irregular procedure: (Third part of authentication) New Authentication",	// 2C-03
			"Regular procedure: With DVI Transmitter",	// 2C-04
			"Regular procedure: With HDMI-capable Receiver",	// 3A-01
			"Irregular procedure: (First part of authentication) HDCP port access",	// 3A-02
			"Irregular procedure: (First part of authentication) Verify Bksv",	// 3A-03
			"Irregular procedure: (First part of authentication) Verify R0'",	// 3A-04
			"Regular procedure: With DVI Receiver",	// 3A-05
			"Regular procedure: With Repeater",	// 3B-01
			"Irregular procedure: (Second part of authentication) Timeout of KSV list READY",	// 3B-02
			"Irregular procedure: (Second part of authentication) Verify V'",	// 3B-03
			"Irregular procedure: (Second part of authentication) MAX_DEVS_EXCEEDED",	// 3B-04
			"Irregular procedure: (Second part of authentication) MAX_CASCADE_EXCEEDED",	// 3B-05
			"Regular procedure: Transmitter -- DUT - Receiver",	// 3C-I-01
			"Regular procedure: HPD pulse output caused by user operation",	// 3C-I-02
			"Irregular procedure: (First part of authentication) New Authentication",	// 3C-I-03
			"Irregular procedure: (Second part of authentication) New Authentication",	// 3C-I-04
			"Irregular procedure: (Third part of authentication) New Authentication",	// 3C-I-05
			"Irregular procedure: (Second part of authentication) Verify Bksv", // 3C-I-06
			"Irregular procedure: (Second part of authentication) Verify R0'",	// 3C-I-07
			"Regular procedure: Transmitter -- DUT - Repeater+Receiver",	// 3C-II-01
			"Regular procedure: HPD after writing Aksv",	// 3C-II-02
			"Regular procedure: HPD after reading R0'",	// 3C-II-03
			"Regular procedure: HPD after starting third part of authentication",	// 3C-II-04
			"Irregular procedure: (Second part of authentication) Verify V'",	// 3C-II-05
			"Irregular procedure: (Second part of authentication) DEVICE_COUNT",	// 3C-II-06
			"Irregular procedure: (Second part of authentication) DEPTH",	// 3C-II-07
			"Irregular procedure: (Second part of authentication) MAX_DEVS_EXCEEDED",	// 3C-II-08
			"Irregular procedure: (Second part of authentication) MAX_CASCADE_EXCEEDED"	// 3C-II-09
	};
	
	// Variables necessary for helping with the GridLayout
	private GridBagLayout gbl;
	private GridBagConstraints gbc;

	// The array of buttons at the bottom
	private JButton[] buttons;

	// Used for the PCP values
	private JTextField m_textFields[];
	private JComboBox m_comboBoxes[];

	// The tabs panel
	private JTabbedPane m_tabs;

	/*****************************************  HDCPGUI()  *****************************************
	 * Constructor for the HDCPGUI object.  It sets up the tab/panel framework and generates the
	 * test checkboxes.  The PCP controls are created once the instrument is known.
	 *********************************************************************************************/
	public HDCPGUI()
	{

		//======================================== Miscellaneous ===============================
		//QDCheckBoxes.  We have that many signals and checkboxes.
		m_checkBoxes = new QDCheckBox[13];

		//test checkboxes
		m_testCheckboxes = new QDCheckBox[m_testNums.length];

		// m_testNums and m_testDescriptions are matched by index. m_testDescriptions must be at
		// least as long as m_testNums, or this loop throws. Every test starts selected.
		for (int a = 0; a < m_testNums.length; a ++) {
			m_testCheckboxes[a] = new QDCheckBox(m_testNums[a] + ": " + m_testDescriptions[a]);
			m_testCheckboxes[a].setFont(m_checkBoxFont);
			m_testCheckboxes[a].setSelected(true);
		}

		//Array of the 3 text fields for the PCP values
		m_textFields = new JTextField[3];

		//Array of the 2 combo boxes for the PCP values
		m_comboBoxes = new JComboBox[2];

		//Array of the 2 buttons at the bottom
		buttons = new JButton[2];

		//a Tabbed pane is where we switch between the source, sink and repeater panels
		m_tabs = new JTabbedPane();

		//Add the tabs to the center. 
		this.add(m_tabs, BorderLayout.CENTER);

		//claim and give some space for the gbl
		gbl = new GridBagLayout();
		gbc = new GridBagConstraints();

		// One GridBagLayout and one GridBagConstraints are shared by all panels. GridBagLayout
		// copies the constraints when a component is added, so changing gbc afterwards does not
		// move components already placed.
		gbc.insets = new Insets(2, 5, 2, 5);

		//======================================== sourcePanel and sourcePCPPanel ===============================
		sourcePCPPanel = new QDPanel(gbl);
		sinkPCPPanel = new QDPanel(gbl);
		repeaterPCPPanel = new QDPanel(gbl);

		//Set the border title to PCP parameters
		TitledBorder pcpTitledBorder = new TitledBorder("PCP Parameters");
		// One border object is shared by all three PCP panels, so a change to its title or color
		// shows on all of them.
		pcpTitledBorder.setTitleColor(Color.WHITE);
		sourcePCPPanel.setBorder(pcpTitledBorder);
		sinkPCPPanel.setBorder(pcpTitledBorder);
		repeaterPCPPanel.setBorder(pcpTitledBorder);

		//Min size for the repeaterPCPPanel 
		Dimension minimumRepeaterPCPPanelSize = new Dimension(350, 240);
		// The Repeater panel is taller (240 versus 150) because it holds more rows: up to row 6
		// against row 5 for Source and Sink.
		repeaterPCPPanel.setMinimumSize(minimumRepeaterPCPPanelSize);
		repeaterPCPPanel.setPreferredSize(minimumRepeaterPCPPanelSize);

		Dimension minimumSourceSinkPCPPanelSize = new Dimension(350, 150);
		sourcePCPPanel.setMinimumSize(minimumSourceSinkPCPPanelSize);
		sourcePCPPanel.setPreferredSize(minimumSourceSinkPCPPanelSize);
		sinkPCPPanel.setMinimumSize(minimumSourceSinkPCPPanelSize);
		sinkPCPPanel.setPreferredSize(minimumSourceSinkPCPPanelSize);

		//Set the border title to Test List
		TitledBorder testTitledBorder = new TitledBorder("Test List");
		testTitledBorder.setTitleColor(Color.WHITE);

		sourcePanel = new QDPanel(gbl);
		sinkPanel = new QDPanel(gbl);
		repeaterPanel = new QDPanel(gbl);

		//Min size for any tabbed pane
		Dimension minimumPaneSize = new Dimension(650, 500);
		//=====================================================================================

		gbc.anchor = GridBagConstraints.WEST;

		//======================================== sourcePanel ==========================================
		//add the PCP panels to their tab panels
		gbc.gridwidth = 4;
		// The PCP panel is the only component of its tab panel, so its cell position only fixes
		// its alignment.
		gbc.gridy = 0; gbc.gridx = 8;
		sourcePanel.add(sourcePCPPanel, gbc);
		
		gbc.gridy = 0; gbc.gridx = 8;	
		sinkPanel.add(sinkPCPPanel, gbc);
		
		gbc.gridy = 0; gbc.gridx = 8;
		repeaterPanel.add(repeaterPCPPanel, gbc);

		gbc.gridwidth = 1;

		JScrollPane sourcePanelJSP = new JScrollPane(sourcePanel, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		sourcePanelJSP.setMaximumSize(minimumPaneSize);
		sourcePanelJSP.setPreferredSize(minimumPaneSize);

		m_tabs.addTab("Source", sourcePanelJSP);

		JScrollPane sinkPanelJSP = new JScrollPane(sinkPanel, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		sinkPanelJSP.setMaximumSize(minimumPaneSize);
		sinkPanelJSP.setPreferredSize(minimumPaneSize);

		m_tabs.addTab("Sink", sinkPanelJSP);

		JScrollPane repeaterPanelJSP = new JScrollPane(repeaterPanel, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		repeaterPanelJSP.setMaximumSize(minimumPaneSize);
		repeaterPanelJSP.setPreferredSize(minimumPaneSize);

		m_tabs.addTab("Repeater", repeaterPanelJSP);
	}

	/**
	 * Connects to an instrument at the given address, asking for one when the address is empty,
	 * then registers it with the manager and builds the PCP controls.
	 */
	public void setInstrument(StdConnectionManager manager, String address)
	{
		if (address.equals(""))
		{
			Object result = JOptionPane.showInputDialog(this, "Enter an IP Address:", "Connect to?", JOptionPane.QUESTION_MESSAGE, null, null, address);
			// Cancelling the dialog returns with no instrument created and without building the
			// PCP controls.
			if (result == null || !(result instanceof String))
				return;
			address = (String)result;
		}
		// Init the remote instrument
		SocketConnection connection = new SocketConnection(address);
		m_instrument = new RemoteInstrument(connection, new SystemConsole());
		try
		{
			// Try to connect - if we can't, we might as well get up and quit
			m_instrument.connect();
		}
		catch(InstrumentException ex)
		{
			ShowErrorMessage("Unable to connect to: " + address);
			// Failing to connect ends the whole JVM, with exit status 0, once the dialog is
			// closed.
			System.exit(0);
		}

		// Add the instrument to the connection manager
		manager.addInstrument(m_instrument);

		// init() queries the instrument, so it can only run after m_instrument is set and
		// connected.
		init();
	}
	
	/**
	 * Uses an already-created instrument and builds the PCP controls from its current settings.
	 */
	public void setInstrument(RemoteInstrument instrument)
	{
		m_instrument = instrument;
		init();
	}
	
	/**
	 * Creates the PCP checkboxes, text fields and combo boxes, and loads each one's value from the
	 * instrument with "CPTX:<command>?". It then lays them out on the three PCP panels and adds
	 * the button bar.
	 */
	private void init()
	{
		//======================================== Now, set up source checkBoxes, PCP panel ===========================================

		//Repeater features checkbox
		m_checkBoxes[0] = new QDCheckBox("Repeater_1.1_Features");
		m_checkBoxes[0].putClientProperty("Command", "RPFT");
		//Repeater Only of output
		m_checkBoxes[1] = new QDCheckBox("Repeater_Out_OnlyRep");
		m_checkBoxes[1].putClientProperty("Command", "ROOR");
		//Repeater audio support
		m_checkBoxes[2] = new QDCheckBox("Repeater_Audio_Support");
		m_checkBoxes[2].putClientProperty("Command", "RPAS");
		//Repeater HPD pulse
		m_checkBoxes[3] = new QDCheckBox("Repeater_HPD_Pulse");
		m_checkBoxes[3].putClientProperty("Command", "RHPD");
		//Sink features
		m_checkBoxes[4] = new QDCheckBox("Sink_1.1_Features");
		m_checkBoxes[4].putClientProperty("Command", "SRFT");
		//Sink audio support
		m_checkBoxes[5] = new QDCheckBox("Sink_Audio_Support");
		m_checkBoxes[5].putClientProperty("Command", "SNAS");
		// Source Only of output
		m_checkBoxes[6] = new QDCheckBox("Source_Out_OnlyRep");
		m_checkBoxes[6].putClientProperty("Command", "SOOR");
		//Combined reads
		m_checkBoxes[7] = new QDCheckBox("Combined Reads");
		m_checkBoxes[7].putClientProperty("Command", "CRIP");
		//Write AINFO
		m_checkBoxes[8] = new QDCheckBox("Write Ainfo");
		m_checkBoxes[8].putClientProperty("Command", "WAIN");
		// Source device count zero
		m_checkBoxes[9] = new QDCheckBox("Device_Count_Zero");
		m_checkBoxes[9].putClientProperty("Command", "SDCZ");
		// Repeater device count zero
		m_checkBoxes[10] = new QDCheckBox("Device_Count_Zero");
		// Boxes 10, 11 and 12 repeat the commands of 9, 7 and 8 so the same setting can appear on
		// two tabs. actionPerformed keeps each pair checked alike.
		m_checkBoxes[10].putClientProperty("Command", "SDCZ");  //repeat
		// Repeater combined reads
		m_checkBoxes[11] = new QDCheckBox("Combined Reads");
		m_checkBoxes[11].putClientProperty("Command", "CRIP");//repeat
		// Repeater write AINFO
		m_checkBoxes[12] = new QDCheckBox("Write Ainfo");
		m_checkBoxes[12].putClientProperty("Command", "WAIN");//repeat

		
		//Now set the font and read the current setting for each box
		for(int a = 0; a < m_checkBoxes.length; a ++)
		{
			m_checkBoxes[a].setFont(m_checkBoxFont);
			m_checkBoxes[a].addActionListener(this);

			// These commands query the instrument and get the value of each setting.
			InstrumentResponse response = m_instrument.sendCmd("CPTX:" + m_checkBoxes[a].getClientProperty("Command") + "?");
			// Only the exact reply "1" checks the box. Boxes start unchecked, so any other reply
			// leaves them off.
			if (response.getResponse().equals("1"))
				m_checkBoxes[a].setSelected(true);

			// Each master box enables a dependent box: 0 enables 12, 1 enables 10, 4 enables 8 and
			// 6 enables 9. All 13 boxes already exist, so a dependent with a higher index can be
			// enabled before its own value is read.
			switch (a)
			{
				case 0:
					m_checkBoxes[12].setEnabled(m_checkBoxes[0].isSelected());
					break;
				case 1:
					m_checkBoxes[10].setEnabled(m_checkBoxes[1].isSelected());
					break;
				case 4:
					m_checkBoxes[8].setEnabled(m_checkBoxes[4].isSelected());
					break;
				case 6:
					m_checkBoxes[9].setEnabled(m_checkBoxes[6].isSelected());
					break;
			}
		}
		
		//=========================================================================================
		//We have some JTextFields to create
		m_textFields[0] = new JTextField("0");
		m_textFields[0].putClientProperty("Command", "SKSV");
		m_textFields[1] = new JTextField("0");
		m_textFields[1].putClientProperty("Command", "SRAC");
		m_textFields[2] = new JTextField("0");
		m_textFields[2].putClientProperty("Command", "RKSV");

		for (int a = 0; a < m_textFields.length; a++) {
			// These commands query the instrument and get the value of each setting.
			InstrumentResponse response = m_instrument.sendCmd("CPTX:" + m_textFields[a].getClientProperty("Command") + "?");
			// The "0" set at creation is only a placeholder and is replaced with the instrument's
			// reply text as-is.
			m_textFields[a].setText(response.getResponse());
		}
		
		//=========================================================================================
		//We have some JComboBoxes to create
		m_comboBoxes[0] = new JComboBox();
		// The item order is the DUTT value. 2C=0, 1AB=1, 3ABC=2, 3AB=3 and 3C=4 match the device
		// types sent by 'Run Tests': sink 0, source 1, repeater 3, and 4 for the 3C tests.
		m_comboBoxes[0].putClientProperty("Command", "DUTT");
		m_comboBoxes[0].addItem("2C tests");
		m_comboBoxes[0].addItem("1AB tests");
		m_comboBoxes[0].addItem("3ABC tests");
		m_comboBoxes[0].addItem("3AB tests");
		m_comboBoxes[0].addItem("3C tests");

		m_comboBoxes[1] = new JComboBox();
		m_comboBoxes[1].putClientProperty("Command", "OESS");
		m_comboBoxes[1].addItem("Pass-through");
		m_comboBoxes[1].addItem("Leading");
		m_comboBoxes[1].addItem("Trailing");
		m_comboBoxes[1].addItem("Center");

		// Read the current selection of each combo box from the instrument
		for (int a = 0; a < m_comboBoxes.length; a ++) {
			m_comboBoxes[a].setBackground(Color.white);

			// These commands query the instrument and get the value of each setting.
			InstrumentResponse response = m_instrument.sendCmd("CPTX:" + m_comboBoxes[a].getClientProperty("Command") + "?");
			// The reply is used directly as the item index. A non-numeric reply makes parseInt
			// throw NumberFormatException, and an index outside 0..count-1 makes setSelectedIndex
			// throw IllegalArgumentException.
			m_comboBoxes[a].setSelectedIndex(Integer.parseInt(response.getResponse()));
		}
		
		//first row, two checkboxes
		gbc.anchor = GridBagConstraints.WEST;
		// In all three PCP panels, row 1 holds two boxes, at column 0 and at column 2, each 2
		// columns wide.
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = 2;
		sourcePCPPanel.add(m_checkBoxes[6], gbc);
		sinkPCPPanel.add(m_checkBoxes[4], gbc);
		repeaterPCPPanel.add(m_checkBoxes[1], gbc);
		
		gbc.gridx = 2;
		sourcePCPPanel.add(m_checkBoxes[9], gbc);
		sinkPCPPanel.add(m_checkBoxes[8], gbc);
		repeaterPCPPanel.add(m_checkBoxes[10], gbc);

		//second row
		gbc.gridx = 0; gbc.gridy = 2;
		sinkPCPPanel.add(m_checkBoxes[5], gbc);
		repeaterPCPPanel.add(m_checkBoxes[0], gbc);
		
		gbc.gridx = 2;
		repeaterPCPPanel.add(m_checkBoxes[12], gbc);
		
		//third row
		gbc.gridx = 0; gbc.gridy = 3;
		sinkPCPPanel.add(m_checkBoxes[7], gbc);
		repeaterPCPPanel.add(m_checkBoxes[2], gbc);
		
		gbc.gridy = 4;
		repeaterPCPPanel.add(m_checkBoxes[3], gbc);
		
		JLabel[] labels = new JLabel[4];
		labels[0] = new JLabel("Source_Max_KSV");
		labels[1] = new JLabel("<HTML>Source_Authentication<br>Count</HTML>");
		labels[2] = new JLabel("Repeater_Max_KSV");
		labels[3] = new JLabel("OESS: ");
		
		for (int a = 0; a < labels.length; a++)
			labels[a].setForeground(Color.WHITE);

		//fourth row, number of KSVs
		gbc.gridwidth = 1;
		gbc.gridy = 3; gbc.gridx = 0;
		sourcePCPPanel.add(labels[0], gbc);
		gbc.gridx = 1;
		sourcePCPPanel.add(m_textFields[0], gbc);
		

		// Row 5 is shared: repeater Combined Reads, the source authentication-count label and the
		// sink OESS label all go in column 0 of their own panels.
		gbc.gridy = 5; gbc.gridx = 0;
		repeaterPCPPanel.add(m_checkBoxes[11], gbc);
	
		//authentication count and OESS rows
		sourcePCPPanel.add(labels[1], gbc);
		sinkPCPPanel.add(labels[3], gbc);

		gbc.gridx = 1;

		sourcePCPPanel.add(m_textFields[1], gbc);
		sinkPCPPanel.add(m_comboBoxes[1], gbc);
		gbc.gridy = 6; gbc.gridx = 0;
		repeaterPCPPanel.add(labels[2], gbc);
		gbc.gridx = 1;
		repeaterPCPPanel.add(m_textFields[2], gbc);

		// This block sets the size of the text fields
		GridBagLayout gbl1 = new GridBagLayout();
		GridBagConstraints gbc1 = new GridBagConstraints();

		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.gridwidth = 2;

		gbc1.insets = new Insets(5, 2, 5, 2);

		//leave some space
		gbc1.gridx = 2;
		gbc1.gridwidth = 1;
		
		Dimension textFieldSize = new Dimension(50,30);
		for(int a = 0; a < m_textFields.length;a ++)
		{
			gbc1.gridx = (a%2)*2;
			gbc1.gridy = 5 + (a/2);
			gbc1.gridx ++;
			// Each text field gets a fixed 50x30 minimum and preferred size.
			m_textFields[a].setMinimumSize(textFieldSize);
			m_textFields[a].setPreferredSize(textFieldSize);
		}

		// This block creates the buttons on the bottom
		buttonPanel = new QDPanel();
		buttons[0] = new QDButton("Use PCP");
		buttons[0].addActionListener(this);
		buttonPanel.add(buttons[0]);
		buttons[1] = new QDButton("Run Tests");
		buttons[1].addActionListener(this);
		buttonPanel.add(buttons[1]);
		// 'Run Tests' is created disabled and hidden, so only 'Use PCP' is shown.
		buttons[1].setEnabled(false);
		buttons[1].setToolTipText("Not yet implemented.");
		buttons[1].setVisible(false);

		// This sets the whole program to flow from top to bottom
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// With BoxLayout the SOUTH constraint has no effect. The button bar sits under the tabs
		// because it is added after them.
		this.add(buttonPanel, BorderLayout.SOUTH);
	}

	/*****************************************  actionPerformed  ********************************
	 * This is the standard actionPerformed method used with ActionListeners.  The 'Use PCP'
	 * button sends the PCP parameters of the current tab to the instrument, the 'Run Tests'
	 * button runs the selected tests of the current tab, and the checkboxes keep their linked
	 * checkboxes in step.
	 *
	 * @param e				The ActionEvent that must be handled
	 *********************************************************************************************/
	public void actionPerformed(final ActionEvent e)
	{
		// Check to see if we're connected
		if (!m_instrument.isConnected())
			return;

		// The 'Use PCP' button was hit
		if (e.getSource() == buttons[0])
		{
			// This will be the current 'tab'
			QDPanel sendPanel;
			
			// Loop index
			int a = 0;
			
			// See which tab is displayed
			switch (m_tabs.getSelectedIndex())
			{
				case 1: // Sink
					a = 0;
					sendPanel = sinkPCPPanel;
					break;
				case 2: // Repeater
					a = 3;
					sendPanel = repeaterPCPPanel;
					break;
				default: // Source
					a = 1;
					sendPanel = sourcePCPPanel;
					break;
			}
		
			// Now loop through the components. There will be a few fields, as well as the check boxes
			for (a = 0; a <sendPanel.getComponentCount(); a ++) {
				if (sendPanel.getComponent(a) instanceof QDCheckBox) {
					// Get the command
					tempStr = ((QDCheckBox) sendPanel.getComponent(a)).getClientProperty("Command") + " " ; 
					
					// Is it selected?
					if (((QDCheckBox) sendPanel.getComponent(a)).isSelected())
						tempStr += "1"; // Send '1' if so
					else
						tempStr += "0"; // or '0' if not
				}
				else if (sendPanel.getComponent(a) instanceof JComboBox) {
					// Send the selected index of the combo box
					tempStr = ((JComboBox) sendPanel.getComponent(a)).getClientProperty("Command") + " " +  ((JComboBox) sendPanel.getComponent(a)).getSelectedIndex();
				}
				else if (sendPanel.getComponent(a) instanceof JTextField) {
					// Send the value of the text field
					tempStr =  ((JTextField) sendPanel.getComponent(a)).getClientProperty("Command") + " " + ((JTextField) sendPanel.getComponent(a)).getText();
				}
				// Labels leave tempStr empty, so they send nothing. The Repeater panel sends 8
				// settings, the Sink panel 5 and the Source panel 4.
				if (tempStr.length() != 0) 
				{
					// Send it to the instrument
					try {
						InstrumentResponse response = m_instrument.sendCmd("CPTX:" + tempStr);
						// After a failed setting, the error number is read with ERRY?. A non-numeric
						// reply lands in the exception dialog below.
						if (response.isError()) {
							printGeneratorError(Integer.parseInt(m_instrument.sendCmd("ERRY?").getResponse()));
						}
						// Pauses 100 ms after each setting. For example, the 8 repeater settings
						// take at least 0.8 s.
						Thread.sleep(100);
					} catch (Exception f)
					{
						ShowErrorMessage("Exception " + f.getMessage() + " occurred.");
					}
				}
				// Reset so that the next component, if it is not a setting, sends nothing.
				tempStr = "";
			}
		}
		// The 'Run Tests' button was hit
		else if(e.getSource() == buttons[1]) {
			// a is the device type, b the selected tab, c the test index
			int a, b, c;

			// See which tab is displayed
			b = m_tabs.getSelectedIndex();
			
			// The device types match the DUTT combo order: sink (2C) is 0, source (1AB) is 1 and
			// repeater (3AB) is 3.
			switch (b)
			{
				case 1: // Sink
					a = 0;
					JOptionPane.showMessageDialog(this, "Connect 'HDMI Out' of EST to the DUT's input, and 'HDMI In' to the 882's HDMI Out #1.", "Information", JOptionPane.INFORMATION_MESSAGE);
					break;
				case 2: // Repeater
					a = 3;
					JOptionPane.showMessageDialog(this, "Connect 'HDMI Out' of EST to the 882's HDMI In #1, and 'HDMI In' to the DUT's output.", "Information", JOptionPane.INFORMATION_MESSAGE);
					break;
				default: // Source
					a = 1;
					JOptionPane.showMessageDialog(this, "Connect 'HDMI Out' of EST to the 882's HDMI In #1, and 'HDMI In' to the DUT's output.", "Information", JOptionPane.INFORMATION_MESSAGE);
					break;
			}
		
			try {
				// Set our device type
				if (m_instrument.sendCmd("CPTX:DUTT " + a).isError()) {
					// After a failed command, the error number is read with ERRY?. A non-numeric
					// reply lands in the exception dialog below.
					printGeneratorError(Integer.parseInt(m_instrument.sendCmd("ERRY?").getResponse()));
				}
			} catch (Exception f)
			{
				ShowErrorMessage("Exception " + f.getMessage() + " occurred.");
			}

			// Run from the first test of this tab to the first test of the next one
			for (c = deviceOffsets[b]; c < deviceOffsets[b + 1]; c ++)
			{
				// The 3C tests of the repeater need another device type and another connection
				if (a == 3 && c > 28)
				{
					a = 4;
					try {
						// Set our device type
						if (m_instrument.sendCmd("CPTX:DUTT " + a).isError()) {
							// Switch the instrument to device type 4 for the 3C tests, then ask
							// for the connection those tests need.
							printGeneratorError(Integer.parseInt(m_instrument.sendCmd("ERRY?").getResponse()));
						}
					} catch (Exception f)
					{
						ShowErrorMessage("Exception " + f.getMessage() + " occurred.");
					}
					// Show another information box
					JOptionPane.showMessageDialog(this, "Connect 'HDMI Out' of EST to the DUT's input, and 'HDMI In' to the 882's HDMI Out #1.", "Information", JOptionPane.INFORMATION_MESSAGE);
				}
				
				// Run through the test if the checkbox is selected
				if (m_testCheckboxes[c].isSelected())
				{
					try {
						String resp = "1"; // The response
						boolean first = true; // To know if we should wait before trying to read the status
						
						// The resp is '1' while a test is running
						while (resp.equals("1"))
						{
							// Wait a second before reading the status, except if it's the first time
							if (!first)
								Thread.sleep(1000);
							first = false;
							
							// Query the status
							InstrumentResponse response = m_instrument.sendCmd("CPTX:CPTU?");
							// On a failed status query, the ERRY? reply replaces the status. The
							// loop therefore ends unless that error number is itself "1".
							if (response.isError())
							{
								response = m_instrument.sendCmd("ERRY?");
								printGeneratorError(Integer.parseInt(response.getResponse()));
							}
							resp = response.getResponse();
						}
						// The instrument numbers tests from 1, so index c is sent as c + 1. For
						// example, 1A-01 is 1 and 3C-I-01 is 30.
						if (m_instrument.sendCmd("CPTX:CPTR " + (c + 1)).isError()) {
							printGeneratorError(Integer.parseInt(m_instrument.sendCmd("ERRY?").getResponse()));
						}
						
						// Start the test
						if (m_instrument.sendCmd("CPTX:CPTU").isError()) {
							printGeneratorError(Integer.parseInt(m_instrument.sendCmd("ERRY?").getResponse()));
						}
						
						// Use the command, and await the result
						resp = "1"; // The response
						// After the start command, the first status read comes at least 4 s later:
						// this 3 s wait plus the 1 s wait in the loop.
						Thread.sleep(3000);
						
						// The resp is '1' while a test is running
						while (resp.equals("1"))
						{
							// Wait before trying to read the status
							Thread.sleep(1000);
							
							// Query the status
							InstrumentResponse response = m_instrument.sendCmd("CPTX:CPTU?");
							if (response.isError())
							{
								response = m_instrument.sendCmd("ERRY?");
								printGeneratorError(Integer.parseInt(response.getResponse()));
							}
							resp = response.getResponse();
						}
					} catch (Exception f)
					{
						ShowErrorMessage("Exception " + f.getMessage() + " occurred.");
					}					
				}
			}
		}
		else if (e.getSource() == m_checkBoxes[0])	{
			// Enable/disable the linked checkbox
			m_checkBoxes[12].setEnabled(m_checkBoxes[0].isSelected());
		}
		else if (e.getSource() == m_checkBoxes[1])	{
			// Enable/disable the linked checkbox
			m_checkBoxes[10].setEnabled(m_checkBoxes[1].isSelected());
		}
		else if (e.getSource() == m_checkBoxes[4])	{
			// Enable/disable the linked checkbox
			m_checkBoxes[8].setEnabled(m_checkBoxes[4].isSelected());
		}
		else if (e.getSource() == m_checkBoxes[6])	{
			// Enable/disable the linked checkbox
			m_checkBoxes[9].setEnabled(m_checkBoxes[6].isSelected());
		}
		else if (e.getSource() == m_checkBoxes[7])	{
			// Check/Uncheck the checkbox with the same command
			m_checkBoxes[11].setSelected(m_checkBoxes[7].isSelected());
		}
		else if (e.getSource() == m_checkBoxes[8])	{
			// Check/Uncheck the checkbox with the same command
			m_checkBoxes[12].setSelected(m_checkBoxes[8].isSelected());
		}
		else if (e.getSource() == m_checkBoxes[9])	{
			// Check/Uncheck the checkbox with the same command
			m_checkBoxes[10].setSelected(m_checkBoxes[9].isSelected());
		}
		else if (e.getSource() == m_checkBoxes[10])	{
			// Check/Uncheck the checkbox with the same command
			m_checkBoxes[9].setSelected(m_checkBoxes[10].isSelected());
		}
		else if (e.getSource() == m_checkBoxes[11])	{
			// Check/Uncheck the checkbox with the same command
			m_checkBoxes[7].setSelected(m_checkBoxes[11].isSelected());
		}
		else if (e.getSource() == m_checkBoxes[12])	{
			// Check/Uncheck the checkbox with the same command
			m_checkBoxes[8].setSelected(m_checkBoxes[12].isSelected());
		}
	}

	/**
	 * Shows one dialog for an instrument or program error number. Each listed code has its own
	 * text, and any other number shows the generic "Unknown error" message. The codes are
	 * distinct, so at most one branch replaces the default.
	 */
	public void printGeneratorError(int errNumber) {
		String errStr = "Unknown error " + errNumber + " occurred.  May not affect testing.";
		if (errNumber == 1) {
			errStr = "Error!  Message sent to test equipment was not recognized!  (Error 1)";
		}
		if (errNumber == 4) {
			errStr = "Error!  Message sent to test equipment had an invalid number of arguments! (Error 4)";
		}
		if (errNumber == 6) {
			errStr = "Error!  File could not be used.  Please verify that a PCMCIA card is inserted and that software is up to date. (Error 6)";
		}
		if (errNumber == 99) {
			errStr = "Internal error!  Please verify that a PCMCIA card is inserted and that software is up to date. (Error 99)";
		}
		if (errNumber == 10031) {
			errStr = "Error!  Feature not enabled.  Please contact Northwind Labs for licensing details. (Error 10031)";
		}
		if (errNumber == 20000) {
			errStr = "Error!  Test equipment not connected.  Please restart and connect.";
		}
		if (errNumber == 20001) {
			errStr = "Error!  No value was entered by the tester when one was required!";
		}
		if (errNumber == 20002) {
			errStr = "Error!  No selection was made by the tester when one was required!";
		}
		if (errNumber == 20003) {
			errStr = "Error!  Could not perform task (Exception occurred).";
		}
		if (errNumber == 20005) {
			errStr = "Error!  Text input was not a number, when a number was expected.";
		}
		ShowErrorMessage(errStr);
	}
	
	/*****************************************  ShowErrorMessage()  **************************************
	 * Show an Error message with message 'message'
	 *********************************************************************************************/
	private void ShowErrorMessage(String message)
	{
		JOptionPane.showMessageDialog(this, message, "Error!", JOptionPane.ERROR_MESSAGE);
	}	

	
	/*****************************************  disconnect()  **************************************
	 * Called from outside to end the connection to the instrument
	 *********************************************************************************************/
	public void disconnect()	{
		// Disconnect the instrument
		m_instrument.disconnect();

	}
}
