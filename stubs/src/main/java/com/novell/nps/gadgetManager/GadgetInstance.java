/* Stand-in for the console's gadget instance (outside code): the secondary gadget a task handed over to, passed back when it returns. */
package com.novell.nps.gadgetManager;

public class GadgetInstance extends BaseGadgetInstance
{
}
