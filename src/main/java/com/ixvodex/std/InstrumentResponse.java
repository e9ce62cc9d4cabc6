package com.ixvodex.std;

/****************************************  InstrumentResponse ****************************************
 *	The instrument's reply to one command.  For a refused command isError() is true and
 *	getResponse() is the error number as text.
 *********************************************************************************************/
public class InstrumentResponse
{
	private String m_response;
	private boolean m_error;

	public InstrumentResponse(String response, boolean error)
	{
		m_response = response;
		m_error = error;
	}

	public String getResponse()
	{
		return m_response;
	}

	public boolean isError()
	{
		return m_error;
	}
}
