/*
 * Server-side paths for the time configuration and JNTP files; ConfigFileFacade compares its file
 * name against them to pick a format.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

interface ConfigFileParams
{
	String TIMESYNC = "SYS/SYSTEM/TIMESYNC.CFG";
	String NTP      = "SYS/ETC/NTP.CONF";
	String TIMESERVER = "SYS/SYSTEM/TIMESERV.NCF";
	String JNTPNLM  = "SYS/SYSTEM/JNTP.NLM";
	String JNTPJAR  = "SYS/SYSTEM/JNTP.JAR";
	String JNTPJARLIB = "SYS/TOMCAT/4/WEBAPPS/NPS/WEB-INF/LIB/JNTP.JAR";
}
