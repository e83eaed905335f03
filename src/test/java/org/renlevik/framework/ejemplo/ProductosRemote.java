package org.renlevik.framework.ejemplo;

import org.renlevik.framework.base.BaseInterfaceSession;

/** Interfaz remota del session bean de productos. */
public interface ProductosRemote extends BaseInterfaceSession {
}
