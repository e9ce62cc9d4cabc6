/*
 * Drives HDCPGUI against the instrument that StandIn runs as a fresh process for each test,
 * reading and clicking its Swing components by position. Each test gets its own HDCPGUI, whose
 * printGeneratorError is overridden to collect error numbers in m_errors. Settings are stored or
 * read back through a second RemoteInstrument. That works because the instrument keeps one state
 * for all clients. The helpers rely on HDCPGUI's layout: the tabs at component 0 and a button
 * container at component 1.
 */
package com.ixvodex.hdcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvodex.std.RemoteInstrument;
import com.ixvodex.std.StandIn;
import com.ixvodex.std.StdConnectionManager;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HDCPGUITest
{
	/**
	 * Indices of the tabs in HDCPGUI's JTabbedPane.
	 */
	private static final int SOURCE = 0, SINK = 1, REPEATER = 2;

	private StandIn m_standIn;
	private List<Integer> m_errors = new ArrayList<Integer>();
	private HDCPGUI m_gui = new HDCPGUI()
	{
		private static final long serialVersionUID = 1L;

		public void printGeneratorError(int errNumber)
		{
			m_errors.add(errNumber);
		}
	};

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

	private void connect()
	{
		m_gui.setInstrument(new StdConnectionManager(m_gui), m_standIn.address);
	}

	// The components of a tab's PCP panel, in the order HDCPGUI places them
	private Container pcp(int tab)
	{
		// Each tab is a JScrollPane, and the first component of its view is the PCP panel, so a
		// change to HDCPGUI's layout breaks these casts.
		JScrollPane pane = (JScrollPane) ((JTabbedPane) m_gui.getComponent(0)).getComponentAt(tab);
		return (Container) ((Container) pane.getViewport().getView()).getComponent(0);
	}

	private AbstractButton box(int tab, int index)
	{
		return (AbstractButton) pcp(tab).getComponent(index);
	}

	/**
	 * Selects the tab, then clicks the first button of component 1, which is expected to send the
	 * selected tab's settings.
	 */
	private void usePcp(int tab)
	{
		((JTabbedPane) m_gui.getComponent(0)).setSelectedIndex(tab);
		((AbstractButton) ((Container) m_gui.getComponent(1)).getComponent(0)).doClick();
	}

	@Test
	void tabsLoadTheInstrumentsValues() throws Exception
	{
		RemoteInstrument instrument = m_standIn.connect();
		// These are stored through a separate connection before the GUI connects, so the checks
		// below show that connecting loads them into the tabs.
		for (String setting : new String[] {"SOOR 1", "SKSV 7", "OESS 2", "RHPD 1"})
			instrument.sendCmd("CPTX:" + setting);
		connect();
		assertTrue(box(SOURCE, 0).isSelected());
		assertTrue(box(SOURCE, 1).isEnabled());
		assertEquals("7", ((JTextField) pcp(SOURCE).getComponent(3)).getText());
		assertEquals(2, ((JComboBox<?>) pcp(SINK).getComponent(5)).getSelectedIndex());
		assertTrue(box(REPEATER, 5).isSelected());
		assertFalse(box(REPEATER, 4).isSelected());
	}

	@Test
	void usePcpSendsTheShownTabAndReportsRefusals() throws Exception
	{
		connect();
		box(REPEATER, 0).doClick();
		((JTextField) pcp(REPEATER).getComponent(8)).setText("5");
		((JTextField) pcp(SOURCE).getComponent(3)).setText("9");
		usePcp(REPEATER);
		RemoteInstrument instrument = m_standIn.connect();
		assertEquals("1", instrument.sendCmd("CPTX:ROOR?").getResponse());
		assertEquals("5", instrument.sendCmd("CPTX:RKSV?").getResponse());
		// SKSV keeps its starting 0 even though the source field was set to 9, because only the
		// shown repeater tab was sent.
		assertEquals("0", instrument.sendCmd("CPTX:SKSV?").getResponse());
		assertTrue(m_errors.isEmpty());

		((JTextField) pcp(REPEATER).getComponent(8)).setText("");
		// With the field empty the command carries no value, so the instrument answers ERR 4 for
		// the missing argument and the GUI reports 4.
		usePcp(REPEATER);
		assertEquals(List.of(4), m_errors);
	}

	@Test
	void masterBoxEnablesItsDependentAndLinkedBoxesFollow()
	{
		connect();
		// Source box 1 depends on box 0 and stays disabled until box 0 is checked.
		assertFalse(box(SOURCE, 1).isEnabled());
		box(SOURCE, 0).doClick();
		assertTrue(box(SOURCE, 1).isEnabled());
		box(SOURCE, 1).doClick();
		assertTrue(box(REPEATER, 1).isSelected());
		box(REPEATER, 2).doClick();
		box(REPEATER, 3).doClick();
		// Checking repeater boxes 2 and 3 is expected to select sink box 1.
		assertTrue(box(SINK, 1).isSelected());
	}

	@Test
	void disconnectEndsTheConnection() throws Exception
	{
		connect();
		// sees waits up to 10 s for each line for the instrument process to print "connected:" and
		// then "closed:" for this client.
		assertTrue(m_standIn.sees("connected"));
		m_gui.disconnect();
		assertTrue(m_standIn.sees("closed"));
	}
}
