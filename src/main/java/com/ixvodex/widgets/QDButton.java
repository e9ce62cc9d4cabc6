/*
 * A JButton for the widget set that only passes its label text on and sets no colours, unlike
 * QDCheckBox.
 */
package com.ixvodex.widgets;

import javax.swing.JButton;

/****************************************  QDButton ****************************************
 *	The button of the widget set.
 *********************************************************************************************/
public class QDButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public QDButton(String text)
	{
		super(text);
	}
}
