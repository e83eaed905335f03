package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;
import org.jdom.Document;
import org.jdom.output.XMLOutputter;

/**
 * Indica un error en una interfaz XML. Puede llevar el documento XML relacionado con el error.
*/
public class InterfazXMLException extends BaseException {
  /**
   * Package-private, and null until setDocumentoXML is called.
   */
  Document documentoXMLError;
  public InterfazXMLException (String mensaje)
  {
    super(mensaje);
  }
  
  public void setDocumentoXML(Document xml) {
    documentoXMLError = xml;
  }
  
  public Document getDocumentoXML() {
    return documentoXMLError;
  }
  
  /**
   * Returns null when no document was attached. Otherwise it returns the document as XML text.
   */
  public String getTextoDocumentoXMLError() {
    if (documentoXMLError != null)
      return new XMLOutputter().outputString(this.documentoXMLError);
    
    return null;
  }
}
