/*
 * Wraps an NDS Group object at a given DN, declaring its object class and its Member and
 * Equivalent To Me attributes as distinguished-name values.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

class Group extends DNSDHCPObjectBase
{
   public DNSDHCPAttribute mMembers;
   public DNSDHCPAttribute mEquivList;

   public Group(TaskContext taskContext, String DN)
          throws DNSDHCPException
   {
      super(taskContext, DN);

      mObjectClassName = new DNSDHCPAttribute(this, "Object Class",
         "Group", NDSSyntax.SYN_CLASS_NAME);
      
      mMembers = new DNSDHCPAttribute(this,"Member",NDSSyntax.SYN_DIST_NAME);
      mEquivList = new DNSDHCPAttribute(this,"Equivalent To Me",NDSSyntax.SYN_DIST_NAME);
   }

   /**
    * Left empty, so calling it writes nothing to the directory.
    */
   public void createInDirectory()
   {
   }
}
