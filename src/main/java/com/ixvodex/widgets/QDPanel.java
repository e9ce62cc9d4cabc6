package com.ixvodex.widgets;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/****************************************  QDPanel ****************************************
 *	The panel of the widget set: a dark background for white labels and border titles.
 *********************************************************************************************/
public class QDPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	// The background shared by the widgets of the set
	public static final Color BACKGROUND = new Color(0x2B, 0x33, 0x40);

	public QDPanel()
	{
		setBackground(BACKGROUND);
	}

	public QDPanel(LayoutManager layout)
	{
		super(layout);
		setBackground(BACKGROUND);
	}
}
