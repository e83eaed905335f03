/*
 * Empty remote home interface that session and entity beans can extend.
 */
package org.renlevik.framework.base;

import javax.ejb.EJBHome;

public interface BaseHome  extends EJBHome {

}
