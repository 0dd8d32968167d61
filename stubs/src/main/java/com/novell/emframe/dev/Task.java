/* Stand-in for the console's task base class (outside code): a job the console runs one step a request, the same object for the whole session. */
package com.novell.emframe.dev;

import com.novell.nps.gadgetManager.GadgetInstance;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

public abstract class Task
{
	private TaskContext context;
	private String uiPage;
	/** Set by a job whose work is done; a secondary gadget then returns to the task that handed over. */
	protected boolean taskCompleteFlag;

	/** Called once a session, with the job's own descriptor element. */
	public void init(TaskContext context, Document settings)
	{
	}

	public abstract boolean execute(TaskContext context, Properties results);

	public void setModuleStylesheet(String page)
	{
		uiPage = page;
	}

	public void setUIPage(String page)
	{
		uiPage = page;
	}

	/** The page this step chose, cleared as it is read. */
	public String takeUIPage()
	{
		String page = uiPage;
		uiPage = null;
		return page;
	}

	/** Whether the job said its work is done, cleared as it is read. */
	public boolean takeTaskComplete()
	{
		boolean complete = taskCompleteFlag;
		taskCompleteFlag = false;
		return complete;
	}

	/** Called by the console on the task that handed over to a secondary gadget, when that gadget is done. */
	public void processSecondaryGadgetResults(HttpServletRequest request, GadgetInstance gadget, String action, Object actionData)
	{
	}

	/** Set by the console before each step. */
	public void setCurrentContext(TaskContext context)
	{
		this.context = context;
	}

	/** Lets the job free what it holds; the console keeps the job for the session. */
	public void release()
	{
	}

	public TaskContext getManagementServiceSet()
	{
		return context;
	}
}
