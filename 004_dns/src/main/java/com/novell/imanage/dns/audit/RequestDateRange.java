/*
 * Sends CSAT_PA_CMD_GET_DATE over a Session and reads two dates from the reply, start first and
 * then end. Any exception is swallowed, so a field not yet read stays null.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

public class RequestDateRange implements TxnCodes
{
	public RequestDateRange( Session session )
	{
		try
		{
			session.process( CSAT_PA_CMD_GET_DATE );

			CSATDataInputStream stream =
					new CSATDataInputStream( session.getByteData() );
			startDate = stream.readCSATDate();
			endDate = stream.readCSATDate();
		}
		catch( Exception e )
		{
		}
	}

       public Date getStartDate()
       {
                return startDate;
       }
       public Date getEndDate()
       {
                return endDate;
       }

	Date startDate;
	Date endDate;
}
