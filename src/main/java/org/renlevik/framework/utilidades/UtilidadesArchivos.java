package org.renlevik.framework.utilidades;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.Adler32;
import java.util.zip.CRC32;
import java.util.zip.Checksum;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.renlevik.framework.excepciones.ParametroInvalidoException;

/**
 * Esta clase contiene utilidades para manejo de archivos.
 */
public class UtilidadesArchivos {
	private static final String NUEVA_LINEA_WINDOWS="\r\n";
	
	/**
	 * Each line is read with RandomAccessFile.readLine, which turns every byte into one char
	 * rather than decoding a charset. Lines are joined with "\n", so "a\r\nb\n" comes back as
	 * "a\nb" with no trailing newline. An empty file returns "".
	 */
	public static String leerArchivo(String nombreArchivo) throws IOException {
		StringBuffer info = new StringBuffer(64);
	    RandomAccessFile file = new RandomAccessFile(nombreArchivo,"r");
	    long tamano=file.length();
	    boolean primeraLinea = false;
	    long filepointer = 0; // Initial pointer position in the file.
	    // The loop stops once the pointer reaches the length, so a final line break does not add
	    // an empty line.
	    while ( filepointer < tamano ) {
	    	if ( primeraLinea == false ) {
	    		info.append(file.readLine());
	    		primeraLinea=true;
	    	} else {
	    		info.append("\n" + file.readLine());
	    	}
	    	filepointer = file.getFilePointer();
	    }
	    file.close();
	    return info.toString();
	}
	
	public static void escribirArchivo(String nombreArchivo,String info) throws IOException {
	    File archivo = new File(nombreArchivo);
	    escribirArchivo(archivo,info);	    
	}
	
	public static void escribirArchivo(File archivo,String info) throws IOException {
		escribirArchivo(archivo,info,"UTF8");
	}
	
	/**
	 * The file is always rewritten from scratch. The content is encoded with the given charset
	 * name.
	 */
	public static void escribirArchivo(File archivo,String info,String encoding) throws IOException {
		UtilidadesDatos.validarObjetoNulo("archivo",archivo);
		UtilidadesDatos.validarObjetoNulo("info",info);
		encoding = UtilidadesDatos.eliminarValorVacio(encoding,"UTF8");
		// An existing file is deleted before the new content is written.
		if (archivo.exists()) {
			archivo.delete();
		}
	    Writer salida = new BufferedWriter(  
	    		new OutputStreamWriter(new FileOutputStream(archivo.getAbsolutePath()),encoding));
	    salida.write(info);
	    salida.flush();
	    salida.close();
	}
	
	public static void copiarArchivo(String origen,String destino) throws IOException {
		copiarArchivoBinario(origen, destino);
	}
	
	/**
	 * The source is deleted only after the copy returns. An IOException during the copy, or a
	 * source that exists but cannot be read, leaves the source in place.
	 */
	public static void moverArchivo(String origen,String destino) throws IOException {
		if (new File(origen).exists() && !new File(origen).canRead()) {
			throw new IOException("No se puede leer el archivo " + origen);
		}
		copiarArchivo(origen,destino);
		File f=new File(origen);
		f.delete();
	}
	
	/**
	 * Produces an empty file. With borrarArchivo false, an existing file causes an IOException;
	 * with true, it is replaced.
	 */
	public static void crearArchivo(String nombreArchivo,boolean borrarArchivo) throws IOException {
	    File archivo = new File(nombreArchivo);
		if ( archivo.exists() ) {
			if ( borrarArchivo == false ) {
				throw new IOException("El archivo: " + nombreArchivo + " ya existe");
			} else {
				archivo.delete();
			}
		}
	    Writer salida = new BufferedWriter(new FileWriter(nombreArchivo)); 
	    salida.write("");
	    salida.close();
	}

	/**
	 * The whole file is read only to choose the separator. An empty file gets info as is;
	 * otherwise "\n" + info is appended. The file must already exist, because leerArchivo opens it
	 * read-only.
	 */
	public static void concatenarArchivo(String nombreArchivo,String info) throws IOException {
		String informacionArchivo = leerArchivo(nombreArchivo);
	    Writer salida = new BufferedWriter(new FileWriter(nombreArchivo,true));	    
	    if ( informacionArchivo.equals("") ) {
	    	salida.write(info);
	    } else {
	    	salida.write("\n" + info);
	    }
	    salida.close();	    
	}
	
	/**
	 * Lee el contenido de un archivo desde un applet
	 */
	public static String leerArchivoDesdeUnApplet(Applet applet,String archivo) {
	    // The name is resolved against the applet's document base. Every line is prefixed with
	    // "\n", so lines "a","b" give "\na\nb".
	    StringBuffer capturada = new StringBuffer(64);
	    BufferedReader aux = null;
		// I/O errors are swallowed: the result is "" or whatever was read before the failure.
		try {
			InputStreamReader isr = new InputStreamReader(new URL(applet.getDocumentBase(),archivo).openStream());
			aux = new BufferedReader(isr);
		} catch (IOException e) {
		}
		String temporal = null;
		if ( aux != null ) {
			try {
				while((temporal = aux.readLine())!= null) {
				    capturada.append("\n" + temporal);
				}
				aux.close();
			} catch (IOException e) {
			}
		}
	    return capturada.toString();
	}
	
	public static long calcularCRC32(String nombreArchivo) throws ParametroInvalidoException,IOException {
		return calcularValorChecksum(new CRC32(),nombreArchivo);
	}

	public static long calcularAdler32(String nombreArchivo) throws ParametroInvalidoException,IOException {
		return calcularValorChecksum(new Adler32(),nombreArchivo);		
	}
	
	private static long calcularValorChecksum(Checksum checksum,String nombreArchivo) throws ParametroInvalidoException,IOException {
		UtilidadesDatos.validarObjetoNulo("checksum",checksum);
		UtilidadesDatos.validarObjetoNulo("nombreArchivo",nombreArchivo);
		File f=new File(nombreArchivo);
		// A missing file is reported as ParametroInvalidoException, not IOException.
		if ( !f.exists() ) {
			throw new ParametroInvalidoException("El archivo " + nombreArchivo + " no ha sido encontrado");
		}
		try {
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(f));
      
            byte[] bytes = new byte[1024];
            int len=0;
     
            // read returns -1 only at end of file, so every chunk, including a short last one,
            // goes into the checksum.
            while ((len = is.read(bytes)) >= 0) {
               checksum.update(bytes, 0, len);
            }
     
            is.close();

		} catch ( IOException e ) {
			// The rethrown exception keeps only the message of the original.
			throw new IOException(e.getMessage());
		}
		return checksum.getValue();
	}
	
	/**
	 * Retorna la cantidad de lineas presentes dentro de un archivo.
	 * @param nombreArchivo Nombre del archivo dentro del cual se cuentan las líneas
	 * @param contarLineasVacias true si se van a contar las líneas vacias en la cuenta, false en caso contrario
	 * @return Un numero con la cantidad de líneas
	 * @throws IOException Si se ha producido un error al leer el archivo
	 */
	public static int obtenerCantidadDeLineasDeArchivo(String nombreArchivo,boolean contarLineasVacias) throws IOException {
		BufferedReader in = null;
		String linea;
		int numeroLineas=0;
		try {
			in = new BufferedReader(new FileReader(nombreArchivo));
			while ((linea = in.readLine()) != null) {
				// When empty lines are skipped, only zero-length lines are skipped; a line of
				// spaces still counts. A final line break does not add a line.
				if ( contarLineasVacias == true ) {
					numeroLineas++;
				} else {
					if (linea.length() > 0) {
						numeroLineas++;
					}
				}
			}
			in.close();			
			return numeroLineas;
		} catch ( IOException e ) {
			throw new IOException("Error al leer el archivo " + nombreArchivo + "\n" + e.getMessage());
		}
	}
	
	/**
	 * Retorna el tamaño de un archivo.
	 * @param nombreArchivo Nombre del archivo del cual se desea conocer el tamaño
	 * @return Un número largo con la cantidad de bytes del archivo
	 * @throws IOException Si se ha producido un error al leer el archivo
	 */
	public static long obtenerTamanoDeArchivo(String nombreArchivo) throws IOException {
		long tamannoArchivo=0;
		try {
	        File archivo = new File(nombreArchivo);
			// This exception is caught by the catch below and wrapped again, so the message holds
			// both texts.
			if ( !archivo.exists() ) {
				throw new IOException("No se ha encontrado el archivo especificado");
			}
			tamannoArchivo=archivo.length();
			return tamannoArchivo;
		} catch ( IOException e ) {
			throw new IOException("Error al leer el archivo " + nombreArchivo + "\n" + e.getMessage());
		}
	}
	
	/**
	 * Escribe los datos de una Coleccion en un archivo destino.
	 * @param descriptorArchivo Descriptor del archivo destino
	 * @param datosAEscribir      Collection con los datos a escribir en el archivo, cada elemento de la coleccion es un ARRAY
	 * cada elemento del array representa una columna
	 * @param separadorCampos Separador de campo
	 * @throws IOException Si se ha producido un error al escribir el archivo
	 * @throws ParametroInvalidoException Si alguno de los parametros es incorrecto
	 */	
	public static void escribirArchivo(File descriptorArchivo,Collection datosAEscribir,String separadorCampos) throws IOException,ParametroInvalidoException {		
	    UtilidadesDatos.validarObjetoNulo("descriptorArchivo",descriptorArchivo);		
		UtilidadesDatos.validarObjetoNulo("datosAEscribir",datosAEscribir);
		UtilidadesDatos.validarStringVacio("separadorCampos",separadorCampos);	
		StringBuffer cadenaDeSalida = new StringBuffer(1024);
		int i=0;
		int numeroColumnas=0;
		for (Iterator iTemp = datosAEscribir.iterator();iTemp.hasNext();) {
			// Each element must be an Object[] with at least one column; an empty array fails when
			// its last column is read.
			Object[] contenidoColumnas = (Object[])iTemp.next();	
			numeroColumnas=contenidoColumnas.length;
			i=0;
			String valorAEscribir="";
			for (i=0;i<numeroColumnas-1;i++) {
				valorAEscribir=UtilidadesDatos.obtenerObjetoFormateado(contenidoColumnas[i]);
				cadenaDeSalida.append(valorAEscribir + separadorCampos);
			}	
			// After the loop i is numeroColumnas - 1, so the last column is written without a
			// separator. The row ends in "\r\n" on every platform; formatted values x, y with ";"
			// give "x;y\r\n".
			valorAEscribir=UtilidadesDatos.obtenerObjetoFormateado(contenidoColumnas[i]);
			cadenaDeSalida.append(valorAEscribir + NUEVA_LINEA_WINDOWS);
		}
		// Written through the UTF8 overload. An empty collection produces an empty file.
		escribirArchivo(descriptorArchivo.getAbsolutePath(),cadenaDeSalida.toString());
	}
	
	public static void crearCarpeta(String carpeta) throws IOException {
		   File f=new File(carpeta);
		   crearCarpeta(f);
	}
	
	public static void crearCarpeta(File carpeta) throws IOException {
	   // An existing directory is left as is. mkdirs also creates missing parents; if the path is
	   // an existing regular file, mkdirs fails and an IOException is thrown.
	   if ( !carpeta.isDirectory() ) {
		   if ( !carpeta.mkdirs() ) {
			   throw new IOException("No se ha podido crear la carpeta " + carpeta.getAbsolutePath());
		   }
	   }
	}
	
	public static void copiarArchivoBinario(File origen,File destino) throws IOException {
		// A null, missing or unreadable source is skipped silently, and no destination is created.
		// An existing destination is overwritten.
		if ( origen != null && origen.exists() && origen.canRead() ) {
			OutputStream sos = new FileOutputStream(destino);	    
			FileInputStream fis = new FileInputStream(origen);
			byte buf[] = new byte[512];
			int contador;
			while ( ( contador = fis.read(buf)) > 0) {
				sos.write(buf,0,contador);
			}
		  	fis.close();
			sos.flush();
			sos.close();
		}		
	}
	
	public static void copiarArchivoBinario(String origen,String destino) throws IOException {		
		File forigen=new File(origen);
		File fdestino=new File(destino);
		copiarArchivoBinario(forigen,fdestino);
	}
	
	/**
	 * Descomprime un archivo
	 * @param origen Archivo zip original
	 * @param destino Ruta a donde se descomprimira el archivo
	 * @throws IOException
	 */
	public static void descomprimirArchivo(File origen,File destino) throws IOException {
		if ( origen != null && origen.exists() && origen.canRead() ) {
			FileInputStream fis = new FileInputStream(origen);
			ZipFile zip = new ZipFile(origen);
			Enumeration archivos = zip.entries();
			while ( archivos.hasMoreElements() ) {
				ZipEntry archivoComprimido = (ZipEntry)archivos.nextElement();
				if ( archivoComprimido.isDirectory() ) {
					File archivoSalidaTmp=new File(destino + File.separator + archivoComprimido.getName());
					// Entries that resolve outside destino are skipped.
					if ( !estaDentroDeCarpeta(destino,archivoSalidaTmp) ) {
						continue;
					}
					if ( !archivoSalidaTmp.exists() ) {
						archivoSalidaTmp.mkdirs();
					}
					continue;
				}
				InputStream entrada=zip.getInputStream(archivoComprimido);
				File archivoSalidaTmp=new File(destino + File.separator + archivoComprimido.getName());
				if ( !estaDentroDeCarpeta(destino,archivoSalidaTmp) ) {
					continue;
				}
				// Parent folders are created here because an entry can appear without, or before,
				// its directory entry.
				File carpeta=new File(UtilidadesDatos.obtenerNombreCarpeta(archivoSalidaTmp.getAbsolutePath()));
				if ( !carpeta.exists() ) {
					carpeta.mkdirs();
				}
				// An existing file with the same name is overwritten.
				OutputStream sos = new FileOutputStream(archivoSalidaTmp);
				copiarInputOutputStream(entrada,sos);
				sos.flush();
				sos.close();			
			}
			// Cerrar el zip cierra tambien los flujos de sus entradas
			zip.close();
		  	fis.close();
		}		
	}
	
	/**
	 * Indica si el archivo queda dentro de la carpeta, para no escribir fuera del destino
	 * con entradas como "../"
	 */
	private static boolean estaDentroDeCarpeta(File carpeta,File archivo) throws IOException {
		// The separator is appended so that "/tmp/outro/x" does not pass as inside "/tmp/out".
		// Canonical paths resolve ".." and symbolic links before the comparison.
		String rutaCarpeta=carpeta.getCanonicalPath() + File.separator;
		return archivo.getCanonicalPath().startsWith(rutaCarpeta);
	}
	
	/**
	 * Descomprime un archivo
	 * @param origen Archivo zip original
	 * @param destino Ruta a donde se descomprimira el archivo
	 * @throws IOException
	 */
	public static void descomprimirArchivo(String origen,String destino) throws IOException {		
		File forigen=new File(origen);
		File fdestino=new File(destino);
		descomprimirArchivo(forigen,fdestino);
	}
	
	/**
	 * Neither stream is closed here; the caller owns them. cantidad must be positive: with 0, read
	 * returns 0 and nothing is copied.
	 */
	private static void copiarInputOutputStream(InputStream entrada,OutputStream salida,int cantidad) throws IOException	{
		byte buf[] = new byte[cantidad];
		int contador;
		while ( ( contador = entrada.read(buf)) > 0) {
			salida.write(buf,0,contador);
		}		
	}
	
	private static void copiarInputOutputStream(InputStream entrada,OutputStream salida) throws IOException	{
		byte buf[] = new byte[512];
		int contador;
		while ( ( contador = entrada.read(buf)) > 0) {
			salida.write(buf,0,contador);
		}
	}
		
	public static void comprimirArchivos(File[] archivosAComprimir,File archivoDestino) throws IOException {
		UtilidadesDatos.validarObjetoNulo("archivosAComprimir",archivosAComprimir);
		UtilidadesDatos.validarObjetoNulo("archivoDestino",archivoDestino);	    
		// The destination must already exist as a writable regular file; its content is replaced.
		if ( archivoDestino.isFile() && archivoDestino.canWrite() ) {
			int numeroArchivos=archivosAComprimir.length;
			byte[] buf = new byte[1024];
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archivoDestino));
			try {
		    for (int i=0;i<numeroArchivos;i++) {
		    	FileInputStream in = new FileInputStream(archivosAComprimir[i]);
		    	try {
		    	// Each entry is named with the absolute path of its source file.
		    	out.putNextEntry(new ZipEntry(archivosAComprimir[i].getAbsolutePath()));
		        int len;
		        while ((len = in.read(buf)) > 0) {
		            out.write(buf, 0, len);
		        }
		        out.closeEntry();
		    	} finally {
		        in.close();
		    	}
		    }		    
			} finally {
		    out.close();
			}
		} else {
			throw new ParametroInvalidoException("No se puede escribir en el archivo destino suministrado");
		}
	}

}
