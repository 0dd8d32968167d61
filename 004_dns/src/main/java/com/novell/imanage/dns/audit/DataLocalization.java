package com.novell.imanage.dns.audit;

/**
 * Base of the log readers that turn entries into localized display columns.
 */
public class DataLocalization {
}
