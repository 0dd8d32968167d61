package com.novell.imanage.dns;

import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

/*
 *
 * Class to represent data of type Loc
 *
 */
class RRLOC extends RRBase
{
    RRLOC()
    {
        // The creation order version, size, HP, VP, latitude, longitude, altitude must match
        // positions 4 to 10 that vectorToOctet and octetToVector index in mVecRRDataTypeBase.
        // Widths are in octets: four 1-octet and three 4-octet fields, 16 in all.
        mVersion = new RRDTNumber(this,1);
        mSize = new RRDTNumber(this,1);
        mHP = new RRDTNumber(this,1);
        mVP = new RRDTNumber(this,1);
        mLatitude = new RRDTNumber(this,4);
        mLongitude = new RRDTNumber(this,4);
        mAltitude = new RRDTNumber(this,4);
    }
    RRDTNumber mVersion;
    RRDTNumber mSize;
    RRDTNumber mHP;
    RRDTNumber mVP;
    RRDTNumber mLatitude;
    RRDTNumber mLongitude;
    RRDTNumber mAltitude;

    /**
     * Counts include the RR type and TTL. The shortest form is 7 (degrees and hemisphere for each
     * axis, plus altitude). The full form is 14, adding minutes, seconds, size, HP and VP.
     */
    boolean validateRdata( Vector aInputData )
    {
        if( aInputData.size() < 7 || aInputData.size() > 14 )
            return false;
        return true;
    }
    /**
     * Reads the RR type, TTL and data length, then the seven LOC fields from index 4. The
     * resulting list (type, TTL, version, size, HP, VP, lat, lon, alt) goes to fromLocToVector for
     * the text form.
     */
    Vector octetToVector(byte[] aByteArray)
    {
        Vector returnVector = new Vector();

        int startOffset = 0;

        if( null != aByteArray && aByteArray.length != 0 )
        {
            int offset = mRRType.fillDataInVector( aByteArray , startOffset, returnVector );
            // skip the class field
            offset += RRBASE_CLASS_SIZE;
            offset = mTTL.fillDataInVector( aByteArray , offset, returnVector );
            Vector dummyVector = new Vector();
            // The data length goes into a separate vector so the returned list keeps the layout
            // fromLocToVector reads, with size at 3 and altitude at 8.
            offset = mDataLength.fillDataInVector( aByteArray , offset, dummyVector );
            int lengthOfBlock = Integer.parseInt( (String)dummyVector.elementAt(0) );
            // let th for loop start from 4th element
            for( int index =  4; index < mVecRRDataTypeBase.size(); index ++  )
            {
                RRDataTypeBase currentObject = (RRDataTypeBase)mVecRRDataTypeBase.elementAt( index );
                // see if any special behavior is required for this element of data
                currentObject.setSpecialBehaviour( mbSpecialBehaviour );
                offset = currentObject.fillDataInVector( aByteArray, offset , returnVector);
            }
        }
        return fromLocToVector( returnVector);
    }
    /**
     * Returns null when fewer than two entries are given; otherwise an array of 11 octet blocks
     * laid out as described below.
     */
    byte[][] vectorToOctet( String aRRClass, Vector aInputData ) throws DNSDHCPException
    {
        byte[][] returnArray = null;

        /* the input data vector is assumed to look like this
        * RR Type, TTL, Latitude deg, minutes, seconds, hemisphere,
        * Longitude deg, minutes, seconds, hemisphere, altitude, size, HP, VP
        */

        if( aInputData.size() >= 2 )
        {
            returnArray = new byte[11][];


            int runner  = 0;
            int dataArrayIndex = 0;
            // RR Type
            String token = (String)aInputData.elementAt( runner++ );

            returnArray[dataArrayIndex++] = mRRType.getDataFromString( token );

            // Now call methods from each RRDataType classes to fill the data into the required format
            // Shape of data array
            // --------------------
            // RRType, RRClass, TTL, DataLength, Version number, Size encoding, HP, VP, Latitude, Longitude, Altitude

            returnArray[dataArrayIndex++] = mRRClass.getDataFromString( aRRClass );

            token = (String)aInputData.elementAt( runner++ );
            returnArray[dataArrayIndex++] = mTTL.getDataFromString( token );
            // This slot is reserved now and filled after the seven data fields are encoded,
            // because it holds their summed length.
            int dataLengthIndex = dataArrayIndex++;
            String temp;

            if( validateRdata( aInputData ) )
            {
                short totalDataLength = 0;

                String[] locData = fromVectorToLoc( aInputData, runner );

                for( int i = 0; i < 7; )
                {
                    // The slot index and the vector index coincide, so slot 4 takes the version
                    // and slot 10 the altitude.
                    returnArray[dataArrayIndex] = ( (RRDataTypeBase)mVecRRDataTypeBase.elementAt( dataArrayIndex ) ).getDataFromString( locData[i++] );

                    totalDataLength += returnArray[dataArrayIndex].length;
                    dataArrayIndex++;
                }

                temp = String.valueOf(totalDataLength);
                returnArray[dataLengthIndex] = mDataLength.getDataFromString( temp );
            }
            else
                // the record data is not a valid LOC record
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);

        }
        return returnArray;
    }
    /**
     * Turns text tokens from aIndex onward into the seven LOC values as decimal strings, in field
     * order. Minutes and seconds are optional, and a hemisphere letter ends each coordinate. Any
     * malformed or out-of-range value raises code 85.
     */
    String[] fromVectorToLoc( Vector aData, int aIndex ) throws DNSDHCPException
    {
        int version = 0;
		// Defaults use the byte layout of processSizeHpVp: 18 (0x12) is 1e2 cm = 1 m, 22 (0x16) is
		// 1e6 cm = 10000 m, 19 (0x13) is 1e3 cm = 10 m.
		byte size = 18;
		byte hp = 22;
		byte vp = 19;
		int lat = 0;
		int lon = 0;
		int alt = 0;
		int altCentimetres = 0;
		int altMetres = 0;

	 	String token = null;
	 	String latHemis = null;
	 	String lonHemis = null;
	 	String tmpSize = null;
	 	String tmpHp = null;
	 	String tmpVp = null;
	 	String lonLS = null; //minutes
	 	String lonRS = null; //sec.ms
	 	String latLS = null; //minutes
	 	String latRS = null; //sec.ms
	 	int latitudeTotalSeconds3d = 0;
	 	int latitudeMilli = 0;
	 	int latitudeMinutes = 0;
	 	int latDegree = 0;
	 	int longitudeTotalSeconds3d = 0;
	 	int longitudeMilli = 0;
	 	int longitudeMinutes = 0;
	 	int longDegree = 0;

		int sz = aData.size();

		//get the required tokens one by one for latitude degree and minutes
		//and seconds.
		String latL = (String)aData.elementAt( aIndex++ );

		// Up to two tokens are taken, minutes first and then seconds; an N or S ends the loop
		// early.
		while( latLS == null || latRS == null)
		{
			token = aData.elementAt( aIndex++ ).toString();

			//check the next token if it is hemisphere or not
			if( token.equals("N") || token.equals("S") )
			{
				latHemis = token;
				break;
			}

			if( latLS == null )
			{
				//first token is the minutes, the second one the seconds
				latLS = token;
			}
			else if( latRS == null )
			{
				latRS = token;
			}
		}

		// If the loop ended because both minutes and seconds were read, the hemisphere must be the
		// very next token.
		if(  token.equals( "N" ) || token.equals( "S" ) )
			latHemis = token;
		else
		{
			token = aData.elementAt( aIndex++ ).toString();
			if( !(token.equals( "N" ) || token.equals( "S" )) )
			{
				// the hemisphere has not come, wrong format
				throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}
			else
				latHemis = token;
		}

		//get the required tokens one by one for longitude degree and minutes
		//and seconds.
		String longL = aData.elementAt( aIndex++ ).toString();

		while( lonLS == null || lonRS == null)
		{
			if( aIndex >= sz )
			{
				// the hemisphere has not come, wrong format
				throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}
			token = aData.elementAt( aIndex++ ).toString();

			//check the next token if it is hemisphere or not
			if( token.equals("W") || token.equals("E") )
			{
				lonHemis = token;
				break;
			}

			if( lonLS == null )
			{
				//first token is the minutes, the second one the seconds
				lonLS = token;
			}
			else if( lonRS == null )
			{
				lonRS = token;
			}
		}

		if(  token.equals( "W" ) || token.equals( "E" ) )
			lonHemis = token;
		else
		{
			if( aIndex >= sz )
			{
				// the hemisphere has not come, wrong format
				throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}
			token = aData.elementAt( aIndex++ ).toString();
			if( !(token.equals( "W" ) || token.equals( "E" )) )
			{
				// the hemisphere has not come, wrong format
				throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}
			else
				lonHemis = token;
		}

		//get the next string as altitude
		if( aIndex >= sz )
		{
			// the altitude has not come, wrong format
			throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
		}
		String altText = aData.elementAt( aIndex++ ).toString();

		//get the next items as size, hp, vp;
		if( aIndex < sz )
		{
			// Size, HP and VP are optional and positional; a missing one keeps its default.
			tmpSize = aData.elementAt( aIndex++ ).toString();
		}

		if( aIndex < sz )
		{
			tmpHp = aData.elementAt( aIndex++ ).toString();
		}

		if( aIndex < sz )
		{
			tmpVp = aData.elementAt( aIndex++ ).toString();
		}

		try
		{
			//further check the latitude degree
			latDegree = Integer.parseInt (latL );

			// 90 degrees is allowed only with zero minutes and seconds, as checked below.
			if( latDegree > 90 || latDegree < 0 )	{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}

			if( null != latLS )
				latitudeMinutes = Integer.parseInt( latLS );
			if( latitudeMinutes < 0 || latitudeMinutes > 59 )
			{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}

			if( latDegree == 90 && latitudeMinutes != 0 )
			{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}

			if( latRS != null )
			{
				float sec = 0f;

				// At most three decimal places are allowed, so the seconds map to whole
				// milliseconds of arc.
				if( !checkSecondsSyntax( latRS ) )
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
				sec = Float.parseFloat( latRS );
				if( sec < 0.00f || sec > 59.999f )
				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
				}
				if( latDegree == 90  && sec != 0f)
				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
				}

				// Rounded to the nearest millisecond, as the altitude is to the nearest centimetre.
				latitudeMilli = Math.round( sec * 1000 );
			}


		   //further check the longitude degree
			longDegree = Integer.parseInt (longL);
			if( longDegree > 180 || longDegree < 0 )	{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}
			if( lonLS != null )
				longitudeMinutes = Integer.parseInt( lonLS );
			if( longitudeMinutes < 0 || longitudeMinutes > 59 )
			{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}
			if( longDegree == 180 && longitudeMinutes != 0)
			{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}
			if( lonRS != null )
			{
				float sec2 = 0f;
				if( !checkSecondsSyntax( lonRS ) )
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);

				sec2 = Float.parseFloat( lonRS );

				if( sec2 < 0f || sec2 > 59.999f )
				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
				}
				if( longDegree == 180 && sec2 != 0f )
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);

				longitudeMilli = Math.round( sec2 * 1000 );
			}

			// Stored as milliseconds of arc offset from 2^31, upward for N and E, downward for S
			// and W. For 42 21 54 N: (42*3600 + 21*60 + 54)*1000 = 152514000, plus 2147483648
			// gives 2299997648. The int cast keeps the same 32-bit pattern as a negative int.
			if( latHemis.equals( "N" ) )
			{
				//compute the latitude value in ms and put it in lat.
				latitudeTotalSeconds3d = latDegree * 3600 + latitudeMinutes * 60;
				latitudeTotalSeconds3d = latitudeTotalSeconds3d * 1000 + latitudeMilli;

				lat = (int) ( 2147483648L + latitudeTotalSeconds3d );

			}
			else
			{
				latitudeTotalSeconds3d = latDegree * 3600 + latitudeMinutes * 60;
				latitudeTotalSeconds3d = latitudeTotalSeconds3d * 1000 + latitudeMilli;

				lat = (int) ( 2147483648L - latitudeTotalSeconds3d );

			}

			if( lonHemis.equals("E") )
			{
				longitudeTotalSeconds3d = longDegree * 3600 + longitudeMinutes * 60;
				longitudeTotalSeconds3d = longitudeTotalSeconds3d * 1000 + longitudeMilli;
				lon = (int) ( 2147483648L + longitudeTotalSeconds3d );

			}
			else
			{
				longitudeTotalSeconds3d = longDegree * 3600 + longitudeMinutes * 60;
				longitudeTotalSeconds3d = longitudeTotalSeconds3d * 1000 + longitudeMilli;

				lon = (int) ( 2147483648L - longitudeTotalSeconds3d );

			}

			//compute altitude and check for that

			//strip off the suffixes of 'm';
			if( altText.endsWith("m") )
			{
				// Cuts at the first 'm'.
				altText = altText.substring(0, altText.indexOf("m") );
			}

			double tmp = Double.parseDouble( altText );

			// Java's % keeps the sign of the dividend. For -12.5: tmp = -1250, altCentimetres = -50, altMetres =
			// -12, and alt becomes 99988*100 - 50 = 9998750.
			tmp = Math.rint( tmp * 100 );
			altCentimetres = (int) ( tmp % 100 ); // centimetre part of the altitude
			altMetres = (int) ((tmp - altCentimetres)/100);


			// The range is -100000.00 m to 42849672.95 m, stored as centimetres above -100000 m.
			// The top value overflows int arithmetic to the same 32-bit pattern as 4294967295.
			if( altMetres < -100000 || altMetres > 42849672 )
			{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}
			if( altMetres  == -100000 && altCentimetres != 0 )
			{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}

			if( altMetres == 42849672 && altCentimetres > 95 )
			{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}

			alt = (altMetres + 100000)*100 + altCentimetres;

			//processing for size, hp and vp
		 	if( null != tmpSize )
		 	{
				size = processSizeHpVp( tmpSize );
			}

		 	if( tmpHp != null )
		 	{
				hp = processSizeHpVp( tmpHp );
			}

		 	if( tmpVp != null )
		 	{
				vp = processSizeHpVp( tmpVp );
			}

        } catch ( NumberFormatException nfe )  {

              throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
        }

        // The order version, size, HP, VP, lat, lon, alt matches slots 4 to 10 in vectorToOctet;
        // the version is always 0.
        String[] returnData = new String[7];
        int i = 0;
        returnData[i++] = new Byte( (byte) version ).toString();
        returnData[i++] = new Byte( size ).toString();
        returnData[i++] = new Byte( hp ).toString();
        returnData[i++] = new Byte( vp ).toString();
        returnData[i++] = new Integer( lat ).toString();
        returnData[i++] = new Integer( lon ).toString();
        returnData[i] = new Integer( alt ).toString();

        return returnData;
    }

    /**
     * Only the number of digits after the point is checked (at most 3); Float.parseFloat rejects
     * non-numeric text later.
     */
    boolean checkSecondsSyntax( String s )
    {

        int len = s.length();

        int decimal = s.indexOf('.');

        // if decimal is -1, then it is seconds only
        if( decimal != -1 )
        {
            if( len - ( decimal + 1 ) > 3 )
                return false;
        }
        return true;
    }
    /**
     * At most two digits may follow the point, not counting a trailing 'm': "1.25m" passes,
     * "1.255" fails.
     */
    boolean checkSyntax( String s )
    {
        int len = s.length();
        int decimal = s.indexOf('.');
        int i = 0;
        boolean meterPresent = false;
        // check if the string contains 'm' and then decrement the length
        int mPos = s.indexOf('m');
        if( mPos != -1 )
            meterPresent = true;
        if( decimal != -1 )
        {
             if( meterPresent )
                i =1 ;
            if( len - i - ( decimal + 1 ) > 2 )
                return false;
        }

        return true;
    }

    /**
     * Encodes a metre value as one byte: the high nibble is a mantissa, the low nibble a power of
     * ten in centimetres. Digits beyond the first significant one are dropped. "15" gives 0x13 (10
     * m), "2.5m" gives 0x22 (2 m), and "0.5" gives 0x51 (50 cm). A mantissa of 8 or 9 makes the
     * byte negative with the same bits.
     */
    byte processSizeHpVp( String aValStr ) throws DNSDHCPException
    {
        int ex = 0, nm = 0;

        /* Called if size or hp or vp are used in the location record, Process
       their values and return the calculated byte value. Have that value
       added to avariable which will be later added to the location record. */

        int[] m = new int[] {1, 10, 100, 1000,  10000, 100000, 1000000, 10000000 };

        if( !checkSyntax( aValStr ) )
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);

        int cm = 0;
        if( aValStr.endsWith("m") )
        {
            // strip the metre suffix
            aValStr = aValStr.substring( 0, aValStr.indexOf("m"));
        }

        double tempVal = Double.parseDouble( aValStr );

        // split the value into whole metres (argCm) and the centimetre part (cm)
        tempVal = tempVal*100;
        cm =  (int) ( tempVal % 100 );
        int argCm = (int)( (tempVal - cm ) / 100);

        // The upper limit of 90000000 m encodes as mantissa 9, exponent 9.
        if( argCm < 0 || argCm > 90000000 )
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);

        if( argCm > 0 )
        {
            for( ex = 0 ; ex<7; ex++ )
                if( argCm < m[ ex+1 ] )
                    break;
            nm = argCm / m[ex];
            // the exponent is stored as a power of ten in centimetres
            ex += 2;
        }
        else if( cm >= 10 )
        {
            ex = 1;
            nm = cm / 10;
        }
        else
        {
            ex = 0;
            nm = cm ;
        }
		return (byte) ( ( nm << 4 ) + ex );
    }
    /**
     * Inverse of fromVectorToLoc. It takes the list from octetToVector (size at index 3 through
     * altitude at 8) and returns the 14-entry text form that vectorToOctet accepts. If any of the
     * six numbers fails to parse, an empty vector is returned.
     */
    Vector fromLocToVector( Vector aStringVector )
    {
        int[] power = new int[] { 1, 10, 100, 1000,  10000, 100000, 1000000, 10000000 };

        // calculate the latitude and longitude form the input

        Vector dataVector = new Vector();

        try
        {
            int sizeArgument = (new Integer( aStringVector.elementAt(3).toString() )).intValue();
            int hpArgument = (new Integer( aStringVector.elementAt(4).toString() )).intValue();
            int vpArgument = (new Integer( aStringVector.elementAt(5).toString() )).intValue();

            long latitude = (new Long(aStringVector.elementAt(6).toString() )).longValue();
            long longitude = (new Long( aStringVector.elementAt(7).toString() )).longValue();
            long altitude = (new Long( aStringVector.elementAt(8).toString() )).longValue();
            long currentValue = 0;
            long secondsValue = 0;
            int latitude3d = 0;
            int latitudeMinutes = 0;
            int latitudeSeconds = 0;
            int latDegree = 0;
            int longitude3d = 0;
            int longitudeMinutes = 0;
            int longitudeSeconds = 0;
            int longDegree = 0;

            //First calculate the latitude value in terms of Degree.

            String latHemis = "N";
            String longHemis = "E";

            // Values are read as unsigned 32-bit, and 2^31 or above means N. For example,
            // 2299997648 gives 152514000 ms, which is 42 21 54.000 N.
            if( latitude >= 2147483648L )
            {
                currentValue = latitude - 2147483648L;
            }
            else
            {
                latHemis = "S";
                currentValue = 2147483648L - latitude;
            }
            latitude3d = (int)( currentValue % 1000 );

            //convert to seconds for subsequent computations.
            secondsValue = currentValue / 1000;
            latitudeSeconds = (int)( secondsValue % 60 );


            //convert secondsvalue to minutes
            secondsValue = secondsValue / 60;

            //seconds value is the degree now. find out the minutes
            latitudeMinutes = (int)( secondsValue % 60 );
            latDegree = (int)( secondsValue / 60 );

           // calculate the longitude
            if( longitude >= 2147483648L )
            {
                currentValue = longitude - 2147483648L;
            }
            else
            {
                longHemis = "W";
                currentValue = 2147483648L - longitude;
            }

            longitude3d = (int)( currentValue % 1000 );

            //convert to seconds for subsequent computations.
            secondsValue = currentValue / 1000;
            longitudeSeconds = (int)( secondsValue % 60 );

            //convert secondsvalue to minutes
            secondsValue = secondsValue / 60;

            //seconds value is the degree now. find out the minutes
            longitudeMinutes = (int)(secondsValue % 60 );
            longDegree = (int)( secondsValue / 60 );

            String altHemis = "";
            int altCentimetres = 0;
            int altMetres = 0;

            // 10000000 cm is an altitude of 0 m; for example, 9998750 prints as "-12.50".
            if( altitude < 10000000 )
            {
                currentValue =  10000000 - altitude;
                altHemis = "-";
            }
            else
            {
                currentValue = altitude - 10000000;
            }

            // to get the value till two decimal precision
            altCentimetres = (int) ( currentValue % 100 );
            altMetres = (int) ( ( currentValue - altCentimetres ) / 100 );


            int sz = 0 ;
            int hp = 0 ;
            int vp = 0 ;

            // an exponent below 2 marks a value below one metre
            if( ( sizeArgument & 0xf ) > 1  )
                sz = ( ( sizeArgument >> 4 ) * power[( sizeArgument & 0xf ) -2] );
            else
            {
                // Here the value is in centimetres, so the argument is reset to 1 to flag the "0."
                // or "0.0" prefix below. For example, 0x51 prints "0.50" and 0x13 prints "10".
                sz = ( ( sizeArgument >> 4 ) * power[( sizeArgument & 0xf )] );
                sizeArgument = 1;
            }

            if( ( hpArgument & 0xf ) > 1 )
                hp = ( ( hpArgument >> 4 ) * power[( hpArgument & 0xf ) -2 ] );
            else
            {
                hp = ( ( hpArgument >> 4 ) * power[( hpArgument & 0xf ) ] );
                hpArgument = 1;
            }

            if( ( vpArgument & 0xf ) > 1 )
                vp = ( ( vpArgument >> 4 ) * power[( vpArgument & 0xf ) -2] );
            else
            {
                vp = ( ( vpArgument >> 4 ) * power[( vpArgument & 0xf )] );
                vpArgument = 1;
            }


            // fill the data in the vector
            int index = 0;
            // The RR type and TTL are copied through unchanged.
            for( index = 0; index < 2; index++ )
            {
                dataVector.addElement( aStringVector.elementAt(index) );
            }
            dataVector.addElement( new Integer( latDegree ).toString() );
            dataVector.addElement( new Integer( latitudeMinutes ).toString() );
            // Milliseconds are zero-padded to three digits, so 54 s and 5 ms prints "54.005" and
            // not "54.5".
            dataVector.addElement( (new Integer(latitudeSeconds).toString() + "." + ( latitude3d < 10 ? "00" : latitude3d < 100 ? "0" : "" ) + new Integer(latitude3d).toString() ) );
            dataVector.addElement( latHemis );

            dataVector.addElement( new Integer( longDegree ).toString() );
            dataVector.addElement( new Integer( longitudeMinutes ).toString() );
            dataVector.addElement( (new Integer(longitudeSeconds).toString() + "." + ( longitude3d < 10 ? "00" : longitude3d < 100 ? "0" : "" ) + new Integer(longitude3d).toString() ) );
            dataVector.addElement( longHemis );

            dataVector.addElement( altHemis + new Integer( altMetres ).toString() + "."  + ( altCentimetres < 10 ? "0" : "" ) + (new Integer(altCentimetres).toString() ) );

            dataVector.addElement( (sizeArgument == 1 ? (sz < 10) ? "0.0" : "0." : "" ) + new Integer( sz ).toString() );
            dataVector.addElement( (hpArgument == 1 ? (hp < 10) ? "0.0" : "0." : "" ) + new Integer( hp ).toString() );
            dataVector.addElement( (vpArgument == 1 ? (vp < 10) ? "0.0" : "0." : "" ) + new Integer( vp ).toString() );

        }
        catch( NumberFormatException nfe )
        {
        }
        return dataVector;
    }




}
