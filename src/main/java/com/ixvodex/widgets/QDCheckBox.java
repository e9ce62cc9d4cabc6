package com.ixvodex.widgets;

import java.awt.Color;

import javax.swing.JCheckBox;

/****************************************  QDCheckBox ****************************************
 *	The check box of the widget set: white text on the panels' dark background.
 *********************************************************************************************/
public class QDCheckBox extends JCheckBox
{
	private static final long serialVersionUID = 1L;

	public QDCheckBox(String text)
	{
		super(text);
		setBackground(QDPanel.BACKGROUND);
		setForeground(Color.WHITE);
	}
}
