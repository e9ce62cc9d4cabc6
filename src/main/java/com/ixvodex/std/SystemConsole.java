package com.ixvodex.std;

/****************************************  SystemConsole ****************************************
 *	The console on which the instrument's commands and replies are written: standard output.
 *********************************************************************************************/
public class SystemConsole
{
	public void println(String line)
	{
		System.out.println(line);
	}
}
