package org.renlevik.framework.utilidades;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Clase para manejar los archivos subidos
 */
public class DescriptorArchivo implements Serializable {
    private String nombreRealArchivo;
    private File archivo;

    /**
     * Constructor del Descriptor de archivo
     * @param nombreRealArchivo String con el nombre real del archivo
     * @param archivo File con el nombre temporal de archivo
     */
    public DescriptorArchivo(String nombreRealArchivo, File archivo) {
        this.nombreRealArchivo = nombreRealArchivo;
        this.archivo = archivo;
    }

    /**
     * Obtiene el nombre del archivo en el contexto real
     * @return String con el nombre del archivo
     */
    public String getNombreRealArchivo() {
        return nombreRealArchivo;
    }

    /**
     * Establece el nombre real del archivo
     * @param nombreRealArchivo String con el nombre del archivo
     */
    public void setNombreRealArchivo(String nombreRealArchivo) {
        this.nombreRealArchivo = nombreRealArchivo;
    }

    /**
     * Establece el objeto File con el archivo a enviar
     * @param archivo File con el objeto
     */

    public void setArchivo(File archivo) {
        this.archivo = archivo;
    }

    /**
     * Obtiene el objeto File con el archivo temporal
     * @return File con el archivo temporal
     */
    public File getArchivo() {
        return archivo;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
    }

    private void readObject(ObjectInputStream ois)
                throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
    }
}
