package org.renlevik.framework.red;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Administra las operaciones de conexi&oacute;n y mensajeria por medio de sockets, via TCP.
 * <p>
  * <b>Peticionario: </b>
 * ManejadorConexion mc = new ManejadorConexion([[MAQUINA]],puerto);<br>
 * mc.conectar();<br>
 * mc.escribir([[MENSAJE]]);<br>
 * String respuestaServidor=mc.leerCompleto();<br>
 * mc.desconectar();<br>
 * @see MaquinaNoValidaException
 */
public class ManejadorConexion {
  /**
   * Nombre de la m&aacute;quina con la que se comunica la conexi&oacute;n
   */
 private String nombreMaquinaAConectar;
  /**
   * Puerto de conexi&oacute;n de la m&aacute;quina
   */
 private int puertoMaquinaAConectar;
 /**
  * Socket representante de la conexi&oacute;n
  */
 private Socket conexion=null;
 /**
  * El Stream de entrada de datos a la conexion
  */
 private BufferedReader entrada=null;
 /**
  * El Stream de salida de datos a la conexi&oacute;n
  */
 private PrintWriter salida=null;
 /**
  * Direcci&oacute;n de la m&aacute;quina en la forma host:puerto
  */
 private String direccionMaquinaCompleta=null;

 /**
  * Leaves host and port unset. Connect with conectar(host, puerto), because conectar() would throw
  * "Parametros no inicializados".
  */
 public ManejadorConexion() {
 }
 
 /**
  * Crea una nueva ManejadorConexion sobre un socket ya conectado.
  * @param s un Socket mediante el cual se comunicara.
  */
 public ManejadorConexion (Socket s) throws IOException {
  // Wraps a socket that is already connected. direccionMaquinaCompleta is not set here and stays
  // null.
  this.conexion=s;
  puertoMaquinaAConectar=conexion.getPort();
  // getHostName may perform a reverse DNS lookup, which can block.
  nombreMaquinaAConectar=conexion.getInetAddress().getHostName();
  inicializarManejadoresDeMensajes();
 }
 
   /**
    * Crea un nuevo objeto <i>ManejadorConexion</i> para ser conectado
    * luego con el m&eacute;todo conectar().
    * @param maquina nombre o <i>IP</i> de la m&aacute;quina de destino
    * @param puerto puerto de la m&aacute;quina de destino
 * @see org.renlevik.framework.red.ManejadorConexion#conectar()
    */
   public ManejadorConexion(String maquina, int puerto) throws MaquinaNoValidaException {
    validarPuerto(puerto);
    nombreMaquinaAConectar=maquina;
    puertoMaquinaAConectar=puerto;
    // For example, maquina "srv" with puerto 8080 gives "srv:8080". The host itself is not checked
    // until a socket is opened.
    direccionMaquinaCompleta=maquina + ":" + puerto;
   }

   public ManejadorConexion(String maquina, String puertoString) throws MaquinaNoValidaException {
      // A non-numeric string such as "80a" fails with MaquinaNoValidaException instead of
      // NumberFormatException.
      int puerto=0;
      try {
        puerto=Integer.parseInt(puertoString);
      } catch (NumberFormatException e) {
        throw new MaquinaNoValidaException("Puerto no valido: " + puertoString);
      }
      validarPuerto(puerto);
      
      this.nombreMaquinaAConectar=maquina;
      puertoMaquinaAConectar=puerto;
      direccionMaquinaCompleta=maquina + ":" + puerto;
   }

   /**
    * Null when the instance was built from a Socket, or with no arguments and not yet connected.
    */
   public String obtenerDireccionMaquinaCompleta(){
      return direccionMaquinaCompleta;
   }
     
   /**
    * Inicia la conexi&oacute;n entre el <i>ManejadorConexion</i> y la m&aacute;quina
    * inicializada previamente.
    * @exception IOException si no se pueden obtener los flujos de datos de entrada
    * y/o salida que permitir&aacute;n comuincarse
    * @exception MaquinaNoValidaException Si el host o el puerto son inv&aacute;lidos
    */
   public void conectar() throws MaquinaNoValidaException, IOException {
    // A port of 0 counts as not initialized. The validating constructors never let 0 through.
    if (nombreMaquinaAConectar!=null && puertoMaquinaAConectar != 0) {
       try {
          conexion = new Socket(nombreMaquinaAConectar, puertoMaquinaAConectar);
       } catch (UnknownHostException e) {
        throw new MaquinaNoValidaException("Host desconocido: " + direccionMaquinaCompleta);
       } catch (IOException e) {
        throw new MaquinaNoValidaException("No se puede obtener I/O para la conexion a: " + direccionMaquinaCompleta);
       }
       // Streams are created only after the socket opens. Both socket failures above surface as
       // MaquinaNoValidaException carrying the host:port text.
       inicializarManejadoresDeMensajes();
    } else
      throw new MaquinaNoValidaException("Parametros no inicializados");
   }
   
   /**
    * Inicializa los manejadores de mensajes de entrada y salida de la conexi&oacute;n.
    */
   protected void inicializarManejadoresDeMensajes() throws IOException {
     try {
        // Autoflush is on, so each println in escribir is sent at once.
        this.salida = new PrintWriter(conexion.getOutputStream(), true);
        // Neither reader nor writer names a charset, so both use the platform default.
        this.entrada = new BufferedReader(new
                                   InputStreamReader(conexion.getInputStream()));
     } catch (IOException ioException) {
        // The message of the original IOException is replaced by this fixed text.
        throw new IOException("No se pueden obtener los manejadores de paso de mensajes");
     }
   }
   
   /**
    * Inicia la conexi&oacute;n entre el <i>ManejadorConexion</i> y la m&aacute;quina
    * indicada.
    * @exception MaquinaNoValidaException si el host o puerto son inv&aacute;lidos
    * @exception IOException si no se han podido obtener los flujos de entrada y/o salida
    */
   public void conectar(String host, int puerto) throws MaquinaNoValidaException, IOException {
      // Must run first, because the socket below reads the fields this call sets rather than the
      // parameters.
      validarMaquina(host, puerto);
      try {
         conexion = new Socket(nombreMaquinaAConectar, puertoMaquinaAConectar);
      } catch (UnknownHostException e) {
        throw new MaquinaNoValidaException("Host desconocido: " + direccionMaquinaCompleta);
      } catch (IOException e) {
        throw new MaquinaNoValidaException("No se puede obtener I/O para la conexion a: " + direccionMaquinaCompleta);
      }
      inicializarManejadoresDeMensajes();
   }

   /**
    * Cierra la conexi&oacute;n.
    */
   public void desconectar() throws IOException {
       // Requires an earlier connection. Closing the socket also closes its streams.
       conexion.close();
   }
   
   /**
    * Escribe un mensaje en la conexi&oacute;n
    * @param mensaje el mensaje que se va a mandar a la conexi&oacute;n
    */
   public void escribir(String mensaje) throws IOException {
          // println adds a line separator, and autoflush sends the line immediately.
          salida.println(mensaje);
   }
   
   /**
    * Lee una l&iacute;nea del mensaje.
    * @return la l&iacute;nea le&iacute;da, o null si termin&oacute; la entrada
    */
   public String leer() throws IOException {
        return entrada.readLine();
   }
   
   /**
    * Lee todo el texto contenido en la secuencia de entrada.
    * @return el mensaje le&iacute;do
    * @exception IOException si ocurri&oacute; alg&uacute;n error en E/S
    */
   public String leerCompleto() throws IOException {
        // Reads until the peer closes its output. Lines are joined with "\n" and no trailing
        // newline. For example, lines "a" and "b" give "a\nb", and empty input gives "".
        StringBuffer respuesta=new StringBuffer(512);
        String temp=entrada.readLine();
        if (temp != null) {
           respuesta.append(temp);
           while( (temp=entrada.readLine()) != null) {
              respuesta.append("\n").append(temp);
           }
        }
        return respuesta.toString();
   }
   
   /**
    * Lee l&iacute;neas hasta encontrar la l&iacute;nea indicada, sin incluirla.
    * @return el String le&iacute;do
    * @exception IOException si ocurri&oacute; alg&uacute;n error en E/S
    */
   public String leerCompleto(String eof) throws IOException {
        // Stops at the first line equal to eof, which is consumed but not kept. Lines are joined
        // with no separator, so "a", "b", eof gives "ab". If eof never arrives, or is null,
        // reading continues to the end of the stream.
        StringBuffer respuesta=new StringBuffer(512);
        String temp=entrada.readLine();
        if (temp != null) {
           while( temp != null && !temp.equals(eof)) {
              respuesta.append(temp);
              temp=entrada.readLine();
           }
        }
        return respuesta.toString();
   }
   
   /**
    * Obtiene la IP del host local
    * @return la direcci&oacute;n IP local, o una cadena vac&iacute;a si no se pudo obtener
    */
   public static String obtenerIPLocal() {
     try {
       // Falls back to an empty string when the local host cannot be resolved.
       return InetAddress.getLocalHost().getHostAddress();
     } catch (UnknownHostException e) {
       return "";
     }
   }
   
   /**
    * Valida el puerto e inicializa los datos de la m&aacute;quina a conectar.
    */
   private void validarMaquina(String maquina, int puerto) throws MaquinaNoValidaException {
      validarPuerto(puerto);
      // Sets the fields that conectar(host, puerto) then uses to open the socket.
      nombreMaquinaAConectar=maquina;
      puertoMaquinaAConectar = puerto;   
      direccionMaquinaCompleta=maquina + ":" + puerto;
   }
   
   /**
    * Conecta con la m&aacute;quina, escribe el mensaje y desconecta.
    */
   public static void escribirMensaje(String nombreMaquina, int puerto, String mensaje) throws MaquinaNoValidaException, IOException {
      // The no-argument constructor is enough here, because conectar(host, puerto) sets the host
      // and port.
      ManejadorConexion mc=new ManejadorConexion();
      mc.conectar(nombreMaquina, puerto);
      mc.escribir(mensaje);
      mc.desconectar();
   }
   
   /**
    * Conecta con la m&aacute;quina, escribe el mensaje, lee la respuesta completa y desconecta.
    */
   public static String escribirYRecibirMensaje(String nombreMaquina, int puerto, String mensajeASerEncuestado) throws MaquinaNoValidaException, IOException {
      ManejadorConexion mc=new ManejadorConexion();
      mc.conectar(nombreMaquina, puerto);
      String mensajeLeido;
      try {
         mc.escribir(mensajeASerEncuestado);
         // Blocks until the server closes its output. If the server keeps the connection open, this
         // call does not return.
         mensajeLeido=mc.leerCompleto();
      } finally {
         mc.desconectar();
      }
      return mensajeLeido;
   }
   
   /**
    * @throws MaquinaNoValidaException si el puerto es inv&aacute;lido
    */
   protected void validarPuerto(int puerto) throws MaquinaNoValidaException {
    // Accepts 1 through 65535 inclusive. Port 0 is rejected.
    if(!(puerto>=1 && puerto<=65535)) {
        throw new  MaquinaNoValidaException("Puerto no valido: " + puerto);
    }
   }
   /**
    * Pushes out buffered output. println already flushes through autoflush.
    */
   public void flush() throws IOException {
    salida.flush();
   }
}
