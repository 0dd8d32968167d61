package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.BrowserObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

/**
* This class maintains the context information for each container being
* displayed in the Browser Pane. This information can be used to fetch the
* next bunch of records to be displayed inside the Container when Right Pane
* gets a next page request.
*
*/

public class DNSDHCPSearchObjectContext {

  private ResultModifier m_modifier;

  private ObjectEntry m_container;
  private ObjectEntry m_parentContainer;
  private ObjectEntryEnumeration m_containers;
  private ObjectEntryEnumeration m_children;

  private String m_containerName;
  private String m_parentContainerName;

  private int m_iLastMovementCount;
  
  private NDSNamespace m_namespace = null;
  private TaskContext m_searchTaskContext = null;
  /**
   * Window edges are {row, column} pairs and read -1, -1 until they are set.
   */
  private int[] m_startWindow = {-1, -1};
  private int[] m_endWindow = {-1, -1};
  private DNSDHCPObjectBase m_dnsdhcpObjectBase = null;
  private boolean m_bForwardDirection = true;
  private boolean m_bOnEdge = true;
  
 
  /**
  * A constructor for creating an object of this class
  *
  * @param taskContext TaskContext obtained from the current session of
  * request/response.
  * @param entry ObjectEntry object representing the container whose childern
  * is to be dislpayed.
  * @param modifier ResultModifier of the result pane.
  */
  public DNSDHCPSearchObjectContext(TaskContext taskContext, ObjectEntry entry,
    ResultModifier modifier)
  {
  	// Without a task context no namespace is resolved, and both name getters then return "".
  	m_searchTaskContext = taskContext;
  	if (m_searchTaskContext != null)
  	{
  		ObjectEntry authObjectEntry = (ObjectEntry)
  		m_searchTaskContext.getAuthenticationBroker().
  		getAPIObject ("NDSNamespace");
  		
  		m_namespace = (NDSNamespace) authObjectEntry.getNamespace();
  	}
  
    setContainer(entry);
    m_modifier = modifier;
  }

  /**
  * Updates the container objectEntry.
  *
  * @param entry ObjectEntry object representing the container.
  */
  public void setContainer(ObjectEntry entry)
  {
    m_container = entry;
    // Clearing the cached names forces them to be rebuilt for the new container on the next get.
    m_containerName = null;
    
    if (m_container != null)
    {
    	m_parentContainer = m_container.getParent();
    }
    else
    {
    	m_parentContainer = null;
    }
    m_parentContainerName = null;
  }

  /**
  * Returns the container objectEntry.
  *
  * @return ObjectEntry object representing the container.
  */
  public ObjectEntry getContainer()
  {
    return m_container;
  }

  /**
  * Returns the container objectEntry name.
  *
  * @return String object representing the container name.
  */
  public String getContainerName()
  {
  	
  	// The name is computed once and cached until setContainer is called. An empty unrooted name
  	// means the tree root and is shown as "[root]"; a null name, or a missing namespace, caches
  	// "".
  	if(m_containerName != null)
  	{
  		return m_containerName;
  	}
  	  	
  	if (m_container != null && m_namespace != null)
  	{
  		
  		m_containerName = m_namespace.
  			getUnrootedName(m_container);
  			    
  		if(m_containerName == null)
  		{
  			m_containerName = "";
  		}
  		else if(m_containerName.length() == 0)
  		{
  			m_containerName = "[root]";
  		}
  		    
  	}
  	else 
  	{
   		  m_containerName = "";
    }
  	
    return m_containerName; 
    
  }
  
  /**
  * Returns the parent container ObjectEntry 
  * 
  * @return ObjectEntry object representing the parent container.
  */
  public ObjectEntry getParentContainer()
  {
  	return m_parentContainer;
  }
  
  
  /**
  * Returns the parent container objectEntry name.
  *
  * @return String object representing the container name.
  */
  public String getParentContainerName()
  {
  	
  	// The same caching and "[root]" rule as getContainerName, applied to the parent.
  	if(m_parentContainerName != null)
  	{
  		return m_parentContainerName;
  	}
  	
  	if (m_parentContainer != null && m_namespace != null)
  	{
  		m_parentContainerName = m_namespace.getUnrootedName(m_parentContainer);
  		if (m_parentContainerName == null)
  		{
  			m_parentContainerName="";
  		}
  		else if(m_parentContainerName.length() == 0)
  		{
  			m_parentContainerName = "[root]";
  		}
  	}
  	else 
  	{
   		  m_parentContainerName = "";
    }
  	return m_parentContainerName; 
   
  }
  

  /**
  * Retrieves the modifier of the result pane.
  *
  * @return ResultModifier object.
  */
  public ResultModifier getModifier()
  {
    return m_modifier;
  }

  /**
  * Update the Modifier with the current object.
  *
  * @param modifier ResultModifier object.
  */
  public void setModifier(ResultModifier modifier)
  {
    m_modifier = modifier;
  }

  /**
   * Return the enumeration of all the children container(s) of the container.
   *
   * @return ObjectEntryEnumeration
   */
  public ObjectEntryEnumeration getContainerEnumeration()
  {
    return m_containers;
  }

  /**
   * Update the enumeration of all the children container(s) of the container.
   *
   * @param enumeration children enumeration
   */
  public void setContainerEnumeration(ObjectEntryEnumeration enumeration)
  {
    m_containers = enumeration;
  }

  /**
   * Return the enumeration of all the children objectes(child and leaf) of the
   * container.
   *
   * @return ObjectEntryEnumeration
   */
  public ObjectEntryEnumeration getChildrenEnumeration()
  {
    return m_children;
  }

  /**
   * Update the enumeration of all children of the container.
   *
   * @param enumeration children enumeration
   */
  public void setChildrenEnumeration(ObjectEntryEnumeration enumeration)
  {
    m_children = enumeration;
  }

  /**
   * Set the value of last number of hops to reach this ContextObject.
   *
   * @param movement number of hops.
   */
  public void setLastMovementCount(int movement)
  {
    m_iLastMovementCount = movement;
  }

  /**
   * Get the value of amount of hops required to get to this ContextObject.
   *
   * @return int movement number of hops.
   */
  public int getLastMovementCount()
  {
    return m_iLastMovementCount;
  }

  /**
   * Update the starting point of the window
   *
   * @param iStartWindow This defines two array item, the row number and the
   * column number where the window starts.
   */
  public void setStartWindow(int[] iStartWindow) {
    // Values are copied into the held array, so later changes to the caller's array do not move
    // the edge. The argument needs at least two elements.
    m_startWindow[0] = iStartWindow[0];
    m_startWindow[1] = iStartWindow[1];
  }
  
  private int[] returnCopyOfWindowEdges(int iInputWindowEdge[])
  { 
	  // Callers get a fresh array, so changing it does not alter the stored edges.
	  int iWindowEdge[] = new int[iInputWindowEdge.length];
	  iWindowEdge[0] = iInputWindowEdge[0];
	  iWindowEdge[1] = iInputWindowEdge[1];
	  
	  return iWindowEdge;
  }

  /**
   * Returns the starting point of the window.
   *
   * @return This defines two array item, the row number and the
   * column number where the window starts.
   */
  public int[] getStartWindow() {
    return returnCopyOfWindowEdges(m_startWindow);
  }

  /**
   * Update the end point of the window.
   *
   * @param iEndWindow This defines two array item, the row number and the
   * column number where the window ends.
   */
  public void setEndWindow(int[] iEndWindow)
  {
    m_endWindow[0] = iEndWindow[0];
    m_endWindow[1] = iEndWindow[1];
  }

  /**
   * Returns the end point of the window.
   *
   * @return This defines two array item, the row number and the
   * column number where the window ends.
   */
  public int[] getEndWindow()
  {
    return returnCopyOfWindowEdges(m_endWindow);
  }
 
  /**
   * Update the dnsdhcpObjectBase when request came to refresh the display
   * of the data.
   *
   * @param dnsdhcpObjectBase The object base to keep.
   */
  public void setEndObjectBase(DNSDHCPObjectBase dnsdhcpObjectBase) {
    m_dnsdhcpObjectBase = dnsdhcpObjectBase;
  }

  /**
   * Returns the dnsdhcpObjectBase when request came to refresh the display
   * of the data.
   *
   * @return The stored object base.
   */
  public DNSDHCPObjectBase getEndObjectBase()
  {
    return m_dnsdhcpObjectBase;
  }
   /** Returns the next objectEntry
   *
   *  @param bForwardDirection true to move forward, false to move backward.
   *  @return ObjectEntry
   */
  public ObjectEntry getNextObjectEntry(boolean bForwardDirection)
  {
  	ObjectEntry nextOE = null;
  	
  	try
  	{
  		if(m_bForwardDirection != bForwardDirection)
  		{
  			// Reversing direction away from an edge first makes one extra call in the new
  			// direction and discards its result, so the entry returned is the second call in that
  			// direction. At an edge, a reversal makes no extra call.
  			if(!m_bOnEdge)
  			{
  				if(bForwardDirection)
  				{
					m_children.next();
  				}
  				else
  				{
  					((BrowserObjectEntryEnumeration)m_children).previous();
  				}
  			}
  			m_bForwardDirection = bForwardDirection;
  		}

  		if(bForwardDirection)
  		{
  			// Backward moves need m_children to be a BrowserObjectEntryEnumeration.
  			nextOE = m_children.next();
  		}
  		else
  		{
  			nextOE = ((BrowserObjectEntryEnumeration)m_children).previous();
  		}
  		
  		// A null entry marks the edge, so the next reversal starts without the extra call.
  		if(nextOE == null)
  		{
  			m_bOnEdge = true;
  		}
  		else
  		{
  			m_bOnEdge = false;
  		}
  	}
  	catch(Exception e)
  	{
  		// Any failure, including a missing enumeration or one of the wrong type, is returned as
  		// null and treated as reaching an edge.
  		nextOE = null;
  		if(nextOE == null)
  		{
  			m_bOnEdge = true;
  		}
  		else
  		{
  			m_bOnEdge = false;
  		}
  	}
  	
  	return nextOE;
  }
  


} // end class DNSDHCPSearchObjectContext
