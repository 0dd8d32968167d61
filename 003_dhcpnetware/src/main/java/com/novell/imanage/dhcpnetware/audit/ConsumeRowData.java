package com.novell.imanage.dns.audit;

/**
* For handling row data catalog
* 
*/
public interface ConsumeRowData {
    /**
    * @param data is a row of data from catalog
    */
    void handleRowData(Record data);
}
